/*
 * Writes a string constraint whose pattern holds XML special characters through
 * ConstraintXmlWriter, parses the output with the JDK DOM parser, and checks the pattern attribute
 * reads back unchanged.
 */
package no.dravivio.common.val;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** The constraints repository written back to XML. */
public class ConstraintXmlWriterTest {

  @Test
  public void patternWithQuoteAndAmpersandReadsBack() throws Exception {
    AxxStringConstraint con = new AxxStringConstraint("name");
    // Ampersand, double quote and less-than must each be escaped inside an attribute value, or the
    // output would not parse or would read back differently.
    con.setPattern("[&\"<]");
    StringWriter out = new StringWriter();
    ConstraintXmlWriter writer = new ConstraintXmlWriter(out, "test");
    writer.write(con);
    writer.close();
    Element string = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader(out.toString()))).getElementsByTagName("string").item(0);
    assertEquals("[&\"<]", string.getAttribute("pattern"));
  }
}
