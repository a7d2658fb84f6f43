/*
 * Checks a batch of managed-object attribute lists and returns false at the first invalid value,
 * after showing one error dialog for each failure this class detects. validate first requires the
 * inherited admin-status check and InterfaceUtil's operational-status check to pass. It then
 * dispatches on each object's class name: section config objects get threshold range checks and
 * reset-versus-set limit checks, trail trace objects get range checks and a text test, and N1
 * threshold objects get a legality check on every attribute. The two validatePerformanceAttribute
 * overloads share the range check and dialog logic, and isStringAlphaNumeric supports the text
 * test.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;
import com.ericsson.mlne.im.common.interfaces.InterfaceUtil;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MoAttributeList;

/**
 * validate is the only public entry point, and it returns true only when every object in the array
 * passes its checks.
 */
public class ConfigureRadioRSCallback extends AbstractAdminStatusCheckCallback {

  private static final String TTI_EXPECT_IS_NOT_ALPHANUMERIC = "The Trail Trace Expect string value contains non alpha numeric characters.";

  private static final String TTI_TRANSMIT_IS_NOT_ALPHANUMERIC = "The Trail Trace Transmit string value contains non alpha numeric characters.";
  /**
   * The regex allows ASCII letters, digits and whitespace. Pattern.matches needs the whole string
   * to match, so "AB 12" passes and "AB-12" fails. The + quantifier rejects an empty string, which
   * is why isStringAlphaNumeric handles length zero first.
   */
  private static final String ALPHA_NUMERIC_PATTERN = "[\\p{Alnum}\\s]+";

  @Override
  public boolean validate(ApplicationContext context, MoAttributeList[] moList) {
    // Both preconditions must hold before any object is examined. If either fails, every
    // per-object check is skipped and the method falls through to return false.
    if (super.validate(context, moList) && InterfaceUtil.validateRAUOperStatus(context, moList)) {
      TranslationManager tm = TranslationManager.getInstance();
      // Objects are checked in array order, so a failure in an earlier object hides any errors in
      // later ones. An object whose class name matches none of the three branches passes without
      // checks.
      for (int i = 0; i < moList.length; i++) {
        // Branches are chosen by exact comparison with the fully qualified class name string.
        if (moList[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.interfaces.SectionConfig")) {
          // The && chain stops at the first failing check, so at most one error dialog is shown
          // per object. The range checks come before the reset-versus-set checks.
          boolean result = validatePerformanceAttribute(moList[i].getAttribute("SetThreshold15mESs"), context,
              "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_ES15MIN_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("SetThreshold15mSESs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_SES15MIN_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("SetThreshold15mCVs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_CV15MIN_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("ResetThreshold15mESs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_ES15MIN_RESET_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("ResetThreshold15mSESs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_SES15MIN_RESET_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("ResetThreshold15mCVs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_CV15MIN_RESET_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("ResetThreshold15mESs"), context,
                  moList[i].getAttribute("SetThreshold15mESs"), "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE",
                  "$MLCraftCommon.RL_INVALID_ES15MIN_RESET_THRESHOLD_LIMIT")
              && validatePerformanceAttribute(moList[i].getAttribute("ResetThreshold15mSESs"), context,
                  moList[i].getAttribute("SetThreshold15mSESs"), "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE",
                  "$MLCraftCommon.RL_INVALID_SES15MIN_RESET_THRESHOLD_LIMIT")
              && validatePerformanceAttribute(moList[i].getAttribute("ResetThreshold15mCVs"), context,
                  moList[i].getAttribute("SetThreshold15mCVs"), "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE",
                  "$MLCraftCommon.RL_INVALID_CV15MIN_RESET_THRESHOLD_LIMIT")
              && validatePerformanceAttribute(moList[i].getAttribute("SetThreshold24hESs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_ES24H_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("SetThreshold24hSESs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_SES24H_THRESHOLD_RANGE")
              && validatePerformanceAttribute(moList[i].getAttribute("SetThreshold24hCVs"), context,
                  "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.RL_INVALID_CV24H_THRESHOLD_RANGE");

          // Unlike ConfigureLineRSCallback, this method returns at the first failure instead of
          // collecting every error.
          if (!result) return false;

        } else if (moList[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rl.sdh.interfaces.TrailTrace")) {

          // The C1 values are checked against their own constraint bounds, and the failure message
          // is formatted with that minimum and maximum.
          if (!validatePerformanceAttribute(moList[i].getAttribute("C1Expect"), context,
              "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_C1_EXPECT")) {
            return false;
          }
          if (!validatePerformanceAttribute(moList[i].getAttribute("C1Transmit"), context,
              "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE", "$MLCraftCommon.LINE_RS_ERROR_MESSAGE_C1_TRANSMIT"))
            return false;

          // getValue().toString() is called directly, so the Transmit and Expect attributes must
          // hold a non-null value. An empty string passes.
          if (!isStringAlphaNumeric(moList[i].getAttribute("Transmit").getValue().toString())) {
            // These two messages are fixed English strings and are not passed through translation.
            context.showErrorDialog(tm.getString("$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE"), TTI_TRANSMIT_IS_NOT_ALPHANUMERIC);
            return false;
          }
          if (!isStringAlphaNumeric(moList[i].getAttribute("Expect").getValue().toString())) {
            context.showErrorDialog(tm.getString("$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE"), TTI_EXPECT_IS_NOT_ALPHANUMERIC);
            return false;
          }
        } else if (moList[i].getMOID().getClassname().equals("com.ericsson.mlne.im.app.rps.performance.RsN1PerformanceThresholds")) {
          // Every attribute in the list is cast to AxxInteger, so this object type must hold only
          // integer values.
          AttributeList attrlist = moList[i].getAttributeList();
          for (int j = 0; j < attrlist.size(); j++) {
            Attribute temp = attrlist.get(j);
            String propertyGroupName;
            // The group label depends only on whether "24h" appears anywhere in the name. Any
            // other name is labelled as a 15 min threshold.
            if (temp.getName().contains("24h")) {
              propertyGroupName = "24h Thresholds";
            } else {
              propertyGroupName = "15 min Thresholds";
            }
            // Uses the first four characters of the attribute name as its display name, so any
            // name shorter than four characters throws StringIndexOutOfBoundsException.
            String propertyName = temp.getName().substring(0, 4);
            AxxInteger value = (AxxInteger) temp.getValue();

            // A null value is skipped; only values that are present and illegal are rejected.
            if (value != null && !value.isLegal()) {
              // The message gets four arguments in this order: group label, four-character name,
              // minimum and maximum. The bounds are boxed as Long because getMinValue and
              // getMaxValue are passed straight through.
              context.showErrorDialog(tm.getString("$MLCraftCommon.LINE_RS_ERROR_MESSAGE_TITLE"), tm.getFormattedString(
                  "$MLCraftCommon.RL_INVALID_N1PM_THRESHOLD_RANGE", new Object[] { propertyGroupName, propertyName,
                      Long.valueOf(value.getMinValue()), Long.valueOf(value.getMaxValue()) }));
              return false;

            }
          }
        }

      }

      // Reached only when every object in moList passed its branch, or matched no branch.
      return true;
    }

    return false;
  }

  /**
   * Returns true for an empty string. A null argument would throw on length().
   */
  private boolean isStringAlphaNumeric(String str) {
    if (str.length() == 0)
      return true;
    return Pattern.matches(ALPHA_NUMERIC_PATTERN, str);
  }

  /**
   * Passing null as the limit attribute makes the check use the constraint's own maximum.
   */
  private boolean validatePerformanceAttribute(Attribute attribute, ApplicationContext context, String title, String message) {
    return validatePerformanceAttribute(attribute, context, null, title, message);
  }

  /**
   * The minimum always comes from the value's AxxIntConstraint. The maximum comes from that
   * constraint unless attributeWithSafeMaxValue is given. For example, with constraint 0..900, a
   * value of 1000 fails with the message formatted as (0, 900), while 900 passes.
   */
  private boolean validatePerformanceAttribute(Attribute attribute, ApplicationContext context, Attribute attributeWithSafeMaxValue,
      String title, String message) {
    AxxInteger newVal;
    // There is no guard here, so a value that is not an AxxInteger throws ClassCastException,
    // unlike validateAttribute in the line callback.
    newVal = (AxxInteger) attribute.getValue();

    int value = newVal.value();
    // The constraint bounds are narrowed to int by the casts.
    int min = (int) ((AxxIntConstraint) newVal.getConstraint()).getMinValue();
    int max;

    if (attributeWithSafeMaxValue != null) {
      AxxInteger newValTempMax;
      // test for higher value constraint
      newValTempMax = (AxxInteger) attributeWithSafeMaxValue.getValue();
      // When given, the other attribute's current value replaces the constraint maximum. For
      // example, reset 40 against set 30 fails here with the unformatted limit message.
      max = newValTempMax.value();
      // This limit failure uses getString rather than getFormattedString, so message keys passed
      // here are shown without bound values.
      if (value > max) {
        context.showErrorDialog(TranslationManager.getInstance().getString(title), TranslationManager.getInstance().getString(message));
        return false;
      }
    } else {
      max = (int) ((AxxIntConstraint) newVal.getConstraint()).getMaxValue();
    }

    TranslationManager tm = TranslationManager.getInstance();
    // With the substituted maximum, only the lower bound can still fail here, because values above
    // the maximum were already rejected.
    if (value < min || value > max) {
      // The formatted message receives the minimum and maximum in that order, matching the
      // placeholders the range message keys expect.
      context.showErrorDialog(tm.getString(title), tm.getFormattedString(message, new Integer[] { new Integer(min), new Integer(max) }));
      return false;
    }

    return true;
  }

}
