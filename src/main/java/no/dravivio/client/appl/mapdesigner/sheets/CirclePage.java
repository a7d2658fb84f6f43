/*
 * Property page that edits the angles and closure of a circle-like shape as a full circle, a pie
 * or an arc. updateGUI reads the element's start angle and extent into two sliders that run from 0
 * to 360, and picks the radio button from the extent and the chord flag. apply writes the same
 * three values back, chosen by which button is selected. Each slider mirrors its value into a
 * label beside it, and enableGUI greys the slider rows whenever Circle is chosen, because apply
 * then sets only the extent. All controls report edits through the page's modification listeners.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxAbstractCircle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.PropertyPage;

public class CirclePage extends PropertyPage
{
  private JPanel		typeGroup = new JPanel(new FlowLayout());
  private JRadioButton		circle = new JRadioButton("Circle");
  private JRadioButton		pie = new JRadioButton("Pie");
  private JRadioButton		arc = new JRadioButton("Arc");
  private JLabel startValue = new JLabel();
  /**
   * The placeholder text only sizes this label; the constructor gives both value labels that
   * width, so the layout keeps its spacing as the numbers change.
   */
  private JLabel ampValue = new JLabel("XXXX");
  private JSlider start = new JSlider(0, 360);
  private JSlider amp = new JSlider(0, 360);
  private ButtonGroup btnGroup = new ButtonGroup();

  JLabel startLabel = new JLabel("Starting point");
  JLabel ampLabel = new JLabel("Amplitude");
  
  private ActionListener typeListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      enableGUI();
    }
  };

  public CirclePage()
  {
    // Taken while ampValue still shows its placeholder, before any slider has set a number.
    Dimension size = ampValue.getPreferredSize();
    Insets insets = new Insets(0, 0, 0, 0);
    ampValue.setPreferredSize(size);
    startValue.setPreferredSize(size);
    setLayout(new GridBagLayout());
    
    circle.setSelected(true);
    circle.setOpaque(false);
    pie.setOpaque(false);
    arc.setOpaque(false);
    circle.setMargin(insets);
    pie.setMargin(insets);
    arc.setMargin(insets);
    typeGroup.setBorder(new TitledBorder("Type"));
    typeGroup.setOpaque(false);
    startValue.setHorizontalAlignment(startValue.RIGHT);
    startValue.setHorizontalTextPosition(startValue.LEADING);
    ampValue.setHorizontalAlignment(ampValue.RIGHT);
    start.setOpaque(false);
    amp.setOpaque(false);
    add(typeGroup,
	new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			       GridBagConstraints.CENTER,
			       GridBagConstraints.HORIZONTAL,
			       new Insets(0, 0, 0, 0),
			       0, 0));
    typeGroup.add(circle);
    typeGroup.add(pie);
    typeGroup.add(arc);
    // The ButtonGroup keeps exactly one of the three type buttons selected; the order added here
    // has no effect on layout, which follows typeGroup.
    btnGroup.add(circle);
    btnGroup.add(arc);
    btnGroup.add(pie);
    
    add(startLabel,
	new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			       GridBagConstraints.EAST,
			       GridBagConstraints.NONE,
			       new Insets(5, 8, 0, 5), 0, 0));

    add(ampLabel,
	new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			       GridBagConstraints.EAST,
			       GridBagConstraints.NONE,
			       new Insets(0, 8, 5, 5), 0, 0));
    add(start,
	new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
			       GridBagConstraints.CENTER,
			       GridBagConstraints.HORIZONTAL,
			       new Insets(5, 0, 0, 0), 0, 0));
    add(startValue,
	new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			       GridBagConstraints.EAST,
			       GridBagConstraints.NONE,
			       new Insets(5, 0, 0, 8), 0, 0));
    add(ampValue,
	new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
			       GridBagConstraints.EAST,
			       GridBagConstraints.NONE,
			       new Insets(5, 0, 5, 8), 0, 0));
    add(amp,
	new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
			       GridBagConstraints.CENTER,
			       GridBagConstraints.HORIZONTAL,
			       new Insets(5, 0, 5, 0), 0, 0));
    // Filler in the last row takes all spare height, holding the controls at the top of the page.
    add(new AxxSpace(), new GridBagConstraints(1, 3, 3, 1, 1.0, 1.0,
    GridBagConstraints.CENTER,
					       GridBagConstraints.BOTH,
					       new Insets(0, 0, 0, 0), 0, 0));
    start.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        startValue.setText("" + start.getValue());
      }
    });
    amp.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        ampValue.setText("" + amp.getValue());
      }
    });

    addModificationListener(amp);
    addModificationListener(start);
    addModificationListener(circle);
    addModificationListener(pie);
    addModificationListener(arc);

    circle.addActionListener(typeListener);
    pie.addActionListener(typeListener);
    arc.addActionListener(typeListener);

    // Run once so the slider rows start disabled, matching Circle, which is selected above.
    enableGUI();
  }

  public void updateGUI(Object value)
  {
    if(value instanceof LxAbstractCircle)
    {
      LxAbstractCircle element = (LxAbstractCircle) value;
      // The extent is truncated to whole degrees: 359.6 becomes 359, so the page then shows Pie or
      // Arc rather than Circle.
      int extent = (int) element.getAngleExtent();
      start.setValue((int) element.getAngleStart());
      amp.setValue(extent);
      if(extent == 360)
	circle.setSelected(true);
      else
	{
	  // An open chord maps to Pie and a closed chord to Arc; apply reverses this by passing
	  // arc.isSelected() as the closed flag.
	  if(!element.isChordClosed())
	    pie.setSelected(true);
	  else
	    arc.setSelected(true);
	}
    }
  }

  public boolean apply(Object value)
  {
    if(value instanceof LxAbstractCircle)
    {
      LxAbstractCircle element = (LxAbstractCircle) value;
      if(circle.isSelected())
      	{
      	  // For Circle only the extent changes; the element keeps its start angle and chord flag.
      	  element.setAngleExtent(360);
      	}
      else
	{
	  // Example: Arc with extent 90 and start 45 gives setAngleExtent(90), setAngleStart(45) and
	  // setChordClosed(true); Pie gives the same angles with false.
	  element.setAngleExtent(amp.getValue());
	  element.setAngleStart(start.getValue());
	  element.setChordClosed(arc.isSelected());
	}
    }
    return true;
  }

  private void enableGUI()
  {
    boolean enable = !circle.isSelected();
    startLabel.setEnabled(enable);
    ampLabel.setEnabled(enable);
    start.setEnabled(enable);
    amp.setEnabled(enable);
    startValue.setEnabled(enable);
    ampValue.setEnabled(enable);
  }
}
