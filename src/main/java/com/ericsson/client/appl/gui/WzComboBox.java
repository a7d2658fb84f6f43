package com.ericsson.client.appl.gui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import no.dravivio.client.gui.AxxComboBox;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.common.val.AxxEnum;

/**
 * Combo box of the wizard pages. It shows either the labels of an {@link AxxEnum} (its model is
 * then an {@link AxxEnumComboBoxModel}, and a choice sets the value of the enum) or a list of
 * items. A wide combo box opens a list as wide as its widest item, even when the box itself is
 * narrower.
 */
public class WzComboBox extends AxxComboBox {

	private static final long serialVersionUID = -1380946528836917424L;

	private boolean wide;
	/** True while the box lays out its own parts, which must keep the real width. */
	private boolean layingOut;

	/**
	 * Creates an empty combo box for an enum, see {@link #setEnum(AxxEnum)}.
	 */
	public WzComboBox() {
		super();
		setModel(new AxxEnumComboBoxModel(true));
	}

	/**
	 * Creates a combo box of the labels of an enum.
	 * @param e the enum, whose value is selected
	 */
	public WzComboBox(AxxEnum e) {
		this();
		setEnum(e);
	}

	/**
	 * Creates a combo box of items.
	 * @param items the items
	 */
	public WzComboBox(Vector<?> items) {
		super();
		setModel(new DefaultComboBoxModel(items));
	}

	/**
	 * Shows the labels of an enum and selects its value. A new model is set, so the item
	 * listeners are not told.
	 * @param e the enum, null for an empty box
	 */
	public void setEnum(AxxEnum e) {
		AxxEnumComboBoxModel model = new AxxEnumComboBoxModel(true);
		model.setEnum(e);
		setModel(model);
	}

	/**
	 * Chooses whether the opened list may be wider than the box.
	 * @param wide true for a list as wide as its widest item
	 */
	public void setWide(boolean wide) {
		this.wide = wide;
	}

	@Override
	public void doLayout() {
		// While the flag is set, getSize gives the real width, so the arrow and the editor are
		// placed inside the box. finally clears the flag even if layout fails.
		layingOut = true;
		try {
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * The popup takes its width from the size of the box: a wide box answers with the width of
	 * its widest item while it is not laying itself out.
	 */
	@Override
	public Dimension getSize() {
		Dimension d = super.getSize();
		if (wide && !layingOut) {
			// Only a UI whose first accessible child is a ComboPopup, as in the basic look and
			// feels, gets the wider size; any other keeps the real one.
			Object popup = getUI().getAccessibleChild(this, 0);
			if (popup instanceof ComboPopup) {
				JList list = ((ComboPopup) popup).getList();
				int width = list.getPreferredSize().width;
				// A scroll bar shows only when there are more items than visible rows. 16 pixels
				// is used when the look and feel gives no width.
				if (getItemCount() > getMaximumRowCount()) {
					Object barWidth = UIManager.get("ScrollBar.width");
					width += (barWidth instanceof Integer) ? ((Integer) barWidth).intValue() : 16;
				}
				// Never narrower than the box. Example: a list 180 wide and a scroll bar 17 wide
				// give 180 + 17 + 4 = 201; a box 250 wide stays 250.
				d.width = Math.max(d.width, width + 4);
			}
		}
		return d;
	}
}
