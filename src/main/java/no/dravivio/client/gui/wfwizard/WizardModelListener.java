package no.dravivio.client.gui.wfwizard;

import java.util.EventListener;

import no.dravivio.im.common.wfm.WorkflowListener;

/**
 * Listens to a {@link WizardModel}: the changes of the workflow, and which activity is current.
 * The activities given are the ActivityItems of the model.
 * @see WizardModelAdapter
 */
public interface WizardModelListener extends WorkflowListener, EventListener
{
    /**
     * Another activity became the current one.
     * @param activity The new current activity, null when none is.
     */
    void currentChanged(ActivityItem activity);
}
