/*
 * Text cell editor that uses one text component, supplied by the subclass, both as the table cell
 * editor and as the form field, and hands back its text as the edited value. While that component
 * has focus, the Save action of the MLCraftFormViewer application context is turned off. On focus
 * loss it is turned back on only when it had been on before. This happens only after
 * addFocusListener has been called, because the constructor does not attach the listener.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.template.cmd.SaveAction;

public abstract class AbstractAxxTableStringCell extends AxxTableRendererEditor implements IFormEditor {
    private static final String ML_CRAFT_FORM_VIEWER = "MLCraftFormViewer";

    protected JTextComponent textField;

    protected boolean installTableBorders = true;

    protected KeyListener keyListener;

    private String textWhenfocusGained = "";

    private boolean isSaveBtnEnabled = false;

    /**
     * Remembers the text and whether Save was enabled when focus arrives, then disables Save. On
     * focus loss Save is re-enabled only when both it had been enabled and the text is unchanged,
     * so an edited field leaves Save disabled here.
     */
    protected FocusListener focusListener = new FocusListener() {

        @Override
        public void focusGained(FocusEvent event) {
            textWhenfocusGained = textField.getText();
            isSaveBtnEnabled = ApplicationManager.getInstance().getApplicationContext(
                ML_CRAFT_FORM_VIEWER).getAction(SaveAction.class).isEnabled();
            if (isSaveBtnEnabled) {
                ApplicationManager.getInstance().getApplicationContext(ML_CRAFT_FORM_VIEWER).setActionEnabled(
                    SaveAction.class, false);
            }

        }

        @Override
        public void focusLost(FocusEvent event) {
            if (textWhenfocusGained.equals(textField.getText())) {
                if (isSaveBtnEnabled) {
                    ApplicationManager.getInstance().getApplicationContext(ML_CRAFT_FORM_VIEWER).setActionEnabled(
                        SaveAction.class, true);
                }
            }
        }
    };

    public AbstractAxxTableStringCell() {
        // The subclass's component is fetched once, here, and every other method works on this
        // same instance.
        textField = getTextComponent();
    }

    public void addFocusListener() {
        // Checks the registered listeners with equals, so calling this repeatedly still attaches
        // focusListener only once.
        for (FocusListener l : textField.getFocusListeners()) {
            if (l.equals(focusListener)) {
                return;
            }
        }
        textField.addFocusListener(focusListener);
    }

    public void setTextValue(Object textvalue) {
        textField.setText(getText(textvalue));
    }

    public abstract JTextComponent getTextComponent();

    public void setDocument(AbstractDocument doc) {
        textField.setDocument(doc);
    }

    public Component getTableCellEditorComponent(javax.swing.JTable table, java.lang.Object value,
        boolean isSelected, int row, int column) {

        // The border, with a 6-pixel left inset, is installed on the first table edit only. The
        // flag then stays false, and since the component is shared, form use afterwards shows the
        // same border.
        if (installTableBorders) {
            textField.setBorder(new LineBorderInset(Color.black, new Insets(1, 6, 1, 1)));
            installTableBorders = false;
        }

        setTextValue(value);

        return textField;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the raw String text, not a value converted back to the cell's original type.
        return textField.getText();
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        setTextValue(value);

        return textField;
    }

}
