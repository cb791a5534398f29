/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.data2.dataset2.lib.table;

import co.renvarel.cdap.api.common.Bytes;
import co.renvarel.cdap.api.data.schema.Schema;
import co.renvarel.cdap.api.dataset.table.ConflictDetection;
import co.renvarel.cdap.api.dataset.table.Result;
import co.renvarel.cdap.api.dataset.table.Row;
import co.renvarel.cdap.api.dataset.table.Scan;
import co.renvarel.cdap.api.dataset.table.Scanner;

import java.io.IOException;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

/**
 * A table that buffers puts in memory and hands them to its storage on commit. Reads go to the
 * storage through getPersisted and scanPersisted.
 */
public abstract class BufferingTable {
  private final String name;
  private NavigableMap<byte[], NavigableMap<byte[], Update>> buffer = new TreeMap<>(Bytes.BYTES_COMPARATOR);
  private NavigableMap<byte[], NavigableMap<byte[], Update>> committed = new TreeMap<>(Bytes.BYTES_COMPARATOR);

  public BufferingTable(String name) {
    this.name = name;
  }

  public BufferingTable(String name, ConflictDetection level) {
    this(name);
  }

  public BufferingTable(String name, ConflictDetection level, boolean enableReadlessIncrements,
                        @Nullable Schema schema, @Nullable String rowFieldName) {
    this(name);
  }

  public String getTableName() {
    return name;
  }

  public void close() throws IOException {
    buffer.clear();
    committed.clear();
  }

  public void put(byte[] row, byte[] column, byte[] value) {
    buffer.computeIfAbsent(row, r -> new TreeMap<>(Bytes.BYTES_COMPARATOR)).put(column, new Update(value));
  }

  /** Hands the buffered puts to persist; they become the changes that rollback undoes. */
  public void commit() throws Exception {
    persist(buffer);
    committed = buffer;
    buffer = new TreeMap<>(Bytes.BYTES_COMPARATOR);
  }

  /** Drops the buffered puts and hands the last committed ones to undo. */
  public void rollback() throws Exception {
    buffer.clear();
    undo(committed);
    committed.clear();
  }

  /** The named columns of a row, or all of them when columns is null. */
  public Row get(byte[] row, @Nullable byte[][] columns) throws Exception {
    return new Result(row, getPersisted(row, columns));
  }

  /** At most limit columns of a row, from startColumn to stopColumn. */
  public Row get(byte[] row, byte[] startColumn, byte[] stopColumn, int limit) throws Exception {
    return new Result(row, getPersisted(row, startColumn, stopColumn, limit));
  }

  public Scanner scan(byte[] startRow, byte[] stopRow) throws Exception {
    return scanPersisted(new Scan(startRow, stopRow));
  }

  protected abstract void persist(NavigableMap<byte[], NavigableMap<byte[], Update>> buff) throws Exception;

  protected abstract void undo(NavigableMap<byte[], NavigableMap<byte[], Update>> persisted) throws Exception;

  protected abstract NavigableMap<byte[], byte[]> getPersisted(byte[] row, @Nullable byte[][] columns)
    throws Exception;

  protected abstract NavigableMap<byte[], byte[]> getPersisted(byte[] row, byte[] startColumn, byte[] stopColumn,
                                                               int limit) throws Exception;

  protected abstract Scanner scanPersisted(Scan scan) throws Exception;
}
