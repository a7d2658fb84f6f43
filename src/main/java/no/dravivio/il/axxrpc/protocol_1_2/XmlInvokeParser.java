package no.dravivio.il.axxrpc.protocol_1_2;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.batch.XmlBatchInvoke;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.xml.sax.Attributes;

/**
 * Class XmlInvokeParser.
 */
public class XmlInvokeParser extends AxxXmlParser {

  /** Source operation */
  private XmlBatchInvoke op = null;

  private Map<String, Object> result = new HashMap<String, Object>();

  private AxxParser currentParser;

  private MoidParser moidParser = new MoidParser();

  /**
   * Constructor
   * @param op  Source operation.
   * @param opid  Operation ID for this parser.
   */
  public XmlInvokeParser(XmlBatchOp op, int opid) {
    super(opid);
    this.op = (XmlBatchInvoke)op;
  }

  /**
   * Build a request for the given operation.
   */
  public String buildRequest() {
    StringBuilder sb = new StringBuilder();
    sb.append("<inv id=\"")
      .append(getOpid()).append("\" o=\"")
      .append(this.op.getName()).append("\">");
    sb.append(createMoidType(
        this.op.getClazzId(), this.op.getOid(), this.op.getPattern(),
        this.op.getOidNumbers()));

    sb.append(createAVLBlock(this.op.getParamMap(), -1));

    sb.append("</inv>");

    return sb.toString();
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
      // An error is stored under its index and also under "ERROR", just as in the delete and get
      // parsers.
      result.put(ex.getI(), ex);
      result.put("ERROR", ex);
      op.setHasError(true);
    }

    // Change currentParser to moidParser if the moid tag starts.
    if("moid".equals(name)) {
      currentParser = moidParser;
    }

    if(currentParser != null) {
      // Outside a moid, currentParser is null, so only err elements are handled.
      currentParser.startElement(name, atts);
    }
  }

  /**
   * Indicate end of the the given element.
   * @param name  String Name of the element that ends.
   */
  public void endElement(String name) {
    if(currentParser != null) {
      currentParser.endElement(name);
    }

    if("moid".equals(name)) {
      // Delegation stops when the moid ends. The returned object is stored under the MoidParser's
      // attNr.
      currentParser = null;
      String attNr = moidParser.getAttNr();
      XmlRpcOID moid = moidParser.getXmlOid();
      if(moid != null) {
        result.put(attNr, moid);
      }
    }

    op.setResult(result);
  }

}
