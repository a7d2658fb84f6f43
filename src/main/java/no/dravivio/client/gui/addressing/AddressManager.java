/*
 * Routes addresses to handlers registered per scheme and tracks the last opened address, from one
 * shared instance built when the class loads. registerAddressable keeps a list of handlers for
 * each scheme. process looks up that list by the address's protocol, passes one shared request to
 * each handler in registration order, and records the address as last opened only if every handler
 * answered with code 1. setCurrentAddress and setCurrentAnchor go through fireAddressChange, which
 * tells the listeners and then records the new address.
 */
package no.dravivio.client.gui.addressing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.common.Logger;

public class AddressManager {

	public static final String DEFAULT_SCHEME = "tree://";
	private ArrayList changeListeners;
	private Address lastOpenedAddress;
	private HashMap schemes;
	private static final AddressManager instance = new AddressManager();
	private Logger log;

	private AddressManager() {

		log = Logger.getLogger(AddressManager.class.getName());

		schemes = new HashMap();
		changeListeners = new ArrayList();


		// Both handlers go on the same scheme, so process on a "test" address returns two
		// responses, each with code 1.
		IAdressableResource tmnHandler = new IAdressableResource() {

			public BrowseResponse handleRequest(BrowseRequest request) {
				System.out.println("tmnHandler recieved a request");
				return new BrowseResponse(1);
			}

		};
		IAdressableResource tmnHandler2 = new IAdressableResource() {

			public BrowseResponse handleRequest(BrowseRequest request) {
				System.out.println("tmnHandler2 recieved a request");
				return new BrowseResponse(1);
			}

		};
		registerAddressable(tmnHandler, "test");
		registerAddressable(tmnHandler2, "test");
		log.debug("Created AdressManager");

	}

	public void fireAddressChange(Address oldAddress, Address newAddress) {
		Iterator i = changeListeners.iterator();
		AddressChangeEvent event = new AddressChangeEvent(oldAddress, newAddress);
		while (i.hasNext()) {
			((AddressChangeListener) i.next()).addressChanged(event);
		}
		// Set after the listeners run, so a listener that calls getLastOpenedAddress still sees
		// the previous address; the event carries both.
		lastOpenedAddress = newAddress;
	}

	public void addAddressChangeListener(AddressChangeListener listener) {
		changeListeners.add(listener);
	}

	/**
	 * Method registerAddressable.
	 * @param resource
	 * @param scheme
	 */
	public void registerAddressable(IAdressableResource resource, String scheme) {
		Object o = schemes.get(scheme);
		ArrayList resources;
		if (o != null) {
			resources = (ArrayList) o;
		} else {
			resources = new ArrayList();
			schemes.put(scheme, resources);
		}
		// Duplicates are not checked, so registering the same handler twice makes process call it
		// twice.
		resources.add(resource);
	}

	/**
	 * Method getInstance.
	 * @return AddressManager
	 */
	static public AddressManager getInstance() {
		return instance;
	}

	/**
	 * Method process.
	 * @param address
	 */
	public BrowseResponse[] process(Address address) {
		Object o;
		// An address with no protocol directly before "//" has a null protocol, which finds no
		// list unless one was registered under null; a scheme with no list gets one response with
		// code 4 and leaves lastOpenedAddress unchanged.
		if ((o = schemes.get(address.getProtocol())) == null) {
			BrowseResponse[] responses = new BrowseResponse[1];
			responses[0] = new BrowseResponse(4);
			return responses;
		}
		ArrayList resources = (ArrayList) o;
		BrowseRequest request = new BrowseRequest(address);
		int resourceCounter = resources.size();
		BrowseResponse[] responses = new BrowseResponse[resourceCounter];
		boolean allOK = true;
		for (int i = 0; i < resourceCounter; i++) {
			IAdressableResource res = (IAdressableResource) resources.get(i);
			responses[i] = res.handleRequest(request);
			// Any code other than 1 clears allOK, but the loop still calls the remaining handlers.
			if (!(responses[i].getResponseCode() == 1)) {
				allOK = false;
			}
		}
		if (allOK) {
			lastOpenedAddress = address;
		}
		return responses;
	}

	/**
	 * @return Returns the lastOpenedAddress.
	 */
	public Address getLastOpenedAddress() {
		return lastOpenedAddress;
	}

	public void setCurrentAddress(Address a) {
		fireAddressChange(lastOpenedAddress, a);
	}

	public void setCurrentAnchor(String anchor) {
		if (lastOpenedAddress != null && anchor != null && !anchor.equals("")) {
			setCurrentAddress(new Address(lastOpenedAddress.getProtocol(), lastOpenedAddress.getPath(), null, anchor));
		}	
	}
}
