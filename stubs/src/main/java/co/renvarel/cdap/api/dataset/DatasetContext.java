/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset;

/** The namespace a dataset lives in. */
public final class DatasetContext {
  private final String namespaceId;

  public DatasetContext(String namespaceId) {
    this.namespaceId = namespaceId;
  }

  public String getNamespaceId() {
    return namespaceId;
  }
}
