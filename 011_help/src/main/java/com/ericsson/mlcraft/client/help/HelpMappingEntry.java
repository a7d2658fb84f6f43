package com.ericsson.mlcraft.client.help;

/**
 * Help mapping entry. 
 * Contains an entry of the service help mapping file.
 * 
 */
public class HelpMappingEntry {

  private String helpId;
  private String helpAnchor;
  private String context; // managed object class name, no package
  
  /**
   * Set help id.
   *
   * @param newHelpId the new help id
   */
  public void setHelpId(String newHelpId) {
    helpId = newHelpId;
  }

  /**
   * Get help id.
   *
   * @return the help id
   */
  public String getHelpId() {
    return helpId;
  }

  /**
   * Set help anchor.
   *
   * @param newHelpAnchor the new help anchor
   */
  public void setHelpAnchor(String newHelpAnchor) {
    helpAnchor = newHelpAnchor;
  }

  /**
   * Get help anchor.
   *
   * @return the help anchor
   */
  public String getHelpAnchor() {
    return helpAnchor;
  }

  /**
   * Set context.
   *
   * @param newContext the new context
   */
  public void setContext(String newContext) {
    context = newContext;
  }

  /**
   * Get context.
   *
   * @return the context
   */
  public String getContext() {
    return context;
  }
  
  /**
   * Returns true if the context of this help entry is equal to the paramater newContext
   * @param newContext the context to compare with
   * @return true if the contexts are equal
   */
  public boolean hasContext(String newContext){
	  // Throws a NullPointerException if context was never set; entries stored by the mapping
	  // handler always have a context.
	  return context.equals(newContext);
  }
}
