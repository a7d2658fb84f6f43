package no.dravivio.client.gui;

import javax.swing.JRadioButtonMenuItem;

import no.dravivio.client.gui.addressing.Address;

/**
 * Radio button menu item standing for an address: it shows the label and
 * the icon of the address.
 */
public class AxxAddressRadioButtonMenuItem extends JRadioButtonMenuItem
{
	private static final long serialVersionUID = -4063003402651426001L;

	private Address address;

	/**
	 * Creates an item.
	 * @param address the address
	 */
	public AxxAddressRadioButtonMenuItem(Address address)
	{
		// An address without a label shows its toString text; the address must not be null.
		super(address.getLabel() != null ? address.getLabel() : address.toString(), address.getIcon());
		this.address = address;
	}

	/**
	 * Gets the address of the item.
	 * @return the address
	 */
	public Address getAddress()
	{
		return address;
	}
}
