/*
 * Base managed object for user roles that answers per-feature read-only questions from one stored
 * feature-bit byte. Each feature name maps to a bit position, and every getter other than
 * getAllReadOnly returns true whenever AllReadOnly is set, before checking its own bit. Subclasses
 * change the result only by overriding getFeatureBits, which each check calls again.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class SecurityUserRole extends MrBean {

	private static final long serialVersionUID = 1332245776440102693L;

	/**
	 * Static and shared by every instance; each constructor re-puts the same eight
	 * name-to-position pairs, so the contents stay the same however many roles are built.
	 */
	protected static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public SecurityUserRole(MBeanInfo info) {
		super(info);
		attributeToPosMapper.put("AllReadOnly", new Integer(0));
		attributeToPosMapper.put("SecurityReadOnly", new Integer(1));
		attributeToPosMapper.put("MonitorLicenseReadOnly", new Integer(2));
		attributeToPosMapper.put("LicenseReadOnly", new Integer(3));
		attributeToPosMapper.put("SoftwareUpgradeReadOnly", new Integer(4));
		attributeToPosMapper.put("EmergencyFallBackReadOnly", new Integer(5));
		attributeToPosMapper.put("FactorySettingReadOnly", new Integer(6));
		attributeToPosMapper.put("SysTimeReadOnly", new Integer(7));

	}

	public Boolean getAllReadOnly(){
		return isReadOnly("AllReadOnly");
	}
	
	public Boolean getSecurityReadOnly(){
		// AllReadOnly overrides the specific bit, so a role marked all-read-only is read-only for
		// this feature even if its own bit is clear.
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("SecurityReadOnly");
	}
	
	public Boolean getMonitorLicenseReadOnly(){
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("MonitorLicenseReadOnly");
	}
	public Boolean getLicenseReadOnly(){
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("LicenseReadOnly");
	}
	
	public Boolean getSoftwareUpgradeReadOnly(){
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("SoftwareUpgradeReadOnly");
	}
	public Boolean getEmergencyFallBackReadOnly(){
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("EmergencyFallBackReadOnly");
	}
	public Boolean getFactorySettingReadOnly(){
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("FactorySettingReadOnly");
	}
	
	public Boolean getSysTimeReadOnly(){
		if(getAllReadOnly()){
			return Boolean.TRUE;
		}
		return isReadOnly("SysTimeReadOnly");
	}
	
	/**
	 * Fetches the bits on every call and tests the position mapped to featureId with
	 * BitsWrap.getBitValue; for example "SysTimeReadOnly" tests position 7, and an unmapped name
	 * gives false.
	 */
	private Boolean isReadOnly(String featureId) {
		ByteArray bits = getFeatureBits();
		if(attributeToPosMapper.get(featureId) != null){
			if(BitsWrap.getBitValue(bits.byteValue(), attributeToPosMapper.get(featureId).intValue())){
				return Boolean.TRUE;
			}else {
				return Boolean.FALSE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Missing or blank stored bits default to "00"; any other value is cast to ByteArray.
	 */
	protected ByteArray getFeatureBits(){
		 Object featureBitsObject = resourceGetAttribute(getId(),"UserReadOnlyFeatureBits");
		    if(featureBitsObject == null || featureBitsObject.toString().trim().equals("")){
		    	return new ByteArray("00");		// default value for adminGroup
		    }
		    return (ByteArray) featureBitsObject;

	}
}
