package no.dravivio.client.appl.rl;

import static org.junit.Assert.assertTrue;

import no.dravivio.client.appl.rl.OpenMLEAAction.LaunchParam;
import no.dravivio.client.gui.action.AxxResult;

import org.junit.Test;

/**
 * OpenMLEAAction reports a launch whose lookups fail as an error.
 */
public class OpenMLEAActionTest {

  @Test(timeout = 20000)
  public void failedLookupIsReportedAsError() {
    LaunchParam param = new LaunchParam();
    param.moid.setValue("MOID[com.ericsson.mlne.im.app.rl.common.AlarmTerm,AlarmTerm:1,10.0.0.1]");

    // no management server is connected, so the terminal lookup fails
    AxxResult result = new OpenMLEAAction().execute(param);

    assertTrue(String.valueOf(result), result != null && result.isError());
  }
}
