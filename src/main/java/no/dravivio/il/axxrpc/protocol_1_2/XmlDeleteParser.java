package no.dravivio.il.axxrpc.protocol_1_2;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.batch.XmlBatchDelete;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;

import org.xml.sax.Attributes;

/**
 * Class XmlDeleteParser.
 */
public class XmlDeleteParser extends AxxXmlParser {

  /** Source operation */
  private XmlBatchDelete op = null;

  /** Delete result */
  private Map<String, AxxRpcException> result = new HashMap<String, AxxRpcException>();

  /**
   * Constructor
   * @param op  Source operation.
   * @param opid  Operation ID for this parser.
   */
  public XmlDeleteParser(XmlBatchOp op, int opid) {
    super(opid);
    // op must be an XmlBatchDelete. Only err elements are recorded.
    this.op = (XmlBatchDelete)op;
  }

  /**
   * Build a request for the given operation.
   */
  public String buildRequest() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("<del id=\"")
      .append(getOpid()).append("\">");
    buffer.append(createMoidType(op.getClazzId(),
          op.getOid(), op.getPattern(), op.getOidNumbers()));
    buffer.append("</del>");
    return buffer.toString();
  }

  /**
   * Indicate start of the a given element with the specified attributes.
   * @param name  String Name of the element to parse.
   * @param atts  Attributes for the given element.
   */
  public void startElement(String name, Attributes atts) {

    //
    // Error handling, add to return map.
    //
    if("err".equals(name)) {
      AxxRpcException ex = createException(atts);
      result.put(ex.getI(), ex);
      // An error is stored under its index and also under "ERROR".
      result.put("ERROR", ex);
      op.setHasError(true);
    }

  }

  /**
   * Indicate end of the the given element.
   * @param name  String Name of the element that ends.
   */
  public void endElement(String name) {
    // The result is pushed on every end element, so it is available even when no err element
    // appeared.
    op.setResult(result);
  }

}
