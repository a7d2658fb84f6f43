/*
 * Builds AWT fonts whose point size grows with the screen width, which is read once when the class
 * loads. The static block maps that width to an adjustment from 0 to 3. The getAtt* methods add it
 * to a base size of 11 plus the caller's extra amount; the other methods take an explicit size.
 */
package no.dravivio.client.gui.text;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import no.dravivio.common.OSUtil;

/**
 * All font setting class.
 * 
 */
public class FontSetting {
    private static Dimension screenRes = Toolkit.getDefaultToolkit()
            .getScreenSize();
    private static int adjustValue = 0; // don't change this value 
    private static int baseSize = 11;  // don't change this value 

    static {
        // Example: a width of 1600 falls in the range 1281 to 1680, so adjustValue is 1 and
        // getAttTitleFont(2) gives a bold font of 11 + 1 + 2 = 14 points.
        if (screenRes.width <= 1280){
            adjustValue = 0;    // 1024 X768 800 X 600 or 1280 X 1024
        } else if ((screenRes.width > 1280) && (screenRes.width <= 1680)) {
            adjustValue = 1;    // 1600 X 1200
        } else if ((screenRes.width > 1680) && (screenRes
                .width <= 1920)) {
            adjustValue = 2;    //1920 X 1200
        } else if (screenRes.width > 1920) {
            adjustValue = 3;    //2048 X 1536
        }

    }

    /**
     * attribute title font
     * 
     * @return
     */
    public static Font getAttTitleFont(final int moreAdjust) {
        // Tahoma is used on Windows; every other system gets the "Hilda" family.
        return new Font(OSUtil.isWindows() ? "Tahoma" : "Hilda", Font.BOLD,
                adjustValue + baseSize + moreAdjust);
    }

    /**
     * attribute value font
     * 
     * @return
     */
    public static Font getAttValueFont(final int moreAdjust) {
        return new Font(OSUtil.isWindows() ? "Tahoma" : "Hilda", Font.PLAIN,
                adjustValue + baseSize + moreAdjust);
    }

    public static Font getAttTitleHildaFont(final int moreAdjust) {
        return new Font("Hilda", Font.BOLD, adjustValue + baseSize + moreAdjust);
    }

    public static Font getAttValueHildaFont(final int moreAdjust) {
        return new Font("Hilda", Font.PLAIN, adjustValue + baseSize
                + moreAdjust);
    }

    public static Font getAboutDailogFont(final int size) {
        return new Font("Hilda", Font.PLAIN, size);
    }
    
    public static Font getThirdPartyFont(final int size) {
        Font f = new Font("Hilda", Font.PLAIN, size);
        // deriveFont keeps the family and size but switches the style to italic; the int size is
        // widened to a float.
        return f.deriveFont(Font.ITALIC, size);
    }
}
