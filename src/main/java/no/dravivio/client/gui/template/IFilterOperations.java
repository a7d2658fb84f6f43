package no.dravivio.client.gui.template;

/**
 * Filtering of the contents of a window.
 * Used by {@link no.dravivio.client.gui.template.cmd.FilterAction}.
 */
public interface IFilterOperations {

    /**
     * Lets the user set the filter.
     */
    void filter();
}
