/*
 * Draws a layer tree row as one reusable panel holding a visibility checkbox, a layer icon and a
 * text component in a grid bag. Each render call refills the same panel from the LayerTreeNode,
 * with colors chosen by selection state and tree enablement. Subclasses can swap the text
 * component through setLabelComponent.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

import no.dravivio.client.appl.mapdesigner.objectbrowser.LayerTreeNode;
import no.dravivio.client.gui.AxxFlatCheckbox;
import no.dravivio.common.resource.ResourceService;

public class LayerRenderer extends JPanel implements TreeCellRenderer {

    /**
     * Look-and-feel tree colors, read once when the class loads.
     */
    protected static final Color BG = UIManager.getColor("Tree.textBackground");
    protected static final Color SELBG = UIManager.getColor("Tree.selectionBackground");
    protected static final Color FG = UIManager.getColor("Tree.text");
    protected static final Color SELFG = UIManager.getColor("Tree.selectionForeground");
    protected static final Border BORDER = new EmptyBorder(1, 1, 1, 2);
    protected AxxFlatCheckbox check = new AxxFlatCheckbox();
    protected JLabel icon = new JLabel(ResourceService.getInstance().getImage("Layer.gif"));

    private JComponent label;
    private JComponent lastComp = null;


    public LayerRenderer() {
        // The panel paints no background, so only the opaque label shows the selection color.
        setOpaque(false);
        check.setBackground(BG);
        // Column 0 keeps the checkbox at 13 by 13 pixels; the editor treats x from 1 to 15 as a
        // click on it.
        check.setPreferredSize(new Dimension(13,13));
        setLayout(new GridBagLayout());
        add(check, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(icon, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));

        label = new JLabel();
        label.setOpaque(true);
        label.setBorder(BORDER);
        setLabelComponent(label);
   }


    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        LayerTreeNode item = (LayerTreeNode)value;
        boolean enabled = tree.isEnabled();

        label.setForeground(isSelected ? SELFG : FG);
        label.setBackground(isSelected ? SELBG : BG);
        check.setEnabled(enabled);
        label.setEnabled(enabled);

        // The JLabel cast below holds because this field is set only in the constructor;
        // setLabelComponent changes what the panel shows, not the field.
        check.setSelected(item.isVisible());
        ((JLabel)label).setText(item.getLayerName());
        return this;
    }

    public void setLabelComponent (JComponent comp) {
        // Removing the previous component keeps column 2 to one entry; weight x of 1.0 gives the
        // new one all spare width.
        if (lastComp != null) {
            remove(lastComp);
        }
        add(comp, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 1, 0));
        lastComp = comp;
    }

}
