package no.dravivio.client.gui;

import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.resource.ResourceService;

/**
 * Panel of status items for a status bar, built from the configuration
 * ("gui.status" of a device). Each entry of the configuration is an item,
 * under its key, with the optional settings "text", "icon" and "tooltip".
 * The values set on the status bar under the key of an item are shown in
 * it.
 */
public class StatusPanel extends JPanel implements ICleanUp
{
	private static final long serialVersionUID = -4219560216315396212L;

	/** Key to item label, in configuration order. */
	private Map<String, StatusLabel> labels = new LinkedHashMap<String, StatusLabel>();

	/**
	 * Creates an empty panel.
	 * @param name the name of the panel
	 */
	public StatusPanel(String name)
	{
		// Items run from the leading edge in configuration order, with 1 pixel between them and no
		// vertical gap.
		super(new FlowLayout(FlowLayout.LEADING, 1, 0));
		setName(name);
		setOpaque(false);
	}

	/**
	 * Builds the items from the configuration, replacing those there were.
	 * @param config the configuration, one entry (an Env) per item
	 */
	public void setConfig(Env config)
	{
		// The old items are removed first, so a key that is gone from the new configuration keeps
		// no label.
		cleanUp();
		for (Enumeration<String> keys = config.keys(); keys.hasMoreElements();)
		{
			String key = keys.nextElement();
			Env item = config.getEnv(key);
			// A key without a sub-Env is a plain entry, and its value is the text. Such an item
			// has no icon and no tooltip.
			String text = item != null ? item.getString("text", "") : config.getString(key, "");
			String iconName = item != null ? item.getString("icon") : null;
			// An icon is looked up only when the item names one.
			ImageIcon icon = iconName != null ? ResourceService.getInstance().getImage(iconName) : null;
			StatusLabel label = new StatusLabel(text, icon, SwingConstants.LEADING);
			label.setName(key);
			if (item != null && item.getString("tooltip") != null)
			{
				label.setToolTipText(item.getString("tooltip"));
			}
			labels.put(key, label);
			add(label);
		}
		revalidate();
		repaint();
	}

	/**
	 * Shows a value in the item of a key.
	 * @param key the key of the item
	 * @param value the value
	 * @return true if the panel has an item for the key
	 */
	public boolean setStatus(String key, Object value)
	{
		StatusLabel label = labels.get(key);
		if (label == null)
		{
			return false;
		}
		// A null value clears the text.
		label.setText(value != null ? value.toString() : "");
		return true;
	}

	/**
	 * Removes the items.
	 */
	public void cleanUp()
	{
		// The map is cleared together with the components, so setStatus no longer finds removed
		// items.
		labels.clear();
		removeAll();
	}
}
