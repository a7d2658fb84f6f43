/*
 * Property page that picks which dynamic behavior a map element has and, for template-based kinds,
 * which template it uses. The type combo drives a card layout whose cards are keyed by the same
 * strings. Its listener also creates a fresh behavior of the matching class, or none for None.
 * updateGUI reads the element's current behavior back into the combo and the template panel. apply
 * copies the chosen template into the behavior the listener last created and stores it on the
 * element's MapObject.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxComponent;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.map.AttributeBehavior;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.ColorBehavior;
import no.dravivio.client.gui.map.IBehavior;
import no.dravivio.client.gui.map.ImageBehavior;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.map.SubMapBehavior;
import no.dravivio.client.gui.map.TransparencyBehavior;

public class DynamicBehaviorPage extends PropertyPage
{
  private static final String NONE = "None";
  private static final String COLORING = "Coloring";
  private static final String MAP = "Change Map";
  private static final String IMAGE = "Change Image";
  private static final String TRANSPARENCY = "Change Transparency";
  private static final String ATTRIBUTE = "Show Attribute Value";

  private CardLayout cardLayout = new CardLayout();
  private JPanel panel = new JPanel(cardLayout);
  /**
   * Item order matters: isCustomEdited treats index 0 as None.
   */
  private JComboBox type = new JComboBox(new Object[]
    {NONE, COLORING, IMAGE, MAP, TRANSPARENCY, ATTRIBUTE});
  /**
   * Card components by type string, so updateGUI and apply can find the panel shown for the
   * selected type.
   */
  private HashMap panels = new HashMap();
  private ColoringPanel coloringPanel = new ColoringPanel();
  private SubMapPanel mapPanel = new SubMapPanel();
  private ImageBehaviorPanel imagePanel = new ImageBehaviorPanel();
  private TransparencyPanel transPanel = new TransparencyPanel();
  private JLabel noPanel = new JLabel("This behavior has no configuration");
  private JLabel typeLabel;
  private IBehavior behavior;

  public DynamicBehaviorPage()
  {
    panel.setOpaque(false);
    noPanel.setHorizontalAlignment(noPanel.CENTER);

    JLabel label = new JLabel("No behavior defined for this object");
    label.setHorizontalAlignment(label.CENTER);
    addPanel(NONE, label);
    addPanel(COLORING, coloringPanel);
    addPanel(MAP, mapPanel);
    // Show Attribute Value has a plain label as its card, not a template panel, so apply gives its
    // behavior no template.
    addPanel(ATTRIBUTE, noPanel);
    addPanel(IMAGE, imagePanel);
    addPanel(TRANSPARENCY, transPanel);

    setLayout(new GridBagLayout());
    add(typeLabel = new JLabel("Template"),
	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			       GridBagConstraints.EAST,
			       GridBagConstraints.NONE,
			       new Insets(0, 0, 0, 5), 0, 0));
    add(type,
	new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			       GridBagConstraints.WEST,
			       GridBagConstraints.HORIZONTAL,
			       new Insets(0, 0, 0, 0),
			       0, 0));
    add(panel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
    GridBagConstraints.CENTER,
				       GridBagConstraints.BOTH,
				       new Insets(5, 0, 0, 0), 0, 0));
    type.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String item = (String) type.getSelectedItem();
        // Cleared first so that None, or any unmatched item, leaves no behavior for apply to
        // store.
        behavior = null;
        cardLayout.show(panel, item);

        if(item.equals(COLORING))
        	behavior = new ColorBehavior();
        else if(item.equals(MAP))
        	behavior = new SubMapBehavior();
        else if(item.equals(ATTRIBUTE))
        	behavior = new AttributeBehavior();
        else if(item.equals(IMAGE))
        	behavior = new ImageBehavior();
        else if(item.equals(TRANSPARENCY))
        	behavior = new TransparencyBehavior();
      }
    });
    cardLayout.show(panel, NONE);

    // These three controls report edits to the page and are passed as its tab order.
    JComponent[] comps = new JComponent[]
    {
      type, coloringPanel.getComboBox(), mapPanel.getComboBox()
    };
    addModificationListener(comps);
    setTabOrder(comps);

    // The label keeps the width of its first text, Template, which is the same text
    // BehaviorPanel's label shows, while displaying Type.
    typeLabel.setHorizontalAlignment(typeLabel.RIGHT);
    typeLabel.setPreferredSize(typeLabel.getPreferredSize());
    typeLabel.setText("Type");
  }

  private void addPanel(String id, Component comp)
  {
    panels.put(id, comp);
    panel.add(comp, id);
  }

  public void updateGUI(Object value)
  {
    // Precondition: value is an LxComponent whose graph is an AxxMap; any other type fails the
    // casts.
    LxComponent comp = (LxComponent)value;
    AxxMap map = (AxxMap)comp.getGraph();
    MapObject object = map.getModel().get(comp);

    if(object != null)
    {
	    IBehavior beh = object.getBehavior();
	
	    // A change of type here runs the combo's listener, which shows the matching card and
	    // replaces behavior with a new, unconfigured instance of that class.
	    if(beh instanceof ColorBehavior)
	    	type.setSelectedItem(COLORING);
	    else if(beh instanceof SubMapBehavior)
	    	type.setSelectedItem(MAP);
	    else if(beh instanceof AttributeBehavior)
	    	type.setSelectedItem(ATTRIBUTE);
	    else if(beh instanceof ImageBehavior)
	    	type.setSelectedItem(IMAGE);
	    else if(beh instanceof TransparencyBehavior)
	    	type.setSelectedItem(TRANSPARENCY);
	    else
	    	type.setSelectedItem(NONE);
	
	    // Only BehaviorPanel cards take a template; the element's template goes into that panel's
	    // combo, which reloads its table when the choice changes.
	    Component center = (Component)panels.get(type.getSelectedItem());
	    if(center instanceof BehaviorPanel)
	    {
	    	((BehaviorPanel)center).setSelectedTemplate(beh.getTemplate());
	    }
    }
    else
    {
    	// An element with no MapObject shows None.
    	type.setSelectedItem(NONE);
    }
  }

  public boolean apply(Object value)
  {
    LxComponent comp = (LxComponent)value;
    AxxMap map = (AxxMap)comp.getGraph();
    MapObject object = map.getModel().get(comp);
    if(object != null)
    {
    
	    Component center = (Component)panels.get(type.getSelectedItem());
	    if(center instanceof BehaviorPanel)
	    {
	    	// Reads the template from the panel of the selected type into the behavior the
	    	// listener created.
	    	behavior.setTemplate(((BehaviorPanel)center).getSelectedTemplate());
	    }
	
	    // For None this stores null on the element.
	    object.setBehavior(behavior);
    }

    return true;
  }

    public boolean isCustomEdited(LxComponent comp)
    {
		// True for any type except None, the first combo item.
		return type.getSelectedIndex() != 0;
	}
}
