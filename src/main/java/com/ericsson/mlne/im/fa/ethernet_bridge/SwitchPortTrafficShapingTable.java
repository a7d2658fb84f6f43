/*
 * Exposes a switch port's traffic shaping row and translates the committed information rate
 * between the device's integer step count and a decimal rate in steps of 0.064. Reads combine this
 * bean's own attributes with the switch port's config-and-status bean, found by port index. They
 * also use the connected LAN interface, whose configured speed caps the rate. Writes that include
 * Shaping are split so that Shaping goes in its own call, ordered by its value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class SwitchPortTrafficShapingTable extends MrBean {
  private static final long serialVersionUID = -562695471838004033L;

  /**
   * The size of each step between two values.
   */
  private static final double CIR_STEP_SIZE = 0.064;

  /**
   * The lowest possible value.
   */
  private static final double CIR_MIN_VALUE = 0.064;
  
  /**
   * The value to use as a fallback if the interface speed can not be determined.
   */
  private static final double CIR_MAX_VALUE_FALLBACK = 10000;
  
  private final String STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT = "Unable to connected interface object";

  /**
   * Constructor
   * @param info
   */
  public SwitchPortTrafficShapingTable(MBeanInfo info) {
    super(info);
  }

  /**
   * Returns the port ID
   * @return the port ID
   */
  public int getPortID() {
    // Looks up the config-and-status bean by this port's index and reads PortID from it.
    int node = 0;
    MOID configAndStatusMoid = null;
    configAndStatusMoid = getSwitchPortConfigAndStatusMoid();
    node = (Integer) getAttribute(configAndStatusMoid, "PortID");
    return node;
  }

  /**
   * Returns the connected interface name
   * @return the connected interface name, or "N/A" if not found
   */
  public String getInterface() {
    String connectedInterfaceName = null;
    try {
      // Read through the global management service; its checked failures are logged here, and any
      // failure or a null name ends as "N/A".
      connectedInterfaceName = (String) MgtUtil.getInstance()
          .getMgtService().getAttribute(getSwitchPortConfigAndStatusMoid(),
              "ConnectedInterfaceName");

    } catch (OperationException e) {
      Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
    } catch (MBeanException e) {
      Logger.getLogger().error(STR_UNABLE_TO_GET_CONNECTED_INTERFACE_OBJECT, e);
    }

    if (connectedInterfaceName != null)
      return connectedInterfaceName;

    return "N/A";

  }

  /**
   * Converts the stored step count to a rate, so step 10 gives 10 × 0.064 = 0.640, with min 0.064,
   * max the interface speed and step 0.064 as its bounds; a null step count gives null.
   */
  public AxxStepDouble getCommittedInformationRate() {
    Integer stepNumber = (Integer) resource.getAttribute(moid,
        "CommittedInformationRate");

    double maxValue= getInterfaceSpeed();
    
    if (stepNumber != null) {
      // The step is built from its decimal string so the product is exact, without the binary
      // rounding error of multiplying doubles.
      BigDecimal stepSize = new BigDecimal(Double.toString(CIR_STEP_SIZE));
      BigDecimal currentValue = stepSize.multiply(new BigDecimal(stepNumber
          .intValue()));
      return new AxxStepDouble(currentValue.doubleValue(), CIR_MIN_VALUE, maxValue,
          CIR_STEP_SIZE);
    }
    
    return null;
  }
  
  /**
   * Caps the rate at the connected interface's speed; if the interface isn't found, isn't a LAN
   * interface, or any lookup fails, the fallback 10000 is used.
   */
  private double getInterfaceSpeed(){
  
  try
  {
      // Find the interface
      int idx = (Integer)getAttribute(getSwitchPortConfigAndStatusMoid(),"ConnectedInterfaceIndex");
      
      // Wildcard on the prefix finds the interface of any type whose id ends in a colon plus the
      // connected index.
      MOIDList mList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + idx, resource.getRID()));
      if(mList.size() == 0 || ! mList.get(0).getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface"))
      {
          return CIR_MAX_VALUE_FALLBACK;
      }

      return getLanSpeed(mList.get(0));
      
      
  }
  catch(Exception e)
  {
      log.error("Error getting interface speed", e);
      return CIR_MAX_VALUE_FALLBACK;
  }
  
  }
  
  /**
   * Captures the leading digits of a speed label; labels that don't start with a digit don't
   * match.
   */
  private static Pattern SPEED_PATTERN = Pattern.compile("^([0-9]+)");

  private double getLanSpeed(MOID moid)
  {
      // Follows the LAN interface's status-and-config reference to the bean that holds the
      // configured speed.
      AttRef ref = (AttRef)getAttribute(moid,Util.classNameToAttribute("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig"));
      MOID config = ref.getMoid();
      
      AxxEnum speedEnum = (AxxEnum)getAttribute(config,"ManualConfigSpeed");
      Matcher m = SPEED_PATTERN.matcher(speedEnum.getLabel());

      if(m.find())
      {
	      // A numeric label is rounded down to whole steps: 100 gives floor(1562.5) × 0.064 =
	      // 99.968, so the maximum is itself a valid step.
	      double speed = Integer.parseInt(m.group());
	      // Round down to a whole number of CIR steps
	      speed = Math.floor(speed/CIR_STEP_SIZE)*CIR_STEP_SIZE;    
	      
	      return speed;
      } 
      else if(speedEnum.value()== 1)  // Auto case
      {
          // In the auto case (value 1) the cap is the highest numeric speed among all labels the
          // enum allows, rounded down to whole steps the same way.
          AxxEnumConstraint speedConstraint = (AxxEnumConstraint)speedEnum.getConstraint();
          
          double highest = 0;
          for(AxxEnum sc : speedConstraint.getAxxValueSet())
          {
              Matcher scm = SPEED_PATTERN.matcher(sc.getLabel());
              if(scm.find())
              {
                  double speed = Integer.parseInt(scm.group());
                  if(speed > highest)
                  {
                      highest = speed;
                  }
              }
          }
          
          highest = Math.floor(highest/CIR_STEP_SIZE)*CIR_STEP_SIZE;
          // If no allowed label carries a positive number, the rounded value is 0 and the fallback
          // is returned.
          if(highest == 0)
          {
              log.error("Speed not identified");
              return CIR_MAX_VALUE_FALLBACK;
          }
          return highest;
      }
      else
      {
          // A non-numeric label outside the auto case also falls back to 10000.
          log.error("Speed not identified: "+speedEnum.getLabel());
          return CIR_MAX_VALUE_FALLBACK;
      }
  }


  public void setCommittedInformationRate(AxxStepDouble rate) {
    BigDecimal valueBig = new BigDecimal(Double.toString(rate.doubleValue()));
    BigDecimal step = new BigDecimal(Double.toString(CIR_STEP_SIZE));
    // Reverses the getter: the rate's decimal string is divided by 0.064, which is exact because
    // 0.064 is 64/1000, and intValue drops any fraction, so 0.640 and 0.650 both give step 10.
    int stepNumber = valueBig.divide(step).intValue();
    resource.setAttribute(moid,
        "CommittedInformationRate", stepNumber);
  }

  /**
   * Finds the SwitchPortsConfigAndStatus Moid.
   * @return the Moid for SwitchPortsConfigAndStatus or null if not found.
   */
  private MOID getSwitchPortConfigAndStatusMoid() {
    // Null when no config-and-status bean has this port's index.
    MOID configAndStatusMoid = null;
    MOIDList moidList = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
        "Switch Port:" + getIndexString(), resource.getRID()));
    if (moidList.size() > 0) {
      configAndStatusMoid = moidList.get(0);
    }
    return configAndStatusMoid;
  }
  
  /*
   * When the Shaping parameter is present it is set in a separate call:
   * before the other attributes if its value is 1, after them otherwise.
   */
  @Override
public AttributeList setAttributes(AttributeList attributes)
    throws MBeanException, OperationException {
	  AttributeList result;
	  // Check if shaping parameter exists
	  if(attributes.getAttribute("Shaping") != null)
	  {
		  result = setAttributesWithShaping(attributes);
	  }
	  else
	  {
		  result = super.setAttributes(attributes);
	  }
	  return result;
  }
	  

private AttributeList setAttributesWithShaping(AttributeList attributes) throws OperationException, MBeanException 
{
	AttributeList result = new AttributeList();
	  
	  // Read before removal; the cast expects Shaping to hold an enum value.
	  AxxEnum shaping = (AxxEnum) attributes.getValue("Shaping");
	  // Separate the shaping parameter from the other attributes
	  AttributeList onlyShaping =  new AttributeList();
	  // Removing Shaping from the caller's list leaves only the other attributes there, so neither
	  // call sends it twice.
	  onlyShaping.add(attributes.removeAttribute("Shaping"));
	  
	  // Value 1 sets Shaping first and the rest after; any other value sets the rest first, and
	  // the results of both calls are merged into one list.
	  if(shaping.value() == 1)
	  {
		  result.addAll(super.setAttributes(onlyShaping));
		  result.addAll(super.setAttributes(attributes));
	  }
	  else
	  {
		  result.addAll(super.setAttributes(attributes));
		  result.addAll(super.setAttributes(onlyShaping));
	  }
	  
	  return result;
}
  
  public AxxEnum getLAGUsage() {
	  return (AxxEnum) getAttribute(buildSwitchPortsConfigAndStatusMoid(), "LagUsage");
  }
  
  public String getLAGName() {
	  return (String) getAttribute(buildSwitchPortsConfigAndStatusMoid(), "LagName");
  }
  
  /**
   * Builds the config-and-status name directly from the index and resource id, with no query,
   * unlike getSwitchPortConfigAndStatusMoid.
   */
  private MOID buildSwitchPortsConfigAndStatusMoid() {
	  return new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "Switch Port:"
			  + getIndex(), moid.getResourceId());
  }
}
