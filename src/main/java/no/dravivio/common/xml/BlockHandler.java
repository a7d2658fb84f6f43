/*
 * Tag handler that only switches the parser to a nested mapper for its element; entering the
 * element does nothing else.
 */
package no.dravivio.common.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BlockHandler extends XmlTagHandler
{
  private String tag;
  private XmlTagMapper mapper;

  public BlockHandler(String tag, XmlTagMapper mapper)
  {
    this.tag = tag;
    this.mapper = mapper;
  }

  public String getTag()
  {
    return tag;
  }

  public void startElement(Attributes atts, XmlContext context) throws SAXException {}

  public XmlTagMapper getMapper()
  {
    return mapper;
  }
}
