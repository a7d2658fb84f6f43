/*
 * Starts the craft tool against a far-end IP address taken from the parameter's environment,
 * showing an error dialog when the address fails validation.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.MiniLinkCraftStarter;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.im.common.IPAddress;

public class OpenFarEndMLCraftAction extends AxxAction {

    private static final long serialVersionUID = -5280295241510450606L;

    private AxxParam param;

    /**
     * Creates an empty parameter on first call and returns that same instance afterwards.
     */
    public AxxParam getParamData() {
        if (param == null) {
            param = new AxxParam();
        }
        return param;
    }

    public OpenFarEndMLCraftAction() {
        super("OpenFarEndMLCraft", "", "");
    }

    public AxxResult execute(AxxParam p) {
        // The address comes from the environment object "farEndIp", not from a parameter field.
        String farEndIp = (String)p.getEnv().getObject("farEndIp");

        if (IPAddress.validate(farEndIp)) {
        	MiniLinkCraftStarter.start(farEndIp, null, null);
        } else {
            appContext.showMessageDialog("Invalid far end ip address, open failed.");
        }



        // OK is returned both after a start and after the error dialog.
        return OK;
    }


}
