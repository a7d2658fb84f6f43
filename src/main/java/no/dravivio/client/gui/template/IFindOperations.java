package no.dravivio.client.gui.template;

/**
 * Searching in the contents of a window.
 * Used by {@link no.dravivio.client.gui.template.cmd.FindAction} and
 * {@link no.dravivio.client.gui.template.cmd.ReplaceAction}.
 */
public interface IFindOperations {

    /**
     * Opens the dialog that searches for a text.
     */
    void openFindDialog();

    /**
     * Opens the dialog that searches for a text and replaces it.
     */
    void openReplaceDialog();
}
