/*
 * Checks a network sync form before it is saved, showing error or confirmation dialogs and
 * returning false whenever the user must not save or declines. validate looks only at the first
 * NetworkSync entry in the list, checking in turn the SyncEnable change, deleted source rows,
 * edited rows, added rows and a SyncFormat change. Edited state comes from the form viewer's model
 * nodes, while current node values come from the management service or MMUUtil.
 * getSyncInputInstance supplies the interface index the SyncFormat check compares against. Only
 * when every check passes does the superclass validation run.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class ConfigureNetworkSyncCallback extends FormSaveCallback {

    /**
     * The two class names are tried in this order by getSyncInputInstance, so a SYNC entry wins
     * over a "Sync Input" entry.
     */
    private static final String SYNC_INPUT_MOC = "SYNC";
    private static final String SYNC_INPUT_MOC_R1 = "Sync Input";

    /**
     * Overridden callback function. Validates the network sync configuration before it is saved.
     * 
     * @param context
     *            ApplicationContext
     * @param list
     *            list of MoAttributeList's
     * @return true if save of configuration should be allowed, false if not
     */
    @Override
    public boolean validate(final ApplicationContext context, final MoAttributeList[] list) {
        // Entries of other classes are skipped, and the loop body ends in a break, so at most one
        // NetworkSync entry is ever checked.
        for (final MoAttributeList moAttribute : list) {
            if (!"com.ericsson.mltn.im.fa.network_sync.NetworkSync".equals(moAttribute.getClassname())) {
                continue;
            }

            // Get NE to check for version.
            final MOID neMoid = IMUtil.getInstance().getNe(moAttribute.getMOID());
            final TranslationManager tm = TranslationManager.getInstance();

            final AxxMBTableModel syncSourceTable = (AxxMBTableModel) moAttribute.getAttribute("SyncSourceTable")
                    .getValue();
            final AxxEnum syncSwitchMode = (AxxEnum) moAttribute.getAttribute("SyncSwitchMode").getValue();
            final MLCraftFormViewer viewer = (MLCraftFormViewer) context.getDesktopWindow();
            final AxxFormNode networkSyncCheckBox = viewer.getModel().getNode("SyncEnable");

            // The SyncEnable confirmation is skipped entirely for CNX10 and CNX10 Release 2 nodes.
            if (networkSyncCheckBox.isEdited() && !MMUUtil.isCNX10(neMoid) && !MMUUtil.isCNX10Release2(neMoid)) {

                try {
                    final boolean networkSyncFromNode = (Boolean) MgtUtil.getInstance().getMgtService()
                            .getAttribute(moAttribute.getMOID(), "SyncEnable");
                    final boolean networkSync = moAttribute.getAttribute("SyncEnable").getBooleanValue();

                    // The dialog appears only when the form value differs from the value on the
                    // node, so toggling the box back to its old value asks nothing.
                    if (networkSyncFromNode != networkSync) {
                        final String title = tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC");
                        final AxxEnum sysType = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(neMoid,
                                "SystemType");
                        int res = 0;

                        // A SystemType value of 1 selects the plain note key and any other value
                        // selects the _ANSI key; enabling and disabling each have their own pair.
                        if (networkSync) {
                            res = context
                                    .showWarningDialog(
                                            tm.getString((sysType.value() == 1) ? "$MLCraftCommon.ENABLE_NETWORK_SYNC_NOTE"
                                                    : "$MLCraftCommon.ENABLE_NETWORK_SYNC_NOTE_ANSI"), title,
                                            0);
                        } else {
                            res = context
                                    .showWarningDialog(
                                            tm.getString((sysType.value() == 1) ? "$MLCraftCommon.DISABLE_NETWORK_SYNC_NOTE"
                                                    : "$MLCraftCommon.DISABLE_NETWORK_SYNC_NOTE_ANSI"), title,
                                            0);
                        }

                        // Any non-zero dialog result refuses the save; only 0 lets validation
                        // continue.
                        if (res != 0) {
                            return false;
                        }
                    }
                } catch (final OperationException e) {
                    // A failed attribute read is only logged, and validation then carries on as if
                    // the change had been confirmed.
                    Logger.getLogger().error(e);
                } catch (final MBeanException e) {
                    Logger.getLogger().error(e);
                }
            }

            final Map<?, ?> deletedRows = syncSourceTable.getDeletedRows();
            final Object[] deletedRowsArray = deletedRows.entrySet().toArray();
            // Each deleted row key is itself a row map holding at least "Index" and "Status".
            for (int i = 0; i < deletedRowsArray.length; i++) {
                final Map<?, ?> deletedRowKey = (Map<?, ?>) ((Map.Entry<?, ?>) deletedRowsArray[i]).getKey();
                final Integer syncSourceRowIndex = (Integer) deletedRowKey.get("Index");
                // A row cannot be deleted while SyncSwitchMode points at it; with SyncSwitchMode
                // value 2, deleting the row with Index 2 shows this error and refuses the save.
                if (syncSourceRowIndex.intValue() == syncSwitchMode.value()) {

                    context.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                            tm.getString("$MLCraftCommon.REMOVE_FORCED_TO_SYNC_SOURCE"));
                    return false;
                }

                final AxxEnum status = (AxxEnum) deletedRowKey.get("Status");

                // Deleting when the table reports one row warns about removing the last source;
                // otherwise a Status value of 1 gives a different warning, and in both cases a
                // non-zero answer refuses the save.
                if (syncSourceTable.getRowCount() == 1) {

                    final int res = context.showWarningDialog(
                            tm.getString("$MLCraftCommon.REMOVE_THE_LAST_SYNC_SOURCE"),
                            tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                            2);

                    if (res != 0) {
                        return false;
                    }
                } else if (status.value() == 1) {
                    final int res = context.showWarningDialog(
                            tm.getString("$MLCraftCommon.REMOVE_ACTIVE_SOURCE_WITH_OTHER_SOURCE_EXIST"),
                            tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                            2);

                    if (res != 0) { 
                        return false;
                    }
                }
            }
            // The following will fix null Ids on empty table row entries
            final Map<?, ?> editedRows = syncSourceTable.getEditedRows();
            // The entries are copied to an array first, so removing a key from editedRows inside
            // the loop does not disturb the iteration.
            final Object[]  rows = editedRows.entrySet().toArray();
            for (int i = 0; i < rows.length; i++) {
                final Map<?, ?> editedRowKey = (Map<?, ?>) ((Map.Entry<?, ?>) rows[i]).getKey();
                final AxxEnum syncInterface = (AxxEnum) editedRowKey.get("Interface");
                final MOID id = (MOID) editedRowKey.get("Id");

                // A row with Interface value 0 and no Id is dropped from the edited rows so it is
                // not saved, though the checks below still read it.
                if ((syncInterface.value() == 0) && (id == null)) {
                    editedRows.remove(editedRowKey);
                }

                // The hold-off step check runs only when no rows were deleted in this save.
                if (deletedRowsArray.length == 0) {
                    final Object holdOffTime = editedRowKey.get("HoldOffTime");
                    if (holdOffTime instanceof AxxStepInteger) {
                        final AxxIntStepConstraint constraint = (AxxIntStepConstraint) ((AxxStepInteger) holdOffTime)
                                .getConstraint();

                        // The hold-off value must be a whole multiple of its step: value 250 with
                        // step 100 leaves 50 and shows the error, which reports the constraint's
                        // step size as a Double.
                        if ((((AxxStepInteger) holdOffTime).value() % ((AxxStepInteger) holdOffTime).getStepSize()) > 0) { 
                            context.showErrorDialog(
                                    tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                                    tm.getFormattedString("$MLCraftCommon.HOLD_OFF_TIME_STEP_IS_INVALID",
                                            new Double[] { new Double(constraint.getStepSize()) }));
                            return false;
                        }
                    }
                }

                final AxxEnum lockedOut = (AxxEnum) editedRowKey.get("Lockout");
                final Integer syncSourceRowIndex = (Integer) editedRowKey.get("Index");

                // Locking out the row SyncSwitchMode points at is refused unless its Index is 0;
                // with SyncSwitchMode 3, a row with Index 3 and Lockout 1 fails.
                if ((lockedOut.value() == 1) && (syncSourceRowIndex.intValue() == syncSwitchMode.value())
                        && (syncSourceRowIndex.intValue() != 0)) {
                    context.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                            tm.getString("$MLCraftCommon.LOCKED_OUT_FORCED_TO_SYNC_SOURCE"));
                    return false;
                }
            }

            final Map<?, ?> addedRows = syncSourceTable.getAddedRows();
            final Object[] addedRowsArray = addedRows.entrySet().toArray();
            for (int i = 0; i < addedRowsArray.length; i++) {
                final Map<?, ?> addedRowsKey = (Map<?, ?>) ((Map.Entry<?, ?>) addedRowsArray[i]).getKey();
                final AxxEnum syncInterface = (AxxEnum) addedRowsKey.get("Interface");

                // A newly added row must have an interface chosen; Interface value 0 rejects the
                // save.
                if (syncInterface.value() == 0) {
                    context.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                            tm.getString("$MLCraftCommon.INTERFACE_NOT_SELECTED"));
                    return false;
                }
            }

            // isNPU1D is true only when the NPU type value is 87.
            final boolean isNPU1D = Util.getNpuType().value() == 87;

            // The condition holds for an MLCN node on CNX10 Release 2, or for any node when
            // isNPU1D is true.
            if (("com.ericsson.mlcn.im.MLCN".equals(neMoid.getClassname()) || isNPU1D)
                    && (MMUUtil.isCNX10Release2(neMoid) || isNPU1D)) {

                final AxxFormNode syncFormatCheckbox = viewer.getModel().getNode("SyncFormat");
                AxxEnum newFormat, oldFormat;

                if (syncFormatCheckbox.isEdited()) {

                    final Attribute newFormatAttr = moAttribute.getAttribute("SyncFormat");
                    newFormat = (AxxEnum) newFormatAttr.getValue();

                    // The old format is read from the node, so the comparison is against the value
                    // currently in effect.
                    final Object oldFormatObj = MMUUtil.getAttribute(moAttribute.getMOID(), "SyncFormat");
                    oldFormat = (AxxEnum) oldFormatObj;

                    if (newFormat.value() != oldFormat.value()) {

                        boolean hasSyncInput = false;

                        final String syncInstance = getSyncInputInstance(neMoid);

                        final Map<?, ?>[] syncSourceRows = syncSourceTable.getRows();

                        for (final Map<?, ?> currentRow : syncSourceRows) { 
                            if (currentRow.containsKey("Interface")) {
                                final AxxEnum syncInterface = (AxxEnum) currentRow.get("Interface");
                                final int ifIndex = syncInterface.value();

                                // A change is blocked when any source row uses the sync input
                                // interface; if no sync input exists, syncInstance is null and the
                                // format may change.
                                if ((syncInstance != null) && (ifIndex == Integer.parseInt(syncInstance))) {
                                    hasSyncInput = true;
                                    break;
                                }
                            }
                        }

                        if (hasSyncInput) {
                            context.showErrorDialog(tm.getString("$MLCraftCommon.CONFIGURE_NETWORK_SYNC"),
                                    tm.getString("$MLCraftCommon.SYNC_FORMAT_CAN_NOT_BE_CHANGED"));
                            return false;
                        }
                        // This break leaves the outer loop, so the superclass validation runs
                        // next.
                        break;
                    } else {
                        // An unchanged format has its edited flag cleared so the form does not
                        // treat it as a change.
                        syncFormatCheckbox.setEdited(false);
                    }
                }
            }
            break;
        }

        // The superclass validation is reached only after every check above has passed.
        if (!super.validate(context, list)) {
            return false;
        }

        return true;
    }

    /**
     * Used to see if there is a sync input MO. It very well might not exist. Returns null if it does not
     */
    private String getSyncInputInstance(final MOID neMoid) {

        // The pattern ".*" matches any entry, and the first match's index is returned as a decimal
        // string.
        List<MLNE_IfInfo> ifInfos = MLNE_EntityCache.instance(neMoid.getResourceId()).getIfInfos(SYNC_INPUT_MOC, ".*");
        if (ifInfos.size() > 0) {
            return ifInfos.get(0).getIdx() + "";
        }
        ifInfos = MLNE_EntityCache.instance(neMoid.getResourceId()).getIfInfos(SYNC_INPUT_MOC_R1, ".*");
        if (ifInfos.size() > 0) {
            return ifInfos.get(0).getIdx() + "";
        }
        return null;
    }
}
