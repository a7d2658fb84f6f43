/*
 * WAN connection whose overrides give no children, tasks or commit information, a fixed summary
 * text, and a commit that always reports failure.
 */
package com.ericsson.client.appl.WizardComponents;

import java.awt.event.HierarchyEvent;

/**
 * This class represents an Ethernet over SDH connection.
 * This consists of one wan port.
 *
 */
public class EthernetOverSdhConnection extends WanConnection {

    private static final long serialVersionUID = -2292886608848451351L;

    @Override
    public Overviewable[] getChildren() {
        // Null rather than an empty array.
        return null;
    }

    @Override
    public boolean commitDo() {
        // Returns false without doing any work, so every commit of this connection reports
        // failure.
        return false;
    }

    public void hierarchyChanged(HierarchyEvent event) {
    }

    @Override
    public String getSummaryData() {
        return "EthernetOverSdhConnection Dummy";
    }

    @Override
    public String getCommitFinishedInformation() {
        return null;
    }

    @Override
    public String[] getTasks() {
        return null;
    }
    
}
