package com.ericsson.client.appl.WizardComponents;

import java.util.LinkedList;
import java.util.List;

/**
 * Representing a connection
 */
public abstract class AbstractConnection extends AbstractOverviewComponent {

	private static final long serialVersionUID = 3736524186487231502L;

	/**
	 * Empty protected constructor
	 */
	protected AbstractConnection() {}

	/**
	 * @return all connections in the netbox
	 */
	public static List<? extends AbstractConnection> getAll() {
		// Layer 1 connections come before layer 2 connections in the returned list.
		List<AbstractConnection> list = new LinkedList<AbstractConnection>();
		list.addAll( Layer1Connection.getAll() );
		list.addAll( Layer2Connection.getAll() );
		return list;
	}

	@Override
	public Overviewable getParent() {
		// Connections are top-level overview items and have no parent.
		return null;
	}

	/**
	 * @param interfaceConnection
	 * @return true if 'this' is connected to 'interfaceConnection'
	 */
	public abstract boolean connectedToThis(AbstractInterfaceConnection interfaceConnection);
}
