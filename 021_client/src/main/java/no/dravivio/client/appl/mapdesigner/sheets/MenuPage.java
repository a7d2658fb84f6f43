package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapObject;

/**
 * Property page for the popup menu of a map object: none, the menu of the class of its managed
 * object ("%DEFAULT_MENU%"), or a menu named in the resources.
 */
public class MenuPage extends PropertyPage
{
  private static final String NONE = "None";
  private static final String DEFAULT = "Default menu of the object";
  private static final String NAMED = "Named menu";
  private static final String DEFAULT_MENU = "%DEFAULT_MENU%";

  private JComboBox type = new JComboBox(new Object[] { NONE, DEFAULT, NAMED });
  private JTextField name = new JTextField();
  private JLabel nameLabel = new JLabel("Menu");

  public MenuPage()
  {
    setLayout(new GridBagLayout());
    add(new JLabel("Type"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(type, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(name, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    add(new AxxSpace(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    type.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableGUI();
      }
    });
    addModificationListener(type);
    addModificationListener(name);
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
      object.setMenu(getMenu());
    }
    return true;
  }
}
