/*
 * Edits numeric step values, AxxStepInteger or AxxStepDouble, with one shared
 * NumberSpinnerComboBox that serves both as a table cell editor and as a form component. Each
 * entry point stores the incoming value and rebuilds the spinner's number model from the value's
 * step constraint (value, min, max, step). It then sets a tooltip from the constraint's limitation
 * description and returns the combo. getCellEditorValue writes the spinner's current number into a
 * clone of the stored value rather than into the stored object itself.
 */
package no.dravivio.client.gui.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;

import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.spinner.AxxSpinnerNumberOutOfRangeModel;
import no.dravivio.client.gui.spinner.NumberSpinnerComboBox;
import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;

@SuppressWarnings("unchecked")
public class AxxSpinnerEditor extends AxxTableRendererEditor implements IFormEditor {
	private static final long serialVersionUID = 8719345557891526274L;
	private NumberSpinnerComboBox combo;
	private Object value;
	/**
	 * The border is applied only on the first table edit and reused after that; the form path
	 * never sets it.
	 */
	private boolean initialize = true;

	public AxxSpinnerEditor() {
		super();
		combo = new NumberSpinnerComboBox();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (initialize) {
			combo.setBorder(new LineBorderInset(new Insets(1, 6, 1, 1)));
			initialize = false;
		}

		setValue(value);
		return combo;
	}


	/**
	 * Any stored value that is neither step type, including null, yields null here.
	 */
	public Object getCellEditorValue() {

		if (value instanceof AxxStepInteger) {
			AxxStepInteger clone = (AxxStepInteger) ((AxxStepInteger) value).clone();
			Number val = combo.getValue();
			clone.setValue(val);
			return clone;
		} else if (value instanceof AxxStepDouble) {
			AxxStepDouble clone = (AxxStepDouble) ((AxxStepDouble) value).clone();
			Number val = combo.getValue();
			clone.setValue(val);
			return clone;
		} else {
			return null;
		}

	}

	private void setValue(Object value) {
		setValue(value, null);
	}

	/**
	 * With no tooltip, only the constraint's limitation description is shown; otherwise StringUtil
	 * combines the given text with that description.
	 */
	private void setValue(Object value, String tooltip) {
		this.value = value;
		String formatedTooltip = null;
		if (value instanceof AxxStepInteger) {
			AxxStepInteger stepInteger = (AxxStepInteger) value;
			try {
				AxxIntStepConstraint c = (AxxIntStepConstraint) stepInteger.getConstraint();

				// Integer bounds are widened to Long so value, bounds and step share one type; a
				// constraint of min 0, max 10 and step 2 gives a model of (v, 0L, 10L, 2L).
				Number v = new Long(stepInteger.value());
				Comparable min = new Long(c.getMinValue());
				Comparable max = new Long(c.getMaxValue());
				Number step = new Long(c.getStepSize());

				combo.setNumberModel(new AxxSpinnerNumberOutOfRangeModel(v, min, max, step));
				if (tooltip == null) {
					formatedTooltip = c.getLimitationDescription();
				} else {
					formatedTooltip = StringUtil.getFormatedToolTip(tooltip, c.getLimitationDescription());
				}

			} catch (Throwable t) {
				SpinnerNumberModel model = combo.getNumberModel();
				model.setValue(new Long(stepInteger.value()));
			}
		} else if (value instanceof AxxStepDouble) {
			AxxStepDouble stepDouble = (AxxStepDouble) value;
			try {
				AxxDoubleStepConstraint doubleCons = (AxxDoubleStepConstraint) stepDouble.getConstraint();

				// A non-Double value makes this cast throw, which leads into the fallback below.
				Number v = (Double) stepDouble.getValue();
				Comparable min = new Double(doubleCons.getMinValue());
				Comparable max = new Double(doubleCons.getMaxValue());
				Number step = new Double(doubleCons.getStepSize());

				combo.setNumberModel(new AxxSpinnerNumberOutOfRangeModel(v, min, max, step));

				if (tooltip == null) {
					formatedTooltip = doubleCons.getLimitationDescription();
				} else {
					formatedTooltip = StringUtil.getFormatedToolTip(tooltip, doubleCons.getLimitationDescription());
				}
			} catch (Throwable t) {
				SpinnerNumberModel model = combo.getNumberModel();
				model.setValue(new Double(stepDouble.value()));
				formatedTooltip = StringUtil.getFormatedToolTip(tooltip, null);
			}
		}

		// This runs on every call, so a null tooltip clears the one left by the previous cell.
		combo.setToolTipText(formatedTooltip);
		combo.repaint();
	}

	public void addActionListener(java.awt.event.ActionListener l) {

		combo.addActionListener(l);
		// The listener is also kept in listenerList so that fireActionPerformed can notify it with
		// this editor as the event source.
		listenerList.add(java.awt.event.ActionListener.class, l);
	}

	public void removeActionListener(java.awt.event.ActionListener l) {

		combo.removeActionListener(l);
		listenerList.remove(java.awt.event.ActionListener.class, l);
	}

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		// The node's tooltip text is resolved against the form model and translated before it is
		// joined with the constraint description.
		String tip = (String) node.getProperty("tooltip");
		String formatedTip = null;
		if (tip != null)
			formatedTip = TranslationManager.getInstance().getString(CommandManager.resolveContext(tip, model));

		setValue(value, formatedTip);
		return combo;
	}

	protected void fireActionPerformed() {

		java.awt.event.ActionListener[] list = listenerList
				.getListeners(java.awt.event.ActionListener.class);
		// Every listener receives this same event, with id 0 and no modifiers.
		java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(this, 0, "ACTION_PERFORMED", 0);
		for (int i = 0; i < list.length; i++) {
			list[i].actionPerformed(e);
		}

	}

	public void setForeground(Color fg) {
		super.setForeground(fg);
		combo.setForeground(fg);
	}

	/**
	 * Only the combo is enabled or disabled; the superclass state is left unchanged.
	 */
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
	}
}
