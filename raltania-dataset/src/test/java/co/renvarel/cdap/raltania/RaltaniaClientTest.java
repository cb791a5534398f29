/*
 * Checks that RaltaniaClient.getInstance refuses a missing port setting and an unreachable server,
 * then succeeds on the same configuration once something listens, so a failed attempt is not kept.
 */
package co.renvarel.cdap.raltania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import co.cask.cdap.common.conf.CConfiguration;

import java.net.ServerSocket;

import org.junit.Test;

public class RaltaniaClientTest {

  @Test
  public void missingOrUnreachableServerIsRefusedAndNotKept() throws Exception {
    CConfiguration cConf = CConfiguration.create();
    cConf.unset("raltania.server.address.port");
    RuntimeException e = assertThrows(RuntimeException.class, () -> RaltaniaClient.getInstance(cConf));
    assertEquals("Invalid Server Port Configuration", e.getMessage());

    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // The setting holds host and port together, as host:port.
    cConf.set("raltania.server.address.port", "localhost:" + port);
    assertThrows(RuntimeException.class, () -> RaltaniaClient.getInstance(cConf));
    // A plain ServerSocket accepts the connection, which is enough for the client transport to
    // open.
    try (ServerSocket server = new ServerSocket(port)) {
      assertTrue(RaltaniaClient.getInstance(cConf).getOutputProtocol().getTransport().isOpen());
    }
  }
}
