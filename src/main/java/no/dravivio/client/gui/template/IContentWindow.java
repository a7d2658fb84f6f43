package no.dravivio.client.gui.template;

/**
 * A window with a contents pane beside its main panel.
 * Used by {@link no.dravivio.client.gui.template.cmd.ToggleContentAction}.
 */
public interface IContentWindow {

    /**
     * Shows or hides the contents pane, as its menu item tells.
     */
    void toggleContents();
}
