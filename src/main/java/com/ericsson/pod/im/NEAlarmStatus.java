package com.ericsson.pod.im;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * 
 * This class implements the alarm status bits for MLNE.
 * 
 */

public class NEAlarmStatus extends MrBean implements IMC
{
	private static final long serialVersionUID = 1L;
	
	// Extended Alarm status bits
	private static HashMap<String,Integer> attributeToPosMapper = new HashMap<String,Integer>();
	
	
	/** The constuctor for object.
	 * @param mi the MBeanInfo for this object.
	 */
	public NEAlarmStatus(MBeanInfo mi)
	{
		super(mi);
		
	    // The map is static but filled again by every constructor; repeated puts keep the same
	    // positions, so this is harmless but shared across instances.
	    attributeToPosMapper.put("PowerFailureMasterDC1", new Integer(1));
	    attributeToPosMapper.put("InstallationMode", new Integer(4));
	    attributeToPosMapper.put("LowInputVoltage", new Integer(5));
	    attributeToPosMapper.put("PowerFailureMasterDC2", new Integer(7));
	    attributeToPosMapper.put("PowerFailureSlaveDC1", new Integer(8));
	    attributeToPosMapper.put("PowerFailureSlaveDC2", new Integer(9));
		
	}

	/**
	 * This method calculates which alarm has the maximum severity of them all.
	 * @return AxxEnum
	 */
	
	public AxxEnum getMaxSeverity()
	{
		// Reads every mapped alarm and keeps the highest enum value, starting from 0 when none is
		// raised.
		String[] attrs = attributeToPosMapper.keySet().toArray(new String[0]);
		AttributeList attrList = getAttributes(attrs);
		int val = 0 ;
		int severity = 0;
		for(int i=0;attrList != null && i<attrs.length;i++)
		{
			val = ((AxxEnum)attrList.getValue(attrs[i])).value() ;
			if (val > severity)
				severity = val;
		}
		return new AxxEnum(severity,"XF_SEVERITY");
	}
	
	/**
	 * This method will get the enum type for installation mode
	 * @return AxxEnum 
	 */
	
	public AxxEnum getInstallationModeType()
	{
		 int val = 0 ;
		 // Value 6 is the fallback returned when no attribute list can be read.
		 AxxEnum installMode = new AxxEnum(6,"INSTALLATION_MODE");
	     String[] attributes = new String[]{"InstallationMode"};
	     AttributeList  attrList = getAttributes(attributes);

	     if(attrList != null)
	     {
	    	 val = ((AxxEnum)attrList.getValue("InstallationMode")).value() ;
	    	 installMode = new AxxEnum(val,"INSTALLATION_MODE");
	     }
	     else
	     {
	    	 log.error("Problem with getting InstallationModeType");
	     }
		 return installMode;
	}
	
	
	/**
	 * Check which of the attributes that are true.
	 * @param  attributes  String[] with the attributes to check. 
	 * 
	 * @return AttributeList
	 */
	public AttributeList getAttributes(String [] attributes)
	{
	     // When the resource is not connected this returns null, which getInstallationModeType
	     // handles and getMaxSeverity treats as no alarm raised.
	     if (resource.isConnected())
	     {
		     ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmStatusBits");
		     // Bit positions come from the static map, so only names in that map are decoded from
		     // the bits here.
		     AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
	
		     for(int i = 0;i<attributes.length;i++)
		     {
		    	 // The derived names are added after decoding so callers can request them with the
		    	 // plain alarm names in one call.
		    	 if (attributes[i].compareTo("MaxSeverity")==0)
		    	 {
		    		 
		    		 AxxEnum severity = this.getMaxSeverity();
		    		 Attribute maxSeverity = new Attribute("MaxSeverity",severity);	    		 		
		    		 result.add(maxSeverity);
		    	 }
		    	 else if (attributes[i].compareTo("InstallationModeType")==0)
		    	 {
		    		 AxxEnum type = this.getInstallationModeType();
		    		 Attribute installModeType = new Attribute("InstallationModeType",type);	    		 		
		    		 result.add(installModeType);
		    	 }
		     }
		     return result;
	     }
	     return null;
	     		
	 }
		
}
