package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;
import java.util.List;

/**
 * Unconfigured component whose foreground color shows whether it is enabled.
 */
public class NewUnconfiguredComponent extends UnconfiguredComponent {

    /**
     * Generated serialize version Id
     */
    private static final long serialVersionUID = 5714112062058341364L;

    private Color color = Color.BLACK;

    /**
     * @param componentName
     */
    public NewUnconfiguredComponent(String componentName) {
        super(componentName);
    }

    /**
     * @param componentName
     * @param childOfChildOfChildOfChildOfChildOfChildOfParent
     */
    public NewUnconfiguredComponent(String componentName, List<String> childOfChildOfChildOfChildOfChildOfChildOfParent) {
        super(componentName, childOfChildOfChildOfChildOfChildOfChildOfParent);
    }

    /**
     * @param componentName
     * @param childOfChildOfChildOfChildOfChildOfChildOfParent
     */
    public NewUnconfiguredComponent(String componentName, String... childOfChildOfChildOfChildOfChildOfChildOfParent) {
        super(componentName, childOfChildOfChildOfChildOfChildOfChildOfParent);
    }

    /**
     * Method to get component color.
     * @return
     */
    @Override
    public Color getForeColor() {
        return color;
    }

    /**
     * Method to set component enable or not.
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Enabling or disabling is passed down only through the first child, which must itself be
        // a NewUnconfiguredComponent, or the cast fails.
        Overviewable[] child = this.getChildren();
        if (child.length != 0) {
            NewUnconfiguredComponent ui = (NewUnconfiguredComponent) child[0];
            ui.setEnabled(enabled);
        }
        // The color is the only visible result: black when enabled, gray when disabled.
        if (enabled) {
            color = Color.BLACK;
        } else {
            color = Color.GRAY;
        }
        // A state event is fired on every call, even when the enabled flag has not changed.
        fireStateEvents(ConfigState.UNCONFIGURED, ConfigState.FAULTY);
    }

}
