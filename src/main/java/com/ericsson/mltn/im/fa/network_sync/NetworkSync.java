/*
 * Exposes network synchronisation settings as a managed bean. It builds the switch-mode choices
 * from the rows of the sync source table, turns a switch mode of 0 into a special clear value
 * before writing it, and replaces a null SyncVariant with 0. Sync format and squelch are read and
 * written over SNMP on one sync-input instance. That instance comes from the interface cache or
 * from a fixed constant, depending on the NPU type and release. The four
 * *Supported/ActiveSyncSource getters return fixed strings.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class NetworkSync extends MrBean implements IMC {
	private static final long serialVersionUID = 6218958665235784559L;
	/**
	 * Written instead of 0 by setSyncSwitchMode.
	 */
	private static final int SYNC_SWITCH_MODE_CLEAR = 101;
	/**
	 * Put in front of each source interface label offered as a switch mode; for example, label
	 * "E1" becomes "Forced To E1".
	 */
	public final static String SWITCH_MODE_PREFIX = "Forced To ";

	/**
	 * These are initialised to "1", and nothing in this class changes them.
	 */
	private String NetworkSyncSupported = "1";
	private String FirstX1Port2MHzSyncSupported = "1";
	private String MultipleX1Port2MHzSyncSupported = "1";
	private String ActiveSyncSource = "1";
	/**
	 * The instance suffix used in sync-input OIDs when isFetchSyncInputInstanceLikeNPU1D is false.
	 */
	private final static String CNX10_SYNC_INPUT_INSTANCE = "2147467520";
	/**
	 * getSyncInputInstance searches these interface MOCs in order, first SYNC and then Sync Input.
	 */
	private final static String SYNC_INPUT_MOC = "SYNC";
	private final static String SYNC_INPUT_MOC_R1 = "Sync Input";

	public NetworkSync(final MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the device's current switch mode, with its SYNC_SWITCH_MODE choices extended by one
	 * entry for each usable row of the sync source table.
	 */
	public AxxEnum getSyncSwitchMode() {
		final Integer syncSwitchModeValue = (Integer) this.resource
				.getAttribute(moid, "SyncSwitchMode");

		final AxxEnum switchMode = new AxxEnum(syncSwitchModeValue,
				"SYNC_SWITCH_MODE");
		// The constraint is cloned so that addValue below does not alter the constraint obtained
		// from switchMode.
		final AxxEnumConstraint constraint = (AxxEnumConstraint) switchMode
				.getConstraint().clone();

		final TableRef syncSourceTableRef = (TableRef) this
				.getAttribute("SyncSourceTable");
		AxxMBTableMBean table = null;
		try {
			table = (AxxMBTableMBean) MBeanProxy.createInstance(syncSourceTableRef
					.getMoid(), this.context.getManagementServer());
		} catch (final ClassNotFoundException e) {
			Logger.getLogger().error(e);
		}
		final String[] cols = new String[] { "Interface", "Status", "Index" };
		if (null != table) {
			final AxxIterator<?> iter = table.getRowIterator(cols);
			while (iter.hasNext()) {
				final Object[] o = iter.next_n(1);
				if (o.length > 0) {
					final MoAttributeList attributelist = (MoAttributeList) o[0];
					final AxxEnum syncSourceInterface = (AxxEnum) attributelist
							.getAttribute("Interface").getValue();
					// Rows whose Interface value is 0 add no choice.
					if (syncSourceInterface.value() != 0) {
						final int index = attributelist.getAttribute("Index")
								.getIntValue();
						final AxxEnum syncSourceStatus = (AxxEnum) attributelist
								.getAttribute("Status").getValue();
						// skip sources with status 3 unless currently selected
						if (syncSwitchModeValue != index
								&& syncSourceStatus.value() == 3) {
							continue;
						}
						final String switchModeLabel = SWITCH_MODE_PREFIX
								+ syncSourceInterface.getLabel();
						// The row's Index becomes the enum value offered for that source.
						constraint.addValue(index, switchModeLabel, null);
					}
				}
			}
		}
		return new AxxEnum(syncSwitchModeValue, constraint);
	}

	public void setSyncSwitchMode(final AxxEnum syncSwitchMode) {
		int syncSwitchModeValue = syncSwitchMode.value();
		// 0 is sent as SYNC_SWITCH_MODE_CLEAR; every other value is written unchanged.
		if (syncSwitchModeValue == 0) {
			syncSwitchModeValue = SYNC_SWITCH_MODE_CLEAR;
		}
		this.resource.setAttribute(moid, "SyncSwitchMode", syncSwitchModeValue);
	}

	@Override
	public AttributeList getAttributes(final String[] attributes) {
		final AttributeList attrList = super.getAttributes(attributes);
		final Attribute syncVariant = attrList.getAttribute("SyncVariant");
		if ((syncVariant != null) && (syncVariant.getValue() == null)) {
			attrList.remove(syncVariant);
			attrList.add(new Attribute("SyncVariant", 0));
		}
		return attrList;
	}

	/**
	 * Nothing is read from the device. The result is always value 2, with values 3, 4 and 5
	 * removed from the SYNC_MODE choices; the 1 passed in only supplies the constraint.
	 */
	public AxxEnum getSyncMode() {
		final AxxEnum syncMode = new AxxEnum(1, "SYNC_MODE");
		final AxxEnumConstraint newValue = (AxxEnumConstraint) syncMode
				.getConstraint().clone();
		newValue.removeValue(3);
		newValue.removeValue(4);
		newValue.removeValue(5);
		return new AxxEnum(2, newValue);
	}

	/**
	 * Returns the index of the first cached interface of MOC SYNC, or else of Sync Input, as a
	 * string. If neither exists, it logs an error and returns null.
	 */
	private String getSyncInputInstance() {
		String inputInstance = null;
		List<MLNE_IfInfo> ifInfos = MLNE_EntityCache.instance(moid.getResourceId()).getIfInfos(SYNC_INPUT_MOC, ".*");
		if (ifInfos.size() > 0) {
			MLNE_IfInfo firstIf = ifInfos.get(0);
			return firstIf.getIdx() + "";
		} else {
			ifInfos = MLNE_EntityCache.instance(moid.getResourceId()).getIfInfos(SYNC_INPUT_MOC_R1, ".*");
			if (ifInfos.size() > 0) {
				MLNE_IfInfo firstIf = ifInfos.get(0);
				return firstIf.getIdx() + "";
			}
		}
		log.error("Can't find SyncInput Instance.");
		return inputInstance;
	}

	public AxxEnum getSyncFormat() {
		final SnmpAdapter adapter = ((SnmpResource) this.resource).getAdapter();
		String inputInstance = "";
		if (isFetchSyncInputInstanceLikeNPU1D()) {
			inputInstance = getSyncInputInstance();
		} else {
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		final String oid = "xfDsx1SyncClockEnable." + inputInstance;
		// When the read returns null, value 999 of NA_ENUM is returned instead of a SYNC_FORMAT
		// value.
		final Object obj = adapter.getAttribute(oid, null);
		if (null != obj) {
			final Integer val = (Integer) obj;
			return new AxxEnum(val, "SYNC_FORMAT");
		} else {
			return new AxxEnum(999, "NA_ENUM");
		}
	}

	/**
	 * True for NPU type values 87, 97, 107 or 110, or for an NE where MMUUtil.isCNX10Release2
	 * holds and none of isCN810, isCN710 or isCN810_R2 holds.
	 */
	private boolean isFetchSyncInputInstanceLikeNPU1D() {
		MOID neMoid = MMUUtil.getNE(this.moid);
		AxxEnum npuType = Util.getNpuType();
		return (npuType.value() == 87)
				|| (npuType.value() == 97)
				|| (npuType.value() == 107)
				|| (npuType.value() == 110)
				|| (MMUUtil.isCNX10Release2(neMoid) && !MMUUtil.isCN810(neMoid) && !MMUUtil.isCN710(neMoid) && !MMUUtil.isCN810_R2(neMoid));
	}

	public void setSyncFormat(final AxxEnum newValue) {
		final SnmpAdapter adapter = ((SnmpResource) this.resource).getAdapter();
		String inputInstance = "";
		if (isFetchSyncInputInstanceLikeNPU1D()) {
			inputInstance = getSyncInputInstance();
		} else {
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		final String oid = "xfDsx1SyncClockEnable." + inputInstance;
		// Writes the raw enum value to the same OID that getSyncFormat reads.
		adapter.setAttribute(oid, newValue.getValue(), null);
	}

	public AxxEnum getSyncSquelchControl() {
		final SnmpAdapter adapter = ((SnmpResource) this.resource).getAdapter();
		String inputInstance = "";
		if (isFetchSyncInputInstanceLikeNPU1D()) {
			inputInstance = getSyncInputInstance();
		} else {
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		// Squelch uses the same instance choice as sync format, but reads xfIfXSquelch and returns
		// an ENABLE_STATUS enum.
		final String oid = "xfIfXSquelch." + inputInstance;
		final Object obj = adapter.getAttribute(oid, null);
		if (null != obj) {
			final Integer val = (Integer) obj;
			return new AxxEnum(val, "ENABLE_STATUS");
		} else {
			return new AxxEnum(999, "NA_ENUM");
		}
	}

	public void setSyncSquelchControl(final AxxEnum newValue) {
		final SnmpAdapter adapter = ((SnmpResource) this.resource).getAdapter();
		String inputInstance = "";
		if (isFetchSyncInputInstanceLikeNPU1D()) {
			inputInstance = getSyncInputInstance();
		} else {
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		final String oid = "xfIfXSquelch." + inputInstance;
		// Writes to the same OID that getSyncSquelchControl reads.
		adapter.setAttribute(oid, newValue.getValue(), null);
	}

	public String getNetworkSyncSupported() {
		return NetworkSyncSupported;
	}

	public String getFirstX1Port2MHzSyncSupported() {
		return FirstX1Port2MHzSyncSupported;
	}

	public String getMultipleX1Port2MHzSyncSupported() {
		return MultipleX1Port2MHzSyncSupported;
	}

	public String getActiveSyncSource() {
		return ActiveSyncSource;
	}

}
