package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

/**
 * Check the administator state is disabled and destMepId is valid at the time of apply the modification
 * 
 */
public class PMSessionTableCallback extends FormSaveCallback {
    private TranslationManager tm = TranslationManager.getInstance();
    private RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Stays true only when the table attribute is found and every check below passes; any
        // failed check shows its own dialog and stops the save.
        boolean valid = true;
        AxxMBTableModel sessionTableModel = null;

        // Only the first list carrying a PMSessionTable model is validated; later ones are
        // ignored.
        for (MoAttributeList moList : list) {
            Attribute attribute = moList.getAttribute("PMSessionTable");
            if (attribute != null && attribute.getValue() instanceof AxxMBTableModel) {
                sessionTableModel = (AxxMBTableModel) attribute.getValue();
                break;
            }
        }

        // Without a session table there is nothing to check, so the save is refused rather than
        // passed through.
        if (sessionTableModel == null) {
            return false;
        }
        // admin state, session id, MAC address and destination Mep Id should all be valid
        valid = isAdminStateEnabled(sessionTableModel, appContext) && isSessionIdUnique(sessionTableModel, appContext)
                && isMacAddrValid(sessionTableModel, appContext)
                && isDestMepValid(sessionTableModel, appContext, sessionTableModel.getMOID());

        // The base validation runs only after every session check has passed, because the && chain
        // short-circuits.
        return valid && super.validate(appContext, list);
    }

    /**
     * Verify the MAC address is unicast or broadcast.
     * 
     * @param macAddr
     *            the traffic destination mac address
     * @return true if the mac Addr unicast else return false
     */
    private boolean isUnicast(MacAddress macAddr) {
        // Bit 0 of the first octet is the group bit. For example 01:... is multicast and returns
        // false, while 00:... is unicast. Broadcast FF:... also has the bit set, so it counts as
        // not unicast.
        boolean flag = true;

        /* a low-order bit (LSB) in 48-bits address */
        byte firstByte = macAddr.byteValue()[0];

        if ((firstByte & 1) == 1) {
            flag = false;
        }
        return flag;
    }

    /**
     * Get all the MS ID.
     * 
     * @return the all MS ID
     */
    @SuppressWarnings("unchecked")
    private Set<String> queryMSId() {
        // Reads the session ids already configured on the NE from the index column of the PM
        // session config table.
        SnmpAdapter adapter = getAdapter();
        SnmpTable table = adapter.getIndexTable("xfServiceOamPmSessionCfgEntry", null);

        // An empty table yields an empty set, so no added id is treated as taken.
        if (table.getColumnCount() == 0) {
            return new HashSet<String>();
        }

        List<String> indexList = table.getColumn(0);
        Set<String> idSet = new HashSet<String>();

        for (String str : indexList) {
            // The session id is the last dotted component of each index. For example "3.7" gives
            // "7".
            idSet.add(StringUtils.substringAfterLast(str, "."));
        }
        return idSet;
    }

    /**
     * Find the sessions whose admin state is enabled.
     * 
     * @param idsSet
     *            the ms id need to be inspect
     * @return the set of id which admin state is enabled
     */
    private Set<String> getAdminStateEnabledSessionId(Set<String> idsSet) {
        // Returns only the ids whose admin state reads "1". A null attribute would throw on
        // toString().
        Set<String> set = new HashSet<String>();
        SnmpAdapter adapter = getAdapter();
        for (String idx : idsSet) {
            String adminState = adapter.getAttribute("xfServiceOamDmCfgAdminState." + idx, null).toString();
            if (adminState.equals("1")) {
                set.add(idx);
            }
        }
        return set;
    }

    /**
     * Verify the administator state is disabled.
     * 
     * @param tableModel
     *            the all session table
     * @param appContext
     *            the error dialog
     * @return true if the administator state is disabled.
     */
    @SuppressWarnings("unchecked")
    private boolean isAdminStateEnabled(AxxMBTableModel tableModel, ApplicationContext appContext) {
        // Collects the ids of sessions being edited or deleted; such changes are only allowed
        // while the session is disabled on the NE.
        Set<String> idsSet = new HashSet<String>();

        // edited rows
        if (tableModel.hasEditedRows()) {
            Map<?, ?> editedMap = tableModel.getEditedRows();
            for (Object entry : editedMap.entrySet().toArray()) {
                Map<?, ?> map = (Map<?, ?>) ((Map.Entry) entry).getKey();
                // An edited row is only checked when it has an Id, meaning it already exists on
                // the NE.
                if (map.get("Id") != null) {
                    idsSet.add(map.get("MeasureSessionId").toString());
                }
            }
        }
        // delete rows
        if (tableModel.hasDeletedRows()) {
            Map<?, ?> editedMap = tableModel.getDeletedRows();
            for (Object entry : editedMap.entrySet().toArray()) {
                Map<?, ?> map = (Map<?, ?>) ((Map.Entry) entry).getKey();
                idsSet.add(map.get("MeasureSessionId").toString());
            }
        }

        // Queries the NE once per collected id, so the cost grows with the number of changed rows.
        Set<String> enabledIdSet = getAdminStateEnabledSessionId(idsSet);

        if (!enabledIdSet.isEmpty()) {
            appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"),
                    "Operation is aborted due to the Admin State enabled on Session "
                            + enabledIdSet.toString().replaceAll("[\\[\\]]", "") + ".");
            return false;
        }

        return true;
    }

    /**
     * Verify the destination mep id is exist and unique in the current MA
     * 
     * @param tableModel
     *            the all session table
     * @param appContext
     *            the error dialog
     * @param moid
     *            the moid of the session table
     * @return true if all destination mep ids are valid.
     */
    @SuppressWarnings("unchecked")
    private boolean isDestMepValid(AxxMBTableModel tableModel, ApplicationContext appContext, MOID moid) {
        // Entries are "mep_sessionId" so each MEP check can report its session. For example "12_4"
        // means MEP 12 is used by session 4.
        Set<String> destMepSessionIDSet = new HashSet<String>();
        Set<String> destMepSet = new HashSet<String>();
        // A TreeSet keeps the reported session ids in sorted order in the message.
        Set<String> invalidSessionIdSet = new TreeSet<String>();

        // First pass: seeds the used-MEP set from rows that are unchanged, so new or edited rows
        // may not reuse their MEPs.
        for (Map<?, ?> row : tableModel.getRows()) {
            if (!tableModel.isRowAdded(row) && !tableModel.isRowEdited(row) && !tableModel.isRowDeleted(row)) {
                Boolean destIsMepId = (Boolean) row.get("DestIsMepId");
                if (destIsMepId) {
                    destMepSet.add(row.get("DestMep").toString());
                }
            }
        }

        for (Map<?, ?> row : tableModel.getRows()) {
            if (tableModel.isRowAdded(row) || tableModel.isRowEdited(row)) {
                Boolean destIsMepId = (Boolean) row.get("DestIsMepId");
                if (destIsMepId) {
                    String destMep = row.get("DestMep").toString();

                    // A failed add means the MEP is already taken by an unchanged row or an
                    // earlier changed row. Deleted rows never free a MEP here.
                    if (!destMepSet.add(destMep)) {
                        invalidSessionIdSet.add(row.get("MeasureSessionId").toString());
                    }
                    destMepSessionIDSet.add(destMep + "_" + row.get("MeasureSessionId").toString());
                }
            }
        }

        // Second rule: each destination MEP must also appear in the MEP list of the MA that owns
        // this table.
        Set<String> mepIdsOnCurrMaSet = queryMepIdsUnderCurrentMa(moid);
        for (String mepId : destMepSessionIDSet) {
            if (!mepIdsOnCurrMaSet.contains(StringUtils.substringBefore(mepId, "_"))) {
                invalidSessionIdSet.add(StringUtils.substringAfter(mepId, "_"));
            }
        }

        if (!invalidSessionIdSet.isEmpty()) {
            appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), "Dest Mep for Session "
                    + invalidSessionIdSet.toString().replaceAll("[\\[\\]]", "")
                    + " must be unique and exist in the MEP-List in current MA.");
            return false;
        }

        return true;
    }

    /**
     * Verify the Mac Address is a unicast address.
     * 
     * @param tableModel
     *            the all session table
     * @param appContext
     *            the error dialog
     * @return true if all destination mac addresses are valid.
     */
    @SuppressWarnings("unchecked")
    private boolean isMacAddrValid(AxxMBTableModel tableModel, ApplicationContext appContext) {
        // Sorted so the error lists session ids in order.
        Set<String> idsSet = new TreeSet<String>();
        Set<String> macSet = new HashSet<String>();

        // Unchanged rows that target a MAC fill the set first, so changed rows may not duplicate
        // them.
        for (Map<?, ?> row : tableModel.getRows()) {

            if (!tableModel.isRowAdded(row) && !tableModel.isRowDeleted(row) && !tableModel.isRowEdited(row)) {
                Boolean destIsMepId = (Boolean) row.get("DestIsMepId");
                if (!destIsMepId) {
                    macSet.add(row.get("DestMacAddr").toString());
                }
            }
        }

        for (Map<?, ?> row : tableModel.getRows()) {

            if (tableModel.isRowAdded(row) || tableModel.isRowEdited(row)) {
                Boolean destIsMepId = (Boolean) row.get("DestIsMepId");
                if (!destIsMepId) {
                    MacAddress macAddr = (MacAddress) row.get("DestMacAddr");

                    // an all-zero address is not allowed
                    if ("00:00:00:00:00:00".equals(macAddr.toString())) {
                        appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"),
                                "Dest Mac Addr is not valid on Session " + row.get("MeasureSessionId").toString() + ".");
                        return false;
                    }

                    if (!isUnicast(macAddr)) {
                        idsSet.add(row.get("MeasureSessionId").toString());
                    } else if (!macSet.add(row.get("DestMacAddr").toString())) {
                        idsSet.add(row.get("MeasureSessionId").toString());
                    }
                }
            }
        }

        if (!idsSet.isEmpty()) {
            appContext.showErrorDialog(
                    tm.getString("$ETHERNET.SOAM_ERROE"),
                    "Dest Mac Addr must be a unique and unicast address on Session "
                            + idsSet.toString().replaceAll("[\\[\\]]", "") + ".");
            return false;
        }
        return true;
    }

    /**
     * Verify the MeasureSessionId is unique.
     * 
     * @param tableModel
     *            the all session table
     * @param appContext
     *            the error dialog
     * @return true if the MeasureSessionId is unique
     */
    @SuppressWarnings("unchecked")
    private boolean isSessionIdUnique(AxxMBTableModel tableModel, ApplicationContext appContext) {
        // Only added rows are checked; an edit cannot change the session id of an existing row.
        Map<?, ?> addedMap = tableModel.getAddedRows();
        Object[] addedArray = addedMap.entrySet().toArray();
        Set<String> set = new HashSet<String>();
        Set<String> existIdSet = new HashSet<String>();

        for (@SuppressWarnings("rawtypes")
        Object entry : addedArray) {
            Map<?, ?> rowMap = (Map<?, ?>) (((Map.Entry) entry).getKey());
            String sessionId = rowMap.get("MeasureSessionId").toString();

            // Catches an id repeated among the new rows themselves.
            if (!set.add(sessionId)) {
                existIdSet.add(sessionId);
            }
        }

        // Catches an id that is already configured anywhere on the NE, not only in this table.
        Set<String> queryIdSet = queryMSId();
        for (String str : set) {
            if (queryIdSet.contains(str)) {
                existIdSet.add(str);
            }
        }

        if (!existIdSet.isEmpty()) {
            appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"),
                    "The Measure Session ID " + existIdSet.toString().replaceAll("[\\[\\]]", "")
                            + " must be gloabally unique on the NE.");
            return false;
        }

        return true;
    }

    /**
     * Obtain all the mep id of the MA on which current session is monitoring.
     * 
     * @param moid
     *            The moid of PMSessionTable
     * @return the mep id which used to configure measure session.
     */
    @SuppressWarnings("unchecked")
    private Set<String> queryMepIdsUnderCurrentMa(MOID moid) {
        SnmpAdapter adapter = getAdapter();
        SnmpTable table = adapter.getIndexTable("dot1agCfmMaMepListEntry", null);
        if (table.getColumnCount() == 0) {
            return new HashSet<String>();
        }

        // The MA key is the first two dotted index parts of the table MOID. For example "5.2.9"
        // gives "5.2".
        String[] index = Util.getIndexString(moid).split("\\.");
        String idx = index[0] + "." + index[1];

        List<String> indexList = table.getColumn(0);
        Set<String> idSet = new HashSet<String>();

        for (String str : indexList) {
            // Keeps entries whose index minus the last part equals the MA key; that last part is
            // the MEP id.
            if (idx.equals(StringUtils.substringBeforeLast(str, "."))) {
                idSet.add(StringUtils.substringAfterLast(str, "."));
            }
        }
        return idSet;
    }

    private SnmpAdapter getAdapter() {
        // Resolves the raw SNMP adapter behind the cached adapter of this equipment, so the NE is
        // queried directly instead of through the cache.
        MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
                .lookup("MBeanContainer", false);
        ManagedResource mr = mc.getMResource(rid);
        SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();

        return adapter;
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
        // update the PMSessionTable
        AxxMBTableModel table = new AxxMBTableModel();
        Attribute attribute = new Attribute("PMSessionTable", table);
        moList[0].add(attribute);
        super.postSave(appContext, moList);
        // The MBean cache is cleared after the save so later queries see the new sessions.
        MLNE_Loader.clearQueryMBeansCache();
    }
}
