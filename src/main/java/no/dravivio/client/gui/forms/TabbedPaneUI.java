package no.dravivio.client.gui.forms;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat look of a tabbed pane in forms and wizard pages: tabs and content are
 * framed by lines of one border color, the selected tab and the content area are
 * filled with the given background, the other tabs with a darker shade of it.
 */
public class TabbedPaneUI extends BasicTabbedPaneUI {

    private Color borderColor;
    private Color background;

    /**
     * @param borderColor the color of the lines around tabs and content
     * @param background the color of the selected tab and the content area
     */
    public TabbedPaneUI(Color borderColor, Color background) {
        this.borderColor = borderColor;
        this.background = background;
    }

    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {
        // Unselected tabs are filled with background.darker(), so background must not be null, or
        // painting throws.
        g.setColor(isSelected ? background : background.darker());
        g.fillRect(x, y, w, h);
    }

    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {
        g.setColor(borderColor);
        // drawRect covers w + 1 by h + 1 pixels, so the line is drawn one pixel in; for a 60 by 20
        // tab it spans x to x + 59 and y to y + 19.
        g.drawRect(x, y, w - 1, h - 1);
    }

    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects,
            int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        // The selected tab is shown by its color; no focus rectangle
    }

    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
        int x = insets.left;
        int y = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;
        // The content area is the pane less its insets and less the tab area on the placement
        // side. LEFT and TOP also move the origin past the tabs.
        switch (tabPlacement) {
            case LEFT:
                x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                // x - insets.left is the tab area width just added, so the right edge stays in
                // place.
                w -= (x - insets.left);
                break;
            case RIGHT:
                w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                break;
            case BOTTOM:
                h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                break;
            case TOP:
            default:
                y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                // The same applies here: y - insets.top is the tab area height, so the bottom edge
                // stays in place.
                h -= (y - insets.top);
        }
        g.setColor(background);
        g.fillRect(x, y, w, h);
        g.setColor(borderColor);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
