/*
 * Builds a PM status panel for the first managed object in the list. The constructor titles it
 * from that object's Moc attribute. addFieldInfo lays out a UAS heading followed by the near-end
 * and far-end UAS alarms of that object, separated by spacer entries. MOIDs after the first are
 * not used.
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

public class MSPPmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {
    
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    
    public MSPPmStatusGroup(String id, MOIDList moids, MBeanContext context) {
        super(id, null, moids, context);
        
        // A failed Moc lookup is logged and leaves the title as the super call set it; with Moc
        // "X" it becomes "X $CommonStatus.PM_STATUS".
        if (!moids.isEmpty()) {
            MOID m = moids.get(0);
            
            try {
                
                String moc = (String) context.getManagementServer().getAttribute(m, "Moc");
                title = moc + " " + "$CommonStatus.PM_STATUS";
                
            } catch (MBeanException e) {
                log.error(e);
                
            } catch (OperationException e) {
                log.error(e);
                
            }
            
        }
        
    }
    
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // Nothing here calls the management server, so there is no exception handling, and an
        // empty list simply yields no entries.
        if (!moids.isEmpty()) {
            
            MOID moid = moids.get(0);
            LabelOptions headerOptions = new LabelOptions(true,0,1.0,null);            
            LabelOptions labelOptions = new LabelOptions(false, 4,1.0,null);
            // Takes the same first four arguments as labelOptions plus two more, and is used only
            // for the spacer entries around the near-end and far-end pairs.
            LabelOptions spaceOptions = new LabelOptions(false, 4,1.0,null, 50, -1);
            LabelOptions emptyLabelOptions = new LabelOptions(false);
            ValueOptions valueOptions = new ValueOptions(false, 0,1.0,null);
            
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UAS", headerOptions));
            // Nine entries in total: spacer and heading, then spacer, side label and alarm twice,
            // closed by a spacer.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HOP_SIDE_NEAR_END", labelOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UAS",
                    TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.HOP_SIDE_FAR_END", labelOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "FarEndUAS",
                    TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));            
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE, null, spaceOptions));    
        }        
    }
}
