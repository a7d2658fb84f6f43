package no.dravivio.client.gui.forms;

import java.util.EventObject;

import no.dravivio.client.gui.ApplicationContext;

/**
 * A change of an AxxFormModel, told to its AxxFormModelListeners.
 */
public class AxxFormModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private AxxFormNode node;
    /**
     * Neither constructor sets this, so it is null until setApplicationContext is called.
     */
    private ApplicationContext appContext;

    /**
     * @param model the model that changed
     */
    public AxxFormModelEvent(AxxFormModel model) {
        // There is no node, as for a change of the whole model.
        this(model, null);
    }

    /**
     * @param model the model that changed
     * @param node the node added or removed
     */
    public AxxFormModelEvent(AxxFormModel model, AxxFormNode node) {
        // The model becomes the source, and EventObject rejects a null source with
        // IllegalArgumentException.
        super(model);
        this.node = node;
    }

    /**
     * @return the node added or removed, null for changes of the whole model
     */
    public AxxFormNode getNode() {
        return node;
    }

    /**
     * @return the application context the model was fetched or saved in, may be null
     */
    public ApplicationContext getApplicationContext() {
        return appContext;
    }

    /**
     * @param appContext the application context the model was fetched or saved in
     */
    public void setApplicationContext(ApplicationContext appContext) {
        this.appContext = appContext;
    }
}
