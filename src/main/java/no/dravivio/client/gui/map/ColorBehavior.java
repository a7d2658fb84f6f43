/*
 * Colors a map component from a dynamic value. The template selects a function from the function
 * factory. Each change event runs the value through that function and applies the result to the
 * event's component. A CompositeColor result supplies both fill and foreground, while a plain
 * Color supplies only the fill, plus a black outline for components whose name contains "arrow".
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;

import java.awt.Color;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.mgt.funcfac.CompositeColor;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

public class ColorBehavior extends Behavior {

	protected static final String BACKGROUND_COLOR = "Change background color";
	protected static final String FOREGROUND_COLOR = "Change foreground color";
	protected static final String LINE_COLOR = "Change line color";
	protected static final String[] ops = { BACKGROUND_COLOR, FOREGROUND_COLOR, LINE_COLOR };
	protected String command = BACKGROUND_COLOR;
	protected FunctionFactoryMBean ffm;
	protected Function func;

	public ColorBehavior() {
		super("Coloring", ops);
		ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();
	}

	public ColorBehavior(String op, String template) {
		this();
		setCommand(op);
		setTemplate(template);
	}

	/**
	 * Stores the template and looks up the matching function; if the lookup fails, func keeps its
	 * previous value, which is null if no lookup ever succeeded.
	 */
	public void setTemplate(String template) {
		super.setTemplate(template);
		try {
			func = ffm.getFunction(template);
		} catch (FunctionException e) {
			Logger.getLogger().error("No mapper function found for "+template,e);
		}
	}
	
	public void handleChange(DynamicMapEvent event) {
		LxComponent comp = event.getObject().getComponent();
		Object value = event.getEvent().getValue();
		try {
            Object trans = func.transform(value);
			Color bg = null;
			Color fg = null;
			if (trans instanceof CompositeColor) {
				CompositeColor t = (CompositeColor)trans;
				bg = t.getBackgroundColor();
				fg = t.getForegroundColor();
			} else if (trans instanceof Color) {
				bg = (Color)trans;
				// For example, a red result on a component named "Arrow1" gives a red fill and a
				// black line, while a black result leaves fg null so only the fill changes.
				if (comp.getName().toLowerCase().contains("arrow")) {
					if (!bg.equals(Color.black))
						fg = new Color(0, 0, 0);
				}
			}
			if (comp instanceof LxElement) {
        		((LxElement)comp).setPaint(bg);
        		if (fg!=null) {
        			// A MapText takes the foreground as its text color; any other element takes it
        			// as its line color.
        			if (comp instanceof MapText)
        				((MapText)comp).setTextColor(fg);
        			else
        				((LxElement)comp).setLineColor(fg);
        		}
        	} else if (comp instanceof MapGroup) {
        		((MapGroup)comp).setPaint(bg);
        		if (fg!=null)
        			((MapGroup)comp).setLineColor(fg);
        	}
        } catch (Throwable t) {
			// Any failure, such as a null func, is logged here instead of reaching the event's
			// sender.
			Logger.getLogger().error("Unable to color object", t);
		}
	}
	
	public void setCommand(String command) {
    	this.command = command;
	}
}
