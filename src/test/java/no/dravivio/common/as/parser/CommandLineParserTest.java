/*
 * Feeds argument arrays to CommandLineParser.parse and checks the Properties it returns for plain
 * words, valued options, bare flags, negated flags, quoted values and an unclosed quote.
 */
package no.dravivio.common.as.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import no.dravivio.common.javacc.ParseException;

import org.junit.Test;

/** The program's arguments as ApplicationRunner reads them. */
public class CommandLineParserTest {

  @Test
  public void optionsFlagsAndWords() throws ParseException {
    Properties p = CommandLineParser.parse(new String[] {"client", "-file", "../res/config/services.xml", "-dev", "-!splash", "-PID 1234"});
    // A bare word becomes a key that maps to itself.
    assertEquals("client", p.getProperty("client"));
    assertEquals("../res/config/services.xml", p.getProperty("file"));
    // A flag without a value maps to the empty string, while the "-!" form maps to "false".
    assertEquals("", p.getProperty("dev"));
    assertEquals("false", p.getProperty("splash"));
    // "-PID 1234" given as one argument is split at the space into key and value.
    assertEquals("1234", p.getProperty("PID"));
    assertNull(p.getProperty("help"));
  }

  @Test
  public void quotedValueKeepsSpaces() throws ParseException {
    assertEquals("a b", CommandLineParser.parse(new String[] {"-name=\"a b\""}).getProperty("name"));
  }

  @Test(expected = ParseException.class)
  public void unclosedQuoteIsRefused() throws ParseException {
    // A quote that is opened and never closed makes parse throw ParseException.
    CommandLineParser.parse(new String[] {"-name", "\"open"});
  }
}
