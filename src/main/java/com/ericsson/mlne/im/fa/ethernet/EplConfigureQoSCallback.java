/*
 * Validates the EPL QoS form when it is saved. preSave runs first: for each queue row whose own
 * edit changed BufferSize, it writes a BufferSize of 1 straight to that row's MOID on the server.
 * validate asks for confirmation when the mapping, profile or trusted port fields were edited. It
 * then finds the queue table and, if the table was edited, checks per-row and total queue sizes
 * against limits that depend on whether the chassis has an NPU3 and whether the WAN link is an IGE
 * link. It also checks that WFQ weights sum to 100 and warns on rows with both WRED and color drop
 * enabled. Base validation runs last.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Form save callback that validates the EPL QoS configuration.
 *
 */
public class EplConfigureQoSCallback extends FormSaveCallback implements IMC {

    /**
     * WAN interface Variant values that isIgeLink treats as an IGE link.
     */
    private static final int[] SUPPORTED_VARIANTS = {5, 7};
    private Log log = LogFactory.getLog(EplConfigureQoSCallback.class);
    /**
     * Fetched once when the callback is created; used for the direct BufferSize writes and the
     * chassis query.
     */
    private ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
    private TranslationManager tm = TranslationManager.getInstance();

    /**
     * Sets the buffer size of every queue row whose buffer size was edited.
     */
    @Override
    public void preSave(final ApplicationContext appContext, final MoAttributeList[] list) {

        // The base preSave runs before any BufferSize writes.
        super.preSave(appContext, list);

        Attribute attr = null;
        MOID moid;

        for (int i = 0; i < list.length; i++) {
            if (list[i].getMOID().getClassname()
                    .equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS")) {
                // getClassEnding reduces the full class name to "EplQueuesTable", the attribute
                // under which the queue table is stored.
                attr = list[i].getAttribute(getClassEnding("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable"));

                if (attr != null) {
                    final AxxMBTableModel queueTable = (AxxMBTableModel) (attr).getValue();
                    final Map<?, ?>[] queueTableRows = queueTable.getRows();
                    for (int j = 0; j < queueTableRows.length; j++) {
                        final Map<?, ?> row = queueTableRows[j];
                        // Rows are matched against the edited rows by their string form. When this
                        // row's own edit changes BufferSize, its BufferSize is set to 1 directly on
                        // the server first.
                        if (queueTable.getEditedRows().entrySet().toString().contains(row.toString())) {
                            // Keys and values come from two separate toArray calls on the same
                            // edited-rows map, so index k pairs a row with its changes because
                            // both views iterate in the same order.
                            final Object[] entrySet = queueTable.getEditedRows().entrySet().toArray();
                            final Object[] changedValues = queueTable.getEditedRows().values()
                                    .toArray();
                            for (int k = 0; k < entrySet.length; k++) {
                                // The key is compared by identity, so only the edited entry whose
                                // key is this very row object counts.
                                if (changedValues[k].toString().contains("BufferSize") && ((Map.Entry<?, ?>) entrySet[k]).getKey() == row) {
                                    final HashMap<String, Integer> tempRow = new HashMap<String, Integer>();
                                    tempRow.put("BufferSize", 1);
                                    moid = (MOID) row.get("Id");
                                    try {
                                        // The write goes to the server at once, apart from the
                                        // form save; failures are only logged, so the save goes
                                        // on.
                                        mgtServer.setAttributes(moid, ConvUtil.toAttributeList(tempRow));
                                    } catch (final OperationException e) {
                                        log.error("failed to add instance:" + e.toString());
                                    } catch (final MBeanException e) {
                                        log.error("failed to add instance:" + e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reduces inClass to a smaller extent.
     *
     * The resulting string is a substring from the last '.' (period) in the inClass and the final
     * substring
     *
     * @param inClass
     *            - Name of class to be shortened
     * @return - the shortened string
     */
    private String getClassEnding(final String inClass) {
        // For example, "com.ericsson.mlne.im.fa.ethernet.EplQueuesTable" gives "EplQueuesTable"; a
        // name with no period makes lastIndexOf return -1, so the whole string is returned.
        return inClass.substring(inClass.lastIndexOf('.') + 1);
    }

    /**
     * Validates the queue sizes, the WFQ weights and WRED / color drop settings of the EPL queues
     * table before the base validation.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
        // The form model gives the edit flags of individual form nodes.
        final MLCraftFormViewer mlcfv = (MLCraftFormViewer) (Object) appContext.instantiateApplication();
        final AxxFormModel mdl = mlcfv.getModel();
        if (mdl.getNode("PcpSelection").isEdited() || mdl.getNode("MappingType").isEdited()
                || mdl.getNode("SchedulingProfile").isEdited()
                || mdl.getNode("TrustedPort").isEdited()) {
            // The warning key is translated, and the result is passed through getString again.
            final int res = appContext.showWarningDialog(
                    tm.getString(tm
                            .getString("$ETHERNET.QOS_EPL_ACTIVE_TC_QUEUES_MAYBE_CHANGED_WARNING")),
                    tm.getString("$ETHERNET.EPL_CONFIGURE_QOS"), ApplicationContext.TYPE_YES_NO);
            // Any answer other than the first (yes) option aborts the save.
            if (res != 0) {
                return false;
            }
        }

        // If several EplConfigureQoS lists carry the table, the last one found is used.
        AxxMBTableModel eplQueuesTabModel = null;
        // look for EplConfigureQos table
        for (int i = 0; i < list.length; i++) {
            if (list[i].getMOID().getClassname()
                    .equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS")) {
                final Attribute queuesAttr = list[i].getAttribute(getClassEnding("EplQueuesTable"));
                if (queuesAttr != null) {
                    eplQueuesTabModel = (AxxMBTableModel) queuesAttr.getValue();
                }
            }
        }

        // Without a queue table the save is refused outright.
        if (eplQueuesTabModel == null) {
            appContext.showErrorDialog("Validation error! No Table found.");
            return false;
        }

        // An unedited table skips all queue checks and goes straight to base validation.
        if (eplQueuesTabModel.isEdited()) {

            // Flags are indexed by TC value, and the loop below reads them by row position j, so
            // row j is matched with TC j.
            final Boolean[] isRowChangedWithWredOrColorDrop = checkIfRowChangedWithWREDorColorDrop(eplQueuesTabModel);

            int weightSum = 0;
            int queueSizeSum = 0;
            boolean queueSizeIsValid = true;
            boolean wredColorDropConflict = false;
            boolean allWeightIsNa = true;

            // Both hardware checks use only the first attribute list's MOID.
            final boolean isNpu3 = isNpu3(list[0].getMOID());
            final boolean isIgeLink = isIgeLink(list[0].getMOID());

            final Map<?, ?>[] serviceRows = eplQueuesTabModel.getRows();
            for (int j = 0; j < serviceRows.length; j++) {
                final Map<?, ?> row = serviceRows[j];

                final Integer queueSize = (Integer) row.get("BufferSize");
                // Per-row limits are 1 to 248 with neither NPU3 nor IGE, 1 to 255 on an IGE link,
                // and 1 to 64 on NPU3. With both NPU3 and an IGE link no per-row limit applies.
                // For example, 250 passes on an IGE link but fails without one.
                if (!isNpu3 && !isIgeLink && (queueSize < 1 || queueSize > 248)) {
                    queueSizeIsValid = false;
                } else if (!isNpu3 && isIgeLink && (queueSize < 1 || queueSize > 255)) {
                    queueSizeIsValid = false;
                } else if (isNpu3 && !isIgeLink && (queueSize < 1 || queueSize > 64)) {
                    queueSizeIsValid = false;
                }

                // Sizes are summed even after an invalid one, but the per-row error is reported
                // first.
                queueSizeSum += queueSize;

                final Object weight = row.get("WfqWeight");

                int val;
                // A String weight counts as 0 and leaves allWeightIsNa set.
                if (weight.getClass().equals(String.class)) {
                    val = 0;
                } else {
                    val = ((AxxInteger) weight).value();
                    allWeightIsNa = false;
                }
                weightSum += val;

                // Once a conflict is found, later rows are not examined; only rows whose WRED or
                // color drop setting was edited are checked.
                if (!wredColorDropConflict && isRowChangedWithWredOrColorDrop[j]) {
                    final Object wred = row.get("WredEnable");
                    final Object colorDrop = row.get("ColorDropEnable");

                    // Only rows holding boolean values are checked for a conflict
                    if (colorDrop.getClass().equals(Boolean.class)) {
                        final boolean wredActive = (Boolean) wred;
                        final boolean colorDropActive = (Boolean) colorDrop;
                        if (wredActive && colorDropActive) {
                            wredColorDropConflict = true;
                        }
                    }
                }
            }

            // The message follows the same hardware cases as the per-row limits above.
            if (!queueSizeIsValid) {
                if (isNpu3) {
                    appContext
                            .showErrorDialog(
                                    tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                                    "Queue Size must be in interval 1-64");
                } else if (!isIgeLink) {
                    appContext
                            .showErrorDialog(
                                    tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                                    "Queue Size must be in interval 1-248");
                } else if (isIgeLink) {
                    appContext
                            .showErrorDialog(
                                    tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                                    "Queue Size must be in interval 1-255");
                }

                return false;
            }

            // Totals are only limited without NPU3: 255 on other links, 511 on an IGE link. For
            // example, four queues of 64 sum to 256, which fails on a plain link but passes on an
            // IGE link.
            if (!isNpu3) {
                if (!isIgeLink && queueSizeSum > 255) {
                    appContext.showErrorDialog(
                            tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                            "Total Queue Size sum must not exceed 255");

                    return false;
                } else if (isIgeLink && queueSizeSum > 511) {
                    appContext.showErrorDialog(
                            tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                            "Total Queue Size sum must not exceed 511");

                    return false;
                }
            }

            // Weights must total exactly 100 unless every weight is a String. For example, 40 + 30
            // + 20 gives 90, and 90 is shown in the error.
            if (weightSum != 100 && !allWeightIsNa) {
                appContext.showErrorDialog(
                        tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                        tm.getFormattedString("$ETHERNET.QOS_INVALID_WEIGHT_100_ERROR",
                                new Integer[] { new Integer(weightSum) }));

                return false;
            }

            if (wredColorDropConflict) {
                // Continue only if the user confirms the warning
                final int res = appContext.showWarningDialog(
                        tm.getString(tm
                                .getString("$ETHERNET.QOS_WRED_COLOR_DROP_CONFLICT_WARNING")),
                        tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
                        ApplicationContext.TYPE_OK_CANCEL);

                // Any choice other than OK stops the save.
                if (res != 0) {
                    return false;
                }
            }
        }

        // Base validation runs only after all the queue checks have passed.
        if (!super.validate(appContext, list)) {
            return false;
        }
        return true;
    }

    /**
     * Check wred or colordrop is changed
     *
     * @param eplQueuesTable
     *            Queue table
     * @return boolean array
     */
    private Boolean[] checkIfRowChangedWithWREDorColorDrop(final AxxMBTableModel eplQueuesTable) {
        // One flag per table row, each starting false.
        final Boolean[] isRowChangedWithWredOrColorDrop = new Boolean[eplQueuesTable.getRowCount()];
        for (int i = 0; i < isRowChangedWithWredOrColorDrop.length; i++) {
            isRowChangedWithWredOrColorDrop[i] = false;
        }

        final Object[] changedValues = eplQueuesTable.getEditedRows().values().toArray();
        final Object[] entrySet = eplQueuesTable.getEditedRows().entrySet().toArray();
        for (int i = 0; i < entrySet.length; i++) {
            @SuppressWarnings("unchecked")
            final Map<String, ?> m = (Map<String, ?>) ((Map.Entry<Object, Object>) entrySet[i]).getKey();
            // The edited row's TC becomes the array index, so a TC outside 0 to rowCount-1 throws
            // ArrayIndexOutOfBoundsException.
            final Integer tc = new Integer(m.get("TC").toString());
            // A change is detected by the string form of the changed values containing the
            // attribute name.
            if (changedValues[i].toString().contains("ColorDropEnable")
                    || changedValues[i].toString().contains("WredEnable")) {
                isRowChangedWithWredOrColorDrop[tc] = true;
            }

        }
        return isRowChangedWithWredOrColorDrop;
    }

    /**
     * Is NPU3 available
     *
     * @param moid
     *            MBean MOID
     * @return boolean
     */
    private boolean isNpu3(final MOID moid) {
        // Any chassis on the same resource matches; the first result is searched for an NPU3
        // child.
        final MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*",
                moid.getResourceId());
        final MOIDList chassis = mgtServer.queryMBeans(searchMoid);
        final MOID npu3Moid = RelationSearchUtil.getChild(chassis.get(0),
                "com.ericsson.mlne.im.barebone.npu.NPU3", 2);
        return npu3Moid != null;
    }

    /**
     * Checks if this EPL has IGE WAN Ethernet link or not.
     *
     * @param moid
     *            the moid
     * @return Ethernet IGE link in EPL.
     */
    private boolean isIgeLink(final MOID moid) {
        final String oidPart = moid.getObjectId().toString();
        // The part after the first period of the object ID becomes the WAN index; for example,
        // "1.3" gives "3" and thus WAN:3.
        final String wanIdx = oidPart.substring(oidPart.indexOf(".") + 1);
        MOID wanMoid;
        try {
            wanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:" + wanIdx,
                    moid.getResourceId());
            // A Variant of 5 or 7 makes the link count as IGE.
            final int wanVariant = (Integer) MgtUtil.getInstance().getAttribute(wanMoid, "Variant");
            for (final int supportedVariant : EplConfigureQoSCallback.SUPPORTED_VARIANTS) {
                if (wanVariant == supportedVariant) {
                    return true;
                }
            }
        } catch (final Exception e) {
            // Any failure, such as a missing interface or a null Variant, is logged and the link
            // is treated as not IGE.
            log.error(e);
        }
        return false;
    }

}
