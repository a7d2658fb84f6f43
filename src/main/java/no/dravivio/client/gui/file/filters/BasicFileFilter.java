package no.dravivio.client.gui.file.filters;

/**
 * File chooser filter accepting directories and files with one extension.
 */
public class BasicFileFilter extends GenericFileFilter
{
	private final String extension;

	/**
	 * @param description the description, e.g. "Map Documents"
	 * @param extension the extension without dot, e.g. "map"
	 */
	public BasicFileFilter(String description, String extension)
	{
		super(new String[] { extension }, description);
		// The extension is read back from the superclass so that it is normalized: " .MAP" becomes
		// "map".
		this.extension = getExtensions()[0];
	}

	/**
	 * @return the extension, without dot and in lower case
	 */
	public String getExtension()
	{
		return extension;
	}
}
