package no.dravivio.mgt.customatt;

import java.io.Serializable;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

/**
 * Dumbed down implementation of the CustomAttributeGetter that handles
 * redirections of attributes from 1..n Mos to 1..1 Mos.
 */

public class AttributeRedirector extends AbstractCustomImplementation
implements CustomAttributeGetter, Serializable {



  /**
   * Returns the value of the redirected attribute
   */
  public Object getAttribute(MOID moid, String attName, AttributeList requiredAttributes, MBeanContext mbeancontext) {
    // Reads only the first (and only) required attribute, the one named by the "Source" parameter.
    Object val = requiredAttributes.getValue(getRequiredAttributes()[0]);
    return val;
  }



  public String[] getRequiredAttributes() {
    // Returns a one-element array even when "Source" is unset, so the element may be null.
    String reqAtt = super.getParemeterValue("Source");
    return new String[]{reqAtt};
  }

}
