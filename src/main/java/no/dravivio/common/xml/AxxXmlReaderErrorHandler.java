/*
 * Formats SAX parse problems into one log line with the source, position and public id, and writes
 * it through the parser's shared logger. The three ErrorHandler callbacks and the Locator variant
 * all end in the six-argument error method. That method only logs, so none of these callbacks
 * stops the parse by throwing.
 */
package no.dravivio.common.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

public class AxxXmlReaderErrorHandler implements ErrorHandler
{
  private String sourceRef;

  public AxxXmlReaderErrorHandler(){this(null);}
  public AxxXmlReaderErrorHandler(String sourceRef)
  {
    this.sourceRef = sourceRef;
  }

  public void fatalError(SAXParseException e)
  {
    error("Fatal parse error - aborting reading the xml stream", 
    		   e.getSystemId(), e.getPublicId(),
			   e.getLineNumber(), e.getColumnNumber(),
			   e);
  }

  public void warning(SAXParseException e)
  {
    error("Undefined iregularity while reading the xml stream", 
    		   e.getSystemId(), e.getPublicId(),
 			   e.getLineNumber(), e.getColumnNumber(),
			   e);
  }

  public void error(SAXParseException e)
  {
    error("Error while reading the xml stream", 
    		   e.getSystemId(), e.getPublicId(),
			   e.getLineNumber(), e.getColumnNumber(),
			   e);
  }

  public void error(String message, Locator locator, Exception e)
  {
    error(message, 
          locator.getSystemId(),
          locator.getPublicId(),
          locator.getLineNumber(),
          locator.getColumnNumber(),
          e);
  }

  public void error(String message, String sysId, String pubId, int line, int column, Exception e)
  {
	  // The source reference given at construction is used when the problem carries no system id.
	  if (sysId == null)
		sysId = sourceRef;
		  
	  // For example: "Error while reading the xml stream [cfg.xml, loc 12:5 tag null]".
	  String logMsg = message +  
			   " [" + sysId + ", loc " + 
			   line + ":" + column + 
			   " tag " + pubId + "]";

	  if (e == null)
	  {
		  DefaultXmlParser.log.error(logMsg);
	  } 
	  else 
	  {
		  DefaultXmlParser.log.error(logMsg, e);
	  }
  }
}
