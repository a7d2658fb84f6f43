/*
 * Maps each tree node's class to its own cell editor and routes all editing calls to the editor
 * for the node being edited. isCellEditable finds the target node, records it on the tree and
 * picks the editor; the field holding that choice is then read by getTreeCellEditorComponent and
 * getCellEditorValue. Lookups match the node's exact runtime class, so a subclass gets no editor
 * unless it is registered itself. An optional 400 ms one-shot timer can start editing at the
 * current selection.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import no.dravivio.client.gui.AxxTree;

public class EditorHandler extends DefaultTreeCellEditor {
   private AxxTree tree;
   /**
    * Keyed by Class; a second addEditor call for the same class replaces the earlier editor.
    */
   private HashMap editors = new HashMap();
   /**
    * Last editor picked by a lookup, shared by the editing methods; null means the current node
    * has no editor.
    */
   private TreeCellEditor editor;
   
   public EditorHandler(AxxTree tree) {
      super(tree, null);
      this.tree = tree;
   }

   public void addEditor(Class cls, TreeCellEditor editor) {
      editors.put(cls, editor);
   }

   public Component getTreeCellEditorComponent(JTree tree, Object value,
         boolean isSelected, boolean expanded, boolean leaf, int row) {
      // Repeats the lookup because Swing may ask for the component without calling isCellEditable
      // first; an unregistered class yields a null component.
      editor = (TreeCellEditor)editors.get(value.getClass());
      if (editor != null)
         return editor.getTreeCellEditorComponent(
            tree, value, isSelected, expanded, leaf, row);
      else
         return null;
   }

   public Object getCellEditorValue() {
      if (editor != null)
         return editor.getCellEditorValue();
      else
         return null;
   }

   public boolean isCellEditable(EventObject event) {
      // x and y stay 0 for events that are not mouse clicks on a JTree, so canEditImmediately then
      // sees the origin.
      int x = 0;
      int y = 0;
      if (event instanceof MouseEvent && event.getSource() instanceof JTree) {
         // The click point is converted to coordinates inside the row; for a click at (120, 45) on
         // a row whose bounds start at (20, 40), the editor gets (100, 5).
         lastPath = tree.getPathForLocation(x = ((MouseEvent)event).getX(), y = ((MouseEvent)event).getY());
         int row = tree.getRowForPath(lastPath);
         Rectangle rect = tree.getRowBounds(row);
         // Guards the case where the click hit no row and no bounds are found; the raw coordinates
         // are kept.
         if (rect != null) {
            x -= rect.x;
            y -= rect.y;
         }
      } else {
         lastPath = tree.getSelectionPath();
      }
      if (lastPath != null) {
         TreeNode currentNode = (TreeNode)lastPath.getLastPathComponent();
         tree.setEditingNode(currentNode);
         boolean isSelected = currentNode.equals(tree.getSelectedNode());
         editor = (TreeCellEditor)editors.get(currentNode.getClass());	
         // Nodes whose class has no registered editor are never editable, whatever the base class
         // would decide.
         if (editor == null)
            return false;
         if (editor instanceof IAxxTreeCellEditor && ((IAxxTreeCellEditor)editor).canEditImmediately(x, y, isSelected))
            return true; 
      }
      // Editors that do not accept an immediate edit fall back to DefaultTreeCellEditor's own
      // click and timer rules.
      return super.isCellEditable(event);
   }

   protected void startTimer() {
      // The timer is created once and reused; setRepeats(false) makes each start() fire a single
      // edit 400 ms later.
      if (timer == null) {
         timer = new Timer(400, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               TreePath path = tree.getSelectionPath();
               if (path != null) tree.startEditingAtPath(path);
            }
         });
         timer.setRepeats(false);
      }
      timer.start();
   }
	
   public void stopTimer() {
      if (timer != null) {
         timer.stop();
      }
   }

   public void addCellEditorListener(CellEditorListener l) {
      // Only editors registered before this call get the listener; editors added later do not.
      Iterator iter = editors.values().iterator();
      while (iter.hasNext())
         ((TreeCellEditor)iter.next()).addCellEditorListener(l);
   }
   
   public void removeCellEditorListener(CellEditorListener l) {
      Iterator iter = editors.values().iterator();
      while (iter.hasNext())
         ((TreeCellEditor)iter.next()).removeCellEditorListener(l);         
   }
}
