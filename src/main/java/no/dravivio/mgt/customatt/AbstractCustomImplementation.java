package no.dravivio.mgt.customatt;

import no.dravivio.mgt.AttributeList;

/**
 * An abstract implementation of CustomImplementation that
 * handles the parameters for the custom implementations
 */

public abstract class AbstractCustomImplementation implements CustomImplementation{

  /**
   * Stays null until handleAttributesHook is called; getParemeterValue then returns null for every
   * parameter.
   */
  private AttributeList implementation_params;
  
  // BEGIN METHODS ====================================================================================================
  /**
   * Register the parameters sent to the implementation.
   */
  public void handleAttributesHook(AttributeList attList) {
    implementation_params = attList;
  }
 
  // BEGIN PROTECTED & PRIVATE METHODS ==============================================================================


  /**
   * Get the value of the given parameter. If it does not exist, return null
   */
  protected String getParemeterValue(String param) {
    String value = null;
    if(implementation_params != null) {
      // The cast assumes every parameter value is a String; any other type throws
      // ClassCastException.
      value = (String)implementation_params.getValue(param);
    }
    return value;
  }

  /** 
   * Get all the parameters 
   */
  protected AttributeList getParameterValues() {
    // May be null if no parameters were registered; this is the same list passed in, not a copy.
    return implementation_params;
  }
}
