/*
 * Runs an Apache Thrift RPC server inside a GemFire cache member, as a cache Service. start()
 * joins the running cache or creates one and reads the port and bind address from
 * MonarchConfiguration. It then builds a threaded-selector server by reflection and hands the
 * blocking serve() loop to a background thread, so start returns at once. shutdown() relies on the
 * server and executor that start() created.
 */
package io.raltania.monarch.thrift;

import com.gemstone.gemfire.LogWriter;
import com.gemstone.gemfire.cache.Cache;
import com.gemstone.gemfire.cache.CacheFactory;
import com.gemstone.gemfire.cache.Service;
import com.gemstone.gemfire.internal.cache.GemFireCacheImpl;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.raltania.monarch.common.MonarchConfiguration;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.server.AbstractNonblockingServer;
import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.layered.TFastFramedTransport;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TNonblockingServerTransport;

/**
 * <p>
 * Thrift Service implementation for Monarch.
 */
public class MonarchThriftService implements Service {
  /**
   * Static, but assigned from the cache's logger in startGeode, so it stays null until start() has
   * run.
   */
  private static LogWriter logger;
  private MonarchConfiguration mConf;


  private Cache cache = null;
  private String serviceName = null;
  private TServer server;
  private ExecutorService servingExecutor;

  public MonarchThriftService() {
    this.serviceName = "Monarch Thrift Service";
    this.mConf = MonarchConfiguration.create();
  }

  private void startGeode() {
    cache = GemFireCacheImpl.getInstance();
    if (cache == null) {
      CacheFactory cacheFactory = new CacheFactory();
      this.cache = cacheFactory.create();
    }
    this.logger = this.cache.getLogger();
  }

  @Override
  public boolean start() {
    // Must come first: it sets the logger used by the error paths below and the cache that
    // populateServerParams gives the handler.
    startGeode();

    int bindPort = 0;
    // A NullPointerException from the lookup is treated as the port property being absent.
    try {
      bindPort = mConf.getInt("raltania.monarch.thrift.service.port");
    } catch (NullPointerException npe) {
      logger.info("Could not read Property raltania.monarch.thrift.service.port");
      throw new RuntimeException(npe);
    }

    // Port 0 is rejected instead of letting the socket bind to any free port.
    if (bindPort == 0) {
      throw new RuntimeException("Monarch Thrift Service Port not defined or defined as 0");
    }

    String bindAddress = mConf.get("raltania.monarch.thrift.bind.address");

    if (bindAddress == null){
      logger.info("Could not read Property raltania.monarch.thrift.bind.address");
      throw new RuntimeException("Monarch Thrift Service Bind Address not defined");
    }
    // Trimmed so an address of only whitespace is rejected like a missing one.
    bindAddress = bindAddress.trim();
    if (bindAddress.equals("")) {
      throw new RuntimeException("Monarch Thrift Service Bind Address not defined");
    }


    server =
        getTThreadedSelectorServer(bindAddress,
                                   bindPort,
                                   0);


    // One thread is enough because serve() blocks for the server's whole life; running it here
    // keeps start() from blocking.
    servingExecutor = Executors.newSingleThreadExecutor(
            new ThreadFactoryBuilder().setNameFormat("Monarch Thrift Server").build());

    servingExecutor.submit(new Runnable() {
      @Override
      public void run() {
        server.serve();
      }
    });
    return true;
  }

  /**
   * Clients must use the same compact protocol and framed transport.
   */
  private void populateServerParams(TServer.AbstractServerArgs args) {
    args.protocolFactory(new TCompactProtocol.Factory());
    args.transportFactory(new TFastFramedTransport.Factory());
    args.processor(new MonarchThriftServiceIntf.Processor<MonarchThriftServiceIntfHandler>(new MonarchThriftServiceIntfHandler(this.cache)));
  }

  /**
   * Returns null when the TThreadedSelectorServer class cannot be loaded and wraps any other
   * failure in a RuntimeException; it also stores the server in this.server.
   */
  private TServer getTThreadedSelectorServer(String bindAddress, int port, int maxThreads) {
    try {
      Class<?> serverClass = Class.forName(
              "org.apache.thrift.server.TThreadedSelectorServer");
      Class<?> argsClass = Class.forName(
              "org.apache.thrift.server.TThreadedSelectorServer$Args");

      TNonblockingServerSocket socket = new TNonblockingServerSocket(new InetSocketAddress(bindAddress, port));

      ThreadFactory threadFactory =
              new ThreadFactoryBuilder().setNameFormat("Flume Thrift IPC Thread %d").build();
      ExecutorService sourceService;
      // A maxThreads of 0, which start() passes, gives a cached pool that grows with load; a
      // positive value caps the invocation threads.
      if (maxThreads == 0) {
        sourceService = Executors.newCachedThreadPool(threadFactory);
      } else {
        sourceService = Executors.newFixedThreadPool(maxThreads, threadFactory);
      }
      TServer.AbstractServerArgs args = (AbstractNonblockingServer.AbstractNonblockingServerArgs) argsClass
              .getConstructor(TNonblockingServerTransport.class).newInstance(socket);
      Method m = argsClass.getDeclaredMethod("executorService", ExecutorService.class);
      m.invoke(args, sourceService);

      populateServerParams(args);

      this.server = (TServer) serverClass.getConstructor(argsClass).newInstance(args);
    } catch (ClassNotFoundException e) {
      return null;
    } catch (Throwable ex) {
      throw new RuntimeException("Cannot start Thrift Server.", ex);
    }
    return this.server;
  }

  @Override
  public boolean shutdown() {
    // Stopping the server lets serve() return, so the serving thread can end.
    server.stop();
    servingExecutor.shutdown();
    return true;
  }

  @Override
  public void setProperties(Properties properties) {

  }

  @Override
  public void setServiceName(String name) {
    this.serviceName = name;
  }

  @Override
  public String getServiceName() {
    return this.serviceName;
  }
}
