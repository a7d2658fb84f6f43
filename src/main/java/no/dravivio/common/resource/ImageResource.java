package no.dravivio.common.resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import no.dravivio.common.Env;

/**
 * Caches ImageIcons by file name and can also derive gray or faded variants.
 */
public class ImageResource extends Resource {
    public static ImageIcon NONE = null;
    public static String ID = "Image";

    private String path = null;

    /**
     * A filter used to produce gray-scale images.
     */
    private static class BWFilter extends RGBImageFilter {
        public BWFilter() {
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int rgb) {
            // Weighted sum of the red, green and blue channels; the weights add up to 1.21, so
            // bright pixels can exceed 255 and are clamped below.
            int level = (int) (0.54 * (rgb >> 16 & 0xff) +
                               0.47 * (rgb >> 8 & 0xff) +
                               0.20 * (rgb & 0xff));
            if (level < 0) level = 0;
            if (level > 255) level = 255;
            // Keeps alpha and writes the same level into all three colour channels.
            return (rgb & 0xff000000) | level << 16 | level << 8 | level << 0;
        }
    }
    private static BWFilter bwFilter = new BWFilter();

    /**
     * A filter used to produce faded-out (white) images.
     */
    private static class WhiteFilter extends RGBImageFilter {
        private int numerator;
        private int denominator;

        public WhiteFilter(int numerator, int denominator) {
            this.numerator = numerator;
            this.denominator = denominator;
            canFilterIndexColorModel = true;
        }
        public int filterRGB(int x, int y, int rgb) {
            // Scales only alpha. With 120/255 an opaque pixel (255) gets alpha 120; colour is
            // unchanged.
            return (rgb & 0x00ffffff) | (rgb >>> 24) * numerator/denominator << 24;
        }
    }
    /**
     * Shared filter, fading alpha to about 47 percent.
     */
    private static WhiteFilter whiteFilter = new WhiteFilter(120, 255);


    public ImageResource() {
        flush();
    }

    public Object getResource(Object id, boolean returnDefault) {
        ImageIcon image = (ImageIcon) resources.get(id);
        // A miss still caches whatever read returns, including NONE, so a file that is added later
        // is not picked up until flush.
        if (image != null) return image;

        resources.put(id, image = read((String)id));
        return image;
    }

    public void flush() {
        super.flush();
        // NONE is set only after path is refreshed, because read needs path and falls back to NONE
        // itself.
        path = Env.getInstance().getString("resources.images");
        // While NONE is being loaded it is still the old value, so a missing not-found image
        // leaves NONE as it was.
        NONE = (ImageIcon) getResource("ImageNotFound.gif", false);
    }

    public String getPluginId() {
        return ImageResource.ID;
    }

    /**
     * Reads from the classpath or, failing that, from the filesystem.
     */
    private ImageIcon read(String name) {
        ImageIcon image = NONE;
        String filename = "icons/"+name;
        // Per-OS subfolder, such as "icons_Windows_10" with spaces turned into underscores.
        String os = "icons_"+System.getProperty("os.name");
        os = os.replaceAll(" ", "_");

        // Drop the first three characters of the path for classpath lookups
        String classPathFileName = path.substring(3);
        URL url = null;

        // Search resource path + file
        url = this.getClass().getClassLoader().getResource(classPathFileName +"/"+ name);

        // Alternative search resource OS_path + file
        if (url == null) {
            String tmp = classPathFileName +"/"+ os +"/"+ name;
            url = ClassLoader.getSystemResource(tmp);
        }

        if (url == null) {
            url = this.getClass().getClassLoader().getResource(classPathFileName + "/icons/" + name);
        }

        // Classpath hits win; the filesystem is searched only when all three classpath lookups
        // fail.
        if (url != null) {
            image = new ImageIcon(url);
        } else {
            File file = new File(name);

            // Try Filesystem: Search name
            if (file.exists()) {
                filename = name;
                image = new ImageIcon(name);

            } else {
                filename = path + "/" + name;
                file = new File(filename);

                if (file.exists()) {
                    image = new ImageIcon(filename);
                } else {
                    // Search path + OS + name
                    filename = path + "/" + os + "/" + name;
                    file = new File(filename);

                    if (file.exists()) {
                        image = new ImageIcon(filename);
                    } else {
                        // Search path + 'icons/' + name
                        filename = path + "/icons/" + name;
                        file = new File(filename);

                        if (file.exists()) {
                            image = new ImageIcon(filename);
                        }
                    }
                }
            }
        }
        return image;
    }

    /**
     * Cached under the id plus "_gray". The source is read again, bypassing the colour cache.
     */
    public ImageIcon getGrayImage(Object id) {
        String newId = id + "_gray";
        ImageIcon image = (ImageIcon) resources.get(newId);
        if (image == null && (image = read((String)id)) != null) {
            resources.put(newId, image = getGrayImage(image));
        }
        return image;
    }

    public static ImageIcon getGrayImage(ImageIcon image) {
            ImageProducer prod = new FilteredImageSource(image.getImage().getSource(), bwFilter);
            Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
            return new ImageIcon(grayImage);
    }

    /**
     * Gets the disabled version of an ImageIcon by fading out the image.
     *
     * @param image the image to fade out
     * @return a faded out version of the image.
     */
    public static ImageIcon getDisabledImage(ImageIcon image) {
            ImageProducer prod = new FilteredImageSource(image.getImage().getSource(), whiteFilter);
            Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
            return new ImageIcon(grayImage);
    }

    /**
     * Gets the disabled version of an ImageIcon by fading out the image,
     * scaling the alpha by numerator/denominator.
     *
     * @param image the image to fade out
     * @return a faded out version of the image.
     */
    public static ImageIcon getDisabledImage(ImageIcon image, int numerator, int denominator) {
        ImageProducer prod = new FilteredImageSource(image.getImage().getSource(),
            new WhiteFilter(numerator, denominator));
            Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
        return new ImageIcon(grayImage);
    }
}
