/*
 * Abstract base for line-terminal modules. It reads alarm and test state from a management server
 * and an SNMP adapter, and turns that state into severities, MOID lists and grouped status views.
 * The equipment alarm getters share one lazily resolved equipment status MOID and translate raw
 * severities through MLNEUtil. The summary getters search child interfaces by class and keep the
 * lowest severity number found, switching class names when the network element reports the ANSI
 * system type. Status groups are built by initStatusGroup and read back by string id through
 * getTitle and getFieldInfo.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.MSPAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.MSRSAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.PMAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.STM1StatusGroup;
import com.ericsson.mlcraft.common.status.VC12StatusGroup;
import com.ericsson.mlcraft.common.status.VC4StatusGroup;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Common abstract class for several module types, specifies
 * special attributes, operations and help methods for LTU resource.<br>
 * This class should always be used as superclass for LTU modules.
 */
public abstract class LTU extends Module implements IAttributeGroupProvider {

    private static final long serialVersionUID = -1242162843356833852L;
    /**
     * Relation search depth for VC-12 or VT_1_5 children in getVC12AlarmSummary; initStatusGroup
     * passes a literal 6 of its own instead of this constant.
     */
    private static final int LTU_155_VC12_MAX_DEPTH = 6;
    /**
     * String ids accepted by initStatusGroup, getTitle and getFieldInfo, each one selecting a
     * single helper field below; the E1 id is protected so subclasses can refer to it.
     */
    protected static final String E1_STATUS_GROUP_ID = "LTU_E1_GROUP";
    private static final String LTU_TITLE_GROUP_ID = "LTU_TITLE_GROUP";
    private static final String VC4_STATUS_GROUP_ID = "LTU_155_VC4_GROUP";
    private static final String VC12_STATUS_GROUP_ID = "LTU_155_VC12_GROUP";
    private static final String PM_ALARMS_STATUS_GROUP_ID = "LTU_155_PM_ALARMS_GROUP";
    private static final String LTU_STM1_STATUS_GROUP_ID = "LTU_155_STM1_GROUP";
    private static final String LTU_MSRS_STATUS_GROUP_ID = "LTU_MSRS_GROUP";
    private static final String LTU_MSP_STATUS_GROUP_ID = "LTU_MSP_GROUP";
    private static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";
    private static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";

    /**
     * Test type codes handed to X1TestsGroup; the running code is also compared against each
     * interface's BertStatus in getRunningTestInterfaces.
     */
    private static final int TESTTYPE_RUNNING = 1;
    private static final int TESTTYPE_RECENT = 2;

    /**
     * MOID of the module's equipment status object, filled from the EquipmentStatus attribute by
     * whichever equipment alarm getter runs first and reused by all of them afterwards.
     */
    MOID equipmentStatusMoid = null;

    IAttributeGroupHelper ltuTitleGroup = null; //Not implemented yet It should contain node name a
                                                //status information and the module type.
    IAttributeGroupHelper e1StatusGroup = null;
    /**
     * Each of these helpers stays null until initStatusGroup runs for its id, and every later call
     * for that id replaces it with a freshly built one.
     */
    IAttributeGroupHelper vc12StatusGroup = null;
    IAttributeGroupHelper vc4StatusGroup = null;
    IAttributeGroupHelper ltuStm1StatusGroup = null;
    IAttributeGroupHelper pmAlarmStatusGroup = null;
    IAttributeGroupHelper ltuMsRsStatusGroup = null;
    IAttributeGroupHelper ltuMspStatusGroup = null;
    IAttributeGroupHelper ltuMspPmStatusGroup = null;
    IAttributeGroupHelper ltuMspModeMismatchGroup = null;
    IAttributeGroupHelper x1RunningTestsGroup = null;
    IAttributeGroupHelper x1RecentTestsGroup = null;
    /**
     * Separator between the prefix and the numeric index in an object id; getOwnedTestInterfaces
     * parses the module's SNMP index from the text after its first occurrence.
     */
    protected static final char MOID_IDX_SEPERATOR = ':';

    public LTU( MBeanInfo info ) {
        super( info );
    }

    /**
     * The provider id for LTU applications is the module (self)
     */
    public MOID getProvider() {
        return moid;
    }

    public String getPppLaunchURL() {
        // Starts empty so that a failed lookup still yields a string; in that case the result is
        // only the launch view suffix.
        String url = "";
        // The launch base URL is an attribute of the network element that owns this module, not of
        // the module itself.
        MOID mltnMoid = IMUtil.getInstance().getNe( moid );
        try {
            url = (String)context.getManagementServer().getAttribute(mltnMoid, "EemLaunchBaseURL");
        }
        catch (OperationException e) {
            log.error(e);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        // The suffix begins with '&' rather than '?', so it extends a query only when the base URL
        // already holds one.
        url += "&launchView=ppp";
        return url;
    }

    @Override
    public AxxEnum getUnitRemoved() {
        // Stays null when the management server call fails, so callers of every equipment getter
        // must allow a null severity.
        AxxEnum result = null;
        
        // Resolves the equipment status object once per instance. This lookup sits outside the try
        // block, so a failure here is not logged by the catches below.
        if(equipmentStatusMoid == null){
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "InRepair");          
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    @Override
    public AxxEnum getHighTemperature() {        
        AxxEnum result = null;        

        if(equipmentStatusMoid == null){
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            // Both this getter and getExcessiveTemperature read the same HighTemperature
            // attribute, splitting its translated severity into two separate alarms.
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "HighTemperature");

            //Only translated for normal or warning
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
            // Keeps only WARNING (3) and reports every other translated severity as CLEARED (5);
            // for example, a translated MAJOR (1) gives 5 here, while getExcessiveTemperature
            // passes the same 1 through.
            if(((Integer) result.getValue()).intValue() != 3)
                result.setValue(5);

        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    @Override
    public AxxEnum getExcessiveTemperature() {        
        AxxEnum result = null;        

        if(equipmentStatusMoid == null){
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "HighTemperature");

            //Only translated for normal or major
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
            // Keeps only MAJOR (1) and forces everything else to CLEARED (5), so a translated
            // WARNING (3) shows up only in getHighTemperature.
            if(((Integer) result.getValue()).intValue() != 1)
                result.setValue(5);

        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    @Override
    public AxxEnum getControlSystemFailure() {        
        AxxEnum result = null;        

        if(equipmentStatusMoid == null){
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            // HardwareError feeds two alarms in the same way HighTemperature does: this getter
            // keeps the warning level, and getPowerOrTrafficFailure keeps the major level.
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "HardwareError");

            //Only translated for normal or warning
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
            // Any translated value other than WARNING (3) becomes CLEARED (5).
            if(((Integer) result.getValue()).intValue() != 3)
                result.setValue(5);

        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    @Override
    public AxxEnum getPowerOrTrafficFailure() {        
        AxxEnum result = null;        

        if (equipmentStatusMoid == null) {
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "HardwareError");

            //Only translated for normal or major
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
            // Only MAJOR (1) survives here; a translated 3 becomes 5, and getControlSystemFailure
            // reports it instead.
            if(((Integer) result.getValue()).intValue() != 1)
                result.setValue(5);

        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    public AxxEnum getUnsupportedUnit() {        
        AxxEnum result = null;        

        if(equipmentStatusMoid == null){
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            // Passed through without filtering, unlike the temperature and hardware getters, so
            // every translated severity level can reach the caller.
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "UnsupportedUnitType");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    @Override
    public AxxEnum getWrongPosition() {        
        AxxEnum result = null;        

        if(equipmentStatusMoid == null){
            equipmentStatusMoid = (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            // Same lazy lookup and unfiltered translation as getUnsupportedUnit, reading the
            // WrongPosition attribute.
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "WrongPosition");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    public AxxEnum getWrongNpuSoftware() {        
        AxxEnum result = null;        

        if(equipmentStatusMoid == null){
            equipmentStatusMoid =  (MOID)resource.getAttribute( moid, "EquipmentStatus" );
        }
        try {
            // Same pattern again, reading WrongNPUSoftware from the shared equipment status
            // object.
            AxxEnum xfSeverity = (AxxEnum)context.getManagementServer().getAttribute(equipmentStatusMoid, "WrongNPUSoftware");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }
        catch (MBeanException e) {
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    /** Calculates the most severe alarm for all E1 ports on the module.
     * <p>MLCRAFT_SEVERITY:</p>
     * <ul>
     * <li>CRITICAL = 0</li>
     * <li>MAJOR = 1</li>
     * <li>MINOR = 2</li>
     * <li>WARNING = 3</li>
     * <li>INDETERMINATE = 4</li>
     * <li>CLEARED = 5</li>
     * <li>NONE = 6</li>
     * </ul>
     * @return The most severe alarm.
     */
    public AxxEnum getE1AlarmSummary() {
        // E1 interfaces are searched under the X1 class to a depth of 10, whereas the E1 status
        // group in initStatusGroup searches to depth 6.
        String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.X1" };
        MOIDList m = RelationSearchUtil.getChildren( moid, to_classes, 10 );

        // Lower numbers are more severe, so the search starts at NONE (6) and keeps the minimum;
        // when no children are found, NONE is returned.
        int highSev = 6;
        // Stop searching once the most severe level has been found
        int maxSev = 0;

        // The loop ends early once CRITICAL (0) is seen, since nothing can beat it. For example,
        // children reporting 3, 1, 0, 2 move highSev to 3, then 1, then 0, and the fourth child is
        // never read.
        for (int i = 0; i < m.size() && highSev != maxSev; i++) {
            MOID e1Moid = m.get( i );

            // A child whose lookup fails is logged and skipped, so it cannot lower the result.
            try {
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute( e1Moid, "MostSevereAlarm" );
                int sevVal = sev.value();
                if (sevVal < highSev)
                    highSev = sevVal;
            }
            catch (OperationException e) {
                log.error( e );
            }
            catch (MBeanException e) {
                log.error( e );
            }
        }

        return new AxxEnum( highSev, "MLCRAFT_SEVERITY" );
    }

    /**
     * The realMoid argument is ignored and the live summary is returned; each FromLog variant
     * below follows the same pattern.
     */
    public AxxEnum getE1AlarmSummaryFromLog(MOID realMoid) {
        return getE1AlarmSummary();
    }

    /**
     * Calculates the most severe alarm for all VC-12 ports on the module.
     * <p>MLCRAFT_SEVERITY:</p>
     * <ul>
     * <li>CRITICAL = 0</li>
     * <li>MAJOR = 1</li>
     * <li>MINOR = 2</li>
     * <li>WARNING = 3</li>
     * <li>INDETERMINATE = 4</li>
     * <li>CLEARED = 5</li>
     * <li>NONE = 6</li>
     * </ul>
     * @return The most severe alarm.
     */
    public AxxEnum getVC12AlarmSummary() {
        String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.VC_12" };
        // For ANSI network elements the VT_1_5 class replaces VC_12; isANSI reads the network
        // element attribute on every call.
        if (isANSI())
            to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5" };

        MOIDList m = RelationSearchUtil.getChildren( moid, to_classes, LTU_155_VC12_MAX_DEPTH );

        int highSev = 6;

        // Unlike the E1 summary, this loop visits every child, with no early stop at CRITICAL.
        for (int i = 0; i < m.size(); i++) {
            MOID vc12Moid = m.get( i );

            try {
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute( vc12Moid, "MostSevereAlarm" );
                int sevVal = sev.value();
                if (sevVal < highSev)
                    highSev = sevVal;
            }
            catch (OperationException e) {
                log.error( e );
            }
            catch (MBeanException e) {
                log.error( e );
            }
        }

        return new AxxEnum( highSev, "MLCRAFT_SEVERITY" );
    }

    public AxxEnum getVC12AlarmSummaryFromLog(MOID realMoid) {
        return getVC12AlarmSummary();
    }

    /**
     * Returns true only when the network element's SystemType enum has value 2; every other value
     * selects the non-ANSI class names.
     */
    protected boolean isANSI() {
        MOID neMoid = IMUtil.getInstance().getNe( moid );
        AxxEnum systemType = (AxxEnum)getAttribute( neMoid, "SystemType" );
        return systemType.value() == 2;
    }

    /**Calculates the most severe alarm for all VC-4 ports <br>on the module.
     * <p>MLCRAFT_SEVERITY:</p>
     * <ul>
     * <li>CRITICAL = 0</li>
     * <li>MAJOR = 1</li>
     * <li>MINOR = 2</li>
     * <li>WARNING = 3</li>
     * <li>INDETERMINATE = 4</li>
     * <li>CLEARED = 5</li>
     * <li>NONE = 6</li>
     * </ul>
     * @return The most severe alarm.*/
    public AxxEnum getVC4AlarmSummary() {
        String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.VC_4" };
        // ANSI systems use STS_1 in place of VC_4, and both are searched to depth 4.
        if (isANSI())
            to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.STS_1" };

        MOIDList m = RelationSearchUtil.getChildren( moid, to_classes, 4 );

        int highSev = 6;

        for (int i = 0; i < m.size(); i++) {
            MOID vc4Moid = m.get( i );

            try {
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute( vc4Moid, "MostSevereAlarm" );
                int sevVal = sev.value();
                if (sevVal < highSev)
                    highSev = sevVal;
            }
            catch (OperationException e) {
                log.error( e );
            }
            catch (MBeanException e) {
                log.error( e );
            }
        }

        return new AxxEnum( highSev, "MLCRAFT_SEVERITY" );
    }

    public AxxEnum getVC4AlarmSummaryFromLog(MOID realMoid) {
        return getVC4AlarmSummary();
    }

    /**
     * Calculates the most severe alarm for all MS/RS ports on the module.
     * <p>MLCRAFT_SEVERITY:</p>
     * <ul>
     * <li>CRITICAL = 0</li>
     * <li>MAJOR = 1</li>
     * <li>MINOR = 2</li>
     * <li>WARNING = 3</li>
     * <li>INDETERMINATE = 4</li>
     * <li>CLEARED = 5</li>
     * <li>NONE = 6</li>
     * </ul>
     * @return The most severe alarm.
     */
    public AxxEnum getMsRsAlarmSummary() {
        String[] to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS" };
        // Line_Section replaces MS_RS on ANSI systems; the search depth is 3.
        if (isANSI())
            to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section" };

        MOIDList m = RelationSearchUtil.getChildren( moid, to_classes, 3 );

        int highSev = 6;

        for (int i = 0; i < m.size(); i++) {
            MOID msrsMoid = m.get( i );

            try {
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute( msrsMoid, "MostSevereAlarm" );
                int sevVal = sev.value();
                if (sevVal < highSev)
                    highSev = sevVal;
            }
            catch (OperationException e) {
                log.error( e );
            }
            catch (MBeanException e) {
                log.error( e );
            }
        }

        return new AxxEnum( highSev, "MLCRAFT_SEVERITY" );
    }

    public AxxEnum getMsRsAlarmSummaryFromLog(MOID realMoid) {
        return getMsRsAlarmSummary();
    }

    /**
     * Calculates the most severe alarm for all MSP ports on the module.
     * <p>MLCRAFT_SEVERITY:</p>
     * <ul>
     * <li>CRITICAL = 0</li>
     * <li>MAJOR = 1</li>
     * <li>MINOR = 2</li>
     * <li>WARNING = 3</li>
     * <li>INDETERMINATE = 4</li>
     * <li>CLEARED = 5</li>
     * <li>NONE = 6</li>
     * </ul>
     * @return The most severe alarm.
     */
    public AxxEnum getMspAlarmSummary() {
        String[] to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.MSP" };
        if (isANSI())
            to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.APS" };

        // This summary searches with searchChildren, whereas the others use
        // RelationSearchUtil.getChildren; APS replaces MSP on ANSI systems.
        MOIDList m = searchChildren( moid, to_classes, 4 );

        int highSev = 6;

        for (int i = 0; i < m.size(); i++) {
            MOID msrsMoid = m.get( i );

            try {
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute( msrsMoid, "MostSevereAlarm" );
                int sevVal = sev.value();
                if (sevVal < highSev)
                    highSev = sevVal;
            }
            catch (OperationException e) {
                log.error( e );
            }
            catch (MBeanException e) {
                log.error( e );
            }
        }

        return new AxxEnum( highSev, "MLCRAFT_SEVERITY" );
    }

    public AxxEnum getMspAlarmSummaryFromLog(MOID realMoid) {
        return getMspAlarmSummary();
    }

    @Override
    protected Boolean isUnitProtected() {
        // The unit counts as protected when a Protection object is linked through MLCCrossRelation
        // in either physical role; role 1 is tried first, and role 2 only when role 1 yields
        // nothing.
        String[] to_classes = new String[] { "com.ericsson.mlne.im.common.misc.Protection" };
        MOIDList m = searchRelation( "MLCCrossRelation", "phys_role_1", "prot_role", to_classes, 3 );
        if (m.size() == 0) {
            m = searchRelation( "MLCCrossRelation", "phys_role_2", "prot_role", to_classes, 3 );
        }

        if (m.size() > 0)
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    public AxxEnum getStm1AlarmSummary() {
        // STM-1 ports are found through the STM1Port class with no ANSI variant, whereas the STM-1
        // status group in initStatusGroup searches the broader Port class.
        String[] to_classes = new String[] { "com.ericsson.mlne.im.common.physical.STM1Port" };
        MOIDList m = RelationSearchUtil.getChildren( moid, to_classes, 3 );

        int highSev = 6;

        for (int i = 0; i < m.size(); i++) {
            MOID stm1Moid = m.get( i );

            try {
                AxxEnum sev = (AxxEnum)context.getManagementServer().getAttribute( stm1Moid, "MostSevereAlarm" );
                int sevVal = sev.value();
                if (sevVal < highSev)
                    highSev = sevVal;
            }
            catch (OperationException e) {
                log.error( e );
            }
            catch (MBeanException e) {
                log.error( e );
            }
        }

        return new AxxEnum( highSev, "MLCRAFT_SEVERITY" );
    }

    public AxxEnum getStm1AlarmSummaryFromLog(MOID realMoid) {
        return getStm1AlarmSummary();
    }

    public MOID getProtection() {
        // Same two-role search as isUnitProtected, but returns the first Protection MOID found, or
        // null when neither role has one.
        String[] to_classes = new String[] { "com.ericsson.mlne.im.common.misc.Protection" };
        MOIDList m = searchRelation( "MLCCrossRelation", "phys_role_1", "prot_role", to_classes, 3 );
        if (m.size() == 0) {
            m = searchRelation( "MLCCrossRelation", "phys_role_2", "prot_role", to_classes, 3 );
        }

        if (m.size() > 0) {
            return m.get( 0 );
        }

        return null;
    }

    /**
     * Rebuilds the helper for the given id from a fresh child search on every call; synchronized
     * so that concurrent callers do not interleave writes to the helper fields. An id matching
     * none of the constants leaves all helpers unchanged.
     */
    public synchronized void initStatusGroup(String id) {

        MOIDList m = null;

        // Only the E1 branch fills this list.
        List<MOID> lst = new ArrayList<>();
        
        if (id.equals( LTU.E1_STATUS_GROUP_ID )) {
            String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.X1" };
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 6 );

            // Only the E1 group wraps each MOID with GUIMOID.getInstance and sorts the result, so
            // its rows appear sorted; the other groups keep the order returned by the search.
            for (MOID moid : m) {
                lst.add( GUIMOID.getInstance( moid ) );
            }

            Collections.sort( lst );
            e1StatusGroup = new X1StatusGroup( id, new MOIDList( lst ), getContext() );
        } else if (id.equals( LTU.VC12_STATUS_GROUP_ID )) {
            String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.VC_12" };
            if (isANSI())
                to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5" };
            // VC-12 children are searched to depth 6, the same figure as LTU_155_VC12_MAX_DEPTH
            // but written here as a literal.
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 6 );
            vc12StatusGroup = new VC12StatusGroup( id, m, getContext() );
        } else if (id.equals( LTU.VC4_STATUS_GROUP_ID )) {
            String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.VC_4" };
            if (isANSI())
                to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.STS_1" };
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 4 );
            vc4StatusGroup = new VC4StatusGroup( id, m, getContext() );
        } else if (id.equals( LTU.LTU_STM1_STATUS_GROUP_ID )) {
            String[] to_classes = new String[] { "com.ericsson.mlne.im.common.physical.Port" };
            // Searches the generic Port class to depth 3 and passes true as the last
            // STM1StatusGroup argument.
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 3 );
            ltuStm1StatusGroup = new STM1StatusGroup( id, m, getContext(), true );
        } else if (id.equals( LTU.PM_ALARMS_STATUS_GROUP_ID )) {
            // The PM alarm group searches the same VC_4 or STS_1 children as the VC-4 group.
            String[] to_classes = new String[] { "com.ericsson.mlne.im.common.interfaces.VC_4" };
            if (isANSI())
                to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.STS_1" };
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 4 );
            pmAlarmStatusGroup = new PMAlarmStatusGroup( id, m, getContext() );
        } else if (id.equals( LTU.LTU_MSRS_STATUS_GROUP_ID )) {
            String[] to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS" };
            if (isANSI())
                to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section" };
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 3 );
            // isANSI is called a second time here so that the MS/RS group receives the system type
            // as well.
            ltuMsRsStatusGroup = new MSRSAlarmStatusGroup( id, m, getContext(), isANSI() );
        } else if (id.equals( LTU.LTU_MSP_STATUS_GROUP_ID )) {
            String[] to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.MSP" };
            if (isANSI())
                to_classes = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.APS" };
            m = RelationSearchUtil.getChildren( this.moid, to_classes, 4 );
            ltuMspStatusGroup = new MSPAlarmStatusGroup( id, m, getContext(), true );
        } else if (id.equals( LTU.X1_RUNNING_TESTS_GROUP_ID )) {
            // The running-tests group is fed from the SNMP xfBertStart column through
            // getTesttypeRunningInterfaces, not from BertStatus.
            x1RunningTestsGroup = new X1TestsGroup( id, LTU.TESTTYPE_RUNNING, "Running tests on NE",
                    getTesttypeRunningInterfaces(), getContext() );
        } else if (id.equals( LTU.X1_RECENT_TESTS_GROUP_ID )) {
            // The recent-results group lists interfaces with BertStatus 2 and a positive elapsed
            // time.
            x1RecentTestsGroup = new X1TestsGroup( id, LTU.TESTTYPE_RECENT, "Test Result",
                    getRecentTestInterfaces(), getContext() );
        }
    }

    public String getTitle(String id) {

        // Every title request rebuilds the group first, so the title reflects the current child
        // set.
        initStatusGroup( id );

        if (id.equals( LTU.LTU_TITLE_GROUP_ID )) {
            return ltuTitleGroup.getTitle();
        } else if (id.equals( LTU.E1_STATUS_GROUP_ID )) {
            return e1StatusGroup.getTitle();
        } else if (id.equals( LTU.VC12_STATUS_GROUP_ID )) {
            return vc12StatusGroup.getTitle();
        } else if (id.equals( LTU.VC4_STATUS_GROUP_ID )) {
            return vc4StatusGroup.getTitle();
        } else if (id.equals( LTU.LTU_STM1_STATUS_GROUP_ID )) {
            return ltuStm1StatusGroup.getTitle();
        } else if (id.equals( LTU.PM_ALARMS_STATUS_GROUP_ID )) {
            return pmAlarmStatusGroup.getTitle();
        } else if (id.equals( LTU.LTU_MSRS_STATUS_GROUP_ID )) {
            return ltuMsRsStatusGroup.getTitle();
        } else if (id.equals( LTU.LTU_MSP_STATUS_GROUP_ID )) {
            return ltuMspStatusGroup.getTitle();
        } else if (id.equals( LTU.X1_RUNNING_TESTS_GROUP_ID )) {
            return x1RunningTestsGroup.getTitle();
        } else if (id.equals( LTU.X1_RECENT_TESTS_GROUP_ID )) {
            return x1RecentTestsGroup.getTitle();
        } else
            return null;
    }

    /**
     * Reads the helper built by the last initStatusGroup call for this id and does not rebuild it,
     * so getTitle or initStatusGroup must run first for the same id, or the field is still null.
     * Unknown ids return null.
     */
    public List<FieldInfo> getFieldInfo(String id) {
        if (id.equals( LTU.LTU_TITLE_GROUP_ID )) {
            return ltuTitleGroup.getFieldInfo();
        } else if (id.equals( LTU.E1_STATUS_GROUP_ID )) {
            return e1StatusGroup.getFieldInfo();
        } else if (id.equals( LTU.VC12_STATUS_GROUP_ID )) {
            return vc12StatusGroup.getFieldInfo();
        } else if (id.equals( LTU.VC4_STATUS_GROUP_ID )) {
            return vc4StatusGroup.getFieldInfo();
        } else if (id.equals( LTU.LTU_STM1_STATUS_GROUP_ID )) {
            return ltuStm1StatusGroup.getFieldInfo();
        } else if (id.equals( LTU.PM_ALARMS_STATUS_GROUP_ID )) {
            return pmAlarmStatusGroup.getFieldInfo();
        } else if (id.equals( LTU.LTU_MSRS_STATUS_GROUP_ID )) {
            return ltuMsRsStatusGroup.getFieldInfo();
        } else if (id.equals( LTU.LTU_MSP_STATUS_GROUP_ID )) {
            return ltuMspStatusGroup.getFieldInfo();
        } else if (id.equals( LTU.X1_RUNNING_TESTS_GROUP_ID )) {
            return x1RunningTestsGroup.getFieldInfo();
        } else if (id.equals( LTU.X1_RECENT_TESTS_GROUP_ID )) {
            return x1RecentTestsGroup.getFieldInfo();
        } else {
            return null;
        }
    }

    /**
     * True when at least one owned interface is free for a new test, as decided by
     * getTestAvailableInterfaces.
     */
    public boolean getAvailableInterfaces() {
        return (getTestAvailableInterfaces().size() > 0);
    }

    /**
     * True when any owned E1 or DS1 interface reports a BertStatus equal to TESTTYPE_RUNNING (1).
     */
    public boolean getRunningTestInterfaces() {
        return (getTestInterfaces( LTU.TESTTYPE_RUNNING ).size() > 0);
    }

    protected MOIDList getTesttypeRunningInterfaces() {

        // Builds X1 MOIDs for each xfBertEntry row whose xfBertStart column equals 1; a missing or
        // empty table gives an empty list.
        MOIDList mList = new MOIDList();
        MOID m;

        SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
        SnmpTable interfaceTable = snmpAdapter.getTable( "xfBertEntry", new String[] { "xfBertStart" }, 999, context );
        if ((interfaceTable != null) && (interfaceTable.getRowCount() > 0)) {
            // Row i of the index table supplies the index for row i of the value table, so both
            // are read at the same position.
            SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
            Integer bertStartInt = null;
            for (int i = 0; i < interfaceTable.getRowCount(); i++) {
                bertStartInt = (Integer)interfaceTable.getValueAt( i, 0 );
                if (bertStartInt.intValue() == 1) {
                    // The object id is 'X1:' followed by the row's index, and the resource id is
                    // taken from this module.
                    m = new MOID( "com.ericsson.mlne.im.common.interfaces.X1", "X1:"
                            + interfaceIndexTable.getValueAt( i, 0 ), moid.getResourceId() );
                    mList.add( m );
                }
            }
        }
        return mList;
    }

    private MOIDList getOwnedTestInterfaces() {
        // Collects the E1 interfaces (DS1 on ANSI systems) whose static SNMP interface index falls
        // inside this module's slot range, plus any protection interface each one names.
        MOIDList mList = new MOIDList();
        boolean isAnsi = false;
        MOID ifMoid;

        MOID neMoid = IMUtil.getInstance().getNe( moid );
        AxxEnum sysType = (AxxEnum)getAttribute( neMoid, "SystemType" );
        if (sysType.value() == 2)
            isAnsi = true;

        // The module's SNMP index is the text after the first ':' in its object id, and the slot
        // number is derived from that index.
        String moidStr = moid.getObjectId().getId();
        String ltuIdxStr = moidStr.substring( moidStr.indexOf( MOID_IDX_SEPERATOR ) + 1 );
        long ltuIdx = Long.parseLong( ltuIdxStr );
        long ltuSlotNo = StaticSnmpIdxHelper.instance().getSlotNo( ltuIdx );
        long ltuIfIdxStart = StaticSnmpIdxHelper.instance()
                .createIfStaticIndex( 127, 7, 15, 0, ltuSlotNo, 0 );
        // The slot range covers 128 consecutive indices; for example, a start of S gives the
        // inclusive range S to S+127.
        long ltuIfIdxEnd = ltuIfIdxStart + 128 - 1;

        SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
        SnmpTable table = snmpAdapter.getIndexTable( "xfBertEntry", null );
        // Column 0 of the index table holds keys whose text after the first '.' is parsed as the
        // interface index.
        List<?> items = table.getColumn( 0 );
        Iterator<?> iter = items.iterator();
        String key = "";
        String idStr = "";
        while (iter.hasNext()) {
            key = (String)iter.next();
            idStr = key.substring( key.indexOf( "." ) + 1 );
            long id = Long.parseLong( idStr );
            if (id >= ltuIfIdxStart && id <= ltuIfIdxEnd) {
                if (isAnsi) {
                    ifMoid = new MOID( "com.ericsson.mlne.im.common.interfaces.DS1", "DS1:" + id,
                            resource.getRID() );
                } else {
                    ifMoid = new MOID( "com.ericsson.mlne.im.common.interfaces.E1", "E1:" + id, resource.getRID() );
                }
                // The contains checks stop duplicates, since a protection interface can also be an
                // owned interface that the loop reaches before or after.
                if (!mList.contains( ifMoid ))
                    mList.add( ifMoid );
                // A failed protection lookup is logged and drops only that partner; the owned
                // interface is already in the list.
                try {
                    //Also include the SNCP protection interface, if any
                    MOID sncpIf = (MOID)context.getManagementServer().getAttribute( ifMoid,
                            "SncpProtectionInterface" );
                    if (sncpIf != null && !mList.contains( sncpIf ))
                        mList.add( sncpIf );
                }
                catch (OperationException e) {
                    log.error( e );
                }
                catch (MBeanException e) {
                    log.error( e );
                }
            }
        }
        return mList;

    }

    private MOIDList getTestInterfaces(int state) {

        // Keeps the owned interfaces whose BertStatus equals state. The try encloses the whole
        // loop, so one failing read ends the scan and returns only the interfaces accepted before
        // it.
        MOIDList mList = new MOIDList();
        MOIDList ownedInterfaces = getOwnedTestInterfaces();

        try {
            for (int i = 0; i < ownedInterfaces.size(); i++) {
                MOID m = ownedInterfaces.get( i );
                AxxEnum bertStatus = (AxxEnum)context.getManagementServer().getAttribute( m, "BertEntry.BertStatus" );
                if (bertStatus.value() == state)
                    mList.add( m );
            }
        }
        catch (MBeanException e) {
            log.error( e );
        }
        catch (OperationException e) {
            log.error( e );
        }

        return mList;

    }

    protected MOIDList getRecentTestInterfaces() {

        MOIDList mList = new MOIDList();
        // Starts from the interfaces with BertStatus 2 and keeps those whose BertRealTimeElapsed
        // is above zero.
        MOIDList notStartedIfList = getTestInterfaces( 2 );

        try {
            for (int i = 0; i < notStartedIfList.size(); i++) {
                MOID m = notStartedIfList.get( i );
                // The elapsed value is unboxed from Integer; as in getTestInterfaces, one failing
                // read stops the remaining checks.
                int realTimeElapsed = (Integer)context.getManagementServer().getAttribute( m,
                        "BertEntry.BertRealTimeElapsed" );
                if (realTimeElapsed > 0)
                    mList.add( m );
            }
        }
        catch (MBeanException e) {
            log.error( e );
        }
        catch (OperationException e) {
            log.error( e );
        }

        return mList;
    }

    private MOIDList getTestAvailableInterfaces() {

        MOIDList mList = new MOIDList();

        // An interface qualifies only when all three hold: BertStatus is 2, isLoopEnabled is
        // false, and BertResourceStatus equals 1.
        MOIDList notStartedIfList = getTestInterfaces( 2 );
        try {
            for (int i = 0; i < notStartedIfList.size(); i++) {
                MOID m = notStartedIfList.get( i );
                if (!isLoopEnabled( m )) {
                    AxxEnum bertResourceStatus = (AxxEnum)context.getManagementServer().getAttribute( m,
                            "BertEntry.BertResourceStatus" );
                    if (bertResourceStatus.value() == 1) {
                        mList.add( m );
                    }
                }
            }
        }
        catch (MBeanException e) {
            log.error( e );
        }
        catch (OperationException e) {
            log.error( e );
        }
        catch (Exception e) {
            log.error( e );
        }

        return mList;

    }

    public AxxEnum getTestX1() {
        // Builds an enum whose allowed values are the numeric indices of the available test
        // interfaces, each labelled with its MocMoi text, and selects the first one.
        MOIDList mList = getTestAvailableInterfaces();
        // Sorting first fixes the order in which values enter the InOrderAxxEnumConstraint, and
        // that order decides which value becomes the default.
        sortAlphaNumeric( mList );
        AxxEnumConstraint constraint = new InOrderAxxEnumConstraint();
        String mocMoi = null;

        // With no available interface, the enum gets a single placeholder value of -1 with a blank
        // label.
        if (mList.size() == 0) {
            constraint.addValue( -1, " ", null );
            return new AxxEnum( -1, constraint );
        }

        for (int i = 0; i < mList.size(); i++) {
            MOID m = mList.get( i );
            try {
                // The index part of the MOID must be numeric for parseInt; an interface whose
                // MocMoi read fails is logged and left out of the choices.
                String oid = MOIDUtil.getIndexPart( m );
                mocMoi = (String)context.getManagementServer().getAttribute( m, "MocMoi" );
                constraint.addValue( Integer.parseInt( oid ), mocMoi, null );
            }
            catch (MBeanException e) {
                log.error( e );
            }
            catch (OperationException e) {
                log.error( e );
            }
        }

        // The selected value is the first entry of the constraint's value set.
        return new AxxEnum( Integer.parseInt( constraint.getAxxValueSet()[0].getValue().toString() ), constraint );
    }

    /**
     * Called to check if the interface is used in some loopback configuration
     * 
     * @param beanEntryMoid
     * @return true if the connection loop value is 1 or the loop back value is not 1
     * @throws Exception
     */
    private boolean isLoopEnabled(MOID beanEntryMoid) throws Exception {
        boolean result = false;
        String e1OidString = beanEntryMoid.getObjectId().getId();
        // The MOID is rebuilt with the E1 class when the object id starts with 'E1' and with DS1
        // otherwise, keeping the same object id and resource id.
        MOID e1Moid = new MOID( e1OidString.startsWith( "E1" ) ? "com.ericsson.mlne.im.common.interfaces.E1"
                : "com.ericsson.mlne.im.common.interfaces.DS1", e1OidString, beanEntryMoid.getResourceId() );
        AxxEnum connectionLoop = (AxxEnum)context.getManagementServer().getAttribute( e1Moid, "ConnectionLoop" );
        AxxEnum loopBack = (AxxEnum)context.getManagementServer().getAttribute( e1Moid, "LoopBack" );
        // For example, ConnectionLoop 0 with LoopBack 1 gives false, so the interface counts as
        // free; ConnectionLoop 1, or any LoopBack other than 1, gives true.
        result = connectionLoop.getValue().equals( 1 ) || !loopBack.getValue().equals( 1 );
        return result;
    }

    public boolean getIsLTU2_155() {
        // Identifies the two module kinds by finding either full class name in the MOID's string
        // form; every other module returns false.
        if (moid.toString().contains( "com.ericsson.mlne.im.app.ltu.physical.LTU2_155" )
                || moid.toString().contains( "com.ericsson.mlne.im.app.ltu.physical.LTU_1002" ))
            return true;

        return false;
    }
}
