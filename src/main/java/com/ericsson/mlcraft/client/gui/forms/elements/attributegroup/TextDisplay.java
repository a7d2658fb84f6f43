/*
 * Shows one attribute as a caption label plus a value label, and can pass the raw value through a
 * function looked up by the field's template. The constructor resolves that function once and
 * sorts it by implementation class name. Colour transformers set funcIsColorTransformer, a few
 * text-producing kinds are kept, and any other kind is dropped so raw values are shown. doUpdate
 * turns each update into text, adds the unit, applies colours and fonts, sets visibility, then
 * calls the base class.
 */
package com.ericsson.mlcraft.client.gui.forms.elements.attributegroup;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupUtil;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.mgt.funcfac.type.DynamicRangeColorTransformer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

/**
 * This component displays name/value pair, with specified alignment for name and value separately.
 */
public class TextDisplay extends AttributeDisplay
{
	private static final long serialVersionUID = -2434956704004766460L;
	private String template;
	private FunctionFactoryMBean ffm;
	/**
	 * Null when the field has no template, when the lookup fails, or when the function's class is
	 * not one of the accepted kinds.
	 */
	private Function func;
	private Color bgColor;
	private Color fgColor;
	/**
	 * True when transform returns a Color or CompositeColor rather than text; doUpdate then shows
	 * the raw value and uses the result only for colouring.
	 */
	private boolean funcIsColorTransformer;
	
	public TextDisplay()
	{
		// No-argument constructor
	}
	
	public TextDisplay(FieldInfo fi, IAttributeGroup ag)
	{
		super(fi, ag);

		ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();

		template = fi.getTemplate();		

		if(template != null)
		{
			try
			{
				func = ffm.getFunction(template);
				String funcClass = func.getClass().getName();

				// Matching on the class-name prefix also accepts nested classes of these types,
				// whose names begin with the outer class name.
				if(funcClass.startsWith("no.dravivio.mgt.funcfac.type.StringTransformer"))
				{
					funcIsColorTransformer = false;
				}
				else if(funcClass.startsWith("no.dravivio.mgt.funcfac.type.StringColorTransformer"))
				{
					funcIsColorTransformer = true;
				}
				else if(funcClass.startsWith("com.ericsson.mlcraft.mgt.funcfac.type.RangeColorTransformer"))
				{
					funcIsColorTransformer = true;
				}
				else if(funcClass.startsWith("com.ericsson.mlcraft.mgt.funcfac.type.DynamicRangeColorTransformer"))
				{
					// The dynamic range function gets the field's managed object id before its
					// first transform.
					if(func instanceof DynamicRangeColorTransformer.DynamicRangeColorTransformerFunction)
					{
						((DynamicRangeColorTransformer.DynamicRangeColorTransformerFunction)func).setMoid(fi.getMoid());
					}
					funcIsColorTransformer = true;
				}
				else if(funcClass.startsWith("no.dravivio.mgt.funcfac.type.CounterTransformer"))
				{
					// do nothing
				}
				else if(funcClass.startsWith("no.dravivio.mgt.funcfac.type.EnableDisableTransformer"))
				{
					// do nothing
				}
				else
				{
					// Unrecognised functions are dropped, so doUpdate falls back to showing the
					// raw value.
					func = null;
				}
			}
			catch (FunctionException e)
			{
				// After a failed lookup func stays null, and doUpdate shows the raw value.
				Logger.getLogger().warn(e);
			}
		}

		JLabel labelComp;
		
		if(fi.getLabelCmd() == null)
		{
			labelComp = new JLabel(fi.getLabel());
		}
		else
		{
			CommandLink cl = new CommandLink(fi.getMoid(), fi.getLabel(), fi.getLabelCmd());
			
			// Disable the rtc link; the license is missing
			if("rtc".equalsIgnoreCase(fi.getFeatureid()))
			{
				cl.setEnabled(false);
				// The link stays visible but disabled, with a note added to its text.
				cl.setText(cl.getText() + " - License missing, supported via CLI");
			}
			labelComp = cl;
		}
		
		labelComp.setHorizontalAlignment(fi.getLabelAlign());
		
		Font f = labelComp.getFont();

		// As on other displays, XOR toggles bold, so a font that is already bold turns plain.
		if(fi.boldLabel())
			f = f.deriveFont(f.getStyle() ^ Font.BOLD);
		
		f = f.deriveFont((float)fi.getLabelSize()*MLCraftConstants.MLC_FONT_SZ);
		labelComp.setFont(f);
		labelComp.setName("Label(" + fi.getAttribute() + ")");
		setLabel((JComponent)labelComp);
		
		JLabel valueComp;
		
		if(fi.getValCmd() == null)
		{
			valueComp = new JLabel();
		}
		else
		{
			// A value command makes the value clickable; its text starts empty and doUpdate fills
			// it in.
			valueComp = new CommandLink(fi.getMoid(), "", fi.getValCmd());
		}

		valueComp.setHorizontalAlignment(fi.getValueAlign());
		valueComp.setName("Label(" + fi.getAttribute() + ")");
		setValue((JComponent)valueComp);
		
		updatePreferredSize(fi);
	}

	public void doUpdate(Attribute attr)
	{
		boolean showDisplay = isVisible(getFieldInfo(), attr);
		JComponent valueComp = getValue();		
		String val = null;
		if (func != null)
		{
			if(funcIsColorTransformer)
			{
				// Enum values are recognised by class-name suffix and shown by their label rather
				// than by toString.
				if(attr.getValue().getClass().getName().endsWith("AxxEnum"))
				{
					val = ((AxxEnum)(attr.getValue())).getLabel();
				}
				else
				{
					val = attr.getValue().toString();
				}
				// Foreground defaults to black; a CompositeColor gives both colours, while any
				// other result is cast to Color and used only as background.
				fgColor = Color.BLACK;
				Object o = func.transform(attr.getValue());
				if (o instanceof CompositeColor)
				{
					bgColor = ((CompositeColor) o).getBackgroundColor();
					fgColor = ((CompositeColor) o).getForegroundColor();
				}
				else
				{
					bgColor = (Color) o;
				}
				// A JLabel paints its background only when opaque.
				valueComp.setOpaque(true);
				valueComp.setBackground(bgColor);
				valueComp.setForeground(fgColor);
			}
			else
			{
				// Text-producing functions replace the shown value entirely.
				val = func.transform(attr.getValue()).toString();
			}
		}
		else
		{
			if(attr.getValue().getClass().getName().endsWith("AxxEnum"))
			{
				val = ((AxxEnum)(attr.getValue())).getLabel();
			}
			else if(attr.getValue() instanceof Throwable)
			{
				// an invalid value has been read; show it as "-"
				Logger.getLogger().debug(attr.getValue());
				// A Throwable value is shown as "-", which also stops the unit from being added
				// below.
				val = "-";
			}
			else
			{
				val = attr.getValue().toString();
			}
		}
		if (val == null)
		{
			val = "";
		}
		// The unit is added only to real values: with unit dB, 12 becomes "12 dB", while "", "-"
		// and "N/A" in any case stay bare.
		if (!"".equals(val) && !"-".equals(val) && !"N/A".equalsIgnoreCase(val))
		{
			String unit = getFieldInfo().getValueUnit();
			if(unit != null)
				val = val + " " + unit;
		}
		((JLabel)valueComp).setText(AttributeGroupUtil.translate(val));
		Font f = valueComp.getFont();
		boolean fontChanged = false;
		
		if (getFieldInfo().boldValue())
		{
			// OR only adds bold and never removes it, unlike the XOR used on the caption.
			f = f.deriveFont(f.getStyle() | Font.BOLD);
			fontChanged = true;
		}
		
		f = f.deriveFont((float)getFieldInfo().getValueSize()*MLCraftConstants.MLC_FONT_SZ);
		fontChanged = true;
		
		if (fontChanged)
		{
			valueComp.setFont(f);
		}
		
		valueComp.setPreferredSize(null);
		
		// The caption is hidden whenever the value is hidden, and also when the field asks not to
		// show it.
		if(getLabel() != null)
			getLabel().setVisible(showDisplay && getFieldInfo().showLabel());

		valueComp.setVisible(showDisplay);

		// The base class update runs last, after text, colours and visibility are set.
		super.doUpdate(attr);
	}
}
