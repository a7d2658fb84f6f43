package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertTrue;

import no.dravivio.client.gui.action.AxxParam;

import org.junit.Test;

/**
 * ResetLagCounters reports a reset it could not make as an error.
 */
public class ResetLagCountersTest {

  @Test(timeout = 20000)
  public void failedResetIsReportedAsError() {
    ResetLagCounters action = new ResetLagCounters();
    action.getParamData().getVariableMap().put("LAG", "LAG:x");
    AxxParam params = new AxxParam();
    params.getVariableMap().put("rid", "1");

    assertTrue(action.execute(params).isError());
  }
}
