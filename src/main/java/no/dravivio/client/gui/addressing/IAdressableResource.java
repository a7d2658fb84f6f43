package no.dravivio.client.gui.addressing;

/**
 * A resource that handles the addresses of one scheme.
 * @see AddressManager#registerAddressable
 */
public interface IAdressableResource {

    /**
     * Handles a request for an address of the scheme this resource is registered for.
     * @param request The request.
     * @return The response, code 1 when handled.
     */
    BrowseResponse handleRequest(BrowseRequest request);
}
