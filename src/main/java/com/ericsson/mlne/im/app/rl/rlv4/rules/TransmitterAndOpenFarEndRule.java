/*
 * Shows, positions and disables the "Transmitter" components of the AlarmsAndStatus page, and
 * hides the Open Far-End link, from the CT assignment flags passed to the rule. evaluate stores
 * the page MOID, the source terminal MOID, the four CT flags and the near/far-end state in fields,
 * then picks one display branch that reads those fields back. Far-end transmitters appear only
 * when the near end reports contact. Near-end transmitters are shown and then disabled when their
 * MMU or RAU is out of service, with separate checks for the low-slot and high-slot MMU under
 * equipment protection. isFarEnd must be set before setCompInsets runs, because it picks the
 * parent group from that field.
 */
package com.ericsson.mlne.im.app.rl.rlv4.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IEquipmentProtection;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The rule to dynamically change the visibility of "Transmitter" and "Open Far-End" attributes 
 * in NearEndTransmitterGroup or FarEndTransmitterGroup when the page "AlarmsAndStatus" is opened.
 * 
 */
public class TransmitterAndOpenFarEndRule extends EnhancedAbstractDefaultRule {

	/**
	 * Constants which is used to find the components on AlarmsAndStatus page.
	 */
	// Near-End Components
	private static final String NEAR_END_TRANSMITTER_GROUP = "NearEndTransmitterGroup";

	/**
	 * Each title and transmitter name is used twice: as a Swing component name for
	 * UIUtils.findComponentInView, and as an attribute name given to showAttributes or
	 * disableAttributes on the page MOID.
	 */
	private static final String NEAR_END_TRANSMITTER_TITLE = "NearEndTransmitterTitle";

	private static final String NEAR_END_CT1_TRANSMITTER_NAME = "NearEndCt1Transmitter";

	private static final String NEAR_END_CT2_TRANSMITTER_NAME = "NearEndCt2Transmitter";

	private static final String NEAR_END_CT3_TRANSMITTER_NAME = "NearEndCt3Transmitter";

	private static final String NEAR_END_CT4_TRANSMITTER_NAME = "NearEndCt4Transmitter";

	// Far-End Components
	private static final String FAR_END_TRANSMITTER_GROUP = "FarEndTransmitterGroup";

	private static final String FAR_END_TRANSMITTER_TITLE = "FarEndTransmitterTitle";

	private static final String FAR_END_CT1_TRANSMITTER_NAME = "FarEndCt1Transmitter";

	private static final String FAR_END_CT2_TRANSMITTER_NAME = "FarEndCt2Transmitter";

	private static final String FAR_END_CT3_TRANSMITTER_NAME = "FarEndCt3Transmitter";

	private static final String FAR_END_CT4_TRANSMITTER_NAME = "FarEndCt4Transmitter";

	// Open Far-End Link
	private static final String LAUNCH_MLCRAFT_LINK = "OpenFarEndLink";

	// Status field for each transmitter
	private boolean isCt1Display = false;

	private boolean isCt2Display = false;

	private boolean isCt3Display = false;

	private boolean isCt4Display = false;

	// Status field for Near/FarEnd and the contact state
	private boolean isFarEnd = false;

	/**
	 * Set only by checkIsFarEndInContact, and kept from the previous evaluation when the attribute
	 * is null or cannot be read.
	 */
	private boolean isFarEndContact = false;

	/**
	 * The source context of the latest evaluate call. Its object id is parsed as an int to look up
	 * the radio link terminal in several helpers.
	 */
	private MOID multiCarrierTermMoid = null;

	/**
	 * The MOID of the form being shown; every show, hide and disable call targets it.
	 */
	private MOID alarmAndStatusMoid = null;

	/**
	 * Looked up lazily by getManagementServer and cached for later calls.
	 */
	private ManagementServer managementServer = null;

	/**
	 * Constructs the rule.
	 */
	public TransmitterAndOpenFarEndRule() {
		super("TransmitterOnCT1", "TransmitterOnCT1");
	}

	/**
	 * The attributes are available only when the form shown is the
	 * "com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus" page.
	 */
	@Override
	public boolean isMandatoryAttributesAvailable(AttributeList attributes) {
		// Returns true only when the form MOID's text contains the AlarmsAndStatus class name; a
		// missing viewer, model or MOID gives false.
		MLCraftFormViewer formView = UIUtils.getFormViewer();
		if (formView != null) {
			AxxFormModel formModel = formView.getModel();
			if (formModel != null) {
				MOID formMOID = formModel.getMOID();
				if (formMOID != null) {
					return formMOID.toString().contains(
							"com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus");
				}
			}
		}
		return false;
	}

	/**
	 * This method handles visibility of "Transmitter" and "Open Far-End" attributes
	 * when the page "AlarmsAndStatus" is opened.
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
			Object generic) {
		// Stored in a field, so the display helpers below can address attributes on this page
		// without taking it as a parameter.
		alarmAndStatusMoid = UIUtils.getFormViewer().getModel().getMOID();
		if (alarmAndStatusMoid == null) {
			return null;
		}

		// Stricter than isMandatoryAttributesAvailable: the class name must equal the page class
		// exactly, not just appear in the MOID text.
		if (isRuleExecutedOnRltAsPage()) {
			// Must be set before isFarEnd and the display helpers run, since they all parse this
			// MOID's object id.
			multiCarrierTermMoid = (MOID) sourceContext;
			// A missing "CTnAssigned" attribute counts as unassigned, so its transmitter is never
			// shown.
			isCt1Display = isCtAssigned(1, attributes);
			isCt2Display = isCtAssigned(2, attributes);
			isCt3Display = isCtAssigned(3, attributes);
			isCt4Display = isCtAssigned(4, attributes);

			// Assigns the field inside the condition; checkIsFarEndInContact and setCompInsets
			// read the field, not a local value.
			if (isFarEnd = isFarEnd()) {
				checkIsFarEndInContact();
				if (isFarEndContact) {
					// The link is hidden only for a far-end terminal that is in contact and only
					// when the command-line properties have a "secure" key.
					Properties cl = ApplicationRunner.getCommandLineProperties();
					boolean isSecureLaunch = cl.containsKey("secure");
					if (isSecureLaunch) {
						changeAttributesVisibility(alarmAndStatusMoid, false, LAUNCH_MLCRAFT_LINK);
					}
				}
			}

			// Four is tested before two because four implies two. With CT1 and CT3 assigned but
			// not CT2, the CT1-only branch runs. If neither CT1 nor CT2 is assigned, nothing is
			// shown, whatever CT3 and CT4 are.
			if (isFourCtTransmittersDisplay()) {
				displayAndAdjustCtTransmitters(true);
			} else if (isTwoCtTransmittersDisplay()) {
				displayAndAdjustCtTransmitters(false);
			} else if (isCt1TransmitterDisplay()) {
				displayAndAdjustCt1Transmitter();
			} else if (isCt2TransmitterDisplay()) {
				displayAndAdjustCt2Transmitter();
			}
		}
		return null;
	}

	/**
	 * Judges whether the current form is the AlarmsAndStatus page.
	 */
	private boolean isRuleExecutedOnRltAsPage() {
		return "com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus"
				.equals(alarmAndStatusMoid.getClassname());
	}

	/**
	 * Judges whether Ct is assigned. If ct is assigned,
	 * the transmitter attribute should be displayed.
	 */
	private boolean isCtAssigned(int ctNumber, AttributeList attributes) {
		// For ctNumber 3 this reads "CT3Assigned".
		Attribute ctAssginedAtt = attributes.getAttribute("CT" + ctNumber + "Assigned");
		if (ctAssginedAtt != null) {
			return ctAssginedAtt.getBooleanValue();
		}

		return false;
	}

	/**
	 * Judges whether the current terminal is Far-End.
	 */
	private boolean isFarEnd() {
		// The RLT index is the object id of the source MOID, parsed as an int; a non-numeric id
		// throws NumberFormatException.
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
				Integer.parseInt(multiCarrierTermMoid.getObjectId().toString()));
		return rlt.isFarEnd();
	}

	/**
	 * If current terminal is Far-End. We should check whether
	 * its nearEnd is in contact with it. If they don't contact
	 * with each other, the transmitter attribute shouldn't be
	 * displayed on AlarmsAndStatus page of Far-End.
	 */
	private void checkIsFarEndInContact() {
		if (isFarEnd) {
			try {
				IRadioLinkTermNode farEndRlt = RadioLinkModelStructure.getInstance().getRLT(
						Integer.parseInt(multiCarrierTermMoid.getObjectId().toString()));
				// The companion terminal of the far end is read as the near end, and its
				// "FarEndInContact" attribute decides whether far-end transmitters may be shown.
				IRadioLinkTermNode nearEndRlt = farEndRlt.getFarEnd();
				Object farEndInContact = MgtUtil.getInstance().getMgtService()
						.getAttribute(nearEndRlt.getMOID(), "FarEndInContact");
				// A null attribute or a failed read leaves isFarEndContact at its previous value.
				if (farEndInContact != null) {
					isFarEndContact = (Boolean) farEndInContact;
				}
			} catch (Exception e) {
				Logger.getLogger().error("fail to get FarEndInContact in TransmitterVisibilityRule", e);
			}
		}
	}

	private boolean isTwoCtTransmittersDisplay() {
		return isCt1Display && isCt2Display;
	}

	private boolean isFourCtTransmittersDisplay() {
		return isTwoCtTransmittersDisplay() && isCt3Display && isCt4Display;
	}

	/**
	 * Negative left insets shift each transmitter left inside its grid cell; each layout has its
	 * own offsets. A far end that is not in contact takes neither branch, so nothing is shown.
	 * Only the near-end branch checks MMU and RAU state and disables transmitters.
	 */
	private void displayAndAdjustCtTransmitters(boolean isFourCtsConfigured) {
		if (isFarEnd && isFarEndContact) {
			if (isFourCtsConfigured) {
				setCompInsets(FAR_END_CT1_TRANSMITTER_NAME, new Insets(0, -91, 0, 0));
				setCompInsets(FAR_END_CT3_TRANSMITTER_NAME, new Insets(0, -70, 0, 0));
				setCompInsets(FAR_END_CT2_TRANSMITTER_NAME, new Insets(0, -53, 0, 0));
				setCompInsets(FAR_END_CT4_TRANSMITTER_NAME, new Insets(0, -34, 0, 0));

				showAttributes(alarmAndStatusMoid, FAR_END_TRANSMITTER_TITLE, FAR_END_CT1_TRANSMITTER_NAME,
						FAR_END_CT2_TRANSMITTER_NAME, FAR_END_CT3_TRANSMITTER_NAME,
						FAR_END_CT4_TRANSMITTER_NAME);
			} else {
				setCompInsets(FAR_END_CT1_TRANSMITTER_NAME, new Insets(0, -93, 0, 0));
				setCompInsets(FAR_END_CT2_TRANSMITTER_NAME, new Insets(0, -78, 0, 0));
				showAttributes(alarmAndStatusMoid, FAR_END_TRANSMITTER_TITLE, FAR_END_CT1_TRANSMITTER_NAME,
						FAR_END_CT2_TRANSMITTER_NAME);
			}
		} else if (!isFarEnd) {
			if (isFourCtsConfigured) {
				setCompInsets(NEAR_END_CT1_TRANSMITTER_NAME, new Insets(0, -93, 0, 0));
				setCompInsets(NEAR_END_CT3_TRANSMITTER_NAME, new Insets(0, -70, 0, 0));
				setCompInsets(NEAR_END_CT2_TRANSMITTER_NAME, new Insets(0, -48, 0, 0));
				setCompInsets(NEAR_END_CT4_TRANSMITTER_NAME, new Insets(0, -26, 0, 0));

				showAttributes(alarmAndStatusMoid, NEAR_END_TRANSMITTER_TITLE, NEAR_END_CT1_TRANSMITTER_NAME,
						NEAR_END_CT2_TRANSMITTER_NAME, NEAR_END_CT3_TRANSMITTER_NAME,
						NEAR_END_CT4_TRANSMITTER_NAME);
			} else {
				setCompInsets(NEAR_END_CT1_TRANSMITTER_NAME, new Insets(0, -93, 0, 0));
				setCompInsets(NEAR_END_CT2_TRANSMITTER_NAME, new Insets(0, -72, 0, 0));
				showAttributes(alarmAndStatusMoid, NEAR_END_TRANSMITTER_TITLE, NEAR_END_CT1_TRANSMITTER_NAME,
						NEAR_END_CT2_TRANSMITTER_NAME);
			}

			IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
					Integer.parseInt(multiCarrierTermMoid.getObjectId().toString()));
			// The MMU is found as a child of the terminal's MOID; a null result is handled as out
			// of service below.
			MOID mmu = RelationSearchUtil.getChild(rlt.getMOID(),
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");

			IEquipmentProtection eqp = rlt.getEquipmentProtection();
			// Equipment protection is detected only by a non-null protection object from the
			// terminal.
			boolean isEQPModeConfigured = eqp != null;

			// A missing MMU counts as out of service, so the transmitters are disabled. With
			// equipment protection, the CTs on the high-slot MMU and on the low-slot MMU are
			// disabled separately when their MMU or RAU is out of service.
			if (mmu == null) {
				// Without an MMU, CT1 and CT2 are disabled, and CT3 and CT4 too when all four are
				// assigned.
				disableAttributes(alarmAndStatusMoid, "NearEndCt1Transmitter", "NearEndCt2Transmitter");
				if (isFourCtsConfigured) {
					disableAttributes(alarmAndStatusMoid, "NearEndCt3Transmitter", "NearEndCt4Transmitter");
				}
			} else if (isEQPModeConfigured) {
				// The high-slot companion is found under the chassis that shares this MMU's
				// resource id; see getHighSlotEqpMmu.
				MOID highSlotEqpMmu = getHighSlotEqpMmu(rlt, mmu.getResourceId());

				// An out-of-service high-slot MMU disables CT2 and CT4; otherwise only the CTs
				// whose RAU on that MMU is out of service are disabled.
				if (MMUUtil.isModuleOoS(highSlotEqpMmu)) {
					disableAttributes(alarmAndStatusMoid, "NearEndCt2Transmitter", "NearEndCt4Transmitter");
				} else {
					List<ICarrierTermNode> highSlotMmuOoSRausCts = getOoSRausCts(highSlotEqpMmu);
					for (int i = 0; i < highSlotMmuOoSRausCts.size(); i++) {
						ICarrierTermNode ct = highSlotMmuOoSRausCts.get(i);
						// The CT number comes from the model structure, so CT3 on an
						// out-of-service RAU gives "NearEndCt3Transmitter".
						int ctNumber = RadioLinkModelStructure.getInstance().getCTNumberOfAssignedCT(ct);
						disableAttributes(alarmAndStatusMoid, "NearEndCt" + ctNumber + "Transmitter");
					}
				}

				// The MMU child of the terminal is treated as the low-slot MMU, whose CTs are CT1
				// and CT3.
				if (MMUUtil.isModuleOoS(mmu)) {
					disableAttributes(alarmAndStatusMoid, "NearEndCt1Transmitter", "NearEndCt3Transmitter");
				} else {
					List<ICarrierTermNode> lowSlotMmuOoSRausCts = getOoSRausCts(mmu);
					for (int i = 0; i < lowSlotMmuOoSRausCts.size(); i++) {
						ICarrierTermNode ct = lowSlotMmuOoSRausCts.get(i);
						int ctNumber = RadioLinkModelStructure.getInstance().getCTNumberOfAssignedCT(ct);
						disableAttributes(alarmAndStatusMoid, "NearEndCt" + ctNumber + "Transmitter");
					}
				}
			} else {
				// Without protection, an out-of-service MMU disables CT1 and CT2 only, even when
				// four CTs are assigned.
				if (MMUUtil.isModuleOoS(mmu)) {
					disableAttributes(alarmAndStatusMoid, "NearEndCt1Transmitter", "NearEndCt2Transmitter");
				} else {
					MOIDList raus = RelationSearchUtil.getChildren(mmu,
							"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
					for (ICarrierTermNode cts : rlt.getAssignedCTs()) {
						for (MOID rau : raus) {
							if (isRauAndCtSameSlot(rau, cts) && isBothModuleInSamePosition(getMoi(rau), cts.toString())
									&& MMUUtil.isModuleOoS(rau)) {
								// The CT number is the text after the last "/" of the CT's string
								// form, so a CT ending in "/2" disables "NearEndCt2Transmitter".
								disableAttributes(alarmAndStatusMoid,
										"NearEndCt"
												+ cts.toString().substring(cts.toString().lastIndexOf("/") + 1)
												+ "Transmitter");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True when CT1 is assigned and CT2 is not; CT3 and CT4 do not matter.
	 */
	private boolean isCt1TransmitterDisplay() {
		return isCt1Display && (!isCt2Display);
	}

	/**
	 * Shows the "Transmitter" attribute of Ct1.
	 */
	private void displayAndAdjustCt1Transmitter() {
		// A single far-end transmitter gets a left offset of 96 pixels, against 93 on the near
		// end.
		if (isFarEnd && isFarEndContact) {
			setCompInsets(FAR_END_CT1_TRANSMITTER_NAME, new Insets(0, -96, 0, 0));
			showAttributes(alarmAndStatusMoid, FAR_END_TRANSMITTER_TITLE, FAR_END_CT1_TRANSMITTER_NAME);
		} else if (!isFarEnd) {
			setCompInsets(NEAR_END_CT1_TRANSMITTER_NAME, new Insets(0, -93, 0, 0));
			showAttributes(alarmAndStatusMoid, NEAR_END_TRANSMITTER_TITLE, NEAR_END_CT1_TRANSMITTER_NAME);

			IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
					Integer.parseInt(multiCarrierTermMoid.getObjectId().toString()));
			MOID mmu = RelationSearchUtil.getChild(rlt.getMOID(),
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
			// isMmuOrRauOoS checks the RAUs of every assigned CT, so an out-of-service RAU for any
			// assigned CT disables the CT1 transmitter.
			if (isMmuOrRauOoS(mmu, rlt)) {
				disableAttributes(alarmAndStatusMoid, "NearEndCt1Transmitter");
			}
		}
	}

	private boolean isCt2TransmitterDisplay() {
		return (!isCt1Display) && isCt2Display;
	}

	/**
	 * Shows the "Transmitter" attribute of Ct2.
	 */
	private void displayAndAdjustCt2Transmitter() {
		// Mirrors displayAndAdjustCt1Transmitter with the CT2 component names.
		if (isFarEnd && isFarEndContact) {
			setCompInsets(FAR_END_CT2_TRANSMITTER_NAME, new Insets(0, -96, 0, 0));
			showAttributes(alarmAndStatusMoid, FAR_END_TRANSMITTER_TITLE, FAR_END_CT2_TRANSMITTER_NAME);
		} else if (!isFarEnd) {
			setCompInsets(NEAR_END_CT2_TRANSMITTER_NAME, new Insets(0, -93, 0, 0));
			showAttributes(alarmAndStatusMoid, NEAR_END_TRANSMITTER_TITLE, NEAR_END_CT2_TRANSMITTER_NAME);

			IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
					Integer.parseInt(multiCarrierTermMoid.getObjectId().toString()));
			MOID mmu = RelationSearchUtil.getChild(rlt.getMOID(),
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
			if (isMmuOrRauOoS(mmu, rlt)) {
				disableAttributes(alarmAndStatusMoid, "NearEndCt2Transmitter");
			}
		}
	}

	/**
	 * Sets the insets of the component in Radio Link Terminal page.
	 */
	private void setCompInsets(String newInsetCompName, Insets insets) {
		// Re-adds an existing component to its group with new constraints at the same grid x and
		// y. AWT Container.add first removes the component from its current parent, so this only
		// changes its constraints. If either component is not found, nothing happens.
		final int NEW_GRID_WIDTH_HIGHT = 1;
		final double NEW_WEIGHT_X_Y = 1;

		JComponent parentCom = UIUtils
				.findComponentInView((isFarEnd) ? FAR_END_TRANSMITTER_GROUP : NEAR_END_TRANSMITTER_GROUP);
		JComponent newInsetCom = UIUtils.findComponentInView(newInsetCompName);
		if (parentCom != null && newInsetCom != null) {
			// Width and height 1, weights 1, anchored north-west with no fill, so only the insets
			// change where the component sits in its cell.
			GridBagConstraints gb = new GridBagConstraints(getCompPos(newInsetCom, "x"),
					getCompPos(newInsetCom, "y"), NEW_GRID_WIDTH_HIGHT, NEW_GRID_WIDTH_HIGHT, NEW_WEIGHT_X_Y,
					NEW_WEIGHT_X_Y, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0);
			parentCom.add(newInsetCom, gb);
		}
	}

	/**
	 * Returns the position of attributes of the destination component in Radio Link Terminal page.
	 */
	private Integer getCompPos(JComponent newInsetCom, String posName) {
		// The double cast goes through Object; a component that is not a Group throws
		// ClassCastException.
		AxxFormNode newInsetNode = ((Group) (Object) newInsetCom).getNode();
		Map<String, Object> properties = newInsetNode.getProperties();
		// The "x" and "y" form-node properties are strings, parsed to grid positions; a missing
		// property makes parseInt throw.
		return Integer.parseInt((String) properties.get(posName));
	}

	/**
	 * Returns the assigned CTs whose RAU under the given MMU is out of service.
	 */
	private ArrayList<ICarrierTermNode> getOoSRausCts(MOID mmu) {
		// A CT is added once for each RAU that matches it in slot and position and is out of
		// service, so it can appear more than once.
		ArrayList<ICarrierTermNode> newList = new ArrayList<ICarrierTermNode>();

		MOIDList raus = RelationSearchUtil.getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",
				2);
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
				Integer.parseInt(multiCarrierTermMoid.getObjectId().toString()));
		for (ICarrierTermNode ct : rlt.getAssignedCTs()) {
			for (MOID rau : raus) {
				if (isRauAndCtSameSlot(rau, ct) && isBothModuleInSamePosition(getMoi(rau), ct.toString())
						&& MMUUtil.isModuleOoS(rau)) {
					newList.add(ct);
				}
			}
		}
		return newList;
	}

	/**
	 * Judges whether the module MMU and RAU of the CT is in a Out of Service state.
	 */
	private boolean isMmuOrRauOoS(MOID mmu, IRadioLinkTermNode rlt) {
		// A null MMU counts as out of service and returns true.
		if (mmu != null) {
			if (MMUUtil.isModuleOoS(mmu)) {
				return true;
			} else {
				MOIDList raus = RelationSearchUtil.getChildren(mmu,
						"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
				for (ICarrierTermNode cts : rlt.getAssignedCTs()) {
					for (MOID rau : raus) {
						if (isRauAndCtSameSlot(rau, cts) && isBothModuleInSamePosition(getMoi(rau), cts.toString())
								&& MMUUtil.isModuleOoS(rau)) {
							return true;
						}
					}
				}
				return false;
			}
		} else {
			// Reached only when no MMU was found under the terminal.
			return true;
		}
	}

	/**
	 * Returns null when the read fails; both comparison helpers then return false, so that RAU
	 * matches no CT.
	 */
	private String getMoi(MOID m) {
		try {
			return (String) MgtUtil.getInstance().getAttribute(m, "Moi");
		} catch (Exception e) {
			Logger.getLogger().error("fail to getMoi in TransmitterVisibilityRule", e);
		}
		return null;
	}

	/**
	 * Judges two modules are physically in the same slot position.
	 */
	private boolean isBothModuleInSamePosition(String moi1, String moi2) {
		// Only the last character of each MOI is compared; two MOIs that both end in "2" match.
		if (moi1 != null && moi2 != null) {
			return getPosNum(moi1).equals(getPosNum(moi2.toString()));
		}
		return false;
	}

	/**
	 * Judges if a RAU and a CT are in the same slot or not.
	 */
	private boolean isRauAndCtSameSlot(MOID rau, ICarrierTermNode ct) {
		String rauMoi = getMoi(rau);
		if (ct != null && rauMoi != null) {
			// The slot is the last "/" segment of the text before the first dot; for a MOI of
			// "1/3.1" it is "3", which must equal the CT's slot number as a string.
			String[] temp = rauMoi.split("\\.")[0].split("/");
			String rauSlot = temp[temp.length - 1];
			String ctSlot = ct.getSlotNumber();
			return ctSlot.equals(rauSlot);
		}
		return false;
	}

	/**
	 * Returns the position number, the last character of the MOI.
	 */
	private String getPosNum(String moi) {
		// Takes the final character only, so position values above 9 are read by their last digit.
		return moi.substring(moi.length() - 1);
	}

	/**
	 * Gets the MMU in the higher slot of the chassis when equipment protection mode is configured.
	 */
	private MOID getHighSlotEqpMmu(IRadioLinkTermNode rlt, RID rid) {
		// Builds an object id of the form "moc:index" from the high-slot companion relation, then
		// searches the MMUs under the first chassis found for that resource id. Returns null when
		// no chassis or no matching MMU exists.
		MOID highSlotEqpMmu = null;
		int highSlotMmuIdx = rlt
				.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
		String highSlotMmuMoc = rlt
				.getRelationMocByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
		String highSlotEqpMmuOid = highSlotMmuMoc + ":" + String.valueOf(highSlotMmuIdx);

		// A chassis MOID with a null instance, used as the query pattern for this resource id.
		MOID chassisMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, rid);
		MOIDList chassis = getManagementServer().queryMBeans(chassisMoid);
		if (chassis.size() != 0) {
			MOIDList mList = RelationSearchUtil.getChildren(chassis.get(0),
					"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
			for (MOID m : mList) {
				if (m != null && m.getObjectId().toString().equals(highSlotEqpMmuOid)) {
					highSlotEqpMmu = m;
					break;
				}
			}
		}
		return highSlotEqpMmu;
	}

	private ManagementServer getManagementServer() {
		// The lookup runs only on the first call; later calls return the cached server.
		if (managementServer == null) {
			ServiceLocator locator = ServiceLocator.getInstance();
			managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
		}
		return managementServer;
	}

}
