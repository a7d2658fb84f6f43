/*
 * Edits the name of a map component shown as a tree node: the text field starts with the
 * component's current name, and on commit the typed text is written back to that component.
 * getTreeCellEditorComponent stores the node being edited in a field that getCellEditorValue later
 * reads, so editing must begin before the value is fetched. The editing icon is taken from the
 * renderer when it is an LxComponentTreeCellRenderer.
 */
package no.dravivio.client.appl.mapdesigner.objectbrowser;

import com.loox.jloox.LxComponent;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.renderers.IAxxTreeCellEditor;

public class LxComponentTreeCellEditor extends DefaultTreeCellEditor implements IAxxTreeCellEditor {

    private LxComponentTreeNode node;
    private DefaultTreeCellRenderer renderer;

    public LxComponentTreeCellEditor (JTree tree, DefaultTreeCellRenderer renderer) {
        super (tree, renderer);
        this.renderer = renderer;
    }

    public Component getTreeCellEditorComponent (JTree tree, Object value, boolean isSelected, boolean expanded,
        boolean leaf, int row) {

        this.tree = tree;

        // The node is kept for getCellEditorValue; any value that is not an LxComponentTreeNode
        // fails this cast.
        node = (LxComponentTreeNode)value;
        String name = node.getComponent().getName();
        Component comp = super.getTreeCellEditorComponent (tree, name, isSelected,
            expanded, leaf, row);

        // Selecting and focusing are deferred until after the editor is shown, and assume the
        // editing component is a JTextField.
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
                ((JTextField)editingComponent).selectAll();
                ((JTextField)editingComponent).requestFocus();
        }});
        return comp;
    }

    public Object getCellEditorValue() {

        String name = (String)super.getCellEditorValue();

        // An empty name leaves the component unchanged but is still returned as the editor value.
        if (!name.equals("")) {
            LxComponent comp = node.getComponent();
            AxxMap map = (AxxMap)comp.getGraph();
            MapObject object = map.getModel().get(comp);
            // Components with no MapObject in the map's model are renamed directly; the others go
            // through setUniqueName.
            if(object == null) {
                comp.setName(name);
            } else {
                map.setUniqueName(comp, name);
            }
        }
        return name;
    }

    protected void determineOffset (JTree tree, Object value,
        boolean isSelected, boolean expanded, boolean leaf, int row) {

        super.determineOffset (tree, value, isSelected, expanded, leaf, row);

        // Moves the editing field one pixel left of the default offset.
        offset--;

        if (renderer instanceof LxComponentTreeCellRenderer) {
            editingIcon = ((LxComponentTreeCellRenderer)renderer).
                getIcon (((AxxTree)tree).getEditingNode(), expanded);
        }
    }

    /**
     * Returning false for every point means a click never starts editing at once.
     */
    public boolean canEditImmediately (int x, int y, boolean isSelected) {

        return false;
    }
}
