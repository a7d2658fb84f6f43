/*
 * Builds a table of the carrier terminations assigned to one radio link termination for an
 * attribute-group form. addFieldInfo reads the RLT logical index from the parent MOID and gets the
 * assigned carrier terminations from the RadioLinkModelStructure singleton. It reads each one's
 * name over the management layer and its status and speeds over SNMP, keyed by the termination
 * index. It then emits a header row and one row of labels per termination. Values that cannot be
 * read become "N/A", or an empty name, rather than aborting the table.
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
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class BondingIFcarrierTerminationStatusGroup extends AttributeGroupHelper implements ICommonStatusLang, IAttributeDisplayHandler, MLCraftConstants {

  /**
   * MOID of the radio link termination whose RLTLogicalIndex selects the carrier terminations to
   * list.
   */
  private MOID parentMoid;
  
  /**
   * Holds one table row; the value fields are Object because each may be a read value or the
   * string "N/A".
   */
  private class CarrierTermination {
    private String ctName;
    private Object ctOperStatus;
    private Object ctSpeed;
    private Object ctMinSpeed;
    private Object ctMaxSpeed;
    
    private CarrierTermination (String name, Object operStatus, Object speed, Object minSpeed, Object maxSpeed) {
      this.ctName = name;
      this.ctOperStatus = operStatus;
      this.ctSpeed = speed;
      this.ctMinSpeed = minSpeed;
      this.ctMaxSpeed = maxSpeed;
    }
  }
  
  /**
   * @param id
   * @param parMoid
   * @param context
   */
  public BondingIFcarrierTerminationStatusGroup(String id, MOID parMoid, MBeanContext context) {
    super(id, null, null, context);
    this.parentMoid = parMoid;
  }
  
  /**
   * No-op display hook; this group does nothing before or after an attribute display update.
   */
  public void postUpdate(Attribute attribute, AttributeDisplay display)
  {
  }
  
  public void preUpdate(Attribute attribute, AttributeDisplay display)
  {
  }
  
  /**
   * If reading the index or building the list throws, the error is logged, the list stays null and
   * no fields are added. The same happens with an empty list, so the table, headers included,
   * appears only when at least one termination is assigned.
   */
  protected void addFieldInfo(List<FieldInfo> fieldInfo)
  {
    List<CarrierTermination> listOfCTs = null;
    int rltId = 0;
    try {
      rltId = (Integer)this.context.getManagementServer().getAttribute(this.parentMoid, "RLTLogicalIndex");
      listOfCTs = this.getListOfAssignedCTs(rltId);
    } catch (MBeanException e) {
      log.error(e);
    } catch (OperationException e) {
      log.error(e);
    }
    if (listOfCTs != null && !listOfCTs.isEmpty()) {
      
      LabelOptions headerOptions = new LabelOptions(true, 0, 1.0, null);
      
      // The leading SPACE fills the name column of the header row, so the header and each data row
      // both have five cells.
      fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Oper Status", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
      fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
      
      for (int i = 0; i < listOfCTs.size(); i++) {
        // Each row adds five labels in header order: name, oper status, speed, min speed, max
        // speed.
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctName, new LabelOptions(false, 0, 1.0, null)));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctOperStatus.toString(), new LabelOptions(false, 0, 1.0, null)));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctMinSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
        fieldInfo.add(new FieldInfo(FieldInfo.LABEL, listOfCTs.get(i).ctMaxSpeed.toString(), new LabelOptions(false, 0, 1.0, null)));
      }
    }
  }
  
  /**
   * This method return list with Assigned Carrier Terminations for Radio Link Termination.
   * 
   * @param rltId - RLT Logical Index Id.
   * @return List<CarrierTermination> list of Assigned CarrierTermination.
   */
  public List<CarrierTermination> getListOfAssignedCTs(int rltId) {
        
    List<CarrierTermination> ctList = new ArrayList<CarrierTermination>();
    
    // The model is refreshed before the lookup, so every call sees current assignments at the cost
    // of an update per call.
    RadioLinkModelStructure.getInstance().update();
    
    
    IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltId);
    
    // An unknown RLT id gives an empty list, not null.
    if (rlt != null) {
      Collection<ICarrierTermNode> cts = rlt.getAssignedCTs();
      
      for (ICarrierTermNode ct : cts) {
        String name = "";
        
        try {
          // If the name read fails, the stack trace is printed and the row still appears with an
          // empty name.
          name = (String) MgtUtil.getInstance().getAttribute(ct.getMOID(), "DistinguishedName");
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        // Each of these four getters opens its own SNMP read of the radio frame id, so one row
        // costs several separate reads.
        Object operStatus = this.getOperStatus(ct);
        Object speed = this.getSpeed(ct);
        Object minSpeed = this.getMinSpeed(ct);
        Object maxSpeed = this.getMaxSpeed(ct);
        
        CarrierTermination assignedCT = new CarrierTermination(name, operStatus, speed, minSpeed, maxSpeed);
        
        ctList.add(assignedCT);
      }
    }
    
    return ctList;
  }
  
  /**
   * This method return actual minimum capacity profile for carrier termination.
   * 
   * @param ct - ICarrierTermNode the assigned Carrier Termination.
   * @return Object the minimum capacity in Mbit/s for carrier termination, or "N/A".
   */
  public Object getMinSpeed(ICarrierTermNode ct) {
    
    SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
    SnmpAdapter snmpAdapter = resource.getAdapter();
    Object selectedMinACM = 0;
    Object acmCapacity = 0;
    
    String ctIndex = "" + ct.getIndex();
    
    // A frame id of 0 is treated as the termination having no radio frame, and the speed is shown
    // as "N/A".
    int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, this.context);
    
    if (frameId == 0) {
      return "N/A";
    }
    
    selectedMinACM = snmpAdapter.getAttribute("xfCarrierTermSelectedMinACM." + ctIndex, this.context);
    
    // A selected ACM of 0 also gives "N/A"; equals compares against Integer 0, so it matches only
    // an Integer value of zero.
    if (selectedMinACM.equals(0)) {
      return "N/A";
    }
    
    // The capacity table is indexed by termination index then ACM value, e.g. index 5 with
    // selected ACM 3 reads "xfACMCapacity.5.3".
    acmCapacity = snmpAdapter.getAttribute("xfACMCapacity." + ctIndex + "." + selectedMinACM, this.context);
    
    // The raw capacity is multiplied by 1000 before conversion, e.g. 150000 becomes 150000000,
    // then rounded with argument 2 and formatted by ValueConverter.
    float convertedSpeed = ValueConverter.bitToMbitRounded((1000*(Integer)acmCapacity), 2);
    
    return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
  }
  
  /**
   * This method return actual maximum capacity profile for carrier termination.
   * 
   * @param ct - ICarrierTermNode the assigned Carrier Termination.
   * @return Object the maximum capacity in Mbit/s for carrier termination, or "N/A".
   */
  public Object getMaxSpeed(ICarrierTermNode ct) {
    
    SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
    SnmpAdapter snmpAdapter = resource.getAdapter();
    Object selectedMaxACM = 0;
    Object acmCapacity = 0;
    
    String ctIndex = "" + ct.getIndex();
    
    int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, this.context);
    
    if (frameId == 0) {
      return "N/A";
    }
    
    // Same steps as getMinSpeed but keyed on the selected maximum ACM.
    selectedMaxACM = snmpAdapter.getAttribute("xfCarrierTermSelectedMaxACM." + ctIndex, this.context);
    
    if (selectedMaxACM.equals(0)) {
      return "N/A";
    }
    
    acmCapacity = snmpAdapter.getAttribute("xfACMCapacity." + ctIndex + "." + selectedMaxACM, this.context);
    float convertedSpeed = ValueConverter.bitToMbitRounded((1000*(Integer)acmCapacity), 2);
    
    return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
  }
  
  /**
   * This method return actual speed for carrier termination.
   * 
   * @param ct - ICarrierTermNode the assigned Carrier Termination.
   * @return Object actual speed for carrier termination, or "N/A".
   */
  public Object getSpeed(ICarrierTermNode ct) {
    
    SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
    SnmpAdapter snmpAdapter = resource.getAdapter();
    Object actualCapacity = 0;
    
    String ctIndex = "" + ct.getIndex();
    
    int frameId = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIndex, this.context);
    
    if (frameId == 0) {
      return "N/A";
    }
    
    // Unlike the min and max speeds, the actual capacity is returned as read, with no conversion
    // or formatting.
    actualCapacity = snmpAdapter.getAttribute("xfCarrierTermActualCapacity." + ctIndex, this.context);
    
    return actualCapacity;
  }
  
  /**
   * This method return operational state for carrier termination.
   * 
   * @param ct - ICarrierTermNode the assigned Carrier Termination.
   * @return Object operational state for carrier termination.
   */
  public Object getOperStatus(ICarrierTermNode ct) {
    
    SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
    SnmpAdapter snmpAdapter = resource.getAdapter();
    AxxEnum operStatus = null;
    String ctIndex = "" + ct.getIndex();
    
    try {
      // The raw integer state is wrapped in an AxxEnum under the RL4_CT_OPER_STATUS constraint so
      // that its label can be shown instead of the number.
      operStatus = new AxxEnum(
          ((Integer) snmpAdapter.getAttribute("xfCarrierTermOperStatus." + ctIndex, this.context)).intValue(),
          (AxxEnumConstraint)resource.getConstraintRepository().getConstraint("RL4_CT_OPER_STATUS"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // If the read above failed, operStatus is still null here and "N/A" is returned.
    return operStatus != null ? operStatus.getLabel() : "N/A";
  }
}
