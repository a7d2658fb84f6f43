/*
 * Models a plug-in unit whose E3 interfaces are the X3 children found up to six levels below its
 * managed object, and adds an E3 status group and an E3 alarm summary to the LTU base class. For
 * the E3 id, getTitle and getFieldInfo read the group that initStatusGroup stores in
 * e1StatusGroup, so initStatusGroup must run with that id first; other ids go to the base class.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class LTU_3_3 extends LTU {

    private static final long serialVersionUID = 8984867537695950329L;
    /**
     * Search depth shared by initStatusGroup and getE3AlarmSummary when collecting X3 children.
     */
    private final int LTU_3_E3_DEPTH = 6;

    protected static final String E3_STATUS_GROUP_ID = "LTU_E3_GROUP";

    public LTU_3_3(MBeanInfo info){
        super(info);
    }

    @Override
    public AxxEnum getType(){
        return new AxxEnum(49, "PLUGIN_UNIT");
    }

    @Override
    public synchronized void initStatusGroup(String id){
        MOIDList m = null;

        // For the E3 id the group is rebuilt from a fresh child search on each call and replaces
        // what e1StatusGroup held, pointing it at the NotificationsSummary and AISDetection
        // attributes.
        if (id.equals(E3_STATUS_GROUP_ID)){

            String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X3"};
            m = RelationSearchUtil.getChildren(moid, toClasses, LTU_3_E3_DEPTH);
            e1StatusGroup = new X1StatusGroup(id, m, getContext()) {

                @Override
                protected String getNotificationsAlarmAttribute(){
                    return "NotificationsSummary";
                }

                @Override
                protected String getAisDetectionAttribute(){
                    return "AISDetection";
                }
            };
        } else{
            super.initStatusGroup(id);
        }
    }

    @Override
    public String getTitle(String id){
        // The base title is computed for every id but discarded for the E3 id.
        String title = super.getTitle(id);
        if (id.equals(E3_STATUS_GROUP_ID)){
            return e1StatusGroup.getTitle();
        }
        return title;
    }

    @Override
    public List<FieldInfo> getFieldInfo(String id){
        if (id.equals(E3_STATUS_GROUP_ID)){
            return e1StatusGroup.getFieldInfo();
        }
        return super.getFieldInfo(id);
    }

    public AxxEnum getE3AlarmSummary(){

        String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X3"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, LTU_3_E3_DEPTH);

        // Lower values count as more severe: highSev starts at 6, takes the minimum
        // MostSevereAlarm over the children, and the loop stops once it reaches 0. For values 4
        // and 2 the result is 2; with no children, or when every read fails and is logged, it
        // stays 6.
        int highSev = 6;
        int maxSev = 0;
        for (int i = 0; i < m.size() && highSev != maxSev; i++){
            MOID e3Moid = m.get(i);
            try{
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(e3Moid, "MostSevereAlarm");
                int sevVal = sev.value();
                if (sevVal < highSev){
                    highSev = sevVal;
                }
            } catch (OperationException e){
                log.error(e);
            } catch (MBeanException e){
                log.error(e);
            }
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    /**
     * Returns the same live summary as getE3AlarmSummary.
     */
    public AxxEnum getE3AlarmSummaryFromLog(MOID realMoid){
        return getE3AlarmSummary();
    }

}
