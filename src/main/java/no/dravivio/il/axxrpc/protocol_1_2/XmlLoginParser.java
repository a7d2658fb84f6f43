/*
 * Builds the login request with the user and password escaped for XML attributes. It then collects
 * the reply into one map keyed ROLE, ERROR or WARNING. The map is filled across startElement calls
 * and handed to the login op on every endElement, so the op holds the same map object while later
 * elements add entries.
 */
package no.dravivio.il.axxrpc.protocol_1_2;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.batch.XmlBatchLogin;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;

import org.apache.commons.lang.StringEscapeUtils;
import org.xml.sax.Attributes;

/**
 * <code>XmlLoginParser</code> is responsible for building the request
 * and parsing the response for the login operation.
 * <p><blockquote><pre>
 * Request:
 * <login u="..." p="..."></login>
 *
 * Response:
 * <ai v=".."></ai>
 * </pre></blockquote>
 */
public class XmlLoginParser extends AxxXmlParser {
    private XmlBatchLogin op = null;
    private Map<String, Object> result = new HashMap<String, Object>();

    public XmlLoginParser(XmlBatchOp op, int opid) {
        super(opid);
        this.op = (XmlBatchLogin) op;
    }

    public String buildRequest() {
        StringBuilder builder = new StringBuilder();
        String escapedUser = StringEscapeUtils.escapeXml(op.getUser());
        String escapedPass = StringEscapeUtils.escapeXml(op.getPassw());
        builder.append("<login u=\"").append(escapedUser).append("\" p=\"");
        builder.append(escapedPass).append("\"></login>");       
        return builder.toString();
    }

    public void startElement(String name, Attributes atts) {
        if ("ai".equals(name)) {
            String role = atts.getValue("v");
            if (role != null) {
                result.put("ROLE", role);
            }
        } else if ("err".equals(name)) {
            AxxRpcException ex = createException(atts);
            // An err with message id 20334 marks the op with a warning rather than an error;
            // either way the exception is kept in the map.
            if (ex.getMsgId() != 20334) {
                op.setHasError(true);
                result.put("ERROR" , ex);
            } else {
                op.setHasWarning(true);
                result.put("WARNING" , ex);
            }
        }
    }

    public void endElement(String name) {
        op.setResult(result);
    }

}
