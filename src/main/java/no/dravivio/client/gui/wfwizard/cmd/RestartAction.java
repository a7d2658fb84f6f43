package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.Run;
import no.dravivio.client.gui.wfwizard.ActivityWizard;
import no.dravivio.common.Env;

/**
 * An action that closes the wizard and starts it again from the main selection.
 **/

public class RestartAction extends AxxAction {

    private static final long serialVersionUID = -8553523794575100188L;

    /**
     * Creates a new instance of the class
     */
    public RestartAction() {
        super(
                "Restart",
                "<html><u>R</u>estart</html>",
                null,
                "Go back to main selection",
                "control R",
                ' ');
    }

    /**
     * Executes as action request.
     */
    public AxxResult execute(AxxParam p) {

        // The desktop window is cast to ActivityWizard, so this action assumes it runs inside an
        // ActivityWizard window.
        DesktopWindow d = appContext.getDesktopWindow();
        ActivityWizard aw = (ActivityWizard) d;
        // The application id is read before dispose(), because the window and its context are
        // released after that.
        String appId = appContext.getBaseContextId();

        d.dispose();

        Run.RunParam rp = new Run.RunParam();
        // The "restarted" flag in the run parameters tells the new instance that it was started
        // again rather than launched fresh.
        Env env = new Env();
        env.set("restarted", true);
        rp.setParams(env);

        // A null second argument starts the application by its id alone, using only the run
        // parameters.
        ApplicationManager.getInstance().runApplication(appId, null, rp);

        return OK;
    }
} // End of RestartAction
