/*
 * Turns a batch into one req document and then, as the SAX handler for the reply, routes each op
 * section to the parser that built its request. buildRequest numbers ops from 1 and keeps their
 * parsers in a list in batch order, so it must run before decodeResponse; an op element's id then
 * picks list entry id-1. While an op is open, every element, including the op's own closing tag,
 * goes to that parser. Outside ops the handler records the res session id and turns err into a
 * batch error.
 */
package no.dravivio.il.axxrpc.protocol_1_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;

import no.dravivio.common.Logger;
import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.AxxRpcRequest;
import no.dravivio.il.axxrpc.SAXParserPool;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlRequest extends DefaultHandler implements AxxRpcRequest {
    private static Logger log = Logger.getLogger();

    private XmlBatch batch = null;
    /**
     * Filled by buildRequest; entry n-1 belongs to the op sent with id n, and unsupported types
     * hold null.
     */
    private List<AxxXmlParser> parsers = null;
    private StringBuilder request = null;
    private String receivedSessionId = null;
    /**
     * The parser of the op element being read; null between ops.
     */
    private AxxXmlParser currentParser = null;

    public XmlRequest(XmlBatch batch) {
        this.batch = batch;
    }

    private String createHeader(String sessionid) {
        return "<req s=\"" + sessionid + "\">";    
    }

    private String createFooter() {
        return "</req>";    
    }

    public String getReceivedSessionId() {
        return receivedSessionId;
    }

    public void setReceivedSessionId(String receivedSessionId) {
        this.receivedSessionId = receivedSessionId;
    }

    /**
     * Resets both the request text and the parser list, so calling it again rebuilds them from the
     * current batch contents.
     */
    public void buildRequest(String sessionid) {
        request = new StringBuilder();
        parsers = new ArrayList<AxxXmlParser>();
        request.append(createHeader(sessionid));
        // Ids start at 1 because opid is incremented before the first op; for example, the third
        // op of the batch goes out as id 3.
        int opid = 0;
        Iterator<XmlBatchOp> iter = batch.iterator();
        while (iter.hasNext()) {
            opid++;
            XmlBatchOp op = iter.next();
            AxxXmlParser parser = null;
            switch (op.getType()) {
                case XmlBatchOp.GET:
                    parser = new XmlGetParser(op, opid);
                    break;
                case XmlBatchOp.SET:
                    parser = new XmlSetParser(op, opid);
                    break;
                case XmlBatchOp.CREATE:
                    parser = new XmlCreateParser(op, opid);
                    break;
                case XmlBatchOp.DELETE:
                    parser = new XmlDeleteParser(op, opid);
                    break;
                case XmlBatchOp.INVOKE:
                    parser = new XmlInvokeParser(op, opid);
                    break;
                case XmlBatchOp.GETMANY:
                    parser = new XmlGetManyParser(op, opid);
                    break;
                case XmlBatchOp.LOGIN:
                    parser = new XmlLoginParser(op, opid);
                    break;
                case XmlBatchOp.LOGOUT:
                    parser = new XmlLogoutParser(op, opid);
                    break;                      
                // Unknown types are logged and keep an empty slot in parsers, so later ops keep
                // their batch position.
                default:
                    log.error("buildRequest type: " + op.getType() + " not suported");
                    parsers.add(null);
                        break;
            }
            if (parser != null) {
                request.append(parser.buildRequest());
                parsers.add(parser);
            }
        }
        request.append(createFooter());
    }

    public String getRequest() {
        // Null until buildRequest has run.
        return request == null ? null : request.toString();
    }

    /**
     * Parse failures are not thrown: they are logged and stored on the batch, which is returned
     * either way, and the pooled parser is given back whenever one was obtained.
     */
    public XmlBatch decodeResponse(InputStream stream) {
        XmlBatch result = batch;
        SAXParser parser = null;
        try{
            // Parse the input
            parser = SAXParserPool.getParser();
            InputSource source = new InputSource(stream);            
            parser.parse(source, this);
        } catch (SAXParseException sax_ex) {
            String msg = "LINE:"+sax_ex.getLineNumber()+", COL:"+sax_ex.getColumnNumber();
            log.error("decodeResponse at "+msg, sax_ex);
            result.setError(sax_ex);
        } catch (Throwable ex) {
            log.error("decodeResponse", ex);
            result.setError(ex);
        }
        if (parser != null) {
            SAXParserPool.releaseParser(parser);
        }
        return result;
    }

    /**
     * This method is called when the parser starts parsing an element
     */
    public final void startElement(String uri, String localName, String name, Attributes atts) {
        if (currentParser != null) {
            currentParser.startElement(name, atts);
        } else if ("op".equals(name)) {
            String id = atts.getValue("id");
            if (id == null) {
                log.error("Protocol failure. op does not contain id");
            } else {
                // An id of 2 selects parsers.get(1); if that index is out of range, the first
                // parser is used instead.
                int i = Integer.parseInt(id);
                try {
                    currentParser = parsers.get(i - 1);
                } catch (Exception e) {
                    log.debug("Did not find parser for:"+id);
                    if (currentParser == null) {
                        currentParser = parsers.get(0);
                    }
                }
            }            
        } else if ("res".equals(name)) {
            // Store the session id in the response.
            receivedSessionId = atts.getValue("s");      
        } else if ("err".equals(name)) {
            // An err outside any op belongs to the whole request, so it goes to the batch rather
            // than to an op.
            AxxRpcException ex = AxxXmlParser.createException(atts);
            batch.setError(ex);
        }
    }

    /**
     * This method is called when the parser ends parsing an element
     */
    public void endElement(String uri, String localName, String name) {
        // The closing op tag is forwarded before currentParser is cleared, so each parser also
        // sees its own op end.
        if (currentParser != null) {
            currentParser.endElement(name);
        }
        if ("op".equals(name)) {
            currentParser = null;
        }
    }


}
