/*
 * Button model that toggles a component's visibility on each action. It reports selected as that
 * visibility and enabled as the component's enabled state.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultButtonModel;

public class VisibilityButtonModel extends DefaultButtonModel implements ActionListener
{
  Component comp;

  public VisibilityButtonModel(Component c)
  {
    comp = c;
    addActionListener(this);
    setEnabled(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    comp.setVisible(!comp.isVisible());
    // Notifies listeners after each toggle because the selected state is read from the component,
    // not from a stored flag.
    fireStateChanged();
  }

  public boolean isSelected()
  {
    return comp.isVisible();
  }

  public boolean isEnabled()
  {
    if (comp != null)
    {
      return comp.isEnabled();
    }
    return false;
  }
}
