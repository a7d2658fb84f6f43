/*
 * Implements the shared virtual attributes of a radio link terminal bean by finding the real
 * terminal, RF, RAU and MMU objects behind a near-end or far-end terminal on the management server
 * and reading or writing their attributes for it. Object ids are sliced into the enclosing hop's
 * id, and the hop's relations then yield the concrete terminal, whose MOID is cached along with
 * per-end, per-slot RF, RAU and MMU MOIDs. getAttributes clears the per-slot caches and refreshes
 * the far-end contact state, which is cached for five seconds per hop in a static map. When that
 * check queried the server again, getAttributes also re-resolves the terminal MOID before the
 * superclass reads attributes. Protection value 2 sends high-slot access to separate unprotected
 * high-slot objects, and getProtectionMode narrows the offered protection choices from slot
 * population, MMU and RAU compatibility, frequency bands and capabilities.
 */
package com.ericsson.mlcraft.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Base class of Radio_Terminal_XXX classes
 * 
 * 
 */
abstract public class AbstractTerminal extends MrBean implements AC, IMC,
		MLCraftConstants {

	private static final long serialVersionUID = -9124284233711145586L;

	// caching MOIDs

	private MOID termMoid = null;

	/**
	 * Starts false, so a far-end terminal reports no values until a contact check stores true; it
	 * is written only by initFarEndInContactVal and by the cached path in checkFarEndInContact.
	 */
	private boolean farEndInContact = false;
	/**
	 * Filled once by isFarEnd() from the object id and kept for the bean's lifetime.
	 */
	private Boolean isFarEnd = null;

	/**
	 * Per-end, per-slot RAU MOID caches, filled on first use by getRAUMoid and cleared at the
	 * start of every getAttributes call; the RF and MMU groups below follow the same pattern with
	 * getRFMoid and getMMUMoid.
	 */
	private MOID nearEndLowSlotRAUMoid = null;
	private MOID nearEndHighSlotRAUMoid = null;
	private MOID farEndLowSlotRAUMoid = null;
	private MOID farEndHighSlotRAUMoid = null;

	private MOID nearEndLowSlotRFMoid = null;
	private MOID nearEndHighSlotRFMoid = null;
	private MOID farEndLowSlotRFMoid = null;
	private MOID farEndHighSlotRFMoid = null;

	private MOID nearEndLowSlotMMUMoid = null;
	private MOID nearEndHighSlotMMUMoid = null;
	private MOID farEndLowSlotMMUMoid = null;
	private MOID farEndHighSlotMMUMoid = null;

	/**
	 * Caches for the separate high-slot objects that are used when Protection equals 2;
	 * getAttributes clears them too.
	 */
	private MOID unprotHighSlotRAUMoid = null;
	private MOID unprotHighSlotMMUMoid = null;
	private MOID unprotHighSlotRFMoid = null;
	private MOID unprotHighSlotTermMoid = null;

	/**
	 * Static, so every terminal bean shares it: it maps an OID string with its last ':' segment
	 * cut off to the time in milliseconds of the last contact query and the InContact result of
	 * that query.
	 */
	private static Map<String, Map.Entry<Long, Boolean>> radioLinkHopInContactCheck = new HashMap<String, Map.Entry<Long, Boolean>>();

	/**
	 * getHopMOID compares this with the text before the first ':' of the object id to tell whether
	 * the id already has the hop form.
	 */
	public static final String ATTR_RL_HOP = "Radio_Link_Hop";

	/**
	 * Starts true so the first getAttributes resolves the terminal MOID; checkFarEndInContact sets
	 * it false when it reuses a cached contact result and true after a fresh query.
	 */
	private Boolean refreshTerm = true;

	/** constructor */
	public AbstractTerminal(final MBeanInfo info) {
		super(info);
	}

	// ------------------------------
	// TERMINAL SPECIFIC VIRTUAL ATTRIBUTES
	// ------------------------------
	/** implement attribute */
	public Boolean getFarEndInContact() {
		// Returns the flag from the last contact check without querying the server; only
		// getAttributes and the RAU/MMU readers refresh it.
		return new Boolean(getFarEndInContactVal());
	}

	/** implement attribute */
	public Object getLowSlotTransmitterStatus() {
		// getTransmitterStatus gives FALSE for a missing or non-3 TxAdminStatus and gives null
		// only when the read throws, and that null becomes FALSE here.
		final Object obj = getTransmitterStatus(false);
		if (obj == null) {
			return Boolean.FALSE;
		}
		return obj;
	}

	/* Only for Master Hops */
	public Object getMasterLowSlotTransmitterStatus() {
		// Reads the same low-slot RF status as getLowSlotTransmitterStatus.
		final Object obj = getTransmitterStatus(false);
		if (obj == null) {
			return Boolean.FALSE;
		}
		return obj;
	}

	/** implement attribute */
	public Object getHighSlotTransmitterStatus() {
		final Object obj = getTransmitterStatus(true);
		if (obj == null) {
			return Boolean.FALSE;
		}
		return obj;
	}

	/**
	 * implement attribute
	 * 
	 * @param newState
	 *            the turned on indicator, one of TRUE or FALSE
	 */
	public void setLowSlotTransmitterStatus(final Boolean newState) {
		// TRUE is written as 3 and FALSE as 2, the same ACTIVEMODE/IDLEMODE mapping used for the
		// far end; newState must not be null.
		final int newSt = (newState.booleanValue() ? 3 : 2);
		setRFAttr("TxAdminStatus", new AxxEnum(newSt, "TX_STATUS"), false);
	}

	/** Only for master hops */
	public void setMasterLowSlotTransmitterStatus(final Boolean newState) {
		// Reads the current low-slot status first, so no write reaches the RF object when the
		// requested state already holds; getLowSlotTransmitterStatus always returns a Boolean, so
		// the cast holds.
		final Boolean originalLowSlotTransmitterStatus = (Boolean) getLowSlotTransmitterStatus();
		if (originalLowSlotTransmitterStatus.booleanValue() == newState
				.booleanValue()) {
			return;
		}
		final int newSt = (newState.booleanValue() ? 3 : 2);
		setRFAttr("TxAdminStatus", new AxxEnum(newSt, "TX_STATUS"), false);
	}

	/**
	 * implement attribute
	 * 
	 * @param newState
	 *            the turned on indicator, one of TRUE or FALSE
	 */
	public void setHighSlotTransmitterStatus(final Boolean newState) {
		// setRFAttr sends this write to the unprotected high-slot RF when Protection is 2, and
		// otherwise to this end's high-slot RF.
		final int newSt = (newState.booleanValue() ? 3 : 2);
		setRFAttr("TxAdminStatus", new AxxEnum(newSt, "TX_STATUS"), true);
	}

	/**
	 * implement operation
	 * 
	 * @param newState
	 *            the turned on indicator, one of TRUE or FALSE
	 */
	public void setLowAndHighSlotTransmitterStatus(final Boolean newState) {
		// The low slot is written before the high slot. setRFAttr logs and swallows most failures,
		// so the high slot is still written after a failed low write, but a RemoteException from
		// the low write propagates and the high slot is not written.
		setLowSlotTransmitterStatus(newState);
		setHighSlotTransmitterStatus(newState);
	}

	public boolean getLowAndHighSlotTransmitterStatus() {
		// True only when both slots report TxAdminStatus 3; a failed read counts as off.
		return ((Boolean) getLowSlotTransmitterStatus()).booleanValue()
				&& ((Boolean) getHighSlotTransmitterStatus()).booleanValue();
	}

	/** implement attribute */
	public AxxEnum getSwitchMode() {

		// A far end that is not in contact has no switch mode
		if (isFarEnd() && !farEndInContact) {
			return new AxxEnum("NAEnum");
		}

		AxxEnum switchMode = new AxxEnum("NAEnum");

		// Looks up the RL_Protection object under the hop for this end; without one the NAEnum
		// default stays, otherwise the protection object's own SwitchMode is returned.
		MOID protectionMoid = getProtectionMOID();
		if (protectionMoid != null) // may not be provisioned in which case we
			// should return NAEnum
			switchMode = (AxxEnum) getAttribute(protectionMoid, "SwitchMode"); // return the real hop switch mode
		return switchMode;

	}

	/** implement attribute */
	public Object getProtectionMode() {
		// getTermAttr returns null for an out-of-contact far end and on a failed read, so both
		// cases give NAEnum.
		final Object obj = getTermAttr("Protection", false);
		if (obj == null) {
			return new AxxEnum("NAEnum"); // tn not active
		}

		// Every later branch returns a new AxxEnum with the current value and a narrowed
		// constraint, so only the offered choices change and the value itself does not.
		final AxxEnum protMode = (AxxEnum) obj;

		// Far end, return current
		if (!isFarEnd()) {
			// Near-end path: when the node has exactly one Chassis and that Chassis is an ATU
			// instance, only the unprotected choices are offered.
			final ManagementServer managementServer = MgtUtil.getInstance()
					.getMgtService();
			final MOID searchMoid = new MOID(
					"com.ericsson.mlne.im.barebone.chassis.Chassis", null, null);
			final MOIDList mList = managementServer.queryMBeans(searchMoid);
			if (mList.size() == 1
					&& (managementServer.isInstanceOf(mList.get(0),
							"com.ericsson.mlne.im.barebone.chassis.ATU"))) {
				final AxxEnumConstraint constr = unprotectedConstraint(protMode);
				return new AxxEnum(protMode.value(), constr);
			}

			// On MLCN nodes the NE object is read first. A CNX10 node with a slave, a valid high
			// slot and compatible MMUs keeps the protected choices minus 5, and minus 3 without
			// hot standby, filtered by checkEnRLB. A CNX10 node that fails any of these checks
			// gets only the unprotected choices. Read errors are logged and fall through to the
			// generic MLCN rule below.
			if (isMLCN()) {

				boolean ismaster = true;

				final MOID neMoid = IMUtil.getInstance().getNe(
						new MOID(null, "eqroot", moid.getResourceId()));
				if (neMoid != null
						&& neMoid.getClassname().equals(
								"com.ericsson.mlcn.im.MLCN")) {

					try {
						if ((Boolean) MgtUtil.getInstance().getAttribute(
								neMoid, "IsCNX10")) {

							if (((Boolean) MgtUtil.getInstance().getAttribute(
									neMoid, "HasSlave"))
									&& isValidHighSlot()
									&& isHighAndLowSlotMMUsCompatible()) {
								AxxEnumConstraint constr = (AxxEnumConstraint) protMode
										.getConstraint().clone();
								if (!isHotStandbyPossible()) {
									constr.removeValue(3);
								}
								constr.removeValue(5);
								constr = checkEnRLB(constr);
								return new AxxEnum(protMode.value(), constr);
							} else {
								final AxxEnumConstraint constr = unprotectedConstraint(protMode);
								return new AxxEnum(protMode.value(), constr);
							}

						}

					} catch (final Exception e) {
						log.error(e);
					}

				}

				MMUUtil.getMMUForCN(neMoid, !isFarEnd(), ismaster);

				// Generic MLCN rule: protection is offered only when the high slot is valid (with
				// one retry after the query cache is cleared), the MMUs are compatible and both
				// RAUs share a frequency band; in that case 4, 5 and 6 are removed. Otherwise only
				// the unprotected choices remain.
				if (isValidHighSlotWithoutCache()
						&& isHighAndLowSlotMMUsCompatible()
						&& isHotStandbyPossible()) {
					final AxxEnumConstraint constr = (AxxEnumConstraint) protMode
							.getConstraint().clone();
					constr.removeValue(4);
					constr.removeValue(5);
					constr.removeValue(6);
					return new AxxEnum(protMode.value(), constr);

				} else {
					final AxxEnumConstraint constr = unprotectedConstraint(protMode);
					return new AxxEnum(protMode.value(), constr);
				}

			} else {
				// Non-MLCN near end: an invalid high slot or an incompatible MMU pair leaves only
				// the unprotected choices.
				if (!isValidHighSlot() || !isHighAndLowSlotMMUsCompatible()) {
					final AxxEnumConstraint constr = unprotectedConstraint(protMode);
					return new AxxEnum(protMode.value(), constr);
				}

				// Without a shared frequency band, 3 and 5 are removed, and of 4 and 6 only the
				// one currently set stays. For example, a current value of 4 removes 6, so the
				// constraint loses 3, 5 and 6; checkEnRLB may then remove 6 as well.
				if (!isHotStandbyPossible()) {
					AxxEnumConstraint constr = (AxxEnumConstraint) protMode
							.getConstraint().clone();
					constr.removeValue(3);
					if (protMode.value() == 4)
						constr.removeValue(6);
					else if (protMode.value() == 6)
						constr.removeValue(4);
					constr.removeValue(5);
					constr = checkEnRLB(constr);
					return new AxxEnum(protMode.value(), constr);
				}
			}
		}

		// Reached by a far end in contact and by a non-MLCN near end that passes every check: the
		// full constraint, minus 6 unless checkEnRLB finds ProtectedERB set.
		AxxEnumConstraint constr = (AxxEnumConstraint) protMode.getConstraint()
				.clone();
		constr = checkEnRLB(constr);
		return new AxxEnum(protMode.value(), constr);
	}

	protected Object getProtectionModeWithDefaultContraints() {
		AxxEnum protectionMode = null;

		// Unlike getProtectionMode, this keeps the full PROTECTION_MODE constraint and reads
		// Protection through resourceGetAttribute as an Integer.
		if (isFarEnd() && !this.farEndInContact) {
			protectionMode = new AxxEnum("NAEnum");
		} else {
			final Integer protection = (Integer) resourceGetAttribute(
					getRLXFMLTNTermMOID(), "Protection");
			protectionMode = new AxxEnum(protection.intValue(),
					"PROTECTION_MODE");
		}

		return protectionMode;

	}

	/**
	 * Removes 6 from the given constraint unless the terminal's ProtectionCapability object
	 * reports ProtectedERB true. Any failure on the way, such as a missing reference or a null
	 * flag failing to unbox, also removes 6. The argument is changed in place and returned.
	 */
	protected AxxEnumConstraint checkEnRLB(final AxxEnumConstraint protMode) {
		try {
			final MOID termMoid = getRLXFMLTNTermMOID();
			final MOID PCMoid = ((AttRef) MgtUtil.getInstance().getAttribute(
					termMoid, "ProtectionCapability")).getMoid();

			final Map<String, Object> al = MgtUtil.getInstance().getAttributes(
					PCMoid);
			final Boolean EnRLB = (Boolean) al.get("ProtectedERB");

			if (EnRLB) {
				return protMode;
			}
			protMode.removeValue(6);
			return protMode;

		} catch (final Exception e) {
			protMode.removeValue(6);
			return protMode;
		}
	}

	/**
	 * Create a constraint which contains no protection values
	 */
	protected AxxEnumConstraint unprotectedConstraint(final AxxEnum protMode) {

		// Works on a clone of the value's constraint; the result keeps every value except 3, 4, 5
		// and 6.
		final AxxEnumConstraint constr = (AxxEnumConstraint) protMode
				.getConstraint().clone();
		constr.removeValue(3);
		constr.removeValue(4);
		constr.removeValue(5);
		constr.removeValue(6);
		return constr;
	}

	/**
	 * @return true if this is a protected terminal
	 */
	protected boolean isProtected() {
		// Values 2 and 5 count as unprotected and every other value counts as protected; each call
		// runs the whole getProtectionMode logic with its server queries.
		boolean isProtected = true;
		final AxxEnum protectionMode = (AxxEnum) getProtectionMode();
		if (protectionMode.value() == 2 || protectionMode.value() == 5) {
			isProtected = false;
		}
		return isProtected;

	}

	/** implement attribute */
	public Object getProtectionModeMLCS() {
		return getProtectionMode();
	}

	/** implement attribute */
	public Object getFarEndName() {
		// Gives the blank string when the resolved terminal is an XF_MLE far-end terminal and when
		// TnName cannot be read.
		final String twelveSpaces = "             ";
		if ((this.termMoid != null)
				&& context
						.getManagementServer()
						.isInstanceOf(
								this.termMoid,
								"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End")) {
			return twelveSpaces;
		}
		Object o = getTermAttr("TnName", false);

		if (o == null) {
			return twelveSpaces; // tn not active
		}

		// A name shorter than 12 characters gets one space for each missing character of its
		// trimmed form; for example "Hop1" gets 8 spaces and becomes 12 characters. Longer names
		// are returned as read.
		if (o.toString().length() < 12) {
			for (int i = 0; i < (12 - o.toString().trim().length()); i++) {
				o = o + " ";
			}
			return o;
		} else {
			return o;
		}
	}

	/** implement attribute */
	public Object getNearEndName() {
		// Same padding as getFarEndName, without the XF_MLE far-end check.
		final String twelveSpaces = "             ";
		Object o = getTermAttr("TnName", false);
		if (o == null) {
			return twelveSpaces; // tn not active
		}

		if (o.toString().length() < 12) {
			for (int i = 0; i < (12 - o.toString().trim().length()); i++) {
				o = o + " ";
			}
			return o;
		} else {
			return o;
		}
	}

	/** implement attribute */
	public Object getTermType() {
		// NAEnum is returned when TermType cannot be read, which includes a far end that is out of
		// contact.
		final Object o = getTermAttr("TermType", false);
		if (o == null) {
			return new AxxEnum("NAEnum");
		}
		return o;
	}

	/** implement attribute */
	public Object getFarEndLowSlotTransmitterStatus() {
		// getFarEndTransmitterStatus returns TRUE or null, never FALSE, so null is mapped to FALSE
		// here.
		final Object obj = getFarEndTransmitterStatus(false);
		if (obj == null) {
			return Boolean.FALSE;
		}
		return obj;
	}

	/** implement attribute */
	public Object getFarEndHighSlotTransmitterStatus() {
		final Object obj = getFarEndTransmitterStatus(true);
		if (obj == null) {
			return Boolean.FALSE;
		}
		return obj;
	}

	/** implement attribute */
	public void setFarEndLowSlotTransmitterStatus(final Boolean newState) {
		// Writes the far-end low-slot RF whichever end this bean represents.
		setFarEndTransmitterStatus(newState, false);
	}

	/** implement attribute */
	public void setFarEndHighSlotTransmitterStatus(final Boolean newState) {
		setFarEndTransmitterStatus(newState, true);
	}

	/** implement operation */
	public void setTransmittersOn(final Boolean newState) {
		// Writes the far-end transmitters of both slots, low first; nothing is written while a
		// spectrum diagnostics scan runs on the hop.
		if (!checkIfSpectrumDiagScanOngoing(moid)) {
			setFarEndLowSlotTransmitterStatus(newState);
			setFarEndHighSlotTransmitterStatus(newState);
		}
	}

	// shows an error dialog and returns true while a spectrum diagnostics scan runs on the hop
	protected boolean checkIfSpectrumDiagScanOngoing(MOID terminalMoid) {
		// The hop key is the object id without its last ':' segment; for example, id
		// "X:1:2:farEnd" gives "X:1:2".
		String radioLinkHopOidStr = terminalMoid.getObjectId().getId()
				.substring(0, terminalMoid.getObjectId().getId().lastIndexOf(":"));

		if (SpectrumDiagValidationHelper.isScanOngoing(radioLinkHopOidStr)) {

			// The dialog is modal, so the calling thread waits until the user closes it and then
			// gets true.
			JOptionPane.showMessageDialog(null,
					"The Spectrum Diagnostics is ongoing.\n Please wait or cancel the process and then save the changes.",
					"Radio Terminal - Error", JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/** implement operation */
	public boolean getTransmittersOn() {
		// Both far-end slots must report TxAdminStatus 3.
		return ((Boolean) getFarEndLowSlotTransmitterStatus()).booleanValue()
				&& ((Boolean) getFarEndHighSlotTransmitterStatus())
						.booleanValue();
	}

	// ------------------------------
	// TERMINAL VIRTUAL ATTRIBUTE IMPLEMETATIONS
	// ------------------------------
	/** implement attribute */
	protected MOID getProtectionMOID() {

		MOID ProtMoid = null;

		// The class to search for under the hop depends on isFarEnd(); the first match is used,
		// and null means no protection object is provisioned.
		final MOID rlh = getHopMOID();
		String toClass = null;

		if (isFarEnd()) {
			toClass = "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Far_End";
		} else {
			toClass = "com.ericsson.mlne.im.app.rl.common.logical.protection.RL_Protection_Near_End";
		}

		final MOIDList ProtMoidList = RelationSearchUtil.getChildren(rlh,
				toClass, 2);
		if (!ProtMoidList.isEmpty()) {
			ProtMoid = ProtMoidList.get(0);
		}
		return ProtMoid;
	}

	/** implement attribute */
	protected MOID getHopMOID() {
		MOID HopMOID = null;

		// When the text before the first ':' is not "Radio_Link_Hop", the hop is found through the
		// relation service; otherwise the hop id is rebuilt from the middle segments. For example,
		// "Radio_Link_Hop:1:2:x" gives index ":1:2" and a query for "Radio_Link_Hop:1:2" on the
		// same resource.
		final String id = this.moid.getObjectId().getId();
		final String type = id.substring(0, id.indexOf(":"));
		if (type.compareTo(ATTR_RL_HOP) != 0) {
			final MOIDList moidList = getParent(this.moid,
					"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
			HopMOID = moidList.get(0);
		} else {
			String index = id.substring(id.indexOf(":"));
			index = index.substring(0, index.lastIndexOf(":"));
			HopMOID = context.getManagementServer().queryMBeans(
					new MOID(
							"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
							"Radio_Link_Hop" + index, this.moid.getResourceId()))
					.get(0);
		}

		return HopMOID;
	}

	/**
	 * Gets the parent logical terminals of a physical terminal with a given
	 * class.
	 */
	protected MOIDList getParent(final MOID moid, final String className) {
		// Follows the "child" to "parent" roles from moid, limited to className; a
		// RelationNotFoundException gives an empty list instead of an error.
		final RelationService service = MgtUtil.getInstance()
				.getRelationService();

		final String[] toClass = { className };
		final MOIDList moidList = new MOIDList();

		try {
			final RelationResult[] result = service.getReferencedMBeans("*",
					"child", moid, "parent", toClass, 5);

			for (int i = 0; i < result.length; i++) {
				final MOID moid1 = result[i].getMOID();
				moidList.add(moid1);
			}
		} catch (final RelationNotFoundException e) {
			// If the terminal have no parent moids, return an empty list
		}

		return moidList;
	}

	/**
	 * Check if the high-slot has been plugged in.
	 * 
	 * @return true if the hop is a protected and high-slot is present, true if
	 *         the hop is not protected
	 */
	protected boolean isValidHighSlot() {
		// Under Protection 2 the high slot is separate and must have an unprotected high-slot MMU
		// whose OperStatus is 1. Any other value is accepted, and an unreadable Protection gives
		// false.
		final AxxEnum protMode = getProtectionModeVal();
		if (protMode == null) {
			return false;
		}

		// If we have an unprotected hop, check for OperStatus at the high-slot
		// MMU
		if (protMode.value() == 2) {
			final MOID mmuMoid = getUnprotHighSlotMMUMoid();
			if (mmuMoid == null) {
				return false;
			}
			// With highSlot true under Protection 2, getMMUAttr reads the same unprotected
			// high-slot MMU found above.
			final AxxEnum operState = (AxxEnum) getMMUAttr("OperStatus", true);
			if (operState == null || operState.value() != 1) {
				return false;
			}
		}

		return true;
	}

	@Deprecated
	private boolean isValidHighSlotWithoutCache() {
		// Same check as isValidHighSlot, but when the MMU is missing it clears the MLNE_Loader
		// query cache and looks once more, so a module that arrived after the cache was filled can
		// be found.
		final AxxEnum protMode = getProtectionModeVal();
		if (protMode == null) {
			return false;
		}

		// If we have an unprotected hop, check for OperStatus at the high-slot
		// MMU
		if (protMode.value() == 2) {
			MOID mmuMoid = getUnprotHighSlotMMUMoid();
			if (mmuMoid == null) {
				MLNE_Loader.clearQueryMBeansCache();
				mmuMoid = getUnprotHighSlotMMUMoid();
				if (mmuMoid == null)
					return false;
			}
			final AxxEnum operState = (AxxEnum) getMMUAttr("OperStatus", true);
			return operState != null && operState.value() == 1;
		}

		return true;
	}

	/** implement attribute */
	protected void initFarEndInContactVal(final boolean val) {
		// Apart from this setter, only the cached path in checkFarEndInContact writes
		// farEndInContact.
		farEndInContact = val;
	}

	/** implement attribute */
	protected boolean getFarEndInContactVal() {
		return farEndInContact;
	}

	/** get RLXFMLTNTerm MOID (concrete class) */
	protected MOID getRLXFMLTNTermMOID() {
		// Avoid running the function to find the moid in case it is allready
		// initialised in
		// the attribute get procedure
		if (termMoid == null) {
			refreshTermMoid();
		}
		// After the first lookup, only refreshTermMoid called from getAttributes replaces the
		// cached MOID.
		return termMoid;
	}

	/** get the real far end terminal moid */
	protected MOID getRealFarEndMOID() {
		return getRealXXEndMOID("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
	}

	/** get the real near end terminal moid */
	protected MOID getRealNearEndMOID() {
		return getRealXXEndMOID("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End");
	}

	/** get the real far or near end terminal moid */
	private MOID getRealXXEndMOID(final String XXEnd) {
		MOID ret = null;
		// Builds the hop MOID from this bean's id the same way as refreshTermMoid, then returns
		// the first child of class XXEnd, or null.
		String index = this.moid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0, index.lastIndexOf(":"));

		final MOID hopMoid = new MOID(
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
				"Radio_Link_Hop" + index, this.moid.getResourceId());
		final MOIDList list = RelationSearchUtil.getChildren(hopMoid, XXEnd, 1);
		if (list.size() > 0) {
			ret = list.get(0);
		}

		return ret;
	}

	/** cached check whether this terminal is the far end */
	protected boolean isFarEnd() {
		if (isFarEnd == null) {
			// A far end is recognised only by ":farEnd" appearing anywhere in the object id.
			isFarEnd = new Boolean(this.moid.getObjectId().getId().indexOf(
					":farEnd") >= 0);
		}
		return isFarEnd.booleanValue();
	}

	/** get Protection Mode value (as opposed to constraint) */
	protected AxxEnum getProtectionModeVal() {
		// Null when the read throws MBeanException or OperationException; getTermAttr treats that
		// null as 0, and isValidHighSlot treats it as false.
		try {
			return (AxxEnum) context.getManagementServer().getAttribute(
					getRLXFMLTNTermMOID(), "Protection");
		} catch (final MBeanException e) {
			log.error(e);
		} catch (final OperationException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * get RAU attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot RAU is targetted
	 * @param attr -
	 *            the name of the attribute to query
	 */
	protected Object getRAUAttr(final String attr, final boolean highSlot) {
		// A far-end low-slot read re-checks the contact state first (cached per hop for five
		// seconds); high-slot reads rely on the last known state.
		if (isFarEnd() && !highSlot) {
			try {
				checkFarEndInContact();
			} catch (final Exception e) {
				Logger.getLogger().warn(e);
			}
		}
		if (isFarEnd() && !farEndInContact) {
			return null; // P-P
		}
		try {
			// Protection 2 with highSlot sends the read to the separate unprotected high-slot RAU;
			// every other case uses the cached per-end, per-slot RAU.
			final int protMode = getProtectionModeVal().value();
			if (protMode == 2 && highSlot) {
				final MOID rauMoid = getUnprotHighSlotRAUMoid();
				if (rauMoid == null) {
					return null;
				}
				return context.getManagementServer().getAttribute(rauMoid, attr);
			} else {
				final MOID rauMoid = getRAUMoid(highSlot);
				return context.getManagementServer().getAttribute(rauMoid, attr);
			}
		} catch (final MBeanException e) {
			log.error(e);
		} catch (final OperationException e) {
			log.error(e);
		}
		return null;
	}

	/** get MMU moid */
	protected MOID getMMUMoid(final boolean highSlot) {

		// Resolves and caches one of four MOIDs chosen by isFarEnd() and highSlot; null is the
		// unfilled marker, so a module that was not found is looked up again on the next call.
		if (!isFarEnd() && !highSlot) { // near end, low-slot
			if (nearEndLowSlotMMUMoid == null) {
				nearEndLowSlotMMUMoid = RLMoidHelper.getMMUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return nearEndLowSlotMMUMoid;
		} else if (!isFarEnd() && highSlot) { // near end, high-slot
			if (nearEndHighSlotMMUMoid == null) {
				nearEndHighSlotMMUMoid = RLMoidHelper.getMMUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return nearEndHighSlotMMUMoid;
		} else if (isFarEnd() && !highSlot) { // far end, low-slot
			if (farEndLowSlotMMUMoid == null) {
				farEndLowSlotMMUMoid = RLMoidHelper.getMMUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return farEndLowSlotMMUMoid;
		} else if (isFarEnd() && highSlot) { // far end, high-slot
			if (farEndHighSlotMMUMoid == null) {
				farEndHighSlotMMUMoid = RLMoidHelper.getMMUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return farEndHighSlotMMUMoid;
		} else {
			return null;
		}

	}

	/**
	 * set RAU attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot RAU is targetted
	 * @param attr -
	 *            the name of the attribute to set
	 * @param val -
	 *            value to set
	 */
	protected void setRAUAttr(final String attr, final Object val,
			final boolean highSlot) {
		try {
			// Unlike the getter, this resolves the RAU MOID from RLMoidHelper on every call and
			// does not use the caches; every exception is logged at debug level and not rethrown.
			final int protMode = getProtectionModeVal().value();
			if (protMode == 2 && highSlot) {
				final MOID rauMoid = RLMoidHelper
						.getUnprotHighSlotRAU(getRLXFMLTNTermMOID());
				context.getManagementServer().setAttribute(rauMoid,
						new Attribute(attr, val));
			} else {
				final MOID rauMoid = RLMoidHelper.getRAUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
				context.getManagementServer().setAttribute(rauMoid,
						new Attribute(attr, val));
			}
		} catch (final Exception e) {
			Logger.getLogger().debug("Unable to set RAU Attribute: " + attr, e);
		}
	}

	/**
	 * get RF attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot RF is targetted
	 * @param attr -
	 *            the name of the attribute to query
	 */
	protected Object getRFAttr(final String attr, final boolean highSlot) {

		try {
			// Protection 0 is routed like 2 here. For example, Protection 0 with highSlot true
			// reads the unprotected high-slot RF, while Protection 3 with highSlot true reads this
			// end's cached high-slot RF.
			int protMode = getProtectionModeVal().value();
			// A protection mode of 0 is handled as unprotected
			if (protMode == 0) {
				protMode = 2;
			}
			if (protMode == 2 && highSlot) {
				final MOID rfMoid = getUnprotHighSlotRFMoid();
				if (rfMoid == null) {
					return null;
				}
				return context.getManagementServer().getAttribute(rfMoid, attr);
			} else {
				final MOID rfMoid = getRFMoid(highSlot);
				if (rfMoid == null) {
					return null; // PP
				}
				return context.getManagementServer().getAttribute(rfMoid, attr);
			}
		} catch (final MBeanException e) {
			Logger.getLogger().error("getRFAttr() got exception.", e);
		} catch (final OperationException e) {
		}
		// Reached after either exception; an OperationException is dropped without logging.
		return null;

	}

	/**
	 * get RF attribute
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot RF is targetted
	 * @param attr -
	 *            the name of the attributes to query
	 */
	protected Object getRFAttributes(final String[] attr, final boolean highSlot) {
		// Same routing as getRFAttr, but it reads several attributes in one call and returns null
		// at once for a far end out of contact.
		if (isFarEnd() && !farEndInContact) {
			return null; // P-P
		}

		try {
			int protMode = getProtectionModeVal().value();

			// A protection mode of 0 is handled as unprotected
			if (protMode == 0) {
				protMode = 2;
			}

			if (protMode == 2 && highSlot) {
				final MOID rfMoid = getUnprotHighSlotRFMoid();
				if (rfMoid == null) {
					return null;
				}
				return context.getManagementServer().getAttributes(rfMoid, attr);
			} else {
				final MOID rfMoid = getRFMoid(highSlot);
				if (rfMoid == null) {
					return null; // PP
				}
				return context.getManagementServer().getAttributes(rfMoid, attr);
			}
		} catch (final MBeanException e) {
			Logger.getLogger().error("getRFAttr() got exception.", e);
		} catch (final OperationException e) {
			log.error(e);
		}
		return null;
	}

	/**
	 * set RF attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot RF is targetted
	 * @param attr -
	 *            the name of the attribute to set
	 */
	protected void setRFAttr(final String attr, final Object val,
			final boolean highSlot) {
		try {
			// Here 0 is not remapped as it is in getRFAttr, so a high-slot write under Protection
			// 0 goes to this end's high-slot RF. A RemoteException is rethrown and other failures
			// are logged at debug level.
			final int protMode = getProtectionModeVal().value();
			if (protMode == 2 && highSlot) {
				final MOID rfMoid = RLMoidHelper
						.getUnprotHighSlotRF(getRLXFMLTNTermMOID());
				context.getManagementServer().setAttribute(rfMoid,
						new Attribute(attr, val));
			} else {
				final MOID rfMoid = RLMoidHelper.getRFMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
				context.getManagementServer().setAttribute(rfMoid,
						new Attribute(attr, val));
			}
		} catch (final RemoteException re) {
			throw re;
		} catch (final Exception e) {
			Logger.getLogger().debug("Unable to set RF Attribute: " + attr, e);
		}
	}

	/**
	 * get Terminal attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot Terminal is targetted
	 * @param attr -
	 *            the name of the attribute to query
	 */
	protected Object getTermAttr(final String attr, final boolean highSlot) {
		// PP
		if (isFarEnd() && !farEndInContact) {
			return null;
		}

		try {
			// An unreadable Protection is taken as 0, so the read falls back to the main terminal
			// MOID.
			final AxxEnum ae = getProtectionModeVal();
			final int protMode = ae != null ? ae.value() : 0;

			if (protMode == 2 && highSlot) {
				final MOID termMoid = getUnprotHighSlotTermMoid();
				if (termMoid == null) {
					return null;
				}
				return context.getManagementServer()
						.getAttribute(termMoid, attr);
			}
			// Every case except a high-slot read under Protection 2 reads the main terminal, even
			// when highSlot is true.
			return context.getManagementServer().getAttribute(
					getRLXFMLTNTermMOID(), attr);
		} catch (final MBeanException e) {
			Logger.getLogger().error(e);
		} catch (final OperationException e) {
		}
		return null;

	}

	/**
	 * set Terminal attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot Terminal is targetted
	 * @param attr -
	 *            the name of the attribute to set
	 * @param val -
	 *            value of the attribute to set
	 */
	protected Object setTermAttr(final String attr, final Object val,
			final boolean highSlot) {

		try {
			// Returns null in every case; a RemoteException propagates and other failures are only
			// logged.
			final int protMode = getProtectionModeVal().value();
			if (protMode == 2 && highSlot) {
				final MOID termMoid = RLMoidHelper
						.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());
				context.getManagementServer().setAttribute(termMoid,
						new Attribute(attr, val));
			} else {
				context.getManagementServer().setAttribute(
						getRLXFMLTNTermMOID(), new Attribute(attr, val));
			}
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception ee) {
			Logger.getLogger().debug(
					"Unable to set Terminal Attribute: " + attr, ee);
		}
		return null;
	}

	/**
	 * get MMU attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot MMU is targetted
	 * @param attr -
	 *            the name of the attributes to query
	 */
	protected Object getMMUAttr(final String attr, final boolean highSlot) {
		// As in getRAUAttr, a far-end low-slot read refreshes the contact state first, and a far
		// end out of contact gives null.
		if (isFarEnd() && !highSlot) {
			try {
				checkFarEndInContact();
			} catch (final Exception e) {
				Logger.getLogger().warn(e);
			}
		}
		if (isFarEnd() && !farEndInContact) {
			return null; // P-P
		}
		try {
			if (getProtectionModeVal().value() == 2 && highSlot) {
				final MOID mmuMoid = getUnprotHighSlotMMUMoid();
				if (mmuMoid == null) {
					return null;
				}
				return context.getManagementServer()
						.getAttribute(mmuMoid, attr);
			} else {
				final MOID mmuMoid = getMMUMoid(highSlot);
				if (mmuMoid == null) {
					return null; // PP
				}
				return context.getManagementServer()
						.getAttribute(mmuMoid, attr);
			}
		} catch (final MBeanException e) {
			log.error(e);
		} catch (final OperationException e) {
		}
		return null;
	}

	/**
	 * set MMU attributes
	 * 
	 * @param highSlot -
	 *            specifies whether the high or low-slot MMU is targetted
	 * @param attr -
	 *            the name of the attribute to set
	 * @param val -
	 *            value of the attribute to set
	 */
	protected void setMMUAttr(final String attr, final Object val,
			final boolean highSlot) {
		try {
			// Resolves the MMU MOID again on every write and never touches the caches; every
			// failure is logged at debug level.
			if (getProtectionModeVal().value() == 2 && highSlot) {
				final MOID mmuMoid = RLMoidHelper
						.getUnprotHighSlotMMU(getRLXFMLTNTermMOID());
				context.getManagementServer().setAttribute(mmuMoid,
						new Attribute(attr, val));
			} else {
				final MOID mmuMoid = RLMoidHelper.getMMUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
				context.getManagementServer().setAttribute(mmuMoid,
						new Attribute(attr, val));
			}
		} catch (final Exception e) {
			Logger.getLogger().debug("Unable to set MMU Attribute: " + attr, e);
		}
	}

	@Override
	public AttributeList getAttributes(final String[] atts) {
		// All per-slot MOID caches are cleared so each attribute batch resolves its modules again,
		// picking up modules that changed since the last read.
		nearEndLowSlotRAUMoid = null;
		nearEndHighSlotRAUMoid = null;
		farEndLowSlotRAUMoid = null;
		farEndHighSlotRAUMoid = null;

		nearEndLowSlotRFMoid = null;
		nearEndHighSlotRFMoid = null;
		farEndLowSlotRFMoid = null;
		farEndHighSlotRFMoid = null;

		nearEndLowSlotMMUMoid = null;
		nearEndHighSlotMMUMoid = null;
		farEndLowSlotMMUMoid = null;
		farEndHighSlotMMUMoid = null;

		unprotHighSlotRAUMoid = null;
		unprotHighSlotMMUMoid = null;
		unprotHighSlotRFMoid = null;
		unprotHighSlotTermMoid = null;

		try {
			// The contact check runs before the terminal refresh because it sets refreshTerm: a
			// fresh query sets it true, while a result reused within five seconds sets it false
			// and leaves termMoid as it is. Failures of the check are only logged.
			checkFarEndInContact();
		} catch (final Exception e) {
			Logger.getLogger().warn(e);
		}
		if (refreshTerm) {
			refreshTermMoid();
		}
		return super.getAttributes(atts);
	}

	/**
	 * checks if far end is in contact and stores this in farEndInContact;
	 * results are cached per hop for 5 seconds
	 */
	protected void checkFarEndInContact() {

		// Hop key is the OID string without its final ':' segment; every terminal bean with the
		// same prefix shares the entry.
		final OID oid = this.moid.getObjectId();
		String oidPrefix = oid.toString();

		oidPrefix = oidPrefix.substring(0, oidPrefix.lastIndexOf(':'));

		final Map.Entry<Long, Boolean> lastValue = radioLinkHopInContactCheck
				.get(oidPrefix);
		if (lastValue == null) {
			checkFarEndInContact0(oidPrefix);
		} else {
			// Worked example: a result stored at 10000 ms is reused at 14000 ms (4000 is not over
			// 5000) and queried again at 15500 ms (5500 is over 5000).
			if ((System.currentTimeMillis() - lastValue.getKey()) > 5000) {
				checkFarEndInContact0(oidPrefix);
			} else {
				farEndInContact = lastValue.getValue();
				// Reusing the cached value also makes getAttributes skip refreshTermMoid.
				refreshTerm = false;
			}
		}
	}

	private void checkFarEndInContact0(final String oidPrefix) {
		try {
			// A far-end bean reads InContact from its own terminal MOID; a near-end bean goes up
			// to the hop and down to its far-end terminal and reads InContact there.
			if (isFarEnd()) {
				final Boolean conn = (Boolean) context.getManagementServer()
						.getAttribute(getRLXFMLTNTermMOID(), "InContact");
				initFarEndInContactVal(conn.booleanValue());
				radioLinkHopInContactCheck
						.put(
								oidPrefix,
								new AbstractMap.SimpleEntry<Long, Boolean>(System
										.currentTimeMillis(), conn));
			} else {
				final MOID hopMoid = RelationSearchUtil
						.getParent(
								getRLXFMLTNTermMOID(),
								"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
				final MOID farEndTerminal = RelationSearchUtil
						.getChild(
								hopMoid,
								"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End",
								1);
				Boolean val = null;
				val = (Boolean) context.getManagementServer().getAttribute(
						farEndTerminal, "InContact");
				// A null InContact leaves farEndInContact unchanged but is still cached with its
				// timestamp.
				if (val != null) {
					initFarEndInContactVal(val.booleanValue());
				}
				radioLinkHopInContactCheck
						.put(
								oidPrefix,
								new AbstractMap.SimpleEntry<Long, Boolean>(System
										.currentTimeMillis(), val));
			}
			// Only a completed query sets refreshTerm, which makes the next getAttributes
			// re-resolve the terminal MOID.
			refreshTerm = true;
		} catch (final InstanceNotFoundException e) {
			// A missing instance means out of contact and nothing is cached, so the next check
			// queries again; other server failures are wrapped in RuntimeException, which the
			// callers log.
			initFarEndInContactVal(false);
		} catch (final MBeanException e) {
			throw new RuntimeException(e);
		} catch (final OperationException e) {
			throw new RuntimeException(e);
		}
	}

	// ------------------------------
	// Helper Methods
	// ------------------------------

	private Boolean getFarEndTransmitterStatus(final boolean highSlot) {
		try {
			// Always resolves the hop's far-end terminal and its RF for the slot, whichever end
			// this bean represents. It returns TRUE only for TxAdminStatus 3; every other outcome,
			// including a missing RF or a failed read, gives null.
			final MOID hopMoid = RelationSearchUtil
					.getParent(
							getRLXFMLTNTermMOID(),
							"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
			final MOID farEndTerminal = RelationSearchUtil
					.getChild(
							hopMoid,
							"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End",
							1);

			final MOID rfMoid = RLMoidHelper.getRFMoid(farEndTerminal, true,
					highSlot);

			if (rfMoid == null) {
				return null; // P-P
			} else {
				final AxxEnum ae = (AxxEnum) context.getManagementServer()
						.getAttribute(rfMoid, "TxAdminStatus");
				if (ae.value() != 3) { // ACTIVEMODE
					return null;
				}
			}
			return new Boolean(true);

		} catch (final MBeanException e) {
			log.error(e);
		} catch (final OperationException e) {
			log.error(e);
		}
		return null;
	}

	private void setFarEndTransmitterStatus(final Boolean newState,
			final boolean highSlot) {
		try {
			final int newSt = (newState.booleanValue() ? 3 : 2); // ACTIVEMODE : IDLEMODE
			final MOID hopMoid = RelationSearchUtil
					.getParent(
							getRLXFMLTNTermMOID(),
							"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
			MOID farEndTerminal = null;
			// Looks up the XF_MLE far-end class when the real far end is of that class, and the
			// generic far-end class otherwise; a missing RF skips the write, and failures are
			// logged as errors.
			if (this.getRealFarEndMOID()
					.getClassname()
					.equals(
							"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End")) {
				farEndTerminal = RelationSearchUtil
						.getChild(
								hopMoid,
								"com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End");
			} else {
				farEndTerminal = RelationSearchUtil
						.getChild(
								hopMoid,
								"com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
			}

			final MOID rfMoid = RLMoidHelper.getRFMoid(farEndTerminal, true,
					highSlot);

			if (rfMoid != null) {
				context.getManagementServer().setAttribute(
						rfMoid,
						new Attribute("TxAdminStatus", new AxxEnum(newSt,
								"TX_STATUS")));
			}
		} catch (final Exception e) {
			Logger.getLogger().error(
					"Failed to set the Transmitter Status on the Far End.", e);
		}
	}

	/** get unprotected high-slot MMU MOID */
	private MOID getUnprotHighSlotMMUMoid() {
		// Cached lazily; while the module is missing, each call searches for it again.
		if (unprotHighSlotMMUMoid == null) {
			unprotHighSlotMMUMoid = RLMoidHelper
					.getUnprotHighSlotMMU(getRLXFMLTNTermMOID());
		}
		return unprotHighSlotMMUMoid;
	}

	/** get unprotected high-slot Terminal MOID */
	private MOID getUnprotHighSlotTermMoid() {
		if (unprotHighSlotTermMoid == null) {
			unprotHighSlotTermMoid = RLMoidHelper
					.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());
		}
		return unprotHighSlotTermMoid;
	}

	/** get RAU MOID */
	public MOID getRAUMoid(final boolean highSlot) {

		// Same four-way cache as getMMUMoid, applied to RAUs; this method is public, so other
		// classes get the cached MOID as well.
		if (!isFarEnd() && !highSlot) {
			if (nearEndLowSlotRAUMoid == null) {
				nearEndLowSlotRAUMoid = RLMoidHelper.getRAUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return nearEndLowSlotRAUMoid;
		} else if (!isFarEnd() && highSlot) {
			if (nearEndHighSlotRAUMoid == null) {
				nearEndHighSlotRAUMoid = RLMoidHelper.getRAUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return nearEndHighSlotRAUMoid;
		} else if (isFarEnd() && !highSlot) {
			if (farEndLowSlotRAUMoid == null) {
				farEndLowSlotRAUMoid = RLMoidHelper.getRAUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return farEndLowSlotRAUMoid;
		} else if (isFarEnd() && highSlot) {
			if (farEndHighSlotRAUMoid == null) {
				farEndHighSlotRAUMoid = RLMoidHelper.getRAUMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return farEndHighSlotRAUMoid;
		} else {
			return null;
		}

	}

	/** get Transmitter status (can be near end only) */
	private Boolean getTransmitterStatus(final boolean highSlot) {
		try {
			// Only a read value of 3 counts as on, and null or any other value gives FALSE; null
			// is returned only if the read or the cast throws.
			final AxxEnum enumer = (AxxEnum) getRFAttr("TxAdminStatus",
					highSlot);
			if (enumer == null || enumer.value() != 3) { // ACTIVEMODE
				return new Boolean(false);
			} else {
				return new Boolean(true);
			}
		} catch (final Exception e) {
		}
		return null;
	}

	/*
	 * Following are wrappers for MOID cache supported functions
	 */
	/** get RF MOID */
	protected MOID getRFMoid(final boolean highSlot) {

		// Same four-way cache, applied to RF MOIDs.
		if (!isFarEnd() && !highSlot) {
			if (nearEndLowSlotRFMoid == null) {
				nearEndLowSlotRFMoid = RLMoidHelper.getRFMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return nearEndLowSlotRFMoid;
		} else if (!isFarEnd() && highSlot) {
			if (nearEndHighSlotRFMoid == null) {
				nearEndHighSlotRFMoid = RLMoidHelper.getRFMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return nearEndHighSlotRFMoid;
		} else if (isFarEnd() && !highSlot) {
			if (farEndLowSlotRFMoid == null) {
				farEndLowSlotRFMoid = RLMoidHelper.getRFMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return farEndLowSlotRFMoid;
		} else if (isFarEnd() && highSlot) {
			if (farEndHighSlotRFMoid == null) {
				farEndHighSlotRFMoid = RLMoidHelper.getRFMoid(
						getRLXFMLTNTermMOID(), isFarEnd(), highSlot);
			}
			return farEndHighSlotRFMoid;
		} else {
			return null;
		}

	}

	/** get unprotected high-slot RF MOID */
	private MOID getUnprotHighSlotRFMoid() {
		if (unprotHighSlotRFMoid == null) {
			unprotHighSlotRFMoid = RLMoidHelper
					.getUnprotHighSlotRF(getRLXFMLTNTermMOID());
		}
		return unprotHighSlotRFMoid;
	}

	/** get unprotected high-slot RAU MOID */
	private MOID getUnprotHighSlotRAUMoid() {
		if (unprotHighSlotRAUMoid == null) {
			unprotHighSlotRAUMoid = RLMoidHelper
					.getUnprotHighSlotRAU(getRLXFMLTNTermMOID());
		}
		return unprotHighSlotRAUMoid;
	}

	/**
	 * checks that the slots are populated with MMU's that are compatible
	 * 
	 * @return true if modules are compatible, false otherwise
	 */
	private boolean isHighAndLowSlotMMUsCompatible() {
		MOID highMMUMoid;
		MOID lowMMUMoid;

		// Any Protection other than 2 returns true at once. Under 2, a missing unprotected
		// high-slot MMU gives false, and otherwise the class names of the two MMUs decide.
		lowMMUMoid = getMMUMoid(false);

		if (getProtectionModeVal().value() == 2) {
			highMMUMoid = getUnprotHighSlotMMUMoid();
			// If there is no high MMU, then they cannot be compatible
			if (highMMUMoid == null) {
				return false;
			}
		}

		else {
			return true;
		}

		// A pair where both MMUs are of the E/F classes, or both are of the B/C classes, is
		// accepted without further checks.
		final String lowMMUClassName = lowMMUMoid.getClassname();
		final String highMMUClassName = highMMUMoid.getClassname();

		// MMU2_E/F and MMU2_B/C pairs are always compatible
		if ((lowMMUClassName
				.compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E") != 0 && lowMMUClassName
				.compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F") != 0)
				|| (highMMUClassName
						.compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E") != 0 && highMMUClassName
						.compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F") != 0)) {
			if ((lowMMUClassName
					.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B") != 0 && lowMMUClassName
					.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C") != 0)
					|| (highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B") != 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C") != 0)) {
				// Check if terminals populated are compatible

				// Find the unprot term moid
				if (!isMLCN()) {
					// Outside MLCN nodes the two terminals must report the same Interfaces value.
					// A missing high-slot terminal rejects the pair, while read errors are logged
					// and the check moves on.
					try {
						final MOID unprotHighSlotTermMoid = RLMoidHelper
								.getUnprotHighSlotTerm(getRLXFMLTNTermMOID());
						if (unprotHighSlotTermMoid == null) {
							return false;
						}

						final AxxEnum lowSlotTermInterface = (AxxEnum) getTermAttr(
								"Interfaces", false);
						final AxxEnum highSlotTermInterface = (AxxEnum) context
								.getManagementServer().getAttribute(
										unprotHighSlotTermMoid, "Interfaces");

						if (lowSlotTermInterface.value() != highSlotTermInterface
								.value()) {
							return false;
						}
					} catch (final MBeanException e) {
						Logger.getLogger().error(e);
					} catch (final OperationException e) {
						Logger.getLogger().error(e);
					}
				}

				// Check if the RAU's are incompatible with each other

				// Get the RAU objects types
				final Object lowSlotRAUMocMoi = getRAUAttr(
						"MocMoi", false);
				final Object highSlotRAUMocMoi = getRAUAttr(
						"MocMoi", true);

				// nmp might have been unable to get/set MocMoi attribute, can
				// be null in this case
				final String lowSlotRAUMocMoiStr = (String) (lowSlotRAUMocMoi == null ? ""
						: lowSlotRAUMocMoi);
				final String highSlotRAUMocMoiStr = (String) (highSlotRAUMocMoi == null ? ""
						: highSlotRAUMocMoi);

				// SH and LH RAU defn
				final boolean isLowSlotShortHaul = lowSlotRAUMocMoiStr
						.contains("RAU")
						|| lowSlotRAUMocMoiStr.contains("MINI-LINK 6363");
				final boolean isLowSlotLongHaul = lowSlotRAUMocMoiStr
						.contains("TRX");

				final boolean isHighSlotShortHaul = highSlotRAUMocMoiStr
						.contains("RAU")
						|| highSlotRAUMocMoiStr.contains("MINI-LINK 6363");
				final boolean isHighSlotLongHaul = highSlotRAUMocMoiStr
						.contains("TRX");

				// If the slots is not D/H/K then check whether the MMU and RAU
				// are compatible
				// (i.e if modulating MMU and demodulating RAU or vice-versa)

				if (!((lowMMUClassName
						.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D") == 0
						|| lowMMUClassName
								.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H") == 0 || lowMMUClassName
						.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K") == 0) && (highMMUClassName
						.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D") == 0
						|| highMMUClassName
								.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H") == 0 || highMMUClassName
						.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K") == 0))
						|| !((isLowSlotShortHaul && isHighSlotShortHaul) || (isLowSlotLongHaul && isHighSlotLongHaul))) {
					// Reached unless both MMUs are D/H/K classes with RAUs of the same haul kind;
					// from here only the listed same-class pairs can pass. For example, low MMU2_D
					// and high MMU3_A match no rule and give false.
					if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI") == 0)) {
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN") == 0)) {
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710") == 0)) {
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810") == 0)) {
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510") == 0)) {
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210") == 0)) {
						return true;

					} else if (((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI") == 0 || lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI") == 0) && (highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI") == 0 || highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI") == 0))) {
						// This rule accepts any mix of the B and C ANSI classes, in either slot.
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A") == 0)) {
						return true;

					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B") == 0)) {

						// Check if the RAU(s) are compatible
						if ((isLowSlotShortHaul && isHighSlotShortHaul)
								|| (isLowSlotLongHaul && isHighSlotLongHaul)) {
							// An MMU3_B pair passes only when both RAUs are short haul or both are
							// long haul, and the same holds below for MMU4_A, MMU_1002 and
							// MMU_1001.
							return true;
						} else {
							return false;
						}
					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A") == 0)) {

						// Check if the RAU(s) are compatible
						if ((isLowSlotShortHaul && isHighSlotShortHaul)
								|| (isLowSlotLongHaul && isHighSlotLongHaul)) {
							return true;
						} else {
							return false;
						}
					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002") == 0)) {

						// Check if the RAU(s) are compatible
						if ((isLowSlotShortHaul && isHighSlotShortHaul)
								|| (isLowSlotLongHaul && isHighSlotLongHaul)) {
							return true;
						} else {
							return false;
						}
					} else if ((lowMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001") == 0 && highMMUClassName
							.compareTo("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001") == 0)) {

						// Check if the RAU(s) are compatible
						if ((isLowSlotShortHaul && isHighSlotShortHaul)
								|| (isLowSlotLongHaul && isHighSlotLongHaul)) {
							return true;
						} else {
							return false;
						}
					}

					else {
						// Any pair not listed above is rejected.
						return false;
					}
				} else {
					// Both MMUs are D/H/K classes with the same RAU kind, for example low MMU2_D
					// and high MMU2_H with both MocMoi containing "RAU".
					return true;
				}
			}

			else {
				return true;
			}

		} else {
			return true;
		}
	}

	protected boolean isPOD() {

		boolean result = false;
		// Each of these node-type checks looks up the NE of this bean's resource again and
		// compares its class name; nothing is cached.
		final MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", moid.getResourceId()));
		if (neMoid != null
				&& neMoid.getClassname()
						.equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result;
	}

	protected boolean isMLCN() {

		boolean result = false;
		final MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", moid.getResourceId()));
		if (neMoid != null
				&& neMoid.getClassname()
						.equals("com.ericsson.mlcn.im.MLCN")) {
			result = true;
		}
		return result;
	}

	protected boolean isCN710() {

		boolean result = false;
		final MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", moid.getResourceId()));
		if (neMoid != null && neMoid.getClassname()
				.equals("com.ericsson.mlcn.im.MLCN")) {
			// Requires an MLCN node and then leaves the decision to MMUUtil.isCN710.
			if (MMUUtil.isCN710(neMoid)) {
				result = true;
			}
		}
		return result;
	}

	protected boolean isMLTN() {

		boolean result = false;
		final MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", moid.getResourceId()));
		if (neMoid != null
				&& neMoid.getClassname()
						.equals("com.ericsson.mltn.im.MLTN")) {
			result = true;
		}
		return result;
	}

	private boolean isHotStandbyPossible() {
		// Hot standby needs a readable high-slot FrequencyBand that equals the low-slot one when
		// both are compared as int; a missing high-slot band gives false.
		final Long hsBand = (Long) getRAUAttr("FrequencyBand", true);
		if (hsBand != null) {
			final Long lsBand = (Long) getRAUAttr("FrequencyBand", false);
			return (hsBand.intValue() == lsBand.intValue());
		}

		return false;
	}

	private void refreshTermMoid() {
		// Rebuilds the hop MOID from the middle of this id, as getRealXXEndMOID does. A near end
		// searches for the generic Radio_Link_Terminal class and a far end for the far-end class.
		String index = this.moid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0, index.lastIndexOf(":"));

		final MOID hopMoid = new MOID(
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
				"Radio_Link_Hop" + index, this.moid.getResourceId());
		String className = "";
		if (isFarEnd()) {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		} else {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
		}
		final MOIDList list = RelationSearchUtil
				.getChildren(hopMoid, className, 1);
		if (list.size() > 0) {
			// When nothing is found, termMoid keeps its earlier value, which may still be null.
			termMoid = list.get(0);
		} else {
			Logger.getLogger().error(
					"getRLXFMLTNTermMOID: Could not find any terminal with index "
							+ index);
		}

	}

	/** Attribute :: The Far End IP Address */
	public String getFarEndIP() {
		// Returns "ipnotfound" instead of throwing when the far end's LanIP cannot be read.
		final MOID moid = getRealFarEndMOID();
		String farEndIp = "";
		try {
			farEndIp = (String) MgtUtil.getInstance()
					.getAttribute(moid, "LanIP");
		} catch (final Exception e) {
			Logger.getLogger().error(
					"getFarEndIP: Could not get far End ip address ");
			farEndIp = "ipnotfound";
		}
		return farEndIp;
	}

	public Boolean getBitPipeSupport() {
		boolean result = false;

		// These node types always support bit pipe; on other nodes only a terminal Interfaces
		// value of 4 does, and an unreadable value gives false.
		if (MLNEUtil
				.isType(MLNE.NodeType.CN_R1, MLNE.NodeType.CN_R0, MLNE.NodeType.PT)) {
			result = true;
		} else {
			// otherwise bit pipe depends on the terminal interface type
			final AxxEnum termInterface = (AxxEnum) getTermAttr("Interfaces",
					false);
			if (termInterface != null && (termInterface.value() == 4)) {
				result = true;
			}

		}
		return result;
	}
}
