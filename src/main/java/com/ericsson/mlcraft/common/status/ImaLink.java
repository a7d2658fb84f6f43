/*
 * Builds the status panel for one IMA link from two MOIDs. Alarms are read from the second
 * (stsMoid) through the "MLCraft Severity" translation, and link state and identifier values from
 * the first. A five-entry header with the alarms and status titles comes first. After it, each
 * block places one alarm, its caption, a blank and one state or identifier field. The seven blocks
 * pair the alarms RFI, LIF, LDS, TLM, RLM, TU and RU with NETS, NERS, FETS, FERS, TLI and RLI in
 * that order, and the RU block ends in blanks.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class ImaLink extends AttributeGroupHelper implements ICommonStatusLang {

	private static final String TRANS_LINK_STATE = "IMA Link State";
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";

	public ImaLink(String id, MOIDList moids, MBeanContext context) {
		super(id, LANG_IMA_LINK, moids, context);
	}

	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		// The check only guards against an empty list; the list must still hold at least two
		// MOIDs, the first for state values and the second for alarms.
		if (!moids.isEmpty()) {
			MOID moid = moids.get(0);
			MOID stsMoid = moids.get(1);

			LabelOptions headerOptions = new LabelOptions(true, 2, 1, null);
			LabelOptions labelOptions = new LabelOptions(false, 2, 1, null);
			LabelOptions emptyLabelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 2, 1, null);

			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_ALARMS, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_STATUS, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

			// Alarm entries get emptyLabelOptions and a null label. The alarm's caption follows as
			// its own LABEL entry, so each alarm sits just before its name.
			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "RFI", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_RFI, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			// The four near-end and far-end state fields go through the "IMA Link State"
			// translation. TLI and RLI further down pass null and get no translation.
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, LANG_IMA_NETS, moid, "IMA_NETS", TRANS_LINK_STATE, labelOptions, valueOptions));

			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "LIF", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_LIF, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, LANG_IMA_NERS, moid, "IMA_NERS", TRANS_LINK_STATE, labelOptions, valueOptions));

			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "LDS", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_LDS, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, LANG_IMA_FETS, moid, "IMA_FETS", TRANS_LINK_STATE, labelOptions, valueOptions));

			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "TLM", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_TLM, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, LANG_IMA_FERS, moid, "IMA_FERS", TRANS_LINK_STATE, labelOptions, valueOptions));

			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "RLM", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_RLM, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, LANG_IMA_TLI, moid, "IMA_TLI", null, labelOptions, valueOptions));

			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "TU", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_TU, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, LANG_IMA_RLI, moid, "IMA_RLI", null, labelOptions, valueOptions));

			// RU has no state field to pair with, so SPACE entries fill the rest of its block.
			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, stsMoid, "RU", TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, LANG_IMA_RU, labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

		}
	}
}
