package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;

/**
 * Variable resolver for the far end RF interface.
 * 
 */
public class RltAsFeRfOidResolver implements VariableResolver {

	/**
	 * Rules refer to this exact string.
	 */
	public static final String RLT_AS_FE_RF_OID = "RLT_AS_FE_RF_OID";

	public String getVariableName() {
		return RLT_AS_FE_RF_OID;
	}

	public Object resolve(Object context) {
		Integer rauIfIdx = -1;
		String rfIdx = "";
		// From here more info can be read about the environment and where the
		// rule shall be applied.
		MOID rltHierarchyMoid = (MOID) context;
		// The fallback result is the raw object id, returned if any step below fails.
		String oidStr = rltHierarchyMoid.getObjectId().getId();

		try {
			MgtUtil mgtUtil = MgtUtil.getInstance();
			rauIfIdx = (Integer) mgtUtil.getAttribute(rltHierarchyMoid, "InterfaceIdx");
			// A null InterfaceIdx becomes the text "null" through string concatenation.
			rfIdx = RFUtils.getRfIndex(rauIfIdx + "", (SnmpResource) SnmpUtil.getSnmpResource());
			// Example: an RF index of 4 gives "RF Far End:4".
			oidStr = "RF Far End:" + rfIdx;

			MOID rfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap", oidStr, rltHierarchyMoid.getResourceId());
			// Any failure, including during creation, is swallowed; oidStr keeps the last value
			// assigned.
			SnmpUtil.getSnmpResource().getContainerDB().create(rfMoid);
		} catch (Exception e) {
			// failures are ignored
		}
		return oidStr;
	}

}
