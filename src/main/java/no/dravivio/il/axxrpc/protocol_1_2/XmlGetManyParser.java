package no.dravivio.il.axxrpc.protocol_1_2;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.batch.XmlBatchGetMany;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.xml.sax.Attributes;

/**
 * Class XmlGetManyParser.
 */
public class XmlGetManyParser extends AxxXmlParser {

  /** Source operation */
  private XmlBatchGetMany op = null;

  /** Get result */
  private List<XmlRpcOID> list = new ArrayList<XmlRpcOID>();

  /**
   * moidParser is reused for each moid, so attNr and any other state carry over from one moid to
   * the next.
   */
  private MoidParser moidParser = new MoidParser();

  /**
   * True while inside a moid element. Then every start element goes to moidParser, and ai or err
   * elements are not looked at here.
   */
  boolean inMoidParser = false;

  /**
   * Constructor
   * @param op  Source operation.
   * @param opid  Operation ID for this parser.
   */
  public XmlGetManyParser(XmlBatchOp op, int opid) {
    super(opid);
    this.op = (XmlBatchGetMany)op;
  }

  /**
   * Build a request for the given operation.
   */
  public String buildRequest() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("<getm id=\"")
      .append(getOpid()).append("\">");
    // With no start object, only the class is sent. Otherwise the start index is encoded as a
    // moid.
    if(op.getObjIdStart() == null) {
      buffer.append("<moid c=\"").append(op.getClazzId()).append("\"/>");
    } else {
      buffer.append(createMoidType(op.getClazzId(),
        op.getObjIdStart(), op.getPattern(), op.getOidNumbers()));
    }
    buffer.append(createFilterBlock(op.getClazzId(), op.getFilter(),
        op.getPattern(), op.getOidNumbers()));
    buffer.append("</getm>");
    return buffer.toString();
  }

  /**
   * Indicate start of the a given element with the specified attributes.
   * @param name  String Name of the element to parse.
   * @param atts  Attributes for the given element.
   */
  public void startElement(String name, Attributes atts) {

    if("res".equals(name)) {
      // Reset the list
      list.clear();
    }

    if("moid".equals(name)) {
      inMoidParser = true;
    }
    if(inMoidParser) {
      moidParser.startElement(name, atts);
      return;
    }

    //
    // Indicator for more data to be read.
    //
    if("ai".equals(name)) {
      // An ai element outside any moid carries the more-data indicator.
      op.setHasMoreFlag(atts.getValue("v"));

        // Errors
    } else if("err".equals(name)) {
      AxxRpcException ex = createException(atts);
      // Error code 10000 does not mark the operation as failed.
      if(ex.getMsgId() != 10000) {
        op.setHasError(true);
        op.setResult(ex);
      }
    }

  }

  /**
   * Indicate end of the the given element.
   * @param name  String Name of the element that ends.
   */
  public void endElement(String name) {

    if("moid".equals(name)) {
      inMoidParser = false;
      moidParser.endElement(name);
      XmlRpcOID oid = moidParser.getXmlOid();
      // A moid that produced nothing is added as null. The same list instance is handed to op
      // after each addition.
      list.add(oid);
      op.setResult(list);
    }

  }

}
