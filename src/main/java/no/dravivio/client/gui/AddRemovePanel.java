/*
 * Builds a two-pane chooser with a "from" tree of candidates on the left, a "to" tree on the right
 * and Add and Remove buttons between them. Callers fill the left tree through addFromNode. The Add
 * button moves the selected node, along with its children, under the right tree's root. Each
 * tree's model is told of structure changes so the view redraws. Titles, their visibility and a
 * shared cell renderer can be set from outside.
 */
package no.dravivio.client.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class AddRemovePanel extends JPanel {
  JTree fromTree = new JTree();
  JTree toTree = new JTree();
  AxxScrollPane fromScroll = new AxxScrollPane(fromTree);
  AxxScrollPane toScroll = new AxxScrollPane(toTree);
  
  JButton addButton = new JButton("Add >>");
  JButton removeButton = new JButton("<< Remove");
  JLabel fromLabel = new JLabel("From:");
  JLabel toLabel = new JLabel("To:");
  
  /**
   * Hidden roots of the two trees: every visible node hangs below one of these, so changes to
   * their children must be reported to the matching model.
   */
  DefaultMutableTreeNode fromRoot = new DefaultMutableTreeNode("from");
  DefaultMutableTreeNode toRoot = new DefaultMutableTreeNode("to");
  DefaultTreeModel fromModel = new DefaultTreeModel(fromRoot);
  DefaultTreeModel toModel = new DefaultTreeModel(toRoot);
  
  
  public AddRemovePanel() {
    setLayout(new GridBagLayout());
    
    add(fromLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    add(toLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    
    // Both tree panes span rows 1 and 2 with horizontal weight 0.5, so they split extra width
    // evenly, while the button column has weight 0 and keeps its preferred width.
    add(fromScroll, new GridBagConstraints(0, 1, 1, 2, 0.5, 1, 
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    // Each button takes half the vertical weight and is anchored SOUTH or NORTH, so the pair meets
    // near the middle of the column.
    add(addButton, new GridBagConstraints(1, 1, 1, 1, 0, 0.5, 
        GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    add(removeButton, new GridBagConstraints(1, 2, 1, 1, 0, 0.5, 
          GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    add(toScroll, new GridBagConstraints(2, 1, 1, 2, 0.5, 1, 
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    
    fromTree.setModel(fromModel);
    toTree.setModel(toModel);
    fromTree.setRootVisible(false);
    toTree.setRootVisible(false);
    
    // Both buttons are given the larger preferred width and the Add button's height so they line
    // up; for example, widths 70 and 90 make both buttons 90 wide.
    int ah = (int) addButton.getPreferredSize().getHeight();
    int aw = (int) addButton.getPreferredSize().getWidth();
    int rw = (int) removeButton.getPreferredSize().getWidth();
    Dimension dim;
    if (aw > rw) dim = new Dimension(aw, ah);
    else dim = new Dimension(rw, ah);
    addButton.setPreferredSize(dim);
    addButton.setMinimumSize(dim);    
    removeButton.setPreferredSize(dim);
    removeButton.setMinimumSize(dim);
    

    //events
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addPressed();
      }
    });
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removePressed();
      }
    });
  }
  

  public void setTitles(String fromTitle, String toTitle) {
    fromLabel.setText(fromTitle);
    toLabel.setText(toTitle);
  }
  
  
  public void setShowTitles(boolean showTitles) {
    fromLabel.setVisible(showTitles);
    toLabel.setVisible(showTitles);
  }
  
  
  private void addPressed() {
    // With no selection nothing happens; otherwise the selected node is detached from its parent
    // and appended at the top level of the to tree.
    TreePath sel = fromTree.getSelectionPath();
    if (sel != null) {
      DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) sel.getLastPathComponent(); 
      TreePath parentPath = sel.getParentPath();
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
      parentNode.remove(selNode);
      toRoot.add(selNode);
    
      // Both models must be notified after the direct node edits, or the trees keep drawing their
      // old structure.
      fromModel.nodeStructureChanged(parentNode);
      toModel.nodeStructureChanged(toRoot);
    }
  }
  
  
  private void removePressed() {
  }
  
  
  /**
   * Adds a new branch (or leaf) in the from tree.
   */
  public void addFromNode(Object fromNode) {
    // Wraps the given object in a new node appended under the hidden root, then refreshes the from
    // tree.
    fromRoot.add(new DefaultMutableTreeNode(fromNode));
    fromModel.nodeStructureChanged(fromRoot);
  }
  
  
  public void addFromNode(Object parentNode, Object fromNode) {
    
  }
  
  
  public void setToNodes(ArrayList selection) {

  }
  
  
  public void resetSelection() {
    
  }
  
  
  public ArrayList getToSelection() {
    return null;
  }
  
  
  /**
   * The same renderer instance draws cells in both trees.
   */
  public void setRenderer(TreeCellRenderer renderer) {
    fromTree.setCellRenderer(renderer);
    toTree.setCellRenderer(renderer);
  }
}
