package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * <p>
 * A horizontal line across an attribute group. The attribute group ends the row before it and lets
 * it span the whole next row. A separator with a label shows the label text before the line.
 */
public class SeparatorDisplay extends AttributeDisplay {

    /** The serial version UID **/
    private static final long serialVersionUID = -5270617443316842093L;

    /** Space between the label text and the line **/
    static final int HOR_INSETS = 5;

    /**
     * Constructs a SeparatorDisplay object
     * 
     * @param fi the FieldInfo configuration object
     */
    public SeparatorDisplay(FieldInfo fi) {
        // The label cell is built below, so no value component is passed.
        super(fi, null);

        // Without label text this bare line is the whole label cell.
        JComponent labelComp = new JSeparator(JSeparator.HORIZONTAL);
        String text = fi.getLabel();

        if (text != null && text.length() > 0) {
            JLabel title = new JLabel(text);
            Font f = title.getFont();

            if (fi.boldLabel()) {
                // XOR toggles bold, as for the other displays.
                f = f.deriveFont(f.getStyle() ^ Font.BOLD);
            }
            // Size is a multiplier on 11 points.
            f = f.deriveFont((float) (fi.getLabelSize()) * 11.0f);
            // The label size is a factor on 11 points, so a size of 1.5 gives 16.5 points.
            title.setFont(f);

            // The text keeps its own width and the line takes the rest of the row.
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setOpaque(false);
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(0, 0, 0, HOR_INSETS);
            panel.add(title, c);
            // Only the line gets extra width. The title keeps weight 0, so it stays at its
            // preferred width on the left.
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(0, 0, 0, 0);
            panel.add(labelComp, c);
            // The panel replaces the bare line as the label cell.
            labelComp = panel;
        }
        // A null label gives the name "Separator(null)" and an empty one gives "Separator()".
        labelComp.setName("Separator(" + text + ")");

        setLabel(labelComp);

        // Set the preferred size
        updatePreferredSize(fi);
    }
}
