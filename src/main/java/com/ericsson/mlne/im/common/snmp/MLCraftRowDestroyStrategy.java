package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowDestroyStrategy;

/**
 * Row destroy strategy that clears the query MBean cache after every delete, so later queries drop
 * the row.
 */
public class MLCraftRowDestroyStrategy extends RowDestroyStrategy {

  /**
   * Invoke the action defined in the RowDestroyStrategy class and
   * clear the query mbean cache
   * 
   * @param - params to the action
   * @param - the snmp adapter
   * @param - the operation mapping entry
   * */
  public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
    // The cache is cleared only after the superclass call returns normally.
    Object retVal = super.invoke(params, adapter, opEntry);
    MLNE_Loader.clearQueryMBeansCache();
    return retVal;
  }
}
