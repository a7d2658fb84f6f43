package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * This class represents CPG (Control Processing Group).
 */
public class LTU_1002 extends LTU2_155 {

	private static final long serialVersionUID = -408092072365724616L;

	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		// Extends the parent's map, which may be shared by reference, with the STM1 admin status
		// entry.
		licensedAttributes = super.retrieveLicenseAttributes();

		/*
		 * Some attributes are not licensed individually. They are grouped with the same
		 * license, and the first attribute of every group represents all
		 * attributes in the group. 
		 */
		ArrayList<String> list = new ArrayList<String>();
		list.add("xfSDHSTM1PortAdmStatus");
		// STM1AdminStatus is licensed under the xfSDHSTM1PortAdmStatus attribute.
		licensedAttributes.put("STM1AdminStatus", list);
		return licensedAttributes;
	}

	/**
	 * 
	 * @param info
	 */
	public LTU_1002(MBeanInfo info) {
		super(info);
	}

	@Override
	public AxxEnum getType() {
		return new AxxEnum(103, "PLUGIN_UNIT");
	}

	public Integer getActiveUnit() {
		// Always reports unit 1 as the active one.
		return new Integer(1);
	}
	@Override
	public String getSfpTypeSlot1() {
		// Slot 1 maps to SFP index 5 here.
		return getSfpType(5);
	}

	// ML66 nodes use their own help context
	@Override
	public String getHelpContext() {
		if (MLNEUtil.isML66()) {
			return "ML66";
		} else {
			// A null value means no dedicated help context is set.
			return null;
		}
	}

}
