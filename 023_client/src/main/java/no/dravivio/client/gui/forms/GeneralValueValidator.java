/*
 * Checks a form value by dispatching on its runtime type to a type-specific test. Integer and
 * double values report their own legality, strings are run through their attached constraint, and
 * addresses and editable enums go through their own validity checks. Any other type, including
 * null, passes.
 */
package no.dravivio.client.gui.forms;

import no.dravivio.common.msg.ConstraintViolationException;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;

/**
 * Validation of form element values.
 */

public class GeneralValueValidator {

  public GeneralValueValidator() {
  }

  /**
   * The instanceof chain is tried top to bottom and the first matching branch wins, so a value
   * that is an instance of several listed types is judged by the earliest one. A null value fails
   * every test and returns true.
   */
  public static boolean validate(Object value) {
    if (value instanceof AxxInteger) {
      return validateInteger((AxxInteger) value);
    } else if (value instanceof AxxDouble) {
      return validateDouble((AxxDouble) value);
    } else if (value instanceof IPAddress) {
      return validateIPAddress((IPAddress) value);
    } else if (value instanceof IPv6Address) {
      return validateIPv6Address((IPv6Address) value);
    } else if (value instanceof IPv4v6Address) {
      return validateIPv4v6Address((IPv4v6Address) value);
    } else if (value instanceof AxxString) {
      return validateString((AxxString) value);
    } else if (value instanceof AxxEditableEnum) {
      return validateEditableEnum((AxxEditableEnum) value);
    } else {
      return true;
    }

  }

  // FIXME: if to return boolean a lot of extra error messages must go out here. What to do?
  public static boolean validateInteger(AxxInteger value) {
    return value.isLegal();
  }

  public static boolean validateDouble(AxxDouble value) {
    return value.isLegal();
  }

  public static boolean validateString(AxxString value) {
    // Only a ConstraintViolationException becomes false; any other exception from the cast or from
    // validate reaches the caller.
    AxxStringConstraint asc = (AxxStringConstraint) value.getConstraint();
    try {
      asc.validate(value);
      return true;
    } catch (ConstraintViolationException e) {
      return false;
    }
  }

  public static boolean validateIPAddress(IPAddress ip) {
    return ip.isValid();
  }

  public static boolean validateEditableEnum(AxxEditableEnum editableEnum) {
    return editableEnum.isValid();
  }

  public static boolean validateIPv6Address(IPv6Address ip) {
    // Validity is decided by feeding the address's string form back to the static parser, so the
    // result depends on toString producing text that parser accepts.
    return IPv6Address.validate(ip.toString());
  }

  public static boolean validateIPv4v6Address(IPv4v6Address ip) {
    return IPv4v6Address.validate(ip.toString());
  }
}
