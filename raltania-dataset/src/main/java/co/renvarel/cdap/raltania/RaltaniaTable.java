/*
 * Stores a CDAP buffering table's data on a Raltania server through the shared Monarch Thrift
 * client. The base class holds pending writes and calls persist, undo, getPersisted and
 * scanPersisted. Each override wraps byte arrays as ByteBuffers, forwards them with the namespaced
 * table name, and turns replies back into byte-array maps sorted by Bytes.BYTES_COMPARATOR. Row
 * scans fetch only keys up front and hand them to RaltaniaTableScanner, which reads each row as it
 * is asked for.
 */
package co.renvarel.cdap.raltania;

import co.cask.cdap.api.common.Bytes;
import co.cask.cdap.api.data.schema.Schema;
import co.cask.cdap.api.dataset.DatasetContext;
import co.cask.cdap.api.dataset.DatasetSpecification;
import co.cask.cdap.api.dataset.table.ConflictDetection;
import co.cask.cdap.api.dataset.table.Scan;
import co.cask.cdap.api.dataset.table.Scanner;
import co.cask.cdap.common.conf.CConfiguration;
import co.cask.cdap.data2.dataset2.lib.table.BufferingTable;
import co.cask.cdap.data2.dataset2.lib.table.Update;
import co.cask.cdap.data2.dataset2.lib.table.inmemory.PrefixedNamespaces;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import javax.annotation.Nullable;

import org.apache.thrift.TBaseHelper;

/**
 * Buffering table whose persisted data is stored on an Raltania server.
 */
public class RaltaniaTable extends BufferingTable {

  private String tableName;
  private CConfiguration cConf;

  public RaltaniaTable(DatasetContext datasetContext, DatasetSpecification spec, CConfiguration cConf)
    throws IOException {
    // The conflict level defaults to ROW when the spec has none, and the schema is parsed only
    // when the schema property is set; an unknown conflict.level name makes valueOf throw.
    super(PrefixedNamespaces.namespace(cConf, datasetContext.getNamespaceId(), spec.getName()),
          ConflictDetection.valueOf(spec.getProperty("conflict.level", ConflictDetection.ROW.name())),
          RaltaniaTableAdmin.supportsReadlessIncrements(spec),
          spec.getProperty("schema") == null ? null : Schema.parseJson(
            spec.getProperty("schema")),
          spec.getProperty("schema.row.field"));
    // Matches the namespaced name the base class receives and the one RaltaniaTableAdmin computes,
    // so admin creation and data calls address the same server table.
    this.tableName = PrefixedNamespaces.namespace(cConf, datasetContext.getNamespaceId(), spec.getName());
    this.cConf=cConf;
  }

  @Override
  public void close() throws IOException {
    super.close();
  }


  /**
   * This constructor and the two below leave cConf null, so any persist, read or scan through
   * RaltaniaClient would pass null to getInstance.
   */
  public RaltaniaTable(String name) {
    super(name);
  }

  public RaltaniaTable(String name, ConflictDetection level) {
    super(name, level);
  }

  public RaltaniaTable(String name, ConflictDetection level, boolean enableReadlessIncrements,
                     @Nullable Schema schema, @Nullable String rowFieldName) {
    super(name, level, enableReadlessIncrements, schema, rowFieldName);
  }

  @Override
  public String getTableName() {
    return super.getTableName();
  }

  @Override
  protected void persist(NavigableMap<byte[], NavigableMap<byte[], Update>> buff) throws Exception {

    // Converts row to column to update into nested ByteBuffer maps; a row "r1" with columns "a"
    // and "b" becomes one entry whose value holds two entries. ByteBuffer.wrap shares the arrays
    // rather than copying them.
    Map<ByteBuffer, Map<ByteBuffer,ByteBuffer>> input = new HashMap<ByteBuffer, Map<ByteBuffer, ByteBuffer>>();
    for(Map.Entry<byte[], NavigableMap<byte[], Update>> eachRow : buff.entrySet() ) {
      Map<ByteBuffer, ByteBuffer> v = new HashMap<ByteBuffer, ByteBuffer>();
      for( Map.Entry<byte[], Update> column : eachRow.getValue().entrySet()) {
        v.put(ByteBuffer.wrap(column.getKey()),ByteBuffer.wrap(column.getValue().getBytes()));
      }
      input.put(ByteBuffer.wrap(eachRow.getKey()),v);
    }
    RaltaniaClient.getInstance(cConf).persist(tableName, input);
  }

  @Override
  protected void undo(NavigableMap<byte[], NavigableMap<byte[], Update>> persisted) throws Exception {

    // Builds exactly the same nested map as persist, but sends it through the service's undo call
    // instead.
    Map<ByteBuffer, Map<ByteBuffer,ByteBuffer>> input = new HashMap<ByteBuffer, Map<ByteBuffer, ByteBuffer>>();
    for(Map.Entry<byte[], NavigableMap<byte[], Update>> eachRow : persisted.entrySet() ) {
    Map<ByteBuffer, ByteBuffer> v = new HashMap<ByteBuffer, ByteBuffer>();
    for( Map.Entry<byte[], Update> column : eachRow.getValue().entrySet()) {
      v.put(ByteBuffer.wrap(column.getKey()),ByteBuffer.wrap(column.getValue().getBytes()));
    }
    input.put(ByteBuffer.wrap(eachRow.getKey()),v);
    }
    RaltaniaClient.getInstance(cConf).undo(tableName, input);
  }

  @Override
  protected NavigableMap<byte[], byte[]> getPersisted(byte[] row, @Nullable byte[][] columns) throws Exception {


    // null columns means all columns of the row
    List<ByteBuffer> input = null;
    if (columns != null) {
      input = new ArrayList<>();
      for(byte[] col : columns) {
        input.add(ByteBuffer.wrap(col));
      }
    }
    Map<ByteBuffer, ByteBuffer> r =
      RaltaniaClient.getInstance(cConf).getPersisted(tableName,ByteBuffer.wrap(row),input);
    // The reply is a plain Map, so its entries are placed into a tree map ordered by
    // Bytes.BYTES_COMPARATOR before returning.
    NavigableMap<byte[], byte[]> result =  Maps.newTreeMap(Bytes.BYTES_COMPARATOR);
    for(Map.Entry<ByteBuffer, ByteBuffer> column : r.entrySet()) {
      // A decoded buffer is a slice of the whole frame, so its own bytes are copied out.
      result.put(TBaseHelper.byteBufferToByteArray(column.getKey()),TBaseHelper.byteBufferToByteArray(column.getValue()));
    }
    return result;
  }
  @Override
  protected NavigableMap<byte[], byte[]> getPersisted(byte[] row, byte[] startColumn, byte[] stopColumn, int limit)
    throws Exception {


    // Both column bounds are wrapped directly, so they must be non-null here, because
    // ByteBuffer.wrap throws NullPointerException on null. The limit is passed through unchanged
    // for the service to apply.
    Map<ByteBuffer, ByteBuffer> r =
      RaltaniaClient.getInstance(cConf).getPersistedWithLimits(tableName,ByteBuffer.wrap(row),
                                                             ByteBuffer.wrap(startColumn),
                                                             ByteBuffer.wrap(stopColumn),limit);
    NavigableMap<byte[], byte[]> result =  Maps.newTreeMap(Bytes.BYTES_COMPARATOR);
    for(Map.Entry<ByteBuffer, ByteBuffer> column : r.entrySet()) {
      result.put(TBaseHelper.byteBufferToByteArray(column.getKey()),TBaseHelper.byteBufferToByteArray(column.getValue()));
    }
    return result;
  }

  @Override
  protected Scanner scanPersisted(Scan scan) throws Exception {
    // A missing bound stays null, which the service reads as an open end.
    ByteBuffer startRow = scan.getStartRow() == null ? null : ByteBuffer.wrap(scan.getStartRow());
    ByteBuffer stopRow = scan.getStopRow() == null ? null : ByteBuffer.wrap(scan.getStopRow());
    // The service answers with row keys only; the scanner later fetches each row's columns with a
    // separate call.
    List<ByteBuffer> r = RaltaniaClient.getInstance(cConf).scanPersisted(tableName,startRow,stopRow);
    // getInstance returns the same cached client used for the key scan.
    return new RaltaniaTableScanner(r,tableName, RaltaniaClient.getInstance(cConf));
  }
}
