/*
 * Provides a text cell that works both as a JTable cell editor and as a form editor, built on one
 * text component supplied by the subclass. The constructor fetches that component once. Each
 * editor path fills it from the value through setTextValue, which uses getText, and then returns
 * that same component.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;

public abstract class AbstractAxxTableStringCell extends AxxTableRendererEditor implements IFormEditor {

  protected JTextComponent textField;
  protected boolean installTableBorders = true;
  protected KeyListener keyListener;

  public AbstractAxxTableStringCell() {
	 textField = getTextComponent();
  }

  public void setTextValue(Object textvalue) {
	 textField.setText(getText(textvalue));
  }

  public abstract JTextComponent getTextComponent();

  public void setDocument(AbstractDocument doc) {
	 textField.setDocument(doc);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	 // The border is put on only the first time an editor is requested, and the flag is then
	 // cleared so later edits reuse it. The left inset of 6 pads the text away from the line.
	 if (installTableBorders) {
		textField.setBorder(new LineBorderInset(Color.black, new Insets(1, 6, 1, 1)));
		installTableBorders = false;
	 }

	 setTextValue(value);
	 return textField;
  }

  /**
   * Always gives back the current text as a String, whatever type the value had when editing
   * began.
   */
  public Object getCellEditorValue() {
	 return textField.getText();
  }

  /* (non-Javadoc)
  * @see no.dravivio.client.gui.forms.IFormEditor#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
  */
  public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
	 setTextValue(value);
	 return textField;
  }

}
