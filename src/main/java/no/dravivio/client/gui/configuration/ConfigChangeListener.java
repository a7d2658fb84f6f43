package no.dravivio.client.gui.configuration;

import java.util.EventListener;

/**
 * Listens for changes made in a configuration editor.
 * @see IConfigEditor#addConfigChangeListener(ConfigChangeListener)
 */
public interface ConfigChangeListener extends EventListener
{
	/**
	 * Called after the editor changed its values.
	 * @param e the change
	 */
	void configChanged(ConfigChangeEvent e);
}
