/*
 * Provides a form element that shows X1 overview rows in a tree table inside a scroll pane. The
 * constructor builds the table over an empty model, hiding the root and showing handles, so the
 * side rows appear as top-level expandable entries. setModel later swaps in a populated model.
 * Forms place the panel with grid-bag constraints read from the form node.
 */
package com.ericsson.client.appl.e1overview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;

public class X1viewPanel extends JPanel implements IFormElement {
    private static final long serialVersionUID = 3129622230027171734L;
    X1TreeTable treeTable;
    JScrollPane panel;

    public X1viewPanel() {
        super(new java.awt.GridBagLayout());

        setOpaque(false);

        // UIManager defaults are global, so every tree created afterwards uses this one icon for
        // leaf, open and closed nodes; the image path is resolved against the working directory.
        Icon x1Icon = new ImageIcon("../res/images/icons/16x16/mltn_interface_e1.gif");
        UIManager.put("Tree.leafIcon", x1Icon);
        UIManager.put("Tree.openIcon", x1Icon);
        UIManager.put("Tree.closedIcon", x1Icon);

        treeTable = new X1TreeTable(new X1OverviewTableModel());
        treeTable.setBackground(javax.swing.UIManager.getColor("Table.background"));

        // Hiding the empty root while showing root handles lets the side A and B rows be expanded
        // directly.
        treeTable.getTree().setRootVisible(false);
        treeTable.getTree().setShowsRootHandles(true);
        treeTable.getTree().setExpandsSelectedPaths(true);

        panel = new JScrollPane(treeTable);
        panel.getViewport().setBackground(javax.swing.UIManager.getColor("Table.background"));
        panel.getViewport().setPreferredSize(new java.awt.Dimension(875, 120));

        // Weights of 1.0 with BOTH fill let the scroll pane take all extra space, with a wider
        // 25-pixel right inset.
        add(panel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 25), 0, 0));
    }

    /**
     * When the node gives no value, the defaults are weights 1.0 and 1.0, anchor WEST and fill
     * BOTH; insets come from the node with a null default.
     */
    public Object getConstraints(AxxFormNode node) {
        Rectangle r = FormUtil.getGrid(node);
        Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1.0, 1.0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
        int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
        return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets(node, null), 0, 0);
    }

    @Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        return this;
    }

    /**
     * Replaces the table's data without rebuilding the panel; the model's columns follow whatever
     * the static arrays last held.
     */
    public void setModel(X1OverviewTableModel x1OverviewTableModel) {
        treeTable.setDataModel(x1OverviewTableModel);
    }

    public X1TreeTable getX1TreeTable() {
        return treeTable;
    }

}
