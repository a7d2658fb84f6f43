/*
 * Formats events with the inherited pattern, then indents every following line with a tab so a
 * multi-line message reads as one entry. main runs the transform on a sample string and prints the
 * elapsed time.
 */
package no.dravivio.common.msg;

import no.dravivio.common.util.Duration;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Pattern layout that indents continuation lines with a tab.
 */
public class LineIndentPatternLayout extends PatternLayout
{
	public String format(LoggingEvent oEvent)
	{
		String sCheck = super.format(oEvent);
		return postFormat(sCheck);
	}

	protected String postFormat(String sCheck)
	{
		String sReturn = "";
		// A single leading newline is kept as is and left unindented, so only lines after the
		// first real line receive a tab.
		if (sCheck.startsWith("\n"))
		{
			sReturn = "\n";
			sCheck = sCheck.substring(1);
		}
		sReturn += sCheck.replaceAll("\n", "\n\t");
		// Dropping the last character removes the tab added after a trailing newline: "a\nb\n"
		// becomes "a\n\tb\n\t", then "a\n\tb\n".
		return sReturn.substring(0, sReturn.length() - 1);
	}

	public static void main(String[] args)
	{
		LineIndentPatternLayout f = new LineIndentPatternLayout();
		
		String s1 = "2005-11-16 08:06:03,534 [ThreadPool-10.20.43.19-1] INFO    common.db.fw.rdbms  - RDBMS plugin [tplgy] connected.\n"
				    	+"Server: 'MySQL' version 4.1.10a-nt\n"
				    	+"Driver: 'MySQL-AB JDBC Driver' version mysql-connector-java-3.1.7 ( $Date: 2005/01/25 19:11:41 $, $Revision: 1.27.4.54 $ )";
		long t1 = System.currentTimeMillis();
		System.out.println("## PRE \n" + s1);
		String s2 = f.postFormat(s1);
		System.out.println("## POST \n" + s2);

		System.out.println("## Transform in " + Duration.asString(System.currentTimeMillis() - t1));
	}

}
