package com.ericsson.client.appl.gui;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Button group of the wizard pages that takes item listeners: a listener added to the group
 * hears the item events of every button of the group, those added before and after it.
 */
public class WzButtonGroup extends ButtonGroup {

	private static final long serialVersionUID = -2921740914838212390L;

	private final List<ItemListener> itemListeners = new ArrayList<ItemListener>();

	/**
	 * Adds a button to the group and the item listeners of the group to the button.
	 */
	@Override
	public void add(AbstractButton b) {
		super.add(b);
		// ButtonGroup ignores a null button, so null is skipped here too instead of failing.
		if (b != null) {
			for (ItemListener l : itemListeners) {
				b.addItemListener(l);
			}
		}
	}

	/**
	 * Removes a button from the group and the item listeners of the group from the button.
	 */
	@Override
	public void remove(AbstractButton b) {
		super.remove(b);
		if (b != null) {
			for (ItemListener l : itemListeners) {
				b.removeItemListener(l);
			}
		}
	}

	/**
	 * Adds an item listener to every button of the group.
	 * @param l the listener
	 */
	public void addItemListener(ItemListener l) {
		itemListeners.add(l);
		// buttons is the group's own list, so buttons already in the group get the listener now
		// and later ones get it in add. A listener added twice hears each event twice.
		for (AbstractButton b : buttons) {
			b.addItemListener(l);
		}
	}
}
