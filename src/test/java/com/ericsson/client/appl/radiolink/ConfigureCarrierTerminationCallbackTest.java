package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.ConfigureCarrierTerminationCallback;

import element.FormSession;

import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;

import org.junit.Test;

/**
 * ConfigureCarrierTerminationCallback with the near end's data copied to the far end: the duplex
 * frequency the far end gets is the near end's negated, and the near end keeps its own.
 */
public class ConfigureCarrierTerminationCallbackTest {
  @Test
  public void nearEndKeepsItsDuplexFrequencyWhenCopied() throws Exception {
    Attribute nearEnd = new Attribute("DuplexFreq", new AxxStepDouble(1008.0, -2000.0, 2000.0, 0.5));
    Method duplex = ConfigureCarrierTerminationCallback.class.getDeclaredMethod("GetDuplexAttribute", Attribute.class);
    duplex.setAccessible(true);
    Attribute farEnd = (Attribute) duplex.invoke(FormSession.allocate(ConfigureCarrierTerminationCallback.class), nearEnd);
    assertEquals(-1008.0, ((AxxStepDouble) farEnd.getValue()).doubleValue(), 0);
    assertEquals(1008.0, ((AxxStepDouble) nearEnd.getValue()).doubleValue(), 0);
  }
}
