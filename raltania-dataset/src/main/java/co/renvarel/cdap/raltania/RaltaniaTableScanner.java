/*
 * Iterates a list of row keys gathered by an earlier scan, reading one row from the server per
 * next call through the given Thrift client. Each call fetches all columns of the current key,
 * drops null values, and returns a Result. Once the list is used up, next returns null. close does
 * nothing.
 */
package co.renvarel.cdap.raltania;

import co.cask.cdap.api.common.Bytes;
import co.cask.cdap.api.dataset.table.Result;
import co.cask.cdap.api.dataset.table.Row;
import co.cask.cdap.api.dataset.table.Scanner;

import io.raltania.monarch.thrift.MonarchThriftServiceIntf;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;

public class RaltaniaTableScanner implements Scanner {

  private List<ByteBuffer> inputKeysList;
  private int currentIndex;
  private String tableName;
  private MonarchThriftServiceIntf.Client client;

  @Nullable
  @Override
  public Row next() {
    if(inputKeysList.size() == 0 ) {
      return null;
    }

    if (currentIndex == inputKeysList.size()) {
      return null;
    }

    System.out.println("Size of InputKeyList =  " + inputKeysList.size());
    Map<ByteBuffer,ByteBuffer> result = null;
    try {
      // Scanner.next declares no checked exceptions, so a Thrift failure is rethrown unchecked.
      // Because currentIndex has not moved yet, a later call retries the same key.
      result = client.getPersisted(tableName, inputKeysList.get(currentIndex), null);
    }catch (TException te) {
      throw new RuntimeException(te);
    }
    ByteBuffer rowKey = inputKeysList.get(currentIndex);
    currentIndex++;
    Map<byte[], byte[]> columns = new TreeMap<>(Bytes.BYTES_COMPARATOR);
   for(Map.Entry<ByteBuffer,ByteBuffer> v : result.entrySet()) {
     if( v.getValue() != null )
           columns.put(TBaseHelper.byteBufferToByteArray(v.getKey()),TBaseHelper.byteBufferToByteArray(v.getValue()));
   }
    // The row key is copied out of its buffer into a fresh array.
    return new  Result(TBaseHelper.byteBufferToByteArray(rowKey), columns);
  }

  @Override
  public void close() {

  }

  public RaltaniaTableScanner( List<ByteBuffer> inputKeysList, String table, MonarchThriftServiceIntf.Client client ) {
    this.inputKeysList = inputKeysList;
    currentIndex = 0;
    tableName = table;
    this.client = client;
  }
}
