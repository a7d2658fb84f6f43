package no.dravivio.client.gui.addressing;

/**
 * Something that can be told to show an address, such as a window or a panel.
 * An addressable may hand addresses on to another addressable set with
 * {@link #setAddressable}.
 */
public interface IAddressable {

    /**
     * Shows the address.
     * @param address The address to show.
     */
    void setAddress(Address address);

    /**
     * @return The address shown now, or null.
     */
    Address getAddress();

    /**
     * Handles the address in this object.
     * @param address The address to handle.
     * @return The address handled, or null.
     */
    Address handleAddress(Address address);

    /**
     * Sets the addressable that addresses are handed on to.
     * @param addressable The addressable, or null to handle addresses here.
     */
    void setAddressable(IAddressable addressable);

    /**
     * @return The addressable that addresses are handed on to, or null.
     */
    IAddressable getAddressable();
}
