/*
 * Applies the attribute layout for the chosen ServiceCategory. It blanks and disables the
 * attributes the category does not use, re-enables the ones it does, and, when policing is on,
 * sends CDVT again with a constraint id that depends on the category. removeAttributeValue marks
 * attributes with the "N/A" placeholder, which addAttributeValue later recognises and replaces
 * with a default, so switching categories back and forth restores usable values. Unlike the other
 * rules here, evaluate returns the attribute list it was given.
 */
package com.ericsson.mlne.im.app.aau.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class TrafficDescrServiceCategoryRule extends EnhancedAbstractDefaultRule {

  private static final String[] sourceAttributeNames = new String[] { "ServiceCategory" };

  /**
   * These are the category codes compared against the AxxEnum value of ServiceCategory. Codes
   * outside 1 to 7 match no branch, and nothing is changed.
   */
  private static final int CBR = 1;

  private static final int rt_VBR = 2;

  private static final int nrt_VBR1 = 3;

  private static final int nrt_VBR2 = 4;

  private static final int nrt_VBR3 = 5;

  private static final int UBR = 6;

  private static final int UBR_MDCR = 7;

  /**
   * These arrays list the attributes switched off for each category group: CBR and UBR drop all
   * three, the VBR categories drop only MDCR, and UBR_MDCR drops SCR and MBS. The same arrays are
   * reused as the add lists for the opposite groups.
   */
  private static final String[] cbrExcluded = new String[] { "SCR", "MBS", "MDCR" };

  private static final String[] vbrExcluded = new String[] { "MDCR" };

  private static final String[] ubrExcluded = new String[] { "SCR", "MBS" };

  public String[] getSourceAttributeNames() {
    return sourceAttributeNames;
  }

  public String getDestinationAttributeName() {
    return "ServiceCategory";
  }

  public AttributeList evaluate(Object context, AttributeList attributeList, IContextProvider contextProvider, Object userData) {
    if (context == null) {
      return null;
    }
    int cat = ((AxxEnum) attributeList.getAttribute(sourceAttributeNames[0]).getValue()).value();

    Boolean policing = false;

    // Without a TrafficPolicingEnable attribute, policing counts as off and CDVT is left alone.
    if (attributeList.getAttribute("TrafficPolicingEnable") != null)
      policing = (Boolean) attributeList.getAttribute("TrafficPolicingEnable").getValue();

    AttributeValueChangeEvent valueChangeEvent;
    AxxStepDouble cdvt;

    if (cat == CBR || cat == UBR) {
      // CBR and UBR only remove: SCR, MBS and MDCR are not re-added here, so they stay N/A and
      // locked until another category is chosen.
      removeAttributeValue(context, attributeList, cbrExcluded);

      if (policing) {
        cdvt = (AxxStepDouble) attributeList.getAttribute("CDVT").getValue();
        // A missing CDVT value defaults to 0.25. A present value keeps its number and gets this
        // branch's constraint id.
        double cdvtValue = 0.25;
        if (cdvt != null)
          cdvtValue = cdvt.doubleValue();

        AxxStepDouble newCDVT = new AxxStepDouble(cdvtValue, "DOUBLE_*_4_0");
        valueChangeEvent = new AttributeValueChangeEvent(context, "CDVT", null, newCDVT);
        firePropertyChange(valueChangeEvent);
      }
    } else if (cat == rt_VBR || cat == nrt_VBR1 || cat == nrt_VBR2 || cat == nrt_VBR3) {
      removeAttributeValue(context, attributeList, vbrExcluded);
      // MDCR is removed before SCR and MBS are restored. So a switch from UBR_MDCR to a VBR
      // category replaces the N/A placeholders left on SCR and MBS with default values.
      addAttributeValue(context, attributeList, ubrExcluded);

      if (policing) {
        cdvt = (AxxStepDouble) attributeList.getAttribute("CDVT").getValue();
        double cdvtValue = 0.25;
        if (cdvt != null)
          cdvtValue = cdvt.doubleValue();

        AxxStepDouble newCDVT = new AxxStepDouble(cdvtValue, "DOUBLE_*_20_0");
        valueChangeEvent = new AttributeValueChangeEvent(context, "CDVT", null, newCDVT);
        firePropertyChange(valueChangeEvent);
      }
    } else if (cat == UBR_MDCR) {
      removeAttributeValue(context, attributeList, ubrExcluded);
      addAttributeValue(context, attributeList, vbrExcluded);

      if (policing) {

        cdvt = (AxxStepDouble) attributeList.getAttribute("CDVT").getValue();
        double cdvtValue = 0.25;
        if (cdvt != null)
          cdvtValue = cdvt.doubleValue();

        AxxStepDouble newCDVT = new AxxStepDouble(cdvtValue, "DOUBLE_*_20_0");
        valueChangeEvent = new AttributeValueChangeEvent(context, "CDVT", null, newCDVT);
        firePropertyChange(valueChangeEvent);
      }
    }
    return attributeList;
  };

  public void removeAttributeValue(Object context, AttributeList attributeList, String[] attributes) {
    for (String attr : attributes) {
      // Each attribute gets the "N/A" value and is made read-only. Unlike addAttributeValue, there
      // is no presence check, so events are fired even for attributes absent from the list.
      AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(context, attr, null, "N/A");
      firePropertyChange(valueChangeEvent);
      AccessibilityStateChangeEvent accessibilityStateChangeEvent = new AccessibilityStateChangeEvent(context, attr, null, false);
      firePropertyChange(accessibilityStateChangeEvent);
    }
  }

  /**
   * Only attributes present in the list are changed. An N/A or null value is replaced by 1.0
   * within the attribute's range; any other value is sent again as it is. The attribute is then
   * made editable again.
   */
  public void addAttributeValue(Object context, AttributeList attributeList, String[] attributes) {

    for (String attr : attributes) {
      if (attributeList.getAttribute(attr) != null) {
        Object value = attributeList.getAttribute(attr).getValue();
        // "N/A" is the placeholder written by removeAttributeValue. For example, an MBS blanked
        // earlier comes back as AxxDouble 1.0 with DOUBLE_1_2048, while SCR or MDCR get
        // DOUBLE_1_2147483646.
        if (value == null || value.equals("N/A")) {
          if ("CDVT".equals(attr)) {
            value = new AxxStepDouble(1.0, "DOUBLE_*_20_0");
          } else if ("MBS".equals(attr)) {
            value = new AxxDouble(1.0, "DOUBLE_1_2048");
          } else {
            value = new AxxDouble(1.0, "DOUBLE_1_2147483646");
          }
        }

        AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(context, attr, null, value);
        firePropertyChange(valueChangeEvent);
        AccessibilityStateChangeEvent accessibilityStateChangeEvent = new AccessibilityStateChangeEvent(context, attr, null, true);
        firePropertyChange(accessibilityStateChangeEvent);
      }
    }

  }

}
