package no.dravivio.client.appl.rl;

import static org.junit.Assert.assertTrue;

import no.dravivio.client.appl.rl.OpenMsmAction.OpenMsmParam;
import no.dravivio.client.gui.action.AxxResult;

import org.junit.Test;

/**
 * OpenMsmAction reports a launch whose lookups fail as an error.
 */
public class OpenMsmActionTest {

  @Test(timeout = 20000)
  public void failedLookupIsReportedAsError() {
    OpenMsmParam param = new OpenMsmParam();
    param.moid.setValue("MOID[com.ericsson.mlne.im.app.rl.common.AlarmTerm,AlarmTerm:1,10.0.0.1]");

    // no management server is connected, so the far-end lookup fails
    AxxResult result = new OpenMsmAction().execute(param);

    assertTrue(String.valueOf(result), result != null && result.isError());
  }
}
