/*
 * New-document command that first runs an unsaved-changes check and creates the document only if
 * that check allows it. The check is a static method that the open and revert commands also call.
 * It reads the "changed" flag and the "Save" action from the context, then asks the user to save,
 * discard or cancel.
 */
package no.dravivio.client.gui.template.cmd;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IDocumentOperations;
import no.dravivio.client.lang.CommonConstants;

public class NewAction extends AxxAction implements CommonConstants {
    public NewAction() {
        super("New", "$NEW", "New.gif", "$NEW_DESCR", "control N", "$NEW_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        IDocumentOperations c = (IDocumentOperations) appContext.get(IDocumentOperations.class);
        // A false result means the user cancelled or the save failed, so the current document is
        // left untouched.
        if (hasChangedCheckWithSave(appContext)) {
            c.newaction();
        }
        return OK;
    }

    /**
     * Returns true when the caller may replace the document. If the "changed" value is absent or
     * false, it returns true with no dialog. If a "Save" action is registered, the user gets Yes,
     * No or Cancel, otherwise just Yes or No.
     */
    public static boolean hasChangedCheckWithSave(ApplicationContext appContext) {
        Boolean changed = (Boolean) appContext.get("changed");
        // The window title is used as the dialog title.
        String title = appContext.getDesktopWindow().getTitle();
        if (changed != null && changed.booleanValue()) {
            // The action is looked up by its id, so whether the three-way dialog is offered
            // depends on a "Save" action being registered.
            AxxAction saveAction = appContext.getAction("Save");
            if (saveAction != null) {
                int result = JOptionPane.showConfirmDialog(appContext.getComponent(),
                        "The document has changed.\nDo you want to save the changes?", title, JOptionPane.YES_NO_CANCEL_OPTION);
                // Closing the dialog returns CLOSED_OPTION, which is handled like Cancel.
                if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
                    return false;
                }
                else if (result == JOptionPane.YES_OPTION) {
                    // The caller only goes on when saving succeeded.
                    AxxResult saveResult = saveAction.execute(new SaveAction.SaveParam());
                    // A null result or any result other than OK counts as a failed save.
                    if (!OK.equals(saveResult)) {
                        return false;
                    }
                }
            }
            else {
                int result = JOptionPane.showConfirmDialog(appContext.getComponent(),
                        "The document has changed.\nAre you sure?", title, JOptionPane.YES_NO_OPTION);
                // Only an explicit Yes counts as agreement to discard.
                if (result != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }
        // Reached after No in the three-way dialog, for example, so answering No discards the
        // changes and lets the caller go on.
        return true;
    }
}
