package no.dravivio.client.gui.forms.nodes;

/**
 * 
 * Class for the license label.
 * 
 */
public class LicenseLabel extends Label {

    /**
     * 
     * Default constructor.
     */
    public LicenseLabel() {
        // The tag is what ties this node to its form element.
        setTag("licenselabel");
    }
}
