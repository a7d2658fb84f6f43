/*
 * Opens a far-end web session for the IP address in the parameter's environment, by running a
 * `System.Execute` command with id web. Invalid addresses show an error dialog instead.
 */
package no.dravivio.client.appl.rl;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.im.common.IPAddress;

public class OpenFarEndPTAction extends AxxAction {

    private static final long serialVersionUID = -5280295241510450606L;

    private AxxParam param;

    public AxxParam getParamData() {
        // Creates an empty parameter on first call and reuses it on later calls.
        if (param == null) {
            param = new AxxParam();
        }
        return param;
    }

    public OpenFarEndPTAction() {
        super("OpenFarEndPT", "", "");
    }

    public AxxResult execute(AxxParam p) {
        String farEndIp = (String)p.getEnv().getObject("farEndIp");


        if (IPAddress.validate(farEndIp)) {

            // For address A, the command string is System.Execute(id:web,params:'A'). It runs with
            // a null context.
            String actionString = "System.Execute(id:web,params:'" + farEndIp + "')";
            CommandManager.getInstance().execute(actionString, null);
        } else {
            appContext.showMessageDialog("Invalid far end ip address, open failed.");
        }

        // OK is returned whether or not the address was valid.
        return OK;
    }
}
