package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;

/**
 * A class representing a real chassis.
 */
public class MLCN extends Chassis {
	private static final long serialVersionUID = -8275233227144124057L;

	/**
	 * Returned by getNoOfSlots; it is not used by the slot position lookup in Chassis.
	 */
	private static final long NO_OF_SLOTS = 2;

	private static final String LABEL = "MLCN";

	/**
	 * Constructor
	 * 
	 * @param info
	 */
	public MLCN(MBeanInfo info) {
		super(info);
	}

	/**
	 * Number of Slots
	 *
	 * @return long number of slots available
	 */
	public long getNoOfSlots() {
		return NO_OF_SLOTS;
	}

	/**
	 * Gets the Label of the MLCN
	 *
	 * @return String Label
	 */
	public String getLabel() {
		return LABEL;
	}

	/**
	 * SnmpResource user name
	 *
	 * @return String property of the snmp resource
	 */
	public String getUserName() {

		// The resource must be an SnmpResource whose properties are SnmpProperties, or these casts
		// throw ClassCastException.
		SnmpResource snmpResource = null;
		snmpResource = (SnmpResource) this.resource;
		SnmpProperties prop = (SnmpProperties) (Object) snmpResource.getProperties();

		return prop.getUser();
	}

}
