/*
 * A text editor for templates that contain named fields. A toolbar combo lists the field names,
 * and its button inserts the selected name, wrapped in the start and end markers, at the caret.
 * setText turns the literal two-character sequence backslash-n into real newlines, and getText
 * turns them back, so the stored text stays on one line. The field list comes either from an
 * MBean's attribute names or from a given array. save writes nothing itself and only tells the
 * registered save listeners.
 */
package no.dravivio.client.appl.fieldeditor;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;

import no.dravivio.client.appl.tedit.TextEditor;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.toolbar.ToolbarButton;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class FieldEditor extends TextEditor implements IDbOperations {
    private static final String NO_FIELDS = "No fields defined";
    private static final String TOOLBAR_ID = "Fields";

    private EventListenerList listenerList = new EventListenerList();
    private JComboBox combo;
    private String startMarker = "%";
    /**
     * The end marker starts out equal to the start marker, so field "name" is inserted as "%name%"
     * until setMarkers changes them.
     */
    private String endMarker = startMarker;

    public void initUI(String[] switches) {
        super.initUI(FieldEditorApplicationContext.ACTIONS);
        Toolbar tb = new Toolbar(TOOLBAR_ID, TOOLBAR_ID);
        JPanel fieldsPanel = new JPanel(new BorderLayout());
        fieldsPanel.add(new JLabel("Fields "), BorderLayout.WEST);
        // The combo opens with only the placeholder entry, which the insert button skips.
        combo = new JComboBox(new Object[]{NO_FIELDS});
        combo.setMaximumRowCount(25);
        fieldsPanel.add(combo, BorderLayout.CENTER);
        ToolbarButton btn = new ToolbarButton("Insert Selected Field", ResourceService.getInstance().getImage("16x16/InsertField.gif"));
        btn.setShowLabel(false);
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String item = (String) combo.getSelectedItem();
                // A null selection or the placeholder inserts nothing, but focus still returns to
                // the text area.
                if (item != null && !item.equals(NO_FIELDS)) {
                    try {
                        textArea.insert(startMarker + item + endMarker, textArea.getCaretPosition());
                    } catch (BadLocationException e1) {
                        // ignore
                    }
                }
                // Clicking the toolbar button takes focus, so it is handed back to let typing
                // continue at the caret.
                textArea.requestFocus();
            }
        });
        JToolBar tb2 = new JToolBar("Hidden");
        tb2.setBorder(new EmptyBorder(0, 0, 0, 0));
        tb2.setFloatable(true);
        tb2.setRollover(true);
        tb2.add(btn);
        btn.setMargin(new Insets(0, 0, 0, 0));
        fieldsPanel.add(tb2, BorderLayout.EAST);

        tb.add(fieldsPanel);
        tb.setFillWidth(true);
        getToolbarContainer().add(tb);
        getToolbarContainer().setTitlesEnabled(false);
    }

    public void setText(String text) {
        // For example, the stored "a\nb" with a literal backslash becomes two lines "a" and "b" in
        // the editor.
        super.setText(StringUtil.replace(text, "\\n", "\n"));
    }

    public String getText() {
        String text = super.getText();
        text = StringUtil.replace(text, "\n", "\\n");
        return text;
    }

    public void clear() {
    }

    public void load(Object source) {
    }

    /**
     * Listeners must do the actual persisting, since isEdited always reports false and the other
     * IDbOperations methods are empty.
     */
    public void save() {
        fireSaveEvent();
    }

    public boolean isEdited() {
        return false;
    }

    public void open(String location) {
    }

    public void save(String location) {
    }

    public void addSaveListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeSaveListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Each listener gets its own ActionEvent with this editor as source, id 0 and command "Save".
     */
    protected void fireSaveEvent() {
        EventListener[] list = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < list.length; i++) {
            ((ActionListener) list[i]).actionPerformed(new ActionEvent(this, 0, "Save"));
        }
    }

    /**
     * Attribute names are sorted before they are added, so attributes b and a show as a, b. num
     * counts the entries added, and the placeholder is added only when that count is zero. That
     * happens when the MBean has no attributes or the lookup fails before any entry is added. A
     * Throwable raised partway through keeps the entries already added.
     */
    public void setFields(MOID moid) {
        int num = 0;
        combo.removeAllItems();
        try {
            MBeanInfo info = MgtUtil.getInstance().getMgtService().getMBeanInfo(moid);
            MBeanAttributeInfo[] attr = info.getAttributes();
            ArrayList list = new ArrayList();
            for (int i = 0; i < attr.length; i++) {
                list.add(attr[i].getName());
            }
            Object[] arr = ConvUtil.toStringArray(list);
            Arrays.sort(arr);
            for (num = 0; num < arr.length; num++) {
                combo.addItem(arr[num]);
            }
        } catch (Throwable t) {
            /* ignore */
        }
        if (num == 0) {
            combo.addItem(NO_FIELDS);
        }
    }

    /**
     * A null array leaves the combo as it was. An empty array clears it and adds no placeholder.
     */
    public void setFields(String[] fields) {
        if (fields != null) {
            combo.removeAllItems();
            for (int i = 0; i < fields.length; i++) {
                combo.addItem(fields[i]);
            }
        }
    }

    /**
     * New markers apply only to later inserts. Text already in the editor keeps its old markers.
     */
    public void setMarkers(String start, String end) {
        startMarker = start;
        endMarker = end;
    }
}
