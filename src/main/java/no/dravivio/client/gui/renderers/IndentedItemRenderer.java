/*
 * Renders list items as opaque labels showing each value's toString text, or nothing for null, in
 * the look-and-feel list colours.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

import no.dravivio.client.gui.GUIConstants;

public class IndentedItemRenderer extends javax.swing.JLabel implements javax.swing.ListCellRenderer {

	/**
	 * Colours are read from UIManager once when the class loads, so a later look-and-feel change
	 * does not update them.
	 */
	private static final Color BACKGROUND = UIManager.getColor("List.background");
	private static final Color FOREGROUND = UIManager.getColor("List.foreground");
	private static final Color SELECTION_BACKGROUND = UIManager.getColor("List.selectionBackground");
	private static final Color SELECTION_FOREGROUND = UIManager.getColor("List.selectionForeground");

   public IndentedItemRenderer() {
      setBorder(GUIConstants.NO_CELL_BORDER);
      setOpaque(true);
   }
   
	public Component getListCellRendererComponent(
		javax.swing.JList list,
		Object value,
		int index,
		boolean isSelected,
      boolean cellHasFocus) {

		// Selection decides both colours; focus changes nothing.
		setBackground(isSelected ? SELECTION_BACKGROUND : BACKGROUND);
		setForeground(isSelected ? SELECTION_FOREGROUND : FOREGROUND);
		setText(value != null ? value.toString() : "");
      return this;
   }

}
