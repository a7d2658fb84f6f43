/*
 * Gives migration controllers access to one node's configuration-conversion managed object and its
 * SNMP slot data. The node is read from the environment's "EQUIPMENT.MOID" entry on every call,
 * and the conversion MOID is cached per node. The conversion runs in order: convertConfig writes
 * SlotNumber and then Command 1, getMigrationStatus is polled while it runs, and activateConfig
 * later sends Command 2. Subclasses supply getCardSetups. The getAttribute and setAttribute
 * helpers log failures instead of throwing.
 */
package com.ericsson.client.appl.easymigration.service;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.easymigration.model.MigrationStatus;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;

/**
 * Base class for controllers that convert the configuration of a card
 * into the configuration of another card type.
 */
public abstract class AbstractConfigConvertController implements IConfigConvertController {
	protected static Logger log = Logger.getLogger();
	protected static TranslationManager tm = TranslationManager.getInstance();

	protected MOID cc; //Cached convert moid, rebuilt when the node changes
	
	protected MOID getConvertMoid() {
		// Comparing resource ids makes the cache follow a node change: with cc built for node A
		// while the environment now holds node B, a new MOID for B replaces it.
		if (cc == null || !cc.getResourceId().equals(getNeMoid().getResourceId())) {
			cc = new MOID("com.ericsson.mltn.im.ConfigConvert", "cc", getNeMoid().getResourceId());
		}
		return cc;
	}
	
	protected MOID getNeMoid() {
		// The cast fails with a ClassCastException if the environment entry is not a MOID.
		return (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
	}
	
	protected SnmpResource getSnmpResource() {
		ServiceLocator locator = ServiceLocator.getInstance();
		MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
		ManagedResource res = cont.getMResource(getNeMoid().getResourceId());
		// Any resource that is not an SnmpResource, including no resource at all, gives null.
		return (res instanceof SnmpResource ? (SnmpResource) res : null);
	}
	
	@SuppressWarnings("unchecked")
	protected <T> T getAttribute(MOID moid, String attribute) {
		try {
			Object value = MgtUtil.getInstance().getAttribute(moid, attribute);
			// The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
			return (T) value;
		} catch (Exception e) {
			Logger.getLogger().error("Failed loading attribute", e);
		}
		// A failed read also returns null, so callers cannot tell it apart from an attribute that
		// holds null.
		return null;
	}
	
	protected void setAttribute(MOID moid, String attribute, Object value) {
		try {
			MgtUtil.getInstance().setAttribute(moid, attribute, value);
		} catch (Exception e) {
			// The failure is only logged, and the caller carries on as if the write succeeded.
			Logger.getLogger().error("Failed setting attribute", e);
		}
	}
	
	@Override
	public AxxEnum getSlotState(int slot) {
		// The SNMP attribute name is "xfContainerStatus." followed by the slot's SNMP index, not
		// the slot number itself.
		Object statusValue = getSnmpResource().getAdapter().getAttribute("xfContainerStatus."+StaticSnmpIdxHelper.instance().getSlotIdx(slot), null);
		AxxEnum state = new AxxEnum("SLOT_STATUS");
		// When the adapter returns null, the state falls back to the value 3.
		state.setValue(statusValue != null ? (Integer) statusValue : 3);
		return state;
	}
	
	@Override
	public MOID getCardInSlot(int slot) {
		MOID slotSearch = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:"+StaticSnmpIdxHelper.instance().getSlotIdx(slot), getNeMoid().getResourceId());
		
		MgtUtil mgtUtil = MgtUtil.getInstance();
		ManagementServer ms = mgtUtil.getMgtService();
		MOIDList result = ms.queryMBeans(slotSearch);
		// Only the first Slot that matches the query is used.
		MOID slotMoid = result.get(0);
		MOIDList child = RelationSearchUtil.getChildren(slotMoid);
		// A slot with no child unit yields null; otherwise the first child is returned.
		return (child.size() < 1 ? null : child.get(0));
	}
	
	@Override
	public void convertConfig(CardSetup setup) {
		// The slot number must be written before the command, since command 1 starts the
		// conversion for the slot set at that moment. A failed write throws, and no command is sent.
		try {
			MgtUtil.getInstance().setAttribute(getConvertMoid(), "SlotNumber", setup.getCard().getSlotNo());
		} catch (Exception e) {
			Logger.getLogger().error("Failed setting attribute", e);
			throw new IllegalStateException("Failed setting the slot number", e);
		}
		// The command goes through the logging helper, so a failed command write does not throw.
		setAttribute(getConvertMoid(), "Command", 1);
	}
	
	@Override
	public boolean isNodeConnected() {
		return getSnmpResource().isConnected();
	}
	
	@Override
	/**
	 * Activates the generated configuration, which makes the node restart.
	 */
	public void activateConfig() {
		setAttribute(getConvertMoid(), "Command", 2);
	}
	
	@Override
	public MigrationStatus getMigrationStatus() {
		// Status comes through getAttribute, so it is null if the read fails.
		AxxEnum statusEnum = getAttribute(getConvertMoid(), "Status");
		MigrationStatus.Status s;
		// Values other than 2, 3 and 4, for example 0 or 1, map to UNDEFINED.
		switch (statusEnum.value()) {
			case 2: s = MigrationStatus.Status.RUNNING; break;
			case 3: s = MigrationStatus.Status.FINISHED; break;
			case 4: s = MigrationStatus.Status.FAILED; break;
			default: s = MigrationStatus.Status.UNDEFINED; break;
		}
		// The text is read separately from the status and may be null after a failed read.
		String statusText = getAttribute(getConvertMoid(), "StatusText");
		return new MigrationStatus(s, statusText);
	}
	
	
}
