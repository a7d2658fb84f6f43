/*
 * Models the far-end terminal of a radio link and decides whether the far end is in contact. It
 * checks the OperStatus of the far-end RAU children against the protection mode, then requires at
 * least one near-end transmitter to be switched on. When the TermId or the contact result changes,
 * it sends a Name attribute-change notification for the parent hop. A contact change also re-reads
 * FarEndInContact on the hop's far-end control loop. The three fields hold the last values seen,
 * so these side effects fire only when a value actually changes.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Objects;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class Radio_Link_Terminal_Far_End extends Radio_Link_Terminal {
	private static final long serialVersionUID = 4604763502558483019L;

	/**
	 * Last TermId returned by getTermId; any read that differs from it triggers a hop-name
	 * notification.
	 */
	private String lastTermId = "";
	/**
	 * Starts true, so a first result of true causes nothing, while a first result of false counts
	 * as a change.
	 */
	private boolean lastInContactValue = true;
	/**
	 * Null means the loop rule has never fired, so the first call to triggerRLLoopRule always
	 * fires it.
	 */
	private Boolean lastInContactValueForLoop = null;

	public Radio_Link_Terminal_Far_End(MBeanInfo info) {
		super(info);
	}

	/**
	 * Reads the parent hop's current Name and sends that same value back as an
	 * attribute-value-change, so the notification is what is new, not the value.
	 */
	private void updateMgmtTreeHopName() {
		MOID hopMoid = RelationSearchUtil.getParent(moid,
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		String name = (String) getAttribute(hopMoid, "Name");
		AttributeList al = new AttributeList();
		al.add(new Attribute("Name", name));
		sendAVC(hopMoid, al);
	}

	/**
	 * @return the termId
	 */
	public String getTermId() {
		// Reads straight from the resource on every call; the cached lastTermId only decides
		// whether to notify.
		String termId = (String) context.getResource().getAttribute(moid, "TermId");
		if (!Objects.equals(lastTermId, termId)) {
			lastTermId = termId;
			updateMgmtTreeHopName();
		}
		return termId;
	}

	/**
	 * Protection 2 must have exactly one far-end RAU, with OperStatus 1; any other mode must have
	 * exactly two, and either one being 1 is enough. For example, mode 0 with statuses 2 and 1
	 * gives true. A RAU count that does not match gives false, clears this object's loader cache
	 * and returns before the near-end check.
	 */
	public Boolean getInContact() {
		MOID rauMoid = null;
		MOID rauMoid2 = null;
		String[] toClass = { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Far_End" };
		boolean retVal = false;
		try {
			Integer protMode = (Integer) context.getResource().getAttribute(moid, "Protection");
			MOIDList result = this.searchChildren(moid, toClass, 5);
			if ((protMode.intValue() == 2) && (result.size() == 1)) {
				rauMoid = result.get(0);
				AxxEnum ae = (AxxEnum) this.context.getManagementServer().getAttribute(rauMoid, "OperStatus");
				if (ae.value() == 1) {
					retVal = true;
				}
			} else if ((protMode.intValue() != 2) && (result.size() == 2)) {
				rauMoid = result.get(0);
				rauMoid2 = result.get(1);
				AxxEnum ae1 = (AxxEnum) this.context.getManagementServer().getAttribute(rauMoid, "OperStatus");
				AxxEnum ae2 = (AxxEnum) this.context.getManagementServer().getAttribute(rauMoid2, "OperStatus");
				if ((ae1.value() == 1) || (ae2.value() == 1)) {
					retVal = true;
				}
			} else {
				retVal = false;
				MLNE_Loader.clearCacheByMoid(moid);
				handleMgmtTreeRefresh(retVal);
				triggerRLLoopRule(retVal);
				return retVal;
			}
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		}
		// A reachable far end still counts as out of contact unless an RF under some near-end RAU
		// has TxAdminStatus 3. If the hop has no near-end terminal, the true result stands.
		if (retVal) {
			boolean nearEndTransmittersOn = false;
			MOIDList list = searchParent(
					new String[] { "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop" }, 1);
			MOID hop = list.get(0);

			list = searchChildren(hop,
					new String[] { "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End" },
					1);

			if (list.size() > 0) {
				MOID nerEndTerm = list.get(0);

				MOIDList rauList = searchChildren(nerEndTerm,
						new String[] { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 3);

				for (int i = 0; i < rauList.size(); i++) {
					MOID rau = rauList.get(i);
					list = searchChildren(rau, new String[] { "com.ericsson.mlne.im.app.rl.common.interfaces.RF" }, 2);
					MOID rf = list.get(0);
					AxxEnum txAdminStatus = (AxxEnum) getAttribute(rf, "TxAdminStatus");
					if (txAdminStatus.value() == 3)
						nearEndTransmittersOn = true;
				}

				if (!nearEndTransmittersOn)
					retVal = false;
			}
		}
		handleMgmtTreeRefresh(retVal);
		triggerRLLoopRule(retVal);
		return new Boolean(retVal);
	}

	/**
	 * Acts only on a change. Going from false to true clears the SNMP caches and this object's
	 * loader cache. Every change stores the new value and re-sends the hop name.
	 */
	public void handleMgmtTreeRefresh(boolean inContact) {
		if (inContact != lastInContactValue) {
			if (lastInContactValue == false && inContact == true) {
				CacheManagerHandler.clearCaches();
				MLNE_Loader.clearCacheByMoid(moid);
			}
			lastInContactValue = inContact;
			updateMgmtTreeHopName();
		}
	}

	/**
	 * The returned FarEndInContact value is discarded, so the call matters only for what the read
	 * itself does on the loop object.
	 */
	private void triggerRLLoopRule(boolean inContact) {
		if ((lastInContactValueForLoop == null) || (inContact != lastInContactValueForLoop.booleanValue())) {
			lastInContactValueForLoop = inContact;
			MOID hopMoid = RelationSearchUtil.getParent(moid,
					"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
			MOID feLoopMoid = ((AttRef) getAttribute(hopMoid, "FeControlLoop")).getMoid();
			getAttributes(feLoopMoid, new String[] { "FarEndInContact" });
		}
	}

	public String getLanIP() {

		// Builds the attribute name from the text after the last ':' of the object id; an id
		// ending ":3" gives "xfTermIpAddress.3".
		String str = "xfTermIpAddress."
				+ super.moid.getObjectId().toString()
						.substring(super.moid.getObjectId().toString().lastIndexOf(":") + 1);
		return (String) ((SnmpResource) this.resource).getAdapter().getAttribute(str, Boolean.valueOf(true));

	}

}
