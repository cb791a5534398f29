/*
 * Stand-in for the host server process: loads the Service class named on its command line,
 * starts it, and shuts it down when the process is stopped.
 */
package stubs.host;

import com.gemstone.gemfire.cache.Service;

public class ServiceHost {

  public static void main(String[] args) throws Exception {
    Service service = (Service) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    boolean started = service.start();
    System.out.println(service.getServiceName() + (started ? " started" : " did not start"));
    Runtime.getRuntime().addShutdownHook(new Thread(service::shutdown));
  }
}
