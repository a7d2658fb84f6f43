package no.dravivio.il.axxrpc.protocol_1_2;

import no.dravivio.il.axxrpc.batch.XmlBatchCreate;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;

/**
 * Class XmlCreateParser
 */
public class XmlCreateParser extends XmlAbstractGetParser {

  /** Reference to the source operation. */
  private XmlBatchCreate op = null;

  /**
   * Constructor
   * @param op  Source operation.
   * @param opid  Operation ID for this parser.
   */
  public XmlCreateParser(XmlBatchOp op, int opid) {
    super(op, opid);
    // The cast means op must be an XmlBatchCreate, otherwise ClassCastException.
    this.op = (XmlBatchCreate)op;
  }

  /**
   * Build a request for the given operation.
   */
  public String buildRequest() {
    StringBuilder buffer = new StringBuilder();

    // Sends an empty moid that carries only the class, followed by the attributes to create.
    buffer.append("<crt id=\"").append(getOpid())
      .append("\"><moid c=\"");
    buffer.append(this.op.getClazzId())
      .append("\"/>");
    buffer.append(createAVLBlock(this.op.getAttrMap(), -1));
    buffer.append("</crt>");

    return buffer.toString();
  }


}
