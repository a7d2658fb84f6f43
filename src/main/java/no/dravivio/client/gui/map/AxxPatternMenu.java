/*
 * A popup menu with a 'No fill' button (pattern 0) above a 5 × 3 grid of pattern buttons numbered
 * 1 to 15. Two maps link each button and its number in both directions, and a static map holds a
 * preview Paint per number that every menu instance shares. Clicking a button runs patternAction,
 * which records the number and, for pattern 14, asks the user for an image file that becomes that
 * pattern's paint. setPattern() selects a button from code with isUpdating set, so patternAction
 * opens no dialog if it runs meanwhile.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.Lx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxToggleButton;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.resource.ResourceService;

/**
 * Popup menu for selecting a fill pattern.
 */
public class AxxPatternMenu extends AxxPopupMenu {

    /**
     * The border.
     */
    private final static Border BORDER = new LineBorder(Color.black);
    
    /**
     * Map size.
     */
    private final static int MAPSIZE = 15;
    
    /**
     * Filechooser.
     */
    protected JFileChooser fileChooser = null;
    
    /**
     * Maps item to int.
     */
    protected HashMap btnMap = new HashMap(MAPSIZE);

    /**
     * Maps int to item.
     */
    protected HashMap ptnMap = new HashMap(MAPSIZE);
    
    /**
     * Stores paints for preview.
     */
    protected static HashMap paints = new HashMap(MAPSIZE);
    
    /**
     * Current pattern selected.
     */
    protected int pattern = 1;
    
    /**
     * The image if pattern is set to image.
     */
    protected Image image = null;
    
    /**
     * True if updating menu, false if this is 
     * given from the user through the menu.
     */
    private boolean isUpdating = false;
    
    /**
     * Action listener
     */
    protected AxxAction patternAction = new AxxAction() {
		// The 'No fill' button is an AxxToggleButton as well, so every button here sets pattern
		// from btnMap; any other source leaves the pattern unchanged.
		public void actionPerformed(ActionEvent e) {
			// Kept so that a cancelled or failed file choice restores the previous pattern.
			int orgPattern = pattern;
            AbstractButton btn = (AbstractButton)e.getSource();
            if (btn instanceof AxxToggleButton) {
                pattern = ((Integer)btnMap.get(btn)).intValue();
            }			

			// pattern 14 is an image chosen by the user
			if (!isUpdating && pattern == 14) {
				try {
					if (fileChooser == null) {
					    // Created on first use and kept for later choices.
					    fileChooser = new JFileChooser(Globals.resourceRoot + "images");
					}
					if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
						String file = fileChooser.getSelectedFile().getAbsolutePath();
						ImageIcon icon = new ImageIcon(file);
						image = icon.getImage();
                        // Stored in the static map, so the chosen image becomes the pattern-14
                        // preview for every menu instance until a later choice replaces it.
                        paints.put(new Integer(14), Lx.getFillPatternPaint(image, Color.red, Color.white));
					} else {
						pattern = orgPattern;
					}
				} catch (Exception ex) {
					// An exception from the dialog or while building the paint also restores the
					// previous pattern.
					pattern = orgPattern;
				}				
			}
	        // Fired even after a cancelled choice, once pattern has already been restored.
	        fireSelected((AbstractButton)e.getSource());
		}	
		
		// Returns null; the menu does its work in actionPerformed.
		public AxxResult execute(AxxParam param) {
			return null;
		}
	};
        
    /**
     * Constructor.
     */
    public AxxPatternMenu() {
    	JMenuItem sampleItem = new JMenuItem("X");
    	// A plain menu item's height plus 3 pixels; the width of 10 does not matter because
    	// BorderLayout.NORTH stretches the button across the panel.
    	int h = sampleItem.getPreferredSize().height + 3;
    	JPanel panel = new JPanel();
    	panel.setLayout(new BorderLayout());
    	
    	// default item "no paint"
        AxxToggleButton noFill;
        
    	panel.add(noFill = new AxxToggleButton("No fill"), BorderLayout.NORTH);
    	noFill.setPreferredSize(new Dimension(10, h));
    	noFill.addActionListener(patternAction);
    	Integer index = new Integer(0);
    	btnMap.put(noFill, index);
    	ptnMap.put(index, noFill);
    	// Registered like the grid entries, so getPaint() has a value for pattern 0.
    	paints.put(index, Lx.getFillPatternPaint(0, Color.white, Color.red));
    	
    	JPanel center = new JPanel();
    	// 5 rows by 3 columns holds exactly the 15 entries.
    	center.setLayout(new GridLayout(5, 3));
    	for (int i = 1; i <= 15; i++) {
    	    center.add(createPatternEntry(i));
    	}
    	
    	panel.add(center, BorderLayout.CENTER);
    	add(panel);
    	
    	// initial setting
    	setPattern(pattern);
    	
        // set transparence of objects
        panel.setOpaque(false);
        center.setOpaque(false);
        noFill.setOpaque(false);
        
        if (GUIUtil.IS_XP_OR_LATER) {
        	noFill.setBorder(BORDER);
        }
    }
    
    private AxxToggleButton createPatternEntry(int pattern) {
        // The icon name is built from the number, so pattern 7 loads draw/FillPattern7.gif.
        ImageIcon image = ResourceService.getInstance().getImage("draw/FillPattern" + pattern + ".gif");
        AxxToggleButton btn = new AxxToggleButton(patternAction);
        btn.setShowGrayIcon(false);
        btn.setIcon(image);
        btn.setOpaque(false);
        
        if (GUIUtil.IS_XP_OR_LATER) {
        	btn.setBorder(BORDER);
        }
        
        Integer p = new Integer(pattern);
        btnMap.put(btn, p);
        ptnMap.put(p, btn);
        
        // Pattern 14 gets its paint only after the user picks an image, and 15 gets none here, so
        // getPaint() returns null for them until then.
        if (pattern < 15 && pattern != 14) {
            paints.put(p, Lx.getFillPatternPaint(pattern, Color.black, Color.white));
        }
        return btn;
    }      
        
    public void setPattern(int pattern) {
    	// Set around the selection so that patternAction, if it runs because of it, skips the file
    	// dialog for 14.
    	isUpdating = true;
        this.pattern = pattern;
        // A number with no button, outside 0–15, still becomes the current pattern, but no button
        // changes.
        AxxToggleButton item = (AxxToggleButton)ptnMap.get(new Integer(pattern));
        if (item != null) {
            item.setSelected(true);
        }
        isUpdating = false;
    }
    
    public int getPattern() {
        return pattern;
    }
    
    /**
     * Pattern 14 returns the user's image (null before one is chosen), 15 returns null, and any
     * other number asks Lx for its fill pattern image.
     */
    public Image getImage() {
        if (pattern == 14) {
            return image;
        } else if (pattern != 15) {
            return Lx.getFillPatternImage(pattern);
        }
        return null;
    }

    /**
     * A lookup in the static map shared by all instances; null for 15, for 14 before an image is
     * chosen, and for any number without an entry.
     */
    public Paint getPaint() {
        return (Paint)paints.get(new Integer(pattern));
    }
}
