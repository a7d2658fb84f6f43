/*
 * Builds a five-column status grid: a header row, then one row per managed object with a link to
 * the object, its oper status, its MSRS status, an alarm summary severity and its notifications.
 * The constructor only stores the ANSI flag and passes a null title, and no "Moc" read sets a
 * title later. addFieldInfo appends cells to the caller's list in row-major order, so the count of
 * header cells must equal the count of cells added per object. Cell values are read per object
 * through the context's management server.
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
 * Alarm status grid with one row per object: link name, oper status, MSRS or line section status,
 * summary and notifications.
 */
public class MSRSAlarmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang
{
    /**
     * Passed as the extra string argument of the summary alarm cell; the notification constant is
     * passed the same way for the notifications cell.
     */
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    private static final String TRANS_NOTIFICATION_STATUS = "Notification Status";
    
    /**
     * Auto-unboxed in addFieldInfo, so passing null to the constructor throws a
     * NullPointerException there.
     */
    private Boolean isAnsi = false;
    
    public MSRSAlarmStatusGroup(String id, MOIDList moids, 
                                     MBeanContext context, Boolean isAnsi) 
    {
        super(id, null, moids, context);
        this.isAnsi = isAnsi;
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) 
    {
        // An empty list adds no fields, not even the header row.
        if (!moids.isEmpty()) 
        {
            LabelOptions headerOptions = new LabelOptions(true,0,1.0,null);
            
            // The blank header cell sits above the object name column, giving five header cells
            // for five-cell rows.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.OPER_STATUS", headerOptions));            
            // Only the header text changes with isAnsi; the row still reads "MsRsStatus".
            if (isAnsi)
            {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.LINE_SECTION_STATUS", headerOptions));                
            }
            else
            {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.MSRS_STATUS", headerOptions));
            }
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.SUMMARY", headerOptions));          
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.NOTIFICATIONS", headerOptions));

            // Only the name cell uses the "#DEFAULT" options; all value cells share one plain
            // label option and one value option.
            LabelOptions firstLabelOptions = new LabelOptions(false, 0,1.0,"#DEFAULT");
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0,1.0,null);

            // Each object adds five cells in header order, so three objects give 5 + 3 × 5 = 20
            // cells.
            for (int i = 0; i < moids.size(); i++) 
            {
                MOID moid = moids.get(i);
                try 
                {
                    // If this lookup fails the whole row is skipped, so the columns stay aligned.
                    String mocMoi = (String) context.getManagementServer()
                    .getAttribute(moid, "MocMoi");
                    
                    //Dsiplay Interface name as link formated
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, firstLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus",
                            null, labelOptions, valueOptions));                    
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MsRsStatus",
                            null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "AlarmStatusSummary",
                            TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
                            "Notifications", TRANS_NOTIFICATION_STATUS, labelOptions, valueOptions));
                }
                catch (MBeanException e)
                {
                    // The error is logged and not rethrown, so the loop goes on to the next
                    // object.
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
