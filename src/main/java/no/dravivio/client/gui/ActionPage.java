/*
 * Property page for editing an AxxAction's icon file, name and description, with a preview label
 * and a command field backed by ActionFieldDocument. updateGUI copies the action's
 * "SmallIconFile", "Name" and "LongDescription" values into the fields. apply writes them back and
 * loads the icon image. Enter in the name or description field closes the dialog through
 * ActionDialog.ok, but only when the name is not empty.
 */
package no.dravivio.client.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceService;

class ActionPage extends PropertyPage {
  /**
   * The browse field starts from the folder named by the "resources.icons" entry in Env.
   */
  private AxxBrowseTextfield icon = new AxxBrowseTextfield(Env.getInstance().getString("resources.icons"));
  private JTextField name = new JTextField();
  private JTextField description = new JTextField();
  private AxxScrollPane scrollPane = new AxxScrollPane();
  private JList list = new JList();
  private ActionDialog dialog;
  private JTextField action = new JTextField();
  AxxScalableIconLabel label = new AxxScalableIconLabel("Icon");

  private ActionListener actionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      String value = name.getText();
      // An empty name keeps the dialog open, so an action is not accepted without one.
      if (value != null && !value.equals("")) {
        dialog.ok();
      }
    }
  };

  public ActionPage(ActionDialog dialog) {
    this.dialog = dialog;

    setLayout(new GridBagLayout());

    name.setColumns(30);
    action.setDocument(new ActionFieldDocument(action));

    // Labels sit in column 0 and fields in column 1; the icon field spans two columns and takes
    // the spare width along with the description.
    add(label, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d
      ,GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(6, 6, 0, 0), 0, 0));
    add(icon, new GridBagConstraints(1, 0, 2, 1, 1.0d, 0.0d
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 4, 0, 6), 0, 0));

    add(new JLabel("Name"), new GridBagConstraints(0, 1, 1, 1, 0, 0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 6, 0, 0), 0, 0));

    add(name,               new GridBagConstraints(1, 1, 1, 1, 0, 0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 6), 0, 0));

    add(new JLabel("Action"), new GridBagConstraints(0, 2, 1, 1, 0, 0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 6, 0, 0), 0, 0));
    add(action,               new GridBagConstraints(1, 2, 1, 1, 0, 0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 6), 0, 0));

    add(new JLabel("Description"),  new GridBagConstraints(0, 3, 1, 1, 0, 0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
    add(description,                new GridBagConstraints(1, 3, 1, 1, 1.0d, 0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 6, 6), 0, 0));

    action.setEditable(true);

    // Each action event on the icon field reloads the preview from the typed path.
    icon.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        label.setIcon(icon.getText());
      }
    });

    name.addActionListener(actionListener);
    description.addActionListener(actionListener);
  }

  public void updateGUI(Object param) {
    AxxAction action = (AxxAction)param;
    // The action's values under these keys must be Strings, or the casts throw ClassCastException.
    String iconFile = (String)action.getValue("SmallIconFile");
    icon.setText(iconFile);
    label.setIcon(iconFile);
    name.setText((String)action.getValue("Name"));
    description.setText((String)action.getValue("LongDescription"));
  }

  public boolean apply(Object param) {
    AxxAction action = (AxxAction)param;
    String iconFile = icon.getText();
    action.putValue("SmallIconFile", iconFile);
    // An empty path clears "SmallIconFile" but leaves any earlier "SmallIcon" image in place.
    if (!iconFile.equals(""))
      action.putValue("SmallIcon", ResourceService.getInstance().getImage(iconFile));
    action.putValue("Name", name.getText());
    action.putValue("LongDescription", description.getText());
    // Always returns true; no field is checked here.
    return true;
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    // Focus moves to the name field on every call, hiding included.
    name.requestFocus();
  }
}
