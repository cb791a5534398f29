/*
 * Describes a dataset type whose tables are kept on the Raltania server. configure records the
 * instance name, this type's name and the given properties, and the two getters build the admin
 * and the table from that spec. Both getters create a new CConfiguration on each call and do not
 * use the class loader, and getDataset also leaves the runtime arguments unused.
 */
package co.renvarel.cdap.raltania;

import co.cask.cdap.api.dataset.DatasetContext;
import co.cask.cdap.api.dataset.DatasetProperties;
import co.cask.cdap.api.dataset.DatasetSpecification;
import co.cask.cdap.api.dataset.lib.AbstractDatasetDefinition;
import co.cask.cdap.common.conf.CConfiguration;

import java.io.IOException;
import java.util.Map;

/**
 * Gives the admin and the table of a dataset whose rows are kept on the Raltania server.
 */
public class RaltaniaTableDefinition extends AbstractDatasetDefinition<RaltaniaTable, RaltaniaTableAdmin> {

  public RaltaniaTableDefinition(String name) {
    super(name);
  }

  @Override
  public DatasetSpecification configure(String instanceName, DatasetProperties properties) {
    // Properties are copied as given, with no defaults or checks added.
    return DatasetSpecification.builder(instanceName, getName()).properties(properties.getProperties()).build();
  }

  @Override
  public RaltaniaTableAdmin getAdmin(DatasetContext datasetContext, DatasetSpecification spec,
                                     ClassLoader classLoader) {
    return new RaltaniaTableAdmin(datasetContext, CConfiguration.create(), spec);
  }

  @Override
  public RaltaniaTable getDataset(DatasetContext datasetContext, DatasetSpecification spec,
                                  Map<String, String> arguments, ClassLoader classLoader) throws IOException {
    return new RaltaniaTable(datasetContext, spec, CConfiguration.create());
  }
}
