/*
 * Edits how a link between two map objects is drawn, using a pair of radio buttons. updateGUI
 * selects a button from the link's int type, and apply writes the selection back as 0 or 1. Values
 * that are not links are ignored by both methods.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxAbstractLink;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.PropertyPage;

/**
 * Property page for a link between two objects: drawn as a straight line, or as a horizontal and
 * a vertical stroke.
 */
public class LinkPage extends PropertyPage
{
  private JRadioButton straight = new JRadioButton("Straight");
  private JRadioButton orthogonal = new JRadioButton("Horizontal and vertical");

  public LinkPage()
  {
    setLayout(new GridBagLayout());
    JPanel typeGroup = new JPanel(new FlowLayout(FlowLayout.LEFT));
    typeGroup.setBorder(new TitledBorder("Type"));
    typeGroup.setOpaque(false);
    straight.setOpaque(false);
    orthogonal.setOpaque(false);
    typeGroup.add(straight);
    typeGroup.add(orthogonal);
    // The ButtonGroup keeps only one of the two buttons selected. Straight is preselected, so the
    // page has a choice before updateGUI runs.
    ButtonGroup group = new ButtonGroup();
    group.add(straight);
    group.add(orthogonal);
    straight.setSelected(true);
    add(typeGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(new AxxSpace(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Each button has its own listener, so changing the choice marks the page modified.
    addModificationListener(straight);
    addModificationListener(orthogonal);
  }

  public void updateGUI(Object value)
  {
    if (value instanceof LxAbstractLink)
    {
      // Type 1 shows as horizontal and vertical; any other type, 0 included, shows as straight.
      if (((LxAbstractLink) value).getType() == 1)
        orthogonal.setSelected(true);
      else
        straight.setSelected(true);
    }
  }

  /**
   * Anything that is not a link is left unchanged, yet true is still returned.
   */
  public boolean apply(Object value)
  {
    // Writes 1 when orthogonal is selected and 0 otherwise, so a link whose type was 2 becomes 0
    // when applied.
    if (value instanceof LxAbstractLink)
    {
      ((LxAbstractLink) value).setType(orthogonal.isSelected() ? 1 : 0);
    }
    return true;
  }
}
