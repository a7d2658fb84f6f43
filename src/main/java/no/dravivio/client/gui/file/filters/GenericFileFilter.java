package no.dravivio.client.gui.file.filters;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting directories and files with one of a list of
 * extensions (given without the dot, compared ignoring case). The
 * description shown lists the extensions after the given text.
 */
public class GenericFileFilter extends FileFilter
{
	private final String[] extensions;
	private final String description;

	/**
	 * @param extensions the extensions without dot, e.g. {"htm", "html"}
	 * @param description the description, e.g. "HTML Document"
	 */
	public GenericFileFilter(String[] extensions, String description)
	{
		// Null extensions give an empty filter, which accepts only directories.
		this.extensions = new String[extensions != null ? extensions.length : 0];
		for (int i = 0; i < this.extensions.length; i++)
		{
			String e = extensions[i].trim();
			if (e.startsWith("."))
			{
				e = e.substring(1);
			}
			// Lower-casing with Locale.ENGLISH keeps the result independent of the default locale,
			// where letters such as "I" can map differently.
			this.extensions[i] = e.toLowerCase(Locale.ENGLISH);
		}
		StringBuilder sb = new StringBuilder(description != null ? description : "");
		// For example, {"htm", "html"} with "HTML Document" gives "HTML Document (*.htm, *.html)".
		// With no extensions the text is left as given.
		if (this.extensions.length > 0)
		{
			sb.append(" (");
			for (int i = 0; i < this.extensions.length; i++)
			{
				if (i > 0)
				{
					sb.append(", ");
				}
				sb.append("*.").append(this.extensions[i]);
			}
			sb.append(')');
		}
		this.description = sb.toString();
	}

	public boolean accept(File f)
	{
		if (f == null)
		{
			return false;
		}
		// Directories are always accepted so the chooser can move through folders.
		if (f.isDirectory())
		{
			return true;
		}
		String ext = getExtension(f);
		if (ext == null)
		{
			return false;
		}
		for (int i = 0; i < extensions.length; i++)
		{
			if (extensions[i].equals(ext))
			{
				return true;
			}
		}
		return false;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * @return the accepted extensions, without dot and in lower case
	 */
	public String[] getExtensions()
	{
		// A copy is returned, so callers cannot change what the filter accepts.
		return extensions.clone();
	}

	/**
	 * @param f a file
	 * @return the extension of the file name in lower case without dot, or null if it has none
	 */
	public static String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// The dot must be neither first nor last. "Map.MAP" gives "map", "a.tar.gz" gives "gz",
		// and ".map" and "x." give null.
		if (i > 0 && i < name.length() - 1)
		{
			return name.substring(i + 1).toLowerCase(Locale.ENGLISH);
		}
		return null;
	}
}
