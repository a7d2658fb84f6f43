/*
 * Describes one selectable language: a display name, a java.util.Locale built from language and
 * country codes, and an optional icon loaded through ResourceService;
 * TranslationManager.getInstalledLocales builds these from Language files.
 */
package no.dravivio.common.lang;

import java.util.Locale;

import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;

public class AxxLocale
{
	private Locale    locale      = null;
	private String    visibleName = null;
	private ImageIcon icon        = null;
	
	public AxxLocale(String[] locale)
	{
		// Expects at least four elements in the order name, language, country, icon, as
		// getInstalledLocales fills them; a shorter array throws ArrayIndexOutOfBoundsException.
		this(locale[0], locale[1], locale[2], locale[3]);
	}
	
	public AxxLocale(String visibleName, String language, String country, String icon)
	{
		this.visibleName = visibleName;
		try
		{
			this.icon = ResourceService.getInstance().getImage(icon);
		}
		catch (Throwable t)
		{
			// Icon is not nessesary, so ignore this error completely
		}
		locale = new Locale(language, country);
	}
	
	public String getVisibleName()
	{
		return visibleName;
	}
	
	public Locale getLocale()
	{
		return locale;
	}
	
	public ImageIcon getIcon()
	{
		return icon;
	}
}
