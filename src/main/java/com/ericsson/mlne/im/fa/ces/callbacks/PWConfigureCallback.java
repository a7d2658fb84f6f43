package com.ericsson.mlne.im.fa.ces.callbacks;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

/**
 * Save callback for the pseudo wire configuration.<br>
 * Description:<br>
 * The following items are validated:<br>
 * 1.Input ECID and Source UDP Port are not used by another PW<br>
 * 2.Admin UP of a PW:<br>
 * a) If PW is emulation aware, admin UP is not allowed if no interface is
 * assigned or no time slots are added in connected time slots<br>
 * b) Otherwise admin UP is not allowed if no interface is assigned<br>
 * c) IP address validation for Destination IP, Next Hop IP<br>
 * 3.Framing, Clock recovery mode and X1 clock source are not saved if no
 * interface is assigned; clock recovery mode is only saved if X1 Clock Source
 * is DCR<br>
 * 4.Clock Recovery Mode DCR requires RTP header to be enabled<br>
 * 5.Jitter Buffer Size is written before the new Jitter Buffer Size Maximum
 * when the new maximum is below the current buffer size<br>
 */
@SuppressWarnings("serial")
public class PWConfigureCallback extends AbstractAdminStatusCheckCallback {
	private MOID pwMoid = null;
	private MOID cesMoid = null;

	private boolean isProviderMode = false;

	private String ethVlanTaggingName;

	private String ethVlanIdName;

	private String ethVlanPriorityName;

	@Override
	public boolean validate(ApplicationContext context, MoAttributeList[] list) {
		if (!super.validate(context, list)) {
			return false;
		}
		AxxFormModel formModel = ((AxxFormContainer) context
				.get(AxxFormContainer.class)).getModel();
		MoAttributeList pseudoWireMoList = null;
		MoAttributeList pwConfigAndStatusMoList = null;
		MoAttributeList pwEthernetEncapsulationMoList = null;
		MoAttributeList pwIpEncapsulationMoList = null;

		for (MoAttributeList moAttrList : list) {
			String className = moAttrList.getClassname();
			if (className.equals("com.ericsson.mlne.im.fa.ces.Pseudo_Wire")) {
				pseudoWireMoList = moAttrList;
				pwMoid = pseudoWireMoList.getMOID();
			} else if (className.equals("com.ericsson.mlne.im.fa.ces.PwAttref")) {
				// A PwAttref entry is given a Pseudo_Wire MOID built from its own index and
				// resource ID, so the parent CES server and the admin status check work the same
				// way for both classes.
				pwMoid = new MOID(
						"com.ericsson.mlne.im.fa.ces.Pseudo_Wire", "CES-PW:"
								+ Util.getIndexString(moAttrList
										.getMOID()), moAttrList
								.getResourceId());
				pseudoWireMoList = moAttrList;
				pseudoWireMoList = new MoAttributeList(pwMoid,moAttrList.getAttributeList());
			} else if (className
					.equals("com.ericsson.mlne.im.fa.ces.PwConfigAndStatus")) {
				pwConfigAndStatusMoList = moAttrList;
			} else if (className
					.equals("com.ericsson.mlne.im.fa.ces.PwEthernetEncapsulation")) {
				pwEthernetEncapsulationMoList = moAttrList;
			} else if (className
					.equals("com.ericsson.mlne.im.fa.ces.PwIpEncapsulation")) {
				pwIpEncapsulationMoList = moAttrList;
			}
		}

		// cesMoid scopes the uniqueness checks to the Pseudo_Wire children of this CES server.
		cesMoid = RelationSearchUtil.getParent(pwMoid,
				"com.ericsson.mlne.im.fa.ces.CES_Server");
		// The C-VLAN node being visible marks provider mode; the three name fields chosen here are
		// read again in preSave, so validate must run first.
		isProviderMode = formModel.getNode("EthCVlanTagging")
				.getProperty("visible").toString().equals("true");
		if (isProviderMode) {
			ethVlanTaggingName = "EthCVlanTagging";
			ethVlanIdName = "EthCVlanId";
			ethVlanPriorityName = "EthCVlanPriority";
		} else {
			ethVlanTaggingName = "EthVlanTagging";
			ethVlanIdName = "EthVlanId";
			ethVlanPriorityName = "EthVlanPriority";
		}

		AxxEnum psnType = (AxxEnum) formModel.getNode("PsnType").getValue();

		// Assume "IpEncapsulation" node when PSN_Type is UDP
		switch (psnType.value()) {
		case 3:
			AxxEnum nextHopeResolutionMode = (AxxEnum) pwIpEncapsulationMoList
					.getAttribute("NextHopResolutionMode").getValue();
			// if not static then do not save NextHopIpAddress
			if (nextHopeResolutionMode.value() != 2) {
				formModel.getNode("NextHopIpAddress").setEdited(false);
			}
			break;

		// MEF Encapsulation node
		case 6:
			AxxEnum ethVlanTagging = (AxxEnum) pwEthernetEncapsulationMoList
					.getAttribute(ethVlanTaggingName).getValue();
			if (ethVlanTagging.value() == 2) {
				// do not save VlanPriority and VlanId
				formModel.getNode(ethVlanIdName).setEdited(false);
				formModel.getNode(ethVlanPriorityName).setEdited(false);
			}
			break;
		default:
			break;
		}

		AxxEnum connectedInterface = (AxxEnum) pwConfigAndStatusMoList
				.getAttribute("Interface").getValue();
		// no interface assigned: do not save framing, clock recovery mode and
		// X1 clock source
		if (connectedInterface.value() == 0) {
			formModel.getNode("Framing").setEdited(false);
			formModel.getNode("X1ClockSource").setEdited(false);
			formModel.getNode("ClockRecoveryMode").setEdited(false);
		} else {
			AxxEnum clockSource = (AxxEnum) pwConfigAndStatusMoList
					.getAttribute("X1ClockSource").getValue();
			// if the value of X1 clock source is not 'DCR 3', do not save
			// ClockRecoveryMode.
			if (clockSource.value() != 3) {
				formModel.getNode("ClockRecoveryMode").setEdited(false);
			}
		}

		// Get edited attribute nodes, check the value if valid
		AxxFormNode[] editiedNodes = formModel.getEditedNodes();
		if (!validateEditedAttributesValue(context, editiedNodes)) {
			return false;
		}

		if (formModel.getNode("InputEcid").isEdited()) {
			// get ECID validate against to existing ECID and UDPPORT
			Attribute ecidAttr = pwEthernetEncapsulationMoList
					.getAttribute("InputEcid");
			if (ecidAttr != null) {
				if (!validateEcidUnique(context, ecidAttr)) {
					return false;
				}
			}
		}
		if (formModel.getNode("SourceUdpPort").isEdited()) {
			// get UDPPORT validate against to existing ECID and UDPPORT
			Attribute udpPortAttr = pwIpEncapsulationMoList
					.getAttribute("SourceUdpPort");
			if (udpPortAttr != null) {
				if (!validateUdpPortUnique(context, udpPortAttr)) {
					return false;
				}
			}
		}
		if (formModel.getNode("ClockRecoveryMode").isEdited()) {
			// get Clock recovery mode and RTP header attribute value to Validate
			Attribute clockRecoveryAttr = pwConfigAndStatusMoList
					.getAttribute("ClockRecoveryMode");
			Attribute rtpHeaderAttr = pwConfigAndStatusMoList
					.getAttribute("RtpHeader");
			// ClockRecoveryMode DCR cannot be used when RTP Header is
			// disabled.
			if (!validateClockRecoveryAttr(context, clockRecoveryAttr,
					rtpHeaderAttr)) {
				return false;
			}
		}

		// check if "Admin Status" is set to UP, if set.
		if (((AxxEnum) pseudoWireMoList.getAttribute("AdminStatus").getValue())
				.value() == 1) {
			AxxEnum assignedInterface = (AxxEnum) pwConfigAndStatusMoList
					.getAttribute("Interface").getValue();
			// Emulation mode 21 is the emulation-aware case, which also needs at least one bit set
			// in the connected time slots.
			if (((AxxEnum) pwConfigAndStatusMoList
					.getAttribute("EmulationMode").getValue()).value() == 21) {
				if (assignedInterface.value() == 0
						|| !((AxxBitsString) pwConfigAndStatusMoList
								.getAttribute("ConnectedTimeSlots").getValue())
								.getBinaryString().contains("1")) {
					context.showErrorDialog("$CES.PW_CONFIG_AWARE_ADMIN_UP_ERROR");
					return false;
				}
			} else if (assignedInterface.value() == 0) {
				context.showErrorDialog("$CES.PW_CONFIG_AGNOSTIC_ADMIN_UP_ERROR");
				return false;
			}

			String[] attsOfIP = new String[] { "DestinationIpAddress",
					"NextHopIpAddress" };
			for (String id : attsOfIP) {
				AxxFormNode node = formModel.getNode(id);
				if (node == null || node.getValue() == null) {
					continue;
				}
				if (id.equals("NextHopIpAddress")) {
					AxxFormNode nextHopResolutionModeNode = formModel
							.getNode("NextHopResolutionMode");
					// The next hop address is checked only for resolution mode 2, the same static
					// case in which it is saved.
					if (((AxxEnum) nextHopResolutionModeNode.getValue())
							.value() != 2) {
						continue;
					}
				}
				String ip = node.getValue().toString();
				if (!isIPAddressValid(ip)) {
					// The message names the field by its translated title and shows the rejected
					// address.
					context.showErrorDialog(TranslationManager.getInstance().getFormattedString("$CES.PW_CONFIG_IP_ADMIN_UP_ERROR",new Object[] {TranslationManager.getInstance().getString(node.getProperty("title").toString()),ip}));
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
		for (MoAttributeList moList : list) {
			if (moList.getMOID().getClassname().equals(
					"com.ericsson.mlne.im.fa.ces.PwConfigAndStatus")) {
				Attribute newBufferSize = moList
						.getAttribute("JitterBufferSize");
				Attribute newMaxSize = moList
						.getAttribute("JitterBufferMaxSize");
				// Only when both sizes are edited together can their write order matter; if either
				// is absent, the list is saved unchanged.
				if (newBufferSize != null && newMaxSize != null) {
					ManagementServer mgtService = MgtUtil.getInstance()
							.getMgtService();
					MOID pwConfigAndStatusMoid = moList.getMOID();
					try {
						AxxStepInteger oldBufferSize = (AxxStepInteger) mgtService
								.getAttribute(pwConfigAndStatusMoid,
										"JitterBufferSize");
						// When the new MaxSize is less than the current
						// JitterBufferSize, write the new JitterBufferSize
						// first and remove it from the changed list.
						if (((AxxStepInteger) newMaxSize.getValue()).value() < oldBufferSize
								.value()) {
							mgtService.setAttribute(pwConfigAndStatusMoid,
									newBufferSize);
							moList.remove(newBufferSize);
						}
					} catch (OperationException e) {
						Logger.getLogger().error(e);
					} catch (MBeanException e) {
						Logger.getLogger().error(e);
					}
				}
			} else if (moList.getMOID().getClassname().equals(
					"com.ericsson.mlne.im.fa.ces.PwEthernetEncapsulation")) {
				Attribute ethVlanTagging = moList.getAttribute(ethVlanTaggingName);
				if (ethVlanTagging != null
						&& ((AxxEnum) ethVlanTagging.getValue()).value() == 2) {
					// With tagging value 2 the VLAN ID is always sent as 0, even though validate
					// stopped the form's VLAN ID node from being saved.
					moList.add(new Attribute(ethVlanIdName, 0));
				}
			}
		}
		// Runs after the edits above, so the parent sees the reordered and extended attribute
		// lists.
		super.preSave(appContext, list);
	}

	/**
	 * Get edited attribute nodes, check the value if valid
	 * 
	 * @param appContext
	 * @param edidtedAttrNodes
	 * @return
	 */
	private boolean validateEditedAttributesValue(
			ApplicationContext appContext, AxxFormNode[] edidtedAttrNodes) {

		boolean result = true;
		// Stops at the first illegal step-double or invalid enum and reports only that node; other
		// value types are not checked.
		for (AxxFormNode editedAttrNode : edidtedAttrNodes) {
			Object attrValue = editedAttrNode.getValue();
			if (attrValue instanceof AxxStepDouble) {
				AxxStepDouble attr = (AxxStepDouble) attrValue;
				if (!attr.isLegal()) {
					result = false;
				}
			} else if (attrValue instanceof AxxEnum) {
				AxxEnum attr = (AxxEnum) attrValue;
				if (!attr.isValid()) {
					result = false;
				}
			}
			// value is not valid, show an error dialog
			if (!result) {
				TranslationManager tm = TranslationManager.getInstance();
				appContext.showErrorDialog(tm.getFormattedString(
						"$MLCraftCommon.INVALID_VALUE",
						new Object[] { tm.getString(editedAttrNode
								.getProperty("title").toString()) }));
				return result;
			}
		}
		return result;
	}

	/**
	 * Validate against to existing ECID and UDPPORT
	 * 
	 * @param context
	 * @param ecidAttr
	 * @return
	 */
	private boolean validateEcidUnique(ApplicationContext context,
			Attribute ecidAttr) {
		AxxInteger ecidValue = (AxxInteger) ecidAttr.getValue();
		// ECID 0 skips the uniqueness check.
		if (ecidValue.value() == 0) {
			return true;
		}

		MOIDList pwList = RelationSearchUtil.getChildren(cesMoid,
				"com.ericsson.mlne.im.fa.ces.Pseudo_Wire", 1);
		// ECIDs and source UDP ports share one number space here: the new ECID must match neither
		// the ECID nor the UDP port of any pseudo wire under the server.
		for (MOID pwMoid : pwList) {
			try {
				AxxInteger pwEcid = (AxxInteger) MgtUtil.getInstance()
						.getAttribute(pwMoid,
								"PwConfigAndStatus.PwEthernetEncapsulation.InputEcid");

				AxxInteger pwUdpPort = (AxxInteger) MgtUtil.getInstance()
						.getAttribute(pwMoid,
								"PwConfigAndStatus.PwIpEncapsulation.SourceUdpPort");

				if (ecidValue.value() == pwEcid.value()) {
					context.showErrorDialog("The Input ECID is already occupied by the Input ECID in "
							+ MgtUtil.getInstance()
									.getAttribute(pwMoid, "MocMoi"));
					return false;
				}

				if (ecidValue.value() == pwUdpPort.value()) {
					context.showErrorDialog("The Input ECID is already occupied by the Source UDP Port in "
							+ MgtUtil.getInstance()
									.getAttribute(pwMoid, "MocMoi"));
					return false;
				}
			} catch (Exception e) {
				context.error(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * ClockRecoveryMode DCR cannot be used when RTP Header is disabled.
	 * 
	 * @param appContext
	 * @param clockRecoveryAttr
	 * @param rtpHeaderAttr
	 * @return
	 */
	private boolean validateClockRecoveryAttr(ApplicationContext appContext,
			Attribute clockRecoveryAttr, Attribute rtpHeaderAttr) {

		if (clockRecoveryAttr != null && rtpHeaderAttr != null) {
			AxxEnum clockrecoveryValue = (AxxEnum) clockRecoveryAttr
					.getValue();
			AxxEnum rtpheaderValue = (AxxEnum) rtpHeaderAttr.getValue();

			// Clock recovery value 3 is DCR and RTP header value 2 is disabled; that pair is
			// rejected. If either attribute is missing from the list, nothing is checked.
			if (clockrecoveryValue.value() == 3
					&& rtpheaderValue.value() == 2) {

				appContext
						.showErrorDialog("Rtp Header enabling is required when Clock Recovery Mode is DCR");
				return false;
			}
		}

		return true;
	}

	/**
	 * Validate against to existing ECID and UDPPORT
	 * 
	 * @param context
	 * @param udpPortAttr
	 * @return
	 */
	private boolean validateUdpPortUnique(ApplicationContext context,
			Attribute udpPortAttr) {
		AxxInteger udpPortValue = (AxxInteger) udpPortAttr.getValue();
		// UDP port 0 skips the uniqueness check.
		if (udpPortValue.value() == 0) {
			return true;
		}

		MOIDList pwList = RelationSearchUtil.getChildren(cesMoid,
				"com.ericsson.mlne.im.fa.ces.Pseudo_Wire", 1);
		pwList.remove(pwList);

		// Mirrors the ECID check: the new port must match neither the source UDP port nor the ECID
		// of any pseudo wire under the server.
		for (MOID pwMoid : pwList) {
			try {
				AxxInteger pwUdpPort = (AxxInteger) MgtUtil.getInstance()
						.getAttribute(pwMoid,
								"PwConfigAndStatus.PwIpEncapsulation.SourceUdpPort");

				AxxInteger pwEcid = (AxxInteger) MgtUtil.getInstance()
						.getAttribute(pwMoid,
								"PwConfigAndStatus.PwEthernetEncapsulation.InputEcid");

				if (udpPortValue.value() == pwUdpPort.value()) {
					context.showErrorDialog("The Source UDP Port is already occupied by the Source UDP Port in "
							+ MgtUtil.getInstance()
									.getAttribute(pwMoid, "MocMoi"));
					return false;
				}

				if (udpPortValue.value() == pwEcid.value()) {
					context.showErrorDialog("The Source UDP Port is already occupied by the Input ECID in "
							+ MgtUtil.getInstance()
									.getAttribute(pwMoid, "MocMoi"));
					return false;
				}
			} catch (Exception e) {
				context.error(e);
				return false;
			}
		}
		return true;
	}

	// An address made up of zeros only (e.g. 0.0.0.0) is not valid
	private boolean isIPAddressValid(Object value) {
		boolean result = true;
		String regex = "(0{1,3})\\.(0{1,3})\\.(0{1,3})\\.(0{1,3})";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(value.toString());
		result = m.matches();
		return !result;
	}
}
