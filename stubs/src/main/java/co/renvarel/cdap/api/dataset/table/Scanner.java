/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset.table;

import javax.annotation.Nullable;

/** Reads the rows of a scan one at a time. */
public interface Scanner {
  /** The next row, or null when there is none. */
  @Nullable
  Row next();

  void close();
}
