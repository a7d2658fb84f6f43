package no.dravivio.client.gui.template;

/**
 * Operations of windows and plugins whose contents can be fetched again.
 * Used by {@link no.dravivio.client.gui.template.cmd.RefreshAction} and
 * {@link no.dravivio.client.gui.template.cmd.StopAction}.
 */
public interface IRefreshOperations {

    /**
     * Fetches the contents again.
     */
    void refresh();

    /**
     * Stops a refresh in progress.
     */
    void stop();
}
