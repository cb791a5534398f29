package co.renvarel.cdap.raltania;

import co.renvarel.cdap.api.dataset.DatasetContext;
import co.renvarel.cdap.api.dataset.DatasetDefinition;
import co.renvarel.cdap.api.dataset.DatasetSpecification;
import co.renvarel.cdap.common.conf.CConfiguration;

import java.io.IOException;

/**
 * Gives the admin and the table of a dataset whose rows are kept on the Raltania server.
 */
public class RaltaniaTableDefinition implements DatasetDefinition<RaltaniaTable, RaltaniaTableAdmin> {

  private final String name;

  public RaltaniaTableDefinition(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public RaltaniaTableAdmin getAdmin(DatasetContext datasetContext, DatasetSpecification spec) {
    return new RaltaniaTableAdmin(datasetContext, CConfiguration.create(), spec);
  }

  @Override
  public RaltaniaTable getDataset(DatasetContext datasetContext, DatasetSpecification spec) throws IOException {
    return new RaltaniaTable(datasetContext, spec, CConfiguration.create());
  }
}
