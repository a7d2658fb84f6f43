/*
 * Reads alarm and performance status for an LTU card from the wrapped bean. Each getter maps a
 * status name to a bit offset and decodes that bit of a status byte array into an MLCRAFT_SEVERITY
 * enum, while isInterfaceAvailable checks the OperStatus and AdminStatus values.
 */
package com.ericsson.mlne.im.app.ltu.common;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AbstractDynamicMBean;
import no.dravivio.mgt.AttributeOperationException;

/**
 * Class that gives support for getting alarms form LTU related cards,
 * using the AlarmStatusBits attributes.
 *
 */
public class LtuAlarmHelperML66 {

	AbstractDynamicMBean bean = null;

	protected static Logger log = Logger.getLogger();

	public LtuAlarmHelperML66(AbstractDynamicMBean bean)
	{
		this.bean = bean;
	}

	public boolean isInterfaceAvailable()
	{
		boolean retVal = false;

		AxxEnum operStatus = null;
		AxxEnum adminStatus = null;
		try
		{
			operStatus = (AxxEnum)bean.getAttribute("OperStatus");
			adminStatus =  (AxxEnum)bean.getAttribute("AdminStatus");
		}
		catch(AttributeOperationException e)
		{
				Logger.getLogger().warn(e);
				// If either attribute cannot be read, the interface counts as unavailable.
				return retVal;
		}
		// Returns true only when OperStatus is not 4 and AdminStatus is not 2, so OperStatus 1
		// with AdminStatus 1 gives true and any AdminStatus of 2 gives false.
		if (operStatus.value() != 4  && adminStatus.value() != 2)
		{
			retVal = true;
		}
		return retVal;
	}
	
	public AxxEnum getVTCurrentFMStatus(String attrName)
	{
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("LOP",new Integer(18));
		bitIndexMapper.put("AIS", new Integer(0));
		bitIndexMapper.put("RDI", new Integer(3));
		bitIndexMapper.put("Unequipped", new Integer(15));
		bitIndexMapper.put("PLM", new Integer(21));
		bitIndexMapper.put("TIM", new Integer(12));
		bitIndexMapper.put("DEG", new Integer(9));
	
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),"AlarmStatusBits1");
			
			if (alarmBits != null)
			{
				// For a name missing from the map, get returns null and intValue throws. The catch
				// below logs it, and the default value 6 is returned.
				status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, bitIndexMapper.get(attrName).intValue());
			}
		}	
		catch(AttributeOperationException e)
		{
			Logger.getLogger().warn(e);
		
		} catch(Exception e)
		{
			Logger.getLogger().warn(e);
		}
		
		return status;
	}
	
	public AxxEnum  getPMStatus(String moName, String attrName)
	{
		HashMap<String, Integer> pmStatusToBitIndexMapper = new HashMap<String, Integer>();
		// Only UAS at offset 0 and FarEndUAS at offset 3 are mapped.
		pmStatusToBitIndexMapper.put("UAS",new Integer(0));
		pmStatusToBitIndexMapper.put("FarEndUAS", new Integer(3));
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		// When MLNEUtil.isML669x() is true, the given moName is replaced and AlarmStatusBits2 is
		// always read.
		if (MLNEUtil.isML669x())
			moName = "AlarmStatusBits2";
		
try
		{
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),moName);
			
			if (alarmBits != null)
			{
				status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, pmStatusToBitIndexMapper.get(attrName).intValue());
			}
		}	
		catch(AttributeOperationException e)
		{
			Logger.getLogger().warn(e);
		
		} catch(Exception e)
		{
			Logger.getLogger().warn(e);
		}
		
		return status;
	}
}
