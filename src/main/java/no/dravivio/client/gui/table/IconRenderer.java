package no.dravivio.client.gui.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import no.dravivio.common.resource.ResourceService;

/**
 * Renders cell values as an icon and a text given for each value, e.g. the value
 * "Local" as "Client". A value not given is shown as its text.
 */
public class IconRenderer extends AxxTableRenderer {

    private static final long serialVersionUID = 1L;

    private Map<String, Icon> icons = new HashMap<String, Icon>();
    private Map<String, String> texts = new HashMap<String, String>();

    /**
     * @param value the cell value (as text)
     * @param iconName the image file of the icon (null: no icon)
     * @param text the text shown (null: the value)
     */
    public void add(String value, String iconName, String text) {
        icons.put(value, iconName != null ? ResourceService.getInstance().getImage(iconName) : null);
        // Every added value gets a non-null text, so setValue can test texts alone to know whether
        // the value was added.
        texts.put(value, text != null ? text : value);
    }

    protected void setValue(Object value) {
        String key = value != null ? value.toString() : null;
        // Test texts, not icons: a value added without an icon still has an entry here.
        if (key != null && texts.containsKey(key)) {
            setIcon(icons.get(key));
            setText(texts.get(key));
        } else {
            setIcon(null);
            setText(key != null ? key : " ");
        }
        // Every value can be shown, so the cell is never marked invalid.
        setValid(true);
    }
}
