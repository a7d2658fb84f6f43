/*
 * Parses a whole XML document held in memory. read loads the reader into buf, then parse moves pos
 * forward and picks a branch from the characters at pos: text, comment, CDATA, processing
 * instruction, declaration, end tag or start tag. buf, pos and len are instance fields shared by
 * every helper, so one instance must not parse two documents at once. Text and CDATA gather in one
 * builder that is flushed to the handler before each tag and at the end. error builds its message
 * from the current pos, which is why some helpers reset pos before failing.
 */
package no.dravivio.common.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * A small non-validating XML parser that reports the document to a DocHandler.
 * <p>
 * Elements are reported with their attributes in document order; an empty element
 * (<code>&lt;a/&gt;</code>) gives a start and an end call. The text between two tags, with
 * character references, the predefined entities and CDATA sections resolved, is reported in one
 * text call before the next tag. Comments, processing instructions and the DOCTYPE declaration
 * are skipped. Mismatched or unclosed tags end the parse with an exception that gives the line.
 */
public class AxxSimpleXmlParser implements ISAXParser
{
  /**
   * Holds the whole input; pos is the next unread character and len the number of valid
   * characters.
   */
  private char[] buf;
  private int pos;
  private int len;

  public void parse(DocHandler handler, Reader rdr) throws Exception
  {
    read(rdr);
    // A stack of open element names, with the innermost one last.
    List<String> open = new ArrayList<String>();
    StringBuilder text = new StringBuilder();

    handler.startDocument();
    while (pos < len)
    {
      char c = buf[pos];
      if (c != '<')
      {
        // The builder is not flushed here, so text followed by a CDATA section reaches the handler
        // as one text call.
        readText(text);
      }
      else if (startsWith("<!--"))
      {
        skipPast("-->", "comment");
      }
      else if (startsWith("<![CDATA["))
      {
        // 9 is the length of "<![CDATA[". After skipPast, pos is just past "]]>", so the content
        // length is pos - 3 - start. For "<![CDATA[ab]]>" at pos 0: start is 9, pos ends at 14,
        // and 14 - 3 - 9 = 2 characters.
        int start = pos + 9;
        skipPast("]]>", "CDATA section");
        text.append(buf, start, pos - 3 - start);
      }
      else if (startsWith("<?"))
      {
        skipPast("?>", "processing instruction");
      }
      else if (startsWith("<!"))
      {
        // This check must follow the comment and CDATA checks, because both of those also start
        // with "<!".
        skipDeclaration();
      }
      else if (startsWith("</"))
      {
        flushText(handler, text);
        pos += 2;
        String tag = readName();
        skipSpace();
        expect('>');
        // Names are compared exactly, so case must match. An end tag with no element open also
        // fails here.
        if (open.isEmpty() || !open.get(open.size() - 1).equals(tag))
        {
          throw error("End tag </" + tag + "> does not match "
                      + (open.isEmpty() ? "any open element" : "<" + open.get(open.size() - 1) + ">"));
        }
        open.remove(open.size() - 1);
        handler.endElement(tag);
      }
      else
      {
        flushText(handler, text);
        pos++;
        String tag = readName();
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        boolean empty = false;
        // The loop ends only on '>' or "/>"; anything else must be a name=quoted pair. A repeated
        // attribute name replaces the earlier value but keeps the first position in the
        // LinkedHashMap.
        while (true)
        {
          skipSpace();
          if (pos >= len)
          {
            throw error("Unexpected end of document in <" + tag + ">");
          }
          if (buf[pos] == '>')
          {
            pos++;
            break;
          }
          if (startsWith("/>"))
          {
            pos += 2;
            empty = true;
            break;
          }
          String name = readName();
          skipSpace();
          expect('=');
          skipSpace();
          attributes.put(name, readQuoted());
        }
        handler.startElement(tag, attributes);
        if (empty)
        {
          handler.endElement(tag);
        }
        else
        {
          open.add(tag);
        }
      }
    }
    // Text after the last end tag is still reported before the open-element check runs.
    flushText(handler, text);
    if (!open.isEmpty())
    {
      throw error("Element <" + open.get(open.size() - 1) + "> is not closed");
    }
    handler.endDocument();
  }

  private void read(Reader rdr) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    char[] chunk = new char[8192];
    int n;
    while ((n = rdr.read(chunk)) != -1)
    {
      sb.append(chunk, 0, n);
    }
    len = sb.length();
    buf = new char[len];
    sb.getChars(0, len, buf, 0);
    pos = 0;
    // A byte order mark read as a character is not part of the document.
    if (len > 0 && buf[0] == '\uFEFF')
    {
      pos = 1;
    }
  }

  private void flushText(DocHandler handler, StringBuilder text) throws Exception
  {
    if (text.length() > 0)
    {
      handler.text(text.toString());
      text.setLength(0);
    }
  }

  /**
   * Reads character data up to the next '<', resolving references.
   */
  private void readText(StringBuilder text) throws SAXException
  {
    while (pos < len && buf[pos] != '<')
    {
      if (buf[pos] == '&')
      {
        text.append(readReference());
      }
      else
      {
        text.append(buf[pos++]);
      }
    }
  }

  /**
   * Reads an attribute value in single or double quotes, resolving references.
   */
  private String readQuoted() throws SAXException
  {
    if (pos >= len || (buf[pos] != '"' && buf[pos] != '\''))
    {
      throw error("Attribute value must be quoted");
    }
    char quote = buf[pos++];
    StringBuilder sb = new StringBuilder();
    while (pos < len && buf[pos] != quote)
    {
      if (buf[pos] == '&')
      {
        sb.append(readReference());
      }
      else if (buf[pos] == '<')
      {
        throw error("'<' in attribute value");
      }
      else
      {
        sb.append(buf[pos++]);
      }
    }
    if (pos >= len)
    {
      throw error("Unterminated attribute value");
    }
    pos++;
    return sb.toString();
  }

  /**
   * Reads a reference starting at '&amp;': a character reference or one of the five predefined
   * entities.
   */
  private String readReference() throws SAXException
  {
    int end = pos + 1;
    // Looks at most 11 characters after '&' for the ';'. A longer reference, or one that reaches
    // the end of the input, is reported as unterminated.
    while (end < len && buf[end] != ';' && end - pos < 12)
    {
      end++;
    }
    if (end >= len || buf[end] != ';')
    {
      throw error("Unterminated reference");
    }
    String ref = new String(buf, pos + 1, end - pos - 1);
    pos = end + 1;
    if (ref.startsWith("#x") || ref.startsWith("#X"))
    {
      return codePoint(ref.substring(2), 16);
    }
    if (ref.startsWith("#"))
    {
      return codePoint(ref.substring(1), 10);
    }
    if (ref.equals("lt"))
    {
      return "<";
    }
    if (ref.equals("gt"))
    {
      return ">";
    }
    if (ref.equals("amp"))
    {
      return "&";
    }
    if (ref.equals("quot"))
    {
      return "\"";
    }
    if (ref.equals("apos"))
    {
      return "'";
    }
    throw error("Unknown entity &" + ref + ";");
  }

  private String codePoint(String digits, int radix) throws SAXException
  {
    try
    {
      // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException, on
      // bad digits. Character.toChars throws IllegalArgumentException for negative values or
      // values above 0x10FFFF. Both become a SAXException. Code points above 0xFFFF give a
      // surrogate pair.
      return new String(Character.toChars(Integer.parseInt(digits, radix)));
    }
    catch (IllegalArgumentException e)
    {
      throw error("Bad character reference " + digits);
    }
  }

  private String readName() throws SAXException
  {
    int start = pos;
    while (pos < len)
    {
      char c = buf[pos];
      // A name ends at whitespace or at a markup character; which characters a name may contain is
      // not checked.
      if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=' || c == '<'
          || c == '"' || c == '\'')
      {
        break;
      }
      pos++;
    }
    if (pos == start)
    {
      throw error("Name expected");
    }
    return new String(buf, start, pos - start);
  }

  private void skipSpace()
  {
    while (pos < len && Character.isWhitespace(buf[pos]))
    {
      pos++;
    }
  }

  private void expect(char c) throws SAXException
  {
    if (pos >= len || buf[pos] != c)
    {
      throw error("'" + c + "' expected");
    }
    pos++;
  }

  private boolean startsWith(String s)
  {
    if (pos + s.length() > len)
    {
      return false;
    }
    for (int i = 0; i < s.length(); i++)
    {
      if (buf[pos + i] != s.charAt(i))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Moves past the next occurrence of the terminator.
   */
  private void skipPast(String terminator, String what) throws SAXException
  {
    int start = pos;
    while (pos < len)
    {
      if (startsWith(terminator))
      {
        pos += terminator.length();
        return;
      }
      pos++;
    }
    // pos goes back to the start so that the reported line is where the construct began.
    pos = start;
    throw error("Unterminated " + what);
  }

  /**
   * Skips a declaration such as DOCTYPE, including an internal subset in brackets.
   */
  private void skipDeclaration() throws SAXException
  {
    int start = pos;
    int brackets = 0;
    char quote = 0;
    while (pos < len)
    {
      // Quoted strings are tracked so that a '>' or a bracket inside them does not end the
      // declaration.
      char c = buf[pos++];
      if (quote != 0)
      {
        if (c == quote)
        {
          quote = 0;
        }
      }
      else if (c == '"' || c == '\'')
      {
        quote = c;
      }
      else if (c == '[')
      {
        brackets++;
      }
      else if (c == ']')
      {
        brackets--;
      }
      else if (c == '>' && brackets <= 0)
      {
        // With brackets <= 0, an unbalanced ']' that drives the count negative still lets the next
        // '>' end the declaration.
        return;
      }
    }
    pos = start;
    throw error("Unterminated declaration");
  }

  private SAXException error(String message)
  {
    int line = 1;
    // Counts the newlines before pos, so the line number is found by one pass over the input; this
    // cost arises only when an error is built.
    for (int i = 0; i < pos && i < len; i++)
    {
      if (buf[i] == '\n')
      {
        line++;
      }
    }
    return new SAXException(message + " at line " + line);
  }
}
