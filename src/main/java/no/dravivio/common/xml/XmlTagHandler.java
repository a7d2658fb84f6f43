/*
 * Base class for tag callbacks. The parser calls startElement on an opening tag, setValue with
 * gathered text and endElement on the closing tag, and all three do nothing here. The handler's
 * mapper resolves its child tags. Its tag is also its plugin id, which is used when handlers are
 * loaded from a package.
 */
package no.dravivio.common.xml;

import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.IPlugin;
import no.dravivio.common.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class XmlTagHandler implements IPlugin
{
  protected static final Logger log = Logger.getLogger(XmlTagHandler.class);

  protected Locator locator;
  private String tag;
  private XmlTagMapper mapper;

  /**
   * Leaves the tag and mapper null, so subclasses must override getTag and getMapper.
   */
  public XmlTagHandler() {}

  public XmlTagHandler(String tag)
  {
    // With the empty mapper, any child element is an unknown tag.
    this(tag, new XmlTagMapper());
  }

  public XmlTagHandler(String tag, XmlTagMapper mapper)
  {
    this.tag = tag;
    this.mapper = mapper;
  }

  public String toString()
  {
    return "XmlTagHandler[" + tag + "]";
  }

  public String getTag()
  {
    if (tag == null)
    {
      log.error("Need to pass tag in constructor or override getTag!");
    }
    return tag;
  }

  public void startElement(Attributes atts, XmlContext context) throws Exception {}

  public void setValue(String value, XmlContext context) {}

  public void endElement(XmlContext context) throws Exception {}

  public XmlTagMapper getMapper()
  {
    return mapper;
  }

  public void setLocator(Locator l)
  {
    this.locator = l;
  }

  /**
   * Needs the locator, which the parser sets only during startElement and endElement, not during
   * setValue.
   */
  public void throwSAXException(String message, Exception ex) throws SAXException
  {
      SAXException sex = new SAXException(message + 
              " at line " + locator.getLineNumber() +
              ", column " + locator.getColumnNumber() +
              " in " + locator.getSystemId(), ex);
      sex.initCause(ex);
      throw sex;
  }

  public void throwSAXException(String message) throws SAXException
  {
      throw new SAXException(message + 
              " at line " + locator.getLineNumber() +
              ", column " + locator.getColumnNumber() +
              " in " + locator.getSystemId());
  }

  public void error(String message)
  {
    error(message, null);
  }
  
  /**
   * Like throwSAXException, this depends on the locator being set; it only logs, so the parse
   * continues.
   */
  public void error(String message, Exception e)
  {
    String logMsg = message +  
      " at line " + locator.getLineNumber() +
      ", column " + locator.getColumnNumber() +
      " in " + locator.getSystemId();

    if (e == null)
    {
	  log.error(logMsg);
    } 
    else 
    {
	  log.error(logMsg, e);
    }
  }
  
  public Map<String, String> copyAtts(Attributes from, Map<String, String> to)
  {
    if (to == null)
    {
        // A Hashtable, which rejects null keys and values.
        to = new Hashtable<String, String>();
    }

    for (int i = 0; i < from.getLength(); i++)
    {
      // Keys are local names, so attributes with the same local name overwrite each other, and the
      // later one wins.
      to.put(from.getLocalName(i), from.getValue(i));
    }

    return to;
  }
  
  /* ========================  PLUGIN METHODS ========================= */
  public String getPluginId()
  {
     return getTag();
  }

  public String getPluginVersion()
  {
     return "1.0";
  }
  
  public Class<?>[] getPluginBindings()
  {
     return null;
  }

  public void initPlugin()
  {
     
  }
}
