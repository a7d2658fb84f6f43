/*
 * Abstract base for plug-in unit managed objects that serves status attribute groups and severity
 * summaries for the unit and its child objects. getFieldInfo and getTitle each first call
 * initStatusGroup, which builds the helper for the requested group id, mostly from child MOIDs
 * found by RelationSearchUtil, and then read from that helper, so the four helper fields are
 * shared state filled by id. The child alarm summaries read each child's severity attribute and
 * fold the values with Math.min, while getSummaryAlarm folds the unit's own values with Math.max.
 * getEtuProfile turns raw resource attributes into an AxxEnum whose allowed choices follow
 * capability bits, and the free-capacity getters look this module up in maps kept by
 * EthResModulesFactory.
 */
package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.SfpStatusGroup;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.fa.ethernet.status.EtuConnectionsGroup;
import com.ericsson.mlcraft.fa.ethernet.status.LanInterfaceStatusGroup;
import com.ericsson.mlcraft.fa.ethernet_im.status.PdhImeStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.im.fa.ethernet.utils.EthResModulesFactory;

import java.util.HashMap;
import java.util.List;

import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public abstract class ETU extends Module implements IAttributeGroupProvider {

    private static final long serialVersionUID = 451454485138486877L;

    /**
     * Used both as the enum value and as its only constraint entry when the unit reports no
     * profile; see createUnsupportProfileAxxEnum.
     */
    public static final int ETU_PROFILE_UNSUPPORTED = -1;

    private static final String ATTR_ETU_ALARM_STATUS = "Etu3AlarmAndStatus"; //$NON-NLS-1$
    private static final String ETU3_SFP_GROUP_ID = "ETU3_SFP_GROUP"; //$NON-NLS-1$
    private static final String ETU3_LAN_GROUP_ID = "ETU3_LAN_GROUP"; //$NON-NLS-1$
    private static final String ETU3_PDH_IME_GROUP_ID = "ETU3_PDH_IME_GROUP"; //$NON-NLS-1$
    private static final String ETU_CONNECTIONS_GROUP = "ETU_CONNECTIONS_GROUP";
    private static final String UNSUPPORTED_STRING = "Not applicable"; //$NON-NLS-1$

    /**
     * Status group helpers, one per group id; each stays null until initStatusGroup first sees its
     * id, and the getters dereference them right after that call.
     */
    IAttributeGroupHelper sfpStatusGroup = null;
    IAttributeGroupHelper lanStatusGroup = null;
    IAttributeGroupHelper pdhImeStatusGroup = null;
    IAttributeGroupHelper etuConnectionsGroup = null;

    /**
     * Create ETU
     * 
     * @param info
     */
    public ETU(MBeanInfo info) {
        super(info);
    }

    /**
     * @see IAttributeGroupProvider#getFieldInfo(String)
     */
    @SuppressWarnings("unchecked")
    public List<FieldInfo> getFieldInfo(String id) {
        // Must run before the branch below, because the helper read in each branch is null until
        // built; an unknown id builds nothing and falls through to return null.
        initStatusGroup(id);
        if (id.equals(ETU3_SFP_GROUP_ID)) {
            return sfpStatusGroup.getFieldInfo();
        } else if (id.equals(ETU3_LAN_GROUP_ID)) {
            return lanStatusGroup.getFieldInfo();
        } else if (id.equals(ETU3_PDH_IME_GROUP_ID)) {
            return pdhImeStatusGroup.getFieldInfo();
        } else if (id.equals(ETU_CONNECTIONS_GROUP)) {
        	return etuConnectionsGroup.getFieldInfo();
        }
        return null;
    }

    /**
     * Same dispatch as getFieldInfo, returning the helper's title instead; unknown ids give null.
     */
    public String getTitle(String id) {
        initStatusGroup(id);
        if (id.equals(ETU3_SFP_GROUP_ID)) {
            return sfpStatusGroup.getTitle();
        } else if (id.equals(ETU3_LAN_GROUP_ID)) {
            return lanStatusGroup.getTitle();
        } else if (id.equals(ETU3_PDH_IME_GROUP_ID)) {
            return pdhImeStatusGroup.getTitle();
        } else if (id.equals(ETU_CONNECTIONS_GROUP)) {
        	return etuConnectionsGroup.getTitle();
        }
        return null;
    }

    /**
     * Synchronized on this object. The SFP and connections helpers are rebuilt on every call,
     * while the LAN and PDH IME helpers are built only while their field is null and are then
     * reused.
     */
    @SuppressWarnings("unchecked")
    private synchronized void initStatusGroup(String id) {
        MOIDList m = null;

        if (id.equals(ETU3_SFP_GROUP_ID)) {
            String[] toClasses = {"com.ericsson.mlne.im.common.physical.SFP"};
            m = RelationSearchUtil.getChildren(moid, toClasses, 3);
            sfpStatusGroup = new SfpStatusGroup(id, m, getContext());
        } else if (id.equals(ETU3_LAN_GROUP_ID) && (lanStatusGroup == null)) {
            String[] toClasses = {"com.ericsson.mlne.im.fa.ethernet.LanInterface"};
            m = RelationSearchUtil.getChildren(moid, toClasses, 5);
            lanStatusGroup = new LanInterfaceStatusGroup(id, m, getContext());
        } else if (id.equals(ETU3_PDH_IME_GROUP_ID) && (pdhImeStatusGroup == null)) {
            String[] toClasses = {"com.ericsson.mlne.im.fa.ethernet_im.PdhIme"};
            m = RelationSearchUtil.getChildren(moid, toClasses, 1);
            pdhImeStatusGroup = new PdhImeStatusGroup(id, m, getContext());
        } else if (id.equals(ETU_CONNECTIONS_GROUP)){
        	// The connections group is built over a one-element list holding only this unit's own
        	// MOID rather than over searched children.
        	m = new MOIDList();
        	m.add(moid);
        	etuConnectionsGroup = new EtuConnectionsGroup(id, m, getContext());
        }

    }

    /**
     * @see com.ericsson.mlcraft.im.common.IAttributeGroupProvider#getProvider()
     */
    public MOID getProvider() {
        return moid;
    }

    /**
     * Reads EquipmentStatusSummary from the management server; a value of 1 is returned as is
     * without reading the profile alarm, otherwise the larger of the summary and
     * getETUProfileAlarmIntValue is used, e.g. summary 3 and profile alarm 4 give 4. Either
     * exception type is logged and 0 is returned.
     */
    public AxxEnum getSummaryAlarm() {
        try {
            int etuHighestSev = 0;
            AxxEnum etuStatusSummary = (AxxEnum) context.getManagementServer()
                    .getAttribute(moid, "EquipmentStatusSummary");
            int etuStatusSummarySev = etuStatusSummary.value();
            if (etuStatusSummarySev == 1) {
                return new AxxEnum(1, "XF_SEVERITY");
            } else {
                etuHighestSev = Math.max(etuStatusSummarySev, getETUProfileAlarmIntValue());
            }
            return new AxxEnum(etuHighestSev, "XF_SEVERITY");
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return new AxxEnum(0, "XF_SEVERITY");
    }

    /**
     * Follows the MOID stored in the Etu3AlarmAndStatus attribute and reads ProfileAlarm from that
     * object; values of 6 or more are skipped, so the result stays 0 for them, e.g. 7 gives 0
     * while 4 gives 4. The loop covers the single name in list.
     */
    private int getETUProfileAlarmIntValue() throws OperationException, MBeanException {
        String[] list = {"ProfileAlarm"};
        int etuHighestASSev = 0;
        int etuProfileASIntVal = 0;
        int i = 0;
        MOID etuASMoid = (MOID) resource.getAttribute(moid, ATTR_ETU_ALARM_STATUS);
        AttributeList etuASAttrList = context.getManagementServer().getAttributes(etuASMoid, list);
        for (i = 0; i < list.length; i++) {
            etuProfileASIntVal = ((AxxEnum) etuASAttrList.getValue(list[i])).value();
            if (etuProfileASIntVal < 6) {
                etuHighestASSev = Math.max(etuProfileASIntVal, etuHighestASSev);
            }
        }
        return etuHighestASSev;
    }

    /**
     * Starts at 6 and keeps the smallest EquipmentStatusSummary of the SFP children, so no
     * children give 6 and children at 4 and 2 give 2; a child value above 6 cannot raise the
     * result.
     */
    @SuppressWarnings("unchecked")
    public AxxEnum getSfpAlarmSummary() {
        String[] toClasses = {"com.ericsson.mlne.im.common.physical.SFP"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);

        int highSev = 6;
        for (int i = 0; i < m.size(); i++) {
            MOID sfpMoid = m.get(i);
            AxxEnum sev = (AxxEnum) getAttribute(sfpMoid, "EquipmentStatusSummary");
            highSev = Math.min(sev.value(), highSev);
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    /**
     * Returns the SFP alarm summary of this ETU.
     * 
     * @param realMoid - not used
     */
    public AxxEnum getSfpAlarmSummaryFromLog(MOID realMoid) {
        // realMoid is ignored; the result is the same live query as getSfpAlarmSummary.
        return getSfpAlarmSummary();
    }

    /**
     * Takes the minimum MostSevereAlarm over LanInterface children from two searches that differ
     * only in the last RelationSearchUtil argument; because min ignores repeats, an interface
     * found by both searches does not change the result.
     */
    @SuppressWarnings("unchecked")
    public AxxEnum getLanAlarmSummary() {
        String[] toClasses = {"com.ericsson.mlne.im.fa.ethernet.LanInterface"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);

        int highSev = 6;
        for (int i = 0; i < m.size(); i++) {
            MOID lanMoid = m.get(i);
            AxxEnum sev = (AxxEnum) getAttribute(lanMoid, "MostSevereAlarm");
            highSev = Math.min(sev.value(), highSev);
        }
        
        MOIDList sfpLanList = RelationSearchUtil.getChildren(moid, toClasses, 4); 
        // The second search result is checked for null and emptiness before use; an empty result
        // leaves the first loop's minimum unchanged.
        if ( sfpLanList != null && sfpLanList.size() > 0 ) {
        	int size = sfpLanList.size();	
        	for (int i = 0; i < size; i++) {
        		MOID sfpLanMoid = sfpLanList.get(i);	
        		AxxEnum sev = (AxxEnum) getAttribute(sfpLanMoid, "MostSevereAlarm");	
        		highSev = Math.min(sev.value(), highSev);
        	}
        }

        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    /**
     * Returns the Lan Interface alarm summary of this ETU.
     *
     * @param realMoid - not used
     */
    public AxxEnum getLanAlarmSummaryFromLog(MOID realMoid) {
        return getLanAlarmSummary();
    }

    /**
     * Same min-from-6 fold as getSfpAlarmSummary, reading MostSevereAlarm of the PdhIme children.
     */
    @SuppressWarnings("unchecked")
    public AxxEnum getPdhImeAlarmSummary() {
        String[] toClasses = {"com.ericsson.mlne.im.fa.ethernet_im.PdhIme"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);

        int highSev = 6;
        for (int i = 0; i < m.size(); i++) {
            MOID pdhImeMoid = m.get(i);
            AxxEnum sev = (AxxEnum) getAttribute(pdhImeMoid, "MostSevereAlarm");
            highSev = Math.min(sev.value(), highSev);
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    /**
     * Returns the Pdh Ime alarm summary of this ETU.
     * 
     * @param realMoid - not used
     */
    public AxxEnum getPdhImeAlarmSummaryFromLog(MOID realMoid) {
        return getPdhImeAlarmSummary();
    }

    /**
     * True when capability bit 2 or bit 1 is set; if the attribute is absent, or reading it throws
     * EnvironmentException (which is logged), the result is false.
     */
    public boolean getEtuProfileSupported() {
        ByteArray profileCapability = null;
        try {
            profileCapability = (ByteArray) resource.getAttribute(moid, "EtuProfileCapability");
        } catch (EnvironmentException ee) {
            log.error(ee);
        }
        return (profileCapability == null) ? false : BitsWrap.getBitValue(profileCapability.byteValue(), 2)
                || BitsWrap.getBitValue(profileCapability.byteValue(), 1);
    }

    /**
     * Builds an ETU_PROFILE enum and removes choice 2 when capability bit 1 is clear and choice 3
     * when bit 2 is clear, so with only bit 1 set the choices keep 2 but lose 3. A null EtuProfile
     * returns the single-choice unsupported enum instead.
     */
    public AxxEnum getEtuProfile() {
        AxxEnum profileEnum = new AxxEnum("ETU_PROFILE");
        ByteArray etuProfileCapabilityBytes;
        try {
            Integer etuProfile = (Integer) resource.getAttribute(moid, "EtuProfile");
            if (etuProfile == null) {
                return createUnsupportProfileAxxEnum();
            }

            etuProfileCapabilityBytes = (ByteArray) getAttribute("EtuProfileCapability");
            if (!BitsWrap.getBitValue(etuProfileCapabilityBytes.byteValue(), 1)) {
                ((AxxEnumConstraint) profileEnum.getConstraint()).removeValue(2);
            }

            if (!BitsWrap.getBitValue(etuProfileCapabilityBytes.byteValue(), 2)) {
                ((AxxEnumConstraint) profileEnum.getConstraint()).removeValue(3);
            }

            profileEnum.setValue(etuProfile);
        } catch (Exception e) {
            log.error(e);
        }

        return profileEnum;
    }

    /**
     * No capability filtering here; a null EtuProfileStatus gives the unsupported enum, and any
     * failure is logged and the enum is returned, possibly without its value set.
     */
    public AxxEnum getEtuProfileStatus() {
        AxxEnum profileStatus = new AxxEnum("ETU_PROFILE_STATUS");
        try {
            Integer profileStatusInt = (Integer) resource.getAttribute(moid, "EtuProfileStatus");
            if (profileStatusInt == null) {
                return createUnsupportProfileAxxEnum();
            }
            profileStatus.setValue(profileStatusInt);
        } catch (Exception e) {
            log.error(e);
        }
        return profileStatus;
    }

    /**
     * Gives an enum with value -1 and a dynamic constraint listing only -1, labelled "Not
     * applicable" in both text arguments, so the value always matches its one listed choice.
     */
    private AxxEnum createUnsupportProfileAxxEnum() {
        AxxEnum unsupportProfile = new AxxEnum(ETU_PROFILE_UNSUPPORTED);
        AxxEnumConstraint unsupportProfileConstr = new AxxEnumConstraint();
        unsupportProfileConstr.addValue(ETU_PROFILE_UNSUPPORTED, UNSUPPORTED_STRING, UNSUPPORTED_STRING);
        unsupportProfile.setDynamicConstraint(unsupportProfileConstr);
        return unsupportProfile;
    }
    
    /**
     * Get Free High Speed Channels Capacity
     * 
     * @return Free High Speed Channels Capacity
     */
    public Integer getFreeHighSpeedChannelsCapacity() {
        // The module index is the object id text after the first colon, e.g. id "ETU:5" gives "5";
        // with no colon indexOf returns -1 and the whole id is used. An absent key, a null entry
        // or a stored AttributesNullValueException all give null.
        Object capacity = null;

        String oid = moid.getObjectId().getId();
        String moduleIndex = oid.substring(oid.indexOf(":") + 1);
        HashMap<?, ?> ethFreeBandwidth = EthResModulesFactory.getInstance().getEthFreeBandwidth();
        if (ethFreeBandwidth.containsKey(moduleIndex)) {
            capacity = ethFreeBandwidth.get(moduleIndex);
        }

        if (capacity == null || capacity instanceof AttributesNullValueException) {
            return null;
        } else {
            return (Integer) capacity;
        }
    }

    /**
     * Get number of free high speed connections
     * 
     * @return number of free high speed connections
     */
    public Integer getNumFreeHighSpeedConnections() {
        // Same module-index lookup as getFreeHighSpeedChannelsCapacity, against the
        // free-connections map; absent keys, null entries and stored AttributesNullValueException
        // again give null.
        Object connections = null;

        String oid = moid.getObjectId().getId();
        String moduleIndex = oid.substring(oid.indexOf(":") + 1);
        HashMap<String, Integer> ethFreeConnections = EthResModulesFactory.getInstance().getEthFreeConnections();
        if (ethFreeConnections.containsKey(moduleIndex)) {
            connections = ethFreeConnections.get(moduleIndex);
        }

        if (connections == null || connections instanceof AttributesNullValueException) {
            return null;
        } else {
            return (Integer) connections;
        }
    }
}
