package com.ericsson.mlcraft.common.snmp;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * RowCreateAndGoStrategy for the SourceAddressWhitelist table. Uses the integer index at position 1 of the
 * table MOID as part of the table index.
 */
public class SourceAddressWhitelistRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

  /**
   * Holds params[0] only while invoke runs, because createIndexPart receives no table MOID
   * argument.
   */
  MOID lastTableMoid = null;
  
  @Override
  public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
    Object result = null;
    // param[0] is the table MOID
    lastTableMoid = (MOID) params[0];

    result = super.invoke(params, adapter, opEntry);

    // Cleared once super.invoke returns normally. If super.invoke throws, the field keeps the last
    // MOID.
    lastTableMoid = null;
    return result;
  }

  @Override
  protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {
    StringBuffer sb = new StringBuffer();

    // The integer at position 1 of the table MOID becomes the leading index component, ahead of
    // the row's own index parts.
    sb.append(toOid(Integer.valueOf(MOIDUtil.parseIntIndexAt(lastTableMoid, 1))));
    sb.append(super.createIndexPart(alist, indices, removeIndices));

    return sb.toString();
  }
}
