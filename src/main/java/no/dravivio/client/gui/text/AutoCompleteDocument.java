package no.dravivio.client.gui.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import no.dravivio.client.gui.AxxComboPopup;

/**
 * This class extends PlainDocument in order to provide an auto-completable
 * text component with both suggest/autofill capabilities and popup list. By default,
 * suggests/autocompletes.
 */
public class AutoCompleteDocument extends PlainDocument {

    protected ArrayList history = new ArrayList();

    protected JTextComponent editor;

    private boolean showPopup = false;
    private AxxComboPopup combo;

    /**
     * Selecting all text on focus lets a completed suggestion be replaced by typing.
     */
    public AutoCompleteDocument(JComponent comp) {
		editor = (JTextComponent) comp;
		editor.addFocusListener(new FocusListener(){
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				editor.selectAll();
			}
		});
	}

    /**
     * Popup mode shows a list of matches instead of filling in the text; Escape hides that list.
     */
    public AutoCompleteDocument(JComponent comp, boolean showPopup) {
        this(comp);
        combo =  new AxxComboPopup(editor);
        editor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
              if (e.getKeyCode()==KeyEvent.VK_ESCAPE && combo.isShowing())
                combo.hidePopup();
            }
        });
        this.showPopup = showPopup;
    }

    /**
     * when text is inserted and the editor is showing, the document searches the history
     */
    public void insertString(int offs, String str, AttributeSet a)throws BadLocationException {
        if (str == null) return;
        super.insertString(offs, str,a);
        // Skips matching while the editor is not showing, and while the popup is writing a chosen
        // value, so that write does not trigger a new search.
        if (!editor.isShowing() || combo != null && combo.valueIsAdjusting()) return;

        // The end position is one past the length, because of the document's trailing newline, so
        // this reads the whole text.
        String text = getText(0, getEndPosition().getOffset() - 1);

        if (showPopup){
            showMatches(text);
        }else {
            if (str.length() > 0) {
                String match;
                if ( (match = search(text)) != null) {
                    // The whole content is replaced with the first history match, and the part
                    // after the typed prefix is selected so further typing overwrites it.
                    getContent().remove(0, getLength());
                    super.insertString(0, match, a);
                    editor.select(offs + str.length(), match.length());
                }
            }
        }
    }

    public void remove(int offset, int len) {
        try {
            super.remove(offset, len);
        } catch (BadLocationException e) {}
        // Removal errors are ignored; the popup is refreshed from the editor text even in inline
        // mode, where showMatches returns at once because no popup exists.
        showMatches(editor.getText());
    }

    //if the text in the editor matches one of the history items, return them in an array
    private Object[] getMatches(String text) {
        // Empty text returns null, so clearing the field hides the popup instead of listing all
        // history.
        if (text.length() > 0) {
            ArrayList array = new ArrayList();
            String item;
            for (int i = 0; i < history.size(); i++) {
                if ( (item = (String) history.get(i)).startsWith(text))
                    array.add(item);
            }
            if(!array.isEmpty())
                return array.toArray();
        }
        return null;
    }

    //shows the combo box drop down list with matching items
    private void showMatches(String text) {
        if (!editor.isShowing() || combo == null) return;
        Object[] matches = getMatches(text);
        if (matches != null) {
            combo.setListData(matches);
            combo.showPopup();
        } else {
            if (combo.isShowing())
                combo.hidePopup();
        }
    }

    //search history for item that starts with text param.
    private String search(String text) {
        String item;
        for (int i = 0; i < history.size(); i++) {
            if ( (item = (String) history.get(i)).startsWith(text))
                return item;
        }
        return null;
    }

    /**
     * Replaces the whole history; a null array throws a NullPointerException after the old history
     * has been cleared.
     */
    public void setHistory(String[] history){
    	clearHistory();
    	for(int i=0;i<history.length;i++){
    		this.history.add(history[i]);
    	}
    }

    public Object[] getHistory() {
        return history.toArray();
    }

    public void appendHistory(String item) {
        history.add(item);
    }

    public void clearHistory(){
        history.clear();
    }
}
