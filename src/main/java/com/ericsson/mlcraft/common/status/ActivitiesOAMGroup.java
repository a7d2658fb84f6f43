/*
 * Lists the LAN interfaces of a network element that currently have an active Link OAM loopback.
 * The constructor resolves the NE MOID, context and SNMP adapter, then calls fetchLinkOamIfs once;
 * that scan fills linkOamIfs and sets the hasLinkOam and linkOamSupported flags. addFieldInfo
 * later reads only that stored result, so the shown list reflects the state at construction time,
 * not at each call.
 */
package com.ericsson.mlcraft.common.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * Displays a list of interfaces with active OAM Loopback
 */
public class ActivitiesOAMGroup extends AttributeGroupHelper {
	/**
	 * LoopBackStatus value meaning no loopback; any other value counts the interface as looped.
	 */
	private static final int NO_LOOP_BACK = 1;

	private MOID neMoid;
	private MBeanContext context;
	private SnmpAdapter snmpAdapter;

	private boolean hasLinkOam = false;
	/**
	 * Public so callers can tell whether at least one LAN interface reports LinkOamSupported; it
	 * is set during the constructor's scan even when no loopback is active.
	 */
	public boolean linkOamSupported = false;

	private MOIDList linkOamIfs;

	/**
	   * Constructor
	   * 
	   * @param id
	   *            the group id
	   * @param neMoids
	   *            the MOIDs for the NE, the first one is used
	   * @param context
	   *            the MBeanContext
	   */
	public ActivitiesOAMGroup(String id, MOIDList neMoids, MBeanContext context) {
		super(id, null, neMoids, context);
		neMoid = neMoids.get(0);
		this.context = context;
		snmpAdapter = ((SnmpResource) context.getResource()).getAdapter();
		linkOamIfs = fetchLinkOamIfs();
	}

	/**
	 * Add field info to the provided list
	 * 
	 * @param fieldInfo
	 */
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		LabelOptions labelOptions = new LabelOptions(false, 0, 1, null);

		// With no looped interface, only a single message label and its spacer are emitted.
		if (!hasLinkOam) {
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "There are no Link OAM loopbacks set", labelOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			return;
		}

		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Following Link OAM loopbacks are set",
				labelOptions));
		fieldInfo.add(new FieldInfo(FieldInfo.SPACE));

		// An MBeanException on any interface's MocMoi ends the list there; labels already added
		// stay in place.
		try {
			for (MOID moid : linkOamIfs) {
				String mocmoi = (String) context
						.getManagementServer().getAttribute(moid, "MocMoi");
				fieldInfo.add(new FieldInfo(FieldInfo.LABEL, mocmoi, labelOptions));
				fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
			}
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
	}

	/**
	 * Get list of interfaces with active Link OAM Loopback
	 * 
	 * @return the LAN interfaces with an active loopback
	 */
	private MOIDList fetchLinkOamIfs() {		
		MOIDList results = new MOIDList();
		
		MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", 
				neMoid.getResourceId());
		MOIDList lanMoids = context.getManagementServer().queryMBeans(lanSearchMoid);

		try {
			for (MOID lanMoid : lanMoids) {
				// This local shadows the field of the same name, hence the explicit this. on the
				// field below.
				boolean linkOamSupported = (Boolean) context.getManagementServer()
						.getAttribute(lanMoid, "LinkOamSupported");

				if (!linkOamSupported) {
					continue;
				}
				if (!this.linkOamSupported) {
					this.linkOamSupported = true;
				}
				// The LinkOam MBean is found by reusing the LAN interface's index part, e.g. an
				// index of 3 gives LinkOam:3 under the same NE resource; only the first match is
				// read.
				MOID linkOamSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LinkOam", "LinkOam:"
						+ MOIDUtil.getIndexPart(lanMoid), neMoid.getResourceId());
				MOIDList linkOamMoids = context.getManagementServer().queryMBeans(linkOamSearchMoid);

				AxxEnum loopBackStatus = (AxxEnum) context
						.getManagementServer().getAttribute(linkOamMoids.get(0), "LoopBackStatus");
				if ((Integer) loopBackStatus.getValue() != NO_LOOP_BACK) {
					if (!hasLinkOam) {
						hasLinkOam = true;
					}
					results.add(lanMoid);
				}
			}
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		return results;
	}
}
