/*
 * Toolbar that wraps another zoomable target. Each of its zoom methods passes the call to that
 * target, and most then show the target's zoom label in an editable combo box. Zoom in, zoom out
 * and 100% buttons are added only for actions the application context provides. Picking a list
 * entry zooms to that level index, while typing a percentage into the editor zooms by that factor.
 */
package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.template.cmd.Zoom100Action;
import no.dravivio.client.gui.template.cmd.ZoomInAction;
import no.dravivio.client.gui.template.cmd.ZoomOutAction;
import no.dravivio.client.gui.toolbar.ToolbarButton;

public class ZoomToolbar extends Toolbar implements IZoomable
{
  private IZoomable zoomable;
  private JComboBox combo = new JComboBox(ZOOM_LABELS);



  public ZoomToolbar(ApplicationContext appContext, IZoomable zoomable)
  {
    super("Zoom", "$ZOOM", false);
    combo.setMaximumRowCount(ZOOM_LEVELS.length);
    this.zoomable = zoomable;
    combo.setEditable(true);
    ((JTextComponent)combo.getEditor().getEditorComponent()).setText(zoomable.getZoomLabel());

    AxxAction action;
    if ((action = appContext.getAction(ZoomInAction.class)) != null)
      add(new ToolbarButton(action), BorderLayout.WEST);
    if ((action = appContext.getAction(ZoomOutAction.class)) != null)
      add(new ToolbarButton(action), BorderLayout.CENTER);

    add(combo);

    if ((action = appContext.getAction(Zoom100Action.class)) != null)
      add(new ToolbarButton(action), BorderLayout.CENTER);


    combo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The selected list index is passed straight on as the zoom level.
        ZoomToolbar.this.zoomable.zoom(combo.getSelectedIndex());
      }
    });

    combo.getEditor().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Text that does not parse as a number is ignored and stays in the field.
        try
        {
          JTextField field = (JTextField)e.getSource();
          String text = field.getText().replace('%', ' ');
          double value = Double.parseDouble(text.trim());
          // Typing "150 %" gives 150, so zoom(1.5) is applied and the field reads "150 %". "900"
          // is capped to 7.5 and shown as "750 %"; the int cast truncates any fraction.
          double zoom = zoom(value / 100);
          text = ((int)(zoom * 100)) + " %";
          field.setText(text);
          combo.setSelectedItem(text);
        }
        catch (NumberFormatException ex)
        {
        }
      }
    });

    this.setShowLabels(false);
  }

  @Override
  public double zoomIn()
  {
    return updateCombo(zoomable.zoomIn());
  }

  @Override
  public double zoomOut()
  {
    return updateCombo(zoomable.zoomOut());
  }

  @Override
  public double zoom(double factor)
  {
    // Factors above 7.5 are capped before reaching the wrapped target.
    factor = Math.min(factor, 7.5);
    zoomable.zoom(factor);
    updateCombo(factor);
    return factor;
  }

  @Override
  public double zoom(int level)
  {
    return updateCombo(zoomable.zoom(level));
  }

  /**
   * Returns 0 when no label in ZOOM_LABELS equals levelName; a null levelName throws
   * NullPointerException.
   */
  public double zoom(String levelName)
  {
    for (int i = 0; i < ZOOM_LABELS.length; i++)
    {
      if (levelName.equals(ZOOM_LABELS[i]))
        return zoom(i);
    }
    return 0;
  }

  @Override
  public String getZoomLabel()
  {
    return zoomable.getZoomLabel();
  }

  /**
   * Shows the wrapped target's label rather than the factor itself, and returns the factor
   * unchanged so the callers can pass it through.
   */
  private double updateCombo(double factor)
  {
    String level = zoomable.getZoomLabel();
    combo.setSelectedItem(level);
    ((JTextComponent)combo.getEditor().getEditorComponent()).setText(level);
    return factor;
  }

}
