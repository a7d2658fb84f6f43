package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoStrategy;

/**
 * Row creation strategy that clears the query MBean cache after every create, so later queries see
 * the new row.
 */
public class MLCraftRowCreateAndGoStrategy extends RowCreateAndGoStrategy {

  /**
   * Invoke the action defined in the RowCreateAndGoStrategy class and
   * clear the query mbean cache
   * 
   * @param - params to the action
   * @param - the snmp adapter
   * @param - the operation mapping entry
   * */
  public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
    // The cache is cleared after the superclass call returns, so a thrown exception skips the
    // clearing.
    Object retVal = super.invoke(params, adapter, opEntry);
    MLNE_Loader.clearQueryMBeansCache();
    return retVal;
  }
}
