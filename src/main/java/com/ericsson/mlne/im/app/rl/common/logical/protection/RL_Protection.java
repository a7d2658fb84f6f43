package com.ericsson.mlne.im.app.rl.common.logical.protection;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * This class represents 'RL_Protection' the IMA for managing 'Radio_Link_Protection'.
 * It manages one RL_Protection.
 */
public class RL_Protection extends MrBean implements IMC {

	/**
	 * Constant used for object serialization
	 */
	private static final long serialVersionUID = -2690356111488799266L;
	/**
	 * Constant for attribute ActiveMMU
	 */
	private static final String ATTR_ACTIVEMMU = "ActiveMMU";
	/**
	 * Constant for attribute ActiveTxRadio
	 */
	private static final String ATTR_ACTIVETX = "ActiveTxRadio";
	/**
	 * Constant for attribute ActiveRxRadio
	 */
	private static final String ATTR_ACTIVERX = "ActiveRxRadio";
	/**
	 * Constant for attribute PreferredTxRadio
	 */
	private static final String ATTR_PREFERREDTX = "PreferredTxRadio";
	/**
	 * Constant for attribute SwitchMode
	 */
	private static final String ATTR_SWITCHMODE = "SwitchMode";

	/**
	 * this object constructor
	 * @param _info MBeanInfo with the required class attributes
	 */
	public RL_Protection(MBeanInfo _info) {
		super(_info);
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum active MMU
	 */
	public AxxEnum getActiveMMU() {

		// The protection entry is addressed by the index of the even-slot MMU, so every attribute
		// read here depends on that MMU being found first.
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();

		protMoid = getProtMOID(lowSlotMmuMoid);

		// If no even-slot MMU exists, protMoid is null and what the resource returns for it
		// decides whether this unboxing throws.
		final Integer val = (Integer)resource
				.getAttribute(protMoid, ATTR_ACTIVEMMU);

		final AxxEnum activeMmu = new AxxEnum(val.intValue(), "ACTIVE_MMU");

		return activeMmu;
	}

	/**
	 * implements the corresponding IMA operation
	 * @param newActiveMMU  new active MMU
	 */
	public void setActiveMMU(AxxEnum newActiveMMU) {
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);
		try {
			resource.setAttribute(protMoid, ATTR_ACTIVEMMU, newActiveMMU.getValue());
		} catch (RemoteException e) {
			Logger.getLogger().infoWhere(e);
		}
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum active Tx radio
	 */
	public AxxEnum getActiveTxRadio() {
		MOID protMoid = null;

		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		final Integer val = (Integer)resource
				.getAttribute(protMoid, ATTR_ACTIVETX);

		final AxxEnum activeTxRadio = new AxxEnum(val.intValue(), "ACTIVE_TX_RADIO");

		return activeTxRadio;
	}

	/**
	 * implements the corresponding IMA operation
	 * @param newActiveTxRadio  new active Tx radio 
	 */
	public void setActiveTxRadio(AxxEnum newActiveTxRadio) {
		MOID protMoid = null;

		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		try {
			resource.setAttribute(protMoid, ATTR_ACTIVETX,
					newActiveTxRadio.getValue());
		} catch (RemoteException e) {
			Logger.getLogger().infoWhere(e);
		}
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum active Rx radio
	 */
	public AxxEnum getActiveRxRadio() {
		MOID protMoid = null;
		MOID switchMoid = getSwitchMOID();
		protMoid = getProtMOID(switchMoid);

		// Falls back to value 1 when the terminal has no switch; the resource is queried only when
		// a protection MOID could be built.
		AxxEnum activeRxRadio = new AxxEnum(1, "ACTIVE_RX_RADIO");
		if (protMoid != null) {
			final Integer val = (Integer)resource.getAttribute(protMoid, ATTR_ACTIVERX);
			activeRxRadio = new AxxEnum(val.intValue(), "ACTIVE_RX_RADIO");
		}

		return activeRxRadio;
	}

	/**
	 * implements the corresponding IMA operation
	 * @param newActiveRxRadio new active Rx radio
	 */
	public void setActiveRxRadio(AxxEnum newActiveRxRadio) {
		// Unlike the getter, there is no null check here, so a terminal without a switch passes a
		// null MOID to the resource.
		MOID protMoid = null;
		MOID switchMoid = getSwitchMOID();

		protMoid = getProtMOID(switchMoid);

		resource.setAttribute(protMoid, ATTR_ACTIVERX,
				newActiveRxRadio.getValue());
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum preferred Tx radio
	 */
	public AxxEnum getPreferredTxRadio() {
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		// Falls back to value 3 when the device returns no preferred Tx radio.
		AxxEnum preferredTxRadio = new AxxEnum(3, "PREFERRED_TX_RADIO");

		final Integer val = (Integer)resource
				.getAttribute(protMoid, ATTR_PREFERREDTX);

		if (val != null) {
			preferredTxRadio = new AxxEnum(val.intValue(), "PREFERRED_TX_RADIO");
		}
		return preferredTxRadio;
	}

	/**
	 * implements the corresponding IMA operation
	 * @param newActiveTxRadio new preferred Tx radio
	 */
	public void setPreferredTxRadio(AxxEnum newActiveTxRadio) {
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		resource.setAttribute(protMoid, ATTR_PREFERREDTX,
				newActiveTxRadio.getValue());
	}

	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum switch mode
	 */
	public AxxEnum getSwitchMode() {
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		AxxEnum switchMode = null;
		// Any failure, including a missing value, is logged and turns into a null result rather
		// than an exception.
		try {
			final Integer val = (Integer)resource.getAttribute(protMoid, ATTR_SWITCHMODE);
			switchMode = new AxxEnum(val.intValue(), "SWITCH_MODE");
		}catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return switchMode;
	}

	/**
	 * implements the corresponding IMA operation
	 * @param newSwitchMode  new switch mode
	 */
	public void setSwitchMode(AxxEnum newSwitchMode) {
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);
		try {
			resource.setAttribute(protMoid, ATTR_SWITCHMODE,
					newSwitchMode.getValue());
		} catch (RemoteException e) {
			Logger.getLogger().infoWhere(e);
		}
	}
     
	/**
	 * implements the corresponding IMA operation
	 * @return AxxEnum Remote Tx Switch Over 
	 */
	public AxxEnum getRemoteTxSwitchOver() {
		MOID protMoid = null;
		MOID lowSlotMmuMoid = getLowSlotMMUMOID();
		protMoid = getProtMOID(lowSlotMmuMoid);

		AxxEnum remoteTxSwitchOver = null;
		// A missing value or a failed read both give null, so callers must handle a null enum.
		try {
			final Integer val = (Integer)resource.getAttribute(protMoid, "RemoteTxSwitchOver");
			if (val != null) {
			   remoteTxSwitchOver = new AxxEnum(val.intValue(), "REMOTE_TX_SWITCH_OVER");
			}
		}catch (Exception e) {
			log.warn("Failed to get the Tx and Remote Tx Switch Over", e);
		}
		return remoteTxSwitchOver;

	}

	/**
	 * implements the corresponding IMA operation
	 * @param newTxRemoteTxSwitchOver  new Remote Tx Switch Over
	 */
	public void setRemoteTxSwitchOver(AxxEnum newTxRemoteTxSwitchOver) {
		MOID protMoid = null;

		MOID lowSlotMmuMoid = getLowSlotMMUMOID();

		protMoid = getProtMOID(lowSlotMmuMoid);

		try {

			resource.setAttribute(protMoid, "RemoteTxSwitchOver", newTxRemoteTxSwitchOver.getValue());

		} catch (RemoteException e) {

			log.warn("Failed to set the Tx and Remote Tx Switch Over", e);

		}

	}

	/**
	 * Returns the MMU of the terminal that sits in an even slot.
	 */
	protected MOID getLowSlotMMUMOID() {
		MOID termMoid = getTerminalMOID();
		String toClass = "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU";
		// Searches for MMU children of the terminal with depth argument 2; the switch search uses
		// 4.
		MOIDList mmuMoidList = RelationSearchUtil.getChildren(termMoid, toClass, 2);

		// Null when no MMU sits in an even slot; the callers then work with a null protection
		// MOID.
		MOID lowSlotMmuMoid = getLowSlotMMU(mmuMoidList);

		return lowSlotMmuMoid;
	}

	/**
	 * Returns the first switch below the terminal, or null if there is none.
	 */
	protected MOID getSwitchMOID() {
		MOID termMoid = getTerminalMOID();
		String toClass = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch";
		MOIDList switchMoidList = RelationSearchUtil.getChildren(termMoid, toClass, 4);
		MOID switchMoid = null;
		if(switchMoidList != null && switchMoidList.size() > 0){
			switchMoid = switchMoidList.get(0);
		}
		return switchMoid;
	}

	/**
	 * Returns the radio link terminal this protection is a child of.
	 */
	protected MOID getTerminalMOID() {
		RelationService service = MgtUtil.getInstance().getRelationService();
		String className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
		String[] toClass = {className};
		MOIDList moidList = new MOIDList();
		try
		{
			// Follows the child-to-parent relation from this object to its terminal, asking for at
			// most one result.
			RelationResult[] result = service.getReferencedMBeans("*", "child", moid, "parent",
					toClass, 1);
			for (int i = 0; i < result.length; i++)
			{
				moidList.add(result[i].getMOID());
			}
		}
		catch (RelationNotFoundException e)
		{
			// When the relation is missing the list stays empty, so the get below fails instead of
			// returning null.
			Logger.getLogger().warn(e);
		}
		return moidList.get(0);
	}

	/**
	 * Returns the first MMU in the list whose slot number is even, or null.
	 */
	protected MOID getLowSlotMMU(MOIDList mmuMoidList) {
		MOID mmuMoid = null;
		MOID selMmuMoid = null;
		long slot = 0;
		// List order decides the choice: the first even slot wins, even if a later MMU has a lower
		// slot.
		for (int i = 0; i < mmuMoidList.size(); i++) {
			mmuMoid = mmuMoidList.get(i);
			slot = getSlotFromModule(mmuMoid);
			// A module whose prefix is not recognised gets slot 0, which is even, so it can be
			// chosen here.
			if ((slot % 2) == 0) {
				selMmuMoid = mmuMoid;
				break;
			}
		}
		return selMmuMoid;
	}

	/**
	 * Builds the protection MOID from this object's id prefix and the
	 * last index of the given MOID; null if the given MOID is null.
	 */
	protected MOID getProtMOID(MOID newIndexMoid) {
		MOID protMoid = null;

		if (newIndexMoid != null) {
			// Keeps this object's id up to and including the last colon and adds the index after
			// the other MOID's last colon; for example "a:b:7" with "x:y:12" gives "a:b:12".
			String moc = "";
			moc = moid.getObjectId().getId();
			moc = moc.substring(0, moc.lastIndexOf(":") + 1);
			String index = "";
			index = newIndexMoid.getObjectId().getId();
			index = index.substring(index.lastIndexOf(":") + 1);
			// Class name and resource id come from this object, so only the index part differs
			// from its own MOID.
			protMoid = new MOID(moid.getClassname(), moc + index, moid.getResourceId());
		}

		return protMoid;
	}

	/**
	 * Derives the slot number from the SNMP index prefix of the module.
	 */
	protected long getSlotFromModule(MOID moduleMoid) {
		String index = moduleMoid.getObjectId().getId();
		// The text after the last colon must parse as a long, or a NumberFormatException is
		// thrown.
		index = index.substring(index.lastIndexOf(":") + 1);
		long idx = (Long.parseLong(index));
		long prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
		long slotNo = 0;

		// Only prefix 7 reads the slot from the index; prefixes 6 and 5 map to fixed slots 2 and
		// 3, and any other prefix maps to 0.
		if (prefix == 7L) {
			slotNo = StaticSnmpIdxHelper.instance().getSlotNo(idx);
		} else if (prefix == 6L) {
			slotNo = 2;
		} else if (prefix == 5L) {
			slotNo = 3;
		}
		return slotNo;
	}

}
