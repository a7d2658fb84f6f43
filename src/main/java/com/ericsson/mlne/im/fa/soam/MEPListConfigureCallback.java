/*
 * Checks edits to an MA's MEP list table before they are saved, then resets the table attribute
 * and clears cached query beans after the save. validate first defers to the superclass and takes
 * the table model from the attribute lists. It then looks up the MA's managed resource through the
 * MBeanContainer service. If any rows were deleted, it rejects the save when a deleted MEP ID is
 * still used as a loopback or linktrace target or as a PM session destination; with no deletions
 * it checks instead that MEP IDs are unique. It then stores the SNMP adapter in a field, and the
 * final check uses that adapter to keep the MA at 300 remote MEPs or fewer.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.HashSet;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

/**
 * Callback handler for MEPs configuration form. 
 */
public class MEPListConfigureCallback extends FormSaveCallback implements IMC
{

	/**
	 * Shared by every instance for the error dialog titles and the messages formatted with a MEP
	 * ID.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();
	
	/**
	 * Assigned in validate just before the count check, because getExistedMEPCount reads the MEP
	 * list table through this field.
	 */
	private SnmpAdapter adapter = null;

	@Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		
		// A superclass rejection returns at once, without any dialog from this class.
		if( !super.validate(appContext, list) ) {
			return false;
		}

		boolean valid = true;
		AxxMBTableModel mepTable = null;
		// If more than one list carries the table attribute, the model from the last one is used.
		for( int i=0; i<list.length; i++ ) {
			Attribute attr = list[i].getAttribute("Dot1AgCfmMaMepListTable");
			if ( attr != null ) {
				mepTable = (AxxMBTableModel)list[i].getAttribute("Dot1AgCfmMaMepListTable").getValue();
			}
		}
		
		// The first list's MOID identifies the MA; its resource ID picks the managed resource, and
		// validateDeletedRows takes the MA index from its object ID.
		MOID maMoid = list[0].getMOID();

        MBeanContainer mc =
        	(MBeanContainer)MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
         
        // Find the managed resource of the MA:
        ManagedResource resource = mc.getMResource(maMoid.getResourceId());
        
        // Handle deleted rows:
        Map<?,?> deletedRows = mepTable.getDeletedRows();
        int deletedRowsCount = deletedRows.size();
        
        // The deleted-row check and the uniqueness check are alternatives: when any row is
        // deleted, MEP IDs are not checked for duplicates in this pass.
        if( deletedRowsCount > 0 ) {
            try {
				valid = validateDeletedRows(appContext, deletedRows, resource, maMoid);
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
        } else {
            valid = validateInvalidMepID(appContext, mepTable);
        }
        adapter = ((SnmpResource) resource).getAdapter();

		// Because of &&, the count check and its dialog run only when the earlier checks passed.
		valid = valid && validateMepNotReachedMaxCount(appContext, mepTable, maMoid);

		return valid;
	}

    private boolean validateDeletedRows(ApplicationContext appContext,
                                        Map<?, ?> delRows,
                                        ManagedResource resource,
                                        MOID moid) throws Exception {
        boolean isValid = true;
        String invalidMepId = null;
        RID rid = moid.getResourceId();
        // The MA index is the text after the first colon of the object ID, and its first two
        // dot-separated parts are later compared with each MEP index.
        String[] objectID = moid.getObjectId().toString().split(":");
        String maId = objectID[1];

        SnmpAdapter adapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
        SnmpTable indexTable = adapter.getIndexTable("dot1agCfmMepEntry", adapter);

        // Validate against LBDestMepId and LTTargetMepId
        for (int j = 0; j < indexTable.getRowCount(); j++) {
            String mepIndex = indexTable.getValueAt(j, 0).toString();
            String[] mepIndexStrings = mepIndex.split("\\.");
            String[] maIndex = maId.split("\\.");
            // For example, MEP index "3.7.12" matches MA index "3.7", because both start with 3
            // and 7.
            if (mepIndexStrings[0].equals(maIndex[0]) && mepIndexStrings[1].equals(maIndex[1])) {
                // MEP and MA both belongs to the same MD
                MOID amoid = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep", "*:" + mepIndex, rid);
                Long destMepId = (Long) resource.getAttribute(amoid, "LBDestMepId");
                Long targetMepId = (Long) resource.getAttribute(amoid, "LTTargetMepId");
                boolean lbDestIsMepId = (Boolean) resource.getAttribute(amoid, "LBDestIsMepId");
                boolean ltTargetIsMepId = (Boolean) resource.getAttribute(amoid, "LTTargetIsMepId");
                // Each target is compared only when its IsMepId flag is set. For example, with
                // LBDestIsMepId true and LBDestMepId 12, deleting the row whose CfmMepId is 12
                // blocks the save.
                if (destMepId != null && targetMepId != null) {
                    for (Object o : delRows.values()) {
                        Map<?, ?> row = (Map<?, ?>) o;
                        String id = row.get("CfmMepId").toString();
                        Long longId = new Long(id);
                        // The loops do not stop at the first match, so invalidMepId holds the last
                        // conflicting ID, and the dialog shows that ID.
                        if ((lbDestIsMepId && destMepId.equals(longId)) || (ltTargetIsMepId && targetMepId.equals(longId))) {
                            invalidMepId = id;
                            isValid =false;
                        }
                    }
                }
            }
        }
        
        // validate against all PMSessions
        if (isValid){
            SnmpTable pmSessionTable = adapter.getIndexTable("xfServiceOamPmSessionCfgEntry", adapter);
            if( pmSessionTable != null) {
                int pmSessioCounts = pmSessionTable.getRowCount();
                for (int i = 0; i < pmSessioCounts; i++) {
                    String sessionIndex = pmSessionTable.getValueAt(i, 0).toString();
                    // The match is a text prefix test on the session index, for example index
                    // "3.7.1" for MA index "3.7".
                    if (sessionIndex.startsWith(maId)) {
                        // PM Session belongs to current MA
                        MOID sMoid = new MOID("com.ericsson.mlne.im.fa.soam.PMSession", "*:" + sessionIndex, rid);
                        Object destMep = resource.getAttribute(sMoid, "DestMep");
                        Object destIsMepId = resource.getAttribute(sMoid, "DestIsMepId");
                        // DestMep is compared as text with each deleted row's CfmMepId, and only
                        // when DestIsMepId is true.
                        if (destMep != null && destIsMepId != null && (Boolean)destIsMepId) {
                            for (Object o : delRows.values()) {
                                Map<?, ?> row = (Map<?, ?>) o;
                                String id = row.get("CfmMepId").toString();
                                if (destMep.toString().equals(id)) {
                                    invalidMepId = id;
                                    isValid = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!isValid){
            appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), tm.getFormattedString("$ETHERNET.SOAM_MEPS_IN_USE", new Object[]{invalidMepId}));
        }
        return isValid;
    }

    // Check that all MEP IDs are unique:
	private boolean validateInvalidMepID(ApplicationContext appContext, AxxMBTableModel mepTable)
	{
		// HashSet.add returns false for an ID already seen, so the first repeated ID shows the
		// dialog and ends the check.
		HashSet<Integer> mepIds = new HashSet<Integer>();
		for( Map<?,?> row : mepTable.getRows() ) {
			AxxInteger mepId = (AxxInteger) row.get("CfmMepId");
			if( !mepIds.add(mepId.value()) ) {
				appContext.showErrorDialog(
						tm.getString("$ETHERNET.SOAM_ERROE"),
						tm.getFormattedString("$ETHERNET.SOAM_MEPS_NOT_UNIQUE_MEP_ID", new Integer[]{Integer.valueOf(mepId.value())}));
				return false;
			}
		}
        return true;
    }

	/**
	 * check one MA can contain max 300 remote MEPs
	 */
	private boolean validateMepNotReachedMaxCount(ApplicationContext appContext,
			AxxMBTableModel mepListTable, MOID maMoid) {
		String maIndex = MOIDUtil.getIndexPart(maMoid);
		int existedMepCount = getExistedMEPCount(maIndex);
		int addedMepCount = mepListTable.getAddedRows().size();
		int deletedMepCount = mepListTable.getDeletedRows().size();
		
		// For example, 298 existing + 4 added - 1 deleted = 301, which is rejected; a total of
		// exactly 300 passes.
		int remoteMepCount = existedMepCount + addedMepCount - deletedMepCount;
		if (remoteMepCount > 300) {	
			appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"),
					tm.getString("$ETHERNET.SOAM_REMOTE_MEP_REACH_MAX_COUNT"));
			return false;
		}
		
		return true;
	}
	
	private int getExistedMEPCount(String maindex) {
		// The existing count is the number of rows in the dot1agCfmMaMepListEntry index table,
		// read through the adapter that validate stored.
		SnmpTable indexTable = adapter.getIndexTable("dot1agCfmMaMepListEntry", adapter);
		return indexTable.getRowCount();
	}

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
    	// An empty table model is added under the table attribute name to the first list before
    	// the superclass save hook runs.
    	AxxMBTableModel table = new AxxMBTableModel();
    	Attribute attribute = new Attribute("Dot1AgCfmMaMepListTable", table);
        moList[0].add(attribute);
    	super.postSave(appContext, moList);
    	// Clear the MBean cache:
    	MLNE_Loader.clearQueryMBeansCache();
    }

}
