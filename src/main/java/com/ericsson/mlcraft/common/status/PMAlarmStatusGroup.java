/*
 * Builds a PM view and UAS panel showing near-end and far-end status for one or more managed
 * objects. With exactly one MOID it shows headings and two side blocks without querying the
 * server. With several MOIDs it prefixes each side block with the object's MocMoi, read from the
 * management server. With none it only logs a warning. Each side block pairs a PmViewStatus text
 * field with a UAS alarm, using the FarEnd-prefixed attributes on the far side.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class PMAlarmStatusGroup extends AttributeGroupHelper implements ICommonStatusLang {

    /**
     * Within this class log refers to this static logger, so the error and warning calls below go
     * through it.
     */
    protected static Logger log = Logger.getLogger();
    
    public PMAlarmStatusGroup(String id, MOIDList moids, MBeanContext context) {
        super(id, null, moids, context);
    }

    protected void addFieldInfo(List<FieldInfo> fieldInfo) 
    {
        LabelOptions labelOptions = new LabelOptions(false);
        ValueOptions valueOptions = new ValueOptions(false, 0,1.0,null);

        LabelOptions headerOptions = new LabelOptions(true,0,1.0,null);
        // Used for the side labels and, when there are several objects, for the MocMoi labels too.
        LabelOptions valueLabelOptions = new LabelOptions(false,2,1.0,null);
        
        // One MOID gives twelve entries: three header entries, two side blocks of four and a
        // closing spacer. No server call is made, so this branch has no try block.
        if (moids.size() == 1) 
        {
            MOID moid = moids.get(0);
            
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.PM_VIEW", headerOptions));                  
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$CommonStatus.UAS", headerOptions));                  

            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.HOP_SIDE_NEAR_END", valueLabelOptions));                        
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "PmViewStatus",
                    null, labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UAS",
                    "MLCraft Severity", labelOptions, valueOptions));
            
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));                        
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.HOP_SIDE_FAR_END", valueLabelOptions));                        
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "FarEndPmViewStatus",
                    null, labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "FarEndUAS",
                    "MLCraft Severity", labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));            
        }
        else if (moids.size() > 1)
        {
            // Two spacers precede the headings here instead of one, so the header block has four
            // entries. Each object then adds eight, for 4 + 8n in total, e.g. 20 for two objects.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.PM_VIEW", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.UAS", headerOptions));
            
            for (int i = 0; i < moids.size(); i++) 
            {
                MOID moid = moids.get(i);
                try 
                {
                    // This lookup precedes every add for the object, so a failure here adds
                    // nothing for it.
                    String mocMoi = (String) context.getManagementServer()
                    .getAttribute(moid, "MocMoi");                
                    // Unlike the single-object case, this label is not tied to the MOID; only the
                    // value fields carry it.
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, valueLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.HOP_SIDE_NEAR_END", valueLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "PmViewStatus",
                            null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "UAS",
                            "MLCraft Severity", labelOptions, valueOptions));
                    
                    // A second read of the same attribute. If it fails, the four near-end entries
                    // above stay, the far-end four are dropped, and the total is no longer 4 + 8n.
                    mocMoi = (String) context.getManagementServer()
                    .getAttribute(moid, "MocMoi");                            
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, valueLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.HOP_SIDE_FAR_END", valueLabelOptions));                            
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "FarEndPmViewStatus",
                            null, labelOptions, valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, moid, "FarEndUAS",
                            "MLCraft Severity", labelOptions, valueOptions));                            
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
        } else {
            // An empty list adds no entries and only logs this warning.
            log.warn("com.ericsson.mlcraft.common.status.PMAlarmStatusGroup.addFieldInfo(): Search for VC-4 interfaces returned no result");
        }
    }
}
