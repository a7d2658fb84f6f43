/*
 * Builds a read-only status table with a header row, one row for the WAN interface found among the
 * given MOIDs, and one row per carrier termination assigned to the radio link termination reached
 * through a bonding or RLP interface MOID. addFieldInfo scans the MOIDs into wanMoid and cgIfMoid
 * and reads the WAN attributes through MgtUtil. It then reads the RLT logical index from cgIfMoid
 * and passes it to getListOfAssignedCTs, which builds one CarrierTermination record per CT from
 * its name and the SNMP-based status and speed helpers. Any exception while rows are added is
 * logged, and no later rows are added.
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

public class CtAndWanStatusGroupV3 extends AttributeGroupHelper implements ICommonStatusLang, IAttributeDisplayHandler, MLCraftConstants {

    /**
     * Set during the MOID scan in addFieldInfo; when it stays null, only the WAN row is shown.
     */
    private MOID cgIfMoid;
    private MOID wanMoid;
    protected MOIDList moids;
    
	/**
	 * Values for one CT row; status and speeds are Objects because the helpers return either a
	 * formatted value or the string "N/A".
	 */
	private class CarrierTermination{
		private String ctName;
		private Object ctOperStatus;
		private Object ctSpeed;
		private Object ctMinSpeed;
        private Object ctMaxSpeed;
    
        private CarrierTermination(final String name, final Object operStatus, final Object speed, final Object minSpeed, final Object maxSpeed) {
            this.ctName = name;
            this.ctOperStatus = operStatus;
            this.ctSpeed = speed;
            this.ctMinSpeed = minSpeed;
            this.ctMaxSpeed = maxSpeed;
        }
    }
	
    /**
     * The two null arguments go to the parent unchanged; moids is kept only for the scan in
     * addFieldInfo.
     */
    public CtAndWanStatusGroupV3(String id, MOIDList moids, MBeanContext context) {
        super(id, null, null, context);
        this.moids = moids;
    }

    /**
     * Neither display hook does any work; all cell content comes from addFieldInfo.
     */
    @Override
    public void postUpdate(Attribute attribute, AttributeDisplay display) {
    }

    @Override
    public void preUpdate(Attribute attribute, AttributeDisplay display) {
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
    	List<CarrierTermination> listOfCTs = null;    	
    	// Null entries are skipped, and if several MOIDs share a class, the last one scanned wins.
    	for (MOID moid : moids) {
			if (moid != null && moid.getClassname().equals ("com.ericsson.mlne.im.fa.ethernet.WanInterface")){
				wanMoid = moid;
			}
			if (moid != null && (moid.getClassname().equals ("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF") || moid.getClassname().equals ("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"))){
				cgIfMoid = moid;
			}
        }				    	
    	try {
        	// Header
        	LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
        	// The leading blank cell sits over the name column, so the header has nine cells like
        	// every data row.
        	fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Role", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Oper Status", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Hold Off Time (s)", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Wait to Restore Time (s)", headerOptions));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "$ETHERNET.CONFIG_MAX_FRAME_SIZE", headerOptions));
    	    // The WAN attributes are read in the same column order as the header, and the labels
    	    // below must keep that order.
    	    String name = (String) MgtUtil.getInstance().getAttribute(wanMoid, "MocMoi");
        	AxxEnum role = (AxxEnum) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.PortRole");
    	    AxxEnum operStatus = (AxxEnum)  MgtUtil.getInstance().getAttribute(wanMoid, "OperStatus");
    		String speed = (String) MgtUtil.getInstance().getAttribute(wanMoid, "Speed");
    		String minSpeed = (String) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MinSpeed");	
    		String maxSpeed = (String) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MaxSpeed");
    	    AxxStepDouble holdOffTime = (AxxStepDouble) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.HoldOffTime");
    	    AxxStepDouble waitToRestore = (AxxStepDouble) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.WaitToRestore");
        	String maxFrameSize = (String) MgtUtil.getInstance().getAttribute(wanMoid, "WanStatusAndConfig.MaxFrameSize");
        	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, name, new LabelOptions(false, 0, 1.0, null)));
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, role.getLabel(), new LabelOptions(false, 0, 1.0, null)));
    	    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, operStatus.getLabel(), new LabelOptions(false, 0, 1.0, null)));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, speed , new LabelOptions(false, 0, 1.0, null)));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, minSpeed, new LabelOptions(false, 0, 1.0, null)));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, maxSpeed, new LabelOptions(false, 0, 1.0, null)));
    	    // The hold-off and wait-to-restore cells show the numeric value inside each step
    	    // double.
    	    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, holdOffTime.getValue().toString() , new LabelOptions(false, 0, 1.0, null)));
    	    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, waitToRestore.getValue().toString(), new LabelOptions(false, 0, 1.0, null)));
    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, maxFrameSize, new LabelOptions(false, 0, 1.0, null)));

    	    // When no bonding or RLP interface was found, the table ends after the WAN row.
    	    if (cgIfMoid == null){ return; }
    	    
    	    // The logical index read from the bonding or RLP interface selects which radio link
    	    // termination's CTs are listed.
    	    int rltId = ((Integer) context.getManagementServer().getAttribute(cgIfMoid, "RLTLogicalIndex")).intValue();
    	    listOfCTs = getListOfAssignedCTs(rltId);
    	    if(!listOfCTs.isEmpty()){
    	    	for(int i = 0; i < listOfCTs.size(); i++){
    	    		fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctName , new LabelOptions(false, 0, 1.0, null)));
        	    	// CT rows have no role, hold-off time, wait-to-restore time or max frame size,
        	    	// so those four cells show N/A.
        	    	fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", new LabelOptions(false, 0, 1.0, null)));
        		    fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctOperStatus.toString(), new LabelOptions(false, 0, 1.0, null)));
        			// getSpeed can return null when SNMP gives no actual capacity, and that case
        			// is shown as N/A here.
        			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctSpeed != null ? listOfCTs.get(i).ctSpeed.toString() : "N/A", new LabelOptions(false, 0, 1.0, null)));
        			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctMinSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
        			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctMaxSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
        			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", new LabelOptions(false, 0, 1.0, null)));
        			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", new LabelOptions(false, 0, 1.0, null)));
        			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "N/A", new LabelOptions(false, 0, 1.0, null)));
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
    
    public List<CarrierTermination> getListOfAssignedCTs(int rltId) {
        List<CarrierTermination> ctList = new ArrayList<CarrierTermination>();
        // The shared model is refreshed first so that the RLT lookup sees the current set of
        // assigned CTs.
        RadioLinkModelStructure.getInstance().update();
        IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltId);
        // An unknown RLT index gives an empty list, and the caller then adds no CT rows.
        if (rlt != null) {
        	Collection<ICarrierTermNode> cts = rlt.getAssignedCTs();
	        for (ICarrierTermNode ct : cts) {
	        	String name = "";
				// If the name read fails, the name stays an empty string and the row is still
				// built.
				try {
					name = (String) MgtUtil.getInstance().getAttribute(ct.getMOID(), "DistinguishedName");
				} catch (Exception e) {
				   	Logger.getLogger().warn(e);
				}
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
    
    /**
     * Reads three SNMP values in turn: the CT's radio frame id, then the selected minimum ACM,
     * then the ACM capacity row indexed by both. A frame id of 0 or a selected ACM of 0 gives
     * "N/A" without further reads. For example, CT index 3 with selected ACM 5 reads
     * xfACMCapacity.3.5.
     */
    public Object getMinSpeed(ICarrierTermNode ct){
    	Object selectedMinACM = 0;
    	Object acmCapacity = 0;
    	SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// The CT index becomes the instance suffix of each SNMP attribute name, so index 3 reads
		// xfCarrierTermRadioFrameId.3.
		String ctIndex = "" + ct.getIndex();
		int frameId = ((Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, context)).intValue();
		if (frameId==0){
			return "N/A";
		}
		selectedMinACM = snmpAdapter.getAttribute("xfCarrierTermSelectedMinACM." +  ctIndex, context);
		if (selectedMinACM.equals(new Integer(0))){
			return "N/A";
		}
		acmCapacity =  snmpAdapter.getAttribute("xfACMCapacity." + ctIndex + "." + selectedMinACM, context);	    		    	
    	// The capacity is multiplied by 1000 before the conversion to Mbit rounded to two
    	// decimals, so 25000 goes in as 25000000.
    	float convertedSpeed = ValueConverter.bitToMbitRounded(1000*((Integer)acmCapacity).intValue(), 2);
    	return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);		
    }
    
    /**
     * Works the same way as getMinSpeed, except that it uses the selected maximum ACM to pick the
     * capacity row.
     */
    public Object getMaxSpeed(ICarrierTermNode ct){
    	Object selectedMaxACM = 0;
    	Object acmCapacity = 0;
    	SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		String ctIndex = "" + ct.getIndex();
		int frameId = ((Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, context)).intValue();
		if (frameId==0){
			return "N/A";
		}
		selectedMaxACM = snmpAdapter.getAttribute("xfCarrierTermSelectedMaxACM." +  ctIndex, context);
		if (selectedMaxACM.equals(new Integer(0))){
			return "N/A";
		}
    	acmCapacity =  snmpAdapter.getAttribute("xfACMCapacity." + ctIndex + "." + selectedMaxACM, context);	    		    	
    	float convertedSpeed = ValueConverter.bitToMbitRounded(1000*((Integer)acmCapacity).intValue(), 2);
    	return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);		
    }
    
    /**
     * Returns "N/A" for frame id 0; otherwise it returns the actual capacity rounded to two
     * decimals from its string form, or null when SNMP returns null.
     */
    public Object getSpeed(ICarrierTermNode ct){
    	Object actualCapacity = 0;
    	SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		String ctIndex = "" + ct.getIndex();
		int frameId = ((Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, context)).intValue();
		if (frameId==0){
			return "N/A";
		}
		actualCapacity = snmpAdapter.getAttribute("xfCarrierTermActualCapacity." +  ctIndex, context);
		if(actualCapacity != null){
			actualCapacity= ValueConverter.roundValueToTwoDecimals(actualCapacity.toString());
		}
		return actualCapacity;
		
    }
  
    /**
     * Wraps the integer SNMP status in an AxxEnum under the RL4_CT_OPER_STATUS constraint and
     * returns that enum's label; a failed read or lookup is logged as a warning.
     */
    public Object getOperStatus(ICarrierTermNode ct){
    	SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		AxxEnum operStatus = null;
		String ctIndex = "" + ct.getIndex();
		try {
			operStatus = new AxxEnum(((Integer) snmpAdapter.getAttribute("xfCarrierTermOperStatus." + ctIndex, context)).intValue(), (AxxEnumConstraint) resource.getConstraintRepository().getConstraint("RL4_CT_OPER_STATUS"));
		} catch (Exception e) {
		   	Logger.getLogger().warn(e);
		}
		return operStatus.getLabel();
    }
}
