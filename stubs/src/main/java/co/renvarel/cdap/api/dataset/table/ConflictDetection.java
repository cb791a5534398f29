/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset.table;

/** The level at which concurrent changes to a table conflict. */
public enum ConflictDetection {
  NONE, ROW, COLUMN
}
