package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * Interface view of an RS termination: alarm severities are read from bit offsets of the
 * AlarmStatusBits attribute and a single yes/no PM view is exposed.
 */
public class RS  extends Interface {
	private static final long serialVersionUID = -7653282643499070137L;

	public RS(MBeanInfo info) {
		super(info);
		// The two maps are static, so every constructor call rewrites the same entries; the values
		// stay identical, so repeated construction is harmless.
		alarmToBitPosMapper.put("LOF", new Integer(0));
		alarmToBitPosMapper.put("TIM", new Integer(1));
		alarmToBitPosMapper.put("UASNE", new Integer(2));
		alarmToAttributeMapper.put("LOF", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
	}
	
	private final String pmview_attr = "EnablePerfMonValRS";
	protected String getPmview_attr()
	{
	    return pmview_attr;
	}
	
	/**
	 * Bit positions here (0, 1, 2) are not the offsets getRsStatus reads (0, 3, 6); the two tables
	 * are kept separately.
	 */
	private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
	private static HashMap<String, String> alarmToAttributeMapper = new HashMap<String, String>();
	
    protected HashMap<String, Integer> getAlarmToBitPosMapper()
    {
        return alarmToBitPosMapper;
    }
    
    protected HashMap<String, String> getAlarmToAttributeMapper()
    {
        return alarmToAttributeMapper;
    }

	//One Interface has one and only one PMView, a yes/no view.
	public Boolean getEnablePerfMonValRS() {
		return getPMViewEnableVal("RSPMView");
	}
	public void setEnablePerfMonValRS(Boolean val) {
		setPMViewEnableVal("RSPMView", val);
	}
	
	/**
	 * Returns false when the attribute read fails or holds any value other than 1.
	 */
	protected Boolean getPMViewEnableVal(String name)
	{
		Boolean enabled = new Boolean(false);
		try {
			// A null attribute throws NullPointerException on unboxing, which the generic catch
			// turns into false.
			int pmView = ((Integer)resource.getAttribute(moid, name)).intValue();
			enabled = new Boolean(pmView == 1);
		} catch (OperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
				
		}
		return enabled;
	}
	
	protected void setPMViewEnableVal(String name, Boolean val)
	{
		// The view is written as 1 for enabled and 2 for disabled, matching the read side where
		// only 1 means enabled.
		Integer enabled = new Integer(val ? 1 : 2);
		Attribute attribute = new Attribute(name, enabled);
		try {
			setAttribute(moid, attribute);
		} catch (OperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
				
		}
	}
	
	public AxxEnum getLOF(){
//        Get alarm severity from AlarmStatusBits
        return getRsStatus("LOF");
	}	
	
	public AxxEnum getTIM(){
//        Get alarm severity from AlarmStatusBits
        return getRsStatus("TIM");
	}

	public AxxEnum getUASNE(){
//        Get alarm severity from AlarmStatusBits
        return getRsStatus("UAS");
	}
	
    /**
     * Severity defaults to 6 when the attribute is missing or any read fails; an unknown key makes
     * the map return null, which throws inside the try and also yields 6.
     */
    private AxxEnum getRsStatus(String attrName)
    {
        HashMap<String, Integer> bitIndexMapper = new HashMap<String, Integer>();
        bitIndexMapper.put("LOF", new Integer(0));
        // Offsets step by 3, so each alarm occupies a three-bit field: LOF at 0, TIM at 3, UAS at
        // 6.
        bitIndexMapper.put("TIM", new Integer(3));
        bitIndexMapper.put("UAS", new Integer(6));
        
        AxxEnum status = new AxxEnum(6, "MLCRAFT_SEVERITY");
        
        try
        {
            ByteArray alarmBits = (ByteArray) resource.getAttribute(moid, "AlarmStatusBits");
            if(alarmBits != null)
            {
                // severity is read at the alarm's bit offset within AlarmStatusBits
                status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, (bitIndexMapper.get(attrName).intValue()));
                
            }
        }
        catch (AttributeOperationException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        
        return status;
    }
}
