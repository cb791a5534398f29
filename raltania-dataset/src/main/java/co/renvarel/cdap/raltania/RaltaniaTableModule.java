package co.renvarel.cdap.raltania;

import co.cask.cdap.api.dataset.module.DatasetDefinitionRegistry;
import co.cask.cdap.api.dataset.module.DatasetModule;
import co.cask.cdap.api.dataset.table.OrderedTable;
import co.cask.cdap.api.dataset.table.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RaltaniaTableModule implements DatasetModule {

  private static final Logger LOG = LoggerFactory.getLogger(RaltaniaTableModule.class);

  @Override
  public void register(DatasetDefinitionRegistry registry) {
    // Registers the same Raltania definition under both short aliases and full interface names, so
    // datasets requested by either form resolve to Raltania storage.
    LOG.info("RALTANIA [RaltaniaTableModule] [ register ] ");

    registry.add(new RaltaniaTableDefinition("table"));
    registry.add(new RaltaniaTableDefinition(Table.class.getName()));

    registry.add(new RaltaniaTableDefinition("orderedTable"));
    registry.add(new RaltaniaTableDefinition(OrderedTable.class.getName()));
  }
}
