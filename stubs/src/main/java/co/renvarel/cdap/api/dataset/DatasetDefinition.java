/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset;

import java.io.IOException;

/** A named dataset type: gives the admin and the dataset for a dataset of that type. */
public interface DatasetDefinition<D, A extends DatasetAdmin> {
  String getName();

  A getAdmin(DatasetContext datasetContext, DatasetSpecification spec) throws IOException;

  D getDataset(DatasetContext datasetContext, DatasetSpecification spec) throws IOException;
}
