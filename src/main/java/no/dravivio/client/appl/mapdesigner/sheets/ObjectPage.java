package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxComponent;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapObject;

/**
 * The general property page of a map element: its name, which must be unique in the map, and,
 * for a map object, its tooltip, its hyperlink, the feature it needs to be shown, and for a
 * group whether its members link to the group's object.
 */
public class ObjectPage extends LabeledRowsPage
{
  private ApplicationContext appContext;
  private JTextField name = new JTextField();
  private TooltipEditor tooltip = new TooltipEditor();
  private JTextField hyperlink = new JTextField();
  private JTextField feature = new JTextField();
  private JCheckBox dynamicLinks = new JCheckBox("Members link to the group");

  public ObjectPage(ApplicationContext appContext)
  {
    this.appContext = appContext;
    addRow(0, "Name", name);
    addRow(1, "Tooltip", tooltip);
    addRow(2, "Hyperlink", hyperlink);
    addRow(3, "Feature", feature);
    dynamicLinks.setOpaque(false);
    // The check box sits in the field column below the labeled rows, with no label of its own.
    add(dynamicLinks, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    addSpace(5);
    JComponent[] comps = new JComponent[] { name, tooltip, hyperlink, feature, dynamicLinks };
    addModificationListener(comps);
    // The tooltip editor takes part in the tab order through its text field.
    setTabOrder(new JComponent[] { name, tooltip.getTextField(), hyperlink, feature, dynamicLinks });
  }

  private static AxxMap getMap(LxComponent comp)
  {
    return comp.getGraph() instanceof AxxMap ? (AxxMap) comp.getGraph() : null;
  }

  private static MapObject getObject(LxComponent comp)
  {
    AxxMap map = getMap(comp);
    return map != null ? map.getModel().get(comp) : null;
  }

  private static String text(String value)
  {
    return value != null ? value : "";
  }

  /**
   * Blank or whitespace-only text counts as no value and gives null. Any other text is trimmed.
   */
  private static String value(JTextField field)
  {
    String text = field.getText().trim();
    return text.length() > 0 ? text : null;
  }

  public void updateGUI(Object value)
  {
    if (!(value instanceof LxComponent))
      return;
    LxComponent comp = (LxComponent) value;
    MapObject object = getObject(comp);
    name.setText(text(comp.getName()));
    // An element that is not a map object shows empty fields and an unchecked box.
    tooltip.setText(object != null ? text(object.getTooltip()) : "");
    hyperlink.setText(object != null ? text(object.getHyperlink()) : "");
    feature.setText(object != null ? text(object.getFeature()) : "");
    dynamicLinks.setSelected(object != null && object.isDynamicLinksEnabled());
    // Only a group can link its members. For any other element the box is disabled, and apply
    // leaves that setting unchanged.
    dynamicLinks.setEnabled(comp instanceof MapGroup);
  }

  /**
   * A tooltip, hyperlink, feature or group link needs a map object.
   */
  public boolean isCustomEdited(Object value)
  {
    // Only an enabled box counts, because for a non-group element the box can still show checked.
    return value(tooltip.getTextField()) != null || value(hyperlink) != null || value(feature) != null
        || (dynamicLinks.isEnabled() && dynamicLinks.isSelected());
  }

  /**
   * Makes the element a map object, if it is not one already.
   */
  public void createMapObject(Object value)
  {
    if (value instanceof LxComponent)
    {
      LxComponent comp = (LxComponent) value;
      AxxMap map = getMap(comp);
      // An element that already has a map object keeps it. A new one starts with the element's
      // name.
      if (map != null && map.getModel().get(comp) == null)
      {
        MapObject object = map.getModel().createObject(comp);
        object.setName(comp.getName());
      }
    }
  }

  /**
   * Gives the element the values of the page.
   *
   * @return false if the name is used by another element; the name is then left as it was
   */
  public boolean apply(Object value)
  {
    if (!(value instanceof LxComponent))
      return true;
    LxComponent comp = (LxComponent) value;
    AxxMap map = getMap(comp);
    String newName = value(name);
    boolean unique = true;
    // The name is checked only when it changed. An empty field, or an element outside a map, keeps
    // the current name.
    if (map != null && newName != null && !newName.equals(comp.getName()))
    {
      unique = map.isUniqueName(comp, newName);
      if (unique)
      {
        MapObject object = map.getModel().get(comp);
        // A map object takes the new name. Without one, the element itself does.
        if (object != null)
          object.setName(newName);
        else
          comp.setName(newName);
      }
      else
      {
        // On a clash only the name is left as it was, and the fields below are still applied.
        appContext.showErrorDialog("The name " + newName + " is already used in the map.");
      }
    }
    MapObject object = getObject(comp);
    if (object != null)
    {
      object.setTooltip(value(tooltip.getTextField()));
      object.setHyperlink(value(hyperlink));
      object.setFeature(value(feature));
      if (comp instanceof MapGroup)
        object.setDynamicLinksEnabled(dynamicLinks.isSelected());
    }
    return unique;
  }
}
