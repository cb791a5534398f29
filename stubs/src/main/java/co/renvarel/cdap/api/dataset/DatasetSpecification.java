/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.api.dataset;

import java.util.Map;

/** A dataset's name and properties. */
public final class DatasetSpecification {
  private final String name;
  private final Map<String, String> properties;

  public DatasetSpecification(String name, Map<String, String> properties) {
    this.name = name;
    this.properties = properties;
  }

  public String getName() {
    return name;
  }

  public String getProperty(String key) {
    return properties.get(key);
  }

  public String getProperty(String key, String defaultValue) {
    return properties.getOrDefault(key, defaultValue);
  }
}
