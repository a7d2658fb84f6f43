package no.dravivio.client.gui.filter;

import java.util.Map;

import javax.swing.event.ListSelectionListener;

import no.dravivio.common.Env;

/**
 * A page of a {@link FilterWindow} showing the values of a filter.
 */
public interface IFilterPage {

	/**
	 * @return The name of the page, shown on its tab.
	 */
	String getName();

	/**
	 * @param values The filter values, by row id.
	 */
	void setValues(Map values);

	/**
	 * @return The filter values, by row id.
	 */
	Map getValues();

	/**
	 * @param values The possible values of the selected row, null for none.
	 */
	void setPossibleValues(String[] values);

	/**
	 * @return The id of the selected row, null when none is selected.
	 */
	Object getSelectedId();

	/**
	 * The listener is told when the selected row changes; getSelectedId gives the new row.
	 */
	void addSelectionListener(ListSelectionListener l);

	/**
	 * Removes a listener added with addSelectionListener.
	 */
	void removeSelectionListener(ListSelectionListener l);

	/**
	 * @param editable true to let the user edit the values.
	 */
	void setEditable(boolean editable);

	/**
	 * @return The settings of the page to store, may be null.
	 */
	Env getConfig();

	/**
	 * @param env The stored settings of the page, may be null.
	 */
	void setConfig(Env env);
}
