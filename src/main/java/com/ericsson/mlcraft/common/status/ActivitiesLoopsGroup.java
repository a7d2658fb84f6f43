package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * ActivitiesLoopsGroup
 * 
 * Displays specific loops
 */
public class ActivitiesLoopsGroup extends AttributeGroupHelper {

	private ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
	private static final int ANSI = 2;
	// Number of columns in a row besides the unit column
	private static final int COLS = 8;
	private MOID neMoid;
	private MBeanContext context;
	private SnmpAdapter snmpAdapter;
	private boolean hasloops = false;
	private String text;
	private List<FieldInfo> fieldInfo = new ArrayList<FieldInfo>();

	private boolean isAtu = false;
	private boolean isAnsi = false;

	/**
	   * Constructor
	   * 
	   * @param id
	   *            the group id
	   * @param neMoids
	   *            the NE moids, the first one is used
	   * @param context
	   *            the MBeanContext
	   */
	public ActivitiesLoopsGroup(String id, MOIDList neMoids, MBeanContext context) {
		// Only the first NE MOID is read; an empty list fails here with an exception from get(0).
		super(id, null, neMoids, context);
		neMoid = neMoids.get(0);
		this.context = context;
		snmpAdapter = ((SnmpResource)context.getResource()).getAdapter();
		// Sets isAtu and isAnsi before the first build of the field list, so it lays out the
		// columns that match the node.
		isAtu = isATU();
		isAnsi = isANSI();
		fieldInfo = getFieldInfo();
	}

	   /**
	    * Add field info to the provided list
	    * 
	    * @param fieldInfo
	    */
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {

		hasloops = false;
		// The header must be added first so the row cells that follow line up under its column
		// labels.
		resolveHeaderFieldInfo(fieldInfo);
		MOIDList units = fetchModules();
		for (MOID moid : units) {
			resolveRowFieldInfo(fieldInfo, moid);
		}
	}

	protected void resolveHeaderFieldInfo(List<FieldInfo> fieldInfo) {
		LabelOptions headerOptions = new LabelOptions(true, 0, 1, null);
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Units", headerOptions));

		if (isAnsi) {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "DS1", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "DS3", headerOptions));
		} else {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "E1", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "E2", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "E3", headerOptions));
		}
		if (!isAtu) {
			if (isAnsi) {
				fieldInfo
						.add(new FieldInfo(FieldInfo.LABEL, "Line/Section", headerOptions));
			} else {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "MS/RS", headerOptions));
			}
		} else {
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		}

		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "RAU IF", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "RF", headerOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "LINE RS", headerOptions));
	}

	private void addRowFieldInfo(ElectricalIFField ifField, List<FieldInfo> fieldInfo,
			MOID moduleMoid, LabelOptions textOptions) {

		// Marks where this column's cells begin, so feedRow and feedSpace can tell how many cells
		// this column has added.
		int start = fieldInfo.size();		
		MOIDList moidList = ifField.getIfMoidListByModuleMoid(moduleMoid);
		for (Iterator<MOID> it = moidList.iterator(); it.hasNext();) {
			MOID moidIt = it.next();

			if (ifField.isIfActiveLoop(moidIt)) {
				hasloops = true;
				try {
					String mocMoi = (String) context.getManagementServer()
							.getAttribute(moidIt, "MocMoi");
					// From the second loop on, pads the previous row so the next name lands in
					// this column of a new grid row.
					start = feedRow(start, fieldInfo);
					fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moidIt, textOptions));					
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
				}
			}
		}
		// A column with no active loops still takes one cell, so the later columns of the row keep
		// their place.
		feedSpace(start, fieldInfo);
	}

	/**
	 * Add an individual row to the provided list
	 * 
	 * @param fieldInfo
	 * @param moduleMoid the module of the row
	 */
	protected void resolveRowFieldInfo(List<FieldInfo> fieldInfo, MOID moduleMoid) {
		// Stays empty if the name lookup fails, so the row still gets its unit cell.
		String unitName = "";
		LabelOptions textOptions = new LabelOptions(false, 0, 1, null);

		try {
			unitName = (String) context.getManagementServer().getAttribute(moduleMoid, "MocMoi");
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}

		// Clicking the unit name opens the module loops view for this module's MOID.
		final String loopsCmd = "Viewer.Open(address:'%env.mlcraft.module_loops%?moid=\\'"
				+ moduleMoid + "\\',help_id=MODULE.LOOPS')";
		LabelOptions hyperLinkOptions = new LabelOptions(false, 0, 1,
				loopsCmd);

		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, unitName, moduleMoid,
				hyperLinkOptions));

		addRowFieldInfo(new X1IFField(), fieldInfo, moduleMoid, textOptions);

		// ANSI has no second-level column, so a space keeps the row aligned with the blank header
		// cell next to DS1.
		if (isAnsi) {
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		} else {
			addRowFieldInfo(new X2IFField(), fieldInfo, moduleMoid, textOptions);
		}

		addRowFieldInfo(new X3IFField(), fieldInfo, moduleMoid, textOptions);

		// Rows always fill the same column positions as the header: on an ATU the MS/RS cell is a
		// space.
		if (!isAtu) {
			addRowFieldInfo(new MSRSIFField(), fieldInfo, moduleMoid, textOptions);
		} else {
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		}

		addRowFieldInfo(new RAUIFField(), fieldInfo, moduleMoid, textOptions);
		addRowFieldInfo(new RFIFField(), fieldInfo, moduleMoid, textOptions);
		addRowFieldInfo(new LineRSIFField(), fieldInfo, moduleMoid, textOptions);
	}

	/**
	 * Pads only when exactly one cell was added since start, i.e. one loop label is already in
	 * this column. The other COLS - 1 cells of that row are filled with spaces, so with COLS = 8
	 * seven spaces are added. Returns the new size as the next start.
	 */
	private int feedRow(int start, List<FieldInfo> fieldInfo) {
		int now = fieldInfo.size();

		if (((now - start) == 1)) {
			for (int loops = 0; loops < COLS - 1; loops++) {
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}
		}
		return fieldInfo.size();
	}

	/**
	 * Adds one space only when nothing was added since start, so an empty column still takes up
	 * its cell.
	 */
	private int feedSpace(int start, List<FieldInfo> fieldInfo) {
		int now = fieldInfo.size();

		if (start == now) {
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
		}

		return fieldInfo.size();
	}

	/**
	 * Get a list of modules
	 * 
	 * @return the modules to show loops for
	 */
	private MOIDList fetchModules() {
		MOIDList results = new MOIDList();		
		RelationService service = MgtUtil.getInstance().getRelationService();
		RelationResult[] relData = null;
		String[] toClass = new String[] { "com.ericsson.mlne.im.common.physical.Module" };

		try {
			// Searches child Module relations from the NE to a depth of 3; on failure an empty
			// list is returned.
			relData = service.getReferencedMBeans("AXXRelation", "parent", neMoid, "child", toClass,
					3);
		} catch (RelationNotFoundException e) {
			Logger.getLogger().error("Unable to fetch modules", e);
		}

		if (relData == null) {
			return results;
		}

		for (int i = 0; i < relData.length; i++) {
			MOID relMoid = relData[i].getMOID();		

			// Leaves out power, fan and several other unit types, and an SMU unless it is
			// co-sited.
			if (!mgtService.isInstanceOf(relMoid,
					"com.ericsson.mlne.im.barebone.power.PFU")
					&& !mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.barebone.fan.FAU_External")
					&& !mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.etu.physical.ETU")
					&& !mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.sau.physical.SAU")
					&& !mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.aau.physical.AAU")
					&& !mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.common.physical.Unsupported")
					&& !(mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU") && !isCosite(relMoid))) {
				results.add(relMoid);
			}
		}
		return results;
	}

	   /**
	    * Determine if we find telecom standard ANSI
	    * 
	    * @return True telecom standard is ANSI
	    */
	private boolean isANSI() {
		// Defaults to true, so an NE whose standard cannot be read is shown with ANSI headings.
		boolean result = true;
		try {
			AxxEnum type = (AxxEnum) context.getManagementServer().getAttribute(
					neMoid, "TelecomStandard");
			// The TelecomStandard enum value 2 means ANSI.
			result = type.getValue().equals(new Integer(ANSI));
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}

		return result;
	}

	/**
	 * Determine if we have a ATU, if false it is a clean MINI-LINK Indoor
	 * 
	 * @return True if ATU
	 */
	private boolean isATU() {
		// Defaults to false when the chassis Type cannot be read.
		boolean result = false;

		MOID searchChassisMoid = new MOID(
				"com.ericsson.mlne.im.barebone.chassis.Chassis", "*:"
						+ StaticSnmpIdxHelper.instance().getChassisIdx(), null);
		MOIDList mList = context.getManagementServer().queryMBeans(
				searchChassisMoid);
		try {
			AxxEnum chassiType = (AxxEnum) context.getManagementServer().getAttribute(
					mList.get(0), "Type");
			String lable = chassiType.getLabel();
			// Only the first chassis found is checked; a type label starting with "atu" means an
			// ATU.
			result = lable.startsWith("atu");
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}

		return result;
	}

	   /**
	    * Use xfPCUMode Snmp Adapter to determine if PCU is non-split or split
	    * mounted
	    * 
	    * @param smu
	    * @return True if non-split
	    */
	private boolean isCosite(MOID smu) {
		boolean result = false;

		/*
		 * SNMP Table "xfPCUTable" can uniquely identify the row using attribute
		 * "xfPCUMode" is split or non-split mounted. If attribute 'xfPCUMode =
		 * 2' this means PCU is non-split mounted.
		 */
		SnmpTable pcuTable = snmpAdapter.getTable(
				"xfPCUEntry",
				new String[] { "xfPCUMode" }, -1, null);

		// Finds the xfPCUTable row whose index equals the SMU's index part; with no matching row
		// the result stays false.
		for (int i = 0; i < pcuTable.getRowCount(); i++) {
			Integer idx = Integer.valueOf((String) pcuTable.getIndexTable()
					.getValueAt(i, 0));
			
			if (idx.equals(Integer.valueOf(MOIDUtil.getIndexPart(smu)))) {
				Integer pcuMode = (Integer) pcuTable.getValueAt(i,
						"xfPCUMode");
				// A mode value of 2 means non-split mounted.
				result = pcuMode.equals(new Integer(2));
				break;
			}
		}
		return result;
	}

	/**
	 * Get attribute group text
	 * 
	 * @return text telling whether any loops are set
	 */
	public String getText() {
		if (hasloops) {
			text = "There are loops set";
		} else {
			text = "There are no loops set";
		}
		return text;
	}

	/**
	 * Get list of field info
	 * 
	 * @return the field info, rebuilt if refresh is set
	 */
	public List<FieldInfo> getFieldInfo(boolean refresh) {
		// With refresh the list is rebuilt, and this can also change hasloops and so the group
		// text.
		return refresh ? getFieldInfo() : fieldInfo;
	}
}
