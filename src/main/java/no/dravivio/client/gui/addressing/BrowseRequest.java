package no.dravivio.client.gui.addressing;

/**
 * A request to browse an address, handed to every {@link IAdressableResource} registered for the
 * scheme of the address.
 */
public class BrowseRequest {

    private Address address;

    /**
     * @param address The address to browse.
     */
    public BrowseRequest(Address address) {
        // The address is stored as given; this class makes no check for null.
        this.address = address;
    }

    /**
     * @return The address to browse.
     */
    public Address getAddress() {
        return address;
    }
}
