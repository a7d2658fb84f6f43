/*
 * Holds one network priority paired with one traffic class, each wrapped in an AxxEnum tagged with
 * its enum type name. The int setters change the value inside the held AxxEnum, so anyone holding
 * the object returned by the matching AxxEnum getter sees the new value. The AxxEnum setters
 * instead replace the reference.
 */
package com.ericsson.client.appl.WizardComponents;

import no.dravivio.common.val.AxxEnum;

public class UserDefinedNetworkPriorityRow {
	protected AxxEnum networkPriority;
	protected AxxEnum trafficClass;
	
	/**
	 * Wraps the plain ints as AxxEnums of types "NETWORK_PRIORITY" and "TRAFFIC_CLASS_CONSTRAINTS"
	 * and then delegates to the AxxEnum constructor.
	 */
	public UserDefinedNetworkPriorityRow(int networkPriority, int trafficClass) {
		this(new AxxEnum(networkPriority, "NETWORK_PRIORITY"), new AxxEnum(trafficClass, "TRAFFIC_CLASS_CONSTRAINTS"));
	}

	public UserDefinedNetworkPriorityRow(AxxEnum networkPriority, AxxEnum trafficClass) {
		this.networkPriority = networkPriority;
		this.trafficClass = trafficClass;
	}

	public int getNetworkPriority() {
		return networkPriority.value();
	}

	public AxxEnum getNetworkPriorityAxxEnum() {
		return this.networkPriority;
	}

	
	public void setNetworkPriority(int networkPriority) {
		this.networkPriority.setValue(networkPriority);
	}

	public void setNetworkPriority(AxxEnum networkPriority) {
		this.networkPriority = networkPriority;
	}


	public int getTrafficClass() {
		return trafficClass.value();
	}

	public AxxEnum getTrafficClassAxxEnum() {
		return this.trafficClass;
	}


	public void setTrafficClass(int trafficClass) {
		this.trafficClass.setValue(trafficClass);
	}

	public void setTrafficClass(AxxEnum trafficClass) {
		this.trafficClass = trafficClass;
	}
}
