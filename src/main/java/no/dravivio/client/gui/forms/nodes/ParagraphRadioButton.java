package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Node of a paragraph radio button. Several buttons may share one attribute; the button
 * tells its node whether its value is to be committed (a selected button always is, a
 * deselected one only when so configured), and a node that is not to be committed
 * does not count as edited, so the form leaves its value out when saving.
 */
public class ParagraphRadioButton extends AxxFormNode {

    private boolean commit = true;

    public ParagraphRadioButton() {
        setTag("paragraphradiobutton");
    }

    /**
     * @param commit true if the value of this node is to be committed
     */
    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public boolean isEdited() {
        return commit && super.isEdited();
    }
}
