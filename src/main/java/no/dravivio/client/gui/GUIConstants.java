package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Colours, insets and cell borders shared by the tables, lists and forms of
 * the client.
 */
public interface GUIConstants
{
	/** Text colour of a value the user has edited but not yet applied. */
	public static final Color EDIT_COLOR = Color.blue;

	/** Colour marking a value that is not valid. */
	public static final Color INVALID_VALUE_COLOR = Color.red;

	/** Colour of the frame around the cell that has the focus. */
	public static final Color FOCUS_CELL_COLOR = Color.gray;

	/** Insets of the text in a table cell: indented 6 pixels. */
	public static final Insets INSETS = new Insets(0, 6, 0, 0);

	/** Insets of the items of a combo box in a form. */
	public static final Insets FORM_COMBO_INSETS = new Insets(0, 2, 0, 0);

	/** Border of a cell without focus, indented like {@link #INSETS}. */
	public static final Border NO_CELL_BORDER = new EmptyBorder(1, 6, 1, 1);

	/** Border of the cell with the focus, indented like {@link #INSETS}. */
	public static final Border FOCUS_CELL_BORDER = new LineBorderInset(FOCUS_CELL_COLOR, new Insets(1, 6, 1, 1));

	/** Border of a cell without focus and without indent. */
	public static final Border NO_CELL_BORDER_NO_INDENT = new EmptyBorder(1, 1, 1, 1);

	/** Border of the cell with the focus, without indent. */
	public static final Border FOCUS_CELL_BORDER_NO_INDENT = new LineBorderInset(FOCUS_CELL_COLOR, new Insets(1, 1, 1, 1));
}
