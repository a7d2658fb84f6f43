package no.dravivio.client.gui.template;

/**
 * Document operations of a window.
 * Used by {@link no.dravivio.client.gui.template.cmd.NewAction}.
 */
public interface IDocumentOperations {

    /**
     * Creates a new, empty document.
     */
    void newaction();
}
