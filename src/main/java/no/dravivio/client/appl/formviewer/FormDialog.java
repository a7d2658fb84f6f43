/*
 * A non-modal form dialog on the desktop, set up from an Env. The apply button is hidden when
 * "apply" is false, which is its default-true value. The refresh button is hidden unless "refresh"
 * reads true, and an "address" string, if present, becomes the dialog's Address.
 */
package no.dravivio.client.appl.formviewer;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;

public class FormDialog extends no.dravivio.client.gui.forms.FormDialog implements IEnvParam {
    private static final String ADDRESS = "address";
    private static final String APPLY = "apply";
    private static final String REFRESH = "refresh";

    public FormDialog() {
        super("Form Dialog", Desktop.getInstance(), false);
    }

    /**
     * The dialog reports no parameters back.
     */
    public Env getParams(Env env) {
        return null;
    }

    public void setParams(Env env) {
        String addressText = env.getString(ADDRESS);
        if (!env.getBoolean(APPLY, true)) {
            getApplyButton().setVisible(false);
        }
        if (!env.getBoolean(REFRESH)) {
            getRefreshButton().setVisible(false);
        }
        if (addressText != null) {
            Address a = new Address(addressText);
            setAddress(a);
        }
    }
}
