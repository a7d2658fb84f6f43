package no.dravivio.client.gui.configuration;

import java.awt.Component;

import no.dravivio.common.Env;

/**
 * Editor of the parameters of one configuration node.
 * @see AbstractConfigEditor
 */
public interface IConfigEditor
{
	/**
	 * Listeners get a ConfigChangeEvent after each change made in the editor.
	 */
	void addConfigChangeListener(ConfigChangeListener listener);

	/**
	 * The listener removed gets no further change events.
	 */
	void removeConfigChangeListener(ConfigChangeListener listener);

	/**
	 * @return the component editing the parameters
	 */
	Component getUI();

	/**
	 * Shows parameters in the editor.
	 * @param params the parameters
	 */
	void setParams(Env params);

	/**
	 * Gets the parameters edited.
	 * @param params an Env receiving the values, or null for the editor's own Env
	 * @return the given Env filled, or the editor's own
	 */
	Env getParams(Env params);

	/**
	 * Sets the node edited.
	 * @param target the node
	 */
	void setTarget(IConfigNode target);
}
