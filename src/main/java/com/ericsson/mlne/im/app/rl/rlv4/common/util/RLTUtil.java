/*
 * Helps the GUI follow a radio link terminal when Eqp mode is switched on or off.
 * postEqpModeChange first polls the node, refreshing RadioLinkModelStructure up to 10 times at
 * one-second intervals until the RLT, its WAN label and its MMU relations match the new mode. Then
 * it relabels the WAN node in the MOID tree and fires an update. The WAN interface is found by
 * reading entAliasMappingIdentifier over SNMP and building a WanInterface MOID from the final
 * index segment.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.util;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class RLTUtil {

	/**
	 * Waits until a changed Eqp mode is applied and then updates the MOIDTree
	 */
	public static void postEqpModeChange(boolean isModeSwitchedToEqp, int rltIndex) {
		// The wait comes first so the WAN label read afterwards reflects the new mode. If the node
		// has not settled after 10 tries, the update still runs with whatever label is current.
		waitForNodeEqpUpdates(isModeSwitchedToEqp,rltIndex);
		updateMOIDTreeNodeWAN(rltIndex);
	}

	/**
	 * Checks if the CT Auto-Sel is supported by the node
	 */
	public static boolean isCTAutoSelectionSupported(IRadioLinkTermNode rlt) {

		boolean isSupported = false;
		MOID moid = rlt.getMOID();

		String attribute = "Capability.CTAutoSelectionSupported";
		try {

			// Any failure, including a missing attribute or a cast error, is swallowed, so the
			// method returns false.
			isSupported = ((Boolean) MgtUtil.getInstance().getAttribute(moid, attribute)).booleanValue();

		} catch (Exception e) {
			// ignore
		}

		return isSupported;
	}
	
	private static void waitForNodeEqpUpdates(boolean isModeSwitchedToEqp,int rltIndex) {
		// wait till the data model is updated
		boolean isUpdated = isNodeFinishedUpdatingEqp(isModeSwitchedToEqp,rltIndex);

		int count = 0;
		// Bounds the wait to 10 polls, about 10 seconds. An interrupted sleep still counts as a
		// try.
		while (!isUpdated && count < 10) {
			try {
				Thread.sleep(1000);
				RadioLinkModelStructure
						.getInstance().update();
				isUpdated = isNodeFinishedUpdatingEqp(isModeSwitchedToEqp,rltIndex);
			} catch (InterruptedException e) {
				Logger.getLogger().error(e);
			}
			count++;
		}

	}

	private static boolean isNodeFinishedUpdatingEqp(boolean isModeSwitchedToEqp,
			int rltIndex) {
		// check if the node is fully updated
		IRadioLinkTermNode rlt = RadioLinkModelStructure
				.getInstance().getRLT(rltIndex);
		int rlwanIndex = rlt
				.getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN);

		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource())
				.getAdapter();

		String wanOID = "entAliasMappingIdentifier." + rlwanIndex + ".0";

		// A null SNMP reply means the WAN mapping is not available yet, so the node is treated as
		// not updated.
		String wanIndex = (String) snmpAdapter.getAttribute(wanOID, null);
		if (wanIndex == null) {
			return false;
		}
		wanIndex = wanIndex.substring(wanIndex.lastIndexOf('.') + 1);

		RID rid = rlt.getMOID().getResourceId();
		MOID wanMOID = new MOID(
				"com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:"
						+ wanIndex, rid);
		String wanLabel = "";
		try {
			// The "MocMoi" label is what carries the "+" marker that the mode checks look for.
			wanLabel = (String) MgtUtil.getInstance().getAttribute(wanMOID,
					"MocMoi");
		} catch (Exception e) {
			// ignore
		}
		int lowSlotMMU = rlt
				.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU);
		int highSlotMMU = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
		boolean isUpdated = true;
		// In Eqp mode both the RLT text and the WAN label must contain "+", and both the low-slot
		// and the high-slot MMU relations must exist. Otherwise neither may contain "+", the
		// low-slot MMU must exist and the high-slot companion must be gone (-1).
		if (isModeSwitchedToEqp) {
			isUpdated = rlt != null && rlt.toString().contains("+") && wanLabel != null
					&& wanLabel.contains("+") && lowSlotMMU != -1 
					&& highSlotMMU != -1;
			
		} else {
			isUpdated = rlt != null && !rlt.toString().contains("+") && wanLabel != null
					&& !wanLabel.contains("+") && lowSlotMMU != -1
					&& highSlotMMU==-1;

		}
		return isUpdated;
	}

	private static void updateMOIDTreeNodeWAN(int rltIndex) {

		// get the wan moid and update the label

		IRadioLinkTermNode rlt = RadioLinkModelStructure
				.getInstance().getRLT(rltIndex);
		int rlwanIndex = rlt
				.getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN);

		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource())
				.getAdapter();

		String wanOID = "entAliasMappingIdentifier." + rlwanIndex + ".0";

		// Without the SNMP mapping the WAN node cannot be located, so the label update is skipped.
		String wanIndex = (String) snmpAdapter.getAttribute(wanOID, null);
		if (wanIndex == null) {
			return;
		}
		wanIndex = wanIndex.substring(wanIndex.lastIndexOf('.') + 1);

		RID rid = rlt.getMOID().getResourceId();
		MOID wanMOID = new MOID(
				"com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:"
						+ wanIndex, rid);

		String wanLabel = "";
		try {
			wanLabel = (String) MgtUtil.getInstance().getAttribute(wanMOID,
					"MocMoi");

			// The label is set on the GUIMOID for the WAN node, which is then refreshed, and the
			// container is notified so views redraw. Errors are ignored.
			GUIMOID guiMoid = GUIMOID.getInstance(wanMOID);
			guiMoid.setLabel(wanLabel);
			guiMoid.invalidate();
			guiMoid.update();
			
			GUIMOIDContainer.getInstance().fireUpdate(guiMoid);
		} catch (Exception e) {
			// ignore
		}

	}

	
}
