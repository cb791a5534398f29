/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset;

import java.io.IOException;

/** Administers the storage of one dataset. */
public interface DatasetAdmin {
  boolean exists() throws IOException;

  void create() throws IOException;

  void drop() throws IOException;

  void truncate() throws IOException;

  void upgrade() throws IOException;

  void close() throws IOException;
}
