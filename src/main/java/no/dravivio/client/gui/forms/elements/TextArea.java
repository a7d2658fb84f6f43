package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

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

/**
 * The <code>TextArea</code> class implements a multi line text component for a
 * swing GUI. <br/>
 * A <code>TextArea</code> is based on a {@link JTextArea} wrapped in a
 * {@link JScrollPane}. <br/>
 * To show the content of the <code>TextArea</code> the data / <code>AxxString</code>
 * value has to been set in <code>getFormComponent()</code>. Edits are written
 * back to the receiving node.
 * 
 */
public class TextArea extends AxxTableRendererEditor implements IFormEditor {

	/** TextArea. */
	protected JTextArea textArea;
	/** Scrollpane . */
	protected JScrollPane pane;
	/** AxxStringLong value. */
	private AxxStringLong value;
	/** AxxFormNode . */
	private AxxFormNode node;

	/**
	 * Provides the updating about changes and handles the result of this change.
	 * If the text of the {@link TextArea} differs from the stored value, the new
	 * value is stored, set to the receiving node and the node is marked as edited.
	 * 
	 */
	private DocumentListener documentListener = new DocumentListener() {
		public void removeUpdate(final DocumentEvent e) {
			setEdited(textArea.getDocument());
		}

		public void insertUpdate(final DocumentEvent e) {
			setEdited(textArea.getDocument());
		}

		public void changedUpdate(final DocumentEvent e) {
			setEdited(textArea.getDocument());
		}

		private void setEdited(final Document doc) {
			String newText = new String();
			try {
				newText = doc.getText(0, doc.getLength());
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			// Fires only on a real change, so setting the same text programmatically does not mark
			// the node as edited.
			if (!newText.equals(value.value())) {
				value.setValue(newText);
				node.setEdited(true);
				// The same AxxStringLong instance is mutated and handed to the node, so the node
				// and this editor share it.
				node.setValue(value);
				textArea.setForeground(GUIConstants.EDIT_COLOR);
			}
		}
	};

	/**
	 * Creates a <code>TextArea</code> and initializes the {@link JTextArea} and
	 * its {@link JScrollPane}.
	 */
	public TextArea() {
		textArea = new JTextArea();
		pane = new JScrollPane(textArea);
		pane.setBorder(null);
		value = new AxxStringLong();
		textArea.setRows(4);
		// One column keeps the preferred width minimal, so the layout decides the width while
		// wrapping handles long lines.
		textArea.setColumns(1);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.getDocument().addDocumentListener(documentListener);
		Dimension d = textArea.getPreferredScrollableViewportSize();
		// The minimum height fits the four rows, plus 2 pixels.
		pane.setMinimumSize(new Dimension(1, d.height + 2));
	}

	/**
	 * Returns the {@link JScrollPane} enclosing {@link TextArea#textArea}. <br/>
	 * The value of the <code>TextArea</code> will initialized with the
	 * <code>AxxString</code> or <code>AxxStringLong</code> value passed as
	 * parameter <code>value</code>, the receiving parameter <code>node</code>
	 * will used for getting the {@link PropertyConstraint} that decides whether
	 * the text is editable.
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {

		// The node must be set before setText, which reads the node's tooltip property.
		this.node = node;

		PropertyConstraint pc = node.getPropertyConstraint();
		textArea.setEnabled(pc != null ? pc.isEditable() : true);
		pane.setEnabled(true);

		if (value instanceof AxxString) {
			AxxString s = (AxxString) value;
			// A short AxxString is copied into an AxxStringLong with the same constraint. Any
			// other type must be an AxxStringLong or null, or the cast fails.
			setText(new AxxStringLong(s.toString(), (AxxStringConstraint) (Object) s.getConstraint()));
		} else {
			setText((AxxStringLong) value);
		}

		textArea.setForeground(node.isEdited() ? GUIConstants.EDIT_COLOR : UIManager.getColor("TextField.foreground")); //$NON-NLS-1$

		return pane;
	}

	/**
	 * Adds a {@link FocusListener} to the {@link TextArea#textArea}.
	 * 
	 * @param l
	 *            the listener which should be registered to this
	 *            {@link TextArea}
	 */
	public void setAreaFocusListener(final FocusListener l) {
		textArea.addFocusListener(l);
	}

	/**
	 * Sets the value which is shown as the text of the {@link TextArea}. If the
	 * value has a constraint, a <code>MaskCharDocument</code> built from it is
	 * installed, otherwise an empty plain document. <br/>
	 * If the new value equals the current value, nothing is updated. <br/>
	 * A tool tip is set by calling {@link #getTooltip(AxxStringConstraint, String)}
	 * with the "tooltip" property of the {@link AxxFormNode}.
	 * 
	 * @param setVal
	 *            the value <code>AxxStringLong</code> which has to set to the
	 *            <code>TextArea</code>
	 * 
	 */
	public void setText(AxxStringLong setVal)
	{
		if (setVal == null) {
			// A null value is shown as empty text.
			setVal = new AxxStringLong();
			setVal.setValue(new String());
		}

		// only update when the value changed
		if (!setVal.equals(value)) {
			value = setVal;
			AxxStringConstraint constraint = (AxxStringConstraint) (Object) setVal.getConstraint();
			if (constraint != null) {
				Document doc = new MaskCharDocument(constraint.getMask(),
						constraint.getAcceptedChars(), constraint.getNotAcceptedChars(),
                        constraint.getMaxChars());
				// A new document needs the listener again, because the listener was registered on
				// the old document.
				doc.addDocumentListener(documentListener);
				textArea.setDocument(doc);
			} else {
				// An empty plain document drops any earlier mask and limits.
				Document doc = new PlainDocument();
				doc.addDocumentListener(documentListener);
				textArea.setDocument(doc);
			}
			String tooltipId = node == null ? null : (String) node.getProperty("tooltip"); //$NON-NLS-1$
			// Replacing the text fires the document listener, but the value was already stored, so
			// the node is not marked as edited.
			textArea.setText(value.value());
			textArea.setToolTipText(getTooltip(constraint, tooltipId));
		}
	}

    /**
     * Extract the tool-tip from the provided parameters.<br>
     * If only a constraint-tooltip exist, this will been taken. If only a formated tooltip exist,
     * this will been taken as well. If both tooltips exist then a combined html formated text
     * is returned.
     * 
     * @param constraint the constraint to get tooltip from
     * @param tooltipId the id of the formated tooltip
     * @return the tooltip text
     */
    private String getTooltip(final AxxStringConstraint constraint, final String tooltipId) {
        String formatedTooltip = (tooltipId == null) ? new String() : getFormatedTooltip(tooltipId);
        String constraintTooltip =
            (constraint == null) ? new String() : getTooltipFromConstraint(constraint);

        // When both tooltips are present they are combined into HTML with a blank line between
        // them.
        if (!constraintTooltip.isEmpty() && !formatedTooltip.isEmpty()) {
            StringBuilder toolTipBuilder = new StringBuilder();
            toolTipBuilder.append("<html>").append(formatedTooltip).append("<br/><br/>").append(
                constraintTooltip).append("</html>");
            return toolTipBuilder.toString();
        } else if (!constraintTooltip.isEmpty()) {
            return constraintTooltip;
        } else {
            return formatedTooltip;
        }
    }

    
    /**
     * Get the tooltip from the constraint.
     * 
     * @param constraint the constraint in put in
     * @return the constraint tooltip as string
     */
    private String getTooltipFromConstraint(final AxxStringConstraint constraint) {
        if (constraint != null) {
            int min = constraint.getMinChars();
            int max = constraint.getMaxChars();

            // A value of -1 means there is no bound. For example, min 2 and max 5 gives the range
            // text, and min 3 and max 3 gives the exact-length text.
            if (min != -1 && max != -1 && min != max) {
                return "String must be between " + min + " and " + max + " characters long";
            } else if (min != -1 && max != -1 && min == max) {
                return "String must be " + min + " characters long";
            } else if (min != -1) {
                return "String must be minimum " + min + " characters";
            } else if (max != -1) {
                return "String must be maximum " + max + " characters";
            }
        }
        return new String();
    }

    /**
     * @param stringId ID of the tooltip string
     * @return if set the translated tooltip for the stringID, else an empty string
     */
    private String getFormatedTooltip(final String stringId) {

        if (stringId == null || stringId.isEmpty()) {
            return new String();
        }

        return TranslationManager.getInstance().getString(stringId);
    }

	/**
	 * Unsupported currently.
	 * 
	 */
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

}
