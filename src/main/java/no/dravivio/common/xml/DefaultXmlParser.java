/*
 * Parses XML through SAX and sends each element to a tag handler looked up in the current tag
 * mapper. When a handler returns a child mapper, that mapper is pushed so nested tags resolve
 * against it. The end tag of the element that pushed it pops it again before that element's own
 * end callback runs. Character data is gathered between events and passed to a handler's setValue,
 * and handlers share state through the XmlContext that getData reads. A top mapper must be set by
 * initParser, addHandler or pushMapper before parsing, because parseDocument resets the stack and
 * context but keeps the current mapper.
 */
package no.dravivio.common.xml;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLReaderFactory;

public class DefaultXmlParser
{
  static Logger log = Logger.getLogger("DefaultXmlParser");

  /**
   * The current mapper resolves the next start tag; the stack holds the mappers of enclosing
   * elements.
   */
  private XmlTagMapper currentMapper;
  private Stack<XmlTagMapper> stack;
  private XmlContext context;
  /**
   * When true, unknown tags are logged and their content is still processed; when false, the whole
   * unknown element is skipped.
   */
  private boolean strictParsing = true;

  public DefaultXmlParser()
  {
    context = new XmlContext();
  }

  

  public void parseDocument(String filename) throws SAXException, IOException
  {
      InputStream is = ResourceRepository.getInstance().getResourceInputStream(new File(filename));
      parseDocument(is, filename);
  }

  public void parseDocument(InputStream is) throws SAXException, IOException
  {
	  parseDocument(is, null);
  }
  
  public void parseDocument(InputStream is, String sourceRef) throws SAXException, IOException
  {
    // A fresh context per parse, so data stored by handlers in an earlier parse is no longer
    // visible through getData.
    context = new XmlContext();
    context.setParser(this);
    stack = new Stack<XmlTagMapper>();

    XMLReader xmlReader = createXmlReader();
    AxxXmlReaderErrorHandler errorHandler = new AxxXmlReaderErrorHandler();
    ParserHandler parserHandler = new ParserHandler(errorHandler);
    xmlReader.setErrorHandler(errorHandler);
    xmlReader.setContentHandler(parserHandler);
    InputSource input = new InputSource(is);
    input.setSystemId(sourceRef);
    xmlReader.parse(input);
  }

  public void parseDocument(Reader reader) throws SAXException, IOException
  {
	  parseDocument(reader, null);
  }
  
  public void parseDocument(Reader reader, String sourceRef) throws SAXException, IOException
  {
    context = new XmlContext();
    context.setParser(this);
    stack = new Stack<XmlTagMapper>();

    XMLReader xmlReader = createXmlReader();
    AxxXmlReaderErrorHandler errorHandler = new AxxXmlReaderErrorHandler();
    ParserHandler parserHandler = new ParserHandler(errorHandler);
    xmlReader.setContentHandler(parserHandler);
    xmlReader.setErrorHandler(errorHandler);
    InputSource input = new InputSource(reader);
    input.setSystemId(sourceRef);
    xmlReader.parse(input);
  }

  /**
   * Turns off external general and parameter entities; a reader that rejects either feature is
   * still returned, and only a warning is logged.
   */
  private static XMLReader createXmlReader() throws SAXException
  {
    XMLReader xmlReader = XMLReaderFactory.createXMLReader();
    // Do not resolve external entities in parsed documents
    try
    {
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (SAXException e)
    {
      log.warn("Unable to disable external entities: " + e.getMessage());
    }
    return xmlReader;
  }

  public void parseDocument(ISAXParser simpleSAXParser, String file) throws Exception
  {
    context = new XmlContext();
    context.setParser(this);
    stack = new Stack<XmlTagMapper>();
    // Uses the caller's parser with the DocHandler bridge, so events arrive through the
    // startElement(String, Map) and endElement(String) methods below.
    FileReader fr = new FileReader(file);
    AxxXmlReaderErrorHandler errorHandler = new AxxXmlReaderErrorHandler(file);
    ParserHandler parserHandler = new ParserHandler(errorHandler);
    simpleSAXParser.parse(parserHandler, fr);
  }

  /**
   * @param tagHandlerPackage - package name where the tag handlers reside.
   * The handlers found there are registered in a new top level mapper.
   */
  public void initParser(String tagHandlerPackage)
  {
    XmlTagMapper mapper = new XmlTagMapper(tagHandlerPackage);
    initParser(mapper);
  }

  public void initParser(XmlTagHandler topHandler)
  {
    initParser(new XmlTagHandler[] {topHandler});
  }

  public void initParser(XmlTagHandler[] handlers)
  {
    XmlTagMapper mapper = new XmlTagMapper(handlers);
    initParser(mapper);
  }

  public void initParser(XmlTagMapper topMapper)
  {
    // The stack starts empty and the given mapper becomes current; a mapper that was already
    // current is pushed beneath it until parseDocument resets the stack.
    stack = new Stack<XmlTagMapper>();
    pushMapper(topMapper);
  }

  public void addHandler(XmlTagHandler handler)
  {
    // Has an effect only while no mapper is current; once one is set, the handler is not added
    // anywhere.
    if (currentMapper == null)
    {
      XmlTagMapper mapper = new XmlTagMapper(new XmlTagHandler[] {handler});
      pushMapper(mapper);
    }
  }

  public void setStrictParsing(boolean enabled)
  {
    strictParsing = enabled;
  }

  public Object getData(String id)
  {
    return context.get(id);
  }

  public void pushMapper(XmlTagMapper mapper)
  {
    if (currentMapper != null)
    {
      stack.push(currentMapper);
    }
    currentMapper = mapper;
  }

  public void popMapper()
  {
    // With an empty stack the current mapper is cleared instead of an exception being thrown.
    if (!stack.isEmpty())
    {
      currentMapper = stack.pop();
    }
    else
    {
      currentMapper = null;
    }
  }

  private class ParserHandler implements ContentHandler, DocHandler
  {
    private Locator locator;
    private XmlTagHandler currentHandler;
    /**
     * Records whether any character data arrived since the last flush, so even a run of whitespace
     * is delivered to setValue.
     */
    private boolean currentStringNull = true;
    private StringBuilder currentString = new StringBuilder();
    /**
     * Name of the element being skipped; ignoreLevel counts the open elements nested inside it.
     */
    private String ignoreTag;
    private int ignoreLevel;
    private final AxxXmlReaderErrorHandler errorHandler;
    
    public ParserHandler(AxxXmlReaderErrorHandler errorHandler)
    {
      this.errorHandler = errorHandler;
    }

    public void characters(char[] ch, int start, int length)
    {
      if (ignoreTag == null)
      {
        currentString.append(ch, start, length);
        currentStringNull = false;
      }
    }

    public void text(String text)
    {
      if (ignoreTag == null)
      {
        currentString.append(text.toCharArray(), 0, text.length());
        currentStringNull = false;
      }
    }

    public void endDocument() {}
    public void endPrefixMapping(String prefix){}
    public void ignorableWhitespace(char[] ch, int start, int length){}
    public void processingInstruction(String target, String data){}
    public void setDocumentLocator(Locator locator){this.locator = locator;}
    public void skippedEntity(String name){}
    public void startDocument() {}
    public void startPrefixMapping(String prefix, String uri){}

    public void error(String message)
    {
    	error(message, null);
    }
    
    public void error(String message, Exception e)
    {
    	errorHandler.error(message, locator, e);
    }
    
    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes atts) throws SAXException
    {
      if (ignoreTag == null)
      {
        // Example: the top mapper holds "config", whose handler returns mapper M. The <config> tag
        // pushes the top mapper and makes M current with owner tag config, so a following <item>
        // is looked up in M.
        XmlTagHandler handler = currentMapper.getHandler(localName);
        if (handler != null)
        {
          // Exact class match, so a subclass of IgnoreHandler is dispatched like any other
          // handler.
          if (handler.getClass() == IgnoreHandler.class)
          {
            ignoreTag = localName;
            ignoreLevel = 0;
          }
          else
          {
            // Text seen before this start tag belongs to the previously started element; for
            // example, whitespace between <config> and <item> goes to config's handler.
            if (!currentStringNull)
            {
              currentHandler.setValue(currentString.toString(), context);
            }
            currentStringNull = true;
            currentString.setLength(0);
            
            // A SAXException from a handler is rethrown wrapped and ends the parse; any other
            // exception is logged with the position, and parsing continues.
            try
            {
              handler.setLocator(locator);
              handler.startElement(atts, context);
            }
            catch (SAXException sex)
            {
              SAXException ex2 = new SAXException(sex.getMessage(), sex);
              ex2.initCause(sex);
              throw ex2;
            }
            catch (Exception e)
            {
              errorHandler.error("Configuration load error (start element)", locator, e);
            }
            finally
            {
              // Cleared so that the handler holds a locator only during its own callback.
              handler.setLocator(null);
            }
            
            currentHandler = handler;
            // Each handler must supply a mapper; without one nothing is pushed, and this element's
            // end tag is checked against the enclosing mapper.
            XmlTagMapper nextMapper = handler.getMapper();

            if (nextMapper != null)
            {
              nextMapper.setOwnerTag(localName);
              pushMapper(nextMapper);
            }
            else
            {
              error("No mapper found entering " + localName + " from handler " + handler.getTag());
            }
          }
        }
        else
        {
          if (strictParsing)
          {
            error("Unknown start tag: " + localName);
          }
          else
          {
            ignoreTag = localName;
            ignoreLevel = 0;
          }
        }
      }
      else
      {
        ignoreLevel++;
      }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    {
      if (ignoreTag == null)
      {
        // The end tag closes the element that pushed the current mapper. Popping first means the
        // handler is looked up in the parent mapper, where it was found at the start.
        if (currentMapper.isOwnerTag(localName))
        {
          popMapper();
          XmlTagHandler handler = currentMapper.getHandler(localName);
          if (handler != null)
          {
            // Text gathered since the last start tag, such as "abc" in <name>abc</name>, is handed
            // to the ending element's handler before its endElement runs.
            if (!currentStringNull)
            {
              handler.setValue(currentString.toString(), context);
              currentString.setLength(0);
              currentStringNull = true;
            }
            
            try
            {
              handler.setLocator(locator);
              handler.endElement(context);
            }
            catch (SAXException sex)
            {
              SAXException ex2 = new SAXException(sex.getMessage(), sex);
              ex2.initCause(sex);
              throw ex2;
            }
            catch (Exception e)
            {
              errorHandler.error("Configuration load error (end element)", locator, e);
            }
            finally
            {
              handler.setLocator(null);
            }
          }
          else
          {
            error("Unknown end tag: " + localName);
          }
        }
        else
        {
          error("No matching end tag: " + localName);
        }
      }
      else
      {
        // Trace for <skip><a/></skip>: the start of skip sets the level to 0, <a> raises it to 1
        // and </a> lowers it to 0. Then </skip> matches at level 0 and ends the skipping. A nested
        // element with the same name ends at level 1, so it does not end the skipping.
        if ((ignoreTag.equals(localName)) && ignoreLevel == 0)
        {
          ignoreTag = null;
        }
        // Also runs after the reset, leaving the level at -1; the next skipped element sets it
        // back to 0.
        ignoreLevel--;
      }
    }

    public void startElement(String tag, Map<String, String> attributes) throws Exception
    {
      AttributesImpl attr = new AttributesImpl();
      for (Iterator<String> e = attributes.keySet().iterator(); e.hasNext();)
      {
        String key = e.next();
        String val = attributes.get(key);
        // Map entries become attributes with the key as the qualified name and no namespace, local
        // name or type.
        attr.addAttribute(null, null, key, null, val);
      }
      // The plain tag name is passed as the local name, which is the name the mapper lookups use.
      startElement(null, tag, null, attr);
    }

    public void endElement(String tag) throws Exception
    {
      endElement(null, tag, null);
    }

  }
}
