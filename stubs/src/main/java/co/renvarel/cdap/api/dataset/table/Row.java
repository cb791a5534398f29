/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset.table;

import java.util.Map;

/** A row key with its columns. */
public interface Row {
  byte[] getRow();

  Map<byte[], byte[]> getColumns();
}
