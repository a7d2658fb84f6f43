/*
 * Parser that reads a character stream and reports events to a DocHandler.
 */
package no.dravivio.common.xml;

import java.io.Reader;

public interface ISAXParser
{
  public void parse(DocHandler handler, Reader rdr) throws Exception;
}
