/*
 * Represents an RL-IME interface and provides the link-details attribute group, built from the
 * PacketLink objects found below this object. getNotificationsSummary merges the Notifications
 * attribute with the alarm-enable flags into one summary enum. It refreshes rlImeVariant and
 * protectAlarmCapability first, because the later steps depend on both. From variant 4 it also
 * uses the cached tafGroup map, which links group indexes to RL-IME indexes, to find and check
 * this interface's resource group. getSpeed reports speed in megabits, falling back to HighSpeed
 * when Speed holds a marker value.
 */
package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlcraft.fa.ethernet_im.status.RLImeLinkStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.interfaces.Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * The RLIme class represents a RL IME interface.
 */
public class RLIme extends Interface implements IAttributeGroupProvider
{
	/**
	 * The only group name for which getFieldInfo and getTitle return data; for any other name both
	 * return null.
	 */
	private static final String IM_LINK_DETAILS_GROUP = "RLIME_LINK_DETAILS_GROUP";
	private static final String RLIME_STATUS_AND_CONFIG = "RLImeStatusAndConfig";
	 private static final String STR_UNABLE_TO_GET_RLIME_VARIANT = "Unable to get RL-IME variant";

	protected static Logger log = Logger.getLogger();

	// RL IME and Taf Group relationship: group index -> RL-IME indexes
	private Map<String, ArrayList<String>> tafGroup = new HashMap<String, ArrayList<String>>();
	private ManagementServer server;
	// Lowest variant for which the Taf Group relationship is used
	private static final int RL_IME_VARIANT_4 = 4;
	/**
	 * Refreshed on each summary request; stays 0 when the Variant read gives null or fails, which
	 * the summary treats as undefined.
	 */
	private Integer rlImeVariant = 0;

	private static final long serialVersionUID = -4127365863074363238L;
	private IAttributeGroupHelper imLinkStatusGroup;
	/**
	 * True only when the node reports LL unable-to-protect capability; it decides whether that
	 * alarm's enable flag takes part in the summary.
	 */
	private boolean protectAlarmCapability = false;

	/**
	 * When Speed equals this value, getSpeed reads HighSpeed and scales it by 1,000,000 instead.
	 */
	private static final long NOT_USED_VALUE = 0xFFFFFFFFL;

	/* Constructors -----------------------------------------------------------*/

	public RLIme(MBeanInfo info)
	{
		super(info);
	}

	public List<FieldInfo> getFieldInfo(String name)
    {
		// The group is rebuilt on every call, so the returned field info reflects the packet links
		// found at that moment.
		initStatusGroup(name);
		if(name.equals(IM_LINK_DETAILS_GROUP))
		{
			return imLinkStatusGroup.getFieldInfo();
		}
		return null;
    }

	public String getTitle(String name)
    {
		initStatusGroup(name);
		if(name.equals(IM_LINK_DETAILS_GROUP))
		{
			return imLinkStatusGroup.getTitle();
		}
		return null;
    }

	/**
	 * Synchronized so that concurrent getFieldInfo and getTitle calls do not interleave while
	 * replacing imLinkStatusGroup; for other names the field is left as it was.
	 */
	private synchronized void initStatusGroup(String name)
	{
		MOIDList m = null;
		if(name.equals(IM_LINK_DETAILS_GROUP))
		{
			m = getPacketLinks();

			imLinkStatusGroup = new RLImeLinkStatusGroup(name,moid,m,getContext());
		}
	}

	public Boolean getConfigSupported() {
		// Configuration is reported as unsupported only when the NPU type value is 90.
		if (Util.getNpuType().value() == 90)
            return false;
        else
            return true;
    }

	public MOID getProvider()
	{
		return moid;
	}

	private MOIDList getPacketLinks()
	{
		int searchDepth = 3;

		MOIDList ret=null;

		final String toClasses[] =new String[]{"com.ericsson.mlne.im.fa.ethernet_im.PacketLink"};

		// Looks up PacketLink objects below this interface, at most 3 relation levels deep.
		ret = RelationSearchUtil.getChildren(moid, toClasses, searchDepth);
		return ret;
	}

	/**
	 * Results: 99 when the variant is below 2, Notifications is not an enum, or its value is
	 * neither 1 nor 2; 1 when Notifications is 2; for value 1, 0 when every checked alarm is
	 * enabled and 2 when any is disabled. For example, Notifications 1 with NoTrafficAlarmEnable 2
	 * gives 2.
	 */
	public AxxEnum getNotificationsSummary()
	{
		initRLImeVariant();
		initProtectAlarmCapability();
		int undefinedStatus = 99;
		if (rlImeVariant < 2) {
			return new AxxEnum(undefinedStatus, "NOTIF_SUMMARY");
		}

		// Must run after initRLImeVariant, because it fills the group map only when the variant
		// just read is 4 or more.
		initialTafGroup();
		// this function returns the AxxEnum value for the summary field
		Object o = getAttribute("Notifications");

		AxxEnum notif = null;
		if(o instanceof AxxEnum)
		{
			notif = (AxxEnum)o;
			// Flags are ORed, so one disabled alarm is enough; an enable attribute that is not an
			// enum is skipped rather than counted as disabled.
			boolean isAlarmDisabled = false;
			Object oDegradedService = getAttribute(RLIME_STATUS_AND_CONFIG+".DegradedServiceAlarmEnable");
			if (oDegradedService instanceof AxxEnum) {
				AxxEnum degradedService = (AxxEnum) oDegradedService;
				isAlarmDisabled |= degradedService.value() != 1;
			}
			Object oNoTraffic = getAttribute(RLIME_STATUS_AND_CONFIG+".NoTrafficAlarmEnable");
			if (oNoTraffic instanceof AxxEnum) {
				AxxEnum noTraffic = (AxxEnum) oNoTraffic;
				isAlarmDisabled |= noTraffic.value() != 1;
			}
			Object oReassembly = getAttribute(RLIME_STATUS_AND_CONFIG+".ReassemblyFailureAlarmEnable");
			if (oReassembly instanceof AxxEnum) {
				AxxEnum reassembly = (AxxEnum) oReassembly;
				isAlarmDisabled |= reassembly.value() != 1;
			}
			if (rlImeVariant >= RL_IME_VARIANT_4) {
				Object ooversubscription = getAttribute(RLIME_STATUS_AND_CONFIG+".OversubscriptionAlarmEnable");
				if (ooversubscription instanceof AxxEnum) {
					AxxEnum oversubscription = (AxxEnum) ooversubscription;
					isAlarmDisabled |= oversubscription.value() != 1;
				}

				// only when the NE supports the LL unable to protect alarm
				if (protectAlarmCapability) {
					Object ollunabletoprotect = getAttribute(RLIME_STATUS_AND_CONFIG+".LLUnableToProtectAlarmEnable");
					if (ollunabletoprotect instanceof AxxEnum) {
						AxxEnum llunabletoprotect = (AxxEnum) ollunabletoprotect;
						isAlarmDisabled |= llunabletoprotect.value() != 1;
					}
				}

				String currentRlImeIndex = moid.getObjectId().getId();
				// Keeps the text after the last ':', so "RL-IME:3" gives "3".
				currentRlImeIndex = currentRlImeIndex.substring(currentRlImeIndex.lastIndexOf(':') + 1);
				String tafGroupIndex = queryTafGroupIndex(currentRlImeIndex);
				MOID moids = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIMEResourceGroupStatusAndConfig",
            			"RLIMEResourceGroupStatusAndConfig.RL-IME:"+tafGroupIndex, moid.getResourceId());
				// Unlike the checks above, a missing value counts here as disabled, because
				// getEnableAttribute returns false for null.
				boolean resOversubscriptionInitialValue = getEnableAttribute(moids, "ResourceOversubscriptionAlarmEnable");
				isAlarmDisabled |= !resOversubscriptionInitialValue;
			}
			if(notif.value()==1)
			{
				return new AxxEnum(isAlarmDisabled?2:0, "NOTIF_SUMMARY");
			}
			else if(notif.value()==2)
			{
				return new AxxEnum(1, "NOTIF_SUMMARY");
			}
			Logger.getLogger().debug("Undefined value");
			return new AxxEnum(undefinedStatus, "NOTIF_SUMMARY");
		}
		// return 'undefined status'
		return new AxxEnum(undefinedStatus,"NOTIF_SUMMARY");
	}

	public Object getSpeed()
	{
		Object tmpSpeed = resource.getAttribute(moid,"Speed");
		long speed = 0;
		if(tmpSpeed instanceof Long)
		{
			speed = ((Long)tmpSpeed).longValue();
		}

		// If HighSpeed is 0 or not a Long, speed keeps the marker value and that is what gets
		// converted.
		if (speed == NOT_USED_VALUE)
		{
			Object newSpeed = resource.getAttribute(moid,"HighSpeed");
			if(newSpeed instanceof Long && ((Long)newSpeed).longValue() != 0)
			{
				speed = ((Long)newSpeed).longValue() * 1000000L;
			}
		}
		// Converted from bits to megabits with 2 as the rounding argument: HighSpeed 10000 gives
		// 10,000,000,000 bits, which is 10000 Mbit.
		float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
	}

	private boolean getEnableAttribute(MOID moid,String attributeName)
	{
		boolean enabled = false;
		AxxEnum attribute = (AxxEnum) getAttribute(moid, attributeName);
		if (attribute != null && attribute.value() == 1) {
			enabled = true;
		}
		return enabled;
	}

	/**
	 * Returns the key of the first group in HashMap iteration order whose list holds the index;
	 * that order is not defined, so if an index is listed in several groups, which one is returned
	 * is not fixed.
	 */
	private String queryTafGroupIndex(String rlImeIndex) {
		String tafGroupIndex = "";
		Iterator<Map.Entry<String, ArrayList<String>>> iterator = tafGroup.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = iterator.next();
			ArrayList<String> value = entry.getValue();
			// If no entry contains the index, an empty string is returned.
			if (value.contains(rlImeIndex)) {
				tafGroupIndex = entry.getKey();
				break;
			}
		}
		return tafGroupIndex;
	}

	private void initialTafGroup() {
		server = MgtUtil.getInstance().getMgtService();
		// The map is filled only while empty, so it is read once per bean and then reused; if the
		// read fails or no rows come back, it stays empty and is tried again on the next summary
		// request.
		if (rlImeVariant >= RL_IME_VARIANT_4 && tafGroup.isEmpty()) {
			AxxMBTableMBean tafGroupTable = null;
			String[] fields = new String[] { "GroupIndex", "RLImeIndex" };
			try {
				Object o = server.getAttribute(moid, "ResourceGroupMemberTable");
				if (o instanceof TableRef) {
					TableRef tr = (TableRef) o;
					tafGroupTable = (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
				}
				AxxIterator<?> it = tafGroupTable.getRowIterator(fields);
				while (it.hasNext()) {
					MoAttributeList list = (MoAttributeList) it.next();
					String groupIndex = list.getAttribute("GroupIndex").getValue().toString();
					String rlImeIndex = list.getAttribute("RLImeIndex").getValue().toString();
					if (null != groupIndex && null != rlImeIndex) {
						// Rows are grouped by GroupIndex: rows (1,"1"), (1,"2") and (2,"3") give
						// {1=[1,2], 2=[3]}.
						if (tafGroup.containsKey(groupIndex)) {
							tafGroup.get(groupIndex).add(rlImeIndex);
						}else{
							ArrayList<String> rlImeList = new ArrayList<String>();
							if (!rlImeList.contains(rlImeIndex)) {
								rlImeList.add(rlImeIndex);
								tafGroup.put(groupIndex, rlImeList);
							}
						}
					}
				}
			} catch (OperationException e) {
				log.error(e.getMessage(), e);
			} catch (MBeanException e) {
				log.error(e.getMessage(), e);
			} catch (ClassNotFoundException e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	private void initRLImeVariant() {
		server = MgtUtil.getInstance().getMgtService();
		// With no moid, the variant from the previous call is kept.
		if (moid != null) {
			try {
				rlImeVariant = (Integer) server.getAttribute(moid, "Variant");
				if (rlImeVariant == null) {
					rlImeVariant = 0;
				}
			} catch (MBeanException e) {
				log.error(STR_UNABLE_TO_GET_RLIME_VARIANT, e);
				rlImeVariant = 0;
			} catch (OperationException e) {
				log.error(STR_UNABLE_TO_GET_RLIME_VARIANT, e);
				rlImeVariant = 0;
			}
		}
	}

	private void initProtectAlarmCapability() {
		server = MgtUtil.getInstance().getMgtService();
		// With no moid, the capability from the previous call is kept.
		if (moid != null) {
			try {
				// A null value counts as false. On logged errors the capability becomes
				// false.
				protectAlarmCapability = Boolean.TRUE.equals(server.getAttribute(moid, "LLUnableToProtectAlarmCapability"));
			} catch (MBeanException e) {
				log.error("Unable to get LL Unable to Protect Capability", e);
				protectAlarmCapability = false;
			} catch (OperationException e) {
				log.error("Unable to get LL Unable to Protect Capability", e);
				protectAlarmCapability = false;
			}
		}
	}
}
