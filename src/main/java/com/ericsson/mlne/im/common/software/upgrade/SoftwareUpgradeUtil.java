/*
 * Stateless static helpers that query the management service for software-upgrade status. Most
 * take an equipment MOID and follow its SoftwareUpgrade reference to the upgrade MOID. They then
 * read SwGlobalState, or walk SwReleaseTable, SwModuleTable or SwLmUpgradeTable through an MBean
 * proxy and read each row's attributes. Each one catches every exception, logs a warning and
 * returns a default: false everywhere except isOnlyRauUpgrade, which returns true.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.mlcraft.common.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

public class SoftwareUpgradeUtil 
{
	/**
	 * Compared as an AdminStatus in checkIfUpgradTesting and as an OperStatus in
	 * checkIfSwUpgradeAborted; it is also the bound above which an LM OperStatus counts in two
	 * checks.
	 */
	private static final int SOFTWARE_UPGRADE_ABORTED = 6;
	/**
	 * LM upgrade rows with this AdminStatus are skipped by the LM status checks.
	 */
	private static final int SOFTWARE_LOAD_MODULE_UPGRADE_ABORTED = 2;
	
	/**
	 * True only for SwGlobalState 3 or 6; a missing SoftwareUpgrade attribute, or one that is not
	 * a reference, gives false.
	 */
	public static boolean checkConfirmGloabState(MOID eqMoid){
		try{
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			if (value == null || !(value instanceof AttRef))
				return false;
			MOID suMoid = (((AttRef) value).getMoid());
			AxxEnum state;
			state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwGlobalState");
			if(state.value() == 3 || state.value() == 6)
				return true;
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}
	
	/**
	 * Any SwGlobalState other than 0, 3 and 6 gives true; a null state throws inside the try and
	 * yields false.
	 */
	public static boolean checkActivateGloabState(MOID eqMoid){
		try{
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			if (value == null || !(value instanceof AttRef))
				return false;
			MOID suMoid = (((AttRef) value).getMoid());
			AxxEnum state;
			state = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwGlobalState");
			if(state.value() == 0 || state.value() == 3 || state.value() == 6)
				return false;
			else{
				return true;
			}
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}

	// True if a non-active release reports operational status 5 or 9 and above
	public static boolean checkReleaseStatus(MOID eqMoid){
		MOID suMoid = null;
		try{
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			if (value != null  &&  (value instanceof AttRef)) {
				suMoid = (((AttRef) value).getMoid());
			}
			Integer activeRelease = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "ActiveRelease");
			TableRef swtableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwReleaseTable");
			AxxMBTableMBean swReleaseTable = (AxxMBTableMBean)MBeanProxy.createInstance(swtableRef.getMoid(), server);
			for(MOID row : swReleaseTable.getRows()) {
				Integer releaseIndex = (Integer) server.getAttribute(row, "Index");
				
				// The active release is skipped by comparing its number with the row's Index
				// attribute.
				if(activeRelease.intValue() != releaseIndex.intValue()) {
					AxxEnum swOperStatus = (AxxEnum) server.getAttribute(row, "OperStatus");

					
					// For example, a non-active row with OperStatus 10 returns true, while
					// OperStatus 6 is passed over.
					if((swOperStatus.value() >= 9) || swOperStatus.value() == 5){		
						return true;
					}
				}
			}
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}
	
	public static boolean checkLmUpgradeOperStatus(MOID eqMoid){
		MOID suMoid = null;
		try{
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			if (value != null  &&  (value instanceof AttRef)) {
				suMoid = (((AttRef) value).getMoid());

				TableRef tableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwLmUpgradeTable");
				AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), server);
				for(MOID row : lmUpgradeTable.getRows()) {
					AxxEnum lmstatusEnum = (AxxEnum) server.getAttribute(row, "OperStatus");
					AxxEnum failCodeEnum = (AxxEnum) server.getAttribute(row, "Failure");
					AxxEnum adminStatusEnum = (AxxEnum) server.getAttribute(row, "AdminStatus");
					// A row counts if its AdminStatus is not 2 and its OperStatus is 5 or above 6,
					// or its Failure is not 3. So OperStatus 7 with Failure 3 returns true, while
					// OperStatus 4 with Failure 3 does not.
					if(adminStatusEnum.value() != SoftwareUpgradeUtil.SOFTWARE_LOAD_MODULE_UPGRADE_ABORTED){
						if(lmstatusEnum.value() == 5 || lmstatusEnum.value() > SoftwareUpgradeUtil.SOFTWARE_UPGRADE_ABORTED
								|| failCodeEnum.value() != 3){
						
							return true;
						}
					}
				}
			}
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}

	public static boolean checkLoadModuleStatus(MOID eqMoid){
		MOID suMoid = null;
		try{
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			if (value == null || !(value instanceof AttRef))
				return false;
						
			suMoid = (((AttRef) value).getMoid());
				
			Integer activeRelease = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "ActiveRelease");
			
			TableRef tableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwModuleTable");
			AxxMBTableMBean loadModuleTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), server);
			for(MOID row : loadModuleTable.getRows()) {
				// The release number is the first dot-separated part of the row's index string, so
				// index "2.5" belongs to release 2.
				Integer releaseIndex = Integer.parseInt(Util.getIndexString(row).split("\\.")[0]);
				
				if(releaseIndex.intValue() != activeRelease.intValue()){
					AxxEnum failureEnum = (AxxEnum) server.getAttribute(row, "Failure");
					// Any module of a non-active release whose Failure is not 3 makes the result
					// true.
					if(failureEnum.value() != 3)
						return true;
				}
			}
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}

	
	/**
	 * Takes the MOID that owns SwReleaseTable directly, not an equipment MOID; returns true at the
	 * first row with AdminStatus SOFTWARE_UPGRADE_ABORTED.
	 */
	public static boolean checkIfUpgradTesting(MOID eqMoid){
		try {
			TableRef tableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SwReleaseTable");
			AxxMBTableMBean swReleaseTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
			for(MOID row : swReleaseTable.getRows()) {
				AxxEnum adminStatusEnum = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(row, "AdminStatus");
				if(adminStatusEnum.value() == SoftwareUpgradeUtil.SOFTWARE_UPGRADE_ABORTED)
					return true;
			}
		}
		catch(Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}
	
	public static boolean isOnlyRauUpgrade(MOID suMoid){
		try { // Function for check if the upgrade is only RAU or not.
			TableRef tableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwLmUpgradeTable");
			ManagementServer server= MgtUtil.getInstance().getMgtService();
			AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), server);
			// True only if every row's Description contains a match for the pattern; an empty
			// table also gives true.
			for(MOID row : lmUpgradeTable.getRows()) {
				String desc = (String) server.getAttribute(row, "Description");
				Pattern p = Pattern.compile("RAU|MINI-LINK 6363");
				Matcher m = p.matcher(desc);
				if(!m.find())
					return false;
			}
			return true;

		}catch (Exception e) {
			Logger.getLogger().warn(e);
		}	
		return true;
	}
	
	
	/**
	 * Looks for a non-active release whose OperStatus equals SOFTWARE_UPGRADE_ABORTED, taking each
	 * release number from the index string as checkLoadModuleStatus does.
	 */
	public static boolean checkIfSwUpgradeAborted(MOID eqMoid){
		MOID suMoid = null;
		try{
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			if (value == null || !(value instanceof AttRef))
				return false;
			
			suMoid = (((AttRef) value).getMoid());
			Integer activeRelease = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "ActiveRelease");
			TableRef swtableRef = (TableRef)MgtUtil.getInstance().getMgtService().getAttribute(suMoid, "SwReleaseTable");
			AxxMBTableMBean swReleaseTable = (AxxMBTableMBean)MBeanProxy.createInstance(swtableRef.getMoid(), server);
			for(MOID row : swReleaseTable.getRows()) {
				Integer releaseIndex = Integer.parseInt(Util.getIndexString(row).split("\\.")[0]);
				
				if(activeRelease.intValue() != releaseIndex.intValue()) {
					AxxEnum swOperStatus = (AxxEnum) server.getAttribute(row, "OperStatus");
					if(swOperStatus.value() == SOFTWARE_UPGRADE_ABORTED)
						return true;
				}
			}
		}
		catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return false;
	}
	
	/**
	 * Narrower than checkLmUpgradeOperStatus: it ignores Failure and OperStatus 5, and counts only
	 * OperStatus above SOFTWARE_UPGRADE_ABORTED on rows not marked
	 * SOFTWARE_LOAD_MODULE_UPGRADE_ABORTED.
	 */
	public static boolean isModuleUpgradeOperStatusFail(MOID eqMoid){
		MOID suMoid = null;
		try {
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(eqMoid, "SoftwareUpgrade");
			if (value != null  &&  (value instanceof AttRef)) {
				suMoid = (((AttRef) value).getMoid());
				ManagementServer server= MgtUtil.getInstance().getMgtService();
				TableRef tableRef = (TableRef)server.getAttribute(suMoid, "SwLmUpgradeTable");
				AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(), server);
				MOID[] lmUpgradeRowMoid = lmUpgradeTable.getRows();
				for(int n=0; n<lmUpgradeRowMoid.length; n++){
					AxxEnum statusEnum = (AxxEnum)server.getAttribute(lmUpgradeRowMoid[n], "OperStatus");
					AxxEnum adminStatusEnum = (AxxEnum) server.getAttribute(lmUpgradeRowMoid[n], "AdminStatus");
					if(adminStatusEnum.value() != SoftwareUpgradeUtil.SOFTWARE_LOAD_MODULE_UPGRADE_ABORTED){
						if(statusEnum.value() > SoftwareUpgradeUtil.SOFTWARE_UPGRADE_ABORTED ){
						
						return true;
						}
					}						
				}
				return false;
			}
			else
				return false;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			return false;
		}
	}
}
