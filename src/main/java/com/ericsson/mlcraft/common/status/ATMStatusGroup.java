package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Status table listing each ATM interface together with the IMA group or E1 it is mapped to.
 */
public class ATMStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
	
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
	
	private static final String IMA_GROUP_E1_HEADER = "IMA Group or E1";
	private static final String ATM_INTERFACE_HEADER = "ATM Interface";
	
	private static final String ATTR_ATM_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	private static final String ATTR_IMA_GROUP_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	
	private static final String ATTR_IMAGROUP_MAPPING_INDEX = "imaGroupMappingIndex";
	private static final String ATTR_ATM_G804_ENTY = "xfAtmG804Entry";
	private static final String ATTR_ATM_G804_IFINDEX = "xfAtmG804IfIndex";
	
	private MOID parent;
	
	/**
	 * @param id {@link AttributeGroupHelper#AttributeGroupHelper(String, String, MOIDList, MBeanContext)}
	 * @param moids {@link AttributeGroupHelper#AttributeGroupHelper(String, String, MOIDList, MBeanContext)}
	 * @param context {@link AttributeGroupHelper#AttributeGroupHelper(String, String, MOIDList, MBeanContext)}
	 */
	public ATMStatusGroup (MOID parent, String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
		this.parent = parent;
	}
	
	// Fills the IMA/E1 cells of a row whose port fields were added with four blanks, as when
	// not in service, so later rows keep their columns.
	private void padRow(List<FieldInfo> fieldInfo, int rowStart) {
		if (fieldInfo.size() > rowStart) {
			while (fieldInfo.size() < rowStart + 7) {
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}
		}
	}
	
	@Override
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		
		// Nothing is added for an empty list, so the form shows no headers either.
		if (!moids.isEmpty()) {
			
			SnmpResource resource = (SnmpResource)context.getResource();
			SnmpAdapter snmpAdapter = resource.getAdapter();
			boolean isInService = false;
			long imaIfIndex;
			long imaGroupG804DesignatedPointedIndX = 0;
			try {
				// The parent's OperStatus decides whether the IMA/E1 columns are filled; value 1
				// is treated as in service, and a failed read leaves isInService false so those
				// columns become blanks.
				AxxEnum operStatus = (AxxEnum)context.getManagementServer().getAttribute(this.parent, "OperStatus");
				if (operStatus.value()==1) isInService = true;
			} catch (Exception e) {
				log.error(e);
			}
			
			// Create table headers
			LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, ATM_INTERFACE_HEADER, headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));
			// Add IMA Group Headers
			if (isInService) {
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, IMA_GROUP_E1_HEADER, headerOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SUMMARY", headerOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.NOTIFICATIONS", headerOptions));
			} else {
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}
			
			LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, "#DEFAULT");
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);
			
			// Add ATM Port Lines
			for (int i = 0; i < moids.size(); i++) {
				MOID moid = moids.get(i);
				int rowStart = fieldInfo.size();
				try {	
					String mocMoi = (String) context.getManagementServer().getAttribute(moid, "MocMoi");
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "OperStatus", null, firstLabelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, ATTR_ATM_ALARMSTATUSSUMMARY, TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
					fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Notifications", null, labelOptions, valueOptions));
					
					// Retrieve the mapped e1 if ima is not mapped
					if(isInService){
						// The ATM port's index is parsed from its OID, so a non-numeric OID throws
						// NumberFormatException, which the MBeanException/OperationException
						// handlers below do not catch.
						imaIfIndex = Long.parseLong(OIDTools.getOID(moid));
						// look up the ifIndex of the IMA group expected for this ATM port
						imaGroupG804DesignatedPointedIndX = StaticSnmpIdxHelper.instance().getImaIfIdx(imaIfIndex);
						String imaGrpMappingOID= ATTR_IMAGROUP_MAPPING_INDEX + "." + imaGroupG804DesignatedPointedIndX;
						// A non-null imaGroupMappingIndex entry for the designated IMA ifIndex
						// means the port feeds an IMA group; null means it is mapped straight to
						// an E1.
						Object imaMappingRecord = snmpAdapter.getAttribute(imaGrpMappingOID, null);
						if(imaMappingRecord!=null){
							//imaGroupMappingIndex is populated, so IMA group mapped to ATM
							/* Prepare moid for imaGroup*/
							MOID imaMoid = new MOID("com.ericsson.mlne.im.common.interfaces.IMA_Group", "IMA Group:"+imaGroupG804DesignatedPointedIndX, moid.getResourceId());
							// get imaMoi
							String imaMocMoi = (String) context.getManagementServer().getAttribute(imaMoid, "MocMoi");
							// Launch view command for IMA Group
							String command = "Viewer.Open(address:'%env.mlcraft.ima_group_status_view%?moid=\\'"+moid+"\\',help_id=ATM.STS_ALARMS')";
							fieldInfo.add(new FieldInfo(FieldInfo.TEXT, imaMocMoi, imaMoid, "OperStatus", null, new LabelOptions(false, 2, 1.0, command), valueOptions));
							fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, imaMoid, ATTR_IMA_GROUP_ALARMSTATUSSUMMARY, TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
							fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, imaMoid, "Notifications", null, labelOptions, valueOptions));

						}else{
							//Fetch the mapped e1
							//imaGroupMappingIndex not available so ATM is mapped to E1
							//get the designated e1 index
							SnmpTable atmG804Table = snmpAdapter.getTable(ATTR_ATM_G804_ENTY, new String[] {ATTR_ATM_G804_IFINDEX}, -1, null);
							// If no xfAtmG804 row matches this port, e1index stays 0 and the row
							// points at "E1:0".
							long e1index = 0;
							for(int count = 0; count < atmG804Table.getRowCount(); count++){
								// the row holding this ATM port's ifIndex is indexed by the E1 index
								String availableIndex = atmG804Table.getValueAt(count,0).toString();
								if(imaIfIndex == Long.parseLong(availableIndex) ){
									String e1IndexStr = atmG804Table.getIndexTable().getValueAt(count,0).toString();
									e1index = Long.parseLong(e1IndexStr);
									break;
								}
							}
														
							/* Prepare moid for E1*/
							// construct e1 moid string
							MOID e1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:"+e1index, moid.getResourceId());
							String imaMocMoi = (String) context.getManagementServer().getAttribute(e1Moid, "MocMoi");
							fieldInfo.add(new FieldInfo(FieldInfo.TEXT, imaMocMoi, e1Moid, "OperStatus", null, firstLabelOptions, valueOptions));
							// E1 alarms come from MostSevereAlarm, not the AlarmStatusSummary used
							// for the ATM port and IMA group.
							fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, e1Moid, "MostSevereAlarm", TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
							fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, e1Moid, "Notifications", null, labelOptions, valueOptions));
						}
						
					} else {
						// These four spaces take the place of the IMA/E1 cells so the next port
						// starts a new row.
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
						fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
					}
				} catch (MBeanException e) {
					log.error(e);
					padRow(fieldInfo, rowStart);
				} catch (OperationException e) {
					log.error(e);
					padRow(fieldInfo, rowStart);
				}
			}
		}
	}
}
