/*
 * Builds the E1 status grid by adding FieldInfo entries to the list handed in by the
 * AttributeGroupHelper superclass: a header row first, then one row per MOID in list order.
 * Whether the group counts as protected is decided once from the MOID count, and that choice
 * shapes both the header and every row, so the two must change together. Protected adds a switch
 * status column; unprotected adds a trailing spacer instead. Either way the header has eleven
 * entries.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.MLNE;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * One row per E1 MOID. More than one MOID is treated as a protected pair and adds a switch status
 * column.
 */
public class E1Details extends AttributeGroupHelper implements ICommonStatusLang
{
    /**
     * Translation name passed with each of the six alarm cells in a row.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    /**
     * Translation name used only for the SncpSwitchStatus cell, which exists only in the protected
     * layout.
     */
    private static final String TRANS_ACTIVE_PASSIVE = "Active Passive";

    /**
     * 
     * Display a table of E1 status
     * 
     * @param id
     * @param moids
     * @param context
     * @param moc
     */
    public E1Details(String id, MOIDList moids, MBeanContext context, String moc)
    {
        // The title is the moc argument, a space, then the status key; for example, moc "E1" gives
        // "E1 $CommonStatus.STATUS".
        super(id, moc + " " + "$CommonStatus.STATUS", moids, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo(java.util.List)
     */
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        // One MOID gives false; two or more give true, and every row then carries the switch
        // status cell.
        boolean isProtected = moids.size() > 1;

        // An empty list adds nothing at all, not even the header row.
        if (!moids.isEmpty())
        {
            LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
            // This spacer is the blank corner above the row-name column.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.ADMIN_STATUS", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.OPER_STATUS", headerOptions));
            // This header sits third, matching the position of the SncpSwitchStatus cell in each
            // protected row.
            if (isProtected)
            {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.SWITCH_STATUS", headerOptions));
            }
            // The header order AIS, LOS, UAS, LOF, RAI, LOMF, AIS detection must match the order
            // in which the row loop adds its cells.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AIS", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.LOS", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UAS", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.LOF", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.RAI", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.LOMF", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.AIS_DETECTION", headerOptions));
            // The unprotected layout adds a trailing spacer to every row, including the header, so
            // all rows have the same number of cells.
            if(!isProtected){
            	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            }
            

            // Only the first cell of each row uses these options; the rest share labelOptions and
            // valueOptions.
            LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, null);
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

            // Rows appear in the same order as the MOIDs in the list.
            for (int i = 0; i < moids.size(); i++)
            {
                MOID moid = moids.get(i);
                // If any call here throws MBeanException or OperationException, the error is
                // logged and the loop goes on to the next MOID. Cells already added for the
                // failing MOID stay in the list.
                try
                {
                    // MocMoi is read before any cell is added, so a failure here leaves this MOID
                    // with no cells while the header remains.
                    String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");

                    // The MocMoi string is passed as this cell's label, so the row name sits under
                    // the blank corner of the header.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "AdminStatus", null, firstLabelOptions,
                            valueOptions));

                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus", null, labelOptions,
                            valueOptions));

                    if (isProtected)
                    {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SncpSwitchStatus", TRANS_ACTIVE_PASSIVE,
                                labelOptions, valueOptions));
                    }

                    // Each alarm is tied to the notification attribute with the matching name,
                    // which E1Notifications shows.
                    FieldInfo ais = new FieldInfo(FieldInfo.ALARM, null, moid, "AIS", TRANS_MLCRAFT_SEVERITY,
                            labelOptions, valueOptions);
                    ais.setAttribute("notificationSwitch", "AISNotification");
                    fieldInfo.add(ais);
                    FieldInfo los = new FieldInfo(FieldInfo.ALARM, null, moid, "LOS", TRANS_MLCRAFT_SEVERITY,
                            labelOptions, valueOptions);
                    los.setAttribute("notificationSwitch", "LOSNotification");
                    fieldInfo.add(los);
                    FieldInfo uas = new FieldInfo(FieldInfo.ALARM, null, moid, "UAS", TRANS_MLCRAFT_SEVERITY,
                            labelOptions, valueOptions);
                    uas.setAttribute("notificationSwitch", "UASNotification");
                    fieldInfo.add(uas);
                    FieldInfo lof = new FieldInfo(FieldInfo.ALARM, null, moid, "LOF", TRANS_MLCRAFT_SEVERITY,
                            labelOptions, valueOptions);
                    lof.setAttribute("notificationSwitch", "LOFNotification");
                    fieldInfo.add(lof);
                    FieldInfo rai = new FieldInfo(FieldInfo.ALARM, null, moid, "RAI", TRANS_MLCRAFT_SEVERITY,
                            labelOptions, valueOptions);
                    rai.setAttribute("notificationSwitch", "RAINotification");
                    fieldInfo.add(rai);
                    FieldInfo lomf = new FieldInfo(FieldInfo.ALARM, null, moid, "LOMF", TRANS_MLCRAFT_SEVERITY,
                            labelOptions, valueOptions);
                    lomf.setAttribute("notificationSwitch", "LOMFNotification");
                    fieldInfo.add(lomf);

                    // Node type ML6651_1 shows a fixed "N/A" for AIS detection instead of reading
                    // the attribute.
                    if (MLNEUtil.isType(MLNE.NodeType.ML6651_1))
                    {
                        // Uses a plain LabelOptions rather than the shared labelOptions.
                        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", new LabelOptions(false, 0, 1.0, null)));
                    }
                    else
                    {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "AISDetection", null, labelOptions,
                                valueOptions));
                    }
                    // Mirrors the header's trailing spacer, so unprotected rows keep the same
                    // length as the header.
                    if(!isProtected){
                    	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                    }
                }
                catch (MBeanException e)
                {
                    // The exception is only logged; nothing tells the caller that a row is
                    // missing.
                    log.error(e);
                }
                catch (OperationException e)
                {
                    log.error(e);
                }
            }
        }
    }
}
