/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset.module;

import co.renvarel.cdap.api.dataset.DatasetDefinition;

/** Where a module registers its definitions, each under its name. */
public interface DatasetDefinitionRegistry {
  void add(DatasetDefinition<?, ?> definition);
}
