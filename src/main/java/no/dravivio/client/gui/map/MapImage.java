package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractImage;
import com.loox.jloox.LxAbstractView;

import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;

/**
 * Image of a map, read from an image file or from the image resources. An image that cannot be
 * read leaves the element blank.
 */
public class MapImage extends LxAbstractImage {

    private static final long serialVersionUID = 1L;

    /** Location of the image file, or name of the image resource. */
    private String file;

    public MapImage() {
    }

    /**
     * An image element of the natural size of the image.
     *
     * @param url Location of the image file.
     */
    public MapImage(URL url) {
        // The path part of the URL becomes the file, so the same name can be read again or shown
        // on the properties page.
        String name = url.getFile();
        Image image = read(name);
        file = name;
        setImage(image);
        // An image that cannot be read leaves the element at its default size.
        if (image != null) {
            setSize(image.getWidth(null), image.getHeight(null));
        }
    }

    /**
     * @return Location of the image file, or name of the image resource; null when none is set.
     */
    public String getFile() {
        return file;
    }

    /**
     * Shows the image of the file, keeping the size of the element.
     *
     * @param file Location of the image file, or name of an image resource.
     */
    public void setImage(String file) {
        // The name is kept even when no image can be read, so the page still shows it.
        this.file = file;
        setImage(read(file));
    }

    /**
     * Reads the image of a file, or else of the image resource of that name; null when there is
     * neither.
     */
    private static Image read(String file) {
        if (file == null) {
            return null;
        }
        try {
            File f = new File(file);
            // The repository file comes first; one that ImageIO cannot decode (null) falls through
            // to the image resource of the same name.
            if (ResourceRepository.getInstance().exists(f)) {
                InputStream in = ResourceRepository.getInstance().getResourceInputStream(f);
                try {
                    Image image = ImageIO.read(in);
                    if (image != null) {
                        return image;
                    }
                } finally {
                    // Closed also when decoding throws.
                    in.close();
                }
            }
            if (ResourceService.isCreated()) {
                ImageIcon icon = ResourceService.getInstance().getImage(file);
                // NONE is handled like null, as no image found.
                if (icon != null && icon != ImageResource.NONE) {
                    return icon.getImage();
                }
            }
        } catch (Exception e) {
            Logger.getLogger().warn("Unable to read image " + file, e);
            return null;
        }
        Logger.getLogger().warn("Image not found: " + file);
        return null;
    }

    /**
     * Stops the creation of an element in the view, as when the user leaves the image tool.
     *
     * @param view The view of the map.
     */
    public static void stopInteractiveCreation(LxAbstractView view) {
        // Stops only a creation in progress.
        if (view.isInteractivelyCreating()) {
            view.stopInteractiveCreation();
        }
    }
}
