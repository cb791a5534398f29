/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset.table;

import java.util.Map;

/** A row read from a table. */
public class Result implements Row {
  private final byte[] row;
  private final Map<byte[], byte[]> columns;

  public Result(byte[] row, Map<byte[], byte[]> columns) {
    this.row = row;
    this.columns = columns;
  }

  @Override
  public byte[] getRow() {
    return row;
  }

  @Override
  public Map<byte[], byte[]> getColumns() {
    return columns;
  }
}
