package no.dravivio.mgt.customatt;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

/**
 * Carries out an operation of an MBean instead of the MBean itself.
 */
public interface CustomOperation extends CustomImplementation {

  /**
   * Invokes the operation.
   * @param moid the MBean
   * @param operationName the operation
   * @param params the arguments
   * @param context the context of the MBean
   * @return the result of the operation
   */
  Object invoke(MOID moid, String operationName, Object[] params, MBeanContext context);
}
