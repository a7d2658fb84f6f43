package no.dravivio.il.axxrpc.protocol_1_2;

import no.dravivio.il.axxrpc.batch.XmlBatchGet;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;

/**
 * Class XmlGetParser.
 */
public class XmlGetParser extends XmlAbstractGetParser {

  /** Source operation. */
  private XmlBatchGet op;


  /**
   * Constructor
   * @param op  Source operation.
   * @param opid  Operation ID for this parser.
   */
  public XmlGetParser(XmlBatchOp op, int opid) {
    super(op, opid);
    // op must be an XmlBatchGet, otherwise ClassCastException.
    this.op = (XmlBatchGet)op;
  }

  /**
   * Build a request for the current XmlGetParser instance.
   */
  public String buildRequest() {

    StringBuilder body = new StringBuilder();

    body.append("<get id=\"").append(getOpid()).append("\">");

    // Sends only the object reference. The response goes through the shared get parsing in the
    // superclass.
    body.append(createMoidType(
        this.op.getClazzId(), this.op.getOid(), this.op.getOidPattern(),
        this.op.getOidNumbers()));

    body.append("</get>");

    return body.toString();
  }

}
