/*
 * Shows a filter's expression as read-only, word-wrapped text inside a scroll pane, acting as one
 * of the filter property pages. Text goes in and out only through setExpression and getExpression.
 * The map given to setValues is kept and handed back as it is by getValues. The other page methods
 * do nothing, or return null or false.
 */
package no.dravivio.client.gui.filter;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.common.Env;

public class ExpressionPanel extends PropertyPage implements IFilterPage {

	JTextArea expressionArea = new JTextArea();
	AxxScrollPane scrollPane = new AxxScrollPane(expressionArea);
	Map values;

	public ExpressionPanel() {
		setLayout(new BorderLayout());
		expressionArea.setLineWrap(true);
		expressionArea.setWrapStyleWord(true);
		expressionArea.setEditable(false);
		scrollPane.setOpaque(false);
		// Puts a 4-pixel empty margin outside the pane's existing border, so the gap is added and
		// the original border is kept.
		scrollPane.setBorder(new CompoundBorder(new EmptyBorder(4, 4, 4, 4), scrollPane.getBorder()));
		add(scrollPane, BorderLayout.CENTER);
	}

	public String getName() {
		return "Expression";
	}

	public void setValues(Map values) {
		this.values = values;
	}

	/**
	 * Returns false for any value.
	 */
	public boolean apply(Object value) {
		return false;
	}

	public void updateGUI(Object value) {
	}

	public Map getValues() {
		return values;
	}

	public void setPossibleValues(String[] values) {

	}

	public Object getSelectedId() {
		return null;
	}

	public void addSelectionListener(ListSelectionListener l) {
	}

	public void removeSelectionListener(ListSelectionListener l) {
	}

	/**
	 * The text area stays non-editable whatever is passed here, because the constructor made it
	 * non-editable and nothing changes that.
	 */
	public void setEditable(boolean editable) {
	}

	public Env getConfig() {
		return null;
	}

	public void setConfig(Env env) {
	}

	public void setExpression(String text) {
		expressionArea.setText(text);
	}

	public String getExpression() {
		return expressionArea.getText();
	}

}
