package no.dravivio.client.gui.template;

/**
 * Clipboard operations on the selection of a window or plugin.
 * Used by {@link no.dravivio.client.gui.template.cmd.CutAction},
 * {@link no.dravivio.client.gui.template.cmd.CopyAction} and
 * {@link no.dravivio.client.gui.template.cmd.PasteAction}.
 */
public interface IClipboardOperations {

    /**
     * Copies the selection to the clipboard and removes it.
     */
    void cut();

    /**
     * Copies the selection to the clipboard.
     */
    void copy();

    /**
     * Inserts the contents of the clipboard.
     */
    void paste();
}
