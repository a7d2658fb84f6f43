/*
 * Form callback for the DCN-over-traffic dialog, which holds two E1 tables: dedicated E1 (mode 3)
 * and channelized E1 (mode 4). validate stores the context, reads E1Mode from the DCNOverTraffic
 * attribute list, and checks only the table for that mode, in the same pass clearing unframed-row
 * fields and nulling the other table. preSave clears the edited flag on table nodes that don't
 * belong to the chosen mode, and postSave clears cached data so later reads fetch fresh values.
 * showErrorMsg needs the context that validate sets.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.client.appl.x1util.X1Factory;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import java.util.Map;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class DCNOverTrafficCallBack implements IFormCallback , IMC{

    /**
     * Set only in validate; showErrorMsg asserts it is non-null, so errors can be shown only after
     * validate has run.
     */
    private ApplicationContext context;

    // Logger
    private static Logger log = Logger.getLogger();

    private static final String DEDICATED_E1_TABLE = "DedicatedE1Table";
    private static final String OVER_CHAN_E1_TABLE = "OverChanE1Table";

    // Translation manager
    private static TranslationManager tm = TranslationManager.getInstance();
    private static final String UNIT_WITH_E1 = "UnitWithE1";
    private static final String E1 = "E1";
    /**
     * 0 is the "nothing selected" value of the unit and E1 enums; 3 and 4 are the E1Mode values
     * for the dedicated and channelized tables, matching DCNOverTraffic's constants.
     */
    private static final int UN_SELECTED = 0;
    private static final int DEDICATED_TABLE = 3;
    private static final int OVER_CHAN_E1_PASS_THROUGH = 4;
    private static final String ATTR_E1_MODE = "E1Mode";
    // DCNOverTraffic E1Mode definition
    private static final AxxEnum NOT_CONFIGURED_MODE  = new AxxEnum(2, "DCN_E1_MODE");
    private static final AxxEnum OVER_DEDICATED_MODE = new AxxEnum(3, "DCN_E1_MODE");
    private static final AxxEnum OVER_CHANNELLIZED_MODE = new AxxEnum(4, "DCN_E1_MODE");
    /**
     * Value 9 of the framing enum marks an unframed E1; checkDCNOverTraffic compares edited rows
     * against it.
     */
    private static final AxxEnum UNFRAMED_FRAMING = new AxxEnum(9, "DCN_FRAMEING");
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        // Cached query and table data is dropped after saving so the next read reflects the new
        // configuration.
        clearCache();
}

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
        AxxFormContainer axxFormContainer =
            (AxxFormContainer)appContext.get(AxxFormContainer.class);
        AxxFormNode[] editedNodes = axxFormContainer.getModel().getEditedNodes();

        // Remove the table ndoe when it is not edited in the dialog.
        for (int i = 0; i < list.length; i++){

            MoAttributeList attrList = list[i];
            Attribute e1ModeAttr = attrList.getAttribute(ATTR_E1_MODE);

            // Only lists that carry E1Mode are considered. NOT_CONFIGURED clears the edited flag
            // on both tables and returns at once, skipping any later lists; the dedicated mode
            // clears the channelized table, the channelized mode clears the dedicated table, and
            // other modes leave both untouched.
            if (e1ModeAttr != null ){
                AxxEnum e1Mode = (AxxEnum)e1ModeAttr.getValue();
                if (e1Mode.compareTo(NOT_CONFIGURED_MODE) == 0){
                    for(AxxFormNode node : editedNodes){
                        // Remove both tables from the node.
                        if (DEDICATED_E1_TABLE.equals(node.getId())||
                            OVER_CHAN_E1_TABLE.equals(node.getId())){
                            node.setEdited(false);
                        }
                    }
                    return;
                }else if (e1Mode.compareTo(OVER_DEDICATED_MODE) == 0){
                    // Remove the Over Chan E1 table
                    for(AxxFormNode node : editedNodes){
                        if (OVER_CHAN_E1_TABLE.equals(node.getId())){
                            node.setEdited(false);
                        }
                    }
                }else if (e1Mode.compareTo(OVER_CHANNELLIZED_MODE) == 0){
                    // Remove the dedicated E1 table
                    for(AxxFormNode node : editedNodes){
                        if (DEDICATED_E1_TABLE.equals(node.getId())){
                            node.setEdited(false);
                        }
                    }
                }
            }
        }
    }

    //check configuration value
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        MoAttributeList eqRoot = null;
        context = appContext; // update context
        boolean result = true;
        int validateDest = 0;
        // Only the first list whose class is DCNOverTraffic is used. If none exists, or its E1Mode
        // is null, validateDest stays 0, no check runs, and validation returns true.
        for (MoAttributeList attrs : list) {
            if (DCNOverTraffic.class.getName().equals(attrs.getMOID().getClassname())) {
                eqRoot = attrs;
                AxxEnum val = (AxxEnum)(attrs.getValue(ATTR_E1_MODE));
                validateDest = val != null ? val.value() : validateDest;
                break;
            }
        }

            try {
                // Mode 3 checks the dedicated table and mode 4 the channelized one; every other
                // mode skips the check and passes.
                if (validateDest == DEDICATED_TABLE) {
                    return checkDCNOverTraffic(appContext, eqRoot, DEDICATED_E1_TABLE);

                } else if (validateDest == OVER_CHAN_E1_PASS_THROUGH) {
                    return checkDCNOverTraffic(appContext, eqRoot, OVER_CHAN_E1_TABLE);
                }

            } catch (CheckFailedException e) {
                showErrorMsg(e.getMsg());
                result = false;
            } catch (Exception e) {
                log.error(e);
                result = false;
            }

        return result;
}

    /**
     * check the data for DCNOverTraffic
     *
     * @param appContext
     * @param eqRoot
     * @param tableName
     * @return
     */
    private boolean checkDCNOverTraffic(ApplicationContext appContext, MoAttributeList eqRoot, String tableName) throws CheckFailedException{
        // eqRoot is non-null here because a mode of 3 or 4 can only be read from a list that was
        // found.
        AxxMBTableModel dedicatedTable = (AxxMBTableModel) eqRoot.getAttribute(tableName).getValue();
        Map<?, ?> editedDedicatedRows = dedicatedTable.getAddedRows();
        Map<?, ?> deledDedicatedRows = dedicatedTable.getDeletedRows();
        // The added and deleted rows are copied to arrays before the edited rows and the other
        // table are changed below.
        Object[] addedRows = editedDedicatedRows.entrySet().toArray();
        Object[] deledRows = deledDedicatedRows.entrySet().toArray();
        AxxEnum unitWithE1, e1;

        // remove framing parameters when E1 is unframed, otherwise causes errors when validating
        Map<Object, Map<String, Object>> editedRowsMap = dedicatedTable.getEditedRows();
        // For every edited row whose Framing is the unframed value, IdlePattern and Timeslots are
        // dropped before the map is written back; rows without a Framing edit are left as they
        // are.
        for(Object key : editedRowsMap.keySet()) {
            Map<String, Object> m = editedRowsMap.get(key);
            AxxEnum framing = (AxxEnum)m.get("Framing");
            if(framing != null && UNFRAMED_FRAMING.equals(framing)) {
                m.remove("IdlePattern");
                m.remove("Timeslots");
                editedRowsMap.put(key, m);
            }
        }
        dedicatedTable.setEditedRows(editedRowsMap);

        // The table for the other mode is set to null, so only the table matching the chosen mode
        // stays in the list.
        if(tableName.equals(OVER_CHAN_E1_TABLE))
            eqRoot.set(DEDICATED_E1_TABLE, null);
        if(tableName.equals(DEDICATED_E1_TABLE))
            eqRoot.set(OVER_CHAN_E1_TABLE, null);
        
        // Added rows must specify both the unit and the E1.
        
        for(int i = 0; i < addedRows.length; i++){
            // Each added row's column map is the entry's key; the entry value is not used.
            Map<?, ?> m = (Map)((Map.Entry<?, ?>)addedRows[i]).getKey();
            
            unitWithE1 = (AxxEnum)m.get(UNIT_WITH_E1);
            e1 = (AxxEnum)m.get(E1);

            // The unit is checked before the E1, so a row with neither reports only the unit
            // message. Both are parsed from the enum value's string, where 0 means unselected.
            if(Integer.parseInt(unitWithE1.getValue().toString()) == UN_SELECTED)
                throw new CheckFailedException("Unit for E1 must be specified.");
            if(Integer.parseInt(e1.getValue().toString()) == UN_SELECTED)
                throw new CheckFailedException("E1 must be specified.");
        }
        // Any deleted row triggers an OK/Cancel dialog; only a return code of 0 lets validation
        // pass.
        if (deledRows.length > 0) {
            int res =
            appContext.showWarningDialog("Are you sure you want to remove the interface(s) from DCN Over Traffic function?",
                                         tm.getString("$MLTN.NE_DCN_OVER_TRAFFIC"), ApplicationContext.TYPE_OK_CANCEL);
            if (res != 0)
                return false;
        }
        return true;
    }

    private boolean isFramingChanged(AxxEnum newValue, MOID moid ){

         AxxEnum oldValue =null;
        try {
            oldValue = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "Framing");
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return !oldValue.equals(newValue);
    }



    /**
     * Show error message
     *
     * @param msg
     */
    private void showErrorMsg(String msg) {
        // A null context fails the assertion and throws; a null message shows no dialog.
        Assert.assertNotNull("Application can not be null", context);
        if (null == msg) {
            return;
        }

        context.showErrorDialog(tm.getString("$MLTN.NE_DCN_OVER_TRAFFIC"), msg);
    }

    /**
     * Clear the cached data.
     */
    private void clearCache() {
        // Three caches are cleared: the loader's query MBeans, the X1Factory instance, and the DCN
        // table data in DCNOverTrafficHelper.
        MLNE_Loader.clearQueryMBeansCache();
        X1Factory.destory();
        DCNOverTrafficHelper.clearDcnTableData();
    }
}
