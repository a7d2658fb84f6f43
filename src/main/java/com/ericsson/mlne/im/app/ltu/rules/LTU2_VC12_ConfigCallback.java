/*
 * Validates the trail trace identifiers before a VC-12 form is saved, looking at the first
 * attribute list only. Both the send and expected values must have at most 15 characters after
 * trimming and contain only letters, digits and spaces. The first value that fails shows an error
 * dialog naming the field and returns false, which blocks the save.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class LTU2_VC12_ConfigCallback extends FormSaveCallback {
  private static final String TRANSMIT_EXPECTED_PATTERN = "^[A-Za-z0-9 ]*$";

  private static final String VC_CONF_IDENTIFIER_INVALID =
    "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed.";

  private static final String VC_TRANSMIT = "Transmitted";

  private static final String VC_EXPECTED = "Expected";

  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    Attribute transmitted = null;
    Attribute expected = null;

    transmitted = list[0].getAttribute("ConfigTrailTraceSend");
    expected = list[0].getAttribute("ConfigTrailTraceExpected");

    String transmitInfo = transmitted.getValue().toString();
    // Length is checked after trimming, but the pattern sees the raw text. So "AB-1" fails on the
    // hyphen, while 15 letters with 5 leading spaces pass.
    if (transmitInfo.trim().length() > 15 || !(valAlphaAndSpace(transmitInfo))) {
      appContext.showErrorDialog(configureErrorTitle,
                                 "Value for " + VC_TRANSMIT
                                   + " not correct! \n"
                                   + VC_CONF_IDENTIFIER_INVALID);
      return false;
    }

    String expectedInfo = expected.getValue().toString();
    if (expectedInfo.trim().length() > 15 || !(valAlphaAndSpace(expectedInfo))) {
      appContext.showErrorDialog(configureErrorTitle,
                                 "Value for " + VC_EXPECTED
                                   + " not correct! \n"
                                   + VC_CONF_IDENTIFIER_INVALID);
      return false;
    }

    return true;
  }

  private boolean valAlphaAndSpace(String detailInfo) {

    if (!Pattern.matches(TRANSMIT_EXPECTED_PATTERN, detailInfo)) {
      return false;
    }

    return true;
  }

  /**
   * Title used for both error dialogs.
   */
  private String configureErrorTitle = "Error";

}
