package no.dravivio.il.axxrpc.protocol_1_2;

import no.dravivio.il.axxrpc.batch.XmlBatchOp;

import org.xml.sax.Attributes;

/**
 * <code>XmlLogoutParser</code> is responsible for building the request
 * for the logout operation.
 * <p><blockquote><pre>
 * Request:
 * <logout></logout>
 * 
 * Response:
 * </pre></blockquote>
 */
public class XmlLogoutParser extends AxxXmlParser {
    /**
     * Logout carries no arguments and no op id, and its response is ignored.
     */
    private static final String LOGOUT_BODY = "<logout></logout>";

    public XmlLogoutParser(XmlBatchOp op, int opid) {
        super(opid);
    }

    public String buildRequest() {
        return LOGOUT_BODY;
    }

    /**
     * Nothing in the response is read, so the op never gets a result or error flag.
     */
    public void startElement(String name, Attributes atts) {
    }

    public void endElement(String name) {
    }

}
