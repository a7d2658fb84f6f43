/*
 * Unit subclass that replaces the parent's status groups with three of its own, for IM groups,
 * bridges and IM links, using the same pattern: getFieldInfo and getTitle call initStatusGroup
 * first and then read the helper for the id. IM groups are found by a wildcard queryMBeans search
 * on this unit's resource id rather than by child relations. The IM link summary goes one step
 * further, collecting rows of each group's IMLinkStatusTable and following each row's X1Index to a
 * bridge. Each alarm summary here starts at 6 and keeps the smallest MostSevereAlarm seen.
 */
package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.fa.ethernet_bridge.status.BridgeInterfaceStatusGroup;
import com.ericsson.mlcraft.fa.ethernet_im.status.ImLinkStatusModuleLevelGroup;
import com.ericsson.mlcraft.fa.ethernet_im.status.ImStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class ETU2  extends ETU {

    private static final long serialVersionUID = -8862242031435691430L;
    /**
     * Together with IMGroup this forms the query pattern used throughout: class IMGroup, object id
     * "IM Group:*", and this unit's resource id.
     */
    private static final String IMGROUP_OIDPFEFIX = "IM Group:";
    private static final String ETU2_IM_GROUP_ID = "ETU2_IM_GROUP";
    private static final String ETU2_BRIDGE_GROUP_ID = "ETU2_BRIDGE_GROUP";
    private static final String ETU2_IM_LINK_ID = "ETU2_IMLINK_GROUP";
     private static final String IMGroup = "com.ericsson.mlne.im.common.interfaces.IMGroup";

    IAttributeGroupHelper imStatusGroup = null;
    IAttributeGroupHelper bridgeStatusGroup = null;
    IAttributeGroupHelper imLinkStatusGroup = null;

    public ETU2(MBeanInfo info) {
        super(info);
    }

    /**
     * Returns the plug-in unit type.
     */
    @Override
    public AxxEnum getType() {
        return new AxxEnum(33, "PLUGIN_UNIT");
    }

    /**
     * Overrides the parent dispatch, so the parent's group ids return null for this class; only
     * the three ids declared here are served.
     */
    @Override
    public List<FieldInfo> getFieldInfo(String id) {
        initStatusGroup(id);
        if(id.equals(ETU2_BRIDGE_GROUP_ID)){
            return bridgeStatusGroup.getFieldInfo();
        }else if(id.equals(ETU2_IM_GROUP_ID)){
            return imStatusGroup.getFieldInfo();
        }else if(id.equals(ETU2_IM_LINK_ID)) {
            return imLinkStatusGroup.getFieldInfo();
        }
        return null;
    }

    @Override
    public String getTitle(String id) {
        initStatusGroup(id);
        if (id.equals(ETU2_BRIDGE_GROUP_ID)) {
            return bridgeStatusGroup.getTitle();
        } else if (id.equals(ETU2_IM_GROUP_ID)) {
            return imStatusGroup.getTitle();
        } else if (id.equals(ETU2_IM_LINK_ID)) {
            return imLinkStatusGroup.getTitle();
        }
        return null;
    }

    /**
     * The IM group helper is rebuilt on every call, while the bridge and IM link helpers are built
     * once and then reused.
     */
    @SuppressWarnings("unchecked")
    private synchronized void initStatusGroup(String id) {
        MOIDList m = null;
        if (id.equals(ETU2_IM_GROUP_ID)) {
            MOID searchMoid = new MOID(IMGroup, IMGROUP_OIDPFEFIX + "*", moid.getResourceId());
            m = context.getManagementServer().queryMBeans(searchMoid);
            imStatusGroup = new ImStatusGroup(id, m, getContext());
        } else if (id.equals(ETU2_BRIDGE_GROUP_ID)) {
            if (bridgeStatusGroup == null) {
                String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.Bridge"};
                m = RelationSearchUtil.getChildren(moid, toClasses, 2);
                bridgeStatusGroup = new BridgeInterfaceStatusGroup(id, m, getContext());
            }
        } else if (id.equals(ETU2_IM_LINK_ID)) {
            if (imLinkStatusGroup == null) {
                MOID searchMoid = new MOID(IMGroup, IMGROUP_OIDPFEFIX + "*", moid.getResourceId());
                m = context.getManagementServer().queryMBeans(searchMoid);
                imLinkStatusGroup = new ImLinkStatusModuleLevelGroup(id, null, m, getContext());
            }
        }
    }

    @Override
    public MOID getProvider() {
        return moid;
    }

    /**
     * Minimum MostSevereAlarm over all matching IM groups, starting at 6, so no matches give 6 and
     * groups at 5 and 3 give 3.
     */
    public AxxEnum getIMGroupAlarmSummary() {
        MOID searchMoid = new MOID(IMGroup, IMGROUP_OIDPFEFIX + "*", moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
        int highSev = 6;
        for (int i = 0; i < m.size(); i++) {
            MOID imGroupMoid = m.get(i);
            AxxEnum sev = (AxxEnum) getAttribute(imGroupMoid, "MostSevereAlarm");
            int sevVal = sev.value();
            if (sevVal < highSev) {
                highSev = sevVal;
            }
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    public AxxEnum getIMGroupAlarmSummaryFromLog(MOID realMoid) {
        return getIMGroupAlarmSummary();
    }

    /**
     * Same min-from-6 fold over Bridge children found by relation search.
     */
    @SuppressWarnings("unchecked")
    public AxxEnum getBridgeAlarmSummary() {
        String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.Bridge"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
        int highSev = 6;
        for (int i = 0; i < m.size(); i++) {
            MOID bridgeMoid = m.get(i);
            AxxEnum sev = (AxxEnum) getAttribute(bridgeMoid, "MostSevereAlarm");
            int sevVal = sev.value();
            if (sevVal < highSev) {
                highSev = sevVal;
            }
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    public AxxEnum getBridgeAlarmSummaryFromLog(MOID realMoid) {
        return getBridgeAlarmSummary();
    }

    /**
     * Gathers IM link rows from each IM group's table, then reads each row's X1Index as a bridge
     * MOID and keeps the smallest bridge MostSevereAlarm.
     */
    @SuppressWarnings("unchecked")
    public AxxEnum getIMLinkAlarmSummary() {
        MOID searchMoid = new MOID(IMGroup, IMGROUP_OIDPFEFIX + "*", moid.getResourceId());
        MOIDList m = context.getManagementServer().queryMBeans(searchMoid);
        MOID[] rows = null;
        // A null query result, like no collected rows further down, gives 6.
        if (null == m)
            return new AxxEnum(6, "MLCRAFT_SEVERITY");
        Object imLinkStatus = null;
        MOIDList imLinkArr = new MOIDList();
        // The try encloses the whole loop, so the first exception is logged and stops collection;
        // rows gathered before it are still used.
        try {
            for (int i = 0; i < m.size(); i++) {
                imLinkStatus = context.getManagementServer().getAttribute(m.get(i), "IMLinkStatusTable");
                // Groups whose IMLinkStatusTable value is not a TableRef add no rows.
                if (imLinkStatus instanceof TableRef) {
                    TableRef tr = (TableRef) imLinkStatus;
                    AxxMBTableMBean tab = null;
                    tab = (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), context.getManagementServer());
                    rows = tab.getRows();
                    if (rows.length > 0) {
                        for (MOID row : rows) {
                            imLinkArr.add(row);
                        }
                    }
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        } catch (ClassNotFoundException e) {
            log.error(e);
        }
        if (imLinkArr.size() == 0)
            return new AxxEnum(6, "MLCRAFT_SEVERITY");

        int highSev = 6;
        for (int i = 0; i < imLinkArr.size(); i++) {
            // This local shadows the field moid; inside the loop it is the row, not the unit.
            MOID moid = imLinkArr.get(i);
            MOID bridgeMoid = null;
            try {
                bridgeMoid = (MOID) context.getManagementServer().getAttribute(moid, "X1Index");
            } catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
            // Rows whose X1Index lookup failed or returned null are skipped.
            if (null != bridgeMoid) {
                AxxEnum sev = (AxxEnum) getAttribute(bridgeMoid, "MostSevereAlarm");
                int sevVal = sev.value();
                if (sevVal < highSev) {
                    highSev = sevVal;
                }
            }
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    public AxxEnum getIMLinkAlarmSummaryFromLog(MOID realMoid) {
        return getIMLinkAlarmSummary();
    }
}
