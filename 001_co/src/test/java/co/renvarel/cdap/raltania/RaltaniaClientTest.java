package co.renvarel.cdap.raltania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import co.renvarel.cdap.common.conf.CConfiguration;

import java.net.ServerSocket;

import org.junit.Test;

public class RaltaniaClientTest {

  @Test
  public void missingOrUnreachableServerIsRefusedAndNotKept() throws Exception {
    System.clearProperty("raltania.server.address.port");
    RuntimeException e =
        assertThrows(RuntimeException.class, () -> RaltaniaClient.getInstance(CConfiguration.create()));
    assertEquals("Invalid Server Port Configuration", e.getMessage());

    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    System.setProperty("raltania.server.address.port", "localhost:" + port);
    assertThrows(RuntimeException.class, () -> RaltaniaClient.getInstance(CConfiguration.create()));
    try (ServerSocket server = new ServerSocket(port)) {
      assertTrue(RaltaniaClient.getInstance(CConfiguration.create()).getOutputProtocol().getTransport().isOpen());
    }
  }
}
