package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapObject;

/**
 * Property page for the popup menu of a map object: none, the menu of the class of its managed
 * object ("%DEFAULT_MENU%"), or a menu named in the resources.
 */
public class MenuPage extends LabeledRowsPage
{
  private static final String NONE = "None";
  private static final String DEFAULT = "Default menu of the object";
  private static final String NAMED = "Named menu";
  /**
   * This text is stored as the object's menu to mean the default menu. Any other non-empty text is
   * taken as a menu name.
   */
  private static final String DEFAULT_MENU = "%DEFAULT_MENU%";

  private JComboBox type = new JComboBox(new Object[] { NONE, DEFAULT, NAMED });
  private JTextField name = new JTextField();
  private JLabel nameLabel = new JLabel("Menu");

  public MenuPage()
  {
    addRow(0, "Type", type);
    addRow(1, nameLabel, name);
    addSpace(2);
    type.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableGUI();
      }
    });
    addModificationListener(type);
    addModificationListener(name);
    // None is the first item and so starts selected, which means the name field starts disabled.
    enableGUI();
  }

  private void enableGUI()
  {
    boolean named = NAMED.equals(type.getSelectedItem());
    name.setEnabled(named);
    nameLabel.setEnabled(named);
  }

  private static MapObject getObject(Object value)
  {
    // Only elements of an AxxMap can have a map object. Anything else gives null.
    if (value instanceof LxComponent && ((LxComponent) value).getGraph() instanceof AxxMap)
    {
      LxComponent comp = (LxComponent) value;
      return ((AxxMap) comp.getGraph()).getModel().get(comp);
    }
    return null;
  }

  public void updateGUI(Object value)
  {
    MapObject object = getObject(value);
    String menu = object != null ? object.getMenu() : null;
    // A null or empty menu, or an element without a map object, shows None.
    if (menu == null || menu.length() == 0)
    {
      type.setSelectedItem(NONE);
      name.setText("");
    }
    else if (menu.equals(DEFAULT_MENU))
    {
      type.setSelectedItem(DEFAULT);
      name.setText("");
    }
    else
    {
      type.setSelectedItem(NAMED);
      name.setText(menu);
    }
    enableGUI();
  }

  /**
   * @return the menu the page sets, or null for none
   */
  private String getMenu()
  {
    Object item = type.getSelectedItem();
    if (DEFAULT.equals(item))
      return DEFAULT_MENU;
    // A named menu with a blank name counts as none. Otherwise the name is stored trimmed.
    if (NAMED.equals(item) && name.getText().trim().length() > 0)
      return name.getText().trim();
    return null;
  }

  /**
   * A menu makes the element a map object.
   */
  public boolean isCustomEdited(LxComponent comp)
  {
    return getMenu() != null;
  }

  /**
   * Elements without a map object are left unchanged, yet true is still returned.
   */
  public boolean apply(Object value)
  {
    MapObject object = getObject(value);
    if (object != null)
    {
      // None, or a named menu with a blank name, stores null.
      object.setMenu(getMenu());
    }
    return true;
  }
}
