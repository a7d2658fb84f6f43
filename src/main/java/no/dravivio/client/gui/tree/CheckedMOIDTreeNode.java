package no.dravivio.client.gui.tree;

import no.dravivio.mgt.MOID;

/**
 * Tree node of an object with a check box (see CheckedMOIDTreeNodeRenderer).
 */
public class CheckedMOIDTreeNode extends AxxTreeNode {

    private static final long serialVersionUID = 1L;

    private boolean selected;
    private boolean enabled;

    /**
     * @param moid the object
     * @param selected true if the check box is checked
     * @param enabled true if the check box may be changed
     */
    public CheckedMOIDTreeNode(MOID moid, boolean selected, boolean enabled) {
        super(moid);
        this.selected = selected;
        this.enabled = enabled;
    }

    public MOID getMOID() {
        return (MOID) getUserObject();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
