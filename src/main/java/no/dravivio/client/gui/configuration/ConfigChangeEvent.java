package no.dravivio.client.gui.configuration;

/**
 * Tells that a configuration editor changed its values. The change id is
 * chosen by the editor (for instance the kind of field edited); the listener
 * reads the new values from the editor.
 */
public class ConfigChangeEvent
{
	/**
	 * The id means nothing here; only the editor raising the event and its listeners give it
	 * meaning.
	 */
	private final int changeID;

	/**
	 * @param changeID the id of the change, defined by the editor
	 */
	public ConfigChangeEvent(int changeID)
	{
		this.changeID = changeID;
	}

	/**
	 * @return the id of the change
	 */
	public int getChangeID()
	{
		return changeID;
	}

	public String toString()
	{
		return "ConfigChangeEvent[" + changeID + "]";
	}
}
