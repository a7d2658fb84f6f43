package no.dravivio.client.gui.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.AxxGenericCombo;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.common.resource.ResourceService;

/**
 * Combo box containing element line styles. The combo
 * establish its own popup menu containing the items 
 * for the styles.
 */
public class AxxLineStyleCombo extends AxxGenericCombo {

    /**
     * Number of line styles; icons load from draw/LineStyle0.gif to draw/LineStyle6.gif, and
     * styles must hold MAX entries.
     */
    private final static int MAX = 7;
    
    /**
	 * Field label.
	 */
	private JLabel field = new JLabel();
	
	/**
     * Popup menu.
     */
    private AxxPopupMenu popup = new AxxPopupMenu();
	
	/**
	 * Current style 
	 */
	private int style = 0;
	
	/**
	 * The images (icons).
	 */
	private ImageIcon[] icons = new ImageIcon[MAX];
	
	/**
	 * The styles.
	 */
	private int[] styles = new int[] {0, 1, 2, 3, 4, 5, 6};
	
	/**
	 * Menu items.
	 */
	private JMenuItem[] items = new JMenuItem[MAX];
		
	/**
	 * Constructor.
	 */
	public AxxLineStyleCombo() {
	    for (int i = 0; i < MAX; i++) {
            icons[i] = ResourceService.getInstance().getImage("draw/LineStyle" + i + ".gif");
            items[i] = new JMenuItem(icons[i]);            
            popup.add(items[i]); 
	    }
        super.add(field);
		setPopupMenu(popup);
		
		// hook up listeners
		popup.addActionListener(new ActionListener() {
			
			// Maps the chosen menu item back to its style; an unknown source falls back to the
			// first style.
			private int getStyle(JMenuItem item) {
			    for (int i = 0; i < MAX; i++) {
			        if (items[i] == item) {
			            return styles[i];
			        }
			    }
				return styles[0];
			}
			
			public void actionPerformed(ActionEvent e) {
				setValue(getStyle((JMenuItem)e.getSource()));
			}
		});
		
		// Starts at style 0 so the field shows an icon from the outset.
		setValue(0);
	}

	/**
	 * Set a new element style as int.
	 * @param style
	 */
	public void setValue(int style) {
		// The style is stored even outside 0..MAX-1, but the icon changes only for values in
		// range, so the field keeps showing the previous icon.
		this.style = style;
		
		if (style >= 0 && style < MAX) {
		    field.setIcon(icons[style]);
		}
	}
	
	/**
	 * Dash arrays are accepted but ignored.
	 */
	public void setValue(float[] style) {
    }
    
	/**
	 * Get style as int.
	 * @return the current style
	 */
	public int getValue() {
		return style;
	}		
}
