package com.ericsson.client.appl.WizardComponents;

import no.dravivio.common.val.AxxEnum;

/**
 * This class handles the content of 1 row in the "user priority per network
 * priority" page in the wizard.
 * 
 * 
 */
public class UserPriorityRow {
	/**
	 * Both values are cloned on the way in and out, so callers cannot change a row through a
	 * returned or passed AxxEnum.
	 */
	protected AxxEnum userPriority;
	protected AxxEnum networkPriority;

	public AxxEnum getNetworkPriority() {
		return (AxxEnum) networkPriority.clone();
	}

	public void setNetworkPriority(AxxEnum networkPriority) {
		this.networkPriority = (AxxEnum) networkPriority.clone();
	}

	/**
	 * Unlike the AxxEnum setter, this changes the held instance in place.
	 */
	public void setNetworkPriority(int networkPriority) {
		this.networkPriority.setValue(networkPriority);
	}

	public AxxEnum getUserPriority() {
		return (AxxEnum) userPriority.clone();
	}

	public UserPriorityRow(int userPriority, int networkPriority) {
		this.userPriority = new AxxEnum(userPriority, "DEFAULT_USER_PRIORITY");
		this.networkPriority = new AxxEnum(networkPriority, "NETWORK_PRIORITY");
	}
}
