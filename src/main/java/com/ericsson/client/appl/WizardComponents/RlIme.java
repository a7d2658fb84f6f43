/*
 * Models an RL-IME as a set of radio links plus bonding (segmentation) settings read from its
 * status-and-config object. getAll discovers RL-IMEs on the management server, and createFromMoid
 * builds each one from its attributes and assigned links. A commit first saves every radio link
 * with Notifications set to 2 and then pauses. It then enables bonding when needed and reconciles
 * the node's link connection table with the wanted links. Capacity and buffer limits come from the
 * node only for variant 4 and above. The summary and commit-finished texts are built from the
 * links and live attribute reads.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class RlIme extends Ime<RadioLink> {

	private static final long serialVersionUID = -6153188856415431062L;
	/**
	 * Variants at or above this value take their capacity and buffer limits from the node; lower
	 * variants use fixed limits.
	 */
	private static final int VARIANT_IGE = 4;

	private boolean isBondingEnabled;
	/**
	 * Read by saveRadioLinkAssociations: segmentation is switched on only when bonding is wanted
	 * now and this flag is false.
	 */
	private boolean wasBondingEnabled;
	private boolean isBondingSupported;
	private int rlImeVariant;

	/**
	 * Max capacity already held by this RL-IME's links at construction, or 0 with no links. It is
	 * added back to the group's free capacity, because that capacity would be released by a
	 * reconfiguration.
	 */
	private double capacityBeforeMbps;

	private static final String SAVE_RADIO_LINKS = "Saving Radio Links";
	private static final String SAVE_BONDING = "Saving Radio Link Bonding ";
	private static final String SAVE_RADIO_LINK_TO_RL_IME = "Adding Radio Links to RL-IME";
	private static final String STR_UNABLE_TO_FETCH_ATTRIBUTE = "Unable to fetch attribute: ";

	/**
	 * Built from the status-and-config MOID and its MaxSupportedCapacity attribute; read only by
	 * getLimitBufferMbps and only for variants of 4 or above.
	 */
	private Lazy<Integer> bufferLimitMbps;

	@Override
	protected String getXsName() {
		return "Radio Link";
	}

	/**
	 * The links are handed to the superclass first, so getCurrentMaxCapacityMbps can sum them. An
	 * RL-IME without links is marked FAULTY.
	 */
	private RlIme(final MOID id, final MOID config, final String moi, final String mocmoi, final boolean isBondingSupported, final boolean isBondingEnabled, final int maxNoOfLinks,
			final List<RadioLink> rls, final int rlImeVariant) {
		super(id, moi, mocmoi, rls, maxNoOfLinks);
		this.isBondingSupported = isBondingSupported;
		this.isBondingEnabled = isBondingEnabled;
		this.rlImeVariant = rlImeVariant;
		capacityBeforeMbps = getCurrentMaxCapacityMbps();

		bufferLimitMbps = new LazyAttribute<Integer>(config, "MaxSupportedCapacity");

		if (!rls.isEmpty()) {
			currentState = ConfigState.COMMITED;
		} else {
			currentState = ConfigState.FAULTY;
			capacityBeforeMbps = 0;
		}
	}

	public int getVariant() {
		return rlImeVariant;
	}

	/**
	 * Returns the remaining capacity that is available on the RL-IME. </br>
	 * 
	 * @return remaining capacity which is free + the capacity for the current
	 *         config (ie already assigned)
	 */
	public double getLimitResourcesMbps() {
		// Example: group free capacity 100 and capacityBeforeMbps 40 give 140. Lower variants
		// return Double.MAX_VALUE, so any capacity request passes this check.
		double maxCapacity;
		if (isTafLimitsSupported()) {
			final double capacityAvailable = RlImeResourceGroup.getGroup(moid).getFreeCapacityMbps() + capacityBeforeMbps;
			maxCapacity = capacityAvailable;
		} else {
			maxCapacity = Double.MAX_VALUE;

		}
		return maxCapacity;
	}

	/**
	 * Returns the available buffer for this RL_IME
	 */
	public double getLimitBufferMbps() {
		// Lower variants always report 830 instead of reading the node attribute.
		return isTafLimitsSupported() ? bufferLimitMbps.get().intValue() : 830;
	}

	/**
	 * Whether the limits are handled by the TAF for this RL_IME variant
	 */
	public boolean isTafLimitsSupported() {
		return rlImeVariant >= VARIANT_IGE;
	}

	public void addRadioLink(final RadioLink radioLink) {
		super.addX(radioLink);
	}

	public void removeRadioLink(final RadioLink radioLink) {
		super.removeX(radioLink);
	}

	public List<RadioLink> getRadioLinks() {
		return super.getXs();
	}

	public boolean containsRadioLink(final String moi) {
		return super.containsX(moi);
	}

	public void setRadioLinks(final List<RadioLink> radioLinks) {
		super.setXs(radioLinks);
	}

	public boolean hasRadioLinks() {
		return super.hasXs();
	}

	public int getMaxNumberOfLinks() {
		return super.getMaxNumberOfX();
	}

	public int getRlImeVariant() {
		return rlImeVariant;
	}

	/**
	 * Sums each link's max capacity; with adaptive links this can exceed getCurrentCapacityMbps.
	 */
	public double getCurrentMaxCapacityMbps() {
		if (getRadioLinks().isEmpty()) {
			return 0;
		}
		double totalCapacity = 0;
		for (RadioLink rl : getRadioLinks()) {
			totalCapacity += rl.getCurrentMaxCapacityMbps();
		}
		return totalCapacity;
	}

	/**
	 * Uses the current (non-adaptive) sum as the minimum.
	 */
	public double getCurrentMinCapacityMbps() {
		return getCurrentCapacityMbps();
	}

	public double getCurrentCapacityMbps() {
		if (getRadioLinks().size() <= 0) {
			return 0;
		}
		double totalCapacity = 0;
		for (RadioLink rl : getRadioLinks()) {
			totalCapacity += rl.getCurrentCapacityMbps();
		}
		return totalCapacity;
	}

	public boolean wasBondingEnabled() {
		return wasBondingEnabled;
	}

	public boolean isBondingEnabled() {
		return isBondingEnabled;
	}

	public void setBondingEnabled(final boolean isBondingEnabled) {
		this.isBondingEnabled = isBondingEnabled;
		memberChanged();
	}

	public boolean isBondingSupported() {
		return isBondingSupported;
	}

	/**
	 * Labels in commit order; the same strings tag the progress events sent by commitDo,
	 * commitRlIme and saveRadioLinkAssociations.
	 */
	@Override
	public String[] getTasks() {
		return new String[] { SAVE_RADIO_LINKS, SAVE_BONDING, SAVE_RADIO_LINK_TO_RL_IME };
	}

	@Override
	protected boolean commitDo() throws Exception {
		// Notifications are set to 2 while the links are saved and back to 1 after the pause
		// below, also when saving the links fails.
		save(moid, "Notifications", 2);
		try {

		// task 1
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_RADIO_LINKS, 0.0));
		// Progress after link i (0-based) of n is (i+1)/n. With 3 links that gives 0.33, 0.67 and
		// 1.0.
		final List<RadioLink> radioLinks = getRadioLinks();
		for (final RadioLink rl : radioLinks) {
			if (!commitOther(rl)) {
				// The first link that fails stops the commit. The finally block still restores
				// Notifications, and commitRlIme is not reached.
				return false;
			}

			final double perc = (radioLinks.indexOf(rl) + 1d) / radioLinks.size();
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_RADIO_LINKS, perc));
		}

		// Give the node time before continuing
		try {
			// An interrupt during this pause aborts the commit; notifications are still set back
			// to 1.
			Thread.sleep(5000);
		} catch (final InterruptedException e) {
			Logger.getLogger().warn(e);
			return false;
		}

		} finally {
			save(moid, "Notifications", 1);
		}

		// Bonding and table changes are sent only after all links saved and the pause completed.
		return commitRlIme();
	}

	private boolean commitRlIme() {
		try {
			// task 2
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_BONDING, 0.0));
			// More than one link forces bonding on. With zero or one link the current flag is
			// kept. Any exception below is logged and turned into false.
			if (getRadioLinks().size() > 1)
				isBondingEnabled = true;
			saveRadioLinkAssociations();
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_BONDING, 1.0));

			return true;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			return false;
		}
	}

	/**
	 * Get the Connection table for the RLIME. This is a table with all links
	 * that are connected to a RLIME.
	 * 
	 * @param parentMoid
	 * @return the connection table for the parent moid
	 */
	private AxxMBTableMBean getServiceConnectionTable(final MOID parentMoid) {

		// Get the ObjectName of the ServiceConnectionTable
		final MgtUtil mu = MgtUtil.getInstance();
		final ManagementServer ms = mu.getMgtService();
		AxxMBTableMBean serviceConnectionTable = null;

		// Returns null when RLIMELinkConnectionTable is not a TableRef or when one of the caught
		// errors is logged.
		TableRef tr = null;
		try {
			final Object o = ms.getAttribute(parentMoid, "RLIMELinkConnectionTable");
			if (o instanceof TableRef) {
				tr = (TableRef) o;
				serviceConnectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), ms);
			}
		} catch (MBeanException e) {
			log.error("Could not get ServiceConnectionTable", e);
		} catch (OperationException e) {
			log.error("Could not get ServiceConnectionTable", e);
		} catch (ClassNotFoundException e) {
			log.error("Could not get ServiceConnectionTable", e);
		}

		return serviceConnectionTable;
	}

	/**
	 * Get the RL-IME index, i.e. the part after the last dot of the connection
	 * service
	 */
	private String extractRlImeIndex(final String connectionService) {
		// Example: "a.b.3" gives "3". With no dot, lastIndexOf gives -1, so the whole string is
		// returned.
		final int idxStopPos = connectionService.lastIndexOf(".") + 1;
		final String indexString = connectionService.substring(idxStopPos);
		return indexString;
	}

	@SuppressWarnings("rawtypes")
	private void saveRadioLinkAssociations() throws OperationException, MBeanException {

		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_RADIO_LINK_TO_RL_IME, 0.0));

		final String thisRlImeIndex = Util.getIndexString(moid);
		AxxIterator<?> it;

		final AxxMBTableMBean sct = getServiceConnectionTable(moid);

		// Each row gives the RL-IME reference, the radio link moi and the connection status;
		// OperStatus value 1 counts as connected.
		final String[] fields = { "ImGroupIndx", "IfNamePacketLink", "OperStatus" };

		final List<MoAttributeList> removedEntries = new LinkedList<MoAttributeList>();
		final List<MoAttributeList> deleteEntries = new LinkedList<MoAttributeList>();
		final List<MoAttributeList> addEntries = new LinkedList<MoAttributeList>();

		// The end list
		final List<RadioLink> assigned = new LinkedList<RadioLink>();

		it = sct.getRowIterator(fields);

		while (it.hasNext()) {
			final Object[] o = it.next_n(1);
			if (o.length <= 0) {
				continue;
			}
			final MoAttributeList list = (MoAttributeList) o[0];
			final boolean isConnected = ((AxxEnum) list.getValue("OperStatus")).value() == 1;
			final String rlMoi = list.getAttribute("IfNamePacketLink").getValue().toString();
			String rlImeIndex = list.getAttribute("ImGroupIndx").getValue().toString();
			rlImeIndex = extractRlImeIndex(rlImeIndex);
			final long rowIndex = Util.getIndex(list.getMOID().getObjectId());
			// For this RL-IME's rows: connected links go to assigned. A connected link no longer
			// wanted gets a Command 2 entry. A wanted link that is not connected gets a Command 1
			// entry. Wanted links that are connected and already wanted need no row.
			if (rlImeIndex.equals(thisRlImeIndex)) {
				final boolean containsRl = containsRadioLink(rlMoi);
				if (isConnected) {
					assigned.add(RadioLink.getByMoi(rlMoi));
				}
				if (!containsRl && isConnected) {
					final MoAttributeList delEntry = new MoAttributeList(RadioLink.createImLinkEntry(rowIndex, moid));
					delEntry.add(new Attribute("Command", 2));
					deleteEntries.add(delEntry);
				} else if (containsRl && !isConnected) {
					final MoAttributeList addEntry = new MoAttributeList(RadioLink.createImLinkEntry(rowIndex, moid));
					addEntry.add(new Attribute("Command", 1));
					addEntries.add(addEntry);
				}
			} else {
				// Rows belonging to another RL-IME, but holding a connected link that this RL-IME
				// wants, are collected separately with Command 2.
				if (containsRadioLink(rlMoi) && isConnected) {
					final MoAttributeList delEntry = new MoAttributeList(RadioLink.createImLinkEntry(rowIndex, moid));
					delEntry.add(new Attribute("Command", 2));
					removedEntries.add(delEntry);
				}
			}
		}

		// Bonding is switched on only on the transition from off to wanted, through
		// EnableSegmentation 1 on the status-and-config object.
		if (isBondingEnabled && !wasBondingEnabled) {
			final MOID rlImeStatusAndConfig = ((AttRef) AbstractDataComponent.load(moid, "RLImeStatusAndConfig")).getMoid();
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_BONDING, 0.34));
			// With no link connected yet, one add, if there is any, is sent on its own before
			// segmentation is enabled.
			if (assigned.size() <= 0 && !addEntries.isEmpty()) {
				// add 1 link of the list
				sct.editRows(addEntries.subList(0, 1).toArray(new MoAttributeList[0]));
				// The add just sent is dropped so it is not sent again in the batch below.
				addEntries.remove(0);

			}
			save(rlImeStatusAndConfig, "EnableSegmentation", 1);
			fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_BONDING, 0.64));
		}
		final List<MoAttributeList> tableUpdates = new LinkedList<MoAttributeList>();
		tableUpdates.addAll(deleteEntries); // first all deletes
		tableUpdates.addAll(addEntries); // then all adds

		if (tableUpdates.size() > 0) {
			// move the last entry to the front, or to the second place when all links are assigned
			if (tableUpdates.size() > 1) {
				// Example: updates [D1, A1, A2] become [A2, D1, A1]. When assigned.size() equals
				// maxNumberOfX they become [D1, A2, A1], so a delete goes first and frees a slot
				// before any add.
				tableUpdates.add(assigned.size() == maxNumberOfX ? 1 : 0, tableUpdates.remove(tableUpdates.size() - 1));
			}
			sct.editRows(tableUpdates.toArray(new MoAttributeList[0]));
		}
		fireCommitEvents(CommitEvent.createTaskProgress(this, SAVE_RADIO_LINK_TO_RL_IME, 1.0));
	}

	/**
	 * Find RL-IMEs which have the required remaining capacity, enough packet
	 * links and enough buffer size.
	 * 
	 * @param mbps
	 *            capacity required
	 * @param minSupportedPacketLinks
	 *            number of packet links required
	 * @return a list of RL-IMEs with available capacity
	 */
	public static List<RlIme> getWithFreeCapacity(final double mbps, final int minSupportedPacketLinks) {
		final List<RlIme> rlImes = new LinkedList<RlIme>();
		for (final RlImeResourceGroup rg : RlImeResourceGroup.getAll()) {
			if (rg.getFreeCapacityMbps() >= mbps) {
				for (int rlImeIndex : rg.getRlImes()) {
					final RlIme ri = getByIndex(rlImeIndex);
					if (ri.getMaxNumberOfLinks() >= minSupportedPacketLinks && ri.getLimitBufferMbps() >= mbps) {
						rlImes.add(getByIndex(rlImeIndex));
					}
				}
			}
		}
		return rlImes;
	}

	public static RlIme getByMoid(final MOID moid) {
		// The index part is parsed as an int and matched again as a string by getByIndex, a linear
		// scan of getAll that yields null when nothing matches.
		return getByIndex(Integer.parseInt(MOIDUtil.getIndexPart(moid)));
	}

	public static RlIme getByIndex(final int index) {
		final String si = index + "";
		for (final RlIme rlIme : getAll()) {
			if (MOIDUtil.getIndexPart(rlIme.getMoid()).equals(si)) {
				return rlIme;
			}
		}
		return null;
	}

	public static synchronized List<RlIme> getAll() {
		// Discovery runs only when Cake.list() is empty and Cake.isExistedCrumble() is false;
		// otherwise the list from Cake is returned as is.
		boolean hasCached = Cake.isExistedCrumble();
		List<RlIme> list = Cake.list();

		if (list.isEmpty() && !hasCached) {
			MOIDList rlImeList = search("com.ericsson.mlne.im.fa.ethernet_im.RLIme", null);
			// Keeps object ids such as "RL-IME:12" and drops ids such as "RL-IME:1a" or "RL-IME:".
			Pattern rp = Pattern.compile("^RL-IME:[0-9]+$");
			// Workaround to filter out the non existent RL-IMEs from the
			// rlImeList
			for (Iterator<MOID> i = rlImeList.iterator(); i.hasNext();) {
				MOID m = i.next();
				if (!rp.matcher(m.getObjectId().toString()).matches()) {
					i.remove();
				}
			}
			// If there is no RL Ime exists, fetch children of Native Managed
			// Object.
			if (rlImeList.isEmpty()) {
				MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				try {
					// On failure the error is logged and the first (empty) search result stays, so
					// no RL-IMEs are created.
					rlImeList = RelationSearchUtil.getChildren(neMoid, "com.ericsson.mlne.im.fa.ethernet_im.RLIme");
				} catch (Exception e) {
					log.error(e);
				}
				log.debug("Wizard RL-IME second fetch");
			}
			createFromMoid(list, rlImeList);
			return list;
		}

		return list;
	}

	/**
	 * Create instance of RLIME from moid
	 * 
	 * @param list
	 * @param rlImeList
	 */
	private static void createFromMoid(final List<RlIme> list, final MOIDList rlImeList) {
		final MgtUtil mu = MgtUtil.getInstance();
		final ManagementServer ms = mu.getMgtService();
		final String[] rlimeCfgStatParams = new String[] { "WanPortUsage", "EnableSegmentation", "SegmentationStatus" };

		for (final MOID mo : rlImeList) {
			AttributeList linksAttribute = new AttributeList();
			int rlImevariant = 0;
			MOID rlImeStatusAndConfigMoid = null;
			String rlimeMocMoi = null;
			String rlimeMoi = null;
			try {
				BatchResult rlImeAtts = batchLoad(mo, "Variant", "MocMoi", "Moi");
				rlImevariant = (Integer) rlImeAtts.get("Variant");
				rlimeMocMoi = (String) rlImeAtts.get("MocMoi");
				rlimeMoi = (String) rlImeAtts.get("Moi");
				// The status-and-config MOID is derived from the RL-IME object id; for example
				// "RL-IME:2" gives "RLImeStatusAndConfig.RL-IME:2".
				rlImeStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLImeStatusAndConfig", "RLImeStatusAndConfig." + mo.getObjectId().toString(), getRID());
				final int noOfLinks = (Integer) load(rlImeStatusAndConfigMoid, "NumberOfSupportedLinks");
				// Only RL-IMEs supporting more than one link read segmentation attributes from the
				// node. Single-link ones get placeholders: EnableSegmentation 2 leaves bonding
				// off, and SegmentationStatus 4 makes it unsupported.
				if (noOfLinks > 1) {
					linksAttribute = ms.getAttributes(rlImeStatusAndConfigMoid, rlimeCfgStatParams);
					linksAttribute.add(new Attribute("NumberOfSupportedLinks", noOfLinks));
				} else {
					Object[] valueList = { "", new AxxEnum(2, "ENABLE_STATUS"), new AxxEnum(4, "RLIME_SEGMENTATION_STATUS") };
					linksAttribute = new AttributeList(rlimeCfgStatParams, valueList);
					linksAttribute.add(new Attribute("NumberOfSupportedLinks", 1));
				}
			} catch (AttributesOperationException e) {
				Object[] valueList = { "", false, false };
				linksAttribute = new AttributeList(rlimeCfgStatParams, valueList);
				linksAttribute.add(new Attribute("NumberOfSupportedLinks", 1));
			} catch (MBeanException e) {
				// After an MBeanException, the same values as above are used, so bonding ends up
				// unsupported and off with one supported link.
				log.error("RL-IME loading error", e);
				Object[] valueList = { "", false, false };
				linksAttribute = new AttributeList(rlimeCfgStatParams, valueList);
				linksAttribute.add(new Attribute("NumberOfSupportedLinks", 1));
			}

			final AxxEnum bondingEnabled = (AxxEnum) linksAttribute.getValueSafe("EnableSegmentation", AxxEnum.class);
			final AxxEnum bondingStatus = (AxxEnum) linksAttribute.getValueSafe("SegmentationStatus", AxxEnum.class);
			// Bonding is supported unless the segmentation status is 4
			final boolean isBondingSupported = bondingStatus != null && bondingStatus.value() != 4;
			// Bonding counts as enabled only when EnableSegmentation is present with value 1.
			final boolean isBonding = bondingEnabled != null && bondingEnabled.value() == 1;
			int nol = linksAttribute.getAttribute("NumberOfSupportedLinks").getIntValue();

			final List<RadioLink> rls = RadioLink.getAssigned(mo);
			// rlImeStatusAndConfigMoid stays null if batchLoad failed before it was built; it is
			// then passed on as the config MOID.
			final RlIme ime = new RlIme(mo, rlImeStatusAndConfigMoid, rlimeMoi, rlimeMocMoi, isBondingSupported, isBonding, nol, rls, rlImevariant);
			list.add(ime);
		}
	}

	@Override
	public Overviewable getParent() {
		// The parent is the native Ethernet connection that uses this RL-IME.
		return NativeEthernetConnection.getWithRlIme(this);
	}

	@Override
	public String getSummaryData() {
		StringBuilder sb = new StringBuilder();
		Double totalEthernetCapacity = 0.0;
		Double totalMaxEthernetCapacity = 0.0;
		// We need a flag to indicate adaptive rl
		boolean adaptiveExists = false;
		List<RadioLink> radioLinks = getRadioLinks();
		for (RadioLink rl : radioLinks) {
			// A single adaptive link (value 1) switches the whole table to separate min and max
			// capacity columns and totals.
			if (rl.getAdaptive().value() == 1) {
				adaptiveExists = true;
				break;
			}
		}

		// add to Overview panel

		sb.append("<p><b>").append("Native Ethernet WAN").append("</b></p>");
		if (adaptiveExists) {
			sb.append("<table>\n");
			sb.append("<tr><th>Radio Link</th><th>Packet Link</th><th>Number of " + (EthernetOverPdhConnection.isAnsi() ? "DS1" : "E1")
					+ "</th><th>Min Packet Link Capacity</th><th>Max Packet Link Capacity</th>" + "</tr>");
		} else {
			sb.append("<table>");
			sb.append("<tr><th>Radio Link</th><th>Packet Link</th><th>Number of " + (EthernetOverPdhConnection.isAnsi() ? "DS1" : "E1") + "</th><th>Packet Link Capacity</th>" + "</tr>");
		}

		// The min total sums current capacities. The max total uses max capacity for adaptive
		// links and current capacity otherwise. Example: adaptive link 10/40 plus fixed link 20
		// gives min 30.00 and max 60.00.
		for (RadioLink rl : radioLinks) {
			sb.append(rl.getSummaryData());
			totalEthernetCapacity += rl.getCurrentCapacityMbps();
			if (rl.getAdaptive().value() == 1) {
				totalMaxEthernetCapacity += rl.getCurrentMaxCapacityMbps();
			} else {
				totalMaxEthernetCapacity += rl.getCurrentCapacityMbps();
			}
		}

		sb.append("</table>");

		if (adaptiveExists) {
			sb.append("<p>Total Min Ethernet capacity: ");
			sb.append(new DecimalFormat("0.00").format(totalEthernetCapacity));
			sb.append(" MBit/s</p>");
			sb.append("<p>Total Max Ethernet capacity: ");
			sb.append(new DecimalFormat("0.00").format(totalMaxEthernetCapacity));
			sb.append(" MBit/s</p>");
		} else {
			sb.append("<p>Total Ethernet capacity: ");
			sb.append(new DecimalFormat("0.00").format(totalEthernetCapacity));
			sb.append(" MBit/s</p>");
		}

		return sb.toString();
	}

	@Override
	public String getCommitFinishedInformation() {
		MOID rlImeStatusAndConfig = null;
		StringBuilder sb = new StringBuilder();

		try {
			// If this lookup fails, the MOID stays null. The reads below then fail inside
			// getAttribute and return null, so the alarms show Disabled and the bonding status
			// shows Unknown.
			rlImeStatusAndConfig = ((AttRef) MgtUtil.getInstance().getAttribute(this.moid, "RLImeStatusAndConfig")).getMoid();
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		sb.append(friendlyName).append("\n");
		sb.append("Notifications: " + getEnableAttribute(moid, "Notifications")).append("\n");
		sb.append("Degraded Service Alarm: " + getEnableAttribute(rlImeStatusAndConfig, "DegradedServiceAlarmEnable")).append("\n");
		sb.append("No Traffic Alarm: " + getEnableAttribute(rlImeStatusAndConfig, "NoTrafficAlarmEnable")).append("\n");
		sb.append("Reassembly Alarm: " + getEnableAttribute(rlImeStatusAndConfig, "ReassemblyFailureAlarmEnable")).append("\n");
		AxxEnum sarEnum = (AxxEnum) getAttribute(rlImeStatusAndConfig, "SegmentationStatus");
		if (sarEnum != null) {
			sb.append("Radio Link Bonding Status: " + sarEnum.getLabel()).append("\n");
		} else {
			sb.append("Radio Link Bonding Status: Unknown").append("\n");
		}
		for (RadioLink r : getRadioLinks()) {
			sb.append("\n").append(r.getCommitFinishedInformation());
		}
		return sb.toString();
	}

	/**
	 * Only an enum value of 1 gives "Enabled"; a missing attribute or any other value gives
	 * "Disabled".
	 */
	private String getEnableAttribute(MOID moid, String attributeName) {
		String enabled = "Disabled";
		AxxEnum attribute = (AxxEnum) getAttribute(moid, attributeName);
		if (attribute != null && attribute.value() == 1) {
			enabled = "Enabled";
		}
		return enabled;
	}

	/**
	 * Any exception is logged with the attribute name and turned into a null result.
	 */
	private Object getAttribute(MOID moid, String attributeName) {
		Object attribute = null;
		try {
			attribute = MgtUtil.getInstance().getMgtService().getAttribute(moid, attributeName);
		} catch (Exception e) {
			log.error(STR_UNABLE_TO_FETCH_ATTRIBUTE + attributeName, e);
		}
		return attribute;
	}
}
