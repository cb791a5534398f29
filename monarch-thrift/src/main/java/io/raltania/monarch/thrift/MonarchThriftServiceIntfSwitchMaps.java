/*
 * Builds, once during class initialization, one int table per argument or result struct of the
 * service, indexed by the ordinal of a constant from that struct's _Fields enum. Each table is
 * sized from values().length, so every ordinal is a valid index. Listed constants get case numbers
 * counted from 1 within their own table, and every other index keeps Java's default of 0. The
 * class is package-private, so only code in this package can read the tables, and the JVM runs the
 * static block on the first read of any table.
 */
package io.raltania.monarch.thrift;

/**
 * Lookup tables for switching over the _Fields enums of the MonarchThriftServiceIntf
 * argument and result structs: each entry maps an enum constant's ordinal to a fixed
 * case number, so the switches keep working if the enums change.
 */
class MonarchThriftServiceIntfSwitchMaps {
  /**
   * Each field is final, and all but BATCH_PUT_STREAM_RECORD_RESULT_FIELDS are assigned exactly
   * once inside the static block. Java's definite-assignment check rejects the class if one is
   * left unassigned or assigned twice, so a new table needs both a declaration here and an
   * allocation below.
   */
  static final int[] PERSIST_ARGS_FIELDS;
  static final int[] PERSIST_RESULT_FIELDS;
  static final int[] UNDO_ARGS_FIELDS;
  static final int[] UNDO_RESULT_FIELDS;
  static final int[] GET_PERSISTED_ARGS_FIELDS;
  static final int[] GET_PERSISTED_RESULT_FIELDS;
  static final int[] GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS;
  static final int[] GET_PERSISTED_WITH_LIMITS_RESULT_FIELDS;
  static final int[] SCAN_PERSISTED_ARGS_FIELDS;
  static final int[] SCAN_PERSISTED_RESULT_FIELDS;
  static final int[] CREATE_TABLE_ARGS_FIELDS;
  static final int[] CREATE_TABLE_RESULT_FIELDS;
  static final int[] CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS;
  static final int[] CHECK_AND_PUT_STREAM_OBJECT_RESULT_FIELDS;
  static final int[] PUT_STREAM_RECORD_ARGS_FIELDS;
  static final int[] PUT_STREAM_RECORD_RESULT_FIELDS;
  static final int[] DROP_ARGS_FIELDS;
  static final int[] DROP_RESULT_FIELDS;
  static final int[] TRUNCATE_ARGS_FIELDS;
  static final int[] TRUNCATE_RESULT_FIELDS;
  static final int[] UPGRADE_ARGS_FIELDS;
  static final int[] UPGRADE_RESULT_FIELDS;
  static final int[] CLOSE_ARGS_FIELDS;
  static final int[] CLOSE_RESULT_FIELDS;
  static final int[] CREATE_STREAM_TABLE_ARGS_FIELDS;
  static final int[] CREATE_STREAM_TABLE_RESULT_FIELDS;
  static final int[] GET_STREAM_RECORD_ARGS_FIELDS;
  static final int[] GET_STREAM_RECORD_RESULT_FIELDS;
  static final int[] SCAN_STREAM_RECORDS_ARGS_FIELDS;
  static final int[] SCAN_STREAM_RECORDS_RESULT_FIELDS;
  static final int[] BATCH_PUT_STREAM_RECORD_ARGS_FIELDS;
  /**
   * This table is allocated by its own initializer, which runs before the static block because it
   * comes first in the text. No entry of it is ever written, so every index holds 0.
   */
  static final int[] BATCH_PUT_STREAM_RECORD_RESULT_FIELDS =
      new int[MonarchThriftServiceIntf.batchPutStreamRecord_result._Fields.values().length];

  // A missing enum constant (NoSuchFieldError) just leaves its entry unset.
  static {
    // Tables are allocated and filled in an order unrelated to their declarations. The only
    // ordering that matters is that each array exists before its first write.
    BATCH_PUT_STREAM_RECORD_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.batchPutStreamRecord_args._Fields.values().length];
    // Each write has its own try, so a NoSuchFieldError skips only that one write. Later entries
    // in this table and in the tables after it are still filled.
    try {
      // For example, if TABLE_NAME has ordinal 0, index 0 becomes 1, and a lookup with that
      // ordinal yields case 1. Counting from 1 keeps assigned entries distinct from the 0 left in
      // unassigned ones.
      BATCH_PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.batchPutStreamRecord_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      BATCH_PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.batchPutStreamRecord_args._Fields.KEYS.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      // VALUE gets case 3 because the count runs per table. The same number therefore stands for
      // different constants in different tables.
      BATCH_PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.batchPutStreamRecord_args._Fields.VALUE.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    // Only SUCCESS is numbered in this table, so any other ordinal of this enum looks up 0.
    SCAN_STREAM_RECORDS_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.scanStreamRecords_result._Fields.values().length];
    try {
      SCAN_STREAM_RECORDS_RESULT_FIELDS[MonarchThriftServiceIntf.scanStreamRecords_result._Fields.SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // TABLE_NAME, START_ROW and STOP_ROW become cases 1 to 3, the same pattern scanPersisted_args
    // uses further down.
    SCAN_STREAM_RECORDS_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.scanStreamRecords_args._Fields.values().length];
    try {
      SCAN_STREAM_RECORDS_ARGS_FIELDS[MonarchThriftServiceIntf.scanStreamRecords_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      SCAN_STREAM_RECORDS_ARGS_FIELDS[MonarchThriftServiceIntf.scanStreamRecords_args._Fields.START_ROW.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      SCAN_STREAM_RECORDS_ARGS_FIELDS[MonarchThriftServiceIntf.scanStreamRecords_args._Fields.STOP_ROW.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    // SUCCESS is the only numbered constant, just as in the other result tables that get writes.
    GET_STREAM_RECORD_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.getStreamRecord_result._Fields.values().length];
    try {
      GET_STREAM_RECORD_RESULT_FIELDS[MonarchThriftServiceIntf.getStreamRecord_result._Fields.SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // TABLE_NAME and KEY become cases 1 and 2; any other ordinal stays 0.
    GET_STREAM_RECORD_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.getStreamRecord_args._Fields.values().length];
    try {
      GET_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.getStreamRecord_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      GET_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.getStreamRecord_args._Fields.KEY.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    // createStreamTable_result gets no writes, so every lookup through this table yields 0.
    CREATE_STREAM_TABLE_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.createStreamTable_result._Fields.values().length];
    // Only TABLE_NAME is numbered, so this args table holds a single nonzero entry.
    CREATE_STREAM_TABLE_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.createStreamTable_args._Fields.values().length];
    try {
      CREATE_STREAM_TABLE_ARGS_FIELDS[MonarchThriftServiceIntf.createStreamTable_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // close, upgrade, truncate and drop share one shape: a result table that stays all zeros and
    // an args table with TABLE_NAME as case 1.
    CLOSE_RESULT_FIELDS = new int[MonarchThriftServiceIntf.close_result._Fields.values().length];
    CLOSE_ARGS_FIELDS = new int[MonarchThriftServiceIntf.close_args._Fields.values().length];
    try {
      CLOSE_ARGS_FIELDS[MonarchThriftServiceIntf.close_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // Same shape as close: no writes to the result table, and TABLE_NAME is case 1 in the args
    // table.
    UPGRADE_RESULT_FIELDS = new int[MonarchThriftServiceIntf.upgrade_result._Fields.values().length];
    UPGRADE_ARGS_FIELDS = new int[MonarchThriftServiceIntf.upgrade_args._Fields.values().length];
    try {
      UPGRADE_ARGS_FIELDS[MonarchThriftServiceIntf.upgrade_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // Same shape again; a change to one of these four pairs does not affect the others.
    TRUNCATE_RESULT_FIELDS = new int[MonarchThriftServiceIntf.truncate_result._Fields.values().length];
    TRUNCATE_ARGS_FIELDS = new int[MonarchThriftServiceIntf.truncate_args._Fields.values().length];
    try {
      TRUNCATE_ARGS_FIELDS[MonarchThriftServiceIntf.truncate_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // The drop tables close this group of four and follow the same shape.
    DROP_RESULT_FIELDS = new int[MonarchThriftServiceIntf.drop_result._Fields.values().length];
    DROP_ARGS_FIELDS = new int[MonarchThriftServiceIntf.drop_args._Fields.values().length];
    try {
      DROP_ARGS_FIELDS[MonarchThriftServiceIntf.drop_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // putStreamRecord_result gets no writes, so its lookups yield 0.
    PUT_STREAM_RECORD_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.putStreamRecord_result._Fields.values().length];
    // Four constants become cases 1 to 4: TABLE_NAME, ROW, COLUMN_NAME and VALUE.
    PUT_STREAM_RECORD_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.putStreamRecord_args._Fields.values().length];
    try {
      PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.putStreamRecord_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.putStreamRecord_args._Fields.ROW.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.putStreamRecord_args._Fields.COLUMN_NAME.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    // VALUE is case 4 here but case 3 in the batch table, since each table numbers only its own
    // constants.
    try {
      PUT_STREAM_RECORD_ARGS_FIELDS[MonarchThriftServiceIntf.putStreamRecord_args._Fields.VALUE.ordinal()] = 4;
    } catch (NoSuchFieldError ex) {
    }
    // SUCCESS is case 1, the only entry filled for this result struct.
    CHECK_AND_PUT_STREAM_OBJECT_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.checkAndPutStreamObject_result._Fields.values().length];
    try {
      CHECK_AND_PUT_STREAM_OBJECT_RESULT_FIELDS[MonarchThriftServiceIntf.checkAndPutStreamObject_result._Fields.SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // This is the longest args table, with five guarded writes.
    CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.checkAndPutStreamObject_args._Fields.values().length];
    try {
      CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS[MonarchThriftServiceIntf.checkAndPutStreamObject_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS[MonarchThriftServiceIntf.checkAndPutStreamObject_args._Fields.ROW.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS[MonarchThriftServiceIntf.checkAndPutStreamObject_args._Fields.COLUMN_NAME.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    try {
      CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS[MonarchThriftServiceIntf.checkAndPutStreamObject_args._Fields.VALUE.ordinal()] = 4;
    } catch (NoSuchFieldError ex) {
    }
    try {
      // OLD_VALUE completes cases 1 to 5. Each ordinal is written at most once, so no entry is
      // overwritten.
      CHECK_AND_PUT_STREAM_OBJECT_ARGS_FIELDS[MonarchThriftServiceIntf.checkAndPutStreamObject_args._Fields.OLD_VALUE.ordinal()] = 5;
    } catch (NoSuchFieldError ex) {
    }
    // The createTable result table gets no writes, so every index stays 0.
    CREATE_TABLE_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.createTable_result._Fields.values().length];
    CREATE_TABLE_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.createTable_args._Fields.values().length];
    try {
      CREATE_TABLE_ARGS_FIELDS[MonarchThriftServiceIntf.createTable_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // SUCCESS is case 1; any other ordinal stays 0.
    SCAN_PERSISTED_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.scanPersisted_result._Fields.values().length];
    try {
      SCAN_PERSISTED_RESULT_FIELDS[MonarchThriftServiceIntf.scanPersisted_result._Fields.SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // The row bounds follow TABLE_NAME as cases 2 and 3, matching the stream scan table above.
    SCAN_PERSISTED_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.scanPersisted_args._Fields.values().length];
    try {
      SCAN_PERSISTED_ARGS_FIELDS[MonarchThriftServiceIntf.scanPersisted_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      SCAN_PERSISTED_ARGS_FIELDS[MonarchThriftServiceIntf.scanPersisted_args._Fields.START_ROW.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      SCAN_PERSISTED_ARGS_FIELDS[MonarchThriftServiceIntf.scanPersisted_args._Fields.STOP_ROW.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    // SUCCESS is case 1 for the limited get.
    GET_PERSISTED_WITH_LIMITS_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.getPersistedWithLimits_result._Fields.values().length];
    try {
      GET_PERSISTED_WITH_LIMITS_RESULT_FIELDS[MonarchThriftServiceIntf.getPersistedWithLimits_result._Fields.SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // Five constants become cases 1 to 5: TABLE_NAME, ROW, START_COLUMN, STOP_COLUMN and LIMIT.
    GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.getPersistedWithLimits_args._Fields.values().length];
    try {
      GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS[MonarchThriftServiceIntf.getPersistedWithLimits_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS[MonarchThriftServiceIntf.getPersistedWithLimits_args._Fields.ROW.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS[MonarchThriftServiceIntf.getPersistedWithLimits_args._Fields.START_COLUMN.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    try {
      GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS[MonarchThriftServiceIntf.getPersistedWithLimits_args._Fields.STOP_COLUMN.ordinal()] = 4;
    } catch (NoSuchFieldError ex) {
    }
    try {
      // LIMIT is case 5. A missing LIMIT constant would leave cases 1 to 4 in place.
      GET_PERSISTED_WITH_LIMITS_ARGS_FIELDS[MonarchThriftServiceIntf.getPersistedWithLimits_args._Fields.LIMIT.ordinal()] = 5;
    } catch (NoSuchFieldError ex) {
    }
    // SUCCESS is case 1, independent of the limited variant's table.
    GET_PERSISTED_RESULT_FIELDS =
        new int[MonarchThriftServiceIntf.getPersisted_result._Fields.values().length];
    try {
      GET_PERSISTED_RESULT_FIELDS[MonarchThriftServiceIntf.getPersisted_result._Fields.SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    // TABLE_NAME, ROW and COLUMNS become cases 1 to 3.
    GET_PERSISTED_ARGS_FIELDS =
        new int[MonarchThriftServiceIntf.getPersisted_args._Fields.values().length];
    try {
      GET_PERSISTED_ARGS_FIELDS[MonarchThriftServiceIntf.getPersisted_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      GET_PERSISTED_ARGS_FIELDS[MonarchThriftServiceIntf.getPersisted_args._Fields.ROW.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    try {
      GET_PERSISTED_ARGS_FIELDS[MonarchThriftServiceIntf.getPersisted_args._Fields.COLUMNS.ordinal()] = 3;
    } catch (NoSuchFieldError ex) {
    }
    // The undo result table stays all zeros; the args table numbers TABLE_NAME as 1 and UPDATES as
    // 2.
    UNDO_RESULT_FIELDS = new int[MonarchThriftServiceIntf.undo_result._Fields.values().length];
    UNDO_ARGS_FIELDS = new int[MonarchThriftServiceIntf.undo_args._Fields.values().length];
    try {
      UNDO_ARGS_FIELDS[MonarchThriftServiceIntf.undo_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      UNDO_ARGS_FIELDS[MonarchThriftServiceIntf.undo_args._Fields.UPDATES.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
    // Same shape as undo: no writes to the result table, and cases 1 and 2 for TABLE_NAME and
    // UPDATES.
    PERSIST_RESULT_FIELDS = new int[MonarchThriftServiceIntf.persist_result._Fields.values().length];
    PERSIST_ARGS_FIELDS = new int[MonarchThriftServiceIntf.persist_args._Fields.values().length];
    try {
      PERSIST_ARGS_FIELDS[MonarchThriftServiceIntf.persist_args._Fields.TABLE_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError ex) {
    }
    try {
      // This is the last write in the block. Once it completes, initialization is done, and this
      // class writes to none of the tables again.
      PERSIST_ARGS_FIELDS[MonarchThriftServiceIntf.persist_args._Fields.UPDATES.ordinal()] = 2;
    } catch (NoSuchFieldError ex) {
    }
  }
}
