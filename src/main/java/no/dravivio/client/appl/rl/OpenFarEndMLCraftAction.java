/*
 * Opens the far-end node named by the farEndIp environment value, either as a web page in the
 * local browser or in a new craft instance. When openNodeGui is true, the web protocol is read
 * from the local equipment's ConfigureSecurity object and decides between http and https;
 * otherwise MiniLinkCraftStarter starts a craft for that address. An invalid address shows a
 * message dialog instead.
 */
package no.dravivio.client.appl.rl;

import com.ericsson.mlcraft.common.util.MiniLinkCraftStarter;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;

/**
 * Opens the far end node, either in the local web browser or in a new craft instance.
 * 
 */
public class OpenFarEndMLCraftAction extends AxxAction {
    /**
     * Http protocol
     */
    private static final int HTTP_PROTOCOL = 2;
    private static final long serialVersionUID = -5280295241510450606L;
    private AxxParam param;

    /**
     * Creates an empty parameter object on the first call and returns that same instance
     * afterwards.
     */
    public AxxParam getParamData() {
        if (this.param == null) {
            this.param = new AxxParam();
        }
        return this.param;
    }

    public OpenFarEndMLCraftAction() {
        super("OpenFarEndMLCraft", "", "");
    }

    public AxxResult execute(AxxParam param) {
        String farEndIp = (String) param.getEnv().getObject("farEndIp");
        String openNodeGui = (String) param.getEnv().getObject("openNodeGui");
        if (IPAddress.validate(farEndIp)) {
            // Boolean.parseBoolean ignores case and returns false for null, so a missing
            // openNodeGui value starts the craft.
            if (Boolean.parseBoolean(openNodeGui)) {
                MOID secrityMoid = new MOID(
                        "com.ericsson.mlcraft.im.common.security.ConfigureSecurity", "configureSecurity",
                        ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
                // Defaults to value 1, so if reading WebProtocol fails the URL uses https; only a
                // value equal to HTTP_PROTOCOL (2) gives http.
                AxxEnum protocolType = new AxxEnum(1);
                try {
                    protocolType = (AxxEnum) MgtUtil.getInstance().getAttribute(secrityMoid, "WebProtocol");
                } catch (Exception e) {
                }
                final String httpProtocol = protocolType.value() == HTTP_PROTOCOL ? "http://" : "https://";
                Util.openUrlWithLocalBrowser(httpProtocol + farEndIp, this.appContext);
            } else {
                MiniLinkCraftStarter.start(farEndIp, null, null);
            }
        } else {
            this.appContext.showMessageDialog("Invalid far end ip address, open failed.");
        }

        // OK is returned even when the address is invalid.
        return OK;
    }
}
