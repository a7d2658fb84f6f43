/*
 * Checks an LLDP configuration form before it is saved. It finds the attribute list that belongs
 * to an LLDPConfig object and rejects the save if a newly added port row repeats an interface and
 * destination MAC address pair already in the table. A rejection shows the message in a dialog and
 * returns false; otherwise the parent class validation decides. The matched list is kept in a
 * field between validate and the uniqueness check, so validate must set it before the check runs.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

public class LLDPConfigCallback extends FormSaveCallback {

    /**
     * Reassigned on every validate call. It is null when the save touches no LLDPConfig object,
     * and then the uniqueness check is skipped.
     */
    private MoAttributeList lldpConfigList = null;

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        lldpConfigList = getLLDPAttrList(list);
        if (lldpConfigList != null) {
            try {
                validateUniqueIfAndDestMacAddr();
            } catch (ValidationFailedException e) {
                String errMsg = e.getErrorMsg();
                // A missing or empty message still blocks the save, but no dialog is shown.
                if ((errMsg != null) && (errMsg.length() > 0))
                    appContext.showErrorDialog("Configure LLDP", errMsg);
                return false;
            }
        }
        // Parent validation is reached only after the LLDP check passes or is skipped.
        return super.validate(appContext, list);
    }

    private MoAttributeList getLLDPAttrList(MoAttributeList[] list) {
        for (MoAttributeList oneList : list) {
            // Matches on the MOID's class name and returns the first match, or null when none
            // matches.
            if (oneList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.lldp.LLDPConfig")) {
                return oneList;
            }
        }
        return null;
    }

    private void validateUniqueIfAndDestMacAddr() throws ValidationFailedException {
        AxxMBTableModel lldpConfigTableModel = (AxxMBTableModel) lldpConfigList.getAttribute("LLDPPortConfigureTable").getValue();
        // Only rows added in this edit are tested; rows already in the table serve only as the set
        // they are compared against.
        Set<Map<?, ?>> addedRows = lldpConfigTableModel.getAddedRows().keySet();
        for (Map<?, ?> row : addedRows) {
            //check if [interface]-[destmacaddress] duplicates.
            Map[] allExistingRows = lldpConfigTableModel.getRows();
            AxxEnum addedIf = (AxxEnum) row.get("Interface");
            AxxEnum addedMacAddr = (AxxEnum) row.get("DestMacAddress");
            Set<String> existingIfAndMacAddrCombination = new TreeSet<String>();
            // Pairs are keyed as "interface-mac" from the enum integer values; for example,
            // interface 3 with MAC value 1 gives "3-1". A false result from the set's add marks a
            // duplicate.
            String combinationFormatter = "%d-%d";
            // All rows are read again for each added row; only the added row itself is excluded, so
            // two new rows with the same pair are caught against each other too.
            for (Map<?, ?> existRow : allExistingRows) {
                if (!(existRow == row || lldpConfigTableModel.isRowDeleted(existRow))) { //removed rows are skipped, so an added row reusing a removed row's index is not reported as a duplicate
                    AxxEnum existedIf = (AxxEnum) existRow.get("Interface");
                    AxxEnum existedMacAddr = (AxxEnum) existRow.get("DestMacAddress");
                    existingIfAndMacAddrCombination.add(String.format(combinationFormatter, existedIf.value(), existedMacAddr.value()));
                }
            }
            boolean uniqueIfAndMacAddr = existingIfAndMacAddrCombination.add(String.format(combinationFormatter, addedIf.value(), addedMacAddr.value()));
            if (!uniqueIfAndMacAddr) {
                String duplicateErrorFormatter = "Entry for %s and %s Dest MAC Address already exists.";
                // The first duplicate stops the loop, so one conflict is reported per save. The
                // message uses the enum labels rather than the numbers.
                throw new ValidationFailedException(String.format(duplicateErrorFormatter, addedIf.getLabel(), addedMacAddr.getLabel()));
            }
        }
    }
}
