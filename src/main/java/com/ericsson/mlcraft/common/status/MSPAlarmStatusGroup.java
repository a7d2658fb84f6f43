/*
 * Builds a status panel for a list of managed objects. The constructor derives the title from the
 * first object's Moc attribute. addFieldInfo emits a fixed header block, then one block of entries
 * per object: that object's MocMoi label and five attribute fields read from it. Management-server
 * lookups that fail are logged rather than thrown, so a failing object contributes no entries and
 * the panel is still built.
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

public class MSPAlarmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang
{
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    private static final String TRANS_NOTIFICATION_STATUS = "Notification Status";
    private static final String TRANS_MSP_PROTECTION_OPERSTATUS = "MSP Protection OperStatus";    
    
    /**
     * Set once at construction; it only affects the option given to the first label of each
     * object's block.
     */
    private boolean showMspLink;
    
    public MSPAlarmStatusGroup(String id, MOIDList moids, 
                                     MBeanContext context, boolean showMspLink) 
    {
        super(id, null, moids, context);
        this.showMspLink = showMspLink;
        // An empty list leaves the title as the super call set it, with null passed there; with
        // Moc "X" the title becomes "X $CommonStatus.STATUS", and a failed lookup is logged and
        // leaves it unchanged.
        if (!moids.isEmpty()) {
             MOID m = moids.get(0);
             try {
                 String moc = (String) context.getManagementServer().getAttribute(m, "Moc");
                 title = moc + " " + "$CommonStatus.STATUS";
             }
             catch (MBeanException e) {
                 log.error(e);
             }
             catch (OperationException e) {
                 log.error(e);
             }
        }
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) 
    {
        // An empty list yields no entries at all, not even the header.
        if (!moids.isEmpty()) 
        {
            LabelOptions headerOptions = new LabelOptions(true,0,1.0,null);
            
            // Six header entries, the same count that each object adds in the loop below.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.OPER_STATUS", headerOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.UNABLE_TO_PROTECT", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.SWITCH_COUNT", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.NOTIFICATIONS", headerOptions));

            // Only the first entry of each object's block gets the "#DEFAULT" option, and only
            // when showMspLink was true; otherwise it gets null like the other options.
            LabelOptions firstLabelOptions = new LabelOptions(false, 0,1.0,
                    showMspLink? "#DEFAULT": null);
            LabelOptions labelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0,1.0,null);

            for (int i = 0; i < moids.size(); i++) 
            {
                MOID moid = moids.get(i);
                try 
                {
                    // MocMoi is read before any entry is added, so if this lookup throws, the
                    // object gets no entries and the loop moves on to the next MOID.
                    String mocMoi = (String) context.getManagementServer()
                    .getAttribute(moid, "MocMoi");
                    
                    //Dsiplay Interface name as link formated
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, firstLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "OperStatus",
                            null, labelOptions, valueOptions));                    
                    // Of the five attribute fields only UnableToProtect is an alarm;
                    // ProtectionOperStatus and Notifications carry their own translation keys,
                    // while OperStatus and SwitchCount pass null.
                    fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UnableToProtect",
                            TRANS_MLCRAFT_SEVERITY, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "ProtectionOperStatus",
                            TRANS_MSP_PROTECTION_OPERSTATUS, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "SwitchCount",
                            null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid,
                            "Notifications", TRANS_NOTIFICATION_STATUS, labelOptions, valueOptions));
                }
                catch (MBeanException e)
                {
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
