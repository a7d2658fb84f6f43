/*
 * Edits a hex bit-pattern attribute as a row of checkboxes, one per bit, with a label showing the
 * value and an "LSB" marker at the right. The node's "bits" property sets the box count, and the
 * boxes are stored with index 0 as the least significant bit. Toggling any box rebuilds the whole
 * value from all boxes and writes it back to the node as "0x" plus uppercase hex. getFormComponent
 * stores the node before delegating to Attribute, then shows the value and sets the boxes from it.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.forms.AxxFormCheckBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.client.gui.table.PropertyConstraint;

public class IdlePattern extends Attribute implements IFormElement {

    private static final long serialVersionUID = 1L;

    /**
     * Set before super.getFormComponent runs; createHexBinaryComponent reads "bits" from it and
     * the checkbox listeners write through it.
     */
    private AxxFormNode node;

    private Panel panel;

    private JLabel hex;

    private JLabel lsb;

    /**
     * Index 0 is the least significant bit. Boxes are created left to right and each is inserted
     * at the front, so the leftmost box ends at index bits-1, the most significant bit.
     */
    private ArrayList<AxxFormCheckBox> checkBoxes = new ArrayList<AxxFormCheckBox>();

    /**
     * Taken from the constraint's editability in createRendererFor; applied when a non-null value
     * is shown.
     */
    private boolean isCheckBoxesEnabled = true;

    private static final String LEAST_SIGNIFICANT_BIT = " LSB";

    /**
     * A JPanel that also serves as the form renderer and returns itself as the component.
     */
    private class Panel extends JPanel implements IFormRenderer {
        public Panel(FlowLayout flow) {
            super(flow);
        }

        public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
            return this;
        }
    }

    @Override
    public JComponent getFormComponent(Component parent, AxxFormModel model, AxxFormNode node, Object value) {
        this.node = node;

        JComponent comp = super.getFormComponent(parent, model, node, value);

        // The value string is shown verbatim; a null value blanks both labels.
        if (value != null) {
            hex.setText((String) value);
            lsb.setText(LEAST_SIGNIFICANT_BIT);
        } else {
            hex.setText("");
            lsb.setText("");
        }
        populateCheckBoxes((String) value);

        return comp;
    }

    protected JComponent createRendererFor(AxxFormModel model, AxxFormNode node, PropertyConstraint pc) throws Exception {
        isCheckBoxesEnabled = pc.isEditable();

        return createEditorFor(model, node, pc);
    }

    protected JComponent createEditorFor(AxxFormModel model, AxxFormNode node, PropertyConstraint pc) throws Exception {
        GridBagConstraints c = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 0, 0, FormUtil.getAnchor(
                node, GridBagConstraints.EAST), GridBagConstraints.NONE, new Insets(0, -6, 5, 10), 0, 0);
        int y = FormUtil.getInt((String) node.getProperty("y"), -2);

        if (y != -2) {
            c.gridy = y;
        }

        FlowLayout flow = new FlowLayout();
        flow.setAlignment(FlowLayout.LEFT);
        flow.setHgap(1);
        flow.setVgap(0);

        panel = new Panel(flow);
        panel.setLayout(flow);
        panel.setOpaque(false);

        // createHexBinaryComponent fills panel and returns it; the same panel becomes the renderer
        // and the return value.
        add(createHexBinaryComponent(), BorderLayout.WEST);

        renderer = panel;

        return panel;
    }

    protected JComponent createHexBinaryComponent() {
        // "bits" must hold an integer string.
        int noBits = new Integer((String) node.getProperty("bits"));

        hex = new JLabel();
        // Sized for "0x" plus bits/4+1 digits, e.g. 16 bits gives "0xFFFFF"; fixed min, preferred
        // and max sizes keep the label width steady as the value changes.
        StringBuffer sb = new StringBuffer();
        sb.append("0x");
        for (int i = 0; i < (noBits / 4) + 1; i++) {
            sb.append("F");
        }
        Dimension label = new JLabel(sb.toString()).getPreferredSize();
        hex.setPreferredSize(label);
        hex.setMaximumSize(label);
        hex.setMinimumSize(label);

        panel.add(hex);

        FlowLayout flowGroup = new FlowLayout();
        flowGroup.setHgap(1);
        flowGroup.setVgap(1);

        JPanel checkBoxeGroup = new JPanel(flowGroup);
        checkBoxeGroup.setOpaque(false);

        for (int i = 0; i < noBits; i++) {
            AxxFormCheckBox box = createJCheckbox();
            // A 5-pixel spacer precedes each group of four boxes, e.g. 8 bits gives spacer, 4
            // boxes, spacer, 4 boxes.
            if (i % 4 == 0) {
                checkBoxeGroup.add(new AxxSpace(5, 0));
            }
            checkBoxeGroup.add(box);
            checkBoxes.add(0, box);
        }
        panel.add(checkBoxeGroup);

        lsb = new JLabel(LEAST_SIGNIFICANT_BIT);
        panel.add(lsb);

        return panel;
    }

    private AxxFormCheckBox createJCheckbox() {
        AxxFormCheckBox box = new AxxFormCheckBox();
        box.setBorderPaintedFlat(false);
        box.setBorder(BorderFactory.createEmptyBorder());
        box.setOpaque(false);

        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String hexValue = getHexValue();
                node.setEdited(true);
                // E.g. with 8 boxes and bits 0 and 3 checked, "00001001" gives "09" and the node
                // value "0x09".
                node.setValue("0x" + hexValue.toUpperCase());
            }
        });

        return box;
    }

    /**
     * Walks from the least significant box, inserting each digit at the front, so the string reads
     * most significant bit first.
     */
    private String getHexValue() {
        StringBuffer sb = new StringBuffer();
        for (JCheckBox box : checkBoxes) {
            if (box.isSelected()) {
                sb.insert(0, "1");
            } else {
                sb.insert(0, "0");
            }
        }
        return convertBinaryToHex(sb.toString());
    }

    /**
     * Character i from the left maps to box bits.length-1-i, e.g. "0x5" gives "101", setting boxes
     * 2 and 0.
     */
    private void populateCheckBoxes(String hexValue) {
        for (AxxFormCheckBox box : checkBoxes) {
            box.setSelected(false);
        }
        if (hexValue != null) {
            String binaryString = convertHexToBinary(hexValue);
            char[] bits = binaryString.toCharArray();
            for (int i = 0; i < bits.length; i++) {
                char bit = bits[i];
                if (bit == '1') {
                    // All boxes are cleared first, so only the bits of this value end up checked.
                    checkBoxes.get((bits.length - 1) - i).setSelected(true);
                }
            }
            // A present value enables the boxes according to editability; a null value disables
            // them all.
            setEnabled(isCheckBoxesEnabled);
        } else {
            setEnabled(false);
        }
    }

    /**
     * An optional "0x" prefix is removed; Long.toBinaryString drops leading zeros, so the result
     * can be shorter than the box count.
     */
    private String convertHexToBinary(String hexString) {
        if (hexString.startsWith("0x")) {
            hexString = hexString.substring(2);
        }
        long hexLong = Long.parseLong(hexString, 16);
        return Long.toBinaryString(hexLong);
    }

    /**
     * Pads to at least two digits, e.g. "0101" gives "05", while "11111111" stays "ff"; longer
     * values are not padded to the box count.
     */
    private String convertBinaryToHex(String binaryString) {
        long binaryLong = Long.parseLong(binaryString, 2);
        String hexString = Long.toHexString(binaryLong);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return hexString;
    }

    public void setForeground(Color fg) {
        super.setForeground(fg);

        // hex and lsb are null until createHexBinaryComponent runs, so these checks guard earlier
        // calls.
        if (hex != null) {
            hex.setForeground(fg);
        }

        if (lsb != null) {
            lsb.setForeground(fg);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Applies the same state to every box.
        for (AxxFormCheckBox check : checkBoxes) {
            check.setEnabled(enabled);
        }
    }
}
