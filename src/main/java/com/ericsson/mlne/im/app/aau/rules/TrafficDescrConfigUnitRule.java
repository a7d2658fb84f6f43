/*
 * Rescales the traffic descriptor rate values when UnitType changes. It converts
 * TrafficDescrParam1 and, depending on ServiceCategory, either SCR and MBS or MDCR through
 * changeUnitValue. Each converted value is rebuilt as an AxxDouble with the constraint id for the
 * new unit type and sent out as an AttributeValueChangeEvent through firePropertyChange; evaluate
 * itself always returns null. TrafficDescrParam1 must be present and must not hold an Integer for
 * any conversion to happen.
 */
package com.ericsson.mlne.im.app.aau.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class TrafficDescrConfigUnitRule extends EnhancedAbstractDefaultRule {
  /**
   * The one watched attribute is also returned as the destination name, so UnitType is both the
   * trigger and the target of this rule.
   */
  private static final String[] sourceAttributes = new String[] { "UnitType" };

  @Override
  public String[] getSourceAttributeNames() {
    return sourceAttributes;
  }

  @Override
  public String getDestinationAttributeName() {
    return sourceAttributes[0];
  }

  public AttributeList evaluate(Object context, AttributeList attributeList, IContextProvider contextProvider, Object userData) {
    if (context == null) {
      return null;
    }

    Attribute unitTypeAttr = attributeList.getAttribute("UnitType");
    // The unit type is read before the parameter checks, and TrafficDescrParam1 is converted only
    // for unit types 1 and 2.
    Integer iUnitType = ((AxxEnum) unitTypeAttr.getValue()).value();

    if (attributeList.getAttribute("TrafficDescrParam1") == null)
      return null;

    Object value = attributeList.getAttribute("TrafficDescrParam1").getValue();
    // An Integer value is not in the AxxDouble form that the casts below expect, so the rule
    // changes nothing.
    if (value instanceof Integer)
      return null;

    if (context instanceof Map) {
      // If the context map already holds TrafficDescrParam1 with the constraint id that the
      // unit-type-1 branch below assigns, and the unit type is 1, the value is taken as already in
      // that form and is not converted again.
      AxxDouble tempValue = (AxxDouble) ((Map) context).get("TrafficDescrParam1");
      if (tempValue.getConstraintId().equals("DOUBLE_1_2147483646") && iUnitType == 1)
        return null;
    }
    Attribute pcr = attributeList.getAttribute("TrafficDescrParam1");

    if (iUnitType == 2) {
      Double value1 = ((AxxDouble) pcr.getValue()).doubleValue();
      AxxDouble newValue = new AxxDouble(changeUnitValue(value1, iUnitType), "DOUBLE_0_910533066");
      AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(context, "TrafficDescrParam1", null, newValue);
      firePropertyChange(valueChangeEvent);
    } else if (iUnitType == 1) {
      Double value1 = ((AxxDouble) pcr.getValue()).doubleValue();
      AxxDouble newStepDouble = new AxxDouble(changeUnitValue(value1, iUnitType), "DOUBLE_1_2147483646");
      AttributeValueChangeEvent pcrValueChangeEvent = new AttributeValueChangeEvent(context, "TrafficDescrParam1", null, newStepDouble);
      firePropertyChange(pcrValueChangeEvent);
    }

    // SCR and MBS are converted for categories 2 to 5, and MDCR for category 7. Other categories
    // leave these values alone. In these branches, any unit type other than 2 gets the unit-type-1
    // constraint ids.
    int iCategory = ((AxxEnum) attributeList.getValue("ServiceCategory")).value();
    if (iCategory == 2 || iCategory == 3 || iCategory == 4 || iCategory == 5) {
      Attribute scr = attributeList.getAttribute("SCR");
      Attribute mbs = attributeList.getAttribute("MBS");
      Double valueScr = ((AxxDouble) scr.getValue()).doubleValue();
      Double valueMbs = ((AxxDouble) mbs.getValue()).doubleValue();
      AxxDouble newScrValue = null;
      AxxDouble newMbsValue = null;

      if (iUnitType == 2) {
        newScrValue = new AxxDouble(changeUnitValue(valueScr, iUnitType), "DOUBLE_0_910533066");
        newMbsValue = new AxxDouble(changeUnitValue(valueMbs, iUnitType), "DOUBLE_0_869");
      } else {
        newScrValue = new AxxDouble(changeUnitValue(valueScr, iUnitType), "DOUBLE_1_2147483646");
        newMbsValue = new AxxDouble(changeUnitValue(valueMbs, iUnitType), "DOUBLE_1_2048");
      }
      AttributeValueChangeEvent scrValueChangeEvent = new AttributeValueChangeEvent(context, "SCR", null, newScrValue);
      firePropertyChange(scrValueChangeEvent);
      AttributeValueChangeEvent mbsValueChangeEvent = new AttributeValueChangeEvent(context, "MBS", null, newMbsValue);
      firePropertyChange(mbsValueChangeEvent);
    } else if (iCategory == 7) {
      Attribute mdcr = attributeList.getAttribute("MDCR");
      Double valueMdcr = ((AxxDouble) mdcr.getValue()).doubleValue();
      AxxDouble newMdcrValue = null;
      if (iUnitType == 2) {
        newMdcrValue = new AxxDouble(changeUnitValue(valueMdcr, iUnitType), "DOUBLE_0_910533066");
      } else {
        newMdcrValue = new AxxDouble(changeUnitValue(valueMdcr, iUnitType), "DOUBLE_1_2147483646");
      }
      AttributeValueChangeEvent mdcrValueChangeEvent = new AttributeValueChangeEvent(context, "MDCR", null, newMdcrValue);
      firePropertyChange(mdcrValueChangeEvent);
    }
    return null;
  }

  // Converts a rate value to the given unit type; 424 is the number of bits per cell.
  private Double changeUnitValue(double value, int type) {
    if (type == 1) {
      // Type 1 multiplies by 1000, divides by 424 and adds 0.49 before rounding, so a fraction of
      // at least 0.01 rounds up: 1.0 gives 2.358 + 0.49 = 2.848, which rounds to 3.0.
      return new Double((Math.round((value * 1000) / 424 + 0.49)));
    } else {
      // Any other type multiplies by 424/1000, scales by 10, subtracts 0.49 and rounds, which
      // keeps one decimal rounded down: 3.0 gives 12.72 - 0.49 = 12.23, which rounds to 12 and is
      // returned as 1.2.
      return (Math.round(10 * (value * 424 / 1000) - 0.49)) / 10.0;
    }
  }
}
