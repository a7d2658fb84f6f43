/*
 * Provides the drawing-tool palette and Insert menu for a map editor. It has a pointer button at
 * index 0, followed by one button per shape class. Pressing a button stops any interactive
 * creation already running on the map's view, then starts creation for that button's class. When
 * an element is created, a listener renames it, discards it if it is too small, and restarts
 * creation of the same class. The Insert menu selects the same buttons, so the button order must
 * match the insertion order of primitives.
 */
package no.dravivio.client.appl.mapdesigner;

import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxCreationEvent;
import com.loox.jloox.LxCreationListener;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Dimension2D;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.KeyStroke;

import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.AxxMenuItem;
import no.dravivio.client.gui.AxxPalette;
import no.dravivio.client.gui.AxxPaletteButton;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapCircle;
import no.dravivio.client.gui.map.MapImage;
import no.dravivio.client.gui.map.MapLine;
import no.dravivio.client.gui.map.MapLink;
import no.dravivio.client.gui.map.MapParallelogram;
import no.dravivio.client.gui.map.MapPolygon;
import no.dravivio.client.gui.map.MapPolyline;
import no.dravivio.client.gui.map.MapRectangle;
import no.dravivio.client.gui.map.MapText;

import org.apache.commons.collections4.map.ListOrderedMap;

public class MapPalette extends AxxPalette {
	
	private AxxMap map;
	private AxxPaletteButton link1;

	/**
	 * Keyed by the element's name as it is when changeName runs. Names not listed here are left
	 * unchanged.
	 */
	private static final HashMap nameMap = new HashMap();

	static {
		// Maps the default jloox element names to designer-friendly names
		nameMap.put("LxAbstractArray", "Array");
		nameMap.put("LxAbstractCircle", "Circle");
		nameMap.put("LxAbstractImage", "Image");
		nameMap.put("LxAbstractLink", "Link");
		nameMap.put("LxAbstractRectangle", "Rectangle");
		nameMap.put("LxAbstractTextArea", "Text");
		nameMap.put("LxAbstractText", "Text");
		nameMap.put("LxAbstractLine", "Line");
		nameMap.put("LxAbstractGeneralPath", "Polygon");
		nameMap.put("LxAbstractParallelogram", "Parallelogram");
		nameMap.put("LxAbstractReference", "Reference");
	};

	private ListOrderedMap primitives = new ListOrderedMap();
	private boolean invokedFromMenu = false;
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			AxxMenuItem item = (AxxMenuItem) e.getSource();
			String key = item.getText();
			invokedFromMenu = true;
			// The +1 skips the pointer button. For example, "Circle" is at index 4 in primitives
			// and so selects button 5. A key missing from primitives gives -1 + 1 = 0, which
			// selects the pointer.
			setSelected(primitives.indexOf(key) + 1);
		}
	};

	public MapPalette(AxxMap paletteMap) {
		
		// Map associated with this palette
		map = paletteMap;

		// Define method for interactive new elements
		addActionListener(new ActionListener() {

			// Remembers the class of the previously pressed button, because image creation uses
			// its own mode and is stopped separately.
			private Class lastClass = null;

			public void actionPerformed(ActionEvent e) {
				AxxPaletteButton btn = (AxxPaletteButton) e.getSource();
				Class cl = btn.getOperation();
				if (lastClass == MapImage.class) {
					// Image creation has its own interactive mode to stop
					MapImage.stopInteractiveCreation(map.getView());
				}
				if (map.getView().isInteractivelyCreating()) {
					// Stop any current operations
					map.getView().stopInteractiveCreation();
				}
				if (cl != null) {
				  if (cl == MapLink.class) {
				  	// The link type depends on which button raised the event: link1 gives type 0,
				  	// and any other MapLink button gives type 1.
				  	if (e.getSource() == link1) {
				  		// Begin interactive creation of link of type 0
				  		MapLink.createInteractively(map.getView(), 0);
				  	}
				  	else {
				  		// Begin interactive creation of link of type 1
				  		MapLink.createInteractively(map.getView(), 1);
				  	}
				  }
				  else {
					  // Begin interactive creation for all other classes
					  map.getView().createInteractively(cl);
				  }
				}
			  // Also recorded when cl is null, for the pointer button.
			  lastClass = cl;
			}
		});

		// Ignore handles on links
		LxAbstractLink.setHandlesIgnored(true);

		// Store available primitives
		primitives.put("Line", MapLine.class);
		primitives.put("PolyLine", MapPolyline.class);
		primitives.put("Rectangle", MapRectangle.class);
		primitives.put("Parallelogram", MapParallelogram.class);
		primitives.put("Circle", MapCircle.class);
		primitives.put("Polygon", MapPolygon.class);
		primitives.put("Link", MapLink.class);
		primitives.put("Image", MapImage.class);
		primitives.put("Text", MapText.class);

		// Initialize palette
		add(new AxxPaletteButton("draw/Pointer.gif", null));
		add(new AxxPaletteButton("draw/Line.gif", MapLine.class));
		add(new AxxPaletteButton("draw/Polyline.gif", MapPolyline.class));
		add(new AxxPaletteButton("draw/Rectangle.gif", MapRectangle.class));
		add(new AxxPaletteButton("draw/Parallelogram.gif", MapParallelogram.class));
		add(new AxxPaletteButton("draw/Circle.gif", MapCircle.class));
		add(new AxxPaletteButton("draw/Polygon.gif", MapPolygon.class));
		// Kept in a field so the action listener can compare the event source against it.
		add(link1 = new AxxPaletteButton("draw/Link.gif", MapLink.class));
		add(new AxxPaletteButton("draw/Image.gif", MapImage.class));
		add(new AxxPaletteButton("draw/Text.gif", MapText.class));

		// Define actions for actively created elements
		map.getView().addInteractiveCreationListener(new LxCreationListener() {
			public void elementCreated(LxCreationEvent e) {
				LxElement element = e.getElement();
				// With no usable element, the undo edit opened for the creation is cancelled
				// instead of finished.
				if (element == null || element instanceof LxLayoutManager) {
					// Cancel edit and do nothing
					map.cancelUndoEdit();
					return;
				}
				
				changeName(element);
				Dimension2D size = element.getSize();
				
				// An element of at most 2 by 2, such as a 1x1 result from a plain click, is
				// removed and the pointer is reselected. Text and image elements are kept whatever
				// their size.
				if (size.getWidth() <= 2 && size.getHeight() <= 2 && getSelectedOperation() != MapText.class && getSelectedOperation() != MapImage.class) {

					// Created in place, but too small to be of any use
					map.remove(element);
					setSelected(0);
					map.cancelUndoEdit();
					
				}
				else {
					// Elements are fine, finish edit
					Class cl = getSelectedOperation();
					map.finishUndoEdit();
					if (cl != null) {
						// Continue creating elements of the same kind
						map.getView().createInteractively(cl);
					}
				}
				// A menu choice creates only one element before the palette goes back to the
				// pointer. The flag is cleared after every created element.
				if (invokedFromMenu) {
					setSelected(0);
				}
				invokedFromMenu = false;
			}
		});

		// Start with the pointer selected
		setSelected(0);
	}

	/**
	 * Change name of element to a more designer-friendly variant.
	 */
	private void changeName(LxElement element) {
		String oldName = element.getName();
		String name = (String) nameMap.get(oldName);
		if (name != null) {
			// Names without a mapping are left as they are.
			element.setName(name);
		}
	}

	public AxxMenu getInsertMenu() {

		// Create menu
		AxxMenu menu = new AxxMenu("Insert", 'I');

		// Gather all items
		int i = 1;
		Iterator iter = primitives.keySet().iterator();
		while (iter.hasNext()) {
			AxxMenuItem item = new AxxMenuItem((String) iter.next());
			item.addActionListener(actionListener);
			// Accelerators run from control 1 to control 9 in primitives order, so control 5
			// inserts a Circle. Each press goes through actionListener like a menu click.
			item.setAccelerator(KeyStroke.getKeyStroke("control " + i++));
			menu.add(item);
		}

		return menu;
	}
	
  /**
   * Stop interactive creation
   */
  public void stopInteractiveCreation() {
  	map.getView().stopInteractiveCreation();
  	// Reselects the pointer so the palette matches the stopped view.
  	setSelected(0);
  }
}
