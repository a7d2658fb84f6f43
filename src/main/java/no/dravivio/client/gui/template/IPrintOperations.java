package no.dravivio.client.gui.template;

/**
 * Printing of the contents of a window or plugin.
 * Used by {@link no.dravivio.client.gui.template.cmd.PrintAction}.
 */
public interface IPrintOperations {

    /**
     * Prints the contents.
     */
    void print();
}
