/*
 * Builds a read-only status table for a WAN interface and for the carrier terminations assigned to
 * its radio link terminal. addFieldInfo scans the given MOIDs for the WAN interface and a bonding
 * or RLP interface. It then adds a header row, one WAN row and one row per assigned carrier
 * termination. The carrier termination rows come from getListOfAssignedCTs, which refreshes the
 * radio link model and reads each termination's name, status and speeds through the SNMP getter
 * methods. Those getters return "N/A" text when a termination has no radio frame.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class CtAndWanStatusGroupV2 extends AttributeGroupHelper implements ICommonStatusLang, IAttributeDisplayHandler, MLCraftConstants {
    
    /**
     * Set by addFieldInfo to the last BondingIF or RLP_IF MOID in the list; while it is null, no
     * carrier termination rows are built.
     */
    private MOID cgIfMoid;
    
    /**
     * Class carrier termination
     */
    private class CarrierTermination{
        private String ctName;
        /**
         * Status and speed values are held as Object because the getters return either formatted
         * text or "N/A"; addFieldInfo calls toString on each, so a null here would throw while the
         * row is built.
         */
        private Object ctOperStatus;
        private Object ctSpeed;
        private Object ctMinSpeed;
        private Object ctMaxSpeed;
        
        private CarrierTermination(String name, Object operStatus, Object speed, Object minSpeed, Object maxSpeed){
            ctName = name;
            ctOperStatus = operStatus;
            ctSpeed = speed;
            ctMinSpeed = minSpeed;
            ctMaxSpeed = maxSpeed;
        }
    }
    
    /**
     * Set by addFieldInfo to the last WanInterface MOID in the list and read there without a null
     * check; a missing WAN interface ends in the catch after the header row.
     */
    private MOID wanMoid;
    protected MOIDList moids;

    /**
     * Two of the superclass arguments are passed as null; the MOIDs are kept so addFieldInfo can
     * pick out the WAN and interface objects.
     */
    public CtAndWanStatusGroupV2(String id, MOIDList moids, MBeanContext context) {
        super(id, null, null, context);
        this.moids = moids;
    }

    /**
     * Nothing is done around attribute updates; all content is fixed labels built once in
     * addFieldInfo.
     */
    @Override
    public void postUpdate(Attribute attribute, AttributeDisplay display) {
    }

    @Override
    public void preUpdate(Attribute attribute, AttributeDisplay display) {
    }
    
    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo){
        List<CarrierTermination> listOfCTs = null;
        //Finding WanMoid and BondingIF / RLP_IF
        for(MOID moid : moids){                        
            if(moid != null && moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface")){
                wanMoid = moid;
            }
            if(moid != null && (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF") ||
               moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"))){
                cgIfMoid = moid;
            }
        }
        
        // All exceptions, including cast and null failures, are only logged, so fields added
        // before the failure stay and the table can be partial.
        try {                        
            // Header labels share one options object whose first flag is true; every value label
            // uses false.
            LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
            // Each row has nine cells: here a space plus eight titles, later the WAN row and each
            // carrier termination row add nine labels as well.
            fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Role", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Oper Status", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Hold Off Time (s)", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Wait to Restore Time (s)", headerOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.CONFIG_MAX_FRAME_SIZE", headerOptions));
            // The role, status, hold-off and wait-to-restore values are dereferenced below, so a
            // null from any of these reads throws into the catch.
            String name = (String)MgtUtil.getInstance().getAttribute(wanMoid, "MocMoi");
            AxxEnum role = (AxxEnum)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.PortRole");
            AxxEnum operStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(wanMoid, "OperStatus");
            String speed = (String)MgtUtil.getInstance().getAttribute(wanMoid, "Speed");
            String minSpeed = (String)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MinSpeed");
            String maxSpeed = (String)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MaxSpeed");
            AxxStepDouble holdOffTime = (AxxStepDouble)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.HoldOffTime");
            AxxStepDouble waitToRestore = (AxxStepDouble)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.WaitToRestore");
            String maxFrameSize = (String)MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MaxFrameSize");
            
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, name , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, role.getLabel() , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, operStatus.getLabel() , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, speed , new LabelOptions(false, 0, 1.0, null)));
            // Min and max speed are not shown for the WAN port.
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A" , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A" , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, holdOffTime.getValue().toString() , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, waitToRestore.getValue().toString() , new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, maxFrameSize , new LabelOptions(false, 0, 1.0, null)));
            
            // Without a bonding or RLP interface, the table stops after the WAN row.
            if(cgIfMoid == null){
                return;
            }
            
            // The index is read through the context's management server and unboxed to int, so a
            // null value throws into the catch.
            int rltId = (Integer)context.getManagementServer().getAttribute(cgIfMoid, "RLTLogicalIndex");
            listOfCTs = getListOfAssignedCTs(rltId);
            if(!listOfCTs.isEmpty()){
                
                // The role column and the last three columns do not apply to a carrier termination
                // and are filled with "N/A" to keep nine cells per row.
                for(int i = 0; i<listOfCTs.size(); i++){
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctName , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A" , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctOperStatus.toString() , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctSpeed.toString() , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctMinSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctMaxSpeed.toString() , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A" , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A" , new LabelOptions(false, 0, 1.0, null)));
                    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A" , new LabelOptions(false, 0, 1.0, null)));
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * Returns an empty list when the terminal is unknown. An SNMP failure in the speed getters is
     * not caught here; it aborts the whole list, and addFieldInfo then logs it and adds no
     * termination rows.
     */
    public List<CarrierTermination> getListOfAssignedCTs(int rltId){

        List<CarrierTermination> ctList = new ArrayList<CarrierTermination>();

        //Updates the module structure
        RadioLinkModelStructure.getInstance().update();
        // The model is refreshed just before the lookup so the assigned set reflects the current
        // state.
        IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltId);
        if (rlt != null) {
            Collection<ICarrierTermNode> cts = rlt.getAssignedCTs();
            for (ICarrierTermNode ct : cts) {
                String name = "";
                try {
                    // A failed name read is only logged; the termination is still listed, with an
                    // empty name.
                    name = (String) MgtUtil.getInstance().getAttribute(ct.getMOID(), "DistinguishedName");
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
                
                // Each getter makes its own SNMP reads, so the radio frame ID is read three times
                // for every termination.
                Object operStatus = getOperStatus(ct);
                Object speed = getSpeed(ct);
                Object minSpeed = getMinSpeed(ct);
                Object maxSpeed = getMaxSpeed(ct);
                
                CarrierTermination assignedCT = new CarrierTermination(name, operStatus, speed, minSpeed, maxSpeed);
                ctList.add(assignedCT);
            }
        }
        return ctList;
    }

    public Object getMinSpeed(ICarrierTermNode ct) {        
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();

        Object selectedMinACM = 0;
        Object acmCapacity = 0;
        
        String ctIndex = ct.getIndex() + "";
        // The radio frame ID is unboxed directly, so a null reply throws a NullPointerException
        // that this method does not catch.
        int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, context);
        
        if (frameId == 0) {
            return "N/A";
        }
        // The selected minimum ACM is used below as the second index into the ACM capacity table.
        selectedMinACM = snmpAdapter.getAttribute("xfCarrierTermSelectedMinACM." + ctIndex, context);
        
        // equals(0) matches only an Integer zero, which is taken to mean no ACM is selected.
        if(selectedMinACM.equals(0)){
            return "N/A";
        }
        
        // The ACM value is appended through its string form, e.g. termination 3 with ACM 5 reads
        // xfACMCapacity.3.5.
        acmCapacity = snmpAdapter.getAttribute("xfACMCapacity." + ctIndex + "." + selectedMinACM, context);
        // The capacity is multiplied by 1000 before the bit-to-Mbit conversion, e.g. 155000 is
        // passed as 155000000, and the result is rounded to two decimals.
        float convertedSpeed = ValueConverter.bitToMbitRounded(1000*((Integer)acmCapacity).intValue(), 2);
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
        
    }
    
    /**
     * Works like getMinSpeed but uses the selected maximum ACM as the capacity table index.
     */
    public Object getMaxSpeed(ICarrierTermNode ct) {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();

        Object selectedMaxACM = 0;
        Object acmCapacity = 0;
        
        String ctIndex = ct.getIndex() + "";
        int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, context);
        
        if (frameId == 0) {
            return "N/A";
        }
        selectedMaxACM = snmpAdapter.getAttribute("xfCarrierTermSelectedMaxACM." + ctIndex, context);
        
        if(selectedMaxACM.equals(0)){
            return "N/A";
        }
        
        // The capacity is read from the row for this termination and its selected maximum ACM.
        acmCapacity = snmpAdapter.getAttribute("xfACMCapacity." + ctIndex + "." + selectedMaxACM, context);
        float convertedSpeed = ValueConverter.bitToMbitRounded(1000*((Integer)acmCapacity).intValue(), 2);
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }
    
    /**
     * Returns "N/A" when no radio frame is set, and also when the capacity read gives null.
     */
    public Object getSpeed(ICarrierTermNode ct) {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();

        Object actualCapacity = 0;

        String ctIndex = ct.getIndex() + "";
        
        int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, context);
        if (frameId == 0) {
            return "N/A";
        }
        
        actualCapacity = snmpAdapter.getAttribute("xfCarrierTermActualCapacity." + ctIndex, context);

        // The actual capacity is rounded from its string form with no 1000 scaling, unlike the min
        // and max speeds.
        return actualCapacity != null ? ValueConverter.roundValueToTwoDecimals(actualCapacity.toString()) : "N/A";
    }

    /**
     * Maps the raw SNMP integer to a label through the RL4_CT_OPER_STATUS enum constraint.
     */
    public Object getOperStatus(ICarrierTermNode ct){
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter snmpAdapter = resource.getAdapter();
        AxxEnum operStatus = null;
        String ctIndex = ct.getIndex() + "";
        // Unlike the speed getters, any failure here, such as a null or non-Integer reply or a
        // missing constraint, is caught, and the method returns "N/A" instead of throwing.
        try {
            operStatus = new AxxEnum(((Integer) snmpAdapter.getAttribute("xfCarrierTermOperStatus." + ctIndex, context))
                            .intValue(), (AxxEnumConstraint) resource.getConstraintRepository().getConstraint(
                            "RL4_CT_OPER_STATUS"));
        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        if (operStatus == null) {
            return "N/A";
        }
        return operStatus.getLabel();
    }  
}
