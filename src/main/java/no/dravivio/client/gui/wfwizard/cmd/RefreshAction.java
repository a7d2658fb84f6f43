package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wfwizard.ActivityItem;
import no.dravivio.client.gui.wfwizard.ActivityWizard;
import no.dravivio.client.gui.wfwizard.IActivityPage;
import no.dravivio.client.gui.wfwizard.WizardModel;

/**
 * An action that reloads the configuration of the current wizard page.
 **/

public class RefreshAction extends AxxAction {

    /**
     * Creates a new instance of class
     */
    public RefreshAction() {
        super(
                "Refresh",
                "Refresh",
                null,
                "Reloads the current configuration for this page",
                "F5",
                'R');
    }

    /**
     * Executes the action request
     */
    public AxxResult execute(AxxParam p) {
        // The item, the page and the model all come from the wizard's current position; the code
        // has no null checks, so it assumes a current item exists.
        ActivityWizard wizard = (ActivityWizard) appContext.get(ActivityWizard.class);
        WizardModel model = wizard.getModel();
        ActivityItem item = model.getCurrent();
        IActivityPage page = item.getPage();
        // The page reloads first, and then its cache flag is cleared. Re-selecting the same id
        // with true after that makes the model show the page again from fresh content rather than
        // a cached copy.
        page.refresh();
        page.setCached(false);
        model.setCurrentActivity(item.getId(), true);
        return OK;
    }
} // End of RefreshAction
