package com.ericsson.client.appl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import element.FormSession;

import no.dravivio.client.ClientServices;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The MLSIM converter turns a tab separated MLSIM file (OID, syntax, value a line) into an agent
 * snapshot file beside it (.asfx); a file of the old format is refused. The converter is a window,
 * made here without its constructor, which needs a display (FormSession.allocate).
 */
public class MlsimConverterTest {

  @BeforeClass
  public static void services() throws Exception {
    ClientServices.start(); // the config manager (MIB dictionaries)
  }

  @Test
  public void convertsMlsimFileToSnapshot() throws Exception {
    File dir = Files.createTempDirectory("mlsim").toFile();
    File in = new File(dir, "node.mlsim");
    Files.write(in.toPath(), ("mlsimV2\n"
        + "1.3.6.1.2.1.1.1.0\t(octet string)\tRadio A&B\n"
        + "1.3.6.1.2.1.1.3.0\t(timeticks)\t12345\n"
        + "1.3.6.1.2.1.2.2.1.6.1\t(octet string hex)\t00:1a:2b\n"
        + "1.3.6.1.2.1.2.2.1.1.1\t(integer)\t1\n").getBytes(StandardCharsets.UTF_8));

    assertTrue(FormSession.allocate(MlsimConverter.class).convertFile(in.getPath()));

    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(dir, "node.asfx"));
    assertEquals("4", doc.getElementsByTagName("number_of_objects").item(0).getTextContent());
    NodeList vbs = doc.getElementsByTagName("vb");
    assertEquals(4, vbs.getLength());
    Element text = (Element) vbs.item(0);
    assertEquals("1.3.6.1.2.1.1.1.0", text.getAttribute("oid"));
    assertEquals("octets", text.getAttribute("syntax"));
    assertEquals("9", text.getAttribute("vsize"));
    assertEquals("Radio A&B", text.getTextContent());
    assertEquals("timeticks", ((Element) vbs.item(1)).getAttribute("syntax"));
    assertEquals("0x00 0x1A 0x2B", vbs.item(2).getTextContent());
    assertEquals("int32", ((Element) vbs.item(3)).getAttribute("syntax"));
  }

  /** Quotes and angle brackets in a text and in another value are kept as written. */
  @Test
  public void keepsQuotesAndAngleBrackets() throws Exception {
    File dir = Files.createTempDirectory("mlsim").toFile();
    File in = new File(dir, "node.mlsim");
    Files.write(in.toPath(), ("mlsimV2\n"
        + "1.3.6.1.2.1.1.1.0\t(octet string)\tRadio \"A\" <B>\n"
        + "1.3.6.1.2.1.1.2.0\t(opaque)\t<1>\n").getBytes(StandardCharsets.UTF_8));

    assertTrue(FormSession.allocate(MlsimConverter.class).convertFile(in.getPath()));

    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(dir, "node.asfx"));
    NodeList objects = doc.getElementsByTagName("object");
    assertEquals("Radio \"A\" <B>", ((Element) objects.item(0)).getAttribute("value"));
    assertEquals("Radio \"A\" <B>", objects.item(0).getTextContent().trim());
    assertEquals("<1>", ((Element) objects.item(1)).getAttribute("value"));
    assertEquals("<1>", objects.item(1).getTextContent().trim());
  }

  /** A row without a value, as the node walk writes an empty opaque value, converts empty. */
  @Test
  public void convertsRowWithoutValue() throws Exception {
    File dir = Files.createTempDirectory("mlsim").toFile();
    File in = new File(dir, "node.mlsim");
    Files.write(in.toPath(), ("mlsimV2\n"
        + "1.3.6.1.2.1.1.2.0\t(opaque)\t\n").getBytes(StandardCharsets.UTF_8));

    assertTrue(FormSession.allocate(MlsimConverter.class).convertFile(in.getPath()));

    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(dir, "node.asfx"));
    Element vb = (Element) doc.getElementsByTagName("vb").item(0);
    assertEquals("opaque", vb.getAttribute("syntax"));
    assertEquals("", vb.getTextContent());
  }

  @Test
  public void refusesOldFormat() throws Exception {
    File in = Files.createTempFile("old", ".mlsim").toFile();
    Files.write(in.toPath(), "mlsim\n1.3.6.1.2.1.1.3.0\t(timeticks)\t1\n".getBytes(StandardCharsets.UTF_8));
    assertFalse(FormSession.allocate(MlsimConverter.class).convertFile(in.getPath()));
  }
}
