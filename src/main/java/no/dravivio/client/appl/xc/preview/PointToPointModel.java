/*
 * Point-to-point preview whose type packs direction into bit 0 and protection into bits 1–2. That
 * value, 0 to 5, indexes the image and title tables. Protected types add a P label position to A
 * and B.
 */
package no.dravivio.client.appl.xc.preview;

import javax.swing.ImageIcon;

public class PointToPointModel extends AbstractPreviewModel {
    public static final int UNI_DIRECTIONAL = 0;
    public static final int BI_DIRECTIONAL = 1;

    public static final int UNPROTECTED = 0;
    public static final int PROTECTED_A = 2;
    public static final int PROTECTED_B = 4;

    private static final String A = "A";
    private static final String B = "B";
    private static final String P = "P";

    private static String[] imageFiles = { 
        "UnidirPtP.gif",
        "BidirPtp.gif",
        "UnidirPtP_A.gif",
        "BidirPtp_A.gif",
        "UnidirPtP_B.gif",
        "BidirPtp_B.gif"
    };
    
    private static String[] titles = { 
        "Unidir Point to Point",
        "Bidir Point to Point",
        "Unidir PtP protected (add)",
        "Bidir PtP A protected",
        "Unidir PtP protected (drop)",
        "Bidir PtP B protected"
    };
    
    private static TP[] TP_UNPROTECTED = {new TP(A, -70, -80), new TP(B, 0, 90)};
    private static TP[] TP_PROTECTED = {new TP(A, -70, -80), new TP(B, 0, 90), new TP(P, 70, -80)}; 
    
    static {
        loadImages(imageFiles);
    }
    
    private int type;

    public void setDirectional(int directional) {
        // This keeps the protection bits and replaces the direction bit. For example, type 4
        // (unidirectional, B) with BI_DIRECTIONAL gives 4 | 1 = 5, "Bidir PtP B protected".
        this.type = (type & 0xfe) | directional;
        fireModelChange();
    }

    public void setProtected(int protAorB) {
        // This keeps only the direction bit and ORs in the protection. From type 5, PROTECTED_A
        // gives 1 | 2 = 3, "Bidir PtP A protected".
        this.type = (type & 0x01) | protAorB;
        fireModelChange();
    }
    
    public void setA(String a) {
        cbklmMap.put(A, a);
        fireModelChange();
    }

    public void setB(String b) {
        cbklmMap.put(B, b);
        fireModelChange();
    }

    public void setP(String p) {
        cbklmMap.put(P, p);
        fireModelChange();
    }

    @Override
    public TP[] getCbklmTPs() {
        // Types 0 and 1 are the unprotected ones, and every other type draws the P label as well.
        return (type < PROTECTED_A) ? TP_UNPROTECTED : TP_PROTECTED;
    }

    @Override
    public ImageIcon getImage() {
        return (ImageIcon)images.get(imageFiles[type]);
    }

    public String getTitle() {
        return titles[type];
    }

}
