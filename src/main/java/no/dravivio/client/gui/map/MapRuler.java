/*
 * A ruler for a map view that follows the view's zoom and resizes the map when the user drags the
 * ruler.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import no.dravivio.client.gui.Ruler;

public class MapRuler extends Ruler {

	public MapRuler(final LxAbstractView view, int type, int offset) {
		super(view, type, offset);
		view.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent propertychangeevent) {
				if (propertychangeevent.getPropertyName().equals("zoom")) {
					setZoomFactor(view.getZoomFactor());
				}
			}
		});
	}

	public void handleUserResize(int value) {
		LxAbstractView view = (LxAbstractView)comp;
		int width = view.getWidth();
		int height = view.getHeight();

		double zoom = getZoomFactor();

		// type 0 is the horizontal ruler
		if (type == 0) {
			// The dragged pixel value is clamped at 0 and divided by the zoom to get map units. A
			// value of 400 at zoom 2.0 sets a map width of 200.
			width = Math.max(0, value);
		} else {
			height = Math.max(0, value);
		}
		((AxxMap)view.getGraph()).setSize((double)width/zoom, (double)height/zoom);
	}
}
