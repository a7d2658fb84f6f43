/*
 * Gives an LTU interface's unit identifier, its RS PM view state and its LOS severity. The
 * severity is one bit of an alarm bit field on this object. The field is the electrical one when
 * an SFPe parent exists and the optical one otherwise.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.common.interfaces.RS;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class LTU_RS extends RS {
	private static final long serialVersionUID = 8946794888494621896L;

	private LtuAlarmHelper helper = null;

	public LTU_RS(MBeanInfo info) {
		super(info);
		helper = new LtuAlarmHelper(this);
	}

	@Override
	public String getUnitId() {
		MOID ltuMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 6);
		String unitId = null;
		if (ltuMoid != null) {
			unitId = (String) getAttribute(ltuMoid, "Moc") + " " + (String) getAttribute(ltuMoid, "Moi");
		}
		return unitId;
	}

	public AxxEnum getRSPMViewStat() {
		boolean isPMViewEnabled = getPMViewEnableVal("RSPMView");
		// Returns 1 when the RSPMView flag is enabled, otherwise 2.
		return new AxxEnum(isPMViewEnabled ? 1 : 2, "PM_VIEW");
	}

	public AxxEnum getLOS() {
		return getLosStatus("LOS");
	}

	private AxxEnum getLosStatus(String attrName) {
		final HashMap<String, Integer> bitIndexMapper = new HashMap<String, Integer>();
		// LOS sits at bit offset 0. A name missing from this map makes intValue() throw; that is
		// logged, and the default is returned.
		bitIndexMapper.put("LOS", new Integer(0));
		// Default severity 6 is returned when the bits are absent or reading them fails.
		AxxEnum status = new AxxEnum(6, "MLCRAFT_SEVERITY");
		String spiAlarmAttrName = "SpiOpticalAlarmStatus";
		if (isSFPe()) {
			spiAlarmAttrName = "SpiElectricalAlarmStatus";
		}
		try {
			ByteArray alarmBits = (ByteArray) resource.getAttribute(moid, spiAlarmAttrName);
			if (alarmBits != null) {
				status = BitsWrap.getOffsetMlCraftSeverityFromBits(alarmBits, bitIndexMapper.get(attrName).intValue());
			}
		} catch (AttributeOperationException e) {
			Logger.getLogger().warn(e);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

		return status;
	}
	
	private boolean isSFPe() {
		// Uses the depth-free parent lookup. Any non-null result counts as an SFPe parent.
		MOID sfpMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.SFPe");
		if(sfpMoid != null) {
			return true;
		} else {
			return false;
		}
	}
}
