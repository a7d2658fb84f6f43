/*
 * List cell renderer that shows enum values by their label, using the look-and-feel list colours
 * for selected and unselected cells.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;

public class AxxEnumRenderer extends JLabel implements ListCellRenderer
{
	private static final Color BACKGROUND = UIManager.getColor("List.background");
	private static final Color FOREGROUND = UIManager.getColor("List.foreground");
	private static final Color SELECTION_BACKGROUND = UIManager
			.getColor("List.selectionBackground");
	private static final Color SELECTION_FOREGROUND = UIManager
			.getColor("List.selectionForeground");

	/**
	 * Five pixels of left padding, used when insets are on.
	 */
	private static final Insets INSETS = new Insets(0, 5, 0, 0);

	public AxxEnumRenderer(boolean withInsets)
	{
		this.setOpaque(true);
		setUseInsets(withInsets);
	}

	public AxxEnumRenderer() {this(true);}

	/**
	 * Switches between the padded border and no border, and can be called again after
	 * construction.
	 */
	public void setUseInsets(boolean useInsets)
	{
		if (useInsets) setBorder(new EmptyBorder(INSETS));
		else setBorder(null);
	}

	public Component getListCellRendererComponent
		(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		this.setBackground(isSelected ? SELECTION_BACKGROUND : BACKGROUND);
		this.setForeground(isSelected ? SELECTION_FOREGROUND : FOREGROUND);
		// AxxEnum values show their label, and AxxStringEnum values that are not also AxxEnum show
		// toString. Anything else shows toString, and null shows an empty string.
		if (value instanceof AxxEnum)
			setText(((AxxEnum)value).getLabel());
		else if (value instanceof AxxStringEnum)
			setText(((AxxStringEnum)value).toString());
		else setText((value != null ? value.toString() : ""));
		return this;
	}
}
