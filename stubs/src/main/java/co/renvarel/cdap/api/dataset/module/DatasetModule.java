/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset.module;

/** A module the host loads to register dataset definitions. */
public interface DatasetModule {
  void register(DatasetDefinitionRegistry registry);
}
