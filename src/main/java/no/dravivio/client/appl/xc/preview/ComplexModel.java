/*
 * Preview for the two complex connection kinds. The type picks the image and title directly, while
 * all four label positions, A1, A2, B1 and B2, are the same for both kinds.
 */
package no.dravivio.client.appl.xc.preview;

import javax.swing.ImageIcon;

public class ComplexModel extends AbstractPreviewModel {
    public static final int DOUBLE_DROP_AND_CONTINUE = 0;
    public static final int DOUBLE_ADD_AND_DROP = 1;

    private static final String A1 = "A1"; //$NON-NLS-1$
    private static final String B1 = "B1"; //$NON-NLS-1$
    private static final String A2 = "A2"; //$NON-NLS-1$
    private static final String B2 = "B2"; //$NON-NLS-1$

    private static String[] imageFiles = { 
            "DoubleDropAndContinue.gif", //$NON-NLS-1$
            "DoubleAddAndDrop.gif" //$NON-NLS-1$
    };

    private static String[] titles = { 
            "Double Drop and Continue", //$NON-NLS-1$
            "Double Add and Drop" //$NON-NLS-1$
    };

    /**
     * The positions are offsets from the image centre, which puts the A labels above it and the B
     * labels below it.
     */
    private static TP[] tps = {
            new TP(A1, -70, -85),
            new TP(A2, 70, -85),
            new TP(B1, -70, 85),
            new TP(B2, 70, 85)
    };

    static {
        loadImages(imageFiles);
    }

    private int type;

    /**
     * The type is stored as given, so only DOUBLE_DROP_AND_CONTINUE or DOUBLE_ADD_AND_DROP index
     * valid entries.
     */
    public void setType(int type) {
        this.type = type;
        fireModelChange();
    }

    public void setA1(String a1) {
        cbklmMap.put(A1, a1);
        fireModelChange();
    }

    public void setB1(String b1) {
        cbklmMap.put(B1, b1);
        fireModelChange();
    }

    public void setA2(String a2) {
        cbklmMap.put(A2, a2);
        fireModelChange();
    }

    public void setB2(String b2) {
        cbklmMap.put(B2, b2);
        fireModelChange();
    }

    @Override
    public TP[] getCbklmTPs() {
        return tps;
    }

    @Override
    public ImageIcon getImage() {
        return (ImageIcon) images.get(imageFiles[type]);
    }

    @Override
    public String getTitle() {
        return titles[type];
    }

}
