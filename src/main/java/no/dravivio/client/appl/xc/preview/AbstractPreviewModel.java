/*
 * Base for the preview models. It holds a layer rate, a map of label strings keyed by short ids,
 * and a list of change listeners. Subclasses pick the image, the title and the label positions
 * from their own type value. Their setters call fireModelChange, which passes the model to each
 * listener's call method. Images sit in a static cache that subclasses fill from their static
 * initializers through loadImages.
 */
package no.dravivio.client.appl.xc.preview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

import no.dravivio.common.Globals;
import no.dravivio.common.ICallback;

public abstract class AbstractPreviewModel {
    private String layerRate;
    private ArrayList listeners = new ArrayList();
    protected HashMap cbklmMap = new HashMap();
    /**
     * One map is shared by every subclass and keyed by file name, so an image file name means the
     * same icon in all models.
     */
    protected static HashMap images = new HashMap();

    public abstract TP[] getCbklmTPs();

    public abstract ImageIcon getImage();

    public abstract String getTitle();

    protected static void loadImages(String[] imageFiles) {
        for (int i = 0; i < imageFiles.length; i++) {
            if (imageFiles[i] != null) {
                // Null entries are skipped. Each icon is loaded from resourceRoot plus
                // "images/icons/xc/" and the file name.
                ImageIcon image = new ImageIcon(Globals.resourceRoot + "images/icons/xc/" + imageFiles[i]); //$NON-NLS-1$
                images.put(imageFiles[i], image);
            }
        }
    }

    public void setLayerRate(String layerRate) {
        this.layerRate = layerRate;
    }

    public String getLayerRate() {
        return layerRate;
    }

    public HashMap getCbklmMap() {
        return cbklmMap;
    }

    public synchronized void addModelChangeListener(ICallback cb) {
        listeners.add(cb);
    }

    public synchronized void removeModelChangeListener(ICallback cb) {
        listeners.remove(cb);
    }

    /**
     * This runs while holding the model's lock and iterates the live list, so a listener must not
     * add or remove listeners from inside call.
     */
    protected synchronized void fireModelChange() {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ICallback cb = (ICallback) i.next();
            cb.call(this);
        }
    }

}
