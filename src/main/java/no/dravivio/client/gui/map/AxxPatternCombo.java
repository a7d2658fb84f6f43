/*
 * A combo whose field shows a sample of the fill pattern chosen in an AxxPatternMenu popup. The
 * menu holds the selected pattern number, paint and image, and the getters here forward to it. The
 * field is repainted when the combo's action listener runs and when setPattern() is called.
 */
package no.dravivio.client.gui.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.MenuSelectionManager;
import javax.swing.border.LineBorder;

import no.dravivio.client.gui.AxxGenericCombo;

/**
 * Combobox with pattern menu.
 */
public class AxxPatternCombo extends AxxGenericCombo {

    /**
     * Inner class representing the field.
     */
    private class Field extends JLabel {
        
        /**
         * Null until the first setPaint() call; Graphics2D.setPaint ignores null, so the fill then
         * uses the current color.
         */
        private Paint p;
        /**
         * Constructor.
         */
        public Field() {
            setBorder(new LineBorder(Color.black));
        }
        
        public void setPaint(Paint paint) {
            p = paint;
            repaint();
        }
        
        /* (non-Javadoc)
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        public void paintComponent(Graphics g) {
           // The whole label area is filled with the paint instead of text or an icon.
           Graphics2D g2 = (Graphics2D)g;
           g2.setPaint(p);
           Dimension size = getSize();
           g2.fillRect(0, 0, size.width, size.height);
        }
    }
    
    /**
     * The popup menu.
     */
    private AxxPatternMenu popup = new AxxPatternMenu();
    
    /**
     * The field.
     */
    private Field field = new Field();
    
    /**
     * Constructor.
     */
    public AxxPatternCombo() {
        add(field);
        setPopupMenu(popup);
        
        addActionListener(new ActionListener() {

            /* (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
                // Closes the open popup menu before the field is updated.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                // AxxPatternMenu puts no paint for 15 into its map, so a white-to-black diagonal
                // gradient over the field's current width is built here: a field 50 wide gets a
                // gradient from (0,0) to (50,50).
                if (popup.getPattern() == 15) {
                    Dimension size = field.getSize();
                    Paint p = new GradientPaint(0.0f, 0.0f, Color.white, size.width, size.width, Color.black, false);
                    field.setPaint(p);
                } else {
                    field.setPaint(popup.getPaint());
                }
            }
        });
        
    }

    /**
     * Selects the pattern in the menu, then shows the menu's stored paint for it.
     */
    public void setPattern(int pattern) {
        popup.setPattern(pattern);
        field.setPaint(popup.getPaint());
    }
    
    public int getPattern() {
        return popup.getPattern();
    }
    
    public Paint getPaint() {
        return popup.getPaint();
    }
    
    /**
     * Delegates to the menu: null for pattern 15, and the user's file image for 14.
     */
    public Image getImage() {
        return popup.getImage();
    }
}
