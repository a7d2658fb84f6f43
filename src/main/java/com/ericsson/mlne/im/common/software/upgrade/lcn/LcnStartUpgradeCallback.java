package com.ericsson.mlne.im.common.software.upgrade.lcn;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * Form save callback for the Software Upgrade tab.
 * Validates the FTP settings and the load module table, and after saving
 * starts the upgrade of the modules that got a new release (via the
 * StartModuleUpgrade attribute).
 */
public class LcnStartUpgradeCallback
    extends FormSaveCallback
    implements IMC {

//  Name of the load module upgrade table attribute
    private static final String ATTR_LOAD_MODULE_UPGRADE_TABLE = "LoadModuleUpgradeTable";
    /**
     * Kept from the last preSave or validate call so that acceptDowngradeRisk can show its dialog
     * without taking the context as a parameter.
     */
    private ApplicationContext appContext = null;
    /**
     * Filled by preSave and read by postSave, so postSave only starts modules collected in the
     * save cycle just before it.
     */
    private List<Integer> loadModuleIndexList = new ArrayList<Integer>();

//  Textual constants 
    private static final String SOFTWARE_UPGRADE_ERROR = "Software Upgrade - Error";
    private static final String SOFTWARE_UPGRADE_WARNING = "Software Upgrade - Warning";
    private static final String NO_IP_ADDRESS_FTP = "FTP Server must not be empty.";
    private static final String ILLEGAL_IP_ADDRESS_FTP = "FTP Server must contain a valid IP address.";
    private static final String MODULE_DOWNGRADE_WARNING_1 = "The module will be downgraded from release ";
    private static final String MODULE_DOWNGRADE_WARNING_2 = " to release ";
    private static final String MODULE_DOWNGRADE_WARNING_3 = ".\n\nIf release ";
    private static final String MODULE_DOWNGRADE_WARNING_4 = " does not support the installed units and functions,\nthe configuration for the unsupported parts will be lost.";
    private static final String MODULE_DOWNGRADE_WARNING_CONTINUE = "\n\nContinue anyway?";
    private static final String MODULE_ILLEGAL_OLD_REVISION_FORMAT = "The current module revision string ";
    private static final String MODULE_ILLEGAL_NEW_REVISION_FORMAT = "The new module revision string ";
    private static final String MODULE_ILLEGAL_REVISION_FORMAT_1 = " has an illegal format.";
    private static final String MODULE_ILLEGAL_REVISION_FORMAT_2 = " \nTherefore it is not possible to compare the revision of the current and the new module releases";
    private static final String MODULE_ILLEGAL_REVISION_FORMATS = "Both the new and the current revision strings have illegal formats.";
    private static final String NO_REVISIONS = "You have not specified any new load module revision.\n\n" +
        "If you want to start an upgrade, please click Cancel and do this before saving.\n" +
        "If you only want to update the FTP settings, click OK.";
    private static final String EMPTY_FTP_PASSWORD = "FTP Password must not be empty.";
    private static final String EMPTY_FTP_USERNAME =  "FTP User Name must not be empty.";
    private static final String SOFTWARE_REVIOSION_TO_OLD = "Module cannot be downgraded to a software revision older than the module minimum software revision.";
    private static final String FTPUSERNAME2 = "FTPUserName2" ; 
    private static final int    MAXLEN = 255 ;
    private static final String ERROR  = "Error" ;
    private static final String FTPUSER_OUTOFRANGE = "The length of FTPUserName is out of range!" ;



    /**
     * Runs before the save. The list is cleared first so that indexes from an earlier save are
     * never started again.
     */
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        this.appContext = appContext;
        loadModuleIndexList.clear();

//      Iterate through the MoAttributeList and find the load module upgrade table.
//      Only modules that have a value set in the new release column
//      are collected for upgrade
        for(int i = 0; i < list.length; i++) {
            Attribute attribute = list[i].getAttribute(ATTR_LOAD_MODULE_UPGRADE_TABLE);
            if(attribute != null) {
                // The cast assumes the attribute value is always an AxxMBTableModel; any other
                // type throws ClassCastException.
                AxxMBTableModel loadModuleTableModel = (AxxMBTableModel)attribute.getValue();
                Map<?,?> modifiedRows = loadModuleTableModel.getEditedRows();
                Iterator<?> rowIter = modifiedRows.keySet().iterator();

//              For all rows in table (with modified data)
                while(rowIter.hasNext()) {
                    // The edited rows are the keys of the map, and each key is itself a
                    // column-name-to-value map.
                    Map<?, ?> modifiedRow = (Map<?, ?>)rowIter.next();

//                  Fetch the index for this row
                    Integer loadModuleIndex = Util.getIndex((MOID)modifiedRow.get("Id"));

//                  Fetch the attribute that is used to understand if it is intended
//                  for the module to be updated
                    String newRevision = (String)modifiedRow.get("NewRelease");
                    // A null NewRelease throws NullPointerException here. Only a non-empty string
                    // marks the module for upgrade.
                    if(newRevision.length() != 0) {

//                      Module will be updated after user presses OK
                        this.loadModuleIndexList.add(loadModuleIndex);
                    }
                }
            }
        }
    }


    /**
     * Runs after the save. Only the resource id of the first list entry is used, so an empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        RID rid = list[0].getResourceId();

//      The software upgrade MO of this node
        MOID moid = new MOID("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade", "SoftwareUpgrade.eqroot", rid);

//      Reset the UpgradeCommandSent variable after the save command has been sent
        try { 
            Attribute upgradeCommandReset = new Attribute(
                           "UpgradeCommandSent", new Boolean(false));
            // A failure here is only logged, and the module upgrades below are still sent.
            MgtUtil.getInstance().getMgtService().setAttribute(moid, upgradeCommandReset);
        } catch(Exception e) {
            Logger.getLogger().warn(e);
        }

//      Number of load modules collected for upgrade in preSave
        Integer nrOfModulesToStart = loadModuleIndexList.size();
        // With no modules collected, only UpgradeCommandSent is reset and no StartModuleUpgrade is
        // sent.
        if (nrOfModulesToStart <= 0) {
            return;
        }
        for(int index=0; index<nrOfModulesToStart; index++) {
            Integer loadModuleIndex = loadModuleIndexList.get(index);
            try {

//              Start the upgrade of this load module
                Attribute startUpgrade = new Attribute(
                    "StartModuleUpgrade",
                    loadModuleIndex);

                // Each StartModuleUpgrade is sent as a separate set. One failure is logged and
                // does not stop the rest, so a partial start is possible.
                MgtUtil.getInstance().getMgtService().setAttribute(moid, startUpgrade);
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }
    }

    /**
     * Returns false at the first failed check, after showing its dialog. Every list entry is
     * checked, and an entry of neither type passes.
     */
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
         this.appContext = appContext;
         boolean ret = true;

         for(MoAttributeList mlist: list) {

//          Check that FTPUserName is not longer than 255
            Attribute obj = mlist.getAttribute(FTPUSERNAME2) ;
            if(obj !=null)
            {
                String temp = (String) obj.getValue() ;
                int length = temp.length();
                // The check is on characters. A 255-character name passes and a 256-character name
                // fails.
                if( length > MAXLEN )
                {
                    appContext.showErrorDialog(ERROR, FTPUSER_OUTOFRANGE);
                    return false;
                }
            }

//          If this is called from the FTP config tab
            if(MgtUtil.getInstance().getMgtService().
                isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.FtpConfig")) {

//              Fetch the attribute from the FTP tab
                String ftpServer = (String)mlist.getAttribute("FTPAddress2").getValue();

//              Verify a valid ftp server address
                if(ftpServer.length() == 0) {
                    appContext.showErrorDialog(
                        SOFTWARE_UPGRADE_ERROR, NO_IP_ADDRESS_FTP);
                    return false;
                }
                // ret is overwritten here but it is not the value finally returned; the method
                // returns true only at the end.
                ret = IPAddress.validate(ftpServer);
                
                if(!ret) {
                    appContext.showErrorDialog(
                        SOFTWARE_UPGRADE_ERROR, ILLEGAL_IP_ADDRESS_FTP);
                    return false;
                }
                
                String ftpUserName2 = (String)mlist.getAttribute(FTPUSERNAME2).getValue();

                // toString is called on the value itself, so a null password value throws before
                // the null check below is reached.
                String ftpPassword2 = mlist.getAttribute("FTPPassword2")
                     .getValue().toString();
                // An empty name blocks the save even when the password is filled in.
                if (ftpUserName2 == null || ftpUserName2.equals("")) {
                     appContext.showErrorDialog(
                     SOFTWARE_UPGRADE_ERROR, EMPTY_FTP_USERNAME);
                     return false;
                }    
                // The password is only required for non-anonymous users
                else if (ftpUserName2 != null &&
                	     !"anonymous".equals(ftpUserName2) &&
                         (ftpPassword2 == null || "".equals(ftpPassword2))) {
                         appContext.showErrorDialog(
                         SOFTWARE_UPGRADE_ERROR, EMPTY_FTP_PASSWORD);
                         return false;
                }

//              If this is called from the version update table (in the Software Upgrade tab)
            } else if(MgtUtil.getInstance().getMgtService().
                isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade")) {

//              Fetch the attribute from the module table
                Attribute attribute = mlist.getAttribute(ATTR_LOAD_MODULE_UPGRADE_TABLE);
                AxxMBTableModel loadModuleTableModel = (AxxMBTableModel)attribute.getValue();
                Object [] modifiedRows = loadModuleTableModel.getEditedRows().entrySet().toArray();

//              Show warning if the user forgot to insert at least one value in the target revision column
                if(modifiedRows.length == 0) {
                    int res =  appContext.showWarningDialog(
                        NO_REVISIONS, SOFTWARE_UPGRADE_WARNING, JOptionPane.OK_CANCEL_OPTION);
                    if(res != 0) {
                        return false;
                    }
                }

//              For all rows in table (with modified data)
                for(int row=0; row<modifiedRows.length; row++) {
						
                    // As in preSave, each edited row's column map is the key of the entry.
                    Map<?, ?> m = (Map<?, ?>)((Map.Entry<?, ?>)modifiedRows[row]).getKey();
                    String newRevision = (String)m.get("NewRelease");
                    String currentRevision = (String)m.get("CurrentRelease");

                    if (newRevision.length() != 0) {
                        // For CN 210 and CN 510 a release older than the module minimum
                        // software revision shows a dialog and stops the save.
                        if (isCNX10(m.get("Description").toString()) &&
                            !isSwRevisionNewerOrEqualToMinimumRevision(list[0].getMOID(), 
                            m.get("ProductNumber").toString(), newRevision)) {
                            appContext.showWarningDialog(SOFTWARE_REVIOSION_TO_OLD, SOFTWARE_UPGRADE_ERROR, JOptionPane.ERROR_MESSAGE);
                            return false;
                        }

//                      Compare the current revision with the new one to be able to warn
//                      the user if this is a downgrade
                        int revisionResult =
                            SoftwareUpgrade.compareRevisions(currentRevision, newRevision);
                        
                        // One refused row aborts the whole save, including rows that were already
                        // accepted.
                        if(!acceptDowngradeRisk(currentRevision, newRevision, revisionResult)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

/**
 * Verifies that the user is aware of possible consequences if the
 * module is about to be downgraded
  */

	private boolean acceptDowngradeRisk(String currentRevision, String newRevision, int revisionResult) {
		String text = "";
		// Result codes of SoftwareUpgrade.compareRevisions: 1 means a downgrade, and -91, -92 and
		// -93 mean a malformed current, new or both strings. Any other code (newer or equal) is
		// accepted with no dialog.
		switch(revisionResult) {
		case 1: // DOWNGRADE
			text = text.concat(MODULE_DOWNGRADE_WARNING_1);
			text = text.concat(currentRevision);
			text = text.concat(MODULE_DOWNGRADE_WARNING_2);
			text = text.concat(newRevision);
			text = text.concat(MODULE_DOWNGRADE_WARNING_3);
			text = text.concat(newRevision);
			text = text.concat(MODULE_DOWNGRADE_WARNING_4);
			break;
		case -91: // Current revision string has incorrect format
			text = text.concat(MODULE_ILLEGAL_OLD_REVISION_FORMAT);
			text = text.concat(currentRevision);
			text = text.concat(MODULE_ILLEGAL_REVISION_FORMAT_1);
			text = text.concat(MODULE_ILLEGAL_REVISION_FORMAT_2);
			break;
		case -92: // New revision string has incorrect format
			text = text.concat(MODULE_ILLEGAL_NEW_REVISION_FORMAT);
			text = text.concat(newRevision);
			text = text.concat(MODULE_ILLEGAL_REVISION_FORMAT_1);
			text = text.concat(MODULE_ILLEGAL_REVISION_FORMAT_2);
			break;
		case -93: // Both revision strings have incorrect format
			text = text.concat(MODULE_ILLEGAL_REVISION_FORMATS);
			text = text.concat(MODULE_ILLEGAL_REVISION_FORMAT_2);
			break;
		default:
			return true;
		}
		// Every case that falls through here asks the same Continue question, so the user may go
		// ahead even when the revisions could not be compared.
		text = text.concat(MODULE_DOWNGRADE_WARNING_CONTINUE);
		int res = appContext.showWarningDialog(
			text,
			SOFTWARE_UPGRADE_WARNING, JOptionPane.OK_CANCEL_OPTION);
		if(res != JOptionPane.OK_OPTION) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Only an exact, case-sensitive match on "CN 210" or "CN 510" counts. A null or empty
	 * description returns false.
	 */
	private boolean isCNX10(String description) {
		if (description == null || description.length() == 0) {
			return false;
		}
		final String CN_210 = "CN 210", CN_510 = "CN 510";
		if (description.equals(CN_210) || description.equals(CN_510)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares against the MinRevision of the matching BoardSoftwareTable row. If more than one
	 * row matches, the last one wins.
	 */
	private boolean isSwRevisionNewerOrEqualToMinimumRevision(MOID nodeMoid, String productNumber, String newRevision) {
		AxxMBTableMBean table = null;
		String productNo = "", moduleRevision = "";
		final int OLDER_REVISION = 1;

		MOID cn210 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", nodeMoid.getResourceId());
		
		try {
			TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(cn210, "BoardSoftwareTable");
			// A failure here is logged and, with no minimum known, the new revision passes.
			table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), MgtUtil.getInstance().getMgtService());
		}
		catch(Exception e) {
			Logger.getLogger().warn(e);
			return true;
		}
		
		// Find the minimum revision of the module with the given product number
		for(MOID tableMoid : table.getRows()) {
			try {
				productNo = (String)MgtUtil.getInstance().getAttribute(tableMoid, "ProductNumber");
				if( productNo.equals(productNumber) ) {
					moduleRevision = MgtUtil.getInstance().getAttribute(tableMoid, "MinRevision").toString().trim();
				}
				
			}
			catch(Exception e) {

			}
		}
		
		// Only a minimum newer than newRevision fails. If no row matched, moduleRevision stays ""
		// and the illegal-format result passes, as does an illegal newRevision, which the
		// downgrade check asks about.
		int revisionResult = SoftwareUpgrade.compareRevisions(moduleRevision, newRevision);
		if(revisionResult != OLDER_REVISION) {
			return true;
		} 
		else {
			return false;
		}
	}
}
