/*
 * Reads an XML script of commands, turns each scriptcmd element into one batch of set, create,
 * delete and invoke operations, and posts each batch over HTTP to port 8080 of the given host,
 * collecting the decoded replies in script order. The constructor builds one HttpClient and one
 * protocol object that every request shares. executeCommand is the only path to the server; it
 * sends the current session id and replaces it with any different id the reply carries. main calls
 * login, runScript and logout in that order, so later batches carry the id the login reply set.
 * Each handle method gathers its moid, avl and parent children, and the resolve methods turn them
 * into identifier strings, attribute maps or XmlRpcOID values.
 */
package no.dravivio.il.axxrpc;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.protocol_1_3.AxxRpcProtocol_1_3;
import no.dravivio.il.xmlrpc.XmlRpcOID;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.log4j.PropertyConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XRPCScriptRunner {
    private String ip = null;
    private String user = null;
    private String pw = null;
    private String url = null;
    /**
     * Shared by every request, so connections and timeouts set in the constructor apply to all
     * batches.
     */
    private HttpClient session = null;
    /**
     * Sent with each request and overwritten by executeCommand whenever a reply carries a
     * different session id.
     */
    private String sessionid = null;
    private AxxRpcProtocol protocol = null;

    /**
     * Timeouts are in milliseconds: 20 s to wait for data and 10 s to connect. The URL is fixed at
     * construction, so a null ip gives a host part of "null".
     */
    public XRPCScriptRunner(String ip, String user, String pw) {
        super();
        this.ip = ip;
        this.user = user;
        this.pw = pw;
        session = new HttpClient();
        session.getHttpConnectionManager().getParams().setSoTimeout(20000);
        session.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
        url = "http://" + this.ip + ":8080/RPC3";
        protocol = new AxxRpcProtocol_1_3();
    }

    /**
     * The session id is reset before the login batch is sent; the id returned in the login reply
     * then replaces it inside executeCommand.
     */
    public XmlBatch login() {
        sessionid = "123456";
        XmlBatch batch = new XmlBatch();
        batch.login(user, pw);
        return executeCommand(batch);
    }

    public XmlBatch logout() {
        XmlBatch batch = new XmlBatch();
        batch.logout();
        return executeCommand(batch);
    }

    /**
     * Sends a single getAttributes probe and reports true when the returned batch carries no
     * error. HTTP and IO failures also set that error, so an unreachable host reads as not logged
     * in.
     */
    public boolean isLoggedIn() {
        XmlBatch batch = new XmlBatch();
        batch.getAttributes("246", "dummy", null, null);
        XmlBatch rc = executeCommand(batch);
        return (rc.getError() == null);
    }

    /**
     * Each scriptcmd becomes one batch that is sent at once, so earlier commands reach the server
     * even if a later one fails to parse. HTTP and IO failures end up in the returned batch rather
     * than as exceptions.
     */
    public List<XmlBatch> runScript(InputStream is) throws ParserConfigurationException, SAXException,
            IOException {
        List<XmlBatch> rc = new ArrayList<XmlBatch>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Turns off external entities and external DTD loading, so parsing reads only the given
        // stream. setFeature throws ParserConfigurationException if the parser does not support a
        // feature.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(is);
        // Searches all descendants in document order, so a scriptcmd nested anywhere in the
        // document is also run.
        NodeList nl = doc.getElementsByTagName("scriptcmd");
        for (int i = 0; i < nl.getLength(); i++) {
            XmlBatch batch = new XmlBatch();
            Element next_scriptcmd = (Element) nl.item(i);
            // Only the first req descendant is used. If there is none, item(0) is null and the
            // next line throws NullPointerException.
            Element req_node = (Element) next_scriptcmd.getElementsByTagName("req").item(0);
            NodeList req_children = req_node.getChildNodes();
            for (int j = 0; j < req_children.getLength(); j++) {
                Node next_cmd = req_children.item(j);
                // Text and whitespace nodes are skipped, and element tags other than the four
                // below are ignored without notice.
                if (next_cmd.getNodeType() == Node.ELEMENT_NODE) {
                    Element next_elem = (Element) next_cmd;
                    String tag = next_elem.getTagName();
                    if ("set".equals(tag)) {
                        handleSet(batch, next_elem);
                    } else if ("crt".equals(tag)) {
                        handleCreate(batch, next_elem);
                    } else if ("del".equals(tag)) {
                        handleDelete(batch, next_elem);
                    } else if ("inv".equals(tag)) {
                        handleInvoke(batch, next_elem);
                    }
                }
            }
            rc.add(executeCommand(batch));
        }
        return rc;
    }

    /**
     * If several moid or avl children appear, the last one wins. A set without moid makes
     * resolveMoid throw NullPointerException.
     */
    private void handleSet(XmlBatch holder, Element set_block) {
        Element moid_elem = null;
        Element avl_elem = null;
        NodeList set_children = set_block.getChildNodes();
        for (int j = 0; j < set_children.getLength(); j++) {
            Node next_child = set_children.item(j);
            if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                Element next_elem = (Element) next_child;
                String tag = next_elem.getTagName();
                if ("moid".equals(tag)) {
                    moid_elem = next_elem;
                } else if ("avl".equals(tag)) {
                    avl_elem = next_elem;
                }
            }
        }
        String[] moidInfo = resolveMoid(moid_elem);
        Map<String, ?> attrMap = resolveAVL(avl_elem);
        holder.setAttributes(moidInfo[0], moidInfo[1], moidInfo[2], moidInfo[3], attrMap);
    }

    /**
     * Only the class name from the moid is passed to create; the key parts are not used. The
     * parent is optional and becomes null when absent.
     */
    private void handleCreate(XmlBatch holder, Element crt_block) {
        Element moid_elem = null;
        Element avl_elem = null;
        Element parent_elem = null;
        NodeList crt_children = crt_block.getChildNodes();
        for (int j = 0; j < crt_children.getLength(); j++) {
            Node next_child = crt_children.item(j);
            if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                Element next_elem = (Element) next_child;
                String tag = next_elem.getTagName();
                if ("moid".equals(tag)) {
                    moid_elem = next_elem;
                } else if ("avl".equals(tag)) {
                    avl_elem = next_elem;
                } else if ("parent".equals(tag)) {
                    parent_elem = next_elem;
                }
            }
        }
        String[] moidInfo = resolveMoid(moid_elem);
        Map<String, ?> attrMap = resolveAVL(avl_elem);
        XmlRpcOID parent = resolveParent(parent_elem);
        holder.create(moidInfo[0], attrMap, parent);
    }

    /**
     * Any avl child is ignored; only the moid identifies what is deleted.
     */
    private void handleDelete(XmlBatch holder, Element del_block) {
        Element moid_elem = null;
        NodeList del_children = del_block.getChildNodes();
        for (int j = 0; j < del_children.getLength(); j++) {
            Node next_child = del_children.item(j);
            if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                Element next_elem = (Element) next_child;
                String tag = next_elem.getTagName();
                if ("moid".equals(tag)) {
                    moid_elem = next_elem;
                }
            }
        }
        String[] moidInfo = resolveMoid(moid_elem);
        holder.delete(moidInfo[0], moidInfo[1], moidInfo[2], moidInfo[3]);
    }

    private void handleInvoke(XmlBatch holder, Element inv_block) {
        Element moid_elem = null;
        Element avl_elem = null;
        // getAttribute returns an empty string, not null, when the o attribute is missing.
        String invokeid = inv_block.getAttribute("o");
        NodeList inv_children = inv_block.getChildNodes();
        for (int j = 0; j < inv_children.getLength(); j++) {
            Node next_child = inv_children.item(j);
            if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                Element next_elem = (Element) next_child;
                String tag = next_elem.getTagName();
                if ("moid".equals(tag)) {
                    moid_elem = next_elem;
                } else if ("avl".equals(tag)) {
                    avl_elem = next_elem;
                }
            }
        }
        String[] moidInfo = resolveMoid(moid_elem);
        Map<String, ?> paramMap = resolveAVL(avl_elem);
        holder.invoke(moidInfo[0], moidInfo[1], moidInfo[2], moidInfo[3], invokeid, paramMap);
    }

    /**
     * Returns four parts: [0] the class from attribute c; [1] the class, a colon, then the key
     * values joined by dots; [2] the key type codes ("i" or "ba") joined by dots; [3] the key
     * indices joined by dots. For c="X" with children ai i="1" v="5" and ab i="2" v="7", the
     * result is X, X:5.7, i.ba, 1.2.
     */
    private String[] resolveMoid(Element moid_block) {
        String[] rc = new String[4];
        rc[0] = moid_block.getAttribute("c");
        NodeList moid_children = moid_block.getChildNodes();
        for (int j = 0; j < moid_children.getLength(); j++) {
            Node next_child = moid_children.item(j);
            if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                Element next_elem = (Element) next_child;
                String tag = next_elem.getTagName();
                if ("ai".equals(tag)) {
                    String num = next_elem.getAttribute("i");
                    String val = next_elem.getAttribute("v");
                    rc[1] = (rc[1] == null ? rc[0] + ":" + val : rc[1] + "." + val);
                    rc[2] = (rc[2] == null ? "i" : rc[2] + ".i");
                    rc[3] = (rc[3] == null ? num : rc[3] + "." + num);
                } else if ("ab".equals(tag)) {
                    String num = next_elem.getAttribute("i");
                    String val = next_elem.getAttribute("v");
                    rc[1] = (rc[1] == null ? rc[0] + ":" + val : rc[1] + "." + val);
                    rc[2] = (rc[2] == null ? "ba" : rc[2] + ".ba");
                    rc[3] = (rc[3] == null ? num : rc[3] + "." + num);
                }
            }
        }
        // With no ai or ab children, [1] falls back to the bare class name while [2] and [3] stay
        // null.
        if (rc[1] == null) {
            rc[1] = rc[0];
        }
        return rc;
    }

    /**
     * A missing avl yields an empty map, so the handlers can pass the result on without a null
     * check. Keys come from attribute i, and a repeated key keeps the last value. HashMap does not
     * keep document order.
     */
    private Map<String, ?> resolveAVL(Element avl_block) {
        Map<String, Object> rc = new HashMap<String, Object>();
        if (avl_block == null) {
            return rc;
        }
        NodeList avl_children = avl_block.getChildNodes();
        for (int j = 0; j < avl_children.getLength(); j++) {
            Node next_child = avl_children.item(j);
            if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                Element next_elem = (Element) next_child;
                String tag = next_elem.getTagName();
                if ("ai".equals(tag)) {
                    // A non-numeric v throws NumberFormatException, which aborts the whole script.
                    rc.put(next_elem.getAttribute("i"), new Integer(next_elem.getAttribute("v")));
                } else if ("as".equals(tag)) {
                    rc.put(next_elem.getAttribute("i"), next_elem.getAttribute("v"));
                } else if ("ab".equals(tag)) {
                    rc.put(next_elem.getAttribute("i"), new BAHolder(next_elem.getAttribute("v")));
                } else if ("am".equals(tag)) {
                    // An am child is read like a moid (its c attribute plus ai/ab children) and
                    // stored as an object reference.
                    String[] moidinmap = resolveMoid(next_elem);
                    rc.put(next_elem.getAttribute("i"), new XmlRpcOID(moidinmap[0], moidinmap[1], moidinmap[2],
                            moidinmap[3]));
                } else if ("aa".equals(tag)) {
                    // An aa child recurses, so attribute maps can nest to any depth.
                    Map<String, ?> mapinmap = resolveAVL(next_elem);
                    rc.put(next_elem.getAttribute("i"), mapinmap);
                }
            }
        }
        return rc;
    }

    /**
     * Builds the parent identifier with the same rules as resolveMoid, but returns null when no
     * parent element was given.
     */
    private XmlRpcOID resolveParent(Element parent_block) {
        if (parent_block != null) {
            String[] holder = new String[4];
            holder[0] = parent_block.getAttribute("c");
            NodeList parent_children = parent_block.getChildNodes();
            for (int j = 0; j < parent_children.getLength(); j++) {
                Node next_child = parent_children.item(j);
                if (next_child.getNodeType() == Node.ELEMENT_NODE) {
                    Element next_elem = (Element) next_child;
                    String tag = next_elem.getTagName();
                    if ("ai".equals(tag)) {
                        String num = next_elem.getAttribute("i");
                        String val = next_elem.getAttribute("v");
                        holder[1] = (holder[1] == null ? holder[0] + ":" + val : holder[1] + "." + val);
                        holder[2] = (holder[2] == null ? "i" : holder[2] + ".i");
                        holder[3] = (holder[3] == null ? num : holder[3] + "." + num);
                    } else if ("ab".equals(tag)) {
                        String num = next_elem.getAttribute("i");
                        String val = next_elem.getAttribute("v");
                        holder[1] = (holder[1] == null ? holder[0] + ":" + val : holder[1] + "." + val);
                        holder[2] = (holder[2] == null ? "ba" : holder[2] + ".ba");
                        holder[3] = (holder[3] == null ? num : holder[3] + "." + num);
                    }
                }
            }
            if (holder[1] == null) {
                holder[1] = holder[0];
            }
            return new XmlRpcOID(holder[0], holder[1], holder[2], holder[3]);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected XmlBatch executeCommand(XmlBatch batch) {
        // The protocol object builds the wire request from the batch, and the current session id
        // is embedded into it.
        AxxRpcRequest request = protocol.createRequest(batch);
        request.buildRequest(sessionid);
        PostMethod method = new PostMethod(url);
        method.setRequestHeader("Connection", "keep-alive");
        method.addRequestHeader("Accept-Encoding", "gzip");
        method.addRequestHeader("Accept-Encoding", "gzip");
        method.setRequestEntity(new StringRequestEntity(request.getRequest()));
        XmlBatch result = null;
        try {
            session.executeMethod(method);
            InputStream stream = null;
            // The body is decompressed only when the server marks it gzip; any other encoding is
            // read as is.
            Header contentEncodingHeader = method.getResponseHeader("Content-Encoding");
            if (contentEncodingHeader != null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
                stream = new GZIPInputStream(method.getResponseBodyAsStream());
            } else {
                stream = method.getResponseBodyAsStream();
            }
            result = request.decodeResponse(stream);
            // Replies without a session id leave the current one in place.
            if (request.getReceivedSessionId() != null && !request.getReceivedSessionId().equals(sessionid)) {
                sessionid = request.getReceivedSessionId();
            }
        } catch (HttpException e) {
            result = batch;
            result.setError(e);
        } catch (IOException e) {
            result = batch;
            result.setError(e);
        }
        if (result != null) {
            for (int i = 0; i < result.getBatchList().size(); i++) {
                if (result.getBatchList().get(i).hasError()) {
                    Map<String, Object> map = (Map<String, Object>) result.getResult(i);
                }
            }
        }
        return result;
    }

    /**
     * Arguments are read as "-name value" pairs. For "-user a -password b" the map holds -user=a
     * and -password=b; a trailing flag with no value is dropped.
     */
    public static void main(String[] args) {
        try {
            PropertyConfigurator.configure("bin/logging.properties");
            Map<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < args.length; i++) {
                String key = args[i];
                if (key.startsWith("-")) {
                    String val = null;
                    if (args.length > (i + 1)) {
                        val = args[i + 1];
                        params.put(key, val);
                    }
                }
            }

            String ip = params.get("-ip");
            String user = params.get("-user");
            String pw = params.get("-password");
            // When both are given, -scriptfile wins over -scripttext.
            String scriptfile = params.get("-scriptfile");
            String scripttext = params.get("-scripttext");
            InputStream is = null;
            // If neither script option is given, the stream stays null and parsing fails; the
            // catch below prints that error.
            if (scriptfile != null) {
                is = new FileInputStream(scriptfile);
            } else if (scripttext != null) {
                is = new ByteArrayInputStream(scripttext.getBytes());
            }
            // A missing -ip, -user or -password is passed on as null.
            XRPCScriptRunner runner = new XRPCScriptRunner(ip, user, pw);
            runner.login();
            runner.runScript(is);
            // Reached only when runScript returns normally; a parse error skips logout.
            runner.logout();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
