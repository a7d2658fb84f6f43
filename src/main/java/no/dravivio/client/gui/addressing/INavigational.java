package no.dravivio.client.gui.addressing;

/**
 * Something that can be navigated to: the source of an address in the navigation history
 * ({@link Address#setSource}), which is told to show the address again when the user goes back
 * or forward to it.
 */
public interface INavigational {

    /**
     * Shows the address.
     * @param address The address to show.
     */
    void setAddress(Address address);
}
