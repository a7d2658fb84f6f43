package no.dravivio.client.gui;

import java.io.File;
import java.util.Arrays;

import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.xml.DefaultXmlParser;

import org.xml.sax.SAXParseException;

/**
 * Reads GUI configuration files with a resource builder as the top tag handler. The builder
 * registers every element it meets in the TemplateResource repository, so a parse is done for
 * its side effect and a failing file is only logged.
 */
public class ConfigurationReader
{
	private static final Logger log = Logger.getLogger(ConfigurationReader.class);

	private final ResourceBuilder builder;

	public ConfigurationReader(ResourceBuilder builder)
	{
		this.builder = builder;
	}

	/**
	 * Parses one file; returns false if it is missing or could not be parsed.
	 */
	public boolean parse(String file)
	{
		if (file == null)
		{
			log.error("No configuration file given for " + builder);
			return false;
		}
		try
		{
			// A new parser for each file.
			DefaultXmlParser parser = new DefaultXmlParser();
			parser.initParser(builder);
			parser.parseDocument(file);
			return true;
		}
		catch (SAXParseException e)
		{
			// Parse errors are logged with their position and no stack trace; other errors with
			// one.
			log.error("Failed parsing configuration file " + file + " at line " + e.getLineNumber() + ", col "
					+ e.getColumnNumber() + ": " + e.getMessage());
		}
		catch (Exception e)
		{
			log.error("Failed reading configuration file " + file, e);
		}
		return false;
	}

	/**
	 * Parses every file in the directory whose name ends with the suffix, in name order, and
	 * with recursive also those of its subdirectories. Returns the number of files parsed.
	 */
	public int parseAll(String dir, String suffix, boolean recursive)
	{
		File[] files = new File(dir).listFiles();
		// Null when the directory is missing or not a directory.
		if (files == null)
		{
			return 0;
		}
		// listFiles gives no fixed order; sorting makes the parse order the same on every run,
		// with directories among the files by name.
		Arrays.sort(files);
		int count = 0;
		for (File f : files)
		{
			if (f.isDirectory())
			{
				if (recursive)
				{
					count += parseAll(f.getPath(), suffix, true);
				}
			}
			else if (suffix == null || f.getName().endsWith(suffix))
			{
				if (parse(f.getPath()))
				{
					// Only files parsed without error are counted.
					count++;
				}
			}
		}
		return count;
	}
}
