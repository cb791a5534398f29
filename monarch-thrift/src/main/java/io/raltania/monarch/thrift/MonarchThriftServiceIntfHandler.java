package io.raltania.monarch.thrift;

import com.gemstone.gemfire.GemFireException;
import com.gemstone.gemfire.LogWriter;
import com.gemstone.gemfire.cache.Cache;
import com.gemstone.gemfire.cache.Region;
import com.gemstone.gemfire.cache.RegionFactory;
import com.gemstone.gemfire.cache.RegionShortcut;
import com.gemstone.gemfire.internal.cache.GemFireCacheImpl;

import io.raltania.monarch.common.Bytes;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;

/**
 * RaltaniaMTable Server implementation Has the main implementation of all the APIs to be invoked on
 * the server side
 *
 */


public class MonarchThriftServiceIntfHandler implements MonarchThriftServiceIntf.Iface {
  private final GemFireCacheImpl cache;
  private final LogWriter logger;

  public MonarchThriftServiceIntfHandler(Cache cache) {
    // The cache must be a GemFireCacheImpl, or this cast throws ClassCastException.
    this.cache = (GemFireCacheImpl) cache;
    this.logger = this.cache.getLogger();
  }

  /**
   * Implementation of getOrCreateRegion() on the server side.
   *
   * @return Region on the Raltania cluster corrosponding to the regionName
   */
  private Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> getOrCreateRegion(
      String regionName) {
    logger.info("[MonarchThriftServiceIntfHandler] :: getOrCreateRegion");
    try {
      Region newOrExistingRegion = cache.getRegion(regionName);

      if (newOrExistingRegion == null) {
        // Double-checked creation: the lock is class-wide, so it is shared by every handler
        // instance. Re-reading the region inside the lock keeps two threads that both saw null
        // from each creating the same region.
        synchronized (MonarchThriftServiceIntfHandler.class) {
          newOrExistingRegion = cache.getRegion(regionName);
          if (newOrExistingRegion == null) {
            RegionFactory<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> rf =
                cache.createRegionFactory(RegionShortcut.PARTITION);

            newOrExistingRegion = rf.create(regionName);
          }
        }
      }
      return newOrExistingRegion;
    } catch (GemFireException ge) {
      // GemFire exceptions pass through unchanged. The public methods catch them and rethrow them
      // as TException.
      throw ge;
    }
  }

  /**
   * createStreamTable to create the region backing a stream, if it does not exist yet
   *
   * @param regionName
   */
  @Override
  public void createStreamTable(String regionName) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: createStreamTable");
    try {
      Region newOrExistingRegion = cache.getRegion(regionName);

      if (newOrExistingRegion == null) {
        synchronized (MonarchThriftServiceIntfHandler.class) {
          newOrExistingRegion = cache.getRegion(regionName);
          if (newOrExistingRegion == null) {
            RegionFactory<MonarchCdapKeyObject, byte[]> rf =
                cache.createRegionFactory(RegionShortcut.PARTITION);

            rf.create(regionName);
          }
        }
      }
      
    } catch (GemFireException ge) {
      throw ge;
    }

  }

  /**
   * getStreamRecord to read the record stored under the given key in a stream
   *
   * @param tableName
   * @param key
   * @return ByteBuffer
   */
  @Override
  public ByteBuffer getStreamRecord(final String tableName, final ByteBuffer key) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: getStreamRecord");
    try {
      // Stream regions map a key straight to a byte array, unlike table regions, which map a row
      // key to a column map.
      Region<MonarchCdapKeyObject, byte[]> tableRegion = getOrCreateStreamRegion(tableName);
      MonarchCdapKeyObject regionKey = new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(key));
      // A key that is not stored gives an empty record, as a missing row gives an empty map.
      byte[] record = tableRegion.get(regionKey);
      return record == null ? ByteBuffer.allocate(0) : ByteBuffer.wrap(record);
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::getStreamRecord Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::getStreamRecord Exception " + ge.getMessage());
    }
  }

  /**
   * scanStreamRecords to return the keys of a stream that lie between startRange and stopRange
   *
   * @param tableName
   * @param startRange
   * @param stopRange
   * @return List of keys
   */
  @Override
  public List<ByteBuffer> scanStreamRecords(final String tableName, final ByteBuffer startRange,
      final ByteBuffer stopRange) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: scanStreamRecords");
    List<ByteBuffer> keysFoundInTheRange = new ArrayList<>();

    try {
      byte[] startRow = null;
      byte[] stopRow = null;
      if (startRange != null)
        startRow = TBaseHelper.byteBufferToByteArray(startRange);

      if (stopRange != null)
        stopRow = TBaseHelper.byteBufferToByteArray(stopRange);

      Region<MonarchCdapKeyObject, byte[]> tableRegion = getOrCreateStreamRegion(tableName);
      Set<MonarchCdapKeyObject> setOfKeys = tableRegion.keySet();

      // Returning early on an empty region means the sorted list below always has at least one
      // element when get(0) or get(size - 1) is called.
      if (setOfKeys.isEmpty()) {
        return keysFoundInTheRange;
      }

      // With no bounds at all, every key is returned without sorting.
      if (startRow == null && stopRow == null) {
        for (MonarchCdapKeyObject currentKey : setOfKeys) {
          keysFoundInTheRange.add(ByteBuffer.wrap(currentKey.getKeyBytes()));
        }
      } else {
        List<byte[]> listOfKeys = new ArrayList<byte[]>();
        for (MonarchCdapKeyObject currentKey : setOfKeys) {
          listOfKeys.add(currentKey.getKeyBytes());
        }

        // The sort only serves to find the smallest or largest key when one bound is missing. The
        // filter below walks the unsorted key set, so the returned list follows keySet iteration
        // order, not byte order.
        Collections.sort(listOfKeys, new Bytes.ByteArrayComparator());
        if (startRow == null && stopRow != null) {
          startRow = listOfKeys.get(0);
        } else if (startRow != null && stopRow == null) {
          stopRow = listOfKeys.get(listOfKeys.size() - 1);
        }

        for (MonarchCdapKeyObject currentKey : setOfKeys) {
          // Both bounds are inclusive. With keys a, b and c, start b and no stop, the stop becomes
          // c and b and c are returned.
          if (Bytes.compareTo(currentKey.getKeyBytes(), startRow) >= 0 && Bytes
              .compareTo(currentKey.getKeyBytes(), stopRow) <= 0) {
            keysFoundInTheRange.add(ByteBuffer.wrap(currentKey.getKeyBytes()));
          }
        }
      }
      return keysFoundInTheRange;

    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::scanPersisted Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::scanPersisted Exception " + ge.getMessage());
    }
  }

  /**
   * batchPutStreamRecord to write the same value to a stream under each of the given keys
   *
   * @param tableName
   * @param keys
   * @param value
   */
  @Override
  public void batchPutStreamRecord(String tableName, List<ByteBuffer> keys,
      ByteBuffer value) throws TException {

    logger.info("[MonarchThriftServiceIntfHandler] :: batchPutStreamRecord");

    Region<MonarchCdapKeyObject, byte[]> tableRegion = getOrCreateStreamRegion(tableName);

    for (ByteBuffer eachKey : keys) {
      byte[] key = TBaseHelper.byteBufferToByteArray(eachKey);
      // The value is converted inside the loop, so each key is stored with its own byte array.
      byte[] val = TBaseHelper.byteBufferToByteArray(value);
      tableRegion.put(new MonarchCdapKeyObject(key), val);
    }
  }

  /**
   * Implementation of getOrCreateStreamRegion() on the server side.
   *
   * @return Region on the Raltania cluster corrosponding to the regionName
   */
  private Region<MonarchCdapKeyObject, byte[]> getOrCreateStreamRegion(String regionName) {
    logger.info("[MonarchThriftServiceIntfHandler] :: getOrCreateStreamRegion");
    try {
      Region newOrExistingRegion = cache.getRegion(regionName);

      // A missing stream region is created as a partitioned region with byte-array values, under
      // the same lock as getOrCreateRegion.
      if (newOrExistingRegion == null) {
        synchronized (MonarchThriftServiceIntfHandler.class) {
          newOrExistingRegion = cache.getRegion(regionName);
          if (newOrExistingRegion == null) {
            RegionFactory<MonarchCdapKeyObject, byte[]> rf =
                cache.createRegionFactory(RegionShortcut.PARTITION);

            newOrExistingRegion = rf.create(regionName);
          }
        }
      }
      return newOrExistingRegion;
    } catch (GemFireException ge) {
      // Exceptions are rethrown unchanged, so callers decide how to report them.
      throw ge;
    }
  }



  /**
   * Implementation of putRecord on the server side.
   *
   * @param tableName Name of the table to be updated
   * @param updates   Map of map mapping the row with the cells to be inserted
   */
  @Override
  public void persist(String tableName, Map<ByteBuffer, Map<ByteBuffer, ByteBuffer>> updates)
      throws TException {

    logger.info("[MonarchThriftServiceIntfHandler] :: persist");

    Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
        getOrCreateRegion(tableName);
    // A null update map writes nothing, but the table region has already been created above.
    if (updates != null) {
      try {

        // Each put stores the row's updated columns together with the columns already stored for
        // it and absent from its update.
        for (Map.Entry<ByteBuffer, Map<ByteBuffer, ByteBuffer>> eachRow : updates.entrySet()) {
          // A fresh map is built for every row, so rows never share a column map.
          Map<MonarchCdapKeyObject, byte[]> geodeValue = new HashMap<>();
          for (Map.Entry<ByteBuffer, ByteBuffer> v : eachRow.getValue().entrySet()) {
            byte[] key = TBaseHelper.byteBufferToByteArray(v.getKey());
            byte[] val = TBaseHelper.byteBufferToByteArray(v.getValue());

            geodeValue.put(new MonarchCdapKeyObject(key), val);
          }

          MonarchCdapKeyObject regionKey =
              new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(eachRow.getKey()));
          Map<MonarchCdapKeyObject, byte[]> storedRow = tableRegion.get(regionKey);
          if (storedRow != null) {
            storedRow.forEach(geodeValue::putIfAbsent);
          }
          tableRegion.put(regionKey, geodeValue);
        }
      } catch (GemFireException ge) {
        logger.info("MonarchThriftServiceIntfHandler::persist  Exception ");
        logger.info(Arrays.toString(ge.getStackTrace()));
        throw new TException("MonarchThriftServiceIntfHandler::persist  Exception " + ge.getMessage());
      }
    }
  }

  /**
   * Implementation of undo on the server side.
   *
   * @param tableName Name of the table to be updated
   * @param updates   Map of map mapping the row with the cells which need to be removed
   */
  @Override
  public void undo(String tableName, Map<ByteBuffer, Map<ByteBuffer, ByteBuffer>> updates)
      throws TException {

    logger.info("[MonarchThriftServiceIntfHandler] :: undo");

    Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
        getOrCreateRegion(tableName);
    try {

      for (Map.Entry<ByteBuffer, Map<ByteBuffer, ByteBuffer>> row : updates.entrySet()) {
        MonarchCdapKeyObject currentKey =
            new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(row.getKey()));
        Map<MonarchCdapKeyObject, byte[]> rowFromRaltaniaTable = tableRegion.get(currentKey);
        // A row that is not stored is skipped, and nothing is created for it.
        if (rowFromRaltaniaTable == null) {

          //table region value empty for the row
          continue;
        }

        for (Map.Entry<ByteBuffer, ByteBuffer> column : row.getValue().entrySet()) {
          MonarchCdapKeyObject keyToRemove =
              new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(column.getKey()));
          rowFromRaltaniaTable.remove(keyToRemove);
        }
        // Putting the row back is what stores the column removals in the region. This happens even
        // when every column was removed, leaving an empty map under the key.
        tableRegion.put(currentKey, rowFromRaltaniaTable);
      }
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::undo Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::undo Exception " + ge.getMessage());
    }
  }

  /**
   * Implementation of getRecord on the server side.
   *
   * @param tableName Name of the table to be updated
   * @param row       Row key of the record which needs to be fetched
   * @param columns   List of column names
   * @return Map of column names mapped to their column values
   */
  @Override
  public Map<ByteBuffer, ByteBuffer> getPersisted(String tableName, ByteBuffer row,
      List<ByteBuffer> columns) throws TException {

    logger.info("[MonarchThriftServiceIntfHandler] :: getPersisted");

    Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
        getOrCreateRegion(tableName);
    Map<ByteBuffer, ByteBuffer> result = new HashMap<>();

    try {
      MonarchCdapKeyObject regionKey = new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(row));
      // Get the row by the given row-key
      Map<MonarchCdapKeyObject, byte[]> rowEntry = tableRegion.get(regionKey);


      // A missing row yields an empty map rather than null.
      if (rowEntry == null) {
        //entry not present for the given key
        return result;
      }

      // A null column list returns every column whose value is non-null.
      if (columns == null) {
        //retrieve all the column values from the table
        for (Map.Entry<MonarchCdapKeyObject, byte[]> column : rowEntry.entrySet()) {
          byte[] columnValue = column.getValue();
          if (columnValue != null) {
            MonarchCdapKeyObject key = column.getKey();
            result.put(ByteBuffer.wrap(key.getKeyBytes()), ByteBuffer.wrap(columnValue));
          }
        }
      } else {
        for (ByteBuffer col : columns) {
          byte[] columnValue =
              rowEntry.get(new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(col)));
          if (columnValue != null) {
            // The result is keyed by the caller's own column buffer, not a copy of the stored key.
            result.put(col, ByteBuffer.wrap(columnValue));
          }
        }
      }

      return result;
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::getPersisted Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::getPersisted Exception " + ge.getMessage());
    }
  }

  /**
   * Implementation of getRecordWithLimits on the server side. Returns at most limit columns of
   * the row whose names lie between startColumn and stopColumn.
   */
  @Override
  public Map<ByteBuffer, ByteBuffer> getPersistedWithLimits(String tableName, ByteBuffer row,
      ByteBuffer startColumn, ByteBuffer stopColumn, int limit) throws TException {

    logger.info("[MonarchThriftServiceIntfHandler] :: getPersistedWithLimits");
    final Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
        getOrCreateRegion(tableName);
    Map<ByteBuffer, ByteBuffer> result = new HashMap<ByteBuffer, ByteBuffer>();

    try {
      Map<MonarchCdapKeyObject, byte[]> rowEntry = tableRegion
          .get(new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(row)));

      if (rowEntry == null) {
        //table region value empty for the row
        return result;
      }

      Set<MonarchCdapKeyObject> keys = rowEntry.keySet();

      // A row that exists but has no columns gives an empty result.
      if (keys.isEmpty()) {
        return result;
      }

      List<byte[]> keysInBytes = new ArrayList<byte[]>();
      for (MonarchCdapKeyObject currentKey : keys) {
        keysInBytes.add(currentKey.getKeyBytes());
      }
      // The columns are visited in ascending unsigned-byte order, so the limit keeps the lowest
      // names in range. With columns a to e, start b, stop d and limit 2, b and c are returned.
      // The result is a HashMap, so that order is not kept for the caller.
      Collections.sort(keysInBytes, new Bytes.ByteArrayComparator());

      byte[] startColumnBytes = TBaseHelper.byteBufferToByteArray(startColumn);
      byte[] stopColumnBytes = TBaseHelper.byteBufferToByteArray(stopColumn);

      // The limit is counted down on each match. A limit of zero or less always yields an empty
      // map, and the loop keeps scanning after the limit is used up but adds nothing more.
      for (byte[] currentKey : keysInBytes) {
        if (Bytes.compareTo(currentKey, startColumnBytes) >= 0
            && Bytes.compareTo(currentKey, stopColumnBytes) <= 0 && limit > 0) {
          MonarchCdapKeyObject k = new MonarchCdapKeyObject(currentKey);
          result.put(ByteBuffer.wrap(currentKey), ByteBuffer.wrap(rowEntry.get(k)));
          limit--;
        }
      }

      return result;
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::getPersistedWithLimits Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::getPersistedWithLimits Exception " + ge.getMessage());
    }
  }


  /**
   * Implementation of scanRecords on the server side. Return a list of keys for the rows matching
   * the start and end parameters which are passed as keys. If the start parameter is empty, it is
   * assumed to be - infinity. Similarly if the stop parameter is empty, it is assumed to be
   * infinity.
   *
   * @return List of Keys
   */
  @Override
  public List<ByteBuffer> scanPersisted(final String tableName, final ByteBuffer startRange,
      final ByteBuffer stopRange) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: scanPersisted");
    List<ByteBuffer> keysFoundInTheRange = new ArrayList<>();

    try {
      byte[] startRow = null;
      byte[] stopRow = null;

      if (startRange != null)
        startRow = TBaseHelper.byteBufferToByteArray(startRange);

      if (stopRange != null)
        stopRow = TBaseHelper.byteBufferToByteArray(stopRange);


      Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
          getOrCreateRegion(tableName);
      Set<MonarchCdapKeyObject> setOfKeys = tableRegion.keySet();

      // An empty region returns here, so the list sorted below is never empty.
      if (setOfKeys.isEmpty()) {
        return keysFoundInTheRange;
      }


      // With both bounds absent, every row key in the region is returned.
      if (startRow == null && stopRow == null) {
        for (MonarchCdapKeyObject currentKey : setOfKeys) {
          keysFoundInTheRange.add(ByteBuffer.wrap(currentKey.getKeyBytes()));
        }
      } else {

        List<byte[]> listOfKeys = new ArrayList<byte[]>();
        for (MonarchCdapKeyObject currentKey : setOfKeys) {
          listOfKeys.add(currentKey.getKeyBytes());
        }

        // The sort only fills in a missing bound from the smallest or largest key. Results are
        // gathered from the unsorted key set, so their order is the keySet iteration order.
        Collections.sort(listOfKeys, new Bytes.ByteArrayComparator());
        if (startRow == null && stopRow != null) {
          startRow = listOfKeys.get(0);
        } else if (startRow != null && stopRow == null) {
          stopRow = listOfKeys.get(listOfKeys.size() - 1);
        }

        // Both bounds are inclusive, as in scanStreamRecords. With keys a, b and c, no start and
        // stop b, the start becomes a and a and b are returned.
        for (MonarchCdapKeyObject currentKey : setOfKeys) {
          if (Bytes.compareTo(currentKey.getKeyBytes(), startRow) >= 0 && Bytes
              .compareTo(currentKey.getKeyBytes(), stopRow) <= 0) {
            keysFoundInTheRange.add(ByteBuffer.wrap(currentKey.getKeyBytes()));
          }
        }
      }
      return keysFoundInTheRange;

    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::scanPersisted Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::scanPersisted Exception " + ge.getMessage());
    }
  }


  /**
   * Create API to create the underlying table, if it does not exist yet.
   *
   * @param tableName Name of the table to be created
   */
  @Override
  public void createTable(String tableName) throws TException {
    // A null table name is ignored and nothing is created.
    if (tableName != null) {
      getOrCreateRegion(tableName);
    }
  }

  @Override
  public boolean checkAndPutStreamObject(String tableName, ByteBuffer row, ByteBuffer columnName,
      ByteBuffer value, ByteBuffer oldValue) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: checkAndPutStreamObject");
    try {
      Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
          getOrCreateRegion(tableName);



      Map<MonarchCdapKeyObject, byte[]> geodeValue = new HashMap<>();

      MonarchCdapKeyObject columnKey =
          new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(columnName));
      byte[] val = TBaseHelper.byteBufferToByteArray(value);

      MonarchCdapKeyObject regionKey =
          new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(row));
      // The column is written only while it holds oldValue; a null oldValue expects no value.
      // The row's other columns are kept.
      Map<MonarchCdapKeyObject, byte[]> storedRow = tableRegion.get(regionKey);
      byte[] storedValue = storedRow == null ? null : storedRow.get(columnKey);
      if (!Arrays.equals(storedValue, oldValue == null ? null : TBaseHelper.byteBufferToByteArray(oldValue))) {
        return false;
      }
      if (storedRow != null) {
        geodeValue.putAll(storedRow);
      }
      geodeValue.put(columnKey, val);
      tableRegion.put(regionKey, geodeValue);
      return true;
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::checkAndPut Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::checkAndPut Exception " + ge.getMessage());
    }
  }

  @Override
  public void putStreamRecord(String tableName, ByteBuffer row, ByteBuffer columnName,
      ByteBuffer value) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: putStreamRecord");
    try {
      Region<MonarchCdapKeyObject, byte[]> tableRegion = getOrCreateStreamRegion(tableName);
      byte[] val = TBaseHelper.byteBufferToByteArray(value);
      MonarchCdapKeyObject regionKey =
          new MonarchCdapKeyObject(TBaseHelper.byteBufferToByteArray(row));
      // The value bytes are stored directly under the row key, and the column name plays no part.
      tableRegion.put(regionKey, val);
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::putStreamObject Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::putStreamObject Exception " + ge.getMessage());
    }
  }


  /**
   * Drop API to destroy a table from Raltania Cluster
   *
   * @param tableName Name of the table to be updated
   */
  @Override
  public void drop(String tableName) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: drop");
    try {
      // The region is looked up or created first, so dropping a table that does not exist creates
      // it and then destroys it without raising an error.
      Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
          getOrCreateRegion(tableName);
      tableRegion.destroyRegion();
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::drop Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::drop Exception " + ge.getMessage());
    }
  }
  /**
   * Truncate API to clear the table
   *
   * @param tableName Name of the table to be updated
   */
  @Override
  public void truncate(final String tableName) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: truncate");
    try {
      Region<MonarchCdapKeyObject, Map<MonarchCdapKeyObject, byte[]>> tableRegion =
          getOrCreateRegion(tableName);
      // Removing every row keeps the region itself, unlike drop. A PARTITION region refuses clear().
      tableRegion.removeAll(new ArrayList<>(tableRegion.keySet()));
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::drop Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::drop Exception " + ge.getMessage());
    }
  }

  /**
   * Upgrade API; currently it only makes sure the table exists.
   *
   * @param tableName Name of the table to be updated
   */
  @Override
  public void upgrade(String tableName) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: upgrade");
    try {
      // The only effect is that the table region exists afterwards.
      getOrCreateRegion(tableName);
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::close Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::close Exception " + ge.getMessage());
    }
  }

  /**
   * Close API; currently it only makes sure the table exists and leaves the region open.
   *
   * @param tableName
   * @throws TException
   */
  @Override
  public void close(String tableName) throws TException {
    logger.info("[MonarchThriftServiceIntfHandler] :: close");
    try {
      // The region is created if absent and left open.
      getOrCreateRegion(tableName);
    } catch (GemFireException ge) {
      logger.info("MonarchThriftServiceIntfHandler::close Exception ");
      logger.info(Arrays.toString(ge.getStackTrace()));
      throw new TException("MonarchThriftServiceIntfHandler::close Exception " + ge.getMessage());
    }
  }
}
