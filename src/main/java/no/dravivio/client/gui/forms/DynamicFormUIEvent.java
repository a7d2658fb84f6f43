package no.dravivio.client.gui.forms;

import java.util.EventObject;

/**
 * Tells an IDynamicFormUI that the part of the form it shows becomes visible or
 * invisible (e.g. its tab is selected or left).
 */
public class DynamicFormUIEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * @param source the element whose visibility changes (e.g. the Tabs)
     */
    public DynamicFormUIEvent(Object source) {
        // A null source makes EventObject throw IllegalArgumentException.
        super(source);
    }
}
