/*
 * Broadcast preview whose type packs the broadcast kind into bit 2 and the protection kind into
 * bits 0–1. The packed value indexes the image, title and label-position tables directly. Each
 * setter updates the type or the label map and then notifies listeners.
 */
package no.dravivio.client.appl.xc.preview;

import javax.swing.ImageIcon;

public class BroadcastModel extends AbstractPreviewModel {
    //
    // Type of broadcast
    //
    public static final int LOCAL_BROADCAST = 0;
    public static final int CONTINUE_BROADCAST = 1;
    public static final int UNPROTECTED = 0;
    public static final int PROTECTED = 1;
    public static final int CONTINUE_PROTECTED = 2;

    private static final String A = "A"; //$NON-NLS-1$
    private static final String P = "P"; //$NON-NLS-1$
    private static final String PC = "PC"; //$NON-NLS-1$
    private static final String C = "C"; //$NON-NLS-1$
    private static final String B1 = "B1"; //$NON-NLS-1$
    private static final String BN = "BN"; //$NON-NLS-1$

    /**
     * The eight slots follow the packed type: 0–3 are local broadcast and 4–7 are continue
     * broadcast. Slots 3 and 7 have no usable entry.
     */
    private static String[] imageFiles = { 
            "UnprotLocalBC.gif", //$NON-NLS-1$
            "ProtLocalBC.gif", //$NON-NLS-1$
            "ContProtLocalBC.gif", //$NON-NLS-1$
            "", //$NON-NLS-1$
            "UnprotContBC.gif", //$NON-NLS-1$
            "ProtContBC.gif", //$NON-NLS-1$
            "ContProtContBC.gif", //$NON-NLS-1$
            "" //$NON-NLS-1$
    };

    private static String[] titles = { 
            "Local broadcast, unprotected",  //$NON-NLS-1$
            "Local broadcast, protected", //$NON-NLS-1$
            "Local broadcast, cont. protected", //$NON-NLS-1$
            null, 
            "Continue broadcast, unprotected", //$NON-NLS-1$
            "Continue broadcast, protected", //$NON-NLS-1$
            "Cont. broadcast, cont. protected", //$NON-NLS-1$
            null 
    };
    
    /**
     * Each row lists the label ids drawn for that type. Their x and y values are offsets from the
     * image centre used by PreviewPanel.
     */
    private static TP[][] tps = { 
        { new TP(A, 85, -60), new TP(B1, -60, 80), new TP(BN, 60, 80) }, 
        { new TP(A, 85, 15), new TP(B1, -50, 80), new TP(BN, 50, 80), new TP(P, -85, -85) }, 
        { new TP(A, 85, 15), new TP(B1, -50, 80), new TP(BN, 50, 80), new TP(P, -85, -85), new TP(PC, 85, -85) }, 
        null, 
        { new TP(A, 85, -60), new TP(B1, -50, 80), new TP(BN, 50, 80), new TP(C, -85, -60) }, 
        { new TP(A, 85, 15), new TP(B1, -50, 80), new TP(BN, 50, 80), new TP(P, -85, -85), new TP(C, -85, 15) }, 
        { new TP(A, 85, 15), new TP(B1, -50, 80), new TP(BN, 50, 80), new TP(P, -85, -85), new TP(C, -85, 15), new TP(PC, 85, -85) }, 
        null 
    };

    static {
        loadImages(imageFiles);
    }

    private int type;

    public void setType(int broadcastType) {
        // This keeps the protection bits and replaces bit 2. For example, type 1 (local,
        // protected) with CONTINUE_BROADCAST gives 1 + (1 << 2) = 5, "Continue broadcast,
        // protected".
        this.type = (type & 0x03) + (broadcastType << 2);
        fireModelChange();
    }

    public void setProtection(int protection) {
        // This keeps the broadcast bit and replaces the low bits. From type 5,
        // setProtection(CONTINUE_PROTECTED) gives 4 + 2 = 6, "Cont. broadcast, cont. protected".
        this.type = (type & 0x04) + (protection);
        fireModelChange();
    }
    
    /**
     * It neither stores the value nor notifies listeners, so the preview does not change.
     */
    public void setSncpEnabled(boolean sncpEnabled) {
    }
    
    public void setA(String a) {
        cbklmMap.put(A, a);
        fireModelChange();
    }

    public void setP(String p) {
        cbklmMap.put(P, p);
        fireModelChange();
    }

    public void setPC(String pc) {
        cbklmMap.put(PC, pc);
        fireModelChange();
    }

    public void setC(String c) {
        cbklmMap.put(C, c);
        fireModelChange();
    }

    public void setB1(String b1) {
        cbklmMap.put(B1, b1);
        fireModelChange();
    }

    public void setBN(String bn) {
        cbklmMap.put(BN, bn);
        fireModelChange();
    }

    @Override
    public TP[] getCbklmTPs() {
        // The packed type is used unchecked as an array index.
        return tps[type];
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
