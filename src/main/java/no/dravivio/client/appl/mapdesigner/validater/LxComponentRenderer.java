/*
 * Shows a map shape in a table cell as its name plus an icon picked by the shape's class, with a
 * folder icon for any container. The constructor loads every icon once and builds a second copy of
 * each with a properties overlay, so both maps share the same keys. getIcon uses the overlay set
 * when the map's model holds a MapObject for the shape, and the plain set otherwise.
 */
package no.dravivio.client.appl.mapdesigner.validater;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;
import com.loox.jloox.LxLink;

import java.awt.Component;
import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

import no.dravivio.client.gui.AxxOverlayIcon;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapCircle;
import no.dravivio.client.gui.map.MapImage;
import no.dravivio.client.gui.map.MapLine;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.map.MapParallelogram;
import no.dravivio.client.gui.map.MapPolygon;
import no.dravivio.client.gui.map.MapPolyline;
import no.dravivio.client.gui.map.MapRectangle;
import no.dravivio.client.gui.map.MapText;
import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.common.resource.ResourceService;

public class LxComponentRenderer extends AxxTableRenderer {

	/**
	 * Key for the folder icon, which is shared by every LxContainer whatever its class.
	 */
	private static final String CLOSED = "closed";

	/**
	 * Keyed by shape Class or by CLOSED, with ImageIcon values.
	 */
	private HashMap icons = new HashMap();
	/**
	 * Has the same keys as icons, each mapped to that icon with the overlay drawn on it.
	 */
	private HashMap overlays = new HashMap();

	public LxComponentRenderer() {
		ResourceService svc = ResourceService.getInstance();
		icons.put(CLOSED, svc.getImage("Folder.gif"));
		icons.put(MapLine.class, svc.getImage("draw/Line.gif"));
		icons.put(MapPolyline.class, svc.getImage("draw/Polyline.gif"));
		icons.put(MapRectangle.class, svc.getImage("draw/Rectangle.gif"));
		icons.put(MapParallelogram.class, svc.getImage("draw/Parallelogram.gif"));
		icons.put(MapCircle.class, svc.getImage("draw/Circle.gif"));
		icons.put(MapPolygon.class, svc.getImage("draw/Polygon.gif"));
		icons.put(LxLink.class, svc.getImage("draw/Link.gif"));
		icons.put(MapImage.class, svc.getImage("draw/Image.gif"));
		icons.put(MapText.class, svc.getImage("draw/Text.gif"));
		
		Image overlay = ResourceService.getInstance().getImage("overlay/Properties.gif").getImage();
		// The loop runs after all icons are put, so every icon key also gets an overlay entry.
		Iterator iter = icons.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			ImageIcon icon = (ImageIcon)icons.get(key);
			overlays.put(key, new AxxOverlayIcon(icon.getImage(), overlay, 3));
		}
	}

	public Icon getIcon(Object value) {
		if (value instanceof LxComponent) {
			LxComponent comp = (LxComponent) value;
			// Assumes the shape's graph is an AxxMap; the model lookup needs it.
			AxxMap map = (AxxMap)comp.getGraph();
			MapObject object = map.getModel().get(comp);
			// The overlay marks shapes that have a MapObject in the map model.
			HashMap hash = (object != null) ? overlays : icons;
			Object key;
			if (comp instanceof LxContainer) {
				key = CLOSED;
			} else {
				// Uses an exact class match, so a subclass of a listed shape, or any unlisted
				// class, gets a null icon.
				key = comp.getClass();
			}
			return (Icon) hash.get(key);
		} else {
			return null;
		}
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(
	 *      JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// Only LxComponent values get their text and icon set here.
		if (value instanceof LxComponent) {
			LxComponent comp = (LxComponent) value;
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);

			setText(comp.getName());
			setIcon(getIcon(value));
		}
		return this;
	}

}
