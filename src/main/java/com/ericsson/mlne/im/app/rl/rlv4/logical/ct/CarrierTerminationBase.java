/*
 * Presents one radio carrier termination, near end or far end, as a managed bean. Its getters read
 * the termination's own attributes and those of the RF object it maps to, and its setters write
 * back through the resource, the RFUtils helpers or the management server. onCreate fixes the RF
 * MOID, the CT index and a cached frame-id constraint, and later calls rely on all three.
 * getAttributes adjusts the inherited read: it bounds the selected output powers by the RF limits,
 * then rebuilds the RadioFrameId, min ACM, max ACM and ReferenceSEC constraints in that order.
 * setAttributes splits a write so that output powers go first and, in far-end lists, frequencies
 * and Tx status go last.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.CTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class CarrierTerminationBase extends MrBean implements IMC {
  
  /**
   * Fallback enum value that getAvaliableOutputPowerType returns when the resource reports no
   * power type.
   */
  private static final int OUTPUT_POWER_TYPE_OTHER = 1;
  private static final String SELECTED_MAX_ACM = "SelectedMaxACM";
  private static final String MAX_OUTPUT_POWER = "MaxOutputPower";
  private static final String MIN_OUTPUT_POWER = "MinOutputPower";
  private static final String SEL_MAX_OUTPUT_POWER = "SelectedMaxOutputPower";
  private static final String SEL_MIN_OUTPUT_POWER = "SelectedMinOutputPower";
  private static final String TX_FREQUENCY = "TxFrequency";
  private static final String RX_FREQUENCY = "RxFrequency";

  private static final long serialVersionUID = 4604763502558483019L;
  
  /**
   * Cached RF MOID, set in onCreate through getRfMoid, which builds it only once; most RF getters
   * and setters read this field directly, so they need onCreate to have run.
   */
  private MOID rfMoid = null;

  /**
   * Values written to and compared with the RF TxAdminStatus attribute.
   */
  private final int TRANSMITTER_ON = 3;
  private final int TRANSMITTER_OFF = 2;
  
  /**
   * Only these two reported values count as "supported" in getIsTrafficAwarePowerSaveSupported;
   * getTrafficAwarePowerSave maps them to true and false.
   */
  private final static int TRAFFIC_AWARE_POWER_SAVE_ENABLE = 2;
  private final static int TRAFFIC_AWARE_POWER_SAVE_DISABLE = 3;
  
  private static final String LABEL_NO_AVAILABLE_CT = "No Available CT";
  
  /**
   * Sentinel object ids that getAssignedCTName turns into fixed labels instead of reading
   * DistinguishedName.
   */
  public static final String NO_AVAILABLE_CT_OID = "0.0";
  public static final String NO_ASSIGNED_CT_OID = "0.1";
  
  /**
   * Index part 1 of this bean's MOID; it is parsed to an Integer whenever the CT is looked up in
   * RadioLinkModelStructure.
   */
  private String ct_index;
  /**
   * Shared frame-id constraint, built in onCreate and rebuilt lazily by calculateFrameIdCons;
   * callers clone it before changing it.
   */
  private AxxEnumConstraint frameIdCons;

  public CarrierTerminationBase(MBeanInfo info) {
    super(info);
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
   
    // rfMoid must be set before ct_index and the constraint, because every later RF access goes
    // through it.
    rfMoid = getRfMoid();
    ct_index = MOIDUtil.getIndexAt(this.moid, 1);
    
    frameIdCons = FrameIdConstraintsHelper.buildCons((SnmpResource)this.resource, ct_index);
    
  }

  private boolean isCTAutoSelectionSupported () {
	  boolean isSupported = false;
	  // Looks up this CT's node and asks its father RLT for the capability. When there is no RLT,
	  // or the read fails (the error is logged), the result stays false.
	  ICarrierTermNode this_ct = RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(ct_index));
	  IRadioLinkTermNode rlt = this_ct.getFatherRLT();
		if (rlt != null) {
			MOID rltMOID = rlt.getMOID();
			try {
				// The capability is read through MgtUtil with a dotted attribute path on the RLT's
				// MOID and is cast straight to Boolean.
				isSupported = (Boolean)MgtUtil.getInstance().getAttribute(rltMOID,"Capability.CTAutoSelectionSupported");
			} catch (Exception e) {
				Logger.getLogger().error(e);
			}
		}
	  
	  return isSupported;
  }
  
  private boolean isSetSplitNeeded(AttributeList attributes){
	  // A split write is needed only when both SelectedMaxACM and SelectedMaxOutputPower are in
	  // the same request; either one alone goes through the normal path.
	  return (attributes.getAttribute(SELECTED_MAX_ACM)!=null&&attributes.getAttribute(SEL_MAX_OUTPUT_POWER)!=null);
  }

  @Override
  public AttributeList getAttributes(String[] attributes) {
    
	// Starts from the inherited read, then replaces several values with copies that carry
	// constraints built here.
	AttributeList result = super.getAttributes(attributes);
    
    try {
	    // The MBean declares the selected powers AxxStepInteger: the resource's numbers come wrapped.
	    Object selectedMin = result.getValue(SEL_MIN_OUTPUT_POWER), selectedMax = result.getValue(SEL_MAX_OUTPUT_POWER);
	    // A value may arrive either as an AxxInteger or as a plain Integer; any other type makes
	    // the cast throw, and the catch below then returns the list unchanged.
	    Integer selectedMinOutputPower = selectedMin instanceof AxxInteger ? Integer.valueOf(((AxxInteger) selectedMin).value()) : (Integer) selectedMin;
	    Integer selectedMaxOutputPower = selectedMax instanceof AxxInteger ? Integer.valueOf(((AxxInteger) selectedMax).value()) : (Integer) selectedMax;
	    // If either selected power is missing, the list is returned without any power, frame-id or
	    // ACM rework.
	    if(selectedMinOutputPower==null || selectedMaxOutputPower==null){
	    	return result;
	    }
	    
	    // The allowed range comes from the RF object, not from this CT, so the selected powers are
	    // bounded by the radio's own limits.
	    AttributeList outputPowers = resource.getAttributes(rfMoid, new String[]{MIN_OUTPUT_POWER, MAX_OUTPUT_POWER});
	    
	    Integer minOutputPower = (Integer) outputPowers.getValue(MIN_OUTPUT_POWER);
	    Integer maxOutputPower = (Integer) outputPowers.getValue(MAX_OUTPUT_POWER);
	    
	    // 255 is replaced by the RF maximum. For example, a selected max of 255 with RF limits
	    // 10..30 becomes 30 in the range 10..30 with step 1, while a selected max of 25 stays 25.
	    result.set(SEL_MAX_OUTPUT_POWER, new AxxStepInteger(selectedMaxOutputPower==255?maxOutputPower:selectedMaxOutputPower.longValue(),minOutputPower,maxOutputPower,1L));
	    result.set(SEL_MIN_OUTPUT_POWER, new AxxStepInteger(selectedMinOutputPower==255?maxOutputPower:selectedMinOutputPower.longValue(),minOutputPower,maxOutputPower,1L));
	    
	    // The frame-id rework runs only when RadioFrameId is present and is an AxxEnum; otherwise
	    // frameIdIndex stays -1 and the four constraint steps are skipped.
	    Attribute frameId = result.getAttribute("RadioFrameId");
		if (frameId != null) { 
			int frameIdIndex = -1;
			Object value = frameId.getValue();
			if (value instanceof AxxEnum) {
				AxxEnum e = (AxxEnum) value;
				frameIdIndex = e.value();
			} 
        
			if (frameIdIndex != -1) {
				this.calculateFrameIdCons(result, frameIdIndex);
				// The min ACM step must run before the max ACM step, because the max ACM
				// constraint is built from the min ACM enum it returns, including its -1 failure
				// marker.
				AxxEnum minAcmEnum = this.calculateMinAcmCons(result, frameIdIndex);
				this.calculateMaxAcmCons(result, minAcmEnum);
				this.calculateReferenceSecCons(result, frameIdIndex);
			}
		}
    	} catch (Throwable e) {
           	
    	}
    	return result;
  }
  
  /**
   * Replaces ReferenceSEC with the same value under a constraint built for this CT and frame id;
   * any failure leaves the inherited value in place.
   */
  private void calculateReferenceSecCons(AttributeList result, int frameIdIndex) {
		try {
			Attribute ref = result.getAttribute("ReferenceSEC");
			if ((ref != null) && (ref.getValue() instanceof AxxEnum)) {
				AxxEnum ob = (AxxEnum) ref.getValue();
				AxxEnumConstraint cons = CarrierTerminationUtils.buildReferenceSecCons(ct_index,frameIdIndex);
				result.set("ReferenceSEC", new AxxEnum(ob.value(), cons));
			}
		} catch (Exception e) {
		}
		
	}
  
  /**
   * Rebuilds the SelectedMaxACM constraint from the min ACM result. On any exception, including
   * the forced one below, the value becomes -1 with a single "<Unknown>" option.
   */
  private void calculateMaxAcmCons(AttributeList result, AxxEnum minAcmEnum) {
		try {
			// MinACM has failed, so MaxACM is set to "<Unknown>" as well
			if ((minAcmEnum != null) && (minAcmEnum.value() == -1)) {
				throw new Exception();
			}
			Attribute maxAcm = result.getAttribute(SELECTED_MAX_ACM);
			if ((maxAcm != null) && (maxAcm.getValue() instanceof AxxEnum)) {
				AxxEnumConstraint cons = null;
				AxxEnum ob = (AxxEnum) maxAcm.getValue();
				if (this.isFarEnd()) {
					// Building far end CT constraints using the opposite CT index
					ICarrierTermNode ct = RadioLinkModelStructure
							.getInstance().getCT(Integer.valueOf(ct_index));
					if (ct != null) {
						cons = ACMProfileHelper.buildMaxAcmCons(minAcmEnum, ct
								.getFarEnd().getIndex() + "");
					}
				} else {
					cons = ACMProfileHelper.buildMaxAcmCons(minAcmEnum,
							ct_index);
				}
				// The constraint stays null for a far-end CT with no model node; the value is
				// still replaced.
				result.set(SELECTED_MAX_ACM, new AxxEnum(ob.value(), cons));
			}
		} catch (Exception e) {
			// Same "<Unknown>" fallback shape as in calculateMinAcmCons, so both ACM fields show
			// alike when either fails.
			AxxEnumConstraint temp = new AxxEnumConstraint();
			temp.addValue(99, "<Unknown>", "");
			result.set(SELECTED_MAX_ACM, new AxxEnum(-1, temp));
		}

	}



  
  /**
   * Returns the rebuilt SelectedMinACM enum, null when the attribute is missing or not an enum, or
   * a -1 enum when building fails; calculateMaxAcmCons branches on these three outcomes.
   */
  private AxxEnum calculateMinAcmCons(AttributeList result, int frameIdIndex) {
		try {
			Attribute minAcm = result.getAttribute("SelectedMinACM");
			AxxEnum minAcmEnum = null;
			if ((minAcm != null) && (minAcm.getValue() instanceof AxxEnum)) {
				AxxEnumConstraint cons = null;
				AxxEnum ob = (AxxEnum) minAcm.getValue();
				// A far-end bean builds its choices from the opposite CT's index, the same rule
				// calculateMaxAcmCons applies.
				if (this.isFarEnd()) {
					ICarrierTermNode ct = RadioLinkModelStructure
							.getInstance().getCT(Integer.valueOf(ct_index));
					if (ct != null) {
						cons = ACMProfileHelper.buildMinAcmCons(ct.getFarEnd()
								.getIndex()
								+ "", frameIdIndex);
					}
				} else {
					cons = ACMProfileHelper.buildMinAcmCons(ct_index,
							frameIdIndex);
				}
				minAcmEnum = new AxxEnum(ob.value(), cons);
				result.set("SelectedMinACM", minAcmEnum);
			}
			return minAcmEnum;
		} catch (Exception e) {
			// Option 99 with value -1 marks the failure; calculateMaxAcmCons tests for value -1,
			// not 99.
			AxxEnumConstraint temp = new AxxEnumConstraint();
			temp.addValue(99, "<Unknown>", "");
			AxxEnum minAcmEnum = new AxxEnum(-1, temp);
			result.set("SelectedMinACM", minAcmEnum);
			return minAcmEnum;
		}

	}
  
  /**
   * Sets RadioFrameId to the current index under a per-call copy of the cached constraint; any
   * failure leaves the inherited value in place.
   */
  private void calculateFrameIdCons(AttributeList result, int frameIdIndex) {
		try {
			if (frameIdCons.getId(frameIdIndex) == null) {
				// We have corrupt constraint, we need to rebuild it now
				frameIdCons = FrameIdConstraintsHelper.buildCons(
						(SnmpResource) this.resource, ct_index);
			}
			// Clone the constraint, so that editing values does not effect all
			// logical RLTs
			AxxEnumConstraint cons = (AxxEnumConstraint) frameIdCons.clone();
			// Option 0 is offered only while the current value is 0. For example, a frame id of 5
			// gets a list without 0, while a frame id of 0 keeps it.
			if (frameIdIndex != 0) {
				cons.removeValue(0);
			}
			result.set("RadioFrameId", new AxxEnum(
					frameIdIndex, cons));
		} catch (Exception e) {

		}
	}

  @Override
  public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException{
    // Works on a clone, so the caller's list is not changed; the returned clone has the attributes
    // that were set separately removed.
    AttributeList atts = (AttributeList) attributes.clone();
    try {
      // Inside a split, both powers are written together first when both are present, or the max
      // alone when min is absent. They are then removed so the later write does not send them
      // again.
      if (isSetSplitNeeded(atts)) {
        // output powers are set separately, before the remaining attributes
                
    	  if (atts.getAttribute(SEL_MIN_OUTPUT_POWER)!=null && atts.getAttribute(SEL_MAX_OUTPUT_POWER)!=null ) {
    		  AttributeList attsList = new AttributeList();
	          attsList.add(atts.getAttribute(SEL_MIN_OUTPUT_POWER));
	          attsList.add(atts.getAttribute(SEL_MAX_OUTPUT_POWER));
	          // The two powers go in one inherited call, ahead of the ACM change in the remaining
	          // list.
	          super.setAttributes(attsList);
	          atts.removeAllAttributes(SEL_MIN_OUTPUT_POWER);
	          atts.removeAllAttributes(SEL_MAX_OUTPUT_POWER);
    	  }
    	   
    	  // Reached when only the max power is in the request; because of isSetSplitNeeded, max is
    	  // always present at this point.
    	  if (atts.getAttribute(SEL_MIN_OUTPUT_POWER)==null && atts.getAttribute(SEL_MAX_OUTPUT_POWER)!=null ) {
    		  super.setAttribute(atts.getAttribute(SEL_MAX_OUTPUT_POWER));
    		  atts.removeAllAttributes(SEL_MAX_OUTPUT_POWER);
          }
       }

       // Returns null unless this is a far-end list carrying frequencies or Tx status; when it
       // returns a list, it has already removed those entries from atts.
       AttributeList farEndAttributesToSetLast = getFarEndAttributesToSetLast(atts);
       if (farEndAttributesToSetLast != null) {
          // The far-end frequencies and Tx status are applied only after all other attributes have
          // been written.
          super.setAttributes(atts);
          super.setAttributes(farEndAttributesToSetLast);
       } else {
          super.setAttributes(atts);
       }
    } catch (RemoteException e) {
       // A RemoteException is logged and rethrown unchanged; earlier partial writes are not
       // undone.
       log.error(e);
       throw e;
    }
    
    return atts;
  }
  
  @Override
  @SuppressWarnings("rawtypes")
  public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
    // Maps each UI attribute name to the names that guard it; a feature only appears here when its
    // guard applies.
    Map yacsGuardedAttributes = new HashMap<String, ArrayList<String>>();
    ArrayList<String> att = new ArrayList<String>();
    att.add("xfCarrierTermRadioFrameId");
    yacsGuardedAttributes.put("RadioFrameId", att);
    if (!isCTAutoSelectionSupported())
    	yacsGuardedAttributes.put("CT_Assignment", att);        

    att = new ArrayList<String>();
    att.add("xfCarrierTermSelectedMaxACM");
    yacsGuardedAttributes.put("SelectedMaxACM", att);

    att = new ArrayList<String>();
    att.add("xfRfSelectedOutputPowerType");
    yacsGuardedAttributes.put("OutputPowerType", att);
    
    // TrafficAwarePowerSave is guarded only when the device reports one of the two known values
    // for it.
    if (this.getIsTrafficAwarePowerSaveSupported()) {
        att = new ArrayList<String>();
        att.add("xfRfTaps");
        yacsGuardedAttributes.put("TrafficAwarePowerSave", att);
    }
    
    return yacsGuardedAttributes;
  }
  
  public Boolean getRfTxAdminStatus() {
    Integer re = (Integer)resource.getAttribute(rfMoid, "TxAdminStatus");
    // True only for the ON value; a missing attribute reads as false.
    return re!=null&&re==TRANSMITTER_ON;
  }
  
  public void setCT_Assignment(AxxEnum ct_assign) {
	  if(ct_assign.value() == 0)
		  return;		
	  
  }

  public void setRfTxAdminStatus(boolean status) {   
			// A far-end write first checks contact through the near-end CT. When there is no
			// contact, the write happens only if all four near-end checks pass; otherwise it is
			// dropped without an error.
			if (isFarEnd()) {
				ICarrierTermNode feCt = this.getCt();
				ICarrierTermNode neCt = feCt.getFarEnd();
				if (!isFarEndInContact(neCt.getMOID())) {
					// Far end not in contact: only set the Tx status when the
					// near end CT is assigned, has a frame id, transmits and has frequencies
					if (isCtAssigned(neCt) && isFrameIdDefined(neCt)
							&& isTransmitterOn(neCt) && isTxRxDefined(neCt)) {
						resource.setAttribute(rfMoid, "TxAdminStatus", status ? TRANSMITTER_ON : TRANSMITTER_OFF);
					}
				} else {
					resource.setAttribute(rfMoid, "TxAdminStatus", status ? TRANSMITTER_ON : TRANSMITTER_OFF);
				}
			} else {
				resource.setAttribute(rfMoid, "TxAdminStatus", status ? TRANSMITTER_ON : TRANSMITTER_OFF);
			}
    
  }
  
  public MOID getRfMoid() {
    // The RF MOID is derived from index part 2 of this MOID, with a prefix chosen by whether the
    // MOID text contains "farEnd". For example, index 4 on a far-end bean gives "RF Far End:4".
    if(rfMoid == null){
      String rfOid = MOIDUtil.getIndexAt(moid, 2);
      if(moid.toString().contains("farEnd")){
        rfOid = "RF Far End:"+rfOid;
      }else{
        rfOid = "RF:"+rfOid;
      }
      rfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap", rfOid, moid.getResourceId());
    }
    return rfMoid;
  }
  
  public AxxStepDouble getRxFrequency() {
    // Frequencies go through RFUtils by the RF index part; the boolean selects Tx (true) or Rx
    // (false).
    return RFUtils.getFrequencyForUi(MOIDUtil.getIndexPart(rfMoid), false);
  }
    
  public void setRxFrequency(AxxStepDouble rxFreq) {
    // Rx writes are skipped while duplex is enabled; setTxFrequency has no such check.
    if(!getDuplexEnabled()){
      RFUtils.setRfFrequency(MOIDUtil.getIndexPart(rfMoid), String.valueOf(rxFreq.doubleValue()), false);    
    }
  }
  
  public AxxStepDouble getTxFrequency() {
    return RFUtils.getFrequencyForUi(MOIDUtil.getIndexPart(rfMoid), true);
  }
    
  public void setTxFrequency(AxxStepDouble rxFreq) {
    // The value is passed to RFUtils as its decimal string form.
    RFUtils.setRfFrequency(MOIDUtil.getIndexPart(rfMoid), String.valueOf(rxFreq.doubleValue()), true);
  }
  
  public String getFatherRLTDistinguishedName(){
    // The CT is looked up by the string index from the model's CT map, not by the Integer lookup
    // used elsewhere.
    ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCTs().get(MOIDUtil.getIndexAt(moid, 1));
    String fatherRLTDistinguishedName = ""; //$NON-NLS-1$
    try {
        // For a far-end CT, the name comes from the near-end CT's father RLT's far-end node. Any
        // null along either chain yields "" through the catch below.
        if(ct.isFarEnd()) {      	
            ICarrierTermNode ctNE = ct.getFarEnd();
            fatherRLTDistinguishedName = ctNE != null ? ctNE.getFatherRLT().getFarEnd().toString():""; //$NON-NLS-1$          
        } else {        	
        	IRadioLinkTermNode fatherRlt = ct.getFatherRLT();
			fatherRLTDistinguishedName = fatherRlt != null ? fatherRlt
					.toString() : ""; //$NON-NLS-1$
        }
    }catch(NullPointerException e) {
    	fatherRLTDistinguishedName = ""; //$NON-NLS-1$
    }
    return fatherRLTDistinguishedName;
  }
  
  /**
   *  Duplex is enabled when the RF DuplexConfig is 2.
   */
  public boolean getDuplexEnabled() {
    // The RF index part of the cached rfMoid selects which RF's DuplexConfig is read.
    Integer duplexConfig = RFUtils.getDuplexConfig(MOIDUtil.getIndexPart(rfMoid));
    if( 2 == duplexConfig){
      return true;
    }
    return false;
  }
  
  public void setDuplexEnabled(boolean duplexEnable) {
    // Nothing is written when the RF duplex type is 2; otherwise true writes DuplexConfig 2 and
    // false writes 3.
    if(2!=RFUtils.getDuplexType(MOIDUtil.getIndexPart(rfMoid))){
      if(duplexEnable){
        RFUtils.setRfAttribute(MOIDUtil.getIndexPart(rfMoid), "DuplexConfig", 2);//$NON-NLS-1$
      }else{
        RFUtils.setRfAttribute(MOIDUtil.getIndexPart(rfMoid), "DuplexConfig", 3);//$NON-NLS-1$
      }
    }
  }
  
  public AxxDouble getDuplexFreq(){
    AxxStepDouble duplexValueByRxAndTxFrequency = RFUtils.getDuplexFreq(MOIDUtil.getIndexPart(rfMoid));
    return duplexValueByRxAndTxFrequency;
  }
  
  public void setDuplexFreq(AxxDouble duplexFreq){
    if(getDuplexEnabled()){
      // The sign of the stored value follows whether Tx is above Rx, not the sign of the input.
      // For example, 0.5 or -0.5 becomes 500 when Tx > Rx and -500 otherwise.
      boolean flag = getTxFrequency().doubleValue()>getRxFrequency().doubleValue();
      AxxDouble duplexFreqDouble = null;
      BigDecimal duplexBg = new BigDecimal(duplexFreq.doubleValue());
      if(duplexFreq.doubleValue() > 0){
        // BigDecimal is built from the double, and the magnitude is scaled by 1000 before it is
        // stored as DuplexFreq.
        duplexFreqDouble = new AxxDouble(flag?duplexBg.abs().doubleValue()*1000:(-duplexBg.doubleValue()*1000));
      }else{
        duplexFreqDouble = new AxxDouble(flag?duplexBg.abs().doubleValue()*1000:(duplexBg.doubleValue()*1000));
      }
      RFUtils.setRfAttribute(MOIDUtil.getIndexPart(rfMoid), "DuplexFreq", duplexFreqDouble.value());//$NON-NLS-1$
    }
  }
  
  public String getAssignedCTName() {
	  // The sentinel checks run before any attribute read, so the sentinel beans never query
	  // DistinguishedName.
	  if(this.NO_AVAILABLE_CT_OID.equals(this.moid.getObjectId().getId())) {
		  return LABEL_NO_AVAILABLE_CT;
	  }
	  if (this.NO_ASSIGNED_CT_OID.equals(this.moid.getObjectId().getId())) {
		  return "No Assigned CT";
	  }
	  return (String)this.getAttribute("DistinguishedName");
  }
  
  public AxxEnum getSummaryAlarm() {
	  // Always severity value 0; it does not depend on any device state.
	  return new AxxEnum(0, "SEVERITY");
  }
  
  public String getWantedLicensedCapacity() {
	    String wantedLicensedCapacity = (String) resource.getAttribute(moid,"WantedLicensedCapacity");
        // The raw string attribute is rounded to two decimals by ValueConverter;
        // getCtActualCapacityOnMap uses this value.
        return ValueConverter.roundValueToTwoDecimals(wantedLicensedCapacity);
  }
  
  public String getActualLicensedCapacity() {
	    String actualLicensedCapacity = (String) resource.getAttribute(moid,"ActualLicensedCapacity");
        return ValueConverter.roundValueToTwoDecimals(actualLicensedCapacity);
  }
  
  public String getActualTxCapacity() {
	    String actualTxCapacity = (String) resource.getAttribute(moid,"ActualTxCapacity");
        return ValueConverter.roundValueToTwoDecimals(actualTxCapacity);
  }
 
  @SuppressWarnings("rawtypes")
  public String getXPI(){
      Integer tenthOfdB = (Integer) resource.getAttribute(moid,"XPI");
      // Both null and 2000 give "N/A"; any other value is tenths of a dB converted by getdB.
      if (tenthOfdB != null && tenthOfdB != 2000){
          return String.valueOf(getdB(tenthOfdB));
      }
      return "N/A";
  }
  
  @SuppressWarnings("rawtypes")
  public int getSNIR(){
      Integer tenthOfdB = (Integer) resource.getAttribute(moid,"SNIR");
      // A missing SNIR reads as 0 instead of throwing.
      if(tenthOfdB==null){
      	return 0;
      }
      return getdB(tenthOfdB);	  
  }
  
  private int getdB(int tenthOfdB) {
	  // Divides by 10 and rounds half up. For example, 125 gives 13 and 124 gives 12; HALF_UP
	  // rounds away from zero, so -125 gives -13.
	  return (new BigDecimal(tenthOfdB)).divide(new BigDecimal(10),0,BigDecimal.ROUND_HALF_UP).intValue();
  }
  
  @SuppressWarnings("rawtypes")
  public AxxEnum getAvaliableOutputPowerType() {
      Integer avaliablePowerType = (Integer) resource.getAttribute(moid,"AvaliableOutputPowerType");
      // A missing value falls back to OUTPUT_POWER_TYPE_OTHER with no named constraint.
      return avaliablePowerType == null ? new AxxEnum(OUTPUT_POWER_TYPE_OTHER) : new AxxEnum(avaliablePowerType, "OUTPUT_POWER_TYPE");
  }
  
  public boolean getCopyNeDataToFe() {
	   // The flag lives in the user-level Java Preferences node "Login" and defaults to false when
	   // it has never been set.
	   Preferences userRoot = Preferences.userRoot();
	   Preferences loginNode = userRoot.node("Login");
	   return loginNode.getBoolean("CRAFT.COPY_NE_TO_FE", false);
  }
  
  public void setCopyNeDataToFe(boolean copyNeDataToFe) {
	   Preferences userRoot = Preferences.userRoot();
	   Preferences loginNode = userRoot.node("Login");
	   // The boolean is stored as "true" or "false", which getBoolean parses back; flush persists
	   // it now, and a backing-store failure is only logged.
	   loginNode.put("CRAFT.COPY_NE_TO_FE", copyNeDataToFe+"");
	   try {
		loginNode.flush();
	} catch (BackingStoreException e) {
		log.error(e);
	}
  }
  
  private boolean isTrxFrequencySet(AttributeList attributeList) {
	  // True when either frequency is in the list; the pair is handled together in
	  // getFarEndAttributesToSetLast.
	  return attributeList.getAttribute(RX_FREQUENCY) != null ||
			 attributeList.getAttribute(TX_FREQUENCY) != null;
  }
  
  private boolean isTransmitterStatusSet(AttributeList attributeList) {
	  return attributeList.getAttribute("RfTxAdminStatus") != null;
  }
  
  /*
   * For the far end, frequencies or the Tx status are moved out of the given
   * list into a separate list that is set last.
   */
  private AttributeList getFarEndAttributesToSetLast(AttributeList attributeList) {
      // Only an MoAttributeList whose MOID, without its index, is exactly "farEnd:" counts; any
      // other list type returns null here.
      if (!isFarEnd(attributeList)) {
         return null;
      }
      AttributeList list = null;
      boolean freqSet = isTrxFrequencySet(attributeList);
      boolean transmitterSet = isTransmitterStatusSet(attributeList);
      if (freqSet || transmitterSet) {
         list = new AttributeList();
         // Tx status alone is moved out. When frequencies are present they are moved out, and any
         // Tx status in the same request is moved out after them.
         if (freqSet) {
            if (attributeList.getAttribute(RX_FREQUENCY) != null) {
               list.add(attributeList.getAttribute(RX_FREQUENCY));
            }
            if (attributeList.getAttribute(TX_FREQUENCY) != null) {
               list.add(attributeList.getAttribute(TX_FREQUENCY));
            }
            attributeList.removeAllAttributes(RX_FREQUENCY);
            attributeList.removeAllAttributes(TX_FREQUENCY);
         }
         if (transmitterSet) {
            list.add(attributeList.getAttribute("RfTxAdminStatus"));
         }
         attributeList.removeAttribute("RfTxAdminStatus");
      }
      return list;
   }

   private boolean isFarEnd() {
      // Tests the bean's own MOID text, unlike isFarEnd(AttributeList), which tests the list's
      // MOID.
      return moid != null && moid.toString().contains("farEnd:");
   }

   private boolean isFarEnd(AttributeList list) {
      if (list instanceof MoAttributeList) {
         MOID moid = ((MoAttributeList)list).getMOID();
         String oid = MOIDUtil.getOidWithoutIndex(moid);         
         if (oid != null) {
        	 return oid.equals("farEnd:");
         } else {
        	 return false;
         }
      }
      return false;
   }
   
   private boolean isFarEndInContact(MOID ct) {
      // Creates a fresh checker for each call, aimed at the given CT MOID; nothing is cached.
      CTFarEndInContact farend = new CTFarEndInContact();
      farend.setContextMoid(ct);
      return farend.isFarEndInContact();
   }
   
   private ICarrierTermNode getCt() {
       // Returns null when the MOID has no index part 1; callers such as setRfTxAdminStatus call
       // methods on the result without checking.
       final String ctIdx = MOIDUtil.getIndexAt(this.moid, 1);
       if (ctIdx != null) {
         return RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(ctIdx));
      }
      return null;
   }
   
   private boolean isCtAssigned (ICarrierTermNode ct) {
	   String fatherRLTDistinguishedName = ""; //$NON-NLS-1$
	   if (ct != null) {
		    IRadioLinkTermNode fatherRlt = ct.getFatherRLT();
			fatherRLTDistinguishedName = fatherRlt != null ? fatherRlt
					.toString() : ""; //$NON-NLS-1$
	   }
	   // A CT counts as assigned when it has a father RLT whose text form is non-empty.
	   return !fatherRLTDistinguishedName.equals("");
   }
   
   private boolean isFrameIdDefined (ICarrierTermNode ct) {
	   Integer frameId = null;
	   if (ct != null) {
		   frameId = (Integer) this.resource.getAttribute(ct.getMOID(), "RadioFrameId");
	   }
	   // Both a missing frame id and 0 mean "not defined".
	   return frameId != null && frameId != 0;
   }   
   
   private boolean isTransmitterOn (ICarrierTermNode ct) {
	   // Defaults to the OFF value, so a null CT counts as not transmitting.
	   Integer txAdminStatus = 2;
	   if (ct != null) {
		   txAdminStatus = (Integer) this.resource.getAttribute(ct.getMOID(), "RfTxAdminStatus");
	   } 
	   return txAdminStatus == this.TRANSMITTER_ON;
   }
   
   private boolean isTxRxDefined (ICarrierTermNode ct) {
	   Boolean txRxDefined = false;
	   if (ct != null) {		   
		   long rxFreq = RFUtils.getRxBaseFreqency(getRfMoid(ct));
		   long txFreq = RFUtils.getTxBaseFreqency(getRfMoid(ct));
		   // Both base frequencies of the CT's RF must be non-zero; a null CT gives false.
		   txRxDefined = (rxFreq != 0 && txFreq != 0) ? true: false;
	   } 
	   return txRxDefined;
   }
   
   public MOID getRfMoid(ICarrierTermNode ct) {
	   // Always builds the near-end "RF:" form from the given CT's index part 2, unlike
	   // getRfMoid(), which checks for far end.
	   return new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap", "RF:" + MOIDUtil.getIndexAt(ct.getMOID(), 2), moid.getResourceId());
	   
   }
   
   public MOID getSelectedCtToRfMoid() {
	   String oid = "RF:";
	   ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCTs().get(MOIDUtil.getIndexAt(moid, 1));
       if(ct != null){
           if(ct.isFarEnd()){
               return null;
           }else{
               // Near end only. The RF index is found from the CT's interface relation index
               // through the SNMP resource, then wrapped in an RF_Near_End_MC MOID; far-end or
               // unknown CTs give null.
               int rauIfIndex = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
               String rf_index = RFUtils.getRfIndex(Integer.toString(rauIfIndex), (SnmpResource) SnmpUtil.getSnmpResource());
               oid = oid + rf_index;
               MOID rfMOID = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", oid, moid.getResourceId());
               return rfMOID;
           }
       }
       return null;
   }
   
   public MOID getSelectedCtToRauIfMoid() {
       String oid = "RAU IF:";
       ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCTs().get(MOIDUtil.getIndexAt(moid, 1));
       if(ct != null){
           if(ct.isFarEnd()){
               return null;
           }else{
               int rauIfIndex = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
               // The RAU interface MOID uses the same relation index directly, with no RF lookup.
               oid = oid + Integer.toString(rauIfIndex);
               MOID rauIfMOID = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", oid, moid.getResourceId());
               return rauIfMOID;
           }
       }
       return null;
   }
   
   public Boolean getIsFarEndInContact() {
	      // Both branches check contact through a near-end CT's MOID; a far-end bean first steps
	      // to its near-end peer.
	      boolean farEndInContact = false; 
	      if (isFarEnd()) {
	         ICarrierTermNode feCt = this.getCt();
	         ICarrierTermNode neCt = feCt.getFarEnd();
	         farEndInContact = isFarEndInContact(neCt.getMOID());
	      } else {
	         ICarrierTermNode neCt = this.getCt();
	         farEndInContact = this.isFarEndInContact(neCt.getMOID());      
	      }
	      return farEndInContact;
	   }
	   
   @SuppressWarnings("rawtypes")
   public AxxEnum getActualTxACM() {
	   int actualTxACM = (Integer) resource.getAttribute(this.moid, "ActualTxACM");
       // A value of 0 is shown through a separate named constraint instead of the ACM list.
       if (actualTxACM == 0) {
    	   return new AxxEnum(0, "RPS_PR_CHANNEL_PRIORITY");
       }
       // Other values are labelled with the min-ACM constraint registered for the CT index that
       // the capacity table maps this CT to.
       String ctIndex = String.valueOf(ACMProfileCapacityTable.getCTIndexForACMProfileCapacity(this.getCt()));
       String constraintId = ACMProfileHelper.getCTMinAcmConstrantId(ctIndex);
       @SuppressWarnings("unchecked")
	   AxxEnumConstraint constraint = (AxxEnumConstraint) this.resource.getConstraintRepository().getConstraint(constraintId);
       
       return new AxxEnum(actualTxACM, constraint);
   }
   
   @SuppressWarnings("rawtypes")
   public AxxEnum getCT_Assignment() {
	   // Builds a one-off choice list for this CT and returns null for far-end CTs.
	   String ctIndexString = MOIDUtil.getIndexAt(moid, 1);
	   ICarrierTermNode givenCT = RadioLinkModelStructure.getInstance().getCT(Integer.valueOf(ctIndexString));
       if (givenCT.isFarEnd()) {
           return null;
       }
       int ctIndex = Integer.parseInt(ctIndexString);
       int ctAssignValue = -1;
       AxxEnum ctAssignEnum = new AxxEnum();
       AxxEnumConstraint ctConstraint = new AxxEnumConstraint();
       IRadioLinkTermNode fatherRLTOfGivenCT = givenCT.getFatherRLT();
       if (null != fatherRLTOfGivenCT) {
    	   if (RLT_MODE_1_PLUS_0 == getRltMode(fatherRLTOfGivenCT)) {
               int rltPositon = fatherRLTOfGivenCT.getPosition();
               int ctPosition = givenCT.getPosition();
               boolean isLegacyWronglyAssign = rltPositon != ctPosition;
               // In 1+0 mode a CT whose position differs from its RLT's also offers the CT that
               // matches the RLT position. For example, CT 3 at position 2 under an RLT at
               // position 1 lists the position-1 CT, then CT 3, with 3 selected.
               if (isLegacyWronglyAssign) {
                	// when there are 2 CTs assigned to 1 RLT, but only the one with the position matched the RLT, can be assigned to the RLT,
                	// the correct option is already without any extra display, just to give a tip for the invalid assigment.
                	ICarrierTermNode correctCT = RadioLinkModelStructure.getInstance().findCTFromMemberCTs(rltPositon, fatherRLTOfGivenCT);
                	ctAssignValue = correctCT.getIndex();
                	ctConstraint.addValue(ctAssignValue, correctCT.toString(), "correct option for CT in 1+0 mode");                	
               }
           }
       }
       // This overwrites any value set above, so the given CT stays selected unless it has no RLT.
       ctAssignValue = ctIndex;
       ctConstraint.addValue(ctAssignValue,givenCT.toString() , "The CT to be assigned");
       // An unassigned CT gets an extra "--Select--" option with value 0, and that option is
       // selected.
       if (givenCT.getFatherRLT() == null) {
           ctAssignValue = 0;
           ctConstraint.addValue(ctAssignValue, "--Select--", "default option for CT which is not assigned yet");
       }
       
       ctAssignEnum.setDynamicConstraint(ctConstraint);
       ctAssignEnum.setValue(ctAssignValue);
         
       return ctAssignEnum;
   }
   
   private static final int RLT_MODE_1_PLUS_0 = 2;
   
   /**
    * Returns -1 when there is no RLT; otherwise the RLT's RltModeValue is returned as read.
    */
   private int getRltMode(IRadioLinkTermNode fatherRLT) {
       int unknown = -1;
       int RLT_MODE_UNKNOWN = unknown;
       if (fatherRLT == null)
           return RLT_MODE_UNKNOWN;

       final MOID moid_rlt = fatherRLT.getMOID();
       int rltModeValue = (Integer) this.resource.getAttribute(moid_rlt, "RltModeValue");
       return rltModeValue;
   }
   
   public String getCtActualCapacityOnMap(){
	   ICarrierTermNode ct = this.getCt();
	   return getCtActualCapacityOnMap(ct);
   }
   
   private String getCtActualCapacityOnMap(ICarrierTermNode ct) {
	   String capacityOnMap = "";
	   if (ct != null) {
		   // Capacity is shown only when the CT's transmitter flag is on and TxOperStatus equals
		   // 3; otherwise the text is empty.
		   boolean txOn = this.getTransmitterOnCt(ct);
		   AxxEnum txOperStatusObj = getTxOperStatus();
           int txOperStatus = txOperStatusObj != null ? txOperStatusObj.value() : -1;
		   if (txOn && txOperStatus == 3) {
			   capacityOnMap = this.padSpace(getActualTxCapacity() + " Mbps");
		   }
	   }

	   return capacityOnMap;
   }
   
   private boolean getTransmitterOnCt(ICarrierTermNode ct) {	   
	   boolean transmitterOn = false;
	   // -1 from the model means the CT has no CT number in its RLT, and then the flag stays
	   // false.
	   String ctNum = String.valueOf(RadioLinkModelStructure.getInstance().getCTNumberOfAssignedCT(ct));
       if (!ctNum.equals(String.valueOf(-1))) {
    	   try {
    		   String transmitterOnCtAttr = "TransmitterOnCT" + ctNum;
				// The RLT MOID comes from the model of the form currently open, not from this
				// bean. The multi-carrier term object is chosen by near or far end, and its
				// "TransmitterOnCT<n>" attribute is read.
				MOID rltAsMoid = UIUtils.getFormViewer().getModel().getMOID();
				if (rltAsMoid != null) {
                    final AttRef mcTermAs = (AttRef) context.getManagementServer().getAttribute(rltAsMoid,
                            this.isFarEnd() ? "FarEndMultiCarrierTerm_AS" : "NearEndMultiCarrierTerm_AS");
                    transmitterOn = (Boolean) context.getManagementServer().getAttribute(mcTermAs.getMoid(), transmitterOnCtAttr);
                }
			} catch (OperationException | MBeanException e) {
				log.error(e);				
			}
       }
       return transmitterOn;
   }
   
   private String padSpace(String capacity) {
	   if (this.isFarEnd()) {
		  final int MAX_LEN = 10;
		  // Far-end text is padded with two spaces for each character short of 10. For example,
		  // "12.5 Mbps" (9 characters) gets 2 leading spaces.
		  int spaceToPad = MAX_LEN - capacity.length();
		  for (int i = 0; i < spaceToPad; i++) {
			  capacity = "  " + capacity;
		  }
	   }

	   return capacity;
   }
   
    public String getRfCurrentOutputPower() {
        AxxEnum txOperStatus = getTxOperStatus();
        // Status null or 2 gives "Off" and 4 gives "Stby"; any other status shows the raw
        // attribute through string concatenation.
        if (txOperStatus == null) 
            return "Off";
        switch (txOperStatus.value()){
            case 2:
                return "Off";
            case 4:
                return "Stby";
            default:
                return (resource.getAttribute(moid, "RfCurrentOutputPower") + "");
        }
    }
    
    private AxxEnum getTxOperStatus() {
        try {
            // Read through the management server on the RF MOID; errors are logged and yield null,
            // which callers treat as off or unknown.
            return (AxxEnum) context.getManagementServer().getAttribute(getRfMoid(), "TxOperStatus");
        } catch (OperationException | MBeanException e) {
            log.error("Exceptions when getTxOperStatus",e);
            return null;
        } 
    }
    
    public Boolean getTrafficAwarePowerSave() {
    	// Both TrafficAwarePowerSave accessors read from the MOID built by
    	// genMoidWithExtractedIdxPart. Unknown or missing values read as false.
    	Integer i = (Integer) resource.getAttribute(genMoidWithExtractedIdxPart(), "TrafficAwarePowerSave");
    	if (i != null) {
    		switch(i) {
    			case TRAFFIC_AWARE_POWER_SAVE_ENABLE:
    				return true;
    			case TRAFFIC_AWARE_POWER_SAVE_DISABLE:
    				return false;
    		}
    	}
    	return false;
    }
    
    private MOID genMoidWithExtractedIdxPart() {
        // Keeps only the text after the last '.' of the object id. For example, "x.5" becomes "5",
        // and an id with no '.' is kept whole.
        String oid = this.moid.getObjectId().toString().substring(this.moid.getObjectId().toString().lastIndexOf(".") + 1);
        return new MOID(moid.getClassname(), oid, moid.getResourceId());
    }
    
    public void setTrafficAwarePowerSave(boolean isTrafficAwarePowerSave) {
    	// Writes the same enable or disable values that the getters map back to true and false.
    	resource.setAttribute(genMoidWithExtractedIdxPart(), "TrafficAwarePowerSave", isTrafficAwarePowerSave? TRAFFIC_AWARE_POWER_SAVE_ENABLE : TRAFFIC_AWARE_POWER_SAVE_DISABLE);
    }
    
    public Boolean getIsTrafficAwarePowerSaveSupported() {
    	Integer i = (Integer) resource.getAttribute(genMoidWithExtractedIdxPart(), "TrafficAwarePowerSave");
    	if (i != null) {
    		// Support means the device reports one of the two known values; a missing or other
    		// value means unsupported.
    		return i == TRAFFIC_AWARE_POWER_SAVE_ENABLE || i == TRAFFIC_AWARE_POWER_SAVE_DISABLE;
    	}
    	return false;
    }

}
