/* Stand-in for the dataset host's API, which no registry serves: see the README. */
package co.renvarel.cdap.common.conf;

/** The host's settings, read from JVM system properties. */
public class CConfiguration {

  public static CConfiguration create() {
    return new CConfiguration();
  }

  public String get(String name) {
    return System.getProperty(name);
  }
}
