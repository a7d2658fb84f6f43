/*
 * Builds a grid of the six notification settings for a set of MOIDs. The constructor takes its
 * title from the first MOID's Moc. addFieldInfo then adds a header row, a corner spacer plus six
 * labels, followed by six TEXT cells per MOID. Each cell reads one notification attribute and is
 * shown through the "Notification Status" translation. The cell order in each row must stay in
 * step with the header order.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * One row per MOID showing the six notification settings. The column order is AIS, LOS, UAS, LOF,
 * LOMF, RAI, which differs from the alarm order in E1Details.
 */
public class E1Notifications extends AttributeGroupHelper implements ICommonStatusLang
{
    /**
     * A single translation name shared by all six notification cells in every row.
     */
    private static final String TRANS_NOTIFICATION_STATUS = "Notification Status";

    public E1Notifications(String id, MOIDList moids, MBeanContext context)
    {
        // A null title goes to the superclass and is replaced below when the Moc can be read.
        super(id, null, moids, context);

        // The title comes from the first MOID's Moc; if reading it fails, the title stays as the
        // superclass left it.
        if (!moids.isEmpty())
        {
            MOID m = moids.get(0);
            try
            {
                // Only the first MOID's Moc is used; for example, Moc "E1" gives the title "E1
                // $CommonStatus.NOTIFICATIONS".
                String moc = (String)context.getManagementServer().getAttribute(m, "Moc");
                title = moc + " " + "$CommonStatus.NOTIFICATIONS";
            }
            catch (MBeanException e)
            {
                // Only logged; the group is still built, just without the Moc-based title.
                log.error(e);
            }
            catch (OperationException e)
            {
                log.error(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ericsson.mlcraft.im.common.AttributeGroupHelper#addFieldInfo(java.util.List)
     */
    protected void addFieldInfo(List<FieldInfo> fieldInfo)
    {
        LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
        // An empty list yields neither header nor rows.
        if (!moids.isEmpty())
        {
            // This spacer is the blank corner above the row-name column.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            // The padding spaces inside the header strings widen the columns.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "  $CommonStatus.AIS  ", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "  $CommonStatus.LOS  ", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "  $CommonStatus.UAS  ", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "  $CommonStatus.LOF  ", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "  $CommonStatus.LOMF  ", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "  $CommonStatus.RAI  ", headerOptions));

            // Only the first cell of each row uses these options; the other five share
            // labelOptions and valueOptions.
            LabelOptions firstLabelOptions = new LabelOptions(false, 2, 1.0, null);
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

            for (int i = 0; i < moids.size(); i++)
            {
                MOID moid = moids.get(i);
                try
                {
                    // If this read fails, the exception is logged and this MOID adds no cells,
                    // while the header and other rows are unaffected.
                    String mocMoi = (String)context.getManagementServer().getAttribute(moid, "MocMoi");

                    // The MocMoi string is this cell's label, placing the row name under the
                    // header's corner spacer.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, mocMoi, moid, "AISNotification",
                            TRANS_NOTIFICATION_STATUS, firstLabelOptions, valueOptions));

                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "LOSNotification", TRANS_NOTIFICATION_STATUS,
                            labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "UASNotification", TRANS_NOTIFICATION_STATUS,
                            labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "LOFNotification", TRANS_NOTIFICATION_STATUS,
                            labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "LOMFNotification",
                            TRANS_NOTIFICATION_STATUS, labelOptions, valueOptions));
                    // RAI comes last, after LOMF, matching the header order.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "RAINotification", TRANS_NOTIFICATION_STATUS,
                            labelOptions, valueOptions));
                }
                catch (OperationException e)
                {
                    log.error(e);
                }
                catch (MBeanException e)
                {
                    log.error(e);
                }
            }
        }

    }
}
