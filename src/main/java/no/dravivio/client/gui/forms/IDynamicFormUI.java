package no.dravivio.client.gui.forms;

/**
 * A handler of a part of a form that is told when that part is shown or hidden,
 * e.g. to start and stop polling of values only while they can be seen.
 */
public interface IDynamicFormUI {

    /**
     * Called before the part is shown.
     */
    void elementWillBecomeVisible(DynamicFormUIEvent e);

    /**
     * Called before the part is hidden, pairing with elementWillBecomeVisible.
     */
    void elementWillBecomeInvisible(DynamicFormUIEvent e);
}
