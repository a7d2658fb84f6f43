package no.dravivio.mgt.customatt;

import no.dravivio.mgt.AttributeList;

/**
 * A custom implementation of an attribute or an operation of an MBean, configured with a list
 * of parameters.
 */
public interface CustomImplementation {

  /**
   * Hands the configured parameters to the implementation.
   */
  void handleAttributesHook(AttributeList attList);
}
