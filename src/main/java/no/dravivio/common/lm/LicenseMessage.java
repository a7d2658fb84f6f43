package no.dravivio.common.lm;

/**
 * Simple Message containing a license management event.
 * 
 */
public class LicenseMessage
{
	/** Command for an added license. */
	public static final int ADDED = 0;

	private String feature = null;

	/**
	 * Defaults to 0, which equals ADDED.
	 */
	private int command = 0;
	
	/**
	 * @param feature
	 * @param command
	 */
	public LicenseMessage(String feature, int command)
	{
		super();
		this.feature = feature;
		this.command = command;
	}

	/**
	 * @return the command of this message
	 */
	public int getCommand()
	{
		return this.command;
	}

	/**
	 * @return the feature this message applies to
	 */
	public String getFeature()
	{
		return this.feature;
	}
}
