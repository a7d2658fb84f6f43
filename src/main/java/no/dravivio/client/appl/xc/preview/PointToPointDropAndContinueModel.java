/*
 * Point-to-point preview fixed to bidirectional and A-protected, which makes type 3, so it shows
 * the A, B and P labels. It replaces the inherited image and title with one file and one fixed
 * text.
 */
package no.dravivio.client.appl.xc.preview;

import javax.swing.ImageIcon;

public class PointToPointDropAndContinueModel extends PointToPointModel {
    private static String IMAGEFILE = "PtP_DropAndContinue.gif"; //$NON-NLS-1$
    
    static {
        loadImages(new String[] {IMAGEFILE});
    }
    
    public PointToPointDropAndContinueModel() {
        super();
        setDirectional(BI_DIRECTIONAL);
        setProtected(PROTECTED_A);
    }

    public ImageIcon getImage() {
        return (ImageIcon)images.get(IMAGEFILE);
    }
    
    public String getTitle() {
        return "Drop and Continue";
    }
}
