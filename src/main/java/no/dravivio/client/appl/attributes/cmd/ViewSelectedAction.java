package no.dravivio.client.appl.attributes.cmd;

import no.dravivio.client.appl.attributes.AttributeViewerConstants;
import no.dravivio.client.appl.attributes.AttributesViewer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * The View Selected command.
 */
public class ViewSelectedAction extends AxxAction implements AttributeViewerConstants {
    /** Generated serial id. */
    private static final long serialVersionUID = -787350309543124781L;

    /**
     * Constructor with information of the action.
     */
    public ViewSelectedAction() {
        super("Selected", "$AttributeViewer.SELECTED", null, "$AttributeViewer.SELECTED_DESCR", null,
                "$AttributeViewer.SELECTED_MNEMONIC");
    }

    /**
     * Runs the action.
     *
     * @param p the parameter for the action
     * @return the action result
     */
    public AxxResult execute(AxxParam p) {
        AttributesViewer app = (AttributesViewer)appContext.get(AttributesViewer.class);
        // The mode string has to match the one SaveOperation checks for, or the attributes will be
        // saved as a table.
        app.setMode("Selected");
        app.refresh();
        return AxxResult.OK;
    }
}
