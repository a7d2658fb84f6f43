/*
 * Base panel for a tabbed property page that tracks whether the user has edited it.
 * addModificationListener attaches shared listeners to components, recursing into nested panels,
 * and each key, action, slider or text edit event calls setModified with its source. The page
 * counts as modified when the flag is set or any component has been recorded, and each call to
 * setModified fires a PropertyPageModified change that PropertySheet listens for.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;

public abstract class PropertyPage extends JPanel implements IPropertyPage
{
  public static final int MARGIN = 5;
  private static final EmptyBorder BORDER = new EmptyBorder(7, 7, 7, 7);
  private boolean modified = false;
  /**
   * Used as a set of edited components: keys matter, values are always null; created on the first
   * edit.
   */
  private HashMap changes;
  
  private UndoableEditListener undoableListener = new UndoableEditListener()
  {
    public void undoableEditHappened(UndoableEditEvent e)
    {
      setModified(e.getSource());
    }
  };
  
  private KeyListener keyListener = new KeyAdapter()
  {
    public void keyTyped(KeyEvent e)
    {
      setModified(e.getSource());
    }
  };
  
  private ActionListener actionListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      setModified(e.getSource());
    }
  };
  
  private ChangeListener changeListener = new ChangeListener()
  {
    public void stateChanged(ChangeEvent e)
    {
      setModified(e.getSource());
    }
  };
  
  public PropertyPage()
  {
    setBorder(BORDER);
    setOpaque(false);
  }
  
  public boolean isModified()
  {
    return (changes != null && changes.size() > 0) || modified;
  }
  
  public boolean isModified(Object item)
  {
    return changes != null && changes.containsKey(item);
  }
  
  public void setModified(boolean modified)
  {
    if (!modified && changes != null) {
      changes.clear();
    }
    // Old and new values always differ, so the event fires on every call, including repeated true;
    // it fires before the flag is stored.
    firePropertyChange("PropertyPageModified", !modified, modified);
    this.modified = modified;
  }
  
  public void setModified(Object item)
  {
    if (changes == null) {
      changes = new HashMap();
    }
    // Recording the item first means isModified(item) is already true when the event goes out.
    changes.put(item, null);
    setModified(true);
  }
  
  public void addModificationListener(JComponent[] comps)
  {
    for (int i = 0; i < comps.length; i++) {
      addModificationListener(comps[i]);
    }
  }
  
  public void addModificationListener(Component comp)
  {
    // Every component gets the key listener; the type checks below add at most one more source.
    comp.addKeyListener(keyListener);
    if (comp instanceof AbstractButton) {
      ((AbstractButton)comp).addActionListener(actionListener);
    }
    else if (comp instanceof JComboBox) {
      ((JComboBox)comp).addActionListener(actionListener);
      // The combo's editor component is cast to a text component, which the default editor
      // supplies; keys typed there count as edits.
      JTextComponent ed = (JTextComponent)((JComboBox)comp).getEditor().getEditorComponent();
      ed.addKeyListener(keyListener);
    }
    else if (comp instanceof JSlider) {
      ((JSlider)comp).addChangeListener(changeListener);
    }
    else if (comp instanceof JPanel) {
      Component[] c = ((JPanel)comp).getComponents();
      if (c != null) {
        for (int i = 0; i < c.length; i++) {
          addModificationListener(c[i]);
        }
      }
    }
    else if (comp instanceof JTextComponent) {
      ((JTextComponent)comp).getDocument().addUndoableEditListener(undoableListener);
    }
  }
  
  public void removeModificationListener(Component comp)
  {
    // Detaches the same listener instances the add path attached.
    comp.removeKeyListener(keyListener);
    if (comp instanceof AbstractButton) {
      ((AbstractButton)comp).removeActionListener(actionListener);
    }
    else if (comp instanceof JSlider) {
      ((JSlider)comp).removeChangeListener(changeListener);
    }
    else if (comp instanceof JPanel) {
      Component[] c = ((JPanel)comp).getComponents();
      if (c != null) {
        for (int i = 0; i < c.length; i++) {
          removeModificationListener(c[i]);
        }
      }
    }
    else if (comp instanceof JTextComponent) {
      ((JTextComponent)comp).getDocument().removeUndoableEditListener(undoableListener);
    }
  }
  
  public void setTabOrder(JComponent[] comps)
  {
    // comps must hold at least one component; for three the chain is 0 to 1, 1 to 2 and 2 back to
    // 0, and a single one points to itself.
    for (int i = 0; i < comps.length - 1; i++) {
      comps[i].setNextFocusableComponent(comps[i + 1]);
    }
    comps[comps.length - 1].setNextFocusableComponent(comps[0]);
  }
}
