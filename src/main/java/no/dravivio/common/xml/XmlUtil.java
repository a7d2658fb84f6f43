package no.dravivio.common.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes DOM documents as indented XML text, one tag per line, and escapes text for XML.
 */
public class XmlUtil
{
  private static final String ENCODING = "UTF-8";

  /**
   * Writes the document to the writer; the writer is flushed, not closed.
   */
  public static void saveXml(Writer writer, Document doc) throws IOException
  {
    try
    {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING);
      // One tag per line without indentation; IndentFilterWriter adds the indentation.
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // The transformer's extension property for the indentation width; 0 keeps the line breaks
      // without indentation.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "0");
      Writer out = new IndentFilterWriter(writer);
      transformer.transform(new DOMSource(doc), new StreamResult(out));
      // Everything written through the filter must reach writer before returning; writer itself
      // stays open for the caller.
      out.flush();
    }
    catch (TransformerException e)
    {
      // The TransformerException is kept as the cause, so callers handle only IOException.
      IOException ioe = new IOException("Failed writing XML: " + e.getMessage());
      ioe.initCause(e);
      throw ioe;
    }
  }

  /**
   * Writes the document UTF-8 encoded to the stream; the stream is flushed, not closed.
   */
  public static void saveXml(OutputStream stream, Document doc) throws IOException
  {
    // The same constant sets the encoding declared in the XML header, so the bytes match the
    // declaration.
    Writer writer = new OutputStreamWriter(stream, ENCODING);
    saveXml(writer, doc);
    // Pushes the encoder's buffered bytes into the stream. Closing the writer would also close the
    // stream.
    writer.flush();
  }

  /**
   * Writes the document UTF-8 encoded to the named file, replacing it.
   */
  public static void saveXml(String fileName, Document doc) throws IOException
  {
    // An existing file is truncated. If writing fails, the stream is still closed, and the file
    // keeps whatever was written.
    OutputStream stream = new FileOutputStream(fileName);
    try
    {
      saveXml(stream, doc);
    }
    finally
    {
      stream.close();
    }
  }

  /**
   * Replaces the characters that have a meaning in XML (&amp; &lt; &gt; &quot; &apos;) by their
   * entities, so the text can be placed in element content or an attribute value. Null gives
   * null.
   */
  public static String escapeSpecialCharacters(String text)
  {
    if (text == null)
    {
      return null;
    }
    // The text length is only the starting capacity; each entity adds up to five more characters.
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&apos;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
