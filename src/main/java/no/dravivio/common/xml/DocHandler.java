/*
 * Callbacks for a simple event parser: element start with attributes as a map, element end,
 * document bounds and text.
 */
package no.dravivio.common.xml;

import java.util.Map;

public interface DocHandler
{
  public void startElement(String tag, Map<String, String> attributes) throws Exception;
  public void endElement(String tag) throws Exception;
  public void startDocument() throws Exception;
  public void endDocument() throws Exception;
  public void text(String text) throws Exception;
}
