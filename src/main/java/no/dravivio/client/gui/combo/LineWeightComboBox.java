package no.dravivio.client.gui.combo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.AxxGenericCombo;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.common.resource.ResourceService;

/**
 * Combo box of the line weights (thickness 1 to 6) of map elements. The combo
 * establishes its own popup menu holding an item for each weight.
 */
public class LineWeightComboBox extends AxxGenericCombo {

    private static final long serialVersionUID = 1L;

    /**
     * The weights; icons load from draw/LineWeight1.gif to draw/LineWeight6.gif.
     */
    private static final int[] WEIGHTS = {1, 2, 3, 4, 5, 6};

    private JLabel field = new JLabel();
    private AxxPopupMenu popup = new AxxPopupMenu();
    /**
     * icons and items parallel WEIGHTS: index i holds the icon and menu item of WEIGHTS[i].
     */
    private ImageIcon[] icons = new ImageIcon[WEIGHTS.length];
    private JMenuItem[] items = new JMenuItem[WEIGHTS.length];
    private float weight;

    public LineWeightComboBox() {
        for (int i = 0; i < WEIGHTS.length; i++) {
            icons[i] = ResourceService.getInstance().getImage("draw/LineWeight" + WEIGHTS[i] + ".gif");
            items[i] = new JMenuItem(icons[i]);
            popup.add(items[i]);
        }
        super.add(field);
        setPopupMenu(popup);

        popup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < items.length; i++) {
                    // Items are matched by identity to find their weight; a source not in the
                    // array changes nothing.
                    if (items[i] == e.getSource()) {
                        setValue(WEIGHTS[i]);
                    }
                }
            }
        });

        // Starts at the first weight, 1.
        setValue(WEIGHTS[0]);
    }

    /**
     * Show a weight; a weight with no item shows its value as text.
     *
     * @param weight the line thickness
     */
    public void setValue(float weight) {
        // Stored even when no item matches, so getValue returns exactly the value set.
        this.weight = weight;
        for (int i = 0; i < WEIGHTS.length; i++) {
            // The float is compared exactly with the int weights; 2.5 matches none and shows as
            // the text "2.5".
            if (WEIGHTS[i] == weight) {
                field.setIcon(icons[i]);
                field.setText(null);
                return;
            }
        }
        field.setIcon(null);
        field.setText(String.valueOf(weight));
    }

    /**
     * @return the weight shown
     */
    public float getValue() {
        return weight;
    }
}
