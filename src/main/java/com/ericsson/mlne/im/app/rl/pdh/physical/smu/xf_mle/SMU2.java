/*
 * Exposes a plug-in unit managed object to the management layer. Getters read attributes through
 * the inherited resource and wrap them in AxxEnum values whose choice sets are trimmed to what the
 * current state allows. The alarm summaries fold the MostSevereAlarm of child X1, X2 and X3
 * interfaces into one severity. The attribute-group methods serve cached status groups and test
 * groups that are rebuilt on each call. The test-interface helpers chain together: owned X1
 * children plus their SNCP partners are filtered by BERT status, then by resource status or
 * elapsed time. The admin status and notification setters copy the value onto both front MMU units
 * only when both report a usable status.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.status.X2StatusGroup;
import com.ericsson.mlcraft.common.status.X3StatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class SMU2 extends SMU{
       
    private static final long serialVersionUID = 6496479857200187634L;

    public static int OTHER = 1;
    public static int COSIT = 2;
    public static int PROTECTION = 3;
    public static int NOT_CONFIGURED = 4; 
    
    public static int PROTECTION_E3_FRONT = 5;
    

    public static String STATUS_SMU_HOT_PROTECTION = "1+1"; 
    public static String STATUS_SMU_NO_PROTECTION = "1+0";
    public static String STATUS_SMU_SINGLE = "Single";               
    public static String STATUS_SMU_WRONG_SLOT = "Wrong Slot";
    
    public static int ENV_SMU_PROTECTION_HOT = 4;
    public static final String ATTR_SMU_MODE = "PCUMode" ;
    public static final String ATTR_SMU_RPOTECTION_MODE = "PCUTerminalBoards" ;
    public static final String ATTR_SMU_STATUS = "SMUStatus";
    public static final String SMU_CONSTRAINT = "PCU_MODE";
    /**
     * Starting value for the alarm summaries. A smaller severity number counts as more severe, so
     * this is kept when no child reports anything lower.
     */
    private static final int MLCRAFT_HIGHEST_SEVERITY = 6;
    /**
     * Holds the PCUCapacity value, as a string, that was read when the matching status group was
     * last built. initStatusGroup compares it with the current capacity to decide whether to
     * rebuild.
     */
    private String E1_ChangeTag = null;
    private String E2_ChangeTag = null;
    private String E3_ChangeTag = null;
    
// The status group are normal attribute groups (as the "detail quantities")
    private static final String E1_STATUS_GROUP_ID = "SMU2_E1_GROUP";
    private static final String E2_STATUS_GROUP_ID = "SMU2_E2_GROUP";
    private static final String E3_STATUS_GROUP_ID = "SMU2_E3_GROUP";
    
// The test status group are normal attribute groups (as the "detail quantities")
    private static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";  
    private static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";  
    private static final int TESTTYPE_RUNNING = 1;
    private static final int TESTTYPE_RECENT = 2;
    
    /**
     * Cached group helpers, built on demand by initStatusGroup. The E groups are reused until the
     * capacity changes, while the test groups are replaced on every call.
     */
    IAttributeGroupHelper e1StatusGroup = null;   
    IAttributeGroupHelper e2StatusGroup = null;  
    IAttributeGroupHelper e3StatusGroup = null;   
    IAttributeGroupHelper x1RunningTestsGroup = null;   
    IAttributeGroupHelper x1RecentTestsGroup = null;
    
    public static final String ATTR_SMU_CLOCK_CAPABILITY = "PCUDcnClockCapability";
    
    
    public SMU2(MBeanInfo info) { 
        super(info);       
    }
    

    @Override
    public AxxEnum getType(){
        return new AxxEnum(15, "PLUGIN_UNIT");
    }
    
    /**
     * Reads the numeric mode and prunes the shared PCU_MODE constraint so that only compatible
     * choices stay offered. Mode 1 drops 4, mode 4 drops 1, and any other mode drops both. A
     * second rule pairs 3 with 5: mode 3 drops 5 and mode 5 drops 3. For example, mode 3 loses 1,
     * 4 and 5.
     */
    public AxxEnum getPCUMode(){
        int pcuMode = (Integer)resource.getAttribute(moid, ATTR_SMU_MODE);
        AxxEnum pcuEnum = new AxxEnum();
        AxxEnumConstraint con = (AxxEnumConstraint)ConstraintRepositoryImpl.getInstance(this.getContainerId()).getConstraint(SMU_CONSTRAINT); 
        
        // The removals act on the constraint object returned by the repository for this container.
        if(pcuMode == 1){
            con.removeValue(4);
        }else if(pcuMode == 4){
            con.removeValue(1);
        }else{
            con.removeValue(1);
            con.removeValue(4);
        }
        
        if(pcuMode == 3){
            con.removeValue(5);
        }else if(pcuMode == 5){
            con.removeValue(3);
        }
        
        pcuEnum.setDynamicConstraint(con);
        pcuEnum.setValue(pcuMode);
        return pcuEnum;
    }
    
    public AxxEnum getPCUCapacity(){
        AxxEnum capacity = new AxxEnum("MCR_CAPACITY");
        Integer value = (Integer)resource.getAttribute(moid, "PCUCapacity");
        
        // Option 1 is offered only while the device already reports capacity 1. Any other value
        // removes it from the choices.
        if(value != 1){
            ((AxxEnumConstraint)capacity.getConstraint()).removeValue(1);
        }
        
        capacity.setValue(value);
        
        return capacity;
    }
    
    public AxxEnum getPCUTerminalBoards(){
        AxxEnum protectionMode = new AxxEnum("TERMINAL_BOARD");
        Integer value = (Integer)resource.getAttribute(moid, ATTR_SMU_RPOTECTION_MODE);
        
        // Same rule as the capacity: terminal-board option 1 stays selectable only while it is the
        // current value.
        if(!value.equals(1)){
            ((AxxEnumConstraint)protectionMode.getConstraint()).removeValue(1);
        }  
        
        protectionMode.setValue(value);
        
        return protectionMode;
    }
    
    /**
     * Maps this unit to its terminal id through two SNMP lookups and returns "Unknown" when the
     * mapping table has no row. Example: an object id "x:7" starts the index search at "7". A
     * first-row value "1.12" then yields logical index "12", which is read as xfTermId.12.
     */
    public String getTermId() {
        String termId = "Unknown";
        SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
        String startIndex = moid.getObjectId().getId().split(":")[1];
        SnmpTable entrys = snmpAdapter.getIndexTable("xfEntPLMappingEntry", new String[] { "xfPLLogicalIndex" }, startIndex, null);
        if (entrys.getRowCount() > 0) {
            String logicIndex = ((String)entrys.getValueAt(0, 0)).split("\\.")[1];
            if (logicIndex != null) {
                termId = (String) snmpAdapter.getAttribute("xfTermId." + logicIndex, true);
            }
        }
        return termId;
    }

    //Get PcuDcnClock and remove De-activated ( 1 )
    public AxxEnum getPCUDcnClock(){
        AxxEnum enumPcuDcnClock = new AxxEnum("DCN_CLOCK");
        Integer pcuDcnClock = (Integer) resource.getAttribute(moid, "PCUDcnClock");

        // With the clock at 1, options 2 and 3 are removed, so only 1 remains offered.
        if (pcuDcnClock.equals(1)){
            ((AxxEnumConstraint)enumPcuDcnClock.getConstraint()).removeValue(2);
            ((AxxEnumConstraint)enumPcuDcnClock.getConstraint()).removeValue(3);
            return enumPcuDcnClock;
        }
        
        //If attribute DcnClock = 1 it is the first occurrence in the enumeration (= De-activated) so don't show this
        ((AxxEnumConstraint)enumPcuDcnClock.getConstraint()).removeValue(1);

        //Request the smu2ClockPCUCapacity
        Integer smu2ClockPCUCapacity = (Integer) resource.getAttribute(moid, ATTR_SMU_CLOCK_CAPABILITY);

        // Option 3 is offered only when the clock capability is 3. For example, clock 2 with
        // capability 2 leaves only 2 of the options 1 to 3.
        if(!smu2ClockPCUCapacity.equals(3)){
            ((AxxEnumConstraint)enumPcuDcnClock.getConstraint()).removeValue(3);
        }

          enumPcuDcnClock.setValue(pcuDcnClock);
        return enumPcuDcnClock;
    }
    
    /**
     * Returns true when the capacity has changed, that is, when the stored tag differs from the
     * current PCUCapacity string. This is the opposite of what an equality test would return.
     */
    private Boolean compareCurrentPCUCapacity(String value){
        String currentValue = resource.getAttribute(moid, "PCUCapacity").toString();
        return !value.equals(currentValue);
    }
    
    /**
     * Finds the lowest severity number among the X1 children. For example, children reporting 4
     * and 2 give 2, and no children give 6. A child whose read fails is logged and skipped.
     */
    public AxxEnum getE1AlarmSummary(){
        String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X1"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 5);
        int highSev = MLCRAFT_HIGHEST_SEVERITY;
        for(int i = 0; i < m.size(); i++){
            MOID e1Moid = m.get(i);
            try{
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(e1Moid, "MostSevereAlarm");
                int sevVal = sev.value();

                //Set the most severe alarm on the X1
                if ( sevVal < highSev ){
                    highSev = sevVal;
                }

            }catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }
        
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }
    
    /**
     * Same scan as the X1 summary, run over the X2 children.
     */
    public AxxEnum getE2AlarmSummary(){
        String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X2"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 3);
        int highSev = MLCRAFT_HIGHEST_SEVERITY;
        for(int i = 0; i < m.size(); i++){
            MOID e1Moid = m.get(i);
            try{
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(e1Moid, "MostSevereAlarm");
                int sevVal = sev.value();

                //Set the most severe alarm on the X2
                if ( sevVal < highSev ){
                    highSev = sevVal;
                }

            }catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }
        
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }
    
    /**
     * Same scan as the X1 summary, run over the X3 children.
     */
    public AxxEnum getE3AlarmSummary(){
        String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X3"};
        MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 2);
        //Sets the highest severity as warning to represent default severity on untraceable interfaces.
        int highSev = MLCRAFT_HIGHEST_SEVERITY;
        for(int i = 0; i < m.size(); i++){
            MOID e1Moid = m.get(i);
            try{
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute(e1Moid, "MostSevereAlarm");
                int sevVal = sev.value();

                //Set the most severe alarm on the E3
                if ( sevVal < highSev ){
                    highSev = sevVal;
                }

            }catch (OperationException e) {
                log.error(e);
            } catch (MBeanException e) {
                log.error(e);
            }
        }
        
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }
    
    //LOG overrides
    public AxxEnum getE1AlarmSummaryFromLog(MOID realMoid) {
        return getE1AlarmSummary();
    }
    
    public AxxEnum getE2AlarmSummaryFromLog(MOID realMoid){
        return getE2AlarmSummary();
    }
  
    public AxxEnum getE3AlarmSummaryFromLog(MOID realMoid){
        return getE3AlarmSummary();
    }
   //LOG overrides end
    

    
    //Used by Common workflow activation Warning messages
    public Integer getShowProtectWarningText(){
        // With terminal-board value 2, the warning is suppressed (0) without consulting
        // MultiplexUtil.
        if ( getPCUTerminalBoards().value() == 2 ) {
            return 0;
        }
        return MultiplexUtil.getInstance().ShowProtectWarningText(moid);
    }
    
    //Used by Common workflow activation Warning messages
    public Integer getShowCapacityWarningText() {
        return MultiplexUtil.getInstance().ShowCapacityWarningText(moid);
    }
    
    /**
     * Returns this unit's own MOID.
     */
    public MOID getProvider() {
        return moid;
    }
    
    
    //--------------- IAttributeGroupProvider inplementation -----------------
    
    public String getTitle(String id) {
        
        // Builds or refreshes the helper for this id before its title is read. Unrecognised ids
        // fall through to null.
        initStatusGroup(id);
        if (id.equals(E1_STATUS_GROUP_ID)) {
            return e1StatusGroup.getTitle();
        }
		else if (id.equals(E2_STATUS_GROUP_ID)) {
            return e2StatusGroup.getTitle();
		}
        else if (id.equals(E3_STATUS_GROUP_ID)) {
            return e3StatusGroup.getTitle();
		}
        else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
            return x1RunningTestsGroup.getTitle();
        }
        else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
            return x1RecentTestsGroup.getTitle();
        }
    	return null;
      }

    /**
     * Reads the helper without building it, so it depends on getTitle having already run
     * initStatusGroup for the same id.
     */
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals(E1_STATUS_GROUP_ID)) {
            // return the status information for the E1 group
            return e1StatusGroup.getFieldInfo();
        }
		else if (id.equals(E2_STATUS_GROUP_ID)) {
            return e2StatusGroup.getFieldInfo();
		}
        else if (id.equals(E3_STATUS_GROUP_ID)) {
            return e3StatusGroup.getFieldInfo();
		}
        else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
            return x1RunningTestsGroup.getFieldInfo();
        }
        else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
            return x1RecentTestsGroup.getFieldInfo();
        }
        // Other ids not recognized
        return null;
    }
    
    /**
     * Synchronized so that concurrent callers do not build or replace a helper and its change tag
     * at the same time. For example, an E1 group built at capacity "2" is rebuilt when the
     * capacity reads "3", and the tag then becomes "3". The test groups are rebuilt on every call.
     */
    private synchronized void initStatusGroup(String id) {
        MOIDList m = null;

        // Status groups are rebuilt when the PCU capacity has changed since they were created
        if (id.equals(E1_STATUS_GROUP_ID)) {            
            if(  e1StatusGroup == null || 
                    ( e1StatusGroup != null && compareCurrentPCUCapacity(E1_ChangeTag)) ){
                String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X1"};
                m = RelationSearchUtil.getChildren(moid, toClasses, 5);

                e1StatusGroup = new X1StatusGroup(id, m, getContext());
                E1_ChangeTag = resource.getAttribute(moid, "PCUCapacity").toString();
            }
        } 
		else if (id.equals(E2_STATUS_GROUP_ID)) {
            if( e2StatusGroup == null || 
                    ( e2StatusGroup != null && compareCurrentPCUCapacity(E2_ChangeTag)) ){
                String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X2"};
                m = RelationSearchUtil.getChildren(moid, toClasses, 3 );

                e2StatusGroup = new X2StatusGroup(id, m, getContext());
                E2_ChangeTag = resource.getAttribute(moid, "PCUCapacity").toString();
            }
		}
        else if (id.equals(E3_STATUS_GROUP_ID)) {
            if( e3StatusGroup == null || 
                    ( e3StatusGroup != null && compareCurrentPCUCapacity(E3_ChangeTag)) ){
                String[] toClasses = {"com.ericsson.mlne.im.common.interfaces.X3" };
                m = RelationSearchUtil.getChildren(moid, toClasses, 2 );
                e3StatusGroup = new X3StatusGroup(id, m, getContext());
                E3_ChangeTag = resource.getAttribute(moid, "PCUCapacity").toString();
            }
        } 

        else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
            x1RunningTestsGroup = new X1TestsGroup(id, TESTTYPE_RUNNING, "Running tests on NE", getTestInterfaces(TESTTYPE_RUNNING) , getContext());
        }
        else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
            x1RecentTestsGroup = new X1TestsGroup(id, TESTTYPE_RECENT, "Test Result" ,getRecentTestInterfaces(), getContext());
        } 

    }
	
    /**
     * True when at least one owned interface has BERT status 2 and resource status 1.
     */
    public boolean getAvailableInterfaces() {
         return (getTestAvailableInterfaces()).size() > 0;
    }

    /**
     * True when any owned interface has BERT status 1.
     */
    public boolean getRunningTestInterfaces() {
            return (getTestInterfaces(TESTTYPE_RUNNING)).size() > 0;
   }

    
    /**
     * Builds a selectable list of test interfaces, keyed by their index part parsed as an int and
     * labelled with MocMoi. The first value in the set is preselected. When nothing is available,
     * the list holds a single -1 entry with a blank label. An interface whose read fails is logged
     * and left out.
     */
    public AxxEnum getTestX1() {
        MOIDList mList = getTestAvailableInterfaces();
        AxxEnumConstraint constraint = new AxxEnumConstraint();
        String mocMoi = null;

        if (mList.size() == 0) {
            constraint.addValue(-1, " ", null);
            return new AxxEnum(-1, constraint);
        }

        for (int i = 0; i < mList.size(); i++) {
            MOID m = mList.get(i);
            try {
                String oid = MOIDUtil.getIndexPart(m);
                mocMoi = (String)context.getManagementServer().getAttribute(m, "MocMoi");
                constraint.addValue(Integer.parseInt(oid), mocMoi, null);

            } catch (MBeanException e) {
                log.error(e);
            } catch (OperationException e) {
                log.error(e);
            }
        }

        return new AxxEnum(Integer.parseInt(constraint.getAxxValueSet()[0].getValue().toString()), constraint);
        
    } 
    
    
    /**
     * Keeps the interfaces with BERT status 2 whose resource status is 1. A failed read ends the
     * scan, and the interfaces gathered so far are returned.
     */
    private MOIDList getTestAvailableInterfaces() {
        MOIDList mList = new MOIDList();
        MOIDList notStartedIfList = getTestInterfaces(2);

        try {
            for (int i = 0; i < notStartedIfList.size(); i++) {
                MOID m = notStartedIfList.get(i);

                AxxEnum bertResourceStatus = (AxxEnum)context.getManagementServer().getAttribute(m, "BertEntry.BertResourceStatus");
                if (bertResourceStatus.value() == 1) { /** available = 1 **/
                    mList.add(m);
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }
    
    
    /**
     * Filters the owned interfaces by exact BERT status. Any exception ends the loop early with a
     * partial list.
     */
    private MOIDList getTestInterfaces(int state) {
        MOIDList mList = new MOIDList();
        MOIDList ownedInterfaces = getOwnedTestInterfaces();

        try {
            for (int i = 0; i < ownedInterfaces.size(); i++) {
                MOID m = ownedInterfaces.get(i);
                AxxEnum bertStatus = (AxxEnum)context.getManagementServer().getAttribute(m, "BertEntry.BertStatus");
                if (bertStatus.value() == state) {
                    mList.add(m);
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }

    
    /**
     * Keeps the interfaces with BERT status 2 that have a positive elapsed test time.
     */
    private MOIDList getRecentTestInterfaces() {
        MOIDList mList = new MOIDList();
        MOIDList notStartedIfList = getTestInterfaces(2);

        try {
            for (int i = 0; i < notStartedIfList.size(); i++) {
                MOID m = notStartedIfList.get(i);
                int realTimeElapsed = (Integer)context.getManagementServer().getAttribute(m, "BertEntry.BertRealTimeElapsed");
                if (realTimeElapsed > 0) {
                    mList.add(m);
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }

    
    /**
     * Collects the X1 children together with the SNCP protection interface of each, without
     * duplicates, in discovery order. For example, children A and B both protected by C give [A,
     * C, B].
     */
    private MOIDList getOwnedTestInterfaces() {
        MOIDList mList = new MOIDList();
        MOIDList childrenList = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.X1");
        try {
            for (int i = 0; i < childrenList.size(); i++) {
                MOID m = childrenList.get(i);
                if (!mList.contains(m)) {
                    mList.add(m);
                }
                // A null partner means the interface has no protection interface, and nothing is
                // added.
                MOID sncpIf = (MOID)context.getManagementServer().getAttribute(m, "SncpProtectionInterface");
                if (sncpIf != null && !mList.contains(sncpIf)) {
                    mList.add(sncpIf);
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }

    
    @Override
    public void setAdminStatus(AxxEnum smuAdmin) {
        synchronizeMMU2Attribute("AdminStatus", smuAdmin.value());
    }
    
    public void setNotifications(AxxEnum smuNotification){
        synchronizeMMU2Attribute("Notifications", smuNotification.value());
    }
    
    /**
     * Writes to both front MMUs only when neither reports status 0 or 2. For example, statuses 1
     * and 2 update only this unit. This unit's own attribute is written in every case, and last.
     */
    private void synchronizeMMU2Attribute(String attribute, Object value){
       
        MOID[] mmus = MultiplexUtil.getInstance().getFrontMMUs(moid);
        int mmu1Status = MultiplexUtil.getModuleOK(mmus[0], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        int mmu2Status = MultiplexUtil.getModuleOK(mmus[1], "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2");
        
        if(mmu1Status != 0 && mmu1Status != 2 ){
            if(mmu2Status != 0 && mmu2Status != 2){
                resource.setAttribute(mmus[0], attribute, value);
                resource.setAttribute(mmus[1], attribute, value);
            }
        }  
       resource.setAttribute(moid, attribute, value);
    }

}
