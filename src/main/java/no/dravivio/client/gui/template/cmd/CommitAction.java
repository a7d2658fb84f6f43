/*
 * Save command bound to control S that asks the database handler registered in the application
 * context to save, and declares that handler as its plugin binding.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.lang.CommonConstants;

public class CommitAction extends AxxAction implements CommonConstants {
    public CommitAction() {
        super("Commit", "$SAVE", "Save.gif", "$SAVE_DESCR", "control S", "$SAVE_MNEMONIC");
    }

    public Class[] getPluginBindings() {
        // Names the single interface this action depends on, the same one execute looks up.
        return new Class[]{IDbOperations.class};
    }

    public AxxResult execute(AxxParam p) {
        IDbOperations app = (IDbOperations) appContext.get(IDbOperations.class);
        app.save();
        return AxxResult.OK;
    }

    /**
     * Carries nothing beyond the base parameter; execute does not read its parameter.
     */
    public static class CommitParam extends AxxParam {
    }
}
