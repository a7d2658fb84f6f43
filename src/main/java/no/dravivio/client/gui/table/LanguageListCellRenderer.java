package no.dravivio.client.gui.table;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import no.dravivio.common.lang.AxxLocale;

/**
 * Renders the languages of a language combo box: the flag icon and the name of
 * each installed language.
 */
public class LanguageListCellRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * An installed language, an item of the combo box.
     */
    public static class Item {
        /**
         * The locale of the language.
         */
        public final Locale locale;
        private String name;
        private Icon icon;

        /**
         * @param locale the installed language
         */
        public Item(AxxLocale locale) {
            this.locale = locale.getLocale();
            this.name = locale.getVisibleName();
            this.icon = locale.getIcon();
        }

        public String toString() {
            return name;
        }
    }

    public LanguageListCellRenderer() {
        // A JLabel is not opaque by default, and without this the selection background set below
        // would not be painted.
        setOpaque(true);
        setBorder(new EmptyBorder(1, 2, 1, 2));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        if (value instanceof Item) {
            setText(((Item) value).name);
            setIcon(((Item) value).icon);
        } else {
            setText(value != null ? value.toString() : "");
            setIcon(null);
        }
        // One label is reused for every item, so font and colours are set on each call to replace
        // those of the item drawn before.
        setFont(list.getFont());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        return this;
    }
}
