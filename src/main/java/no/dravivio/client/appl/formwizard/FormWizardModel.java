/*
 * Adds document-level properties to the step list kept by WizardModel. load turns an Address into
 * a URL and passes it to WorkflowParser, which fills this model. The always_save and always_load
 * flags and the edited-state helpers are computed over the step form models.
 */
package no.dravivio.client.appl.formwizard;

import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.resource.ResourceService;

/**
 * <p>Title: FormWizardModel</p>
 * <p>Description: The model for the form wizard</p>
 */
public class FormWizardModel extends WizardModel {
    public static final String ALWAYS_SAVE = "always_save";
    public static final String ALWAYS_LOAD = "always_load";
    private HashMap properties = new HashMap();

    public void load(Address file) throws Exception {
        WorkflowParser parser = new WorkflowParser();
        URL url = null;
        // An address without a protocol is read as a local file; in both branches the URL has no
        // host, only protocol and path.
        if (file.getProtocol() == null) {
            url = new URL("file", null, file.getPath());
        } else {
            url = new URL(file.getProtocol(), null, file.getPath());
        }
        parser.parseDocument(url, this);
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    /**
     * True only for the text "true" in any case, so "TRUE" counts while a missing value or "yes"
     * does not.
     */
    public boolean isAlwaysSave() {
        String auto = (String) getProperty(ALWAYS_SAVE);
        return auto != null && auto.equalsIgnoreCase("true");
    }

    public boolean isAlwaysLoad() {
        String auto = (String) getProperty(ALWAYS_LOAD);
        return auto != null && auto.equalsIgnoreCase("true");
    }

    public boolean isEdited() {
        AxxFormModel[] models = (AxxFormModel[]) toArray(new AxxFormModel[0]);
        for (int i = 0; i < models.length; i++) {
            if (models[i].isEdited()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the edited flags are cleared; the node values themselves are not reverted here.
     */
    public void clearUserChanges() {
        AxxFormModel[] models = (AxxFormModel[]) toArray(new AxxFormModel[0]);
        for (int i = 0; i < models.length; i++) {
            if (models[i].isEdited()) {
                AxxFormNode[] nodes = models[i].getEditedNodes();
                for (int j = 0; j < nodes.length; j++) {
                    nodes[j].setEdited(false);
                }
            }
        }
    }

    /**
     * Keeps the file name after the last '/' and looks it up under "16x16/", so
     * "icons/large/order.png" becomes "16x16/order.png". A name with no '/' gives lastIndexOf -1
     * and is kept whole. Returns null when the step's root has no icon property.
     */
    public ImageIcon getIcon(AxxFormModel model) {
        String file = (String) model.getRoot().getProperty("icon");
        if (file != null) {
            int sep = file.lastIndexOf('/');
            file = "16x16/" + file.substring(sep + 1);
            return ResourceService.getInstance().getImage(file);
        }
        return null;
    }
}
