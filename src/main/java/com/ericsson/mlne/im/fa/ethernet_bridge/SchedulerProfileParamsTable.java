/*
 * Scheduler profile parameter rows. getSchedulerType limits the scheduler type choices to those
 * that match the device's QoS MIB. setAttributes changes how types are saved when several table
 * rows are edited together: the edited rows are read from the form's table model, split into type
 * 1 rows and the rest, placed by scheduler index, and written one at a time in a fixed order, each
 * only when it differs from the current value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * IM Implementation for
 * "com.ericsson.mlne.im.fa.ethernet_bridge.SchedulerProfileParamsTable".
 * 
 * 
 */
public class SchedulerProfileParamsTable extends MrBean implements IMC {

    private static final long serialVersionUID = 7464445918271094065L;

    public SchedulerProfileParamsTable(MBeanInfo info) {
        super(info);
    }

    public AxxEnum getSchedulerType() {
        Integer schedulerTypeInt = (Integer)resource.getAttribute(moid, "SchedulerType");
        AxxEnum schedulerTypeEnum = new AxxEnum(schedulerTypeInt.intValue(), "SCHEDULER_TYPE");

        // remove obsolete types from the pull-down list
        AxxEnumConstraint schedulerTypeCons = (AxxEnumConstraint)schedulerTypeEnum.getConstraint();

        if (EthernetQoSUtil.isNewQoSMibSupported()) {
            // With the new QoS MIB, type value 2 is hidden from the list; otherwise value 3 is
            // hidden.
            schedulerTypeCons.removeValue(2);
        } else {
            schedulerTypeCons.removeValue(3);
        }
        return schedulerTypeEnum;
    }

    /*
     * If multiple rows are edited, the scheduler types are saved one row at a
     * time: strict priority rows from the highest scheduler index down, then
     * the other rows from the lowest scheduler index up.
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        Attribute schedulerType = attributes.getAttribute("SchedulerType");

        if (schedulerType != null) {
            AxxMBTableModel spParamsTabModel = UIUtils.getTableModelByTableIdOnForm("SchedulerProfileParamsTable");
            Object[] editedRows = spParamsTabModel.getEditedRows().entrySet().toArray();

            // With a single edited row the type stays in the list and is saved by the normal path.
            if (editedRows.length > 1) {
                saveMultipleTypeInOrder(editedRows);
                // Removed because every edited row's type has already been written; the other
                // attributes of this row are still saved by super.
                attributes.removeAttribute("SchedulerType");
            }
        }
        return super.setAttributes(attributes);
    }

    private void saveMultipleTypeInOrder(Object[] editedRows) {
        // edited rows placed by their scheduler index
        Map<?, ?>[] spRows = new Map[8];
        Map<?, ?>[] dwrrOrWfqRows = new Map[8];

        // sort rows with 'sp, dwrr, [wfq]' separately.
        sortSavingRows(editedRows, spRows, dwrrOrWfqRows);

        saveSortedSpRows(spRows);
        saveSortedDwrrOrWfqRows(dwrrOrWfqRows);

    }

    private void sortSavingRows(Object[] editedRows, Map<?, ?>[] spRows, Map<?, ?>[] dwrrOrWfqRows) {
        for (int i = 0; i < editedRows.length; i++) {
            Map<?, ?> editedRow = (Map<?, ?>)((Map.Entry<?, ?>)editedRows[i]).getKey();

            int savingTypeIntVal = ((AxxEnum)editedRow.get("SchedulerType")).value();
            // The index at position 2 of the row's MOID is the slot, so it must be 0 to 7. A
            // larger value throws ArrayIndexOutOfBoundsException, and when two rows share an index
            // only the later one is kept.
            int posInArray = Integer.parseInt(MOIDUtil.getIndexAt((MOID)editedRow.get("Id"), 2));

            // Example: type 1 rows at indices 1 and 5 plus a row of another type at index 2 are
            // saved in the order 5, 1, 2.
            if (savingTypeIntVal == 1) {
                spRows[posInArray] = editedRow;
            } else {
                dwrrOrWfqRows[posInArray] = editedRow;
            }
        }
    }

    private void saveSortedSpRows(Map<?, ?>[] spRows) {
        // From the highest index down
        for (int i = spRows.length - 1; i > -1; i--) {
            if (spRows[i] != null) {
                saveSchedulerType(spRows[i]);
            }
        }
    }

    private void saveSchedulerType(Map<?, ?> savingRow) {
        MOID moid = (MOID)savingRow.get("Id");
        int savingTypeIntVal = ((AxxEnum)savingRow.get("SchedulerType")).value();
        int exsitTypeIntVal = ((AxxEnum)getAttribute(moid, "SchedulerType")).value();

        // The current type is read first so that unchanged rows cause no write.
        if (savingTypeIntVal != exsitTypeIntVal) {
            super.setAttribute(moid, new Attribute("SchedulerType", savingTypeIntVal));
        }
    }

    private void saveSortedDwrrOrWfqRows(Map<?, ?>[] dwrrOrWfqRows) {
        // From smaller to higher
        for (int i = 0; i <= dwrrOrWfqRows.length - 1; i++) {
            if (dwrrOrWfqRows[i] != null) {
                saveSchedulerType(dwrrOrWfqRows[i]);
            }
        }
    }
}
