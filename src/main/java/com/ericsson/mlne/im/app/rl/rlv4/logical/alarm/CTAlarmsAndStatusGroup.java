/*
 * Builds a form attribute group that tabulates the carrier terminations of the radio link
 * terminations named by the group's MOIDs. addFieldInfo first collects the near-end carriers of
 * each radio link termination, plus its far-end carriers when the far end reports contact, and
 * sorts them. It then adds a header row of column labels and, for each carrier, a row with a side
 * label, a linked name and nine attribute fields. The collected list lives in a field, so it must
 * be filled before the header and value rows are built within the same call.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.alarm;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class CTAlarmsAndStatusGroup extends AttributeGroupHelper implements IMC {

	/**
	 * Rebuilt on every addFieldInfo call and read by both buildHeader and buildValues.
	 */
	private List<ICarrierTermNode> displayedCT;
	/**
	 * Used only in the link command for the configuration form, not in the MOIDs of the attribute
	 * fields.
	 */
	private final String BEAN_CLASS_CT = "com.ericsson.mlcraft.im.app.rl.common.config.ConfigCarrierTermination";

	public CTAlarmsAndStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	public CTAlarmsAndStatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);
	}

	@Override
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		// With no MOIDs nothing is added at all, not even the "no carrier" label.
		if (moids != null && moids.size() >= 1) {
			RadioLinkModelStructure rlData = RadioLinkModelStructure.getInstance();
			initDisplayedCT(rlData);
			buildHeader(fieldInfo);
			buildValues(fieldInfo);
		}
	}

	private void initDisplayedCT(RadioLinkModelStructure rlData) {
		displayedCT = new ArrayList<ICarrierTermNode>();
		for (MOID moid : moids) {
			// Each MOID's object id must parse as an integer index, otherwise Integer.valueOf
			// throws NumberFormatException.
			int rltIndex = Integer.valueOf(moid.getObjectId().getId());
			IRadioLinkTermNode rltNearNode = rlData.getRLT(rltIndex);
			for (ICarrierTermNode carrierNode : rltNearNode.getAssignedCTs()) {
				displayedCT.add(carrierNode);
			}

			// The RLT's own MOID is passed here; far-end carriers are added only when its
			// FarEndInContact attribute reads true.
			if (isCTFarEndContact(moid)) {
				for (ICarrierTermNode carrierNode : rltNearNode.getFarEnd().getAssignedCTs()) {
					displayedCT.add(carrierNode);
				}
			}
		}
		// The raw cast lets Collections.sort order the list, which needs the carrier nodes to be
		// mutually comparable or it throws ClassCastException.
		Collections.sort((ArrayList) displayedCT);
	}

	private List<FieldInfo> buildHeader(List<FieldInfo> fieldInfo) {
	
		LabelOptions headerOptions = new LabelOptions(true, 2, 1.0, null); 
	
		// With no carriers this label stands alone, and buildValues then adds nothing because its
		// loop is empty.
		if (displayedCT.size() < 1) {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "No Carrier Termination Assigned", headerOptions));
			return fieldInfo;
		}

		// Header and value rows both have eleven cells, so this blank sits above the Near End/Far
		// End label and the title labels line up with the name and the nine attributes.
		fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
	
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_CT_TITLE", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$MLCraftCommon.AS_CT_STATUS_TITLE", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_ACTUAL_ACM", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_ACTUAL_CAPACITY", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_REFERENCE_SEC", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_CARRIER_ID", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_POLARIZATION", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_ACTUAL_OUTPUT_POWER_TITLE", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_CT_FRAME_ID_TITLE", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$MLCraftCommon.AS_CT_DESCRIPTION_TITLE", headerOptions));

		return fieldInfo;
	}

	private List<FieldInfo> buildValues(List<FieldInfo> fieldInfo) {
		
		LabelOptions attrLabelOption = new LabelOptions(false);
		LabelOptions displayLabelOption = new LabelOptions(true);
		ValueOptions valueOption = new ValueOptions(false, 2, 1.0, null); 
		LabelOptions linkOptions = new LabelOptions(false, 2, 1.0, null); 
	
		for (ICarrierTermNode carrierNode : displayedCT) {
			// Every carrier, far-end ones included, uses the resource id of the first group MOID.
			MOID moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationBase",
					getCTOID(carrierNode), moids.get(0).getResourceId());
			
			
			// One LabelOptions instance serves all rows, so its command is reset to the current
			// carrier before that carrier's name label is added.
			linkOptions.setCmd(getConfigCTCmd(carrierNode));
			
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, carrierNode.isFarEnd() ? "Far End" : "Near End", displayLabelOption));
			String name = "";
			try {
				// If the lookup throws, the error is logged and the name label stays blank.
				name = (String)MgtUtil.getInstance().getAttribute(carrierNode.getMOID(), "DistinguishedName");
			} catch (Exception e) {
				Logger.getLogger().error(e);
			}
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL,   
										name, 
										null,  null, null,
										linkOptions , valueOption));
			
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, attrLabelOption,  valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ActualTxACM", null, attrLabelOption,  valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ActualTxCapacity",  null, attrLabelOption, valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ReferenceSEC",  null, attrLabelOption, valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "CarrierID",  null, attrLabelOption, valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Polarization", null, attrLabelOption,  valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "RfCurrentOutputPower", null, attrLabelOption,  valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "RadioFrameId",  null, attrLabelOption, valueOption));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Label",  null, attrLabelOption, valueOption));
		}
		return fieldInfo;
	}

	private String getConfigCTCmd(ICarrierTermNode ct) {
		// For a carrier with index 3 and resource id R, this opens
		// ConfigureCarrierTermination.form with moid MOID[<BEAN_CLASS_CT>,3,R]; the escaped quotes
		// keep the MOID as one quoted argument.
		String ctCmd = "Viewer.Open(address:'form://../res/forms/ConfigureCarrierTermination.form?moid=\\'MOID["+ BEAN_CLASS_CT + "," + ct.getIndex() + "," + moids.get(0).getResourceId() + "]\\')";
		return ctCmd;
	}

	private String getCTOID(ICarrierTermNode carrierNode) {
		return carrierNode.getMOID().getObjectId().getId();
	}

	private boolean isCTFarEndContact(MOID nearEndCT) {
		try {
			// A null attribute makes the unboxing throw, and the catch turns that into false as
			// well.
			return (Boolean)MgtUtil.getInstance().getAttribute(nearEndCT, "FarEndInContact");
		} catch (Exception e) {
			Logger.getLogger().error(e);
			return false;
		}
	}
}
