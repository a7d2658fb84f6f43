package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is stateful: the old values are kept between calls so that it can react only to real
 * changes in ListOfE1s.
 */
public class ListOfE1sRule extends RLAbstractRule
{
  private MOID radioTerminalMoid = null;
  private String LIST_OF_E1S = "ListOfE1s";
  private String NUMBER_OF_E1 = "NumberOfE1";
  private AxxStepInteger oldNumberOfE1 = null;
  private AxxBitArray oldListOfE1 = null;

  public ListOfE1sRule()
  {
    // Results are pushed through propertyValueChange rather than returned, because evaluate always
    // returns null.
    setReturnSynchronousResult(false);
  }

  /** The rule is usually called by the attribute that needs to be calculated (destination),
   * <br>that means only this attribute <b>getDestinationAttributeName</b> may be calculated here.
   * <br>The index and context attributes are passed in as read only attributes in the <b>list</b> attribute list.
   *
   * @param sourceContext the radio terminal MOID.
   * @param list List of attributes which are passed in, read-only
   * @param callback _more parameters are passed in with the context_. Can be ignored.
   * @param userData passed on with the value change of NumberOfE1.
   * @return null, the property state will be changed in this method.
   */
  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
  {
    // get the list of E1s, NumberOfE1 attributes
    Attribute listOfE1Attr = list.getAttribute(LIST_OF_E1S);
    Attribute numberOfE1Attr = list.getAttribute(NUMBER_OF_E1);

    if (listOfE1Attr == null || listOfE1Attr.getValue() == null ||
            numberOfE1Attr == null || numberOfE1Attr.getValue() == null)
    {
      return null;
    }

    AxxBitArray listOfE1 = (AxxBitArray) listOfE1Attr.getValue();
    this.radioTerminalMoid = (MOID) sourceContext;

    // prefix = "NearEndConfig." or "FarEndConfig."
    String prefix = radioTerminalMoid.toString().contains(":farEnd") ? "FarEndConfig." : "NearEndConfig.";

    // calculate maximum
    final AxxStepInteger numberOfE1_UI = (AxxStepInteger) numberOfE1Attr.getValue();
    String e1NumId = numberOfE1_UI.getConstraint().getConstraintId();
    // The constraint id is parsed as the maximum number of E1s; a null id gives 0, and a
    // non-numeric id throws NumberFormatException. The larger of this and the current value is
    // used, so with a value of 8 and id "4" the maximum is 8.
    Integer maxE1s = new Integer(e1NumId == null ? "0" : e1NumId);
    maxE1s = Math.max(numberOfE1_UI.value(), maxE1s.intValue());
    AxxFormModel formModel = null;
    if (callback instanceof AxxFormModel)
    {
      formModel = (AxxFormModel) callback;
    }

    // change NumberOfE1 only if ListOfE1s changes
    if (oldNumberOfE1 != null && oldListOfE1 != null &&
            !listOfE1.toString().equals(oldListOfE1.toString()) && formModel != null &&
            formModel.getNode(prefix + "ListOfE1s").isEdited())
    {
      // count the selected E1s
      int count = 0;
      // Bit positions are counted from 1 up to the maximum inclusive; bit 0 is not counted.
      for (int i = 1; i <= maxE1s.intValue(); i++)
      {
        if (listOfE1.isBitposSet(i))
        {
          count++;
        }
      }
      AxxStepInteger newNumberOfE1 = (AxxStepInteger) numberOfE1_UI.clone();
      newNumberOfE1.setValue(count);

      // set the new value
      super.propertyValueChange(sourceContext, newNumberOfE1, numberOfE1_UI, userData);
    }

    // check the adaptive manual mode
    boolean adModManualMode = false;
    final Attribute adModManualModeAttr = list.getAttribute("AdaptiveManualMode");
    // This assumes AdaptiveManualMode is present in the list, since only its value is
    // null-checked.
    if (adModManualModeAttr.getValue() != null)
    {
      final int modeCode = ((AxxEnum) adModManualModeAttr.getValue()).value();
      // Adaptive manual modes 3 and 4 keep NumberOfE1 from being re-enabled; it is never disabled
      // for that reason here.
      adModManualMode = (modeCode == 3 ||
              modeCode == 4);
    }

    if (isListOfE1sFragment(listOfE1))
    {
      super.disableAttribute(this.radioTerminalMoid, NUMBER_OF_E1);
    }
    else
    {
      if (!adModManualMode)
      {
        super.enableAttribute(this.radioTerminalMoid, NUMBER_OF_E1);
      }
    }

    // remember the old value of NumberOfE1 and ListOfE1s
    this.oldNumberOfE1 = numberOfE1_UI;
    this.oldListOfE1 = listOfE1;
    return null;
  }

  @Override
  public String getDestinationAttributeName()
  {
    return NUMBER_OF_E1;
  }

  @Override
  public String[] getSourceAttributeNames()
  {
    String[] nameStr = { LIST_OF_E1S };
    return nameStr;
  }

  private boolean isListOfE1sFragment(final AxxBitArray listOfE1s)
  {
    // The list is treated as fragmented unless its text is one range or value starting at 0 or 1.
    // "1-8" is contiguous, "1-4,6" and "3-5" are fragmented, and an empty string also counts as
    // fragmented.
    final String[] val = listOfE1s.toString().split(",");
    if (val.length > 1)
    {
      return true;
    }
    else if (val.length == 1)
    {
      val[0]= val[0].split("-")[0];
    }

    if (val[0].equals("1") || val[0].equals("0"))
    {
      return false;
    }
    return true;
  }

}
