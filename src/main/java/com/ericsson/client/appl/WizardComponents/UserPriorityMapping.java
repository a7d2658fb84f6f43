package com.ericsson.client.appl.WizardComponents;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.common.val.AxxEnum;

/**
 * This class handles mapping between user priority and network priority.
 * 
 * This class is iterable over its {@link UserPriorityRow}'s.
 */
public class UserPriorityMapping implements Iterable<UserPriorityRow> {
	protected List<UserPriorityRow> rows = new LinkedList<UserPriorityRow>();

	protected AxxEnum trustedPort;

	public UserPriorityMapping() {
		setTrustedPort(new AxxEnum("TRUSTED_PORT_V2"));
	}

	public UserPriorityMapping(AxxEnum trustedPort) {
		setTrustedPort(trustedPort);
	}

	public void setNetworkPriority(int userPriority, int networkPriority) {
		// Grows the list up to userPriority + 1, so one row past the requested index is also
		// added.
		if (userPriority > rows.size() - 1) {
			for (int i = rows.size(); i <= userPriority + 1; i++) {
				// New rows get network priority i % 7, e.g. row 9 gets 2.
				rows.add(new UserPriorityRow(i, i % 7));
			}
		}
		rows.get(userPriority).setNetworkPriority(networkPriority);
	}

	/**
	 * Searches by the row's stored user priority rather than by list index; returns -1 when no row
	 * matches.
	 */
	public int getNetworkPriority(int userPriority) {
		for (UserPriorityRow up : rows) {
			if (up.getUserPriority().value() == userPriority) {
				return up.getNetworkPriority().value();
			}
		}
		return -1;
	}

	/**
	 * Changes the trusted port setting to new trustedPort setting.
	 * 
	 * In the UserPriorityMapping it only affects how many user priorities that is
	 * defined.
	 * 
	 * @param trustedPort
	 * 
	 */
	public void setTrustedPort(AxxEnum trustedPort) {
		// Skips the rebuild when the mode is unchanged, so rows edited by the user are kept.
		if (trustedPort.equals(this.trustedPort)) {
			return;
		}
		// highest user priority for the given trusted port mode
		int ups;
		switch (trustedPort.value()) {
		case 0x01:
			// Mode 0x01 defines no user priorities, so the loop below adds no rows.
			ups = -1;
			break;
		case 0x02:
		case 0x04:
			ups = 63;
			break;
		default:
			ups = 7;
		}

		rows.clear();
		for (int i = 0; i <= ups; i++) {
			// Spreads the user priorities evenly over network priorities 0-7, e.g. with 64 rows,
			// priority 20 maps to 20/64*8 = 2.
			UserPriorityRow upr = new UserPriorityRow(i, (int) (i / (ups + 1.0) * 8));
			rows.add(upr);
		}

		// Keeps a clone so later changes to the caller's AxxEnum cannot change the stored mode
		// behind the equals check above.
		this.trustedPort = (AxxEnum) trustedPort.clone();

	}

	@Override
	public Iterator<UserPriorityRow> iterator() {
		return rows.iterator();
	}

	public int size() {
		return rows.size();
	}

}
