package com.ericsson.mlcraft.client.help;

/**
 * Mapper entry class, help id to anchor, and for MLTN, have alarm number
 */

public class HelpMappingEntry {
    private String helpId;
    private String helpAnchor;
    private String context;

    private String alarmDocNo;

    /**
     * Set the help ID
     * @param newHelpId the help id
     */
    public void setHelpId(String newHelpId) {
        this.helpId = newHelpId;
    }

    /**
     * Get the help ID
     * @return the help ID
     */
    public String getHelpId() {
        return helpId;
    }

    /**
     * Set the help anchor
     * @param newHelpAnchor the new help anchor
     */
    public void setHelpAnchor(String newHelpAnchor) {
        this.helpAnchor = newHelpAnchor;
    }

    /**
     * Get the help anchor
     * @return the help anchor
     */
    public String getHelpAnchor() {
        return helpAnchor;
    }

    /**
     * For alarm entries, this is the document number that the TN and ML669x help links use.
     */
    public String getAlarmDocNo() {
        return alarmDocNo;
    }

    public void setAlarmDocNo(String alarmDocNo) {
        this.alarmDocNo = alarmDocNo;
    }

    /**
     * Set the context
     * @param newContext the new context
     */
    public void setContext(String newContext) {
        this.context = newContext;
    }

    /**
     * Get the context
     * @return the context
     */
    public String getContext() {
        return context;
    }

    /**
     * Check if this entry has the given context
     * @param newContext the context to compare with
     * @return True if the context equals the given one
     */
    public boolean hasContext(String newContext) {
        return this.context.equals(newContext);
    }
}
