/*
 * Multi-line text editor for form nodes, shown inside a scroll pane, that keeps an AxxStringLong
 * value in step with what the user types. setText swaps in a document that enforces the value's
 * constraint (mask, accepted characters, maximum length), or a plain one, and sets a tooltip built
 * from the node's tooltip id and the constraint. A shared document listener writes each user
 * change back to the value and the node, marks the node edited and switches to the edit colour.
 * getFormComponent must run first, since it stores the node that the listener writes to.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.text.MaskCharDocument;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.common.val.AxxStringLong;

import org.apache.commons.lang.NotImplementedException;

public class TextArea extends AxxTableRendererEditor implements IFormEditor {

    /**
     * Shared with subclasses together with the scroll pane that is returned as the form component.
     */
    protected JTextArea textArea;

    protected JScrollPane pane;

    /**
     * Current value; the document listener updates this same object in place and
     * getCellEditorValue returns it.
     */
    private AxxStringLong value;

    private AxxFormNode node;

    public TextArea() {
        textArea = new JTextArea();
        pane = new ScrollPane(textArea);
        pane.setBorder(null);
        value = new AxxStringLong();

        // Four rows set the preferred viewport height read below, and one column keeps the
        // preferred width small so the pane's width comes from the layout and lines wrap at word
        // boundaries.
        textArea.setRows(4);
        textArea.setColumns(1);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // The listener is a field initialiser, so it already exists here even though it is
        // declared further down.
        textArea.getDocument().addDocumentListener(documentListener);
        Dimension d = textArea.getPreferredScrollableViewportSize();
        // Minimum height is four rows plus two pixels, so the layout cannot shrink the pane below
        // four lines.
        pane.setMinimumSize(new Dimension(1, d.height + 2));
    }

    /**
     * Override JScrollPane to delegate the enabled state to the component itself,
     * and also to delegate the addFocusListener to the component itself.
     */
    private class ScrollPane extends JScrollPane {

        /**
         * The text area, which receives the enabled state and all focus listeners.
         */
        private Component view;

        public ScrollPane(Component view) {
            super(view);
            this.view = view;
        }

        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            view.setEnabled(enabled);
        }

        public void addFocusListener(FocusListener l) {
            view.addFocusListener(l);
        }
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        this.node = node;
        PropertyConstraint pc = node.getPropertyConstraint();
        // Without a property constraint the text can be edited.
        textArea.setEditable(pc != null ? pc.isEditable() : true);

        if (!textArea.isEditable()) {
            pane.setBorder(BorderFactory.createEmptyBorder());
            // Read-only text gets no border and no selection highlighting.
            textArea.setHighlighter(null);
        }

        if (value instanceof AxxString) {
            AxxString s = (AxxString) value;
            // A plain AxxString is copied into a long string value that keeps its constraint.
            setText(new AxxStringLong(s.toString(), (AxxStringConstraint) s.getConstraint()));
        } else {
            setText((AxxStringLong) value);
        }
        // Edited nodes keep the edit colour when the form is rebuilt; others get the look and
        // feel's text field colour.
        textArea.setForeground(node.isEdited() ? GUIConstants.EDIT_COLOR : UIManager
                .getColor("TextField.foreground"));
        return pane;
    }

    /**
     * A null value becomes an empty one; a value equal to the current one leaves the document and
     * tooltip untouched.
     */
    public void setText(AxxStringLong setVal) {
        if (setVal == null) {
            setVal = new AxxStringLong();
            setVal.setValue(new String());
        }
        if (!setVal.equals(value)) {
            value = setVal;
            AxxStringConstraint constraint = (AxxStringConstraint) setVal.getConstraint();
            if (constraint != null) {
                // A constrained value gets a masking document built from its mask, accepted and
                // refused characters and maximum length.
                Document doc = new MaskCharDocument(constraint.getMask(), constraint.getAcceptedChars(), constraint
                        .getNotAcceptedChars(), constraint.getMaxChars());
                // Each new document needs the listener again, since it was attached to the old
                // document.
                doc.addDocumentListener(documentListener);
                textArea.setDocument(doc);
            } else {
                // An empty plain document drops any earlier mask and limits.
                Document doc = new PlainDocument();
                doc.addDocumentListener(documentListener);
                textArea.setDocument(doc);
            }

            String tooltipId = node == null ? null : (String) node.getProperty("tooltip");

            // The value is already stored, so the listener sees equal text and neither marks the
            // node edited nor touches it, which lets this run before a node is set.
            textArea.setText(value.value());
            textArea.setToolTipText(getTooltip(constraint, tooltipId));
        }
    }

    /**
     * Joins both parts as HTML when both exist: "Note" with a 200-character limit gives
     * "<html>Note<br/><br/>String must be maximum 200 characters</html>"; otherwise whichever part
     * is not empty.
     */
    private String getTooltip(AxxStringConstraint constraint, String tooltipId) {
        String formatedTooltip = tooltipId == null ? new String() : getFormatedTooltip(tooltipId);
        String constraintTooltip = constraint == null ? new String() : getTooltipFromConstraint((AxxStringConstraint) constraint);

        if (constraintTooltip.isEmpty() == false && formatedTooltip.isEmpty() == false) {
            StringBuilder toolTipBuilder = new StringBuilder();
            toolTipBuilder.append("<html>").append(formatedTooltip).append("<br/><br/>").append(constraintTooltip)
                    .append("</html>");
            return toolTipBuilder.toString();
        } else if (constraintTooltip.isEmpty() == false) {
            return constraintTooltip;
        } else {
            return formatedTooltip;
        }
    }

    /**
     * -1 marks an unset limit: min 2 and max 10 give "between 2 and 10", min 3 and max 3 give "3
     * characters long", and no limits give an empty string.
     */
    private String getTooltipFromConstraint(AxxStringConstraint constraint) {
        if (constraint != null) {
            int min = constraint.getMinChars();
            int max = constraint.getMaxChars();
            if (min != -1 && max != -1 && min != max) {
                return "String must be between " + min + " and " + max + " characters long";
            } else if (min != -1 && max != -1
                    && min == max) {
                return "String must be " + min + " characters long";
            } else if (min != -1) {
                return "String must be minimum " + min + " characters";
            } else if (max != -1) {
                return "String must be maximum " + max + " characters";
            } else {
                return new String();
            }
        } else {
            return new String();
        }
    }

    private String getFormatedTooltip(String stringId) {
        if (stringId == null || stringId.isEmpty()) {
            return new String();
        } else {
            // The id is a key looked up through the translation manager.
            return TranslationManager.getInstance().getString(stringId);
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        throw new NotImplementedException();
    }

    public Object getCellEditorValue() {
        return value;
    }

    public void addActionListener(ActionListener l) {
    }

    public void removeActionListener(ActionListener l) {
    }

    /**
     * All three kinds of change lead to the same full-text comparison.
     */
    private DocumentListener documentListener = new DocumentListener() {

        public void removeUpdate(DocumentEvent e) {
            setEdited(textArea.getDocument());
        }

        public void insertUpdate(DocumentEvent e) {
            setEdited(textArea.getDocument());
        }

        public void changedUpdate(DocumentEvent e) {
            setEdited(textArea.getDocument());
        }

        private void setEdited(Document doc) {
            String newText = new String();
            try {
                newText = doc.getText(0, doc.getLength());
            } catch (BadLocationException e1) {
                e1.printStackTrace();
            }

            // Only a real difference from the stored value counts as an edit; the value is changed
            // in place, pushed to the node and shown in the edit colour.
            if (!newText.equals(value.value())) {
                value.setValue(newText);
                node.setEdited(true);
                node.setValue(value);
                textArea.setForeground(GUIConstants.EDIT_COLOR);
            }
        }

    };

}
