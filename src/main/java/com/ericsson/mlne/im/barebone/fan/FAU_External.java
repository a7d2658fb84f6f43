/*
 * Base for external fan unit MBeans: subclasses supply only getType, and this class supplies the
 * shared identity, launch URL and alarm readings. The MOC/MOI text comes from the entity cache
 * when it knows the unit, otherwise from the unit's own attributes. The three equipment-status
 * getters share one cached MOID, resolved from the EquipmentStatus attribute by whichever getter
 * runs first, and map each raw severity to the MLCraft scale.
 */
package com.ericsson.mlne.im.barebone.fan;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * FAU External class for MrBean
 */
public abstract class FAU_External extends MrBean {
	private static final long serialVersionUID = 1427383195738958249L;
	/**
	 * MOID of this unit's equipment status object; null until the first equipment-status getter
	 * resolves it, then reused by all three.
	 */
	MOID equipmentStatusMoid;

	/**
	 * Constructor for external fan unit.
	 *
	 * @param info
	 *            of type MBeanInfo
	 */
	public FAU_External(MBeanInfo info) {
		super(info);
		this.equipmentStatusMoid = null;
	}

	/**
	 * Abstract method needs to be implemented by all FAU class.it gives the
	 * type of FAU module
	 *
	 * @return AxxEnum type of the external Fan unit
	 */
	public abstract AxxEnum getType();

	/**
	 * The cast requires the resource to be an SnmpResource, otherwise a ClassCastException is
	 * thrown.
	 */
	public String getEemLaunchBaseURL() {
		return MLTN_EEMLaunchHelper.instance((SnmpResource) this.resource)
				.getURLBase(this.moid);
	}

	public String getMocMoi() {
		String moc = null;
		String moi = null;
		String mocMoi = null;

		// If the cache is absent, or has no MOC for this index, both values are read from the Moc
		// and Moi attributes instead.
		MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(moid
				.getResourceId());
		if (cacheIf != null) {
			MLNE_PhysInfo phy = cacheIf.getPhysInfo(MOIDHelper.Instance().getIdx(
					moid));
			if (phy != null) {
				moc = phy.getMoc();
				moi = phy.getMoi();
			}
			if (moc == null) {
				moc = (String) getAttribute(moid, "Moc");
				moi = (String) getAttribute(moid, "Moi");
			}
		} else {
			moc = (String) getAttribute(moid, "Moc");
			moi = (String) getAttribute(moid, "Moi");
		}

		// String concatenation turns a missing part into the text "null", so two missing values
		// give "null null".
		mocMoi = moc + " " + moi;

		return mocMoi;

	}

	public AxxEnum getInaccessible() {
		AxxEnum result = null;

		// Lazy resolution: only the first call of any equipment-status getter reads
		// EquipmentStatus.
		if (equipmentStatusMoid == null) {
			equipmentStatusMoid = (MOID) validateResponse(resource
					.getAttribute(this.moid, "EquipmentStatus"));
		}

		AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid,
				"Inaccessible");
		// Maps the raw severity to the MLCraft severity scale.
		result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);

		return result;
	}

	public AxxEnum getHardwareError() {
		AxxEnum result = null;

		if (equipmentStatusMoid == null) {
			equipmentStatusMoid = (MOID) validateResponse(resource
					.getAttribute(this.moid, "EquipmentStatus"));
		}

		AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid,
				"HardwareError");
		result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);

		return result;
	}

	public AxxEnum getIncompatibleUnits() {
		AxxEnum result = null;

		if (equipmentStatusMoid == null) {
			equipmentStatusMoid = (MOID) validateResponse(resource
					.getAttribute(this.moid, "EquipmentStatus"));
		}

		AxxEnum xfSeverity = (AxxEnum) getAttribute(equipmentStatusMoid,
				"IncompatibeUnits");
		result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);

		return result;
	}

	/**
	 * Returns alarm severity of the MrBean.
	 *
	 * @param realMoid
	 *            MOID of the alarmsource for generated alarm
	 * @return AxxEnum Severity of the MrBean
	 */
	public AxxEnum getSeverityFromLog(MOID realMoid) {

		int val = (Integer) this.resource.getAttribute(this.moid, "Severity");

		// The raw Severity value is wrapped as a SEVERITY enum without the MLCraft mapping used
		// above.
		return new AxxEnum(val, "SEVERITY");

	}

}
