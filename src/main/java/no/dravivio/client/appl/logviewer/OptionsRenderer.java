/*
 * Lets a table cell hold a comma-separated subset of a fixed list of options, edited through a
 * combo box whose entries render as check boxes. When editing starts, getTableCellEditorComponent
 * parses the cell text into map, a Boolean flag per option. Each choice in the combo fires
 * actionPerformed, which flips that option's flag, and getCellEditorValue joins the checked
 * options back into text with sumString. The list renderer reads the same map, so the closed combo
 * shows the current summary and each open entry shows its own checked state.
 */
package no.dravivio.client.appl.logviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableRendererEditor;

class OptionsRenderer extends AxxTableRendererEditor implements ActionListener {
    private static final long serialVersionUID = 1937393146603974617L;
    /**
     * Copied from the constructor's list; its order fixes the order of names in sumString's
     * output.
     */
    private Object[] options;
    private JComboBox comboEditor;
    private JLabel sumLabel = new JLabel();
    private JCheckBox comboLabel = new JCheckBox();
    /**
     * Maps each option to a Boolean checked flag; it is reset and refilled each time editing
     * starts, and shared by the renderer, the editor and the action handler.
     */
    private HashMap map = new HashMap();

    public OptionsRenderer(ArrayList list) {
        options = new Object[list.size()];
        for (int i = 0; i < options.length; i++) {
            options[i] = list.get(i);
        }
        comboLabel.setPreferredSize(new Dimension(100, 18));
    }

    /**
     * Joins checked options with commas in options order, e.g. options A,B,C with A and C checked
     * gives "A,C"; with none checked it gives an empty string.
     */
    private String sumString() {
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < options.length; i++) {
            Boolean b = (Boolean) map.get(options[i]);
            if (b.booleanValue()) {
                if (str.length() > 0) {
                    str.append(',');
                }
                str.append(options[i]);
            }
        }
        return str.toString();
    }

    private ListCellRenderer comboRenderer = new ListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            comboLabel.setOpaque(true);
            sumLabel.setOpaque(true);
            // Index -1 is the combo's closed display area, so it shows the summary of all checked
            // options rather than a single entry.
            if (index == -1) {
                sumLabel.setBackground(isSelected ? AxxTable.SELECTION_BACKGROUND :
                        AxxTable.BACKGROUND);
                sumLabel.setForeground(isSelected ? AxxTable.SELECTION_FOREGROUND :
                        AxxTable.FOREGROUND);
                String str = sumString();
                sumLabel.setText(str);
                return sumLabel;
            }
            if (value != null && value.toString().length() > 0) {
                comboLabel.setBackground(isSelected ? AxxTable.SELECTION_BACKGROUND :
                        AxxTable.BACKGROUND);
                comboLabel.setForeground(isSelected ? AxxTable.SELECTION_FOREGROUND :
                        AxxTable.FOREGROUND);
                comboLabel.setText(value.toString());
                Boolean b = (Boolean) map.get(value.toString());
                comboLabel.setSelected(b.booleanValue());
            } else {
                comboLabel.setText("");
            }
            return comboLabel;
        }
    };

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value, boolean isSelected, int row, int column) {
        // Built once on the first edit and reused for every later cell.
        if (comboEditor == null) {
            comboEditor = new JComboBox(options);
            comboEditor.addActionListener(this);
            comboEditor.setRenderer(comboRenderer);
            comboEditor.setBorder(new LineBorder(Color.black));
        }
        // Every option starts unchecked so flags left from a previous cell do not carry over.
        for (int i = 0; i < options.length; i++) {
            map.put(options[i], new Boolean(false));
        }
        // Tokens are trimmed, so "A, C" checks A and C; a token matching no option is stored but
        // never appears in sumString's output, which walks options only.
        StringTokenizer st = new StringTokenizer(value.toString(), ",");
        while (st.hasMoreTokens()) {
            String t = st.nextToken().trim();
            map.put(t, new Boolean(true));
        }
        return comboEditor;
    }

    public Object getCellEditorValue() {
        return sumString();
    }

    /**
     * Selecting an entry flips its flag, so choosing an already checked option unchecks it.
     */
    public void actionPerformed(ActionEvent e) {
        String sel = comboEditor.getSelectedItem().toString();
        Boolean b = (Boolean) map.get(sel);
        if (b.booleanValue()) {
            map.put(sel, new Boolean(false));
        } else {
            map.put(sel, new Boolean(true));
        }
    }
}
