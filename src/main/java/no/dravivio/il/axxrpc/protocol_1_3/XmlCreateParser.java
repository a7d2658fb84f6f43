/*
 * Builds the crt request for creating an object. The request holds a moid naming only the class
 * and the attribute block. When the op has a parent, it also holds a parent element with the
 * parent's class id and full moid. Reading the reply is left to the inherited get-parser handling.
 */
package no.dravivio.il.axxrpc.protocol_1_3;

import no.dravivio.il.axxrpc.batch.XmlBatchCreate;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.axxrpc.protocol_1_2.XmlAbstractGetParser;
import no.dravivio.il.xmlrpc.XmlRpcOID;

public class XmlCreateParser extends XmlAbstractGetParser {
    private XmlBatchCreate op = null;

    public XmlCreateParser(XmlBatchOp op, int opid) {
        super(op, opid);
        this.op = (XmlBatchCreate) op;
    }

    public String buildRequest() {
        StringBuilder builder = new StringBuilder();
        builder.append("<crt id=\"").append(getOpid()).append("\"><moid c=\"");
        builder.append(op.getClazzId()).append("\"/>");

        builder.append(createAVLBlock(op.getAttrMap(), -1));

        // Without a parent, the request carries no parent element at all.
        if(op.getParent() != null) {
            builder.append(createParentBlock(op.getParent()));
        }
        
        builder.append("</crt>");

        return builder.toString();
    }    
    
    private String createParentBlock(XmlRpcOID parent) {
        StringBuilder builder = new StringBuilder();

        builder.append("<parent c=\"").append(parent.getClassId()).append("\">");
        builder.append(createMoid(parent.getClassId(), parent.getObjectId(),
                parent.getOidPattern(), parent.getOidNumbers()));
        builder.append("</parent>");

        return builder.toString();
    }

}
