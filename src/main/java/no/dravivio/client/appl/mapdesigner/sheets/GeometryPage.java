package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;


import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;


/**
 * Property page for the position and size of a map element, in page coordinates. A link takes
 * its place from the objects it ties, so its geometry is shown but cannot be changed.
 */
public class GeometryPage extends LabeledRowsPage
{
  private JSpinner x = spinner();
  private JSpinner y = spinner();
  private JSpinner width = spinner();
  private JSpinner height = spinner();

  /**
   * Each field starts at 0 and steps by 1, within -100000 to 100000 page units.
   */
  private static JSpinner spinner()
  {
    return new JSpinner(new SpinnerNumberModel(0.0, -100000.0, 100000.0, 1.0));
  }

  public GeometryPage()
  {
    addRow(0, "X", x);
    addRow(1, "Y", y);
    addRow(2, "Width", width);
    addRow(3, "Height", height);
    addSpace(4);
    JComponent[] comps = new JComponent[] { x, y, width, height };
    addModificationListener(comps);
    setTabOrder(comps);
  }

  public void updateGUI(Object value)
  {
    if (value instanceof LxComponent)
    {
      LxComponent comp = (LxComponent) value;
      x.setValue(new Double(comp.getX()));
      y.setValue(new Double(comp.getY()));
      width.setValue(new Double(comp.getWidth()));
      height.setValue(new Double(comp.getHeight()));
      // Links are shown read-only. apply also skips links, so the two checks must agree.
      boolean editable = !(comp instanceof LxAbstractLink);
      x.setEnabled(editable);
      y.setEnabled(editable);
      width.setEnabled(editable);
      height.setEnabled(editable);
    }
  }

  /**
   * Moves and sizes the element when the values were changed.
   */
  public boolean apply(Object value)
  {
    // Nothing is written unless the page is marked modified, and never for a link.
    if (value instanceof LxComponent && !(value instanceof LxAbstractLink) && isModified())
    {
      LxComponent comp = (LxComponent) value;
      // Width and height are kept at 1 or more, so a typed 0 or -5 gives a 1-unit side. x and y
      // are taken as they are.
      double w = Math.max(1.0, ((Double) width.getValue()).doubleValue());
      double h = Math.max(1.0, ((Double) height.getValue()).doubleValue());
      comp.setBounds(((Double) x.getValue()).doubleValue(), ((Double) y.getValue()).doubleValue(), w, h);
    }
    return true;
  }
}
