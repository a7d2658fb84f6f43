package no.dravivio.client.gui.filter;

import javax.swing.JComponent;

import no.dravivio.common.Env;
import no.dravivio.common.ICallback;

/**
 * The panel of a filter page from which the user picks the possible values of a filter row;
 * each value picked is handed to the selection callback.
 */
public interface IPossibleValueUI {

	/**
	 * @return The component showing the possible values.
	 */
	JComponent getPossibleValueUI();

	/**
	 * @param callback Gets each value the user picks.
	 */
	void setSelectionCallback(ICallback callback);

	/**
	 * Sets up the panel from its configuration.
	 * @param config The configuration, may be null.
	 */
	void init(Env config);
}
