/*
 * Picks which EPL configuration screen layout to show and supplies the tree label and the
 * licence-controlled attribute map. getConfigVariant reads the service variant over SNMP through
 * getVariantforType. If no variant is found, it falls back to the bridge variant from EplUtil. It
 * then maps the variant to a GUI code and, for variants 2 and 3, asks getEPLMode for the NPU's EPL
 * mode to choose between two prio-mapping layouts.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EplService extends MrBean {

	private static final long serialVersionUID = -5604515874352187098L;
	private final static String ATTR_ETHERNET_VARIANT_ENTRY = "xfEthernetServiceEntry";
	private final static String ATTR_ETHERNET_VARIANT = "xfEthernetServiceVariant";
	private static final String TYPE_EPL = "1";

	/**
	 * GUI codes returned by getConfigVariant. ORIGINAL_GUI is also the result when no variant can
	 * be found at all.
	 */
	private static int ORIGINAL_GUI = 1;
	private static int PRIO_MAPPING_ONE_ROW_GUI = 2;
	private static int PRIO_MAPPING_GUI = 3;
	private static int QOS_GUI = 4;
	private static int LAYER2_PROTOCOL_GUI = 5;

	/**
	 * Each of the five keys is filled in the constructor and maps to one shared list holding only
	 * xfEthernetEplRowStatus, so changing that list changes every entry.
	 */
	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

	public EplService(final MBeanInfo info) {
		super(info);
		ArrayList<String> mode = new ArrayList<String>();
		mode.add("xfEthernetEplRowStatus");
		licensedAttributes.put("TableOfAllEplServicesL1", mode);
		licensedAttributes.put("TableOfAllEplServices", mode);
		licensedAttributes.put("TableOfAllEplServicesQoS", mode);
		licensedAttributes.put("TableOfAllEplServices44FP", mode);
		licensedAttributes.put("RowStatus", mode);
	}

	public String getLabel() {
		return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_PRIVATE_LINE");
	}

	/**
	 * Asks the SNMP adapter for the xfEthernetServiceEntry table filtered on iType and takes cell
	 * (0,0) as the row index. It then reads xfEthernetServiceVariant.<index> directly. A null
	 * table or any exception while reading the cell leaves the index empty, and the method then
	 * returns null.
	 */
	private Integer getVariantforType(final String iType) {
		final SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		final SnmpTable table = snmpAdapter.getIndexTable(ATTR_ETHERNET_VARIANT_ENTRY, ATTR_ETHERNET_VARIANT,
				iType, null);
		String index = "";
		if (table != null) {
			try {
				index = (String) table.getValueAt(0, 0);
			} catch (final Exception mue) {

			}
		}

		Integer i = null;
		if(!"".equals(index)){
			final String str = ATTR_ETHERNET_VARIANT + "." + index;
			i = (Integer)((SnmpResource) resource).getAdapter().getAttribute(str, true);
		}

		return i;
	}

	/**
	 * Returns a GUI code, not the raw variant. For example, variant 4 gives QOS_GUI (4), and
	 * variant 3 gives PRIO_MAPPING_ONE_ROW_GUI when EPL mode is 1, otherwise PRIO_MAPPING_GUI. A
	 * null variant keeps ORIGINAL_GUI.
	 */
	public Integer getConfigVariant() {

		Integer variant = null;
		int guiType = ORIGINAL_GUI;

		variant = getVariantforType(TYPE_EPL);

		/**
		 * if we can not find xfEthernetServiceVariant attribute, we use bridgeport variant as TC variant, 
		 * (Bridgeport set EPL )
		 */		
		if (variant == null) {
			Integer bridgeVariant = EplUtil.getInstance().getBridgeConfigVariant();
			// Bridge variants above 4 are shifted down by one, so bridge variant 5 becomes 4 and
			// selects QOS_GUI, while 1 to 4 pass through unchanged.
			variant =  bridgeVariant == null ? null : (bridgeVariant > 4 ? bridgeVariant - 1 : bridgeVariant); 
		}
		
		if (variant != null) {
			switch (variant) {
			case 1:
				guiType = ORIGINAL_GUI;
				break;
			case 2:
			case 3:
				// separate GUI mode when the EPL mode is one row per prio mapping table
				if (getEPLMode() == 1) {
					guiType = PRIO_MAPPING_ONE_ROW_GUI;
				} else {
				guiType = PRIO_MAPPING_GUI;
				}
				break;
			case 4:
				guiType = QOS_GUI;
				break;
			case 5:
				guiType = LAYER2_PROTOCOL_GUI;
				break;
			// Any variant outside 1 to 5, including 0 or negative values, is treated like variant
			// 5.
			default:
				guiType = LAYER2_PROTOCOL_GUI;
				break;
			}
		}

		return guiType;
	}

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		return (licensedAttributes);
	}
	/**
	 * get EPL mode, is one row per prio mapping table or not
	 */
	private int getEPLMode() {
		MOID npu = null;
		// Finds the chassis by its SNMP index and takes the first NPU found among its children.
		// The depth of 2 lets the search reach below the immediate children.
		MOIDList chassis = context.getManagementServer().queryMBeans(
				new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:"
						+ StaticSnmpIdxHelper.instance().getChassisIdx(), null));
		if (chassis.size() >= 1) {
			npu = RelationSearchUtil.getChildren(
					chassis.get(0), "com.ericsson.mlne.im.barebone.npu.NPU", 2).get(0);
		}
		AxxEnum eplMode = (AxxEnum) getAttribute(npu, "EPLMode");
		// The result compared against 1 in getConfigVariant is the NPU's EPLMode enum value.
		return eplMode.value();
	}

}
