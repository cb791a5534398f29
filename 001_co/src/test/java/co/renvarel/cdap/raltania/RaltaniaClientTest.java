package co.renvarel.cdap.raltania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import co.renvarel.cdap.common.conf.CConfiguration;

import org.junit.Test;

public class RaltaniaClientTest {

  @Test
  public void missingServerAddressIsRefused() {
    System.clearProperty("raltania.server.address.port");
    RuntimeException e =
        assertThrows(RuntimeException.class, () -> RaltaniaClient.getInstance(CConfiguration.create()));
    assertEquals("Invalid Server Port Configuration", e.getMessage());
  }
}
