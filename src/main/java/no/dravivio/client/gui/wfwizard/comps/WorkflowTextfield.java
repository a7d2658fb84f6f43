package no.dravivio.client.gui.wfwizard.comps;

import javax.swing.JTextField;

import no.dravivio.client.gui.wfwizard.WorkflowTextfieldKeyListener;
import no.dravivio.im.common.wfm.WFEngine;

/**
 * A text field that edits a text attribute of a workflow: it starts with the value of the
 * attribute, and what the user types is set in the workflow once the typing pauses.
 */
public class WorkflowTextfield extends JTextField
{
    private static final long serialVersionUID = 1L;

    /**
     * @param mgr The workflow engine.
     * @param id The attribute id.
     */
    public WorkflowTextfield(WFEngine mgr, String id)
    {
        Object value = mgr.get(id);
        // An attribute with no value shows as empty text, not as "null".
        setText(value != null ? value.toString() : "");
        // The listener sets the typed text in the engine under this same id.
        addKeyListener(new WorkflowTextfieldKeyListener(mgr, id));
    }
}
