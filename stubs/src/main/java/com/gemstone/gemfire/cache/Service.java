/*
 * Stand-in for the plug-in interface of the host server that loads services into its process;
 * the gemfire-core release in use does not hold it.
 */
package com.gemstone.gemfire.cache;

import java.util.Properties;

/**
 * A service that the host server loads by class name and starts in its own process.
 */
public interface Service {

  /** Starts the service; true when it started. */
  boolean start();

  /** Stops the service; true when it stopped. */
  boolean shutdown();

  void setProperties(Properties properties);

  void setServiceName(String name);

  String getServiceName();
}
