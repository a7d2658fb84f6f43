package no.dravivio.bs.fm.apc.wm;

import static org.junit.Assert.assertArrayEquals;

import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Arrays;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.security.NoPolicy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.security.MBeanPermission;

import org.junit.Test;

/**
 * The alarm iterator hands on only the alarms whose managed object class the caller may read.
 */
public class AlarmIteratorTest {

  @Test
  public void alarmOfUnreadableClassIsLeftOut() {
    AlarmNotification shown = new AlarmNotification(new MOID("Port", "1", new RID("ne1")), 1);
    AlarmNotification hidden = new AlarmNotification(new MOID("Hidden", "1", new RID("ne1")), 2);
    Policy old = Policy.getPolicy();
    // The access controller is chosen by the current profile, so one is set for the test.
    ServiceProfile current = ApplicationRunner.getCurrentProfile();
    ServiceStarter.create(new ServiceProfile("alarmtest"));
    Policy.setPolicy(new NoPolicy() {
      @Override
      public boolean implies(ProtectionDomain domain, Permission permission) {
        return !(permission instanceof MBeanPermission && permission.getName().equals("Hidden"));
      }
    });
    try {
      AlarmIterator it = new AlarmIterator(null, Arrays.asList(hidden, shown));
      assertArrayEquals(new Object[] { shown }, it.next_n(5));
    } finally {
      Policy.setPolicy(old);
      ServiceStarter.create(current);
    }
  }
}
