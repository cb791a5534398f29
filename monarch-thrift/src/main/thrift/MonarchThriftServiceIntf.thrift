namespace java io.raltania.monarch.thrift

service MonarchThriftServiceIntf {
  void persist(1: string tableName, 2: map<binary, map<binary, binary>> updates)
  void undo(1: string tableName, 2: map<binary, map<binary, binary>> updates)
  map<binary, binary> getPersisted(1: string tableName, 2: binary row, 3: list<binary> columns)
  map<binary, binary> getPersistedWithLimits(1: string tableName, 2: binary row,
      3: binary startColumn, 4: binary stopColumn, 5: i32 limit)
  list<binary> scanPersisted(1: string tableName, 2: binary startRow, 3: binary stopRow)
  void createTable(1: string tableName)
  bool checkAndPutStreamObject(1: string tableName, 2: binary row, 3: binary columnName,
      4: binary value, 5: binary oldValue)
  void putStreamRecord(1: string tableName, 2: binary row, 3: binary columnName, 4: binary value)
  void drop(1: string tableName)
  void truncate(1: string tableName)
  void upgrade(1: string tableName)
  void close(1: string tableName)
  void createStreamTable(1: string tableName)
  binary getStreamRecord(1: string tableName, 2: binary key)
  list<binary> scanStreamRecords(1: string tableName, 2: binary startRow, 3: binary stopRow)
  void batchPutStreamRecord(1: string tableName, 2: list<binary> keys, 3: binary value)
}
