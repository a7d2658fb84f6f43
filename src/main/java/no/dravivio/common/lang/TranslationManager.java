package no.dravivio.common.lang;

import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileSystemView;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.EnvironmentException;

/**
 * The TranslationManager contains all nessessary methods for translating text.
 */
public class TranslationManager
{
	private static final char   VARIABLE           = '$';

	private static final String COMMON             = "Common";

	/** The root of the external application strings. */
	private static final String APPLICATION_ROOT   = "res/lang/app/";
	private static final String APPLICATION_ADD_ON = "App";
	private static final String PLATFORM_ROOT      = "res/lang/";
	private static final String TOOLTIP_ROOT       = "res/lang/tooltip/";

	private static final String NA        = "NA";
	private static final char   SEPARATOR = '.';
	/**
	 * Singleton, created by whichever of create() or getInstance() runs first.
	 */
	private static TranslationManager   instance  = null;

	private Map<String, ResourceBundle> cache     = null;
	private Locale                      locale    = null;
	private MessageFormat               formatter = null;
	

	/**
	 * Flush and reinit the language files with a new locale.
	 * The call to create() has to be invoked before any of the methods in this class is used.
	 * The setLocale is also available in the method.
	 * @param loc The new locale.
	 */
	public static synchronized void create(Locale loc)
	{
		// Only the first call applies the locale. Later calls keep the existing instance and its
		// locale; use setLocale to change it.
		if (instance == null)
		{
			instance = new TranslationManager();
			instance.setLocale(loc);
			Logger.getLogger().info("TranslationManager initialized");
		}
	}
	

	/**
	 * Return the singleton instance of the class.
	 * @return The instance.
	 */
	public static synchronized TranslationManager getInstance()
	{
		if (instance == null)
		{
			instance = new TranslationManager();
			// Without a prior create(), the instance starts with the root locale, with empty
			// language and country.
			instance.setLocale(new Locale("", ""));
			Logger.getLogger().info("TranslationManager initialized");
		}
		return instance;
	}
	
	
	/**
	 * Flush the language files.
	 */
	public void flush()
	{
		try
		{
			// Replacing the map drops every cached bundle. Common from the application and
			// platform roots is then preloaded again.
			cache = new HashMap<String, ResourceBundle>();
			load(APPLICATION_ROOT, COMMON, locale);
			load(PLATFORM_ROOT, COMMON, locale);
		}
		catch (Throwable t)
		{
			// create() not been invoked or no Common.properties exist.
			String msg = "Failed flushing language cache";
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
		}
	}
	
	
	/**
	 * Init a new language.
	 * @param root The root to find the file.
	 * @param family The family name.
	 * @param loc The locale.
	 * @return The ResourceBundle connected to the family, or NA if none was found.
	 */
	private Object getResourceBundle(String root, String family, Locale loc)
	{
		// A missing bundle yields the NA string instead of null, so callers must test for
		// ResourceBundle.
		String baseName = root + family;

		try
		{
			return ResourceBundle.getBundle(baseName, loc);
		}
		catch (MissingResourceException mre)
		{
			// No applicable file was found...
			return NA;
		}
	}
	
	
	/**
	 * Set a new language. Flushes the instance.
	 * @param locale The new locale.
	 */
	public void setLocale(Locale locale)
	{
		this.locale = locale;
		flush();
	}
	
	
	/**
	 * Get the current locale.
	 * @return The locale.
	 */
	public Locale getLocale()
	{
		return locale;
	}
	
	
	/**
	 * Fill the cache with a new language if not it already exist.
	 * @param root The root to find the file.
	 * @param family The family name.
	 * @param l The locale.
	 */
	private Object load(String root, String family, Locale l)
	{
		try
		{
			// To support new languages, easy as a wish.
			String cachename = getCacheName(root, family, l);
			
			// Missing bundles are never cached, so each lookup of an absent family searches again.
			Object lang = cache.get(cachename);
			if (lang == null)
			{
				lang = getResourceBundle(root, family, l);
				
				// Update object only if there is something to update with...
				if (lang instanceof ResourceBundle)
				{
					cache.put(cachename, (ResourceBundle) lang);
				}
			}
			return lang;
		}
		catch (Throwable t)
		{
			// enough to go on...
		}
		return null;
	}
	
	
	private String getCacheName(String root, String family, Locale l)
	{
		String filename = root + family;
		// Example: root "res/lang/", family "Common" and locale en_GB give
		// "res/lang/Common_en_GB". The application root adds "App" at the end.
		if (l.getLanguage().length() > 0) filename += "_" + locale.getLanguage();
		if (l.getCountry().length() > 0) filename += "_" + locale.getCountry();
		if (root.equals(APPLICATION_ROOT))
		{
			filename += APPLICATION_ADD_ON;
		}
		return filename;
	}
	
	
	/**
	 * Returns a list of all installed languages.
	 * @return The list with the locale objects for instantiating the languages.
	 */
	public List<AxxLocale> getInstalledLocales()
	{
		// Reads every file under resourceRoot + "lang/" whose name starts with "Language". Each
		// line is key=value, and the key is matched by substring.
		try
		{
			List<AxxLocale> localeList = new ArrayList<AxxLocale>();
			// Look in common directory
			File[] files = FileSystemView.getFileSystemView() .getFiles(
			        new File(Globals.resourceRoot + "lang/") .getCanonicalFile(), false);
			
			char cbuf[] = new char[256];
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].getName().startsWith("Language"))
				{
					FileReader f = new FileReader(files[i]);
					StringBuffer sbuf = new StringBuffer();
					int read;
					while ((read = f.read(cbuf)) != -1)
					{
						sbuf.append(cbuf, 0, read);
					}
					f.close();

					String content = sbuf.toString();
					String[] valuePair = content.split("\n");
					// Language and country stay empty when the file names none.
					String[] value = { null, "", "", null };

					for (int j = 0; j < valuePair.length; j++)
					{
						// A line naming none of the four keys leaves index at -1 and is skipped.
						int index = -1;
						if (valuePair[j].indexOf("VISIBLE_NAME") != -1)
						{
							index = 0;
						}
						else if (valuePair[j].indexOf("LANGUAGE") != -1)
						{
							index = 1;
						}
						else if (valuePair[j].indexOf("COUNTRY") != -1)
						{
							index = 2;
						}
						else if (valuePair[j].indexOf("ICON") != -1)
						{
							index = 3;
						}

						if (index == -1)
						{
							continue;
						}
						value[index] = valuePair[j].split("=")[1].trim();
					}
					AxxLocale loc = new AxxLocale(value);
					localeList.add(loc);
				}
			}
			
			return localeList;
		}
		catch (Throwable t)
		{
			String msg = "Problems loading installed languages";
			Logger.getLogger().error(msg, new ApplicationException(msg, t));
			return new ArrayList<AxxLocale>();
		}
	}
	

	/**
	 * Parse an id.
	 * @param id The id.
	 * @return an array of 2 strings, first is the filename, second is the id.
	 */
	private String[] parseId(String id)
	{
		String[] ids = new String[2];
		// Example: "$File.key" gives {"File", "key"}; the first character is skipped as the '$'.
		// Without a '.', both entries stay null.
		int index = id.indexOf(SEPARATOR);
		if (index != -1)
		{
			ids[0] = id.substring(1, index);
			ids[1] = id.substring(index + 1);
		}
		return ids;
	}
	

	/**
	 * Get the parsed string.
	 * @param family The family name.
	 * @param id The id.
	 * @return The parsed string.
	 */
	public String getString(String family, String id)
	{
		// Roots are searched in this order, and the first text that differs from the id wins.
		String[] roots = {APPLICATION_ROOT, PLATFORM_ROOT, TOOLTIP_ROOT};
		String   text  = null;
		// The bundle key is the id without its leading '$'.
		String   translatedId = ((id.charAt(0) == VARIABLE) ? id.substring(1) : id);
		
		for (int i = 0; i < roots.length; i++)
		{
			try
			{
				ResourceBundle lang = null;
				
				String fullPath = getCacheName(roots[i], family, locale);
				Object o    = cache.get(fullPath);
				if (o instanceof ResourceBundle)
				{
					lang = (ResourceBundle) o;
				}
				
				if (lang == null)
				{
					o = load(roots[i], family, locale);
					if (o instanceof ResourceBundle)
					{
						lang = (ResourceBundle) o;
					}
				}
				
				if (lang != null)
				{
					text = lang.getString(translatedId);
				}
				
				// Text equal to the id counts as untranslated, so the next root is tried.
				if (text != null && !text.equals(id))
				{
					return text;
				}
			}
			catch (Throwable t)
			{
				// Not a big deal at this level... Continue on next round or set default value outside this method.
			}
		}
		
		// Translation has failed, set default value
		return id;
	}
	
	
	/**
	 * Translate the id into a readable string.
	 * @param id The id to be translated.
	 * @return The translated string.
	 */
	public String getString(String id)
	{
		try
		{
			// Handle a string with none translatable ids.
			if (id == null || id.length() <= 0 || id.indexOf(VARIABLE) == -1)
			{
				return id;
			}
			
			String       finalString = "";
			List<String> stringList  = new ArrayList<String>();
			
			// Divide the String in substrings.
			try
			{
				boolean firstDollarFound = false;
				boolean stringEnd        = false;
				String  str              = null;
				
				// Splits into literal parts and '$' variables. Example: "Hi $name$!" gives "Hi ",
				// "$name" and "!". After each cut, i is reset to 0 and then incremented, so index
				// 0, the '$', is skipped.
				for (int i = 0; !stringEnd; i++)
				{
					if (id.length() == 1)
					{
						stringList.add(id);
						stringEnd = true;
					}
					else if (i == id.length() - 1)
					{
						int endIndex = i+1;
						// A trailing '$' that closes a variable is dropped.
						if (id.endsWith("$"))
						{
							endIndex--;
						}
						stringList.add(id.substring(0, endIndex));
						stringEnd = true;
					}
					else if (id.charAt(i) == VARIABLE)
					{
						if (firstDollarFound)
						{
							// Reached the end of the first String
							str = id.substring(0, i);

							// Make sure the variable starts with "$"
							if (!str.startsWith("$"))
							{
								str = "$" + str;
							}
							
							// Add the string to the list
							stringList.add(str);
							// Get the rest of the string and reset the counter
							id = id.substring(i + 1);
							i = 0;
							firstDollarFound = false;
						}
						else
						{
							// Marks the start of a variable
							firstDollarFound = true;
							if (i > 0)
							{
								// Add substring
								stringList.add(id.substring(0, i));
								// Continue on remaining string
								id = id.substring(i);
								// Reset counter because the variable now starts the string
								i = 0;
							}
						}
					}
				}
			}
			catch (Throwable t)
			{
				String msg = "Failed translating the String " + id;
				Logger.getLogger().error(msg, new EnvironmentException(msg, t));
			}
			
			// Translate each partial string
			String stringPart[] = stringList.toArray(new String[0]);
			for (int i = 0; i < stringPart.length; i++)
			{
				// Variables without a '.' are looked up in Common; the others are looked up in the
				// named family.
				if (stringPart[i].charAt(0) == VARIABLE)
				{
					String ids[] = parseId(stringPart[i]);
					if (ids[0] == null)
					{
						// Common strings.
						finalString += getString(COMMON, stringPart[i]);
					}
					else
					{
						// Custom file
						finalString += getString(ids[0], ids[1]);
					}
				}
				else
				{
					finalString += stringPart[i];
				}
			}
			
			// The joined result is trimmed, so any leading and trailing whitespace in literal
			// parts is lost.
			return finalString.trim();
		}
		catch (Throwable t)
		{
			// Do nothing
		}
		return id;
	}
	
	
	/**
	 * Get the finished String.
	 * @param file The name of the file.
	 * @param id The resourcestring to be formatted.
	 * @param params The values to be filled in.
	 * @return The new string.
	 */
	public String getFormattedString(String file, String id, Object[] params)
	{
		try
		{
			// The formatter gets the locale current at its first use; later setLocale calls do not
			// change it.
			if (formatter == null)
			{
				formatter = new MessageFormat("");
				formatter.setLocale(locale);
			}
			formatter.applyPattern(getString(file, id));
			return formatter.format(params);
		}
		catch (Throwable t)
		{
			// No translation for you.
		}
		return id;
	}
	

	/**
	 * Get the finished String.
	 * @param id The resourcestring to be formatted.
	 * @param params The values to be filled in.
	 * @return The new string.
	 */
	public String getFormattedString(String id, Object[] params)
	{
		try
		{
			// The id is expected to start with '$' for a family prefix to be split off; otherwise
			// Common is used.
			String[] ids = this.parseId(id);
			if (ids[0] != null)
			{
				return getFormattedString(ids[0], ids[1], params);
			}
			else
			{
				return getFormattedString(COMMON, id, params);
			}
		}
		catch (Throwable t)
		{
			// No translation for you.
		}
		return id;
	}
}
