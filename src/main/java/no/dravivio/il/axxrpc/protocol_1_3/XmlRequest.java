/*
 * Turns an XmlBatch into one XML request string and then reads the XML response back into the same
 * batch. buildRequest wraps each op's fragment in a req element that carries the session id, and
 * keeps one parser per op in batch order. decodeResponse runs a pooled SAX parser over the
 * response with this object as the handler. startElement and endElement route the elements inside
 * each op element to the parser chosen by that op's id attribute, record the session id from res,
 * and set a batch error from err. buildRequest must run before decodeResponse, because routing
 * reads the parser list it fills.
 */
package no.dravivio.il.axxrpc.protocol_1_3;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;

import no.dravivio.common.Logger;
import no.dravivio.il.axxrpc.AxxRpcException;
import no.dravivio.il.axxrpc.AxxRpcRequest;
import no.dravivio.il.axxrpc.SAXParserPool;
import no.dravivio.il.axxrpc.XRPCConstants;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.axxrpc.protocol_1_2.AxxXmlParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlDeleteParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlGetManyParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlGetParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlInvokeParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlLoginParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlLogoutParser;
import no.dravivio.il.axxrpc.protocol_1_2.XmlSetParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings( { "SuppressionAnnotation" })
public class XmlRequest
    extends DefaultHandler
    implements AxxRpcRequest, XRPCConstants
{
    private static Logger log = Logger.getLogger();

    private XmlBatch             batch   = null;
    // One slot per batch op, in batch order, with null for unsupported types; filled by
    // buildRequest and indexed by op id minus one.
    private List<AxxXmlParser>   parsers = null;
    private StringBuilder        request = null;
    // Taken from the s attribute of the response's res element while decoding.
    private String               receivedSessionId = null;
    // Parser for the op element now open; while it is non-null, every element is forwarded to it.
    private AxxXmlParser         currentParser = null;


    // The same batch supplies the ops to send and receives the decoded results and errors.
    public XmlRequest(XmlBatch batch)
    {
        this.batch = batch;
    }

    // Opens the root req element with the session id in its s attribute; createFooter closes it.
    private String createHeader(String sessionid)
    {
        return "<req s=\""+sessionid+"\">";
    }

    private String createFooter()
    {
        return "</req>";
    }

    public String getReceivedSessionId()
    {
        return receivedSessionId;
    }

    public void setReceivedSessionId(String receivedSessionId)
    {
        this.receivedSessionId = receivedSessionId;
    }

    public void buildRequest(String sessionid)
    {
        // Each call starts a fresh request and parser list, so any earlier build is discarded.
        request = new StringBuilder();
        parsers = new ArrayList<AxxXmlParser>();

        request.append(createHeader(sessionid));

        // Note, op id starts from 1
        int opid = 0;

        Iterator<XmlBatchOp> iter = batch.iterator();
        while (iter.hasNext()) {
            // Incremented before use, so the first op gets id 1, matching the ids the response
            // refers to.
            opid += 1;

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

                case XmlBatchOp.GETMANY2:
                    parser = new XmlGetMany2Parser(op, opid);
                    break;

                // An unsupported op adds nothing to the request, but it still uses up an op id and
                // keeps an empty slot in parsers, so later ops keep their batch position.
                default:
                    log.error("buildRequest type: " + op.getType() + " not suported");
                    parsers.add(null);
                    break;
            }

            // Null only in the default case, which has already added its empty slot.
            if (parser != null) {
                request.append(parser.buildRequest());
                parsers.add(parser);
            }
        }

        request.append(createFooter());
    }


    public String getRequest()
    {
        // Null until buildRequest has run.
        return (request == null) ? null : request.toString();
    }


    public XmlBatch decodeResponse(InputStream stream)
    {
        // Errors are recorded on the batch itself, and the same object is returned whether parsing
        // succeeds or fails.
        XmlBatch result = batch;
        SAXParser parser = null;
        try {
            parser = SAXParserPool.getParser();
            InputSource source = new InputSource(stream);
            parser.parse(source, this);
        }
        catch (SAXParseException sax_ex) {
            String msg = "LINE:" + sax_ex.getLineNumber() + ", COL:" + sax_ex.getColumnNumber();
            log.error("decodeResponse at " + msg, sax_ex);
            result.setError(sax_ex);
        }
        catch (Throwable ex) {
            log.error("decodeResponse", ex);
            result.setError(ex);
        }

        // Runs after both catches, so a parser taken from the pool goes back even when parsing
        // fails; it stays null if getParser itself threw.
        if (parser != null)
            SAXParserPool.releaseParser(parser);
        return result;
    }


    @Override
    public final void startElement(final String uri, final String localName, final String name, final Attributes atts)
    {
        // Inside an op, nested op, res and err elements are also forwarded instead of being
        // handled here.
        if (currentParser != null)
            currentParser.startElement(name, atts);

        else if ("op".equals(name)) {
            String id = atts.getValue("id");
            if (id == null)
                log.error("Protocol failure. op does not contain id");

            else {
                //values of id starts from 1, array starts from 0
                int i = Integer.parseInt(id);
                // An id outside 1..size, such as 4 with three ops, throws here. currentParser is
                // always null on this branch, so the fallback then picks the first parser. A
                // non-numeric id fails in parseInt before this try, and decodeResponse records
                // that failure on the batch. An unsupported op's null slot leaves routing off for
                // that op.
                try {
                    // An op id of 3 selects parsers.get(2); parsers holds one slot per op, in batch
                    // order.
                    currentParser = parsers.get(i - 1);
                } catch (Exception e) {
                    log.debug("Did not find parser for:" + id );
                    if (currentParser == null)
                        currentParser = parsers.get(0);
                }
            }
        }

        else if ("res".equals(name))
            this.receivedSessionId = atts.getValue("s");

        else if ("err".equals(name)) {
            // An err seen outside any op marks the whole batch with an exception built from the
            // element's attributes.
            AxxRpcException ex = AxxXmlParser.createException(atts);
            batch.setError(ex);
        }
    }


    @Override
    public void endElement(String uri, String localName, String name)
    {
        // The end tag is forwarded first, so the op parser sees its own closing op element before
        // routing is cleared.
        if (currentParser != null)
            currentParser.endElement(name);

        // Clearing here lets the next op element choose its parser by id again.
        if ("op".equals(name))
            currentParser = null;
    }
}
