package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import java.math.BigDecimal;
import java.util.ArrayList;

import no.dravivio.client.gui.AxxCheckBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * @input ProtectionMode, LowSlotDuplex, HighSlotDuplex, LowSlotTxFrequency, HighSlotTxFrequency,
 * LowSlotRxFrequency, HighSlotRxFrequency
 * @output LowSlotDuplexFreq
 * 
 */
public class UpdateDuplexRule extends EnhancedAbstractDefaultRule implements ConfigureRadioLinkConstants {
  
  /** MOID */
  protected MOID moid = null;
  
  /** Form viewer for retrieving the form model */
  private MLCraftFormViewer formViewer = null;
  
  /** Form model */
  protected AxxFormModel formModel = null;
  
  /** True for far end, false for near end */
  protected boolean isFarEnd = false;
  
  /** Prefix string for accessing the form nodes */
  private String endString = "NearEndConfig.";
  
  /** Resource attribute */
  protected ManagedResource res = null;
  
  private Logger logger = Logger.getLogger();

  /**
   * Static, so the last known value is kept across evaluations and across instances when a list
   * does not carry CopyNeDataToFe.
   */
  private static Boolean copyNeDataToFe = false;
  
  private static final String COPY_NE_DATA_TO_FE = "CopyNeDataToFe";
  
  /** Slot position*/
  protected enum SLOT_POS { 
    LOW, 
    HIGH
  }
  
  public AttributeList evaluate(Object obj, AttributeList list, IContextProvider callback, 
      Object userData) {
   
    if (obj instanceof MOID && isMmuAndRauInService((MOID) obj)) {
      moid = (MOID) obj;
      isFarEnd = isFarEnd();
      
      ServiceLocator locator = ServiceLocator.getInstance();
      MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
      res = cont.getMResource(moid.getResourceId());
      endString = getPrefixString();
      // *******REQUEST FORM VIEWER*****
      formViewer = UIUtils.getActiveFormViewer(getUniqueId(list));
      formModel = formViewer.getModel();
      
      // Must be read before the protection mode switch. Mode 2 decides from it whether the low
      // slot checkbox is enabled.
      copyNeDataToFe = getCopyNeDataToFe(list);

      int protMode = getProtectionMode(list);
      
      // Without a protection mode nothing is changed, not even visibility.
      if (protMode == -1) {
        return null;
      }
      
      boolean lowRAURxCapability = isRAURxCapabilitySupport(SLOT_POS.LOW);
      // Mode 2 is treated as unprotected. There the high slot RAU is never queried, so it counts
      // as having no Rx capability.
      boolean isUnprotected = 2 == protMode;
      boolean highRAURxCapability = isUnprotected ? false : getHSRAURxCapabilitySupport();
      
      // For modes other than 5, duplex fields of both slots are hidden when neither RAU reports Rx
      // capability. If at least one does, both slots are shown. Mode 5 skips this step and leaves
      // visibility as it is.
      if (5 != protMode) {
        if (!lowRAURxCapability && !highRAURxCapability) {
          changeDuplexVisibility(lowRAURxCapability, SLOT_POS.LOW);
          changeDuplexVisibility(highRAURxCapability, SLOT_POS.HIGH);
          // Returns before any value update or enable/disable, so hidden fields keep their last
          // state.
          return null;
        }
        
        changeDuplexVisibility(true, SLOT_POS.LOW);
        changeDuplexVisibility(true, SLOT_POS.HIGH);
      }
      
      // Only nodes of the current end are returned, filtered by ":farEnd" or ":nearEnd" in the
      // object id.
      AxxFormNode lsDuplexFreqNodes[] = getFormNodesByMOIDandName(moid, endString 
          + getLSDuplexFreqName());
      AxxFormNode hsDuplexFreqNodes[] = getFormNodesByMOIDandName(moid, endString 
          + getHSDuplexFreqName());  

      if (lowRAURxCapability) {
        for (AxxFormNode axxFormNode : lsDuplexFreqNodes) {
          updateDuplexValues(list, axxFormNode, SLOT_POS.LOW);
        }
      }
     
      if (highRAURxCapability) {
        for (AxxFormNode axxFormNode : hsDuplexFreqNodes) {
          updateDuplexValues(list, axxFormNode, SLOT_POS.HIGH);
        }
      }    
      
      switch (protMode) {
       
        case 2:
          if (!copyNeDataToFe) {  
          enableAttributes(obj, getLSDuplexCheckboxName());
          }
          
          break;
        case 3:
        // In modes 3 and 5 the high slot follows the low slot. Its fields are disabled and take
        // the low slot value and checkbox.
        case 5:
          disableAttributes(obj, getHSDuplexFreqName(), getHSDuplexCheckboxName());
          copyLowSlotDuplexAttributesToHighSlot(list);
          
          break;
        case 4:
        case 6:

          // In modes 4 and 6 each slot is enabled only if its own RAU reports Rx capability.
          if (!lowRAURxCapability) {
            disableAttributes(obj, getLSDuplexCheckboxName());
            disableAttributes(obj, getLSDuplexFreqName());
          } else {
            enableAttributes(obj, getLSDuplexCheckboxName());
          }
          
          if (!highRAURxCapability) {
            disableAttributes(obj, getHSDuplexCheckboxName());
            disableAttributes(obj, getHSDuplexFreqName());
          } else {
            enableAttributes(obj, getHSDuplexCheckboxName());
          }
          
          break;
        default: 
          break;
      }

      // Runs last so subclasses can override the states set above.
      setStatesByDuplexType(obj);   
    }
    return null; 
  }
  
  /**
   * Method for setting the state of attributes equivalent with duplex mode
   * @param obj
   */
  protected void setStatesByDuplexType(Object obj) {  //NOSONAR There is no code inside
    // Empty by default, may be overridden by subclasses
  } 
  
  /**
   * Get copy NE data to FE from the attribute list
   * 
   * @param list complex with all changed attributes
   * @return attribute from list or the previously stored value
   */
  private Boolean getCopyNeDataToFe(AttributeList list) {
  
    Attribute attr = list.getAttribute(COPY_NE_DATA_TO_FE);
    
    // Falls back to the stored value when the attribute is absent or null, so a partial change
    // list does not reset the flag.
    return (attr != null && attr.getValue() != null) ? (Boolean) attr.getValue() : copyNeDataToFe;
  }
  
  /**
  * Method used to determine which name to be used as unique file name 
  * 
  * @param list
  * @return
  */
  private String getUniqueId(AttributeList list) {
    
    // Uses DistinguishedName when the list carries it, otherwise the near end id, to find the
    // active form viewer.
    String id = list.getAttribute("DistinguishedName") != null ? "DistinguishedName"
         : "NearEndConfig.NearEndID";
      
     return id;
  }
   
  /**
   * Method that updates currently selected duplex type
   * 
   * @param list
   * @param duplexFreqNode
   */
  private void updateDuplexValues(AttributeList list, final AxxFormNode duplexFreqNode,
      SLOT_POS pos) {
    
    if (duplexFreqNode == null) {
      return;
    }
       
    String txFreqAttrName = "";
    String rxFreqAttrName = "";
    String duplexChkBoxAttrName = "";
    String duplexFreqAttrName = "";
    
    switch (pos) {
      case LOW:
        txFreqAttrName = getLSTXFreqName();
        rxFreqAttrName = getLSRXFreqName();
        duplexChkBoxAttrName = getLSDuplexCheckboxName();
        duplexFreqAttrName = getLSDuplexFreqName();
        break;
      case HIGH:
        txFreqAttrName = getHSTXFreqName();
        rxFreqAttrName = getHSRXFreqName();
        duplexChkBoxAttrName = getHSDuplexCheckboxName();
        duplexFreqAttrName = getHSDuplexFreqName();
        break;
      default:
        break;
    }
    
    Attribute duplexChkBox = list.getAttribute(duplexChkBoxAttrName);
    if (duplexChkBox != null && duplexChkBox.getValue() != null) {
      changeAttributesState(moid, duplexChkBox.getBooleanValue(), duplexFreqAttrName);
      if (!duplexChkBox.getBooleanValue()) {
        duplexFreqNode.setEdited(false);
      }
    }
    
    AxxStepDouble txFrequency = null;
    AxxStepDouble rxFrequency = null;

    if (list.getAttribute(txFreqAttrName) != null) {
      txFrequency = ((AxxStepDouble) list.getAttribute(txFreqAttrName).getValue());
    } 
    
    if (list.getAttribute(rxFreqAttrName) != null) {
      rxFrequency = (AxxStepDouble) list.getAttribute(rxFreqAttrName).getValue();
    }   
    
    if (txFrequency != null && rxFrequency != null) {
      AxxStepDouble currDuplexValue = getDuplexValueByRxAndTxFrequency(rxFrequency, txFrequency);
      
      // if edited recalculate
      if (formViewer.getFormContainer().getComponent(duplexFreqNode).isEnabled()
          && duplexFreqNode.isEdited()) {    
        AxxStepDouble currDuplexFreq = (AxxStepDouble) list.getAttribute(duplexFreqAttrName)
                .getValue();
        AxxStepDouble rx = getRxByDuplexValue(txFrequency, currDuplexFreq, formModel);
        AxxStepDouble newDuplexValue = getDuplexValueByRxAndTxFrequency(rx, txFrequency);
        if (!newDuplexValue.equals(duplexFreqNode.getValue())) {
          duplexFreqNode.setValue(newDuplexValue); // new adjustedDuplexValue
        }
      // if not edited set to default value
      } else if (duplexChkBox != null && duplexChkBox.getValue() != null
          && !duplexChkBox.getBooleanValue()) {
        duplexFreqNode.setValue(currDuplexValue); // default
      }
    }
  }
  
  /**
   * Method that sets visibility state of duplex
   * 
   * @param visible
   * @param pos
   */
  private void changeDuplexVisibility(boolean visible, SLOT_POS pos) {
    
    switch (pos) {
      case LOW:
        changeAttributesVisibility(moid, visible, getLSDuplexFreqName(), getLSDuplexCheckboxName());
        break;
      case HIGH:
        changeAttributesVisibility(moid, visible, getHSDuplexFreqName(), getHSDuplexCheckboxName());
        break;
      default:
        break;
    }
  };
  
  /**
   * Method that copies low slot duplex attributes to high slot duplex attributes. 
   * 
   * @param list
   */
  private void copyLowSlotDuplexAttributesToHighSlot(AttributeList list) {
    
    Attribute lsDuplexChkbox = list.getAttribute(getLSDuplexCheckboxName());
    Attribute hsDuplexAttr = list.getAttribute(getHSDuplexFreqName());
    
    AxxFormNode lsDuplexFreqNode = getFormNodeBy(endString + getLSDuplexFreqName(), moid); 
    AxxFormNode hsDuplexChkBoxNode = getFormNodeBy(endString + getHSDuplexCheckboxName(), moid);
    
    AxxDouble lowSlotDuplexFreq = (AxxDouble) lsDuplexFreqNode.getValue();
    AxxDouble highSlotDuplexFreq = hsDuplexAttr != null && hsDuplexAttr.getValue() != null
        ? (AxxDouble) hsDuplexAttr.getValue() : new AxxDouble(0.0);
        
    // We must set high slot value because attribute is not editable,
    // but we must always have same value in image and in form
    if (highSlotDuplexFreq.doubleValue() != lowSlotDuplexFreq.doubleValue()) {    
      setAttributeValue(moid, getHSDuplexFreqName(), null, lowSlotDuplexFreq);
    }
    
    if (lsDuplexChkbox != null && lsDuplexChkbox.getValue() != null) {
      // The high slot checkbox is set directly on the Swing component rather than through the form
      // model.
      AxxCheckBox checkBox = (AxxCheckBox) ((no.dravivio.client.gui.forms.elements.Attribute) 
          formViewer.getFormContainer().getComponent(hsDuplexChkBoxNode)).getComponent();
      
      checkBox.setSelected(lsDuplexChkbox.getBooleanValue());
    }
  }
  
  /**
   * Method that calculates rx value by duplex value and transmit frequency. 
   * @param txFreq
   * @param duplexFreq
   * @param formModel
   * @return
   */
  private AxxStepDouble getRxByDuplexValue(AxxStepDouble txFreq, AxxStepDouble duplexFreq,
      AxxFormModel formModel) {  
    /*
     * Rx = Tx-Duplex, where Tx is transmit frequency and Duplex is duplex value
     */
    if (null != duplexFreq && !duplexFreq.equals("-")) {
      // Rx = Tx - Duplex, done in BigDecimal. Example: Tx 12.5 and duplex 2.0 give Rx 10.5. The
      // range and step come from the low slot Rx node even when the high slot is being updated.
      double duplexValue = duplexFreq.doubleValue();
      double txFreqencyValue = txFreq.doubleValue();
      BigDecimal txValueDecimalValue = BigDecimal.valueOf(txFreqencyValue);
      BigDecimal duplexDecimalValue = BigDecimal.valueOf(duplexValue);
      double rxValue = txValueDecimalValue.subtract(duplexDecimalValue).doubleValue();
      AxxFormNode rxNode = formModel.getNode(getLSRXFreqName());
      AxxStepDouble rxStepDouble = (AxxStepDouble) rxNode.getValue();
      AxxStepDouble rx = new AxxStepDouble(rxValue, rxStepDouble.getMinValue(),
          rxStepDouble.getMaxValue(), rxStepDouble.getStepSize());
      return rx;
    }
    return null;
  }
  
  /**
   * Method that checks if rau supports RX capability.
   * 
   * @param pos slot position
   * @return true if rau(line, unit) supports RX capability
   */
  protected boolean isRAURxCapabilitySupport(SLOT_POS pos) {
    try {
      // For the near end in protection mode 2, the high slot uses the unprotected high slot
      // terminal. With no such terminal there is no capability.
      MOID endTerminalMOID = (MOID) MgtUtil.getInstance().getAttribute(moid, "TerminalMOID");
      if (!isFarEnd) {
        AxxEnum protectionModeValue = (AxxEnum) MgtUtil.getInstance().getAttribute(moid,
            "ProtectionMode");
        if (protectionModeValue.value() == 2 && pos == SLOT_POS.HIGH) {
          endTerminalMOID = RLMoidHelper.getUnprotHighSlotTerm(endTerminalMOID);
          if (null == endTerminalMOID) {
            return false;
          }
        }
      }
      MOID rFMoid = RLMoidHelper.getRFMoid(endTerminalMOID, isFarEnd, pos == SLOT_POS.HIGH);
      if (null == rFMoid) {
        return false;
      }

      MOID rauMOID = searchParentRAU(rFMoid);

      Object rxCapability = res.getAttribute(rauMOID, "RxCapability");
      // Only RxCapability value 2 counts as supported. Null or any failure while resolving gives
      // false.
      return null == rxCapability ? false : ((Integer) rxCapability).intValue()
          == 2;
    } catch (Exception e) {
      logger.error("Can't get RauRxCapability from: " + this.toString()
          + System.getProperty("line.separator") + e);
      return false;
    }
  }
  
  /**
  * Get parent of type RAU for given RF moid.
  * @param rfMOID RF moid.
  * @return moid of RAU, or null if the relation is not found.
  */
  private MOID searchParentRAU(MOID rfMOID) {
    MOID moid = null;
    try {
      // Only the first related RAU is used. An empty result array would throw here.
      RelationResult[] result = MgtUtil.getInstance().getRelationService().getReferencedMBeans(
          "AXXRelation", "child", rfMOID, "parent",
          new String[] {"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",}, 2);

      if (result != null) {
        moid = result[0].getMOID();
      }
    } catch (RelationNotFoundException e) { //NOSONAR
      // Just return null
    }
    return moid;
  }
  
  /**
   * Returns the absolute Tx minus Rx distance, bounded by the widest and narrowest spacing the two
   * frequency ranges allow. Which range lies above the other decides the bounds. Example: Rx 10.0
   * to 11.0 and Tx 12.0 to 13.0 gives minimum 1.0 and maximum 3.0, and Rx 10.5 with Tx 12.5 gives
   * duplex 2.0. The step size is taken from the Rx frequency.
   */
  private AxxStepDouble getDuplexValueByRxAndTxFrequency(AxxStepDouble rxFrequencyValue,
      AxxStepDouble txFrequencyValue) {

    Double rxFrequency = (Double) rxFrequencyValue.getValue();
    Double txFrequency = (Double) txFrequencyValue.getValue();
    
    double rxDbMinValue = rxFrequencyValue.getMinValue();
    double txDbMaxValue = txFrequencyValue.getMaxValue();
    
    BigDecimal rxMaxValue = BigDecimal.valueOf(rxFrequencyValue.getMaxValue());
    BigDecimal rxMinValue = BigDecimal.valueOf(rxDbMinValue);
    BigDecimal txMaxValue = BigDecimal.valueOf(txDbMaxValue);
    BigDecimal txMinValue = BigDecimal.valueOf(txFrequencyValue.getMinValue());  
    BigDecimal rxValue = BigDecimal.valueOf(rxFrequency);
    BigDecimal txValue = BigDecimal.valueOf(txFrequency);
   
    // True only when the whole Rx range lies above the whole Tx range. Overlapping ranges count as
    // Tx being higher.
    Boolean isRxBigger = rxDbMinValue > txDbMaxValue;
    
    // Both values go through BigDecimal so the subtraction does not pick up binary rounding from
    // the doubles. The sign is dropped later with abs().
    BigDecimal duplex = txValue.subtract(rxValue);
    BigDecimal maxDuplex = isRxBigger ? rxMaxValue.subtract(txMinValue) : 
        txMaxValue.subtract(rxMinValue);
    
    BigDecimal minDuplex = isRxBigger ? rxMinValue.subtract(txMaxValue) :
        txMinValue.subtract(rxMaxValue);
  
    return new AxxStepDouble(duplex.abs().doubleValue(), minDuplex.doubleValue(), 
        maxDuplex.doubleValue(), rxFrequencyValue.getStepSize());
  }

  @Override
  public String getDestinationAttributeName() {
    return "LowSlotDuplexFreq";
  }

  @Override
  public String[] getSourceAttributeNames() {
    
    return new String[]{
        "ProtectionMode", "LowSlotDuplex", "HighSlotDuplex", "LowSlotTxFrequency",
        "HighSlotTxFrequency", "LowSlotRxFrequency", "HighSlotRxFrequency"};
  }
  
  /**
   * Utility method for checking if moid is near or far end 
   * @return true if moid is far end
   */
  protected boolean isFarEnd() {
    
   // The end is decided only by the ":farEnd" marker in the object id.
   return moid.getObjectId().getId().indexOf(":farEnd") >= 0;
  }
  
  /**
   * Returns near or far end prefix string.
   * @return string representing near or far end 
   */
  protected String getPrefixString() {  
    // Empty by default, so node names are used without a prefix unless a subclass overrides this.
    return "";
  }
  
  /**
   * Get protection mode from the attribute list
   * 
   * @param list
   * @return protection mode, or -1 if not present
   */
  protected int getProtectionMode(AttributeList list) {
    
    Attribute protModeAttr = list.getAttribute("ProtectionMode");
    if (null == protModeAttr || null == protModeAttr.getValue()) {
      // -1 signals a missing mode, and evaluate then returns early.
      return -1; 
    }
    return ((AxxEnum) protModeAttr.getValue()).value();
  }
  
  /**
   * Check if high slot rau supports rx capability.
   * 
   * @return true if high slot rau supports rx capability
   */
  protected boolean getHSRAURxCapabilitySupport() {
    return isRAURxCapabilitySupport(SLOT_POS.HIGH);
  }  
   
  /**
   * @return the low slot duplex freq
   */
  protected String getLSDuplexFreqName() {
    return "LowSlotDuplexFreq";
  }
  
  /**
   * @return the low slot duplex checkbox
   */
  protected String getLSDuplexCheckboxName() {
    return "LowSlotDuplex";
  }
  
  /**
   * @return the high slot duplex freq
   */
  protected String getHSDuplexFreqName() {
    return "HighSlotDuplexFreq";
  }
  
  /**
   * @return the high slot duplex checkbox name
   */
  protected String getHSDuplexCheckboxName() {
    return "HighSlotDuplex";
  } 
  
  /**
   * @return the low slot TX freq
   */
  protected String getLSTXFreqName() {
    return "LowSlotTxFrequency";
  }
  
  /**
   * @return the low slot RX freq
   */
  protected String getLSRXFreqName() {
    return "LowSlotRxFrequency";
  }
  
  /**
   * @return the high slot TX freq
   */
  protected String getHSTXFreqName() {
    return "HighSlotTxFrequency";
  }
  
  /**
   * @return the high slot RX freq
   */
  protected String getHSRXFreqName() {
    return "HighSlotRxFrequency";
  }
  
  
  /**
   * Checks if MMU and RAU states on status page is InService
   * 
   * @param childMoid
   *          of RAU
   * @return true if MMU and RAU in services.
   */
  protected boolean isMmuAndRauInService(MOID childMoid) {
    // Always true here. Subclasses may restrict evaluation to in-service units.
    return true;
  }
  
  /** Get generic form node by searching for name in FormModel
   * @param name
   * @param moid
   * @return
   */
  protected AxxFormNode getFormNodeBy(String name, MOID moid) {
    // The moid is not used in this lookup, which is by name only.
    return formModel.getNode(name);
  }
  
  /** Get all form nodes by searching for specific name of node
   * @param name
   * @param moid
   * @return
   */
  protected AxxFormNode[] getFormNodesByMOIDandName(MOID moid, String name) {
    AxxFormNode[] axxFormNodes = formModel.getNodes(moid, name);
    ArrayList <AxxFormNode> axxFormNodesList = new ArrayList<AxxFormNode>();

    for (AxxFormNode axxFormNode : axxFormNodes) {
      if (isFarEnd && axxFormNode.getMOID().getObjectId().getId().indexOf(":farEnd") >= 0) {
        axxFormNodesList.add(axxFormNode);
      } else if (!isFarEnd && axxFormNode.getMOID().getObjectId().getId().indexOf(":nearEnd") >= 0) {
        axxFormNodesList.add(axxFormNode);
      }
    }
    return axxFormNodesList.toArray(new AxxFormNode[axxFormNodesList.size()]);
  }
}
