package no.dravivio.client.gui.addressing;

import no.dravivio.client.gui.ApplicationContext;

/**
 * Checks an address before it is opened.
 */
public interface IAddressValidator {

    /**
     * Validates the address.
     * @param appContext The context of the application that opens the address.
     * @param address The address to open.
     * @return The address to open, possibly another one, or null when it must not be opened.
     */
    Address validateAddress(ApplicationContext appContext, Address address);
}
