package com.ericsson.mlne.report;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.report.AbstractReportGenerator;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Arrays;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.impl.MBeanContextImpl;
import no.dravivio.mgt.relation.RelationResult;

/**
 * The report generator implementation for MLCN Inventory
 * 
 * 
 */
public class InventoryReportGenerator extends AbstractReportGenerator {

	public InventoryReportGenerator(MOID rootMoid) {
		super(rootMoid);
	}

	/* (non-Javadoc)
	 * @see com.ericsson.mlcraft.report.AbstractReportGenerator#getReport()
	 */
	public String getReport() {
		StringBuffer reportContents = new StringBuffer();

		RelationResult tmp_chassis[] = null;
		RelationResult tmp_modules[] = null;
		// The initial capacity of 100 holds top-level modules plus their children; the array grows
		// when more are found.
		RelationResult[] tmp_modules2 = new RelationResult[100];
		int modulesIndex = 0;

		try {
			tmp_chassis = relService.getReferencedMBeans("AXXRelation",
					"parent", rootMoid, "child",
					new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 3);
			tmp_modules = relService.getReferencedMBeans("AXXRelation",
					"parent", rootMoid, "child",
					new String[] { "com.ericsson.mlne.im.common.physical.Module" }, 3);

			for (int i = 0; i < tmp_modules.length; i++) {
				// for each module, we need to getReferencedBean  "com.ericsson.mlne.im.common.physical.Module"
				// for that module and copy to tmp_modules2
				RelationResult tmp[] = relService.getReferencedMBeans("AXXRelation", 
						"parent", tmp_modules[i].getMOID(), "child",
						new String[] {"com.ericsson.mlne.im.common.physical.Module"}, 3);
				if (modulesIndex + 1 + tmp.length > tmp_modules2.length) {
					tmp_modules2 = Arrays.copyOf(tmp_modules2, 2 * (modulesIndex + 1 + tmp.length));
				}
				tmp_modules2[modulesIndex++] = tmp_modules[i];
				if (tmp.length > 0) {
					System.arraycopy(tmp, 0, tmp_modules2, modulesIndex, tmp.length);
					modulesIndex+=tmp.length;
				}
			}

		} catch (Exception e) {
			log.error(e);
			// Any failure while collecting relations gives an empty string, not a partial report.
			return "";
		}

		// combine chassis and modules into one array for the hardware inventory
		int chassisCount = Math.min(tmp_chassis.length, 1);
		RelationResult[] hwModules = new RelationResult[modulesIndex+chassisCount];
		// Only the first chassis is taken and it becomes element 0; if no chassis is found, the
		// list holds only the modules.
		System.arraycopy(tmp_chassis, 0, hwModules, 0, chassisCount);
		System.arraycopy(tmp_modules2, 0, hwModules, chassisCount, modulesIndex);
		
		// The software list is the same set of modules without the chassis.
		RelationResult[] swModules = new RelationResult[modulesIndex];
		System.arraycopy(tmp_modules2, 0, swModules, 0, modulesIndex);

		//swap all elements of node in the collection if needed
		swapModuleOrderIfNeeded(hwModules);
		
		//Append start tag
		appendNewLine(reportContents, "<Inventory>");	//$NON-NLS-1$
		
		try {
			createHwInventoryReport(reportContents, hwModules);

			createSwInventoryReport(reportContents, swModules);
			
		} catch(Exception e)
		{
			log.error(e);
		}
		
		//Append end tag 
		appendNewLine(reportContents, "</Inventory>"); //$NON-NLS-1$

		//Return final report
		return reportContents.toString();
	}

	/**
	 * Appends FAU4 modules from the board hardware table on CN710/CN810 nodes.
	 * 
	 * @param reportContents
	 * @param rootMoid
	 * @return the report contents
	 */
	private StringBuffer appendFAU4IfNeeded(StringBuffer reportContents, MOID rootMoid) 
	{
		// Check if this is a CN710 or CN810
		if (isCN710(rootMoid) || isCN810(rootMoid) || isCN810_R2(rootMoid)) 
		{
			// if yes get MOID from tables
			TableRef tableRef = null;
			AxxMBTableMBean boardSoftwareTable = null;
			MOID[] rowsMOID;
			try 
			{
				// get board hardware table
				tableRef = (TableRef) mgtServer.getAttribute(rootMoid, "BoardHardwareTable");
				boardSoftwareTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), mgtServer);
				rowsMOID = boardSoftwareTable.getRows();
				for(MOID moid : rowsMOID) 
				{
					String entPhysicalDescr = (String) MgtUtil.getInstance().getAttribute(moid, "PhysicalDescr");

					// Only the descriptions "FAU4" and "FAU4 B" are reported. In the output, the
					// description is written as Moc.
					if("FAU4".equals(entPhysicalDescr) || "FAU4 B".equals(entPhysicalDescr))  
					{
						appendNewLine(reportContents, "<Module>");  
						appendReportElement(reportContents, moid, "PhysicalDescr", "Moc", null);
						appendReportElement(reportContents, moid, "PhysicalModelName", "HardwareProductNumber", null);
						appendReportElement(reportContents, moid, "PhysicalHardwareRev", "HardwareRevision", null);
						appendReportElement(reportContents, moid, "PhysicalSerialNum", "SerialNumber", null);
						appendReportElement(reportContents, moid, "PhysicalAssetID", "AssetID", null);
						appendNewLine(reportContents, "</Module>");  	
					}
				}	
			} 
			catch (Exception e) {
				//There is nothing todo, assume the fau4 module is not present
			}
		} 
		return reportContents;
	}

	/**
	 * check if the node is of X10 style
	 * 
	 * @param m
	 * @return true if the node is X10
	 */
	private boolean isCNX10(MOID m) {
		
		// The node flags are read from the eqroot MLCN object of the same resource; any failure
		// counts as false.
		MOID cnX10 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m
				.getResourceId());
		try {
			return ((Boolean) MgtUtil.getInstance().getAttribute(cnX10,
					"IsCNX10")).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}

	private boolean isCNX10_R2(MOID m) {
		
		MOID cnX10 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m
				.getResourceId());
		try {
			return ((Boolean) MgtUtil.getInstance().getAttribute(cnX10,
					"IsCNX10_R2")).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}

	private MBeanContextImpl getMBeanContext() {
		MBeanContextImpl objectContext;
		// Null is returned when no SNMP resource is available.
		ManagedResource resource = SnmpUtil.getSnmpResource();
		if (resource == null) return null;
		objectContext = new MBeanContextImpl();
		objectContext.setResource(resource);
		objectContext.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
		objectContext.setManagementServer(MgtUtil.getInstance().getMgtService());
		objectContext.setRelationService(MgtUtil.getInstance().getRelationService());
		return objectContext;
	}

	private boolean isCN710(MOID m) 
	{
		MOID cn710 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try {
			return ((Boolean) MgtUtil.getInstance().getAttribute(cn710, "IsCN710")).booleanValue();
		} 
		catch (Exception e) 
		{
			return false;
		}
	}


	private boolean isCN810(MOID m) 
	{
		MOID cn810 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try {
			return ((Boolean) MgtUtil.getInstance().getAttribute(cn810, "IsCN810")).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}


	private boolean isCN810_R2(MOID m) 
	{
		MOID cn810 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try {
			return ((Boolean) MgtUtil.getInstance().getAttribute(cn810, "IsCN810_R2")).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * swap module if needed, check others!
	 * 
	 * @param hw
	 *            , the collection of RelationResult
	 */
	private void swapModuleOrderIfNeeded(RelationResult[] hw) {
		
		// Only CN710, CN810 and CN810_R2 nodes are reordered.
		if (isCN710(rootMoid) || isCN810(rootMoid) || isCN810_R2(rootMoid)) 
		{
			int moveFromIndex = -1;
			int moveToIndex = -1;
			
			int hw_length = hw.length;
			
			for (int i = 0; i < hw_length; i++) 
			{	
				if (mgtServer.isInstanceOf(hw[i].getMOID(), "com.ericsson.mlne.im.barebone.npu.CN_710" ) 
						|| mgtServer.isInstanceOf(hw[i].getMOID(), "com.ericsson.mlne.im.barebone.npu.CN_810" ) 
						|| mgtServer.isInstanceOf(hw[i].getMOID(), "com.ericsson.mlne.im.barebone.npu.CN_810_R2" ) ) 
				{
					// When several NPU or AMM entries exist, the last one seen before both indexes
					// are set is used.
					moveFromIndex = i;
				} 
				else if (mgtServer.isInstanceOf(hw[i].getMOID(), "com.ericsson.mlne.im.barebone.chassis.AMM_CN_710" ) 
						|| mgtServer.isInstanceOf(hw[i].getMOID(), "com.ericsson.mlne.im.barebone.chassis.AMM_CN_810" )) 
				{
					moveToIndex = i; // AMM
				}
				if ((moveFromIndex > -1) && (moveToIndex > -1)) 
				{
					break; // the index are found, no need for further searching..
				}
			}
			//Move item to new position if both are present
			if ((moveFromIndex > -1) && (moveToIndex > -1))
			{
				RelationResult tempForSwap = hw[moveFromIndex];
				hw[moveFromIndex] = hw[moveToIndex];
				hw[moveToIndex] = tempForSwap;
			}
		}
	}
	
	/**
	 * 
	 * @param hwModule
	 * @return <code>true</code> if hwModule need be filtered, <code>false</code> otherwise
	 */
	private boolean isHwModuleNeedBeFiltered(RelationResult hwModule) {
		return isMMULowSlotNeedBeFiltered(hwModule) 
				|| isLANNeedBeFiltered(hwModule)
				|| isAMMNeedBeFiltered(hwModule);
	}
	
	/**
	 * 
	 * @param hwModule
	 * @return <code>true</code> if hwModule need be filtered, <code>false</code> otherwise
	 */
	private boolean isMMULowSlotNeedBeFiltered(RelationResult hwModule) {
		String moi; 
		boolean isMMUCN710LowSlot = false;
		
		//For MMU_CN_710, does not show this module if the mmu is in slot 1/2
		if (mgtServer.isInstanceOf(hwModule.getMOID(),
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710")) 
		{
			try {
				moi = (String) mgtServer.getAttribute(hwModule.getMOID(), "Moi");
				// Only an MMU_CN_710 whose Moi is exactly "1/2" is hidden.
				isMMUCN710LowSlot = "1/2".equals(moi);
			} 
			// If the moi cannot be read, the module is not filtered
			catch (OperationException e) {}
			  catch (MBeanException e) {}
		}
		return isMMUCN710LowSlot;
	}

	/**
	 * 
	 * @param hwModule
	 * @return <code>true</code> if hwModule need be filtered, <code>false</code> otherwise
	 */
	private boolean isLANNeedBeFiltered(RelationResult hwModule) {
		return mgtServer.isInstanceOf(hwModule.getMOID(), "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710")
			|| mgtServer.isInstanceOf(hwModule.getMOID(), "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810");
	}

	/**
	 * 
	 * @param hwModule
	 * @return <code>true</code> if hwModule need be filtered, <code>false</code> otherwise
	 */
	private boolean isAMMNeedBeFiltered(RelationResult hwModule) {
		return mgtServer.isInstanceOf(hwModule.getMOID(), "com.ericsson.mlne.im.barebone.chassis.AMM_CN_710")
			|| mgtServer.isInstanceOf(hwModule.getMOID(), "com.ericsson.mlne.im.barebone.chassis.AMM_CN_810");
	}

	/**
	 * 
	 * @param module
	 * @return <code>true</code> if the name of moc for module is moi, <code>false</code> otherwise.
	 * @throws ClassNotFoundException 
	 */
	boolean isNeedNameAsMocMoi(RelationResult module) throws ClassNotFoundException {
		// CN810_R2 is left out here, so RAU modules on that node are named by Moc, not MocMoi.
		return (isCN710(rootMoid) || isCN810(rootMoid))
			&& Class.forName("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU").isAssignableFrom(
					Class.forName(module.getMOID().getClassname()));
	}
	
	private boolean isSwModuleNeedBeFiltered(RelationResult swModule)
	{
		boolean isFiltered = false;
		MOID moid = swModule.getMOID();
											
		if (isCN710(rootMoid) || isCN810(rootMoid) || isCN810_R2(rootMoid))
		{
			// On CN710, CN810 and CN810_R2 nodes, the only software entries kept are
			// RAU_Near_End_MC and the NPU itself.
			isFiltered = (
					!"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC".equals(moid.getClassname()) && 
					!"com.ericsson.mlne.im.barebone.npu.CN_710".equals(moid.getClassname()) && 
					!"com.ericsson.mlne.im.barebone.npu.CN_810".equals(moid.getClassname()) && 
					!"com.ericsson.mlne.im.barebone.npu.CN_810_R2".equals(moid.getClassname()));
		}
		
		return isFiltered;
	}
	
	private void createHwInventoryReport(StringBuffer reportContents, RelationResult[] hwModules) throws ClassNotFoundException 
	{
		//Append start tag
		appendNewLine(reportContents, "<HardwareInventory>");	//$NON-NLS-1$
		for (int i = 0; i < hwModules.length; i++) {
			
			if(!isHwModuleNeedBeFiltered(hwModules[i])) {
				//Module 
				appendNewLine(reportContents, "<Module>");  //$NON-NLS-1$
				
				// RAU modules on CN710 and CN810 use MocMoi as the Moc element, so several RAUs
				// can be told apart.
				if (isNeedNameAsMocMoi(hwModules[i])) {
					appendReportElement(reportContents, hwModules[i].getMOID(), "MocMoi", "Moc", null);	//$NON-NLS-1$
				} else {
					appendReportElement(reportContents, hwModules[i].getMOID(), "Moc", null, null); //$NON-NLS-1$
				}
				
				appendReportElement(reportContents, hwModules[i].getMOID(), "HardwareProductNumber", null, null);  //$NON-NLS-1$
				
				// only modules report revision, serial number and asset id; others get "-"
				if (Class.forName("com.ericsson.mlne.im.common.physical.Module")
						.isAssignableFrom(
								Class.forName(hwModules[i].getMOID()
										.getClassname()))) {
							appendReportElement(reportContents, hwModules[i].getMOID(),
									"HardwareRevision", null, null);
							appendReportElement(reportContents, hwModules[i].getMOID(),
									"SerialNumber", null, null);
							appendReportElement(reportContents, hwModules[i].getMOID(),
									"AssetID", null, null);
						} else {
					appendReportElement(reportContents, "HardwareRevision", "-");
					appendReportElement(reportContents, "SerialNumber", "-");
					appendReportElement(reportContents, "AssetID", "-");
				}
				
				appendNewLine(reportContents, "</Module>"); //$NON-NLS-1$
				
			}
		}
		// FAU4 rows go after the relation modules, inside the hardware section.
		reportContents = appendFAU4IfNeeded(reportContents, rootMoid);
		//Append end tag 
		appendNewLine(reportContents, "</HardwareInventory>"); //$NON-NLS-1$
	}

	private void createSwInventoryReport(StringBuffer reportContents, RelationResult[] swModules) throws OperationException, MBeanException, ClassNotFoundException
	{
		//Append start tag
		appendNewLine(reportContents, "<SoftwareInventory>");	//$NON-NLS-1$
		
		for (int i = 0; i < swModules.length; i++) {
			
			// RMM entries never appear in the software section.
			if(isSwModuleNeedBeFiltered(swModules[i]) == false && !mgtServer.isInstanceOf(swModules[i].getMOID(), "com.ericsson.mlne.im.barebone.npu.RMM"))
			{
				
				if(mgtServer.isInstanceOf(swModules[i].getMOID(), "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU"))
				{
					AxxEnum operStatus = (AxxEnum) mgtServer.getAttribute(swModules[i].getMOID(), "OperStatus");
					// A RAU with OperStatus value 3 is skipped; no Module element is written for
					// it.
					if (operStatus.value() == 3) continue; 
						
					appendNewLine(reportContents,"<Module>"); //$NON-NLS-1$
					if (isNeedNameAsMocMoi(swModules[i])) {
						appendReportElement(reportContents, swModules[i].getMOID(), "MocMoi", "Moc", null); //$NON-NLS-1$
				    } else {
						appendReportElement(reportContents, swModules[i].getMOID(), "Moc", null, null); //$NON-NLS-1$
					}
					appendReportElement(reportContents, swModules[i].getMOID(), "SoftwareProductNumber", null, null); //$NON-NLS-1$
					appendReportElement(reportContents, swModules[i].getMOID(), "SoftwareRevision", null, null);  //$NON-NLS-1$					
					appendNewLine(reportContents,"</Module>"); //$NON-NLS-1$
				}
				else 
				{
					appendNewLine(reportContents,"<Module>"); //$NON-NLS-1$
					appendReportElement(reportContents, swModules[i].getMOID(), "Moc", null, null);	//$NON-NLS-1$
					// For these MMU classes on CNX10 nodes, the product number and revision come
					// from the node root instead of the module.
					if (isCNX10(swModules[i].getMOID()) 
							&& (swModules[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN") 
									|| swModules[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210") 
										|| swModules[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510"))) 
					{	
						MOID cnX10 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot",swModules[i].getMOID().getResourceId());
						appendReportElement(reportContents, cnX10, "CNX10ProductNo","SoftwareProductNumber", null);
						appendReportElement(reportContents, cnX10, "MMUSWRevMaster","SoftwareRevision", null);
					} 
					else if (isCNX10_R2(swModules[i].getMOID())) 
					{
						MOID cnX10_r2 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", swModules[i].getMOID().getResourceId());
						// MMUUtil picks the MMU that decides whether the unit is protected.
						MOID mmu = MMUUtil.getMMUForCN(cnX10_r2, true, true);
						boolean isProtected = false;
						try 
						{
							MOID moidUnderProteced = null;
							isProtected = ((Boolean) MgtUtil.getInstance().getAttribute(mmu, "IsProtected")).booleanValue();
							if (isProtected) 
							{
								//Moid of the protected unit (object id + ".1"), created if it does not exist yet.
								String oidUnderProteced = swModules[i].getMOID().getObjectId().toString() + ".1";
								try 
								{
									moidUnderProteced = new MOID(swModules[i].getMOID().getClassname().toString(), oidUnderProteced, swModules[i].getMOID().getResourceId());
									getMBeanContext().getResource().getContainerDB().getMBean(moidUnderProteced);
								} 
								catch (InstanceNotFoundException info) 
								{
									// A missing protected-unit MBean is created here so its
									// attributes can be read; this changes the container as a side
									// effect.
									TableUtil.create(getMBeanContext(), moidUnderProteced);
								}
								// When protected, only CN_510_R2 and RAU_Near_End_MC report
								// software fields; other classes get a Module element with only
								// Moc.
								if ((swModules[i].getMOID().getClassname().equals("com.ericsson.mlne.im.barebone.npu.CN_510_R2") 
													|| swModules[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"))) 
								{	
										appendReportElement(reportContents, moidUnderProteced, "SoftwareProductNumber", null, null);
										appendReportElement(reportContents, moidUnderProteced, "SoftwareRevision", null,null);
								}
							} 
							else 
							{
								appendReportElement(reportContents, swModules[i].getMOID(), "SoftwareProductNumber", null, null);
								appendReportElement(reportContents, swModules[i].getMOID(), "SoftwareRevision", null,null);
							}
						} 
						catch (Exception e) 
						{
							// On failure the module is still closed, with whatever elements were
							// already written.
							Logger.getLogger().warn(e);
						}
					}	
					else
					{
						appendReportElement(reportContents, swModules[i].getMOID(), "SoftwareProductNumber", null, null);			
						appendReportElement(reportContents, swModules[i].getMOID(), "SoftwareRevision", null, null);
					}
					appendNewLine(reportContents, "</Module>"); //$NON-NLS-1$
				}
			}
		}
		//Append end tag 
		appendNewLine(reportContents, "</SoftwareInventory>"); //$NON-NLS-1$
	}

}
