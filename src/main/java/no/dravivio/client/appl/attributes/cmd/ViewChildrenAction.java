package no.dravivio.client.appl.attributes.cmd;

import no.dravivio.client.appl.attributes.AttributeViewerConstants;
import no.dravivio.client.appl.attributes.AttributesViewer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Show the children of the selected entity.
 */
public class ViewChildrenAction extends AxxAction implements AttributeViewerConstants {
    /** Generated serial id. */
    private static final long serialVersionUID = 8642468124200758967L;

    /**
     * Constructor of the action.
     */
    public ViewChildrenAction() {
        super("Children", "$AttributeViewer.CHILDREN", null, "$AttributeViewer.CHILDREN_DESCR", null,
                "$AttributeViewer.CHILDREN_MNEMONIC");
    }

    /**
     * Run method of the action.
     *
     * @param p the parameter
     * @return the result of the action
     */
    public AxxResult execute(AxxParam p) {
        AttributesViewer app = (AttributesViewer)appContext.get(AttributesViewer.class);
        // Switches the viewer to children mode and then reloads it, so the new mode shows right
        // away.
        app.setMode("Children");
        app.refresh();
        return OK;
    }
}
