/*
 * Builds the OID index suffix for row creation from the list's "index" attribute alone, so index
 * 12 gives ".12". It removes that attribute from the list and ignores the indices and
 * removeIndices arguments.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class VCCConnCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
  private static final String OID_POINT = ".";
  private static final String OID_INDEX = "index";

  @Override
  protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
    Attribute aIndexAttribute = alist.getAttribute(OID_INDEX);
    alist.remove(aIndexAttribute);
    return OID_POINT + aIndexAttribute.getValue().toString();
  }
}
