package no.dravivio.client.gui.action;

import javax.swing.Action;

/**
 * An action with an on/off state, shown as a check box menu item or a toggle
 * button. The state is kept under Action.SELECTED_KEY, so the buttons and menu
 * items made from the action follow it.
 */
public abstract class AxxToggleAction extends AxxAction {

    /**
     * @see AxxAction#AxxAction(String, String, String, String, String, char)
     */
    public AxxToggleAction(String id, String name, String iconFileName, String description, String accelerator, char mnemonic) {
        super(id, name, iconFileName, description, accelerator, mnemonic);
        // The key is set from the start, so buttons and items made from the action begin in a
        // definite off state.
        setToggleState(false);
    }

    /**
     * @see AxxAction#AxxAction(String, String, String, String, String, String)
     */
    public AxxToggleAction(String id, String name, String iconFileName, String description, String accelerator, String mnemonic) {
        super(id, name, iconFileName, description, accelerator, mnemonic);
        setToggleState(false);
    }

    /**
     * @return true if the toggle is on
     */
    public boolean getToggleState() {
        // A missing or non-Boolean value counts as off.
        return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
    }

    /**
     * Set the toggle on or off; buttons and menu items made from this action are updated.
     *
     * @param state true for on
     */
    public void setToggleState(boolean state) {
        // The bound buttons and menu items listen for changes to this key.
        putValue(Action.SELECTED_KEY, state ? Boolean.TRUE : Boolean.FALSE);
    }
}
