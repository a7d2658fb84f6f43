package com.ericsson.mlcraft.common.status;

import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class MSPModeMismatchStatusGroup extends AttributeGroupHelper implements ICommonStatusLang
{
    private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
    
    private boolean isANSI;
    
    public MSPModeMismatchStatusGroup(String id, MOIDList moids, 
                                     MBeanContext context, boolean isANSI) 
    {
        super(id, "$CommonStatus.PROTECTION_STATUS", moids, context);
        this.isANSI = isANSI;
    }

    /**
     * Reads ReceivedK1Line1 from the first MOID of the list and returns true for any nonzero enum
     * value. Any exception gives false, including an empty list, a value that is not an AxxEnum or
     * a null result.
     */
    private boolean isRecievedK1Supported(MOID moid)
    {
        try
        {
            AxxEnum recievedK1 = (AxxEnum)context.getManagementServer().getAttribute(moids.get(0), "ReceivedK1Line1");
            return recievedK1.value() != 0;
        }
        catch (Exception e)
        {
        }
        return false;
    }
    
    protected void addFieldInfo(List<FieldInfo> fieldInfo) 
    {
        if (!moids.isEmpty()) 
        {
            // Index 0 is the MSP object and the loop below starts at 1, so a list of one MOID
            // yields only the header.
            MOID mspMoid = moids.get(0);
            LabelOptions headerOptions = new LabelOptions(true,0,1.0,null);
            LabelOptions emptyLabelOptions = new LabelOptions(false);
            LabelOptions linkLabelOptions = new LabelOptions(false,0,1.0,"#DEFAULT");
            ValueOptions valueOptions = new ValueOptions(false, 0,1.0,null);

            // The header has four entries, and each line row below also adds four: label,
            // MsRsStatus and two mismatch/K1 slots.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            if (EthernetOverPdhConnection.isAnsi())
            {
              fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.LINE_SECTION_STATUS", headerOptions));
            }
            else
            {
              fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.MSRS_STATUS", headerOptions));
            }
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.MSRS_MODE_MISMATCH", headerOptions));
            if (isRecievedK1Supported(mspMoid))
            {
                fieldInfo.add(new FieldInfo(FieldInfo.LABEL,"$CommonStatus.MSRS_RECEIVED_K1", headerOptions));
            }
            else
            {
                fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            }

            for (int i = 1; i < moids.size(); i++) 
            {
                MOID moid = moids.get(i);
                try 
                {
                    // This lookup comes before every add in the row, so if it throws, nothing for
                    // this line is added.
                    String mocMoi = (String) context.getManagementServer()
                    .getAttribute(moid, "MocMoi");
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocMoi, moid, linkLabelOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "MsRsStatus",
                            null, emptyLabelOptions, valueOptions));
                    // For [msp, a, b, c], row a shows msp's ModeMismatchLine1 and, if supported,
                    // ReceivedK1Line1. Row b shows the Line2 pair, and row c gets two spaces.
                    if (i == 1)
                    {
                        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, mspMoid, "ModeMismatchLine1",
                                TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
                        if (isRecievedK1Supported(mspMoid))
                        {
                            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mspMoid, "ReceivedK1Line1",
                                    null, emptyLabelOptions, valueOptions));
                        }
                        else
                        {
                            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                        }
                    }
                    else if (i == 2)
                    {
                        fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, mspMoid, "ModeMismatchLine2",
                                TRANS_MLCRAFT_SEVERITY, emptyLabelOptions, valueOptions));
                        if (isRecievedK1Supported(mspMoid))
                        {
                            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, mspMoid, "ReceivedK1Line2",
                                    null, emptyLabelOptions, valueOptions));
                        }
                        else
                        {
                            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                        }
                    }
                    else
                    {
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));    
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));                        
                    }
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
