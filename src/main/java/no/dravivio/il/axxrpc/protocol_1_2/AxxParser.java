package no.dravivio.il.axxrpc.protocol_1_2;

import org.xml.sax.Attributes;

/**
 * Receives SAX element events for one part of a response. endElement may hand back a result, and
 * callers decide when to read it.
 */
public interface AxxParser {

  /**
   * Indicate start of the a given element with the specified attributes.
   * @param name  String Name of the element to parse.
   * @param atts  Attributes for the given element.
   */
  public void startElement(String name, Attributes atts);

  /**
   * Indicate end of the the given element and optionally return the result.
   * @param name  String Name of the element that ends.
   * @return  Optional result for this parser.
   */
  public Object endElement(String name);

}
