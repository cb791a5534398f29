/*
 * Manages a Raltania-backed dataset's lifecycle under the same namespaced name RaltaniaTable uses.
 * Only create reaches the server, by sending a persist call with no data through the shared
 * client; a Thrift failure becomes an IOException carrying just its message. The static helper
 * reads the readless-increment flag that RaltaniaTable passes to its base class.
 */
package co.renvarel.cdap.raltania;

import co.cask.cdap.api.dataset.DatasetAdmin;
import co.cask.cdap.api.dataset.DatasetContext;
import co.cask.cdap.api.dataset.DatasetSpecification;
import co.cask.cdap.common.conf.CConfiguration;
import co.cask.cdap.data2.dataset2.lib.table.inmemory.PrefixedNamespaces;

import java.io.IOException;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaltaniaTableAdmin  implements DatasetAdmin {
  /**
   * Every admin operation except create and close fails immediately with an IOException that
   * names the operation.
   */
  private static final Logger LOG = LoggerFactory.getLogger(RaltaniaTableAdmin.class);

  private final CConfiguration cConf;
  private final DatasetSpecification spec;
  private final DatasetContext datasetContext;
  private final String name;

  public RaltaniaTableAdmin(DatasetContext datasetContext, CConfiguration cConf,
                         DatasetSpecification spec) {
    this.cConf = cConf;
    this.spec = spec;
    this.datasetContext = datasetContext;
    this.name = PrefixedNamespaces.namespace(cConf, datasetContext.getNamespaceId(), spec.getName());
  }


  @Override
  public boolean exists() throws IOException {
    throw  new IOException("RaltaniaTableAdmin::exists");
  }

  @Override
  public void create() throws IOException {
    try {
      // A null data map is what this admin sends to create the table, whereas
      // RaltaniaTable.persist always sends a non-null map.
      RaltaniaClient.getInstance(cConf).persist(name,null);
    }catch (TException te) {
      throw new IOException(te.getMessage());
    }
  }

  @Override
  public void drop() throws IOException {
    throw  new IOException("RaltaniaTableAdmin::drop");
  }

  @Override
  public void truncate() throws IOException {
    throw new IOException("RaltaniaTableAdmin::truncate");
  }

  @Override
  public void upgrade() throws IOException {
    throw new IOException("RaltaniaTableAdmin::upgrade");
  }

  @Override
  public void close() throws IOException {
  }

  public static boolean supportsReadlessIncrements(DatasetSpecification spec) {
    // Only "true" in any letter case enables it; a missing property gives false, since
    // equalsIgnoreCase(null) returns false.
    return "true".equalsIgnoreCase(spec.getProperty("dataset.table.readless.increment"));
  }
}
