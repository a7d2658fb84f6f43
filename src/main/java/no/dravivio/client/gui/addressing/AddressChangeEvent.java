package no.dravivio.client.gui.addressing;

import java.util.EventObject;

/**
 * Tells that the current address has changed; sent by the {@link AddressManager}.
 * The source of the event is the new address, or the old one when there is no new address.
 */
public class AddressChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Either address may be null, and the source falls back to the old address or the manager, so
     * read these fields rather than getSource.
     */
    private Address oldAddress;
    private Address newAddress;

    /**
     * @param oldAddress The address that was current, may be null.
     * @param newAddress The address that is current now, may be null.
     */
    public AddressChangeEvent(Address oldAddress, Address newAddress) {
        // EventObject does not take a null source, so the manager itself stands in when neither
        // address is given.
        super(newAddress != null ? (Object) newAddress
                : oldAddress != null ? (Object) oldAddress : AddressManager.getInstance());
        this.oldAddress = oldAddress;
        // Both addresses are kept exactly as given, so getNewAddress can be null even though the
        // source never is.
        this.newAddress = newAddress;
    }

    /**
     * @return The address that was current before the change.
     */
    public Address getOldAddress() {
        return oldAddress;
    }

    /**
     * @return The address that is current after the change.
     */
    public Address getNewAddress() {
        return newAddress;
    }
}
