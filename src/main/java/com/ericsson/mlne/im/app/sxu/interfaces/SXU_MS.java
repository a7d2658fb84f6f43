/*
 * Presents an SXU MS interface that forwards many of its attributes to child objects found under
 * its own MOID. The AU4_VC4 child carries structure, trail-trace, supervision and VC4 threshold
 * settings, while separate AU4 and VC4 children carry their own PM-enable, MocMoi and
 * Notifications values. Each child MOID is looked up with searchChildren and cached in a field.
 * While the matching child cannot be found, every forwarding getter returns null, 0 or false, and
 * every forwarding setter does nothing. Alarm getters use this class's own static tables and the
 * MS PM-view name.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SXU_MS extends SxuInterface
{

	private static final long serialVersionUID = 6375091475373022095L;

	/**
	 * Cache of the AU4_VC4 child. It is assigned only in getAu4Vc4Moid, so once found it is reused
	 * without searching again.
	 */
	protected MOID mAu4Vc4IfMoid = null;
	/**
	 * Caches for the AU4 and VC4 children, filled in the same way by getAu4Moid and getVc4Moid.
	 */
	protected MOID Au4Moid = null;
	protected MOID Vc4Moid = null;

	public SXU_MS(MBeanInfo info)
	{
		super(info);

		// Six alarms at bits 0 to 5 of AlarmStatusBits. This static map belongs to SXU_MS alone,
		// separate from AU4's, and is shared by all its instances; each construction re-puts the
		// same entries.
		alarmToBitPosMapper.put("AIS", new Integer(0));
		alarmToBitPosMapper.put("RDI", new Integer(1));
		alarmToBitPosMapper.put("EXC", new Integer(2));
		alarmToBitPosMapper.put("DEG", new Integer(3));
		alarmToBitPosMapper.put("UASNE", new Integer(4));
		alarmToBitPosMapper.put("UASFE", new Integer(5));

		alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits"));
	}

	//alias Structure set
	public void setStructure(AxxEnum Value)
	{
		// The write goes through only when the AU4_VC4 child exists and its StructChangeAllowed is
		// true. AU4_VC4 derives that from its Interface child not being cross-connected, so a
		// cross-connected interface leaves Structure unchanged without any error.
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			if (getStructChangeAllowed())
			{
				Attribute valueToSet = new Attribute("Structure", Value.value());
				setAttribute(au4_moi, valueToSet);
			}
		}
	}

	//alias StructChangeAllowed get
	public boolean getStructChangeAllowed()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			// Reads the child's computed StructChangeAllowed rather than deciding here; returns
			// false when no AU4_VC4 child is found.
			return ((Boolean)getAttribute(au4_moi, "StructChangeAllowed")).booleanValue();
		}
		return false;
	}

	//alias TrailTraceEnabled set
	public void setTrailTraceEnabled(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			// Enum-valued settings are written as their numeric value(), so Value must not be
			// null.
			Attribute valueToSet = new Attribute("TrailTraceEnabled",Value.value());
			setAttribute(au4_moi, valueToSet);
		}
	}

	//alias TrailTraceExpected set
	public void setTrailTraceExpected(String Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			// String settings are passed through unchanged to the AU4_VC4 child.
			Attribute valueToSet = new Attribute("TrailTraceExpected",Value);
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias TrailTraceSend set		
	public void setTrailTraceSend(String Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			Attribute valueToSet = new Attribute("TrailTraceSend",Value);
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias SupervisionMode set
	public void setSupervisionMode(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			Attribute valueToSet = new Attribute("SupervisionMode",Value.value());
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias ConfigTpDirection set
	public void setConfigTpDirection(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			Attribute valueToSet = new Attribute("ConfigTpDirection", Value.value());
			setAttribute(au4_moi, valueToSet);
		}
	}

	//alias Vc4SdMode set
	public void setVc4SdMode(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			Attribute valueToSet = new Attribute("Vc4SdMode",Value.value());
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias Vc4ExcThreshold set
	public void setVc4ExcThreshold(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			Attribute valueToSet = new Attribute("Vc4ExcThreshold",Value.value());
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias Vc4SdThreshold set
	public void setVc4SdThreshold(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			Attribute valueToSet = new Attribute("Vc4SdThreshold",Value.value());
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias Vc4DEGM set
	public void setVc4DEGM(int Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi !=null)
    		{
			// The int is written as is; unlike the enum setters, there is no value() conversion.
			Attribute valueToSet = new Attribute("Vc4DEGM",Value);
			setAttribute(au4_moi, valueToSet);
    		}
	}

	//alias Vc4DEGTHR set
	public void setVc4DEGTHR(int Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi !=null)
			{
			Attribute valueToSet = new Attribute("Vc4DEGTHR",Value);
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias TimAisDis set
	public void setTimAisDis(AxxEnum Value)
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi !=null)
			{
			Attribute valueToSet = new Attribute("TimAisDis",Value.value());
			setAttribute(au4_moi, valueToSet);
			}
	}

	//alias Structure get
	public AxxEnum getStructure()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			// Getters cast whatever the child returns, so the child's attribute type must match
			// the cast; null means the AU4_VC4 child was not found.
			return (AxxEnum)getAttribute(au4_moi, "Structure");
			}
		return null;
	}

	//alias TrailTraceEnabled get
	public AxxEnum getTrailTraceEnabled()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
			return (AxxEnum)getAttribute(au4_moi, "TrailTraceEnabled");
				}
		return null;
	}

	//alias TrailTraceSend get		

	public String getTrailTraceSend()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
            		return (String)getAttribute(au4_moi, "TrailTraceSend");
            		}
        	return null;
	}

	//alias TrailTraceReceived get
	public String getTrailTraceReceived()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
			{
            		return (String)getAttribute(au4_moi, "TrailTraceReceived");
			}
        	return null;
	}

	//alias TrailTraceExpected get
	public String getTrailTraceExpected()
	{
		MOID au4_moi = getAu4Vc4Moid();
        	if (au4_moi != null)
            		{
            		return (String)getAttribute(au4_moi, "TrailTraceExpected");
			}
        	return null;
	}

	//alias SupervisionMode get
	public AxxEnum getSupervisionMode()
	{
		MOID au4_moi = getAu4Vc4Moid();
        	if (au4_moi !=null)
            		{
			return (AxxEnum)getAttribute(au4_moi, "SupervisionMode");
			}
		return null;
	}

	//alias ConfigTpDirection get
	public AxxEnum getConfigTpDirection()
	{
        	MOID au4_moi = getAu4Vc4Moid();
        	if (au4_moi != null)
            		{
            		return (AxxEnum)getAttribute(au4_moi, "ConfigTpDirection");
			}
        	return null;
	}

	//alias ConfigSignalLabelExpected get
	public Integer getConfigSignalLabelExpected()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			// The three ConfigSignalLabel values, like TrailTraceReceived, are read-only here: no
			// setter forwards them.
			return (Integer)getAttribute(au4_moi, "ConfigSignalLabelExpected");
		}
		return null;
	}

	//alias ConfigSignalLabelReceived get
	public Integer getConfigSignalLabelReceived()
	{
		MOID au4_moi = getAu4Vc4Moid();    
		if (au4_moi != null)
		{
			return (Integer)getAttribute(au4_moi, "ConfigSignalLabelReceived");
		}
		return null;
	}


	//alias ConfigSignalLabelSend get     
	public Integer getConfigSignalLabelSend()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			return (Integer)getAttribute(au4_moi, "ConfigSignalLabelSend");
		}
		return null;
	}

	//alias Vc4SdMode get
	public AxxEnum getVc4SdMode()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			return (AxxEnum)getAttribute(au4_moi, "Vc4SdMode");
		}
		return null;
	}

	//alias Vc4ExcThreshold get
	public AxxEnum getVc4ExcThreshold()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			return (AxxEnum)getAttribute(au4_moi, "Vc4ExcThreshold");
		}
		return null;
	}

	//alias Vc4SdThreshold get
	public AxxEnum getVc4SdThreshold()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			return (AxxEnum)getAttribute(au4_moi, "Vc4SdThreshold");
		}
		return null;
	}

	//alias Vc4DEGM get
	public int getVc4DEGM()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
       			// Returns 0 when the child is missing, which callers cannot tell apart from a
       			// stored 0.
       			return ((Integer)getAttribute(au4_moi, "Vc4DEGM")).intValue();
		}
		return 0;
	}

	//alias Vc4DEGTHR get
	public int getVc4DEGTHR()
	{
		MOID au4_moi = getAu4Vc4Moid();
		if (au4_moi != null)
		{
			// The value is unboxed here, so a null Vc4DEGTHR on the child would throw rather than
			// return 0.
			return ((Integer)getAttribute(au4_moi, "Vc4DEGTHR")).intValue();
		}
		return 0;
	}

	//alias TimAisDis get
	public AxxEnum getTimAisDis()
	{
        	MOID au4_moi = getAu4Vc4Moid();
        	if (au4_moi != null)
            		{
            		return (AxxEnum)getAttribute(au4_moi, "TimAisDis");
			}
        	return null;
	}
   
	protected MOID getAu4Vc4Moid()
	{
   		// Searches only while the cache is empty, so a failed lookup is repeated on the next call
   		// and a successful one is never repeated.
   		if (mAu4Vc4IfMoid == null)
   		{
   		String[] toClasses = {"com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4"};
   		// Looks for AU4_VC4 objects under this MOID with search argument 1.
   		MOIDList result = this.searchChildren(this.moid, toClasses,1);

   		if (result.size() > 0)
   			{
			// Only the first match is used if several AU4_VC4 children exist.
			this.mAu4Vc4IfMoid = result.get(0);
			}
   		}
   		return mAu4Vc4IfMoid;
	}

	/**
	 * Passed with each alarm name to the inherited getAlarmVal by the alarm getters below.
	 */
	private final String pmview_attr = "EnablePerfMonValMS";

	@Override
	protected String getPmview_attr()
	{
	return pmview_attr;
	}

	/**
	 * Declared after the constructor, but static initialisation runs first, so the constructor's
	 * puts find these maps.
	 */
	private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
	private static HashMap<String, String> alarmToAttributeMapper = new HashMap<String, String>();

	@Override
	protected HashMap<String, Integer> getAlarmToBitPosMapper()
	{
	return alarmToBitPosMapper;
	}

	@Override
	protected HashMap<String, String> getAlarmToAttributeMapper()
	{
	return alarmToAttributeMapper;
	}

	//alias AIS getAlarmAIS get
	   
	public AxxEnum getAIS()
	{
	// Alarm getters use the keys of this class's own maps; unlike AU4, TIM, Unequipped and LOP are
	// not mapped here.
	return getAlarmVal("AIS", pmview_attr );
	}
	   
	//alias RDI getAlarmRDI get    
	   
	public AxxEnum getRDI()
	{
	return getAlarmVal("RDI", pmview_attr);
	}
	   
	//alias EXC getAlarmEXC get     
	   
	public AxxEnum getEXC()
	{
	 return getAlarmVal("EXC", pmview_attr );
	}
	   
	//alias DEG getAlarmDEG get   
	   
	public AxxEnum getDEG()
	{
	 return getAlarmVal("DEG", pmview_attr );
	}

	//alias UASNE getAlarmUASNE get    
	   
	public AxxEnum getUASNE()
	{
	return getAlarmVal("UASNE", pmview_attr );
	}
	   
	//alias UASFE getAlarmUASFE get    
	   
	public AxxEnum getUASFE()
	{
	return getAlarmVal("UASFE",pmview_attr );
	}

	//alias EnablePerfMonValMS get    
	   
	public Boolean getEnablePerfMonValMS()
	{
	// The MS enable flag is stored under MSPMView, the same name getMSPMView reads.
	return getPMViewEnableVal("MSPMView");
	}
	   
	//alias EnablePerfMonValMS set
	   
	public void setEnablePerfMonValMS(Boolean val)
	{
	setPMViewEnableVal("MSPMView",val);
	}

	protected MOID getVc4Moid()
	{
		if (Vc4Moid == null)
		{
			String[] toClasses = {"com.ericsson.mlne.im.app.sxu.interfaces.VC4"};
			// VC4 and AU4 children are searched with argument 3, while the AU4_VC4 child is
			// searched with 1.
			MOIDList result = this.searchChildren(this.moid, toClasses, 3);

			if (result.size() > 0)
			{
				// A missing VC4 leaves the cache null, so each call searches again until one
				// appears.
				Vc4Moid = result.get(0);
			}
			
		}
		return Vc4Moid;
	}
	
	protected MOID getAu4Moid()
    	{
		if (Au4Moid == null)
		{
			String[] toClasses = {"com.ericsson.mlne.im.app.sxu.interfaces.AU4"};
			MOIDList result = this.searchChildren(this.moid, toClasses, 3);

			if (result.size() > 0)
			{
				Au4Moid = result.get(0);
			}
			
		}
		return Au4Moid;
    	}

	//alias EnablePerfMonValVC4 get    
	   
	public Boolean getEnablePerfMonValVC4()
	{
		// The AU4 and VC4 PM-enable flags are kept on those children, not on this object.
		MOID vc4_moi = getVc4Moid();
		if (vc4_moi != null)
		{
            return (Boolean)getAttribute(vc4_moi, "EnablePerfMonValVC4");
		}
		return null;
	}


	//alias EnablePerfMonValVC4 set
	public void setEnablePerfMonValVC4(Boolean val)
	{
		MOID vc4_moi = getVc4Moid();
		if (vc4_moi !=null)
	    	{
	    		Attribute valueToSet = new Attribute("EnablePerfMonValVC4",val);
	    		setAttribute(vc4_moi, valueToSet);
	    	}
	}

	//alias EnablePerfMonValAU4 get    
	public Boolean getEnablePerfMonValAU4()
	{
		MOID au4_moi = getAu4Moid();
		if (au4_moi != null)
		{
		    // Returns null when no AU4 child is found, so null does not mean the flag is off.
		    return (Boolean)getAttribute(au4_moi, "EnablePerfMonValAU4");
		}
		return null;
	}

	//alias EnablePerfMonValAU4 set
	public void setEnablePerfMonValAU4(Boolean val)
	{
		MOID au4_moi = getAu4Moid();
		if (au4_moi !=null)
    		{
		Attribute valueToSet = new Attribute("EnablePerfMonValAU4",val);
		setAttribute(au4_moi, valueToSet);
		}
	}
	
	//alias MocMoi get     
	public String getAu4MocMoi()
	{
		MOID au4_moi = getAu4Moid();
		if (au4_moi != null)
		{
		    return (String) getAttribute(au4_moi, "MocMoi");
		}
		return null;
	}
	
	public String getVc4MocMoi()
    	{
		MOID vc4_moi = getVc4Moid();
		if (vc4_moi != null)
		{
	           return (String) getAttribute(vc4_moi, "MocMoi");
		}
		return null;
    	}
	
	public String getAu4Vc4MocMoi()
    	{
		// Chooses which child's MocMoi to report from the Structure value. A value of 2 gives the
		// VC4's and 1 gives the AU4's; any other value, or a missing AU4_VC4 child, gives null.
		AxxEnum structure = getStructure();
		if (structure == null)
			return null;
		Integer subIF = structure.value(); 
		// equals boxes the literal, so this compares Integer values rather than references.
		if(subIF.equals(2))
			return getVc4MocMoi();
		else if(subIF.equals(1))
			return getAu4MocMoi();
		
		return null;
    	}
	
	//alias Notifications get
	public AxxEnum getVc4Notifications()
	{
		MOID vc4_moi = getVc4Moid();
		if (vc4_moi != null)
		{
		        // Notifications of the VC4 and AU4 children are read and written separately, each
		        // under the same attribute name on its own child.
		        return (AxxEnum)getAttribute(vc4_moi, "Notifications");
		}
		return null;
	}

	//alias Notifications set
	public void setVc4Notifications(AxxEnum val)
	{
	    	MOID vc4_moi = getVc4Moid();
	    	if (vc4_moi != null)
	    	{
	        	// Unlike the AU4_VC4 enum setters, this writes the AxxEnum itself, not its
	        	// value().
	        	Attribute valueToSet = new Attribute("Notifications",val);
	        	setAttribute(vc4_moi, valueToSet);
	    	}
	}
	
	public AxxEnum getAu4Notifications()
	{
		MOID au4_moi = getAu4Moid();
		if (au4_moi != null)
		{
		        return (AxxEnum)getAttribute(au4_moi, "Notifications");
		}
		return null;
	}

	//alias Notifications set
	public void setAu4Notifications(AxxEnum val)
	{
	    	MOID au4_moi = getAu4Moid();
	    	if (au4_moi != null)
	    	{
	        	Attribute valueToSet = new Attribute("Notifications",val);
	        	setAttribute(au4_moi, valueToSet);
	    	}
	}
	//alias OperStatus get     
	public AxxEnum getAu4Vc4OperStatus()
	{
        	// OperStatus comes from the AU4_VC4 child, not from the AU4 or VC4 children.
        	MOID au4_moi = getAu4Vc4Moid();
        	if (au4_moi != null)
            	{
		        return (AxxEnum)getAttribute(au4_moi, "OperStatus");
		}
		return null;
	}
	
	//alias MSPMView get
	   
	public AxxEnum getMSPMView()
	{
	AxxEnum notif = new AxxEnum(6,"NOTIFICATION_STATUS");
	Boolean res = getPMViewEnableVal("MSPMView");
	// Same mapping as in AU4: 1 when the flag is true and 2 when it is false; the flag must not be
	// null, since it is unboxed.
	notif.setValue(res.booleanValue() ? 1 : 2);
	return notif;
	}

}
