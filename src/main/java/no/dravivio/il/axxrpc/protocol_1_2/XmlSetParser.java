package no.dravivio.il.axxrpc.protocol_1_2;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.axxrpc.batch.XmlBatchSet;

import org.xml.sax.Attributes;

/**
 * <code>XmlSetParser</code> is responsible for building the request
 * and parsing the response for the set operation.
 * <p><blockquote><pre>
 * Request:
 * <set id="1">
 *   <moid c="11001">
 *     <ai i="1" v="1" op="eq"></ai>
 *     <ai i="2" v="5003" op="eq"></ai>
 *   </moid>
 *   <ai i="302005" v="128" op="eq"></ai>
 * </set>
 *
 * Response:
 * <op id="1">
 *   <ai i="302005" v="128"></ai>
 * </op>
 * </pre></blockquote>
 */
public class XmlSetParser extends AxxXmlParser {
    private XmlBatchSet op = null;
    private Map<String, AxxRpcException> result = new HashMap<String, AxxRpcException>();

    public XmlSetParser(XmlBatchOp op, int opid) {
        super(opid);
        this.op = (XmlBatchSet) op;
    }

    public String buildRequest() {
        StringBuilder body = new StringBuilder();
        
        // The op id lets the response op element be routed back to this parser.
        body.append("<set id=\"").append(getOpid()).append("\">");
        body.append(createMoidType(op.getClazzId(), op.getOid(), op.getPattern(),
                                   op.getOidNumbers()));
        body.append(createAVLBlock(op.getAttrMap(), -1));
        body.append("</set>");
        
        // The attributes sent are stored as the result up front; a response with no err leaves
        // them in place.
        op.setResult(op.getAttrMap());
                
        return body.toString();
    }

    public void startElement(String name, Attributes atts) {
        if ("err".equals(name)) {
            AxxRpcException ex = createException(atts);
            // Errors are keyed both by attribute id and under ERROR, so callers can find them per
            // attribute or in general.
            result.put(ex.getI() , ex);
            result.put("ERROR" , ex);
            op.setHasError(true);
        }
    }

    public void endElement(String name) {
        // Replaces the earlier attribute map with the error map once an err element closes.
        if ("err".equals(name)) {
            op.setResult(result);
        }
    }

}
