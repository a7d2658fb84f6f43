/*
 * AutoAck starts from a config container whose condition cannot be parsed. The test then swaps in
 * a valid condition and signals the update before sending an alarm, to show that the corrected
 * condition takes effect.
 */
package no.dravivio.bs.fm.apc.wm;

import static org.junit.Assert.assertTrue;

import no.dravivio.bs.fm.apc.ExeManager;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.SourceId;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;

import org.junit.Test;

/**
 * A condition corrected after a start with an unparsable one takes effect.
 */
public class AutoAckTest {

  @Test
  public void correctedConditionIsLoadedAfterBadStart() {
    final ConfigContainerImpl<Object> cc = new ConfigContainerImpl<Object>(new SourceId("autoack", "autoack", "xml"));
    // The missing closing parenthesis makes this condition unparsable.
    cc.add("condition", "(1 = 1");
    AutoAck ack = new AutoAck();
    ack.setExecutionManager(new ExeManager() {
      public ConfigContainer getConfiguration() {
        return cc;
      }
    });
    ack.onCircuitResolved();
    cc.remove("condition");
    cc.add("condition", "1 = 1");
    // Signals the change of the container, so AutoAck can read the corrected condition before the
    // alarm reaches it.
    cc.configUpdated(null);
    AlarmNotification alarm = new AlarmNotification(new MOID("Port", "1", new RID("ne1")), 1);
    ack.handleNotification(alarm, null);
    // The condition 1 = 1 holds for any alarm, so the alarm is acked only if the corrected
    // condition was loaded.
    assertTrue(alarm.getManagementInfo().isAcked());
  }
}
