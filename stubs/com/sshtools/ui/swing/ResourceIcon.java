/*
 * Stand-in for the SSHTools Swing library (com.sshtools.ui.swing.ResourceIcon),
 * written for this build from its callers in 002_com.
 */
package com.sshtools.ui.swing;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * An icon read from the class path; a blank 16x16 icon where the image is missing.
 */
public class ResourceIcon extends ImageIcon {

    private static final long serialVersionUID = 1L;

    /**
     * @param path the image's class path resource, e.g. "/images/connected-16x16.png"
     */
    public ResourceIcon(String path) {
        super(load(path));
    }

    private static BufferedImage load(String path) {
        URL url = ResourceIcon.class.getResource(path);
        if (url != null) {
            try {
                BufferedImage image = ImageIO.read(url);
                if (image != null) {
                    return image;
                }
            } catch (IOException e) {
                // fall back to the blank icon
            }
        }
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
