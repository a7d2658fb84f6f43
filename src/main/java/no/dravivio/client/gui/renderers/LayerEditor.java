/*
 * Lets a layer row of a tree be edited in place, reusing the renderer's checkbox and icon layout
 * but putting a text field in the label slot. A click near the left edge goes to the checkbox,
 * which writes visibility straight to the node. A click anywhere else arms the text field to take
 * focus and select its text. The new name reaches the node when the editor value is read.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;

import no.dravivio.client.appl.mapdesigner.objectbrowser.LayerTreeNode;
import no.dravivio.client.gui.AxxTree;

public class LayerEditor extends LayerRenderer implements IAxxTreeCellEditor {

    protected JTextField label;
    protected DefaultCellEditor editor;
    private LayerTreeNode item;
    private Border editBorder = new LineBorder(Color.black, 1);
    /**
     * Set by canEditImmediately and read by getTreeCellEditorComponent, so the latest click
     * position decides whether the text field grabs focus.
     */
    private boolean textActivated;


    public LayerEditor(AxxTree tree) {
        label = new JTextField();
        label.setBorder(BORDER);
        editor = new DefaultCellEditor(label);
        setLabelComponent(label);

        // While focused the field shows normal tree colors with a black line; on losing focus it
        // returns to the selection colors.
        label.addFocusListener(new FocusListener(){
            public void focusGained(FocusEvent e) {
                label.setBorder(editBorder);
                label.setForeground(FG);
                label.setBackground(BG);
            }

            public void focusLost(FocusEvent e) {
                label.setBorder(BORDER);
                label.setForeground(SELFG);
                label.setBackground(SELBG);
            }
        });

        // Visibility changes as soon as the box is clicked, on the node stored by the latest
        // getTreeCellEditorComponent call.
        check.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                item.setVisible(check.isSelected());
            }
        });
    }

    public Component getTreeCellEditorComponent (JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        item = (LayerTreeNode)value;
        check.setSelected(item.isVisible());
        label.setText(item.getLayerName());
        label.setForeground(SELFG);
        label.setBackground(SELBG);

        if (textActivated) {
            // Deferred so focus is requested after the tree has added the returned component.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    label.requestFocus();
                    label.selectAll();
                }
            });
        }
        return this;
    }

    public Object getCellEditorValue() {
        item.setLayerName(label.getText());
        return null;
    }

    public boolean canEditImmediately (int x, int y, boolean isSelected) {
        textActivated = false;
        // Example: x = 8 hits the checkbox and returns true with textActivated false; x = 40
        // returns false and arms the text field.
        if (x>=1 && x<=15) {
            return true; // start checkbox-edit
        }
        textActivated = true;
        return false;
    }

    public void cancelCellEditing() {
        editor.cancelCellEditing();
    }

    public boolean stopCellEditing() {
        return true;
    }

    public boolean isCellEditable (EventObject anEvent) {
        return false;
    }

    public boolean shouldSelectCell (EventObject anEvent) {
        return true;
    }

    public void addCellEditorListener (CellEditorListener l) {
        editor.addCellEditorListener(l);
    }

    public void removeCellEditorListener (CellEditorListener l) {
        editor.removeCellEditorListener(l);
    }

}
