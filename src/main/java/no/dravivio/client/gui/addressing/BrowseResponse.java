package no.dravivio.client.gui.addressing;

/**
 * The answer of one {@link IAdressableResource} to a {@link BrowseRequest}.
 * Code 1 tells that the request was handled; {@link AddressManager} answers 4 when no resource is
 * registered for the scheme of the address.
 */
public class BrowseResponse {

    private int responseCode;

    /**
     * @param responseCode Response code, 1 when the request was handled.
     */
    public BrowseResponse(int responseCode) {
        // Any int is accepted. This class gives a meaning only to 1, handled, and 4, no resource
        // registered for the scheme.
        this.responseCode = responseCode;
    }

    /**
     * @return The response code, 1 when the request was handled.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
