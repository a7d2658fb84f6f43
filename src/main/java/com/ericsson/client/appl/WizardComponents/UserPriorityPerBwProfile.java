/*
 * Loads, checks and writes back the user-priority groups of one switch port, where each group maps
 * a set of user priorities to a bandwidth profile. get reads the port's trusted port setting and
 * its group table from the managed objects. create instead builds eight fresh groups. isValid
 * checks that the groups split 0..upMax with no gaps or overlaps. commitDo writes each group back
 * into the device row with the same group id, and getCommitFinishedInformation re-reads the
 * committed state for display.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;

/**
 * This class handles the groups for "user priority per bandwidth profile"
 * configuration.
 * 
 * 
 */
public class UserPriorityPerBwProfile extends AbstractDataComponent implements Iterable<UserPriorityPerBwProfile.Group> {
	private static final long serialVersionUID = 665046665508624557L;

	@Override
	public Iterator<Group> iterator() {
		return groups.iterator();
	}

	protected List<Group> groups;
	protected int switchPortNo;

	protected UserPriorityPerBwProfile(MOID moid, List<Group> groups, AxxEnum trustedPort) {
		super(moid, null, null, ConfigState.COMMITED);
		// The port number is the text after the last colon of the object id, so an id ending in
		// ":3" gives switchPortNo 3. A non-numeric suffix makes parseInt throw
		// NumberFormatException.
		String portNo = moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(":") + 1);
		switchPortNo = Integer.parseInt(portNo);
		this.moi = portNo;
		this.friendlyName = "User Priority Group for Switch Port " + this.moi;
		this.groups = groups;

		// Trusted port values 2, 4 and 7 allow user priorities 0..63, and any other value allows
		// 0..7. create uses the same table, so the two must be changed together.
		int trustedPortVal = trustedPort.value();
		upMax = 0;
		switch (trustedPortVal) {
		case 2:
		case 4:
		case 7:
			upMax = 63;
			break;
		default:
			upMax = 7;
		}
	}

	protected int upMax;

	/**
	 * Linear search by id; returns null when no group has that id.
	 */
	public Group getGroup(int groupId) {
		for (Group g : groups) {
			if (g.id == groupId) {
				return g;
			}
		}
		return null;
	}

	/**
	 * The set's size plus its first and last values prove it is exactly {0..upMax}, and totalSize
	 * equal to that count proves no priority sits in two groups. With upMax 7, groups {0-3} and
	 * {4-7} give 8, 8, 0 and 7, which is valid. Groups {0-4} and {4-7} give a totalSize of 9,
	 * which is invalid. The totalSize test runs first, so ts.last() is never reached on an empty
	 * set.
	 */
	@Override
	public boolean isValid() {
		SortedSet<Integer> ts = new TreeSet<Integer>();
		int totalSize = 0;
		for (Group g : groups) {
			Set<Integer> ups = g.getUserPriorities();
			totalSize += ups.size();
			ts.addAll(ups);
		}
		return (totalSize == upMax + 1 && ts.size() == upMax + 1 && ts.last().intValue() == upMax && ts.first().intValue() == 0);
	}

	/**
	 * Follows the port's QoS reference to its policing table. It then picks the row whose id
	 * suffix equals the port's suffix and follows that row to its user priority group table.
	 * Returns null when no policing row matches.
	 */
	protected static AxxMBTableMBean getGroupTable(MOID moid) throws Exception {
		// ConfigureQos
		MOID qos = ((AttRef) load(moid, "SwitchPortConfigureQoS")).getMoid();
		// PolicingTable
		MOID tableMoid = ((AttRef) load(qos,
				getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortPolicingTable"))).getMoid();
		AxxMBTableMBean policingTable = proxy(tableMoid);
		String pNo = moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(":") + 1);
		for (MOID row : policingTable.getRows()) {
			String rNo = row.getObjectId().getId().substring(row.getObjectId().getId().lastIndexOf(":") + 1);
			if (rNo.equals(pNo)) {
				MOID groupConfig = ((AttRef) load(row,
						getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupConfig"))).getMoid();
				MOID groupTableMoid = ((AttRef) load(groupConfig,
						getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupTable"))).getMoid();
				AxxMBTableMBean groupTable = proxy(groupTableMoid);
				return groupTable;
			}
		}
		return null;
	}

	/**
	 * Builds one Group per table row from its group id, its bandwidth profile enum value and its
	 * user priority string.
	 */
	protected static List<Group> loadGroups(MOID moid) throws Exception {
		List<Group> groups = new LinkedList<Group>();
		for (MOID row : getGroupTable(moid).getRows()) {
			Integer groupId = (Integer) load(row, "UserPriorityGroup");
			AxxEnum profileTarget = (AxxEnum) load(row, "BandwidthProfile");
			AxxString ups = (AxxString) load(row, "UserPriority");
			Group g = new Group(groupId, profileTarget.value());
			g.setUserPriorities(ups.value());
			groups.add(g);
		}
		return groups;

	}

	/**
	 * Reads the trusted port via SwitchPortsConfigAndStatus and then SwitchPortConfig_UNI, because
	 * upMax depends on it.
	 */
	static public UserPriorityPerBwProfile get(MOID moid) throws Exception {
		// read the trusted port setting from the port's UNI config
		MOID config = ((AttRef) load(moid, "SwitchPortsConfigAndStatus")).getMoid();
		MOID uni = ((AttRef) load(config, "SwitchPortConfig_UNI")).getMoid();

		AxxEnum trustedPort = (AxxEnum) load(uni, "TrustedPort");
		List<Group> groups = loadGroups(moid);
		return new UserPriorityPerBwProfile(moid, groups, trustedPort);
	}

	/**
	 * Adds the priority to each group with this id, but does not remove it from other groups, so
	 * isValid may fail afterwards.
	 */
	protected void addToGroup(int groupId, int userPriority) {
		for (Group g : groups) {
			if (g.id == groupId) {
				g.userPriorities.add(userPriority);
			}
		}
	}

	/**
	 * Creates groups 1..8, all on the default bandwidth profile. Every user priority goes into
	 * group 1, so a new instance passes isValid.
	 */
	static public UserPriorityPerBwProfile create(MOID moid, AxxEnum trustedPort, AxxEnum defaultBandwidthProfile) {
		List<Group> groups = new LinkedList<Group>();
		for (int groupNo = 1; groupNo <= 8; groupNo++) {
			Group g = new Group(groupNo, defaultBandwidthProfile.value());
			groups.add(g);
		}
		int trustedPortVal = trustedPort.value();
		int upMax = 0;
		switch (trustedPortVal) {
		case 2:
		case 4:
		case 7:
			upMax = 63;
			break;
		default:
			upMax = 7;
		};
		// Gives "0-7" or "0-63", which setUserPriorities parses into the full range.
		groups.get(0).setUserPriorities("0-" + upMax);
		return new UserPriorityPerBwProfile(moid, groups, trustedPort);
	}

	/**
	 * Only rows already in the device table are written; each row takes the profile and priorities
	 * of the in-memory group with the same id.
	 */
	@Override
	protected boolean commitDo() throws Exception {
		for (MOID row : getGroupTable(moid).getRows()) {
			Integer groupId = (Integer) load(row, "UserPriorityGroup");
			Group g = getGroup(groupId);
			save(row, "BandwidthProfile", g.getBandwidthProfileId());
			save(row, "UserPriority", new AxxString(g.getUserPrioritiesString()));
		}
		return true;
	}

	/**
	 * Matches the parsed profile index against id; returns "<Unknown>" when no profile matches.
	 */
	protected String getBwpName(int id) {
		for (BandwidthProfile bp : BandwidthProfile.getAll()) {
			if (Integer.valueOf(bp.getIndex()).intValue() == id) {
				return bp.getName();
			}
		}
		return "<Unknown>";
	}

	/**
	 * Reloads the groups from the device, so the table shows what was committed; any exception
	 * yields an empty string.
	 */
	@Override
	public String getCommitFinishedInformation() {
		String ret = null;
		try {
			FinishedInformationTable fit = new FinishedInformationTable("User Priority per Bandwidth Profile Groups");
			fit.setHeaders("Group", "Bandwidth Profile", "User priorities");
			for (Group g : get(moid)) {
				fit.add(g.getId(), getBwpName(g.getBandwidthProfileId()), g.getUserPrioritiesString());
			}
			ret = fit.toString();
		} catch (Exception e) {
			ret = "";
		}
		return ret;
	}

	@Override
	public String getSummaryData() {
		return null;
	}

	/**
	 * One user priority group; the priorities are held in a TreeSet, so they iterate in ascending
	 * order.
	 */
	public static class Group {
		int id;
		int bandwidthProfileId;
		Set<Integer> userPriorities;

		protected Group(int groupId, int bandwidthProfileId) {
			this.id = groupId;
			this.bandwidthProfileId = bandwidthProfileId;
			this.userPriorities = new TreeSet<Integer>();
		}

		public int getBandwidthProfileId() {
			return bandwidthProfileId;
		}

		public void setBandwidthProfileId(int bandwidthProfileId) {
			this.bandwidthProfileId = bandwidthProfileId;
		}

		public int getId() {
			return id;
		}

		/**
		 * Returns the live set, so changes to it change the group.
		 */
		public Set<Integer> getUserPriorities() {
			return userPriorities;
		}

		public void setUserPriorities(Set<Integer> ups) {
			userPriorities = ups;
		}

		/**
		 * An empty string clears the current set; any other string replaces the set with the
		 * parsed result.
		 */
		public void setUserPriorities(String ups) {
			if (ups.length() <= 0) {
				userPriorities.clear();
			} else {
				userPriorities = com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupTable.parse(ups, false);
			}
		}

		/**
		 * Copies the set in ascending order and turns the list into its string form.
		 */
		public String getUserPrioritiesString() {
			List<Integer> l = new LinkedList<Integer>();
			l.addAll(userPriorities);
			return com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupTable.translate(l);
		}

		public String toString() {
			return getUserPrioritiesString();
		}
	}

	@Override
	public String[] getTasks() {
		return null;
	}

	public String toString() {
		return groups.toString();
	}
}
