package no.dravivio.client.gui.template;

/**
 * Navigation in the history of a window.
 * Used by {@link no.dravivio.client.gui.template.cmd.BackAction},
 * {@link no.dravivio.client.gui.template.cmd.ForwardAction} and
 * {@link no.dravivio.client.gui.template.cmd.HomeAction}.
 */
public interface INavigationOperations {

    /**
     * Goes back in history.
     */
    void back();

    /**
     * Goes forward in history.
     */
    void forward();

    /**
     * Goes to the home page.
     */
    void home();
}
