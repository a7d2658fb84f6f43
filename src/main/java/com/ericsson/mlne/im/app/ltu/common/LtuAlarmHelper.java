/*
 * Turns status attributes of one wrapped MBean into enum values for display. Most getters build a
 * local map from alarm or PM name to bit offset, take a ByteArray (read from the bean by its own
 * id, or supplied by the caller), and pass the offset to BitsWrap to get an MLCRAFT_SEVERITY enum.
 * Every failure in those getters is logged and ends in the default severity 6 rather than an
 * exception. The only shared state is the bean set by the constructor; no values are cached, so
 * each call queries the bean again.
 */
package com.ericsson.mlne.im.app.ltu.common;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AbstractDynamicMBean;
import no.dravivio.mgt.AttributeOperationException;

/**
 * Class that gives support for getting alarms form LTU related cards.
 *
 */
public class LtuAlarmHelper {

	AbstractDynamicMBean bean = null;

	protected static Logger log = Logger.getLogger();

	/**
	 * Stores the MBean that every later query in this class goes through.
	 */
	public LtuAlarmHelper(AbstractDynamicMBean bean)
	{
		this.bean = bean;
	}

	/**
	 * Example: OperStatus 1 with AdminStatus 1 gives true, while OperStatus 4 gives false whatever
	 * AdminStatus holds.
	 */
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
				// Returning here skips the status test, so a failure on either read gives false
				// even when the other value was read.
				return retVal;
		}
		// The interface counts as available unless OperStatus is 4 or AdminStatus is 2; if either
		// read failed, it counts as unavailable.
		if (operStatus.value() != 4  && adminStatus.value() != 2)
		{
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Reads the raw Integer through resourceGetAttribute with the bean's own id rather than
	 * getAttribute, and wraps it unchanged; a stored 1 gives ENABLE_STATUS 1.
	 */
	public AxxEnum getPmViewStatus(String attribute)
	{
		// A missing value falls back to ENABLE_STATUS 3.
		Integer val =  (Integer)bean.resourceGetAttribute(bean.getId(), attribute);

		if(val != null)
		{
			return new AxxEnum(val.intValue(), "ENABLE_STATUS");
		}
		
		return new AxxEnum(3, "ENABLE_STATUS");
	}
	
	/**
	 *  This function returns a severity for alarms found in Section currentFMStatus bits.
	 *  Hardcoded to use MlCraft Severity.
	 *  
	 */
	public AxxEnum getSectionCurrentFMStatus(String attrName)
	{
		// Bit indexes are spaced by 3, which matches a three-bit field per alarm starting at the
		// given offset.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		// The map is rebuilt on every call and its keys are case-sensitive, so "los" misses just
		// as an unknown name does. Example: "TIM" passes offset 7 to BitsWrap.
		bitIndexMapper.put("LOS",new Integer(1));
		bitIndexMapper.put("LOF", new Integer(4));
		bitIndexMapper.put("TIM", new Integer(7));
		
		// Severity 6 is the result whenever the bits are missing or cannot be read.
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			// If the attribute holds something other than a ByteArray, the cast throws
			// ClassCastException, which the general catch turns into severity 6.
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),"SectionCurrentFMStatus");
			
			// A null attribute keeps severity 6 without consulting the map, so an unknown attrName
			// goes unnoticed in that case.
			if (alarmBits != null)
			{
				// An attrName not in the map makes get return null; the NullPointerException is
				// caught below and the default severity 6 is returned.
				status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, bitIndexMapper.get(attrName).intValue());
			}
		}	
		catch(AttributeOperationException e)
		{
			Logger.getLogger().warn(e);
		
		} catch(Exception e)
		{
			// Both catches only log, so a caller cannot tell a failed read or lookup from a real
			// severity 6.
			Logger.getLogger().warn(e);
		}
		
		return status;
	}
	
	
	/**
	 * Same mapping as the one-argument version, but uses bits supplied by the caller instead of
	 * reading SectionCurrentFMStatus.
	 */
	public AxxEnum getSectionCurrentFMStatus(String attrName, ByteArray alarmBits)
	{
		// This map duplicates the one in the one-argument version; offsets changed in one must be
		// changed in the other.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("LOS",new Integer(1));
		bitIndexMapper.put("LOF", new Integer(4));
		bitIndexMapper.put("TIM", new Integer(7));
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{	
			// With caller-supplied bits nothing is read from the bean; a null array keeps severity
			// 6.
			if (alarmBits != null)
			{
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
	
	/**
	 * Line alarms use the same offsets 1, 4 and 7 as section alarms, read from
	 * LineCurrentFMStatus.
	 */
	public AxxEnum getLineCurrentFMStatus(String attrName)
	{
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		// Line names differ from section names, so "LOS" misses here and yields severity 6,
		// although both maps use offsets 1, 4 and 7.
		bitIndexMapper.put("AIS",new Integer(1));
		bitIndexMapper.put("RDI", new Integer(4));
		bitIndexMapper.put("DEG", new Integer(7));
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),"LineCurrentFMStatus");
			
			if (alarmBits != null)
			{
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
	
	public AxxEnum getLineCurrentFMStatus(String attrName, ByteArray alarmBits)
	{
		// Duplicates the map in the one-argument line method; the two must stay in step.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("AIS",new Integer(1));
		bitIndexMapper.put("RDI", new Integer(4));
		bitIndexMapper.put("DEG", new Integer(7));
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			
			if (alarmBits != null)
			{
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
	
	/**
	 * Path alarms are eight fields at offsets 1 to 22, spaced by 3, read from PathCurrentFMStatus.
	 */
	public AxxEnum getPathCurrentFMStatus(String attrName)
	{
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("LOP",new Integer(1));
		bitIndexMapper.put("AIS", new Integer(4));
		bitIndexMapper.put("RDI", new Integer(7));
		// Example: "Unequipped" is the fourth field, at offset 1 + 3 * 3 = 10.
		bitIndexMapper.put("Unequipped", new Integer(10));
		bitIndexMapper.put("PLM", new Integer(13));
		bitIndexMapper.put("TIM", new Integer(16));
		bitIndexMapper.put("DEG", new Integer(19));
		bitIndexMapper.put("LOM", new Integer(22));
	
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),"PathCurrentFMStatus");
			
			if (alarmBits != null)
			{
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
	
	public AxxEnum getPathCurrentFMStatus(String attrName, ByteArray alarmBits)
	{
		// Duplicates the eight-entry path map above; keep both identical.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("LOP",new Integer(1));
		bitIndexMapper.put("AIS", new Integer(4));
		bitIndexMapper.put("RDI", new Integer(7));
		bitIndexMapper.put("Unequipped", new Integer(10));
		bitIndexMapper.put("PLM", new Integer(13));
		bitIndexMapper.put("TIM", new Integer(16));
		bitIndexMapper.put("DEG", new Integer(19));
		bitIndexMapper.put("LOM", new Integer(22));
	
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			
			if (alarmBits != null)
			{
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
	
	/**
	 * Same layout as path alarms without LOM, read from VtCurrentFMStatus.
	 */
	public AxxEnum getVTCurrentFMStatus(String attrName)
	{
		// Same names and offsets as the path map but without LOM, so "LOM" yields severity 6 here.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("LOP",new Integer(1));
		bitIndexMapper.put("AIS", new Integer(4));
		bitIndexMapper.put("RDI", new Integer(7));
		bitIndexMapper.put("Unequipped", new Integer(10));
		bitIndexMapper.put("PLM", new Integer(13));
		bitIndexMapper.put("TIM", new Integer(16));
		bitIndexMapper.put("DEG", new Integer(19));
	
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),"VtCurrentFMStatus");
			
			if (alarmBits != null)
			{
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
	
	public AxxEnum getVTCurrentFMStatus(String attrName, ByteArray alarmBits)
	{
		// Duplicates the VT map in the one-argument version; keep both identical.
		HashMap<String,Integer> bitIndexMapper = new HashMap<String,Integer>();
		bitIndexMapper.put("LOP",new Integer(1));
		bitIndexMapper.put("AIS", new Integer(4));
		bitIndexMapper.put("RDI", new Integer(7));
		bitIndexMapper.put("Unequipped", new Integer(10));
		bitIndexMapper.put("PLM", new Integer(13));
		bitIndexMapper.put("TIM", new Integer(16));
		bitIndexMapper.put("DEG", new Integer(19));
	
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			
			if (alarmBits != null)
			{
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
	
	/**
	 * moName is the attribute holding the PM bits; ES, SES, CV and UAS sit at offsets 1, 4, 7 and
	 * 10.
	 */
	public AxxEnum  getPMStatus(String moName, String attrName)
	{
		// moName is any attribute name chosen by the caller; it is read with the bean's id, so it
		// must name a ByteArray attribute of this bean. Example: getPMStatus(name, "SES") reads
		// that attribute and passes offset 4.
		HashMap<String, Integer> pmStatusToBitIndexMapper = new HashMap<String, Integer>();
		pmStatusToBitIndexMapper.put("ES",new Integer(1));
		pmStatusToBitIndexMapper.put("SES", new Integer(4));
		pmStatusToBitIndexMapper.put("CV", new Integer(7));
		pmStatusToBitIndexMapper.put("UAS", new Integer(10));
		
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		try
		{
			// A moName that does not exist may throw AttributeOperationException or return null;
			// either way severity 6 is returned.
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
	
	/**
	 * The far-end names use the same offsets as the near-end ones, so each helper needs its own
	 * map.
	 */
	public AxxEnum  getFarEndPMStatus(String moName, String attrName)
	{
		HashMap<String, Integer> farEndPmStatusToBitIndexMapper = new HashMap<String, Integer>();
		// Passing a near-end name such as "CV" here misses and yields severity 6; "FarEndCV" gives
		// offset 7.
		farEndPmStatusToBitIndexMapper.put("FarEndES",new Integer(1));
		farEndPmStatusToBitIndexMapper.put("FarEndSES", new Integer(4));
		farEndPmStatusToBitIndexMapper.put("FarEndCV", new Integer(7));
		farEndPmStatusToBitIndexMapper.put("FarEndUAS", new Integer(10));
		
		
		AxxEnum status = new AxxEnum(6,"MLCRAFT_SEVERITY");
		
try
		{
			ByteArray alarmBits = (ByteArray)bean.resourceGetAttribute(bean.getId(),moName);
			
			if (alarmBits != null)
			{
				status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, farEndPmStatusToBitIndexMapper.get(attrName).intValue());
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
