/*
 * Holds one parsed view definition: a menu item's class part and view id, its action text and its
 * optional condition.
 */
package com.ericsson.mlcraft.startup.plugins;

public class ViewInfo {
    private String className = null;
    private String id = null;
    private String action = null;
    private String condition = null;
    
    public ViewInfo(String className, String id, String action, String condition) {
        this.className = className;
        this.id = id;
        this.action = action;
        this.condition = condition;
    }
    
    public String getAction() {
        return action;
    }
    
    public String getClassName() {
        return className;
    }

    public String getId() {
        return id;
    }
    
    public String getCondition() {
		return condition;
	}

	/**
	 * Gives the id alone, or the id with the condition in parentheses, e.g. "5 (x == 1)".
	 */
	public String toString() {
        return id + (condition != null?" (" + condition + ")":"");		
    }
}
