/*
 * Handler whose element, with all nested elements and text, the parser skips when it meets this
 * exact class.
 */
package no.dravivio.common.xml;

import org.xml.sax.Attributes;

public final class IgnoreHandler extends XmlTagHandler
{
  private String tag;

  public IgnoreHandler(String tag)
  {
    this.tag = tag;
  }

  public String getTag()
  {
    return tag;
  }

  public void startElement(Attributes atts, XmlContext context) {}
}
