package no.dravivio.client.appl.su;

import static org.junit.Assert.assertTrue;

import no.dravivio.client.appl.su.SendCommandAction.SendCommandParam;

import org.junit.Test;

/**
 * SendCommandAction reports an upgrade command it could not send as an error.
 */
public class SendCommandActionTest {

  @Test(timeout = 20000)
  public void unsentCommandIsReportedAsError() {
    SendCommandParam param = new SendCommandParam();
    param.moid.setValue("MOID[com.ericsson.mlne.im.common.software.SoftwareUpgrade,SoftwareUpgrade:1,1]");
    param.command.setValue("Start");

    // no management server is connected, so the set fails
    assertTrue(new SendCommandAction().execute(param).isError());
  }
}
