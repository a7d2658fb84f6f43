/*
 * Swaps a map image according to a dynamic value. setTemplate looks up a mapping function, and
 * each change event maps the value to an image file name, loads that file into the event's
 * MapImage and repaints the map view.
 */
package no.dravivio.client.gui.map;

import java.awt.geom.Dimension2D;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

public class ImageBehavior extends Behavior {

	protected FunctionFactoryMBean ffm;
	protected Function func;

	public ImageBehavior() {
		super("Change Image", null);
		ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();
	}

	public void setTemplate(String template) {
		super.setTemplate(template);
		try {
			func = ffm.getFunction(template);
		} catch (FunctionException e) {
			Logger.getLogger().error("Unable to get function '"+template+"'");
		}
	}

	public void handleChange(DynamicMapEvent event) {
	    String file = "<unmapped file>";
		try {
			MapImage comp = (MapImage)event.getObject().getComponent();
			Object value = event.getEvent().getValue();
			// The size is saved before setImage and set again afterwards, so the element keeps the
			// size it had before the image change.
			Dimension2D size = comp.getSize();
			// Enumerated values are mapped by their label.
			if (value instanceof AxxEnum)
				value = ((AxxEnum)value).getLabel();
			file = (String)func.transform(value);
			comp.setImage(file);
			comp.setSize(size);
			((AxxMap)comp.getGraph()).getView().repaint();
        } catch (Throwable t) {
        	Logger.getLogger().error("Unable to set image "+file, t);
        }
	}
}
