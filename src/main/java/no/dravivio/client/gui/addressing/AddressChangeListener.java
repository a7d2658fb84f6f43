package no.dravivio.client.gui.addressing;

import java.util.EventListener;

/**
 * Listens for changes of the current address.
 * @see AddressManager#addAddressChangeListener
 */
public interface AddressChangeListener extends EventListener {

    /**
     * Called after the current address changed.
     * @param event Holds the old and the new address.
     */
    void addressChanged(AddressChangeEvent event);
}
