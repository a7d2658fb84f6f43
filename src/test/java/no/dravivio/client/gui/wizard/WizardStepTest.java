package no.dravivio.client.gui.wizard;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import no.dravivio.common.Env;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.resource.ResourceService;

import org.junit.Assume;
import org.junit.Test;

/**
 * The step a wizard shows in its title ("Step n of m") as the user goes through its pages.
 */
public class WizardStepTest {

  private static Wizard show(WizardPage... pages) {
    // The wizard opens a real window, so the test is skipped when there is no display.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // The profile is created only when none is current, so one that is already set stays in use.
    if (ApplicationRunner.getCurrentProfile() == null) {
      ServiceStarter.create(new ServiceProfile("wizardtest")); // a DesktopWindow's settings
    }
    if (!ResourceService.isCreated()) {
      ResourceService.create(); // a DesktopWindow's icons
    }
    Env.getInstance().remove("EQUIPMENT.MOID"); // no element: no address before the title
    // With EQUIPMENT.MOID removed, the title is "Wizard - Step n of m" with nothing in front of
    // it.
    Wizard wizard = new Wizard("Wizard", null, false);
    wizard.initUI();
    for (WizardPage page : pages) {
      wizard.addPage(page);
    }
    wizard.setVisible(true);
    return wizard;
  }

  private static void close(Wizard wizard) {
    ((Window) wizard.getFrame()).dispose(); // the frame only: no settings written to the home folder
  }

  @Test
  public void removingTheShownLastPageShowsThePageBefore() {
    WizardPage last = new WizardPage("Three", "");
    Wizard wizard = show(new WizardPage("One", ""), new WizardPage("Two", ""), last);
    try {
      // Two steps forward show page Three as step 3 of 3. Removing it must fall back to Two and
      // recount to 2 of 2.
      wizard.next();
      wizard.next();
      wizard.removePage(last);
      assertEquals("Wizard - Step 2 of 2", wizard.getTitle());
    } finally {
      close(wizard);
    }
  }

  @Test
  public void nextOnAPageThatStaysOnceKeepsTheStep() {
    WizardPage staysOnce = new WizardPage("One", "") {
      private boolean asked;

      // The first call keeps the page and the second moves on. The title then shows only one step
      // forward was taken.
      public int getNextPage() {
        if (asked) {
          return Wizard.NEXT_PAGE;
        }
        asked = true;
        return Wizard.SAME_PAGE; // e.g. the page's input is not valid yet
      }
    };
    Wizard wizard = show(staysOnce, new WizardPage("Two", ""));
    try {
      wizard.next();
      wizard.next();
      assertEquals("Wizard - Step 2 of 2", wizard.getTitle());
    } finally {
      close(wizard);
    }
  }
}
