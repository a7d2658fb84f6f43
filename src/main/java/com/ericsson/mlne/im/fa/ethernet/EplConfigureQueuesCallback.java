/*
 * Supports saving the Ethernet switch queue configuration form. preSave finds the EplConfigureQoS
 * attribute list and its queue table, and for each edited row whose changes mention BufferSize it
 * writes BufferSize 1 straight to that row's managed object. validate finds the same table and
 * checks each queue size, the total size, the WFQ weight sum and WRED/color drop conflicts. The
 * limits depend on whether the chassis has an NPU3 and whether the WAN variant is in
 * SUPPORTED_VARIANTS. The first failing rule shows a dialog and returns false, and the superclass
 * validation runs last.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Callback class which contains extra method usedwhen saving the Eth Swtich
 * Configure Queues panel
 * 
 * 
 * 
 */
@Deprecated
public class EplConfigureQueuesCallback extends FormSaveCallback implements MLCraftConstants, IMC
{
    /**
     * Supported link variants by the Queue configuration
     */
    private static final int[] SUPPORTED_VARIANTS = { 5, 7 };

    /**
     * logger
     */
    private Log log = LogFactory.getLog(EplConfigureQueuesCallback.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list)
    {
        // The superclass handling runs before the extra BufferSize writes below.
        super.preSave(appContext, list);
        Attribute attr = null;
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS"))
            {
                // getClassEnding turns the full class name into the attribute name
                // "EplQueuesTable".
                attr = list[i].getAttribute(getClassEnding("com.ericsson.mlne.im.fa.ethernet.EplQueuesTable"));
                if (attr != null)
                {

                    AxxMBTableModel queueTable = null;
                    queueTable = (AxxMBTableModel) attr.getValue();
                    MgtUtil mgtUtil = MgtUtil.getInstance();

                    Map<?, ?>[] queueTableRows = queueTable.getRows();
                    for (int j = 0; j < queueTableRows.length; j++)
                    {
                        Map<?, ?> row = queueTableRows[j];
                        // A row counts as edited when the string form of the edited-rows entry set
                        // contains the row's string form; the inner loop then matches the entry by
                        // reference.
                        if (queueTable.getEditedRows().entrySet().toString().contains(row.toString()))
                        {
                            // Both arrays come from the same edited-rows map, and index k is read
                            // as pairing an entry with its changed values.
                            Object[] entrySet = queueTable.getEditedRows().entrySet().toArray();
                            Object[] changedValues = queueTable.getEditedRows().values().toArray();
                            // The edited entry of the current row, when its changed values
                            // mention BufferSize, triggers a write for the row.
                            for (int k = 0; k < entrySet.length; k++)
                            {
                                // The key is compared with == rather than equals, so only the
                                // edited entry for this exact row object matches.
                                if (changedValues[k].toString().contains("BufferSize") && ((Map.Entry<?, ?>) entrySet[k]).getKey() == row)
                                {
                                    HashMap<String, Integer> tempRow = new HashMap<String, Integer>();
                                    tempRow.put("BufferSize", 1);
                                    // The row's "Id" column holds the MOID that receives the
                                    // write.
                                    MOID moid = (MOID) row.get("Id");
                                    try
                                    {
                                        mgtUtil.getMgtService().setAttributes(moid, ConvUtil.toAttributeList(tempRow));
                                    }
                                    catch (OperationException e)
                                    {
                                        // Failures are only logged; the loop goes on and preSave
                                        // still completes.
                                        log.error("failed to add instance:" + e.toString());
                                    }
                                    catch (MBeanException e)
                                    {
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
     * Gets the last portion in a class String. For example: given
     * "java.util.String" it will return only "String"
     * 
     * @param inClass
     *            the input class
     * @return class ending
     */
    private String getClassEnding(String inClass)
    {
        // Use the fact that the name of the class is the last part
        return inClass.substring(inClass.lastIndexOf('.') + 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        // Iterate over all attributes, looking for necessary values
    	AxxMBTableModel eplQueuesTable = null;
        // If several lists hold EplConfigureQoS, the table from the last one found is used.
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS"))
            {
            	// getClassEnding on a name with no dot returns it unchanged. A missing attribute
            	// leaves the table null, which gives the "No Table found" dialog.
            	Attribute queuesAttr = list[i].getAttribute(getClassEnding("EplQueuesTable"));
            	if (queuesAttr != null)
            	{
            		eplQueuesTable = (AxxMBTableModel) queuesAttr.getValue();
            	}

            }
        }
        // This also covers an empty list, so list[0] is safe to read below.
        if (eplQueuesTable == null)
        {
            appContext.showErrorDialog("Validation error! No Table found.");
            return false;
        }

        // Find out if any row, TC, having wred or colorDrop changed
        Boolean[] isRowChangedWithWREDorColorDrop = checkIfRowChangedWithWREDorColorDrop(eplQueuesTable);

        // Check that sums of weight and buffersize are ok
        int weightSum = 0;
        int queueSizeSum = 0;
        boolean queueSizeIsValid = true;
        boolean wredColorDropConflict = false;
        boolean allWeightIsNA = true;
        // Both flags come from the first list entry's MOID, not from the entry that held the
        // table.
        boolean isNPU3 = isNPU3(list[0].getMOID());
        boolean isIGELink = isIGELink(list[0].getMOID());
        Map<?, ?>[] serviceRows = eplQueuesTable.getRows();
        for (int j = 0; j < serviceRows.length; j++)
        {
            Map<?, ?> row = serviceRows[j];
            // Check that each individual queue size is within the allowed
            // interval (1-248, 1-255 for IGE links, 1-64 for NPU3)

            Integer queueSize = (Integer) row.get("BufferSize");
            // Limits are 1-248 for a normal link, 1-255 when isIGELink and 1-64 on NPU3. When both
            // flags are true, none of the branches applies and the size is not range-checked.
            if (!isNPU3 && !isIGELink && (queueSize < 1 || queueSize > 248))
            {
                queueSizeIsValid = false;
            }
            else if (!isNPU3 && isIGELink && (queueSize < 1 || queueSize > 255))
            {
                queueSizeIsValid = false;
            }
            else if (isNPU3 && !isIGELink && (queueSize < 1 || queueSize > 64))
            {
                queueSizeIsValid = false;
            }
            // Invalid sizes are still summed. For example, sizes 100, 100 and 60 give 260, which
            // fails the 255 limit but passes the 511 limit for an IGE link.
            queueSizeSum += queueSize;

            Object weight = row.get("WfqWeight");
            int val;
            // A String weight counts as 0 and leaves allWeightIsNA unchanged, while any AxxInteger
            // clears it. If every row has a String weight, the sum-to-100 rule is skipped.
            if (weight.getClass().equals(String.class))
            {
                val = 0;
            }
            else
            {
                val = ((AxxInteger) weight).value();
                allWeightIsNA = false;
            }
            weightSum += val;

            // Check the WRED color drop conflict - if both wred and colordrop
            // are set
            if (wredColorDropConflict == false && isRowChangedWithWREDorColorDrop[j] == true)
            {
                Object wred = row.get("WredEnable");
                Object colorDrop = row.get("ColorDropEnable");
                // Only a Boolean color drop value is tested; any other type skips the row. wred is
                // then assumed to be a Boolean too.
                if (colorDrop.getClass().equals(Boolean.class))
                {
                    boolean wredActive = ((Boolean) wred).booleanValue();
                    boolean colorDropActive = ((Boolean) colorDrop).booleanValue();
                    if (wredActive && colorDropActive)
                    {
                        wredColorDropConflict = true;
                    }
                }
            }

        }
        TranslationManager tm = TranslationManager.getInstance();
        // Size range errors are reported before the total, weight and conflict checks. The dialog
        // text follows the same NPU3, then normal, then IGE order as the checks.
        if (!queueSizeIsValid)
        {
            if (isNPU3)
            {
                appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), "Queue Size must be in interval 1-64");
            }
            else if (!isIGELink)
            {
                appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), "Queue Size must be in interval 1-248");
            }
            else if (isIGELink)
            {
                appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), "Queue Size must be in interval 1-255");
            }
            return false;
        }

        // NPU3 has no limit on the total queue size.
        if (isNPU3 == false)
        {
            if (!isIGELink && queueSizeSum > 255)
            {
                appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), "Total Queue Size sum must not exceed 255");
                return false;
            }
            else if (isIGELink && queueSizeSum > 511)
            {
                appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), "Total Queue Size sum must not exceed 511");
                return false;
            }
        }
        // For example, weights 40, 30 and 20 give 90 and are rejected, with 90 shown in the
        // message.
        if (weightSum != 100 && allWeightIsNA == false)
        {
            appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), tm.getFormattedString(
                    "$ETHERNET.QOS_INVALID_WEIGHT_100_ERROR", new Integer[] { new Integer(weightSum) }));
            return false;
        }
        if (wredColorDropConflict == true)
        {
            // show warn about wred colordrop conflict
            int res = appContext.showWarningDialog(tm.getString(tm.getString("$ETHERNET.QOS_WRED_COLOR_DROP_CONFLICT_WARNING")),
                    tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"), ApplicationContext.TYPE_OK_CANCEL);
            // A result of 0 is taken as OK; any other answer cancels the save.
            if (res != 0)
            {
                return false;
            }
        }

        // The superclass validation runs only after every local rule has passed.
        if (!super.validate(appContext, list))
        {
            return false;
        }

        return true;
    }

    private Boolean[] checkIfRowChangedWithWREDorColorDrop(AxxMBTableModel eplQueuesTable)
    {
        // The flags are indexed by row count. Each entry starts false, so rows without edits are
        // never checked for conflicts.
        Boolean[] isRowChangedWithWREDorColorDrop = new Boolean[eplQueuesTable.getRowCount()];
        // Initially set all rows to "not changed and not wred/colorDrop"
        for (int i = 0; i < isRowChangedWithWREDorColorDrop.length; i++)
        {
        	isRowChangedWithWREDorColorDrop[i] = new Boolean(false);
        }

        Object[] changedValues = eplQueuesTable.getEditedRows().values().toArray();
        Object[] entrySet = eplQueuesTable.getEditedRows().entrySet().toArray();
        for (int i = 0; i < entrySet.length; i++)
        {
            // find out which TC that has been changed
            Map<?, ?> m = (Map<?,?>) ((Map.Entry<?, ?>) entrySet[i]).getKey();
            // The TC column value is used directly as the array index, so TC values must lie
            // between 0 and rowCount-1.
            Integer tc = new Integer(m.get("TC").toString());

            // check if colordrop or wred has changed for that TC
            if (changedValues[i].toString().contains("ColorDropEnable") || changedValues[i].toString().contains("WredEnable"))
            {
            	isRowChangedWithWREDorColorDrop[tc.intValue()] = true;
            }
        }
        return isRowChangedWithWREDorColorDrop;
    }

    private boolean isNPU3(MOID moid)
    {
        // Matches every Chassis instance on the same resource through the "*" wildcard.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", moid.getResourceId());
        MOIDList chassis = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
        // Only the first chassis is searched, so the query must return at least one chassis.
        MOID npu3Moid = RelationSearchUtil.getChild(chassis.get(0), "com.ericsson.mlne.im.barebone.npu.NPU3", 2);
        if (npu3Moid == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    private boolean isIGELink(MOID moid)
    {
        // The WAN index is the text after the first dot of the object id. For example, "Q.3" gives
        // "3" and the MOID "WAN:3". Without a dot, indexOf gives -1 and the whole id is used.
        String oidPart = moid.getObjectId().toString();
        String wanIndex = oidPart.substring(oidPart.indexOf(".") + 1);
        boolean isIGELink = false;

        try
        {
            MOID wanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:" + wanIndex, moid.getResourceId());
            // The cast expects Variant to be a non-null Integer; anything else is caught below.
            int wanVariant = ((Integer) MgtUtil.getInstance().getAttribute(wanMoid, "Variant")).intValue();
            for (int supportedVariant : SUPPORTED_VARIANTS)
            {
                // The loop matches the variant against 5 or 7 and stops at the first match.
                if (wanVariant == supportedVariant)
                {
                    isIGELink = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a missing WAN object, is logged and the link is treated as not
            // IGE.
            Logger.getLogger().error(e);
            // Assume it's not an IGE link
            isIGELink = false;
        }
        return isIGELink;
    }

}
