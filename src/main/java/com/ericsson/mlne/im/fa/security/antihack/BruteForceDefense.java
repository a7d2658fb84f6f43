/*
 * Converts a brute-force defense threshold between its model attribute and two GUI attributes, and
 * reports whether the network element supports it. On read, the parent fetches the attributes with
 * Status and DefenseThreshold_GUI also named. Supported is true only when DefenseThreshold comes
 * back as an Integer, and the convertor then splits it into the GUI pair; when it is unsupported,
 * a threshold of 0 is converted instead. On write, the convertor merges the GUI pair back into
 * DefenseThreshold, and both GUI names are removed before the parent saves.
 */
package com.ericsson.mlne.im.fa.security.antihack;

import com.ericsson.mlcraft.common.util.CheckIntModelGuiDataConvertor;
import com.ericsson.mlcraft.common.util.IModelGuiDataConvertor;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * BruteForceDefense GUI is to deal with partially supported defense threshold (Decide if TAB should present or not)
 */
public class BruteForceDefense extends MrBean
{
    private static final long serialVersionUID       = 7193547092836795639L;

    // Attributes
    private final String DEFENSE_THRESHOLD_GUI      = "DefenseThreshold_GUI";
    private final String STATUS                     = "Status";
    private final String SUPPORTED                  = "Supported";
    private final String DEFENSE_THRESHOLD          = "DefenseThreshold";

    /**
     * The upper bound of this range string equals Integer.MAX_VALUE, so it covers every positive
     * int threshold.
     */
    private IModelGuiDataConvertor convertor        = new CheckIntModelGuiDataConvertor("0:1-2147483647");

    public BruteForceDefense(MBeanInfo info)
    {
        super(info);
    }

    /**
     * 
     * Attributes from super.getAttributes(attributes)
     *      ModeEnabled       
     *      DefenseThreshold  
     * Attributes Added in this method
     *      Supported
     *      DefenseThreshold_GUI
     *      Status 
     */
    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList attList = super.getAttributes(resourceNames(attributes, STATUS, DEFENSE_THRESHOLD_GUI));

        // Optional Attribute DefenseThreshold - Integer
        Attribute threshold = attList.getAttribute(DEFENSE_THRESHOLD);

        // support the Attribute DefenseThreshold or not
        boolean supportted = (threshold != null && threshold.getValue() instanceof Integer) ? true : false;

        // Lets the GUI decide whether the tab is shown, as the class comment describes.
        attList.add(new Attribute(SUPPORTED, supportted));

        // change the value from Integer to threshold_GUI 
        AttributeList guiAttrs = convertor.ModelToGuis(supportted ? threshold : new Attribute(DEFENSE_THRESHOLD, 0),
                                                       new String[] { STATUS, DEFENSE_THRESHOLD_GUI });
        attList.addAll(guiAttrs);

        return attList;
    }

    /**
     * DefenseThreshold_GUI + Status -----> DefenseThreshold
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException
    {
        // A null result adds nothing, but the GUI attributes are still removed below.
        Attribute threshold = convertor.GuisToModel(attributes, DEFENSE_THRESHOLD);
        if (threshold!=null)
            attributes.add(threshold);
        
        // Removed only after conversion, because the convertor reads them, and the parent save
        // should not receive these GUI-only names.
        attributes.removeAttribute(STATUS);
        attributes.removeAttribute(DEFENSE_THRESHOLD_GUI);
        
        return super.setAttributes(attributes);
    }

}
