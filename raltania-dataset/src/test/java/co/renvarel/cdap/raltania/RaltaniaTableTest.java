/*
 * Starts a MonarchThriftService in this JVM on a free port, registers RaltaniaTableModule in the
 * DatasetHost registry, and takes the definition the module adds under "table". Each test builds a
 * table with its own name from that definition, buffers puts, commits them and reads back through
 * the same service. Creation of the region behind a table is checked in the GemFire cache of this
 * process.
 */
package co.renvarel.cdap.raltania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import co.cask.cdap.api.dataset.DatasetAdmin;
import co.cask.cdap.api.dataset.DatasetContext;
import co.cask.cdap.api.dataset.DatasetDefinition;
import co.cask.cdap.api.dataset.DatasetProperties;
import co.cask.cdap.api.dataset.table.Row;
import co.cask.cdap.api.dataset.table.Scanner;

import com.gemstone.gemfire.internal.cache.GemFireCacheImpl;

import io.raltania.monarch.thrift.MonarchThriftService;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.host.DatasetHost;

/**
 * Tables of the definition that RaltaniaTableModule registers, kept on a service started here.
 */
public class RaltaniaTableTest {
  private static final DatasetContext CONTEXT = DatasetContext.from("test");
  /**
   * Holds zero and negative bytes that are not valid UTF-8, so it shows that column names and
   * values travel as raw bytes, unchanged.
   */
  private static final byte[] BINARY = {0, -1, 7, -128};

  private static MonarchThriftService service;
  private static DatasetDefinition<?, ?> definition;

  @BeforeClass
  public static void startService() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // The service reads its port from this system property, so it is set before the service is
    // built.
    System.setProperty("raltania.monarch.thrift.service.port", String.valueOf(port));
    service = new MonarchThriftService();
    service.start();

    DatasetHost.Registry registry = new DatasetHost.Registry();
    new RaltaniaTableModule().register(registry);
    // The name the module registers its table definition under; if none matched, table() would
    // fail with a NullPointerException.
    definition = registry.get("table");
  }

  @AfterClass
  public static void stopService() {
    service.shutdown();
  }

  private static RaltaniaTable table(String name) throws Exception {
    // Each call configures a fresh spec with no properties, and the class loader is null, which
    // the definition does not use.
    return (RaltaniaTable) definition.getDataset(CONTEXT, definition.configure(name, DatasetProperties.EMPTY),
                                                 DatasetDefinition.NO_ARGUMENTS, null);
  }

  private static byte[] b(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }

  private static Map<String, String> strings(Row row) {
    Map<String, String> result = new TreeMap<>();
    row.getColumns().forEach((column, value) ->
        result.put(new String(column, StandardCharsets.UTF_8), new String(value, StandardCharsets.UTF_8)));
    return result;
  }

  @Test
  public void putCommitAndGetExactBytes() throws Exception {
    RaltaniaTable table = table("get");
    table.put(b("r1"), BINARY, BINARY);
    table.put(b("r1"), b("c"), b("value"));
    // Puts stay buffered until commitTx, so every read here follows a commit.
    table.commitTx();

    Row all = table.get(b("r1"));
    // Two columns, the binary one and c.
    assertEquals(2, all.getColumns().size());
    assertArrayEquals(BINARY, all.getColumns().get(BINARY));
    assertEquals(Map.of("c", "value"), strings(table.get(b("r1"), new byte[][] {b("c")})));
  }

  @Test
  public void rangeWithLimit() throws Exception {
    RaltaniaTable table = table("range");
    for (String column : new String[] {"a", "b", "c", "d"}) {
      table.put(b("r1"), b(column), b(column + "1"));
    }
    table.commitTx();
    // Start b and stop d with a limit of 2 return b and c only.
    assertEquals(Map.of("b", "b1", "c", "c1"), strings(table.get(b("r1"), b("b"), b("d"), 2)));
  }

  @Test
  public void scanOfRowRange() throws Exception {
    RaltaniaTable table = table("scan");
    for (String row : new String[] {"r1", "r2", "r3"}) {
      table.put(b(row), b("c"), b(row + "v"));
    }
    table.commitTx();

    // The expected result includes r3, so the stop row counts here, and a null start or stop
    // leaves that end open.
    assertEquals(Map.of("r2", Map.of("c", "r2v"), "r3", Map.of("c", "r3v")), rows(table.scan(b("r2"), b("r3"))));
    assertEquals(Set.of("r1", "r2"), rows(table.scan(null, b("r2"))).keySet());
    assertEquals(Set.of("r1", "r2", "r3"), rows(table.scan(null, null)).keySet());
  }

  private static Map<String, Map<String, String>> rows(Scanner scanner) {
    Map<String, Map<String, String>> rows = new TreeMap<>();
    // next returns null once the scan is exhausted.
    for (Row row; (row = scanner.next()) != null; ) {
      rows.put(new String(row.getRow(), StandardCharsets.UTF_8), strings(row));
    }
    return rows;
  }

  @Test
  public void rollbackRemovesCommittedColumns() throws Exception {
    RaltaniaTable table = table("rollback");
    table.put(b("r1"), b("a"), b("1"));
    table.put(b("r1"), b("b"), b("2"));
    table.commitTx();
    // Rolling back after the commit removes the columns already written, so the row reads back
    // empty.
    table.rollbackTx();
    assertEquals(Map.of(), strings(table.get(b("r1"))));
  }

  @Test
  public void adminCreatesTheTable() throws Exception {
    // The region is named cdap_ plus the namespace, a dot and the instance name, so namespace test
    // and instance created give cdap_test.created. It is absent at first, which shows that the
    // create call is what makes it.
    assertNull(GemFireCacheImpl.getInstance().getRegion("cdap_test.created"));
    DatasetAdmin admin = definition.getAdmin(CONTEXT, definition.configure("created", DatasetProperties.EMPTY), null);
    admin.create();
    admin.close();
    assertNotNull(GemFireCacheImpl.getInstance().getRegion("cdap_test.created"));
  }
}
