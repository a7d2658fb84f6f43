package no.dravivio.client.gui.action;

/**
 * Listener for changes of the objects held by an ApplicationContext, see
 * ApplicationContext.addContextChangeListener.
 */
public interface IContextChangeListener {

    /**
     * Called when an object that the listener has shown interest in is added,
     * updated, activated or deactivated.
     *
     * @param e the change
     */
    void contextChanged(ContextChangeEvent e);
}
