/*
 * Registers two listeners on the shared ResourceNotificationHub and fires two events. The first
 * listener removes itself on its first event, so it should see only "a", while the second should
 * see both. A throwaway profile is made current while the events are fired, and the previous
 * profile is restored afterwards.
 */
package no.dravivio.common.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceStarter;

import org.junit.Test;

/**
 * A listener that removes itself while an event is delivered; the listener after it still gets
 * the event.
 */
public class ResourceNotificationHubTest {

  private static class Listener implements IResourceModificationListener {
    final List<String> seen = new ArrayList<String>();
    final boolean once;

    Listener(boolean once) {
      this.once = once;
    }

    public void resourceModified(ResourceModificationEvent ev) {
      seen.add(ev.getResourceName());
      if (once) {
        // The removal happens from inside delivery, which is the case under test: the hub must
        // still reach the listener after this one.
        ResourceNotificationHub.getInstance().removeResourceModificationListener(this);
      }
    }

    public int compareTo(Object o) {
      // Listeners are ordered by their identity hash codes.
      return System.identityHashCode(this) - System.identityHashCode(o);
    }
  }

  @Test
  public void listenerRemovingItselfDoesNotStopDelivery() {
    ResourceNotificationHub hub = ResourceNotificationHub.getInstance();
    Listener first = new Listener(true);
    Listener second = new Listener(false);
    // An event names the current profile, so one is set for the test.
    ServiceProfile current = ApplicationRunner.getCurrentProfile();
    // A profile named "hubtest" is made current so that fired events have a profile to name.
    ServiceStarter.create(new ServiceProfile("hubtest"));
    hub.addResourceModificationListener(first);
    hub.addResourceModificationListener(second);
    try {
      hub.fireResourceModified("a");
      hub.fireResourceModified("b");
    } finally {
      // Both listeners are removed in finally, even though the first removed itself, so a failure
      // cannot leave either registered on the shared hub.
      hub.removeResourceModificationListener(first);
      hub.removeResourceModificationListener(second);
      // The profile that was current before the test becomes current again.
      ServiceStarter.create(current);
    }
    // "[a]" shows that the first listener got nothing after removing itself; "[a, b]" shows that
    // the second still received "a" in that same delivery.
    assertEquals("[a]", first.seen.toString());
    assertEquals("[a, b]", second.seen.toString());
  }
}
