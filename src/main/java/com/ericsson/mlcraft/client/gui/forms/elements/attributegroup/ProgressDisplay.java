/*
 * Shows an integer attribute as a progress bar next to a caption label, and refreshes the bar on
 * each attribute update. The constructor builds both components from the field description and
 * gives them to the base class through setLabel and setValue. doUpdate later gets the bar back
 * through getValue and casts it to JProgressBar, so the value component must stay a progress bar.
 * The bar's background colour is also applied to an optional surrounding panel registered through
 * setParent.
 */
package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;

public class ProgressDisplay extends AttributeDisplay
{
	private static final long serialVersionUID = -3816825462179618835L;
	
	static final int INITIAL_WIDTH = 40;
	static final int INITIAL_HEIGHT = 20;
	
	static final int HOR_INSETS = 3;
	static final int VER_INSETS = 0;
	private Color bgColor;
	private JPanel parent;
	public ProgressDisplay()
	{
		// No-argument constructor
	}
	
	public ProgressDisplay(FieldInfo fi, IAttributeGroup ag)
	{
		super(fi, ag);
		
		JLabel labelComp;
		
		if(fi.getLabelCmd() == null)
		{
			labelComp = new JLabel(fi.getLabel());
		}
		else
		{
			// When the field has a label command, the caption becomes a CommandLink bound to the
			// field's managed object instead of a plain label.
			labelComp = new CommandLink(fi.getMoid(), fi.getLabel(), fi.getLabelCmd());
		}
		
		labelComp.setHorizontalAlignment(fi.getLabelAlign());
		
		Font f = labelComp.getFont();
		// XOR toggles the bold bit, so an already bold font becomes plain; the size is then the
		// field's label size factor times the common font size.
		if(fi.boldLabel())
			f = f.deriveFont(f.getStyle() ^ Font.BOLD);
		
		f = f.deriveFont((float)fi.getLabelSize()*MLCraftConstants.MLC_FONT_SZ);
		labelComp.setFont(f);
		labelComp.setName("Label(" + fi.getLabel() + ")");
		
		setLabel((JComponent)labelComp);

		
		// The bar's range comes straight from the field's min and max.
		JProgressBar valueComp = new JProgressBar(fi.getMin(), fi.getMax());
		valueComp.setStringPainted(fi.getTextProgress());
		valueComp.setIndeterminate(fi.isIndeterminate());
		valueComp.setName("ProgressBar(" + fi.getLabel() + ")");
		
		setValue((JComponent)valueComp);
		
		updatePreferredSize(fi);
	}

	@Override
	public void doUpdate(Attribute attr)
	{
		boolean showDisplay = isVisible(getFieldInfo(), attr);

		JComponent valueComp = getValue();

		valueComp.setBackground(bgColor);
		// Clearing the preferred size makes the layout compute it again after the value changes.
		valueComp.setPreferredSize(null);

		// also alter the background of the surrounding panel
		if(parent != null)
		{
			parent.setBackground(bgColor);
		}
		Object o = attr.getValue();
		// Only Integer values move the bar; a Throwable or any other type is logged, and the bar
		// keeps its last value.
		if(o instanceof Integer)
		{
			int val = (Integer)o;

			((JProgressBar)valueComp).setValue(val);
		}
		else if(o instanceof Throwable)
		{
			Logger.getLogger().error("ProgressDisplay caught throwable.", (Throwable)o);
		}
		else
		{
			Logger.getLogger().error("ProgressDisplay.update: Got a " + o.getClass().toString() + " when expecting an Integer");
		}
		getValue().setVisible(showDisplay);
	}
	
	public Color getColor()
	{
		return bgColor;
	}

	public void setParent(JPanel p)
	{
		parent = p;
		// The panel takes the current background at once, so it matches the bar before the next
		// update.
		parent.setBackground(bgColor);
	}
}
