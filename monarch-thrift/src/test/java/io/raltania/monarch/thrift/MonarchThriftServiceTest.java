/*
 * Starts one MonarchThriftService in this JVM on a free port passed through a system property. A
 * static compact-protocol client over a framed socket drives it, the way a remote caller would.
 * Small helpers turn strings into the ByteBuffers the client sends, and turn returned buffers back
 * into strings, maps and sets so results compare against plain literals. Every test shares the
 * same service and client, so each test uses its own table or stream names to keep data apart.
 * Table and stream creation is checked by looking up the region in the GemFire cache of this same
 * process.
 */
package io.raltania.monarch.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.gemstone.gemfire.internal.cache.GemFireCacheImpl;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls the service as a client does: compact protocol over a framed transport on loopback.
 */
public class MonarchThriftServiceTest {
  private static final String PORT = "raltania.monarch.thrift.service.port";
  private static final String BIND_ADDRESS = "raltania.monarch.thrift.bind.address";

  /**
   * Shared by all tests, set up once in startService and released in stopService.
   */
  private static MonarchThriftService service;
  private static TTransport transport;
  private static MonarchThriftServiceIntf.Client client;

  @BeforeClass
  public static void startService() throws Exception {
    int port;
    // Port 0 lets the operating system pick a free port, and the socket is closed at once so the
    // service can bind that port itself.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // Must be set before the service is built and started, because the service takes its port from
    // this property.
    System.setProperty(PORT, String.valueOf(port));
    service = new MonarchThriftService();
    assertTrue(service.start());
    // The framed transport and compact protocol must match what the server expects, or calls fail
    // on the wire.
    transport = new TFramedTransport(new TSocket("localhost", port));
    transport.open();
    client = new MonarchThriftServiceIntf.Client(new TCompactProtocol(transport));
  }

  @AfterClass
  public static void stopService() {
    transport.close();
    assertTrue(service.shutdown());
    // Clearing the property keeps this port from reaching later test classes in the same JVM.
    System.clearProperty(PORT);
  }

  private static ByteBuffer b(String text) {
    return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Copies only the buffer's remaining bytes, so a returned buffer with a non-zero position still
   * decodes to the right text.
   */
  private static String s(ByteBuffer buffer) {
    return new String(TBaseHelper.byteBufferToByteArray(buffer), StandardCharsets.UTF_8);
  }

  private static Map<String, String> strings(Map<ByteBuffer, ByteBuffer> columns) {
    Map<String, String> result = new TreeMap<>();
    // Keys and values become strings, so equality with Map.of literals compares text rather than
    // buffers.
    columns.forEach((column, value) -> result.put(s(column), s(value)));
    return result;
  }

  /**
   * A set, so scan checks ignore the order in which keys come back.
   */
  private static Set<String> strings(List<ByteBuffer> keys) {
    Set<String> result = new HashSet<>();
    keys.forEach(key -> result.add(s(key)));
    return result;
  }

  /**
   * Arguments alternate column and value, so row("r1", "a", "1", "b", "2") gives {r1: {a: 1, b:
   * 2}}, and an odd count ends in ArrayIndexOutOfBoundsException. The outer TreeMap is mutable,
   * unlike Map.of, so callers can putAll further rows.
   */
  private static Map<ByteBuffer, Map<ByteBuffer, ByteBuffer>> row(String row, String... columnsAndValues) {
    Map<ByteBuffer, ByteBuffer> columns = new TreeMap<>();
    for (int i = 0; i < columnsAndValues.length; i += 2) {
      columns.put(b(columnsAndValues[i]), b(columnsAndValues[i + 1]));
    }
    return new TreeMap<>(Map.of(b(row), columns));
  }

  /**
   * Looks the table up as a region in this JVM's cache, which works because the service runs
   * in-process.
   */
  private static boolean exists(String table) {
    return GemFireCacheImpl.getInstance().getRegion(table) != null;
  }

  @Test
  public void tableData() throws Exception {
    Map<ByteBuffer, Map<ByteBuffer, ByteBuffer>> rows = row("r1", "a", "1", "b", "2");
    rows.putAll(row("r2", "a", "3", "b", "4"));
    client.persist("data", rows);

    assertEquals(Map.of("a", "1", "b", "2"), strings(client.getPersisted("data", b("r1"), null)));
    // Only requested columns come back, and the missing column z is left out rather than returned
    // empty.
    assertEquals(Map.of("b", "4"), strings(client.getPersisted("data", b("r2"), List.of(b("b"), b("z")))));
    // A row that does not exist yields an empty map, not null or an error.
    assertEquals(Map.of(), client.getPersisted("data", b("r9"), null));
    // Columns from a to b, limited to one, give only a.
    assertEquals(Map.of("a", "1"),
        strings(client.getPersistedWithLimits("data", b("r1"), b("a"), b("b"), 1)));

    // Start and stop both r1 return r1, so the stop row is included, and a null start or stop
    // leaves that end of the range open.
    assertEquals(Set.of("r1"), strings(client.scanPersisted("data", b("r1"), b("r1"))));
    assertEquals(Set.of("r2"), strings(client.scanPersisted("data", b("r2"), null)));
    assertEquals(Set.of("r1"), strings(client.scanPersisted("data", null, b("r1"))));
    assertEquals(Set.of("r1", "r2"), strings(client.scanPersisted("data", null, null)));

    // undo removes only the listed column a, and the later persist adds c beside b without
    // replacing the row.
    client.undo("data", row("r1", "a", "1"));
    assertEquals(Map.of("b", "2"), strings(client.getPersisted("data", b("r1"), null)));
    client.persist("data", row("r1", "c", "5"));
    assertEquals(Map.of("b", "2", "c", "5"), strings(client.getPersisted("data", b("r1"), null)));
  }

  @Test
  public void tableAdmin() throws Exception {
    client.createTable("admin");
    assertTrue(exists("admin"));

    client.persist("admin", row("r1", "a", "1"));
    // truncate empties the table but keeps it, so the scan still succeeds and returns an empty
    // list.
    client.truncate("admin");
    assertEquals(List.of(), client.scanPersisted("admin", null, null));

    client.persist("admin", row("r1", "a", "1"));
    // upgrade and close leave the table and its data readable afterwards.
    client.upgrade("admin");
    client.close("admin");
    assertEquals(Map.of("a", "1"), strings(client.getPersisted("admin", b("r1"), null)));

    client.drop("admin");
    assertFalse(exists("admin"));
  }

  @Test
  public void streams() throws Exception {
    client.createStreamTable("stream");
    assertTrue(exists("stream"));

    client.putStreamRecord("stream", b("k1"), b("c"), b("v1"));
    // One value is written under every key in the list, so k2 and k3 both get v2.
    client.batchPutStreamRecord("stream", Arrays.asList(b("k2"), b("k3")), b("v2"));
    assertEquals("v1", s(client.getStreamRecord("stream", b("k1"))));
    assertEquals("v2", s(client.getStreamRecord("stream", b("k3"))));
    // Start k2 with an open end returns k2 and k3 but not k1.
    assertEquals(Set.of("k2", "k3"), strings(client.scanStreamRecords("stream", b("k2"), null)));
    assertEquals(Set.of("k1", "k2", "k3"), strings(client.scanStreamRecords("stream", null, null)));

    // A missing stream key yields an empty buffer rather than null.
    assertEquals(0, client.getStreamRecord("stream", b("k9")).remaining());

    client.persist("checked", row("r1", "a", "1"));
    // On the plain table "checked", a null expected value succeeds while column c is absent. An
    // expected "old" then fails because c holds v, and "v" matches so c becomes w, while column a
    // stays.
    assertTrue(client.checkAndPutStreamObject("checked", b("r1"), b("c"), b("v"), null));
    assertFalse(client.checkAndPutStreamObject("checked", b("r1"), b("c"), b("w"), b("old")));
    assertTrue(client.checkAndPutStreamObject("checked", b("r1"), b("c"), b("w"), b("v")));
    assertEquals(Map.of("a", "1", "c", "w"), strings(client.getPersisted("checked", b("r1"), null)));
  }

  @Test
  public void concurrentFirstCallsOnNewStreams() throws Exception {
    int port = Integer.parseInt(System.getProperty(PORT));
    List<MonarchThriftServiceIntf.Client> callers = new ArrayList<>();
    // Each thread gets its own connection because a Thrift client is not meant for use by several
    // threads at once.
    for (int i = 0; i < 8; i++) {
      TTransport own = new TFramedTransport(new TSocket("localhost", port));
      own.open();
      callers.add(new MonarchThriftServiceIntf.Client(new TCompactProtocol(own)));
    }
    ExecutorService threads = Executors.newFixedThreadPool(callers.size());
    for (int stream = 0; stream < 10; stream++) {
      String name = "race" + stream;
      // A fresh latch per stream name holds all eight calls until countDown, so the first writes
      // to each new stream overlap as closely as possible.
      CountDownLatch go = new CountDownLatch(1);
      List<Future<Void>> calls = new ArrayList<>();
      for (MonarchThriftServiceIntf.Client caller : callers) {
        calls.add(threads.submit(() -> {
          go.await();
          caller.putStreamRecord(name, b("k"), b("c"), b("v"));
          return null;
        }));
      }
      go.countDown();
      for (Future<Void> call : calls) {
        // get rethrows any call failure wrapped in ExecutionException, which fails the test.
        call.get();
      }
    }
    threads.shutdown();
    callers.forEach(caller -> caller.getInputProtocol().getTransport().close());
  }

  @Test
  public void startRefusesPortZeroAndBlankBindAddress() {
    // Saved so the shared service's port is restored for the other tests whatever happens here.
    String port = System.getProperty(PORT);
    try {
      System.setProperty(PORT, "0");
      RuntimeException zero =
          assertThrows(RuntimeException.class, () -> new MonarchThriftService().start());
      assertEquals("Monarch Thrift Service Port not defined or defined as 0", zero.getMessage());
      // Port 1 passes the port check, so the call reaches the bind address check, where a blank
      // value counts as not defined.
      System.setProperty(PORT, "1");
      System.setProperty(BIND_ADDRESS, "  ");
      RuntimeException blank =
          assertThrows(RuntimeException.class, () -> new MonarchThriftService().start());
      assertEquals("Monarch Thrift Service Bind Address not defined", blank.getMessage());
    } finally {
      System.setProperty(PORT, port);
      System.clearProperty(BIND_ADDRESS);
    }
  }
}
