package io.raltania.monarch.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Monarch settings, read from monarch.properties on the classpath. A JVM system property of the
 * same name wins over the file.
 */
public class MonarchConfiguration {
  private final Properties properties = new Properties();

  public static MonarchConfiguration create() {
    MonarchConfiguration conf = new MonarchConfiguration();
    // A missing monarch.properties gives a null stream, and load then throws NullPointerException
    // rather than UncheckedIOException.
    try (InputStream in = MonarchConfiguration.class.getResourceAsStream("/monarch.properties")) {
      conf.properties.load(in);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return conf;
  }

  public String get(String name) {
    return System.getProperty(name, properties.getProperty(name));
  }

  /** A missing name ends in a NullPointerException. */
  public int getInt(String name) {
    // Surrounding whitespace is allowed; a non-numeric value throws NumberFormatException.
    return Integer.parseInt(get(name).trim());
  }
}
