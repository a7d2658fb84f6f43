package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.client.gui.table.AxxTableRenderer;
import no.dravivio.common.lang.TranslationManager;

/**
 * This class provides a renderer for date/time values.
 * <br><br>
 * The date/time format is taken from the translation key $DATE_TIME_FORMAT.
 */
public class DateTimeRenderer extends AxxTableRenderer implements
	ListCellRenderer, IFormRenderer {

	// "not avalible"
	private static final String NA = "--";

	// given date/time format
	private static final SimpleDateFormat formatter =
	    new SimpleDateFormat(
		    TranslationManager.getInstance().
		        getString("\u0024DATE_TIME_FORMAT"));

	// indent list cell borders ?
	private boolean indent = true;

	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
        setValue(value);
        setOpaque(true);
        // The selected colors are read from the List.selectedBackground and
        // List.selectedForeground keys.
        if (!isSelected) {
            setBackground(UIManager.getColor("List.background"));
            setForeground(UIManager.getColor("List.foreground"));
        } else {
            setBackground(UIManager.getColor("List.selectedBackground"));
            setForeground(UIManager.getColor("List.selectedForeground"));
        }
        if (indent) {
            setBorder(!cellHasFocus ? GUIConstants.NO_CELL_BORDER : GUIConstants.FOCUS_CELL_BORDER);
        } else {
            setBorder(!cellHasFocus ? GUIConstants.NO_CELL_BORDER_NO_INDENT : GUIConstants.FOCUS_CELL_BORDER_NO_INDENT);
        }
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValue(Object value) {
		setText(formatDate(value));
	}

	/**
	 * Formats given value as a date/time string.
	 *
	 * @param value the value to format.
	 * @return as formatted date/time string.
	 */
	public static String formatDate(Object value) {
		if (value instanceof Date) {
			Date date = (Date) value;
			// Zero and negative times, including the epoch itself, are shown as "--".
			if (date.getTime() > 0) {
				return formatter.format(date);
			} else {
				return NA;
			}
		} else if (value instanceof Long) {
			long v = ((Long) value).longValue();
			if (v > 0) {
				return formatter.format(new Date(v));
			} else {
				return NA;
			}
		}
		// Null and values of other types are shown as empty text, not "--".
		return "";
	}

	/**
	 * {@inheritDoc}
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model,
			AxxFormNode node, Object value) {
		setValue(value);
		return this;
	}

	/**
	 * Enable indent ?
	 *
	 * @param enable true to enable, false to disable.
	 */
	public void setIndent(boolean enable) {
		indent = enable;
	}

}
