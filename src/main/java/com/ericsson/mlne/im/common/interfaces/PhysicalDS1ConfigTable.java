/*
 * Presents DS1 line settings for the craft view and reports them as N/A when the matching DS1 has
 * no physical connector. Each getter first calls isPhysical, which reads ConnectorPresent from the
 * DS1 object with the same index; non-physical lines return the shared NA enum. Stored LineCoding
 * and LineLength values are normalised to a small set of enum values, while the setters write the
 * enum's value back unchanged.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.Util;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Interface class for the PhysicalDS1ConfigTable
 */
public class PhysicalDS1ConfigTable extends GeneralX1ConfigTable {


    private static final long serialVersionUID = -7531498725283650678L;
    
    private static int LINE_LENGTH_20 = 20;
    private static int LINE_LENGTH_60 = 60;
    private static int LINE_LENGTH_100 = 100;
    private static int LINE_LENGTH_140 = 140;
    private static int LINE_LENGTH_180 = 180;
    
    /**
     * Maps each supported length to itself, so only these five values pass through.
     */
    private static HashMap<Integer, Integer> DS1_LINE_LENGTH = new HashMap<Integer, Integer>();
    private static AxxEnum NA = new AxxEnum("NA_ENUM");
    
    public PhysicalDS1ConfigTable(MBeanInfo info) {
    	super(info);
    	DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_20), new Integer(20));
    	DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_60), new Integer(60));
    	DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_100), new Integer(100));
    	DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_140), new Integer(140));
    	DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_180), new Integer(180));
    	
		// Relabels NA's own value as N/A on every construction; the value is removed and then
		// added back with the new text.
		AxxEnumConstraint nac = (AxxEnumConstraint) NA.getConstraint();
		nac.removeValue(NA.value());
		nac.addValue(NA.value(), "N/A", "Not applicable");
	}
    
    public boolean isPhysical(MOID moid)
    {
     	MOID ds1 = new MOID("com.ericsson.mlne.im.common.interfaces.DS1", "DS1:" + Util.getIndex(moid), moid.getResourceId());    	
    	AxxEnum connectorPresent = (AxxEnum)getAttribute(ds1, "ConnectorPresent");
    	// A missing ConnectorPresent or a value of 1 counts as physical.
    	return ((connectorPresent == null) || (connectorPresent.value() == 1)) ? true : false;
    }
    /**
     * @return LineCoding in mlcraft format
     */
    public AxxEnum getLineCoding() {  
    	if(!isPhysical(moid)) return NA;
    	Integer LineCoding = (Integer)resource.getAttribute(moid,"LineCoding");
        // Only 5 or a missing value gives LINE_CODING 5; every other stored code becomes 2.
        if (LineCoding == null || LineCoding.intValue() == 5)
        {
        	return new AxxEnum(5, "LINE_CODING");	
        }
        else //default
        {
        	return new AxxEnum(2, "LINE_CODING");        	
        }
     }

    /**
     * @return LineLength in mlcraft format
     */
    public AxxEnum getLineLength() {
    	if(!isPhysical(moid)) return NA;    	
  
        Integer Val = new Integer(LINE_LENGTH_20);  	
        AxxEnum result = new AxxEnum(Val.intValue(), "LINE_LENGTH");
                
    	Integer value = (Integer) resource.getAttribute(moid, "LineLength");
        // A stored 60 is kept; 75 or null is not a key, so the default 20 is returned.
        if (DS1_LINE_LENGTH.containsKey(value)) {
        	result.setValue(DS1_LINE_LENGTH.get(value).intValue());
        }
        
        return result;
    }
    
    /**
     * Set LineCoding in mlcraft format
     *
     * @param lineCoding
     */
    public void setLineCoding(AxxEnum lineCoding) {
        // No physical check is made here, so the value is written even for a line shown as N/A.
        resource.setAttribute(moid, "LineCoding", lineCoding.getValue());
    }

	/**
     * Set LineLength in mlcraft format
     *
     * @param lineLength
     */
    public void setLineLength(AxxEnum lineLength) {
        resource.setAttribute(moid, "LineLength", lineLength.getValue());
    }
    
}
