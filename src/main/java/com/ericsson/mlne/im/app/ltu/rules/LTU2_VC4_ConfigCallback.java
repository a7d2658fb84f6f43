/*
 * Validates the trail trace identifiers before a VC-4 form is saved. The send and expected values
 * come from the LTU2_VC4 entry among the saved attribute lists. Each must have at most 15
 * characters after trimming and contain only letters, digits and spaces. A failure shows an error
 * dialog naming the field and returns false.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class LTU2_VC4_ConfigCallback extends FormSaveCallback {
  private static final String TRANSMIT_EXPECTED_PATTERN = "^[A-Za-z0-9 ]*$";

  private static final String VC_CONF_IDENTIFIER_INVALID =
    "Up to 15 characters, A-Z, a-z, 0-9, and space is allowed.";

  private static final String VC_TRANSMIT = "Transmitted";

  private static final String VC_EXPECTED = "Expected";

  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
    Attribute transmitted = null;
    Attribute expected = null;

    // When several entries are LTU2_VC4, the last one supplies the values.
    for (int i = 0; i < list.length; i++) {
      if (list[i].getMOID().getClassname()
        .equals("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4")) {
        transmitted = list[i].getAttribute("TrailTraceSend");
        expected = list[i].getAttribute("TrailTraceExpected");
      }
    }

    String transmitInfo = transmitted.getValue().toString();
    // Example: "Trail 01" passes, 16 letters fail the length check, and "A_B" fails the pattern
    // because underscore is not allowed.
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

  private String configureErrorTitle = "Error";

}
