/*
 * Shows the value carried by a dynamic map change event as the text of the affected map component
 * when it is a text or text-area shape; other component kinds are left unchanged.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractText;
import com.loox.jloox.LxAbstractTextArea;
import com.loox.jloox.LxComponent;

import no.dravivio.common.val.AxxEnum;

/**
 * Behavior showing attribute values as text.
 */
public class AttributeBehavior extends Behavior {

    /**
     * Constructor.
     */
    public AttributeBehavior() {
        // The command list passed to Behavior is null, so no commands are exposed.
        super("Show Values", null);
    }

    public void handleChange(DynamicMapEvent event) {
        LxComponent comp = event.getObject().getComponent();
        Object value = event.getEvent().getValue();
        
        if ((Object)comp instanceof LxAbstractText) {
        	((LxAbstractText)(Object)comp).setText(getString(value));
        } else if (comp instanceof LxAbstractTextArea) {
            ((LxAbstractTextArea)comp).setText(getString(value));
        }
    }
    
    /**
     * An exception value shows as "-", an AxxEnum as its label, null as "N/A", and anything else
     * through toString().
     */
    private String getString(Object value) {
        if (value instanceof Exception) {
            return "-";
        } else if (value instanceof AxxEnum) {
            return ((AxxEnum)value).getLabel();
        } else 
        return (value != null ? value.toString() : "N/A");
        
    }
}
