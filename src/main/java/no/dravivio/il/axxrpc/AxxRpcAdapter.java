/*
 * Talks to one network element over HTTP, keeping at most one adapter per IP address in a static
 * registry that getInstance fills and shutdown empties. connect uses NeInfoReader to choose the
 * session URL, SSL use and protocol version, and login obtains the session id that each later
 * request carries. Most operations are built as an XmlBatch and run through executeBatch,
 * pExecuteBatch, reallyExecuteBatch and doExecute: first connection checks, then chunks of at most
 * BATCH_LIMIT operations, then one HTTP post per chunk. When a result carries an error,
 * analyzeBatchError may reconnect or log in again and rerun the batch once. Session id, connected
 * flag and last verification time are per-adapter state shared by these steps, while the two
 * HttpClient instances are static and used by every adapter.
 */
package no.dravivio.il.axxrpc;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.ShutdownInProgressException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.netw.PingReportListener;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchGetMany;
import no.dravivio.il.axxrpc.batch.XmlBatchGetMany2;
import no.dravivio.il.axxrpc.batch.XmlBatchUtil;
import no.dravivio.il.axxrpc.protocol_1_2.AxxRpcProtocol_1_2;
import no.dravivio.il.cyberons.TrapReceiver;
import no.dravivio.il.snmp.ConnectionMgtEvent;
import no.dravivio.il.snmp.TrapEvent;
import no.dravivio.il.snmp.TrapListener;
import no.dravivio.il.xmlrpc.ErrorCodesUtil;
import no.dravivio.il.xmlrpc.MOIDFilterWhere;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;

import org.apache.commons.collections4.Transformer;
import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class AxxRpcAdapter implements XmlRpcAdapter, TrapListener {
    private static final Logger log = Logger.getLogger();
    /**
     * Separate "ProtocolSniffer" logger; at debug level doExecute writes the full request text and
     * the raw reply to it.
     */
    private static final Logger protLog = Logger.getLogger("ProtocolSniffer");

    /**
     * Reads an integer from the current application profile, falling back to the default both when
     * the property is absent (the default is passed as its string form) and when the value does
     * not parse; e.g. a value of "abc" logs an error and yields the default.
     */
    private static int resolveIntProperty(String propertyName, int defaultValue) {
        String valueAsString = ApplicationRunner.getCurrentProfile().getProperty(propertyName, "" + defaultValue);
        try {
            return Integer.parseInt(valueAsString);
        } catch (NumberFormatException e) {
            log.error("Failed to parse value of " + propertyName);
            return defaultValue;
        }
    }

    /**
     * Returns the adapter registered for ip, creating one only if none exists. An existing adapter
     * is returned as is, so a different eqId passed later is ignored. Synchronizing on the class
     * keeps two callers from creating two adapters for the same ip.
     */
    public synchronized static AxxRpcAdapter getInstance(String ip, String eqId) {
        AxxRpcAdapter res = adapters.get(ip);
        if (res == null) {
            res = new AxxRpcAdapter(ip, eqId);
            adapters.put(ip, res);
        }
        return res;
    }

    /**
     * Same lookup as the two-argument form; user and password are stored only when a new adapter
     * is created here, so a later call with other credentials leaves an existing adapter's
     * credentials unchanged.
     */
    public synchronized static AxxRpcAdapter getInstance(String ip, String eqId, String user, String password) {
        AxxRpcAdapter res = adapters.get(ip);
        if (res == null) {
            res = new AxxRpcAdapter(ip, eqId, user, password);
            adapters.put(ip, res);
        }
        return res;
    }

    /**
     * Chosen by connect from the version the element reports; it is null until connect has run,
     * which is why verifyConnection calls connect when it finds no protocol.
     */
    private AxxRpcProtocol protocol = null;
    protected String userName = null;
    protected String password = null;
    protected String eqId = null;
    protected String role = null;
    /**
     * Sent with each request; null or "0" counts as not logged in throughout this class. login
     * seeds it before its request, and doExecute replaces it with the id the element returns.
     */
    protected String sessionid = null;
    /**
     * Set by setUserValidation when a login error is a user violation; while set, pExecuteBatch
     * rethrows the stored exception instead of sending anything, until the next login clears it.
     */
    private boolean userValidationFailed = false;
    private RemoteException userValidationExeption = null;
    /**
     * Cleared on socket and timeout failures and by failed probes; set by verifyConnection,
     * clearUserValidation and management notifications.
     */
    private boolean connected = false;
    /**
     * Time of the last verifyConnection probe in milliseconds; the initial -1 makes the first
     * check due at once.
     */
    private long lastVerification = -1;
    /**
     * Minimum gap in milliseconds between verification probes, and the window in which
     * executeBatch fails fast for a disconnected adapter.
     */
    private long verificationInterval = 15000;
    /**
     * Maximum operations per HTTP request; a batch of 250 operations needs at least three
     * requests.
     */
    private static final int BATCH_LIMIT = 100;

    // the url used for access
    protected String sessionURL = null;

    private String ip = null;
    /**
     * Created anew by each connect; login calls connect first while it is still null.
     */
    private NeInfoReader neInfo = null;
    private boolean useSSL = false;
    /**
     * Reported by NeInfoReader at connect; the protocol version selects both the protocol object
     * and the iterator kind in getIterator.
     */
    private String protocolVersion;
    private String IMVersion;

    // error messages for which no reconnect is attempted
    private static HashMap<String, String> NO_CONNECTION_ERRORS;
    static {
        // Only presence matters: analyzeBatchError compares the exception message text exactly
        // against these keys, and the values are empty strings.
        NO_CONNECTION_ERRORS = new HashMap<String, String>();
        NO_CONNECTION_ERRORS.put("org.apache.commons.httpclient.HttpRecoverableException:java.net.SocketTimeoutException: Read timed out", "");
        NO_CONNECTION_ERRORS.put("java.net.ConnectException:Connection refused: connect", "");
        NO_CONNECTION_ERRORS.put("java.net.ConnectException:Connection timed out: connect", "");
    }
    
    /**
     * Each PingReport passed to handlePingReport goes to these listeners in order of registration.
     */
    private Collection<PingReportListener> pingReportListeners = new ArrayList<PingReportListener>();

    /**
     * Optional; when set, it supplies the recommended interface used for requests and the list of
     * connected ips, and every such ip is marked disconnected on a communication failure.
     */
    private IPAccessHelper ipAccessHelper = null;


    /**
     * Pingers keyed by alias; addIpAlias creates one only for the alias equal to the adapter's ip,
     * and shutdown stops all of them.
     */
    private HashMap<String, ResponsePinger> responsePingerMap = new HashMap<String, ResponsePinger>();

    private MOID rootMoid;

    /**
     * Shared by every adapter for normal requests; configured once in the static block below.
     */
    protected static HttpClient session = null;
    /**
     * Separate client used only for login requests, with its own timeouts and connection limit.
     */
    private static HttpClient loginSession = null;

    /**
     * Keyed by ip; shutdown removes an adapter by value rather than by key.
     */
    private static Map<String, AxxRpcAdapter> adapters = Collections.synchronizedMap(new HashMap<String, AxxRpcAdapter>());


    static {
        // create the HTTP session
        int maxConn = resolveIntProperty("httpClient.maxTotalConnections", 1);
        int maxLoginConn = resolveIntProperty("httpClient.maxTotalLoginConnections", 1);
        int defaultSocketTimeout = resolveIntProperty("httpClient.defaultSocketTimeout", 20000);
        int defaultConnectionTimeout = resolveIntProperty("httpClient.defaultConnectionTimeout", 10000);
        // Both clients use a multi-threaded connection manager; the defaults are one connection, a
        // 20000 ms socket timeout and a 10000 ms connect timeout, each overridable through profile
        // properties.
        session = new HttpClient(new MultiThreadedHttpConnectionManager());
        session.getHttpConnectionManager().getParams().setSoTimeout(defaultSocketTimeout);
        session.getHttpConnectionManager().getParams().setConnectionTimeout(defaultConnectionTimeout);
        session.getHttpConnectionManager().getParams().setMaxTotalConnections(maxConn);

        int loginSocketTimeout = resolveIntProperty("httpClient.loginSocketTimeout", 20000);
        int loginConnectionTimeout = resolveIntProperty("httpClient.loginConnectionTimeout", 10000);

        loginSession = new HttpClient(new MultiThreadedHttpConnectionManager());
        loginSession.getHttpConnectionManager().getParams().setSoTimeout(loginSocketTimeout);
        loginSession.getHttpConnectionManager().getParams().setConnectionTimeout(loginConnectionTimeout);
        loginSession.getHttpConnectionManager().getParams().setMaxTotalConnections(maxLoginConn);
    }

    /**
     * Private so adapters are only created through getInstance; nothing is contacted until connect
     * or login runs.
     */
    private AxxRpcAdapter(String ip, String eqId) {
        this.ip = ip;
        this.eqId = eqId;
    }

    private AxxRpcAdapter(String ip, String eqId, String user, String password) {
        this.ip = ip;
        this.eqId = eqId;
        this.userName = user;
        this.password = password;
    }

    private HttpClient getDefaultClient() {
        return session;
    }

    private HttpClient getLoginClient() {
        return loginSession;
    }

    public void setRootMoid(MOID moid) {
        rootMoid = moid;
    }

    public MOID getRootMoid() {
        return rootMoid;
    }

    /**
     * Derives SSL use, protocol version, information model version and the session URL from a
     * fresh NeInfoReader built for port 80. Returns true when the URL changed and false when it
     * equals the current one. Throws EquipmentCommunicationException when the reader does not
     * succeed. If no protocol can be created for the reported version, protocol 1.2 is used.
     */
    public boolean connect() {
        // With an access helper, its recommended interface replaces the current ip before the
        // reader below is built, so the reader targets that interface.
        if (ipAccessHelper != null) {
            String newIP = ipAccessHelper.getRecommendedInterface();
            if (!newIP.equals(ip)) {
                ip = newIP;
                String newURL = neInfo.createUrl(ip);
                log.info("Setting new URL (new recommended interface) :'" + newURL + "'");
                sessionURL = newURL;
            }
        }

        // hook up the NE info reader
        int[] ports = {80};
        String[] urls = {"info"};
        neInfo = new NeInfoReader(ip, false, ports, urls);
        if (!neInfo.isSuccess()) {
            throw new EquipmentCommunicationException("Not connected to:" + ip, getRootMoid());
        }

        useSSL = neInfo.useSSL();
        protocolVersion = neInfo.getProtocolVersion();
        IMVersion = neInfo.getIMVersion();

        try {
            protocol = ProtocolFactory.getProtocol(protocolVersion);
        } catch (Exception e) {
            log.error("Was not able to create protocol for " + protocolVersion + " Using 1.2");
            protocol = new AxxRpcProtocol_1_2();
        }

        String url = neInfo.createUrl(ip);
        // An unchanged URL returns false early, leaving sessionURL as it was, although the
        // protocol and version fields above have already been refreshed.
        if (sessionURL != null && sessionURL.equals(url)) {
            return false;
        }

        sessionURL = url;
        log.info("New URL is:" + sessionURL);
        log.debug("Protocol version:" + protocolVersion);
        if (useSSL) {
            log.info("Use SSL");
        }
        return true;
    }

    public void changePassword(String newPassword) {
        this.password = newPassword;
    }

    /**
     * Checks the session by sending one getAttributes probe with error logging suppressed; any
     * batch-level error, including a session id of "0" returned by the element, counts as not
     * logged in. Without neInfo, connect has never run, so the result is false and nothing is
     * sent.
     */
    private boolean isLoggedIn() {
        if (sessionid == null || sessionid.equals("0")) {
            log.info("SessionID is null or 0, not logged in");
            return false;
        }

        if (neInfo != null) {
            XmlBatch batch = new XmlBatch();
            batch.getAttributes("185", "system", null, null);
            batch = reallyExecuteBatch(getDefaultClient(), batch, true);
            if (batch.hasError()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs one method invocation as a single-operation batch. A batch-level error becomes
     * AttributesOperationException, while an error on the operation itself is read from the
     * "ERROR" entry of the result map.
     */
    public Object invoke(String clazzId, String oid, String pattern, String numbers, String mName, Map<String, Object> paramMap) throws AttributesOperationException {
        XmlBatch batch = new XmlBatch();
        batch.invoke(clazzId, oid, pattern, numbers, mName, paramMap);
        XmlBatch result = executeBatch(batch);
        if (result.hasError()) {
            throw new AttributesOperationException(result.getError().toString());
        }
        if (result.hasError(0)) {
            Map<String, Object> map = (Map<String, Object>) result.getResult(0);
            Object ex = map.get("ERROR");
            // Exact class comparison: only an AxxRpcException itself is rethrown, and a subclass
            // or any other error object is wrapped by its text.
            if (ex.getClass() == AxxRpcException.class) {
                throw (AxxRpcException) ex;
            } else {
                throw new AttributesOperationException(ex.toString());
            }
        }
        return result.getResult(0);
    }

    /**
     * Get all instances for the specified class.
     *
     * @param clazzId the class id
     * @return an iterator of the instances.
     */
    public AxxIterator getInstances(String clazzId) throws AttributesOperationException {
        return getInstances(clazzId, null, null, null);
    }

    /**
     * Get all instances for the specified class.
     *
     * @param clazzId the class id
     * @param filter  the index filter.
     * @param pattern the filtering pattern.
     * @param numbers the oid numbers.
     * @return an iterator of the instances.
     */
    public AxxIterator getInstances(String clazzId, String filter, String pattern, String numbers) throws AttributesOperationException {
        return getInstances(clazzId, null, filter, pattern, numbers);
    }

    /**
     * Get all instances for the specified class.
     *
     * @param clazzId     the class id
     * @param contFromOid the oid to continue from.
     * @param filter      the index filter.
     * @param pattern     the filtering pattern.
     * @param numbers     the oid numbers.
     * @return an iterator of the instances.
     */
    public AxxIterator getInstances(String clazzId, String contFromOid, String filter, String pattern, String numbers) throws AttributesOperationException, EquipmentCommunicationException  {
        // The XmlBatchGetMany handle is kept because its has-more flag is read only after the
        // batch has run.
        XmlBatch batch = new XmlBatch();
        boolean hasMore = false;
        XmlBatchGetMany getMany = batch.getMany(clazzId, contFromOid, filter, pattern, numbers);
        XmlBatch result = null;
        try {
            result = executeBatch(batch);
        } catch (EquipmentCommunicationException ece) {
            throw ece;
        }
        if (result.hasError()) {
            Throwable error = result.getError();
            AttributesOperationException aoe = new AttributesOperationException(error.toString());
            aoe.initCause(error);
            throw aoe;
        }
        // An operation-level error yields an empty iterator instead of an exception; message id
        // 10001 is returned quietly and any other error is logged.
        if (result.hasError(0)) {
            Object error = result.getResult(0);
            if (error instanceof AxxRpcException) {
                int errorCode = ((AxxRpcException) error).getMsgId();
                if (errorCode != 10001) {
                    log.error("getInstances:" + error);
                }
            } else {
                log.error("getInstances:" + error);
            }
            return EmptyIterator.getInstance();
        }
        List list = (List) result.getResult(0);
        if (list == null) {
            return EmptyIterator.getInstance();
        }
        // hasMore is true only when the flag is exactly "1"; a missing flag is logged and treated
        // as no more data.
        if (getMany.getHasMoreFlag() != null) {
            hasMore = getMany.getHasMoreFlag().equals("1");
        } else {
            log.warn("getInstances: has more flag is null");
        }
        return new GetInstancesIterator(list, hasMore);
    }

    /**
     * With io set, only instance ids are fetched, filtered by the index filter of a
     * MOIDFilterWhere or ManagedResourceWhere (other where types give no filter), and each id is
     * wrapped as a map. Otherwise the protocol version read by connect picks the iterator: "1.2"
     * gives MultiGetIterator_1_2 and "1.3" gives GetM2Iterator. Any other version, including null
     * before connect, or a failure creating the 1.2 iterator, gives an empty iterator.
     */
    public AxxIterator getIterator(String classId, String ptrn, String numbers, IWhere where, boolean io, RID rid) {
        if (io) {
            String filter = null;
            if (where instanceof MOIDFilterWhere) {
                filter = ((MOIDFilterWhere) where).getIndexFilter();
            } else if (where instanceof ManagedResourceWhere){
                filter = ((ManagedResourceWhere) where).getIndexFilter();                                          
            } 
            AxxIterator instIter = getInstances(classId, filter, ptrn, numbers);
            return new AxxIteratorWrapper(instIter, new InstanceOnlyTransformer());
        }

        if ("1.2".equals(protocolVersion)){
            try {
                MultiGetIterator_1_2 multGetIter = new MultiGetIterator_1_2(classId, ptrn, numbers, where, rid, this);
                return multGetIter;
            } catch (Exception ex) {
                log.error("Failed creating MultiGetIterator_1_2.", ex);
            }
        } else if ("1.3".equals(protocolVersion)) {
            GetM2Iterator iter = new GetM2Iterator(classId, ptrn, numbers, where, rid, this);
            return iter;
        } else {
            log.error("Unhandled protcol version '" + protocolVersion + "'");
        }
        return EmptyIterator.getInstance();
    }

    /**
     * Fetches one page with getMany2, which also carries the where clause. Error handling follows
     * getInstances, except that the where clause is part of the logged parameters, Throwable
     * errors are logged with their stack trace, and a batch-level error is thrown without a cause.
     */
    protected AxxIterator getIterator_1_3(String clazzId, String contFrom, String filter, String pattern, String numbers, IWhere where) {
        XmlBatch batch = new XmlBatch();
        boolean hasMore = false;
        XmlBatchGetMany2 getMany2 = batch.getMany2(clazzId, contFrom, filter, pattern, numbers, where);
        XmlBatch result = null;
        try {
            result = executeBatch(batch);
        } catch (EquipmentCommunicationException ece) {
            throw ece;
        }
        if (result.hasError()) {
            throw new AttributesOperationException(result.getError().toString());
        }
        if (result.hasError(0)) {
            Object error = result.getResult(0);
            String params = clazzId+","+ contFrom+","+ filter+","+ pattern+","+ numbers+","+ where+"error:"+error;
            if (error instanceof AxxRpcException) {
                int errorCode = ((AxxRpcException) error).getMsgId();
                if (errorCode != 10001) {
                    log.error("getInstances:"+params, (Throwable)error);
                }
            } else if (error instanceof Throwable){
                log.error("getInstances:"+params, (Throwable)error);
            } else {
                log.error("getInstances:"+params);
            }
            return EmptyIterator.getInstance();
        }
        List list = (List) result.getResult(0);
        if (list == null) {
            return EmptyIterator.getInstance();
        }
        if (getMany2.getHasMoreFlag() != null) {
            hasMore = getMany2.getHasMoreFlag().equals("1");
        } else {
            log.warn("getInstances: has more flag is null");
        }
        return new GetInstancesIterator(list, hasMore);
    }


    /**
     * Turns a bare instance id into a one-entry map, e.g. id "5" becomes {"Id": "5"}, so
     * instance-only iterators yield maps.
     */
    private static class InstanceOnlyTransformer implements Transformer {
        @SuppressWarnings("unchecked")
        public Object transform(Object arg0) {
            Map<String, Object> rc = new HashMap<String, Object>();
            rc.put("Id", arg0);
            return rc;
        }
    }

    /**
     * Reads the attributes of several oids of one class in one batch. Results are matched to oids
     * by position, so result i belongs to oids[i], and an operation that failed maps its oid to an
     * empty map instead of failing the whole call.
     */
    public Map<String, Object> multipleGetAttributes(String clazzId, String[] oids, String oidPattern, String oidNumbers) {
        XmlBatch batch = new XmlBatch();
        Map<String, Object> multGet = new HashMap<String, Object>();

        for (int i = 0; i < oids.length; i++) {
            batch.getAttributes(clazzId, oids[i], oidPattern, oidNumbers);
        }
        XmlBatch result = executeBatch(batch);

        for (int i = 0; i < result.size(); i++) {
            if (result.hasError(i)) {
                multGet.put(oids[i], new HashMap<String, Object>());
            } else {
                multGet.put(oids[i], result.getResult(i));
            }
        }

        return multGet;

    }

    /**
     * Delegates with error logging left on.
     */
    public Map<String, Object> getAttributes(String clazzId, String oid, String oidPattern, String oidNumbers) throws AttributesOperationException {
        return getAttributes(clazzId, oid, oidPattern, oidNumbers, false);
    }


    /**
     * Reads the attributes of one object. A batch-level AxxRpcException is rethrown as is, an
     * AxxRuntimeException is converted using its message, and any other error is wrapped by its
     * text. Within this class, suppressError only decides whether the invalid session id line is
     * logged in reallyExecuteBatch. On success the first operation's result is returned as the
     * map.
     */
    public Map<String, Object> getAttributes(String clazzId, String oid, String oidPattern, String oidNumbers, boolean suppressError) throws AttributesOperationException {
        XmlBatch batch = new XmlBatch();
        batch.getAttributes(clazzId, oid, oidPattern, oidNumbers);
        XmlBatch result = executeBatch(batch, suppressError);
        if (result.hasError()) {
            Object error = result.getError();
            if (error instanceof AxxRpcException) {
                AxxRpcException ex = (AxxRpcException) error;
                throw ex;

            } else if (error instanceof AxxRuntimeException) {
                AxxRuntimeException ex = (AxxRuntimeException) error;
                throw new AttributesOperationException(ex.getMsg().toString());
            }
            throw new AttributesOperationException(result.getError().toString());
        }
        Object value = result.getResult(0);
        return (Map<String, Object>) value;
    }

    public Map<String, Object> getAttributes(String clazzId, String oid, String oidPattern, String oidNumbers, String[] attributes, boolean suppressError) {
        // Not implemented: always returns an empty map.
        return new HashMap<String, Object>();
    }

    /**
     * Writes the attributes of one object. Batch-level errors are logged and wrapped. An operation
     * error under "ERROR" is rethrown when its class is exactly AxxRpcException; otherwise
     * throwDefaultError builds an AttributesOperationException from its text. On success the
     * element's reply map for the operation is returned.
     */
    public Map<String, Object> setAttributes(String clazzId, String oid, String oidPattern, String oidNumbers, Map<String, Object> attrMap) throws AttributesOperationException {
        XmlBatch batch = new XmlBatch();
        batch.setAttributes(clazzId, oid, oidPattern, oidNumbers, attrMap);
        XmlBatch result = executeBatch(batch);
        if (result.hasError()) {
            log.error("setAttributes:" + result.getError().toString());
            throw new AttributesOperationException(result.getError().toString());
        }
        Map<String, Object> value = (Map<String, Object>) result.getResult(0);
        if (result.hasError(0)) {
            Object v = value.get("ERROR");
            if (v.getClass() == AxxRpcException.class) {
                throw (AxxRpcException) v;
            } else {
                throwDefaultError("Error during setAttributes", value);
            }
        }
        return value;
    }


    /**
     * Runs a batch with error logging on; the private overload holds the connection checks.
     */
    public XmlBatch executeBatch(XmlBatch batch) {
        return executeBatch(batch, false);
    }

    /**
     * Fails fast without touching the network when the access helper reports no connected ip, or
     * when the adapter is disconnected and less than verificationInterval has passed since the
     * last probe. E.g. with 15000 ms, a call 5 s after a failed probe throws at once, while a call
     * 20 s after goes on to pExecuteBatch, which probes again.
     */
    private XmlBatch executeBatch(XmlBatch batch, boolean suppressError) {
        long diff = System.currentTimeMillis() - lastVerification;
        if (!isIpAccessHelperConnected()) {
            throw new EquipmentCommunicationException("Not connected to:" + ip, getRootMoid());
        }

        if (!isConnected() && diff < verificationInterval) {
            // Connected flag is set to false by verifyConnection.
            throw new EquipmentCommunicationException("Not connected to: " + ip, getRootMoid());
        }
        return pExecuteBatch(batch, suppressError);
    }

    /**
     * Synchronized so only one batch at a time uses this adapter's session. A stored user
     * validation failure is thrown before anything else, so after a rejected login nothing is sent
     * until login runs again. A disconnected adapter must pass verifyConnection first, and an
     * error result is handed to analyzeBatchError, which may reconnect, log in and rerun.
     */
    private synchronized XmlBatch pExecuteBatch(XmlBatch batch, boolean suppressError) {
        if (userValidationFailed) {
            throw userValidationExeption;
        }

        if (!isConnected() && !verifyConnection()) {
            throw new EquipmentCommunicationException("Not connected to:" + ip, getRootMoid());
        }
        XmlBatch result = reallyExecuteBatch(getDefaultClient(), batch, suppressError);
        if (result.hasError()) {
            result = analyzeBatchError(result, batch);
        }
        return result;
    }

    /**
     * Sends the batch in chunks of at most BATCH_LIMIT and joins the chunk results in order.
     * Without a valid session id no request is sent: the chunk is marked with an
     * EquipmentCommunicationException of id 100 and joined. A result carrying an id 100 error is
     * returned at once as only that chunk's result; any other EquipmentCommunicationException is
     * thrown, and other errors are joined for the caller to see.
     */
    private synchronized XmlBatch reallyExecuteBatch(HttpClient client, XmlBatch batch, boolean suppressError) {
        // Split into smaller batches of at most BATCH_LIMIT operations.

        XmlBatch[] batches = XmlBatchUtil.splitBatch(batch, BATCH_LIMIT);

        XmlBatch rc = new XmlBatch();
        for (int i = 0; i < batches.length; i++) {
            AxxRpcRequest request = getProtocol().createRequest(batches[i]);
            // Checked per chunk because doExecute may replace the session id with "0" while the
            // loop runs.
            if (sessionid == null || sessionid.equals("0")) {
                if (!suppressError) {
                    log.error("Non valid session id:" + sessionid);
                }
                Exception ex = new EquipmentCommunicationException(100, "receivedSessionId == 0, not logged in: " + getIp(), getRootMoid());
                batches[i].setError(ex);
                rc = XmlBatchUtil.join(rc, batches[i]);
            } else {
                request.buildRequest(sessionid);

                // The recommended interface is fetched once per chunk and handed to doExecute,
                // which switches ip and sessionURL when it differs.
                String newIP = ip;
                if (ipAccessHelper != null) {
                    newIP = ipAccessHelper.getRecommendedInterface();
                    ipAccessHelper.getConnectedIPs();
                }


                XmlBatch executed = null;
                int cnt = 0;
                int SOCKET_EXCEPTION_RETRIES = 3;
                // Only SocketException is retried; e.g. two failures then a success return the
                // third attempt's result, while three failures in a row mark the adapter
                // disconnected and throw.
                while (cnt < SOCKET_EXCEPTION_RETRIES && executed == null) {
                    try {
                        executed = doExecute(client, request, newIP, suppressError);
                    } catch (java.net.SocketException se) {
                        cnt = cnt + 1;
                        if (cnt == SOCKET_EXCEPTION_RETRIES) {
                            if (log.isDebugEnabled()) {
                                log.debug(getIp() + ": Connection lost due to SocketException!", se);
                            }
                            connected = false;
                            throwEquipmentCommunicationException(new EquipmentCommunicationException("Not connected " + getIp(), getRootMoid()));
                            // No reconnect attempt if this happens.
                        }
                    }
                }

                Throwable error = executed != null ? executed.getError() : null;
                if (error != null) {
                    log.debug("Error performing operation: " + error.toString());
                    if (error instanceof EquipmentCommunicationException) {
                        // Id 100 marks a session id of "0"; the result is returned unchanged so
                        // that pExecuteBatch or verifyConnection can hand it to analyzeBatchError,
                        // which logs in again.
                        if (((EquipmentCommunicationException) error).getMsgId() == 100) {
                            return executed;    // Never mind the results - at least one has lost it's session id.
                        } else {
                            throwEquipmentCommunicationException(new EquipmentCommunicationException("Not connected " + getIp(), getRootMoid()));
                        }
                    }
                }

                rc = XmlBatchUtil.join(rc, executed);
            }
        }
        return rc;
    }

    /**
     * Posts one built request to sessionURL and decodes the reply into an XmlBatch, and refuses to
     * run once shutdown has started. The session id in the reply replaces the stored one, and a
     * received "0" marks the result with an EquipmentCommunicationException of id 100. Connect and
     * socket timeouts mark the adapter disconnected and throw, a SocketException is passed up for
     * the caller's retry, and any other failure is logged and thrown as
     * EquipmentCommunicationException.
     */
    private synchronized XmlBatch doExecute(HttpClient client, final AxxRpcRequest request, String newIP, boolean suppressError) throws java.net.SocketException {
        long requestStart = System.currentTimeMillis();

        if (shutdownInProgress) {
            throw new ShutdownInProgressException("AxxRpcAdapter is shutting down:" + ip);
        }

        // A changed recommended interface switches this adapter's ip and URL before the post, so
        // later requests use it too.
        if (!newIP.equals(ip)) {
            ip = newIP;
            String newURL = neInfo.createUrl(ip);
            sessionURL = newURL;
        }
        PostMethod method = new PostMethod(sessionURL);

        // Keep-alive is requested only on the shared default client, not on the login client.
        if (client == getDefaultClient()) {
            method.setRequestHeader("Connection", "keep-alive");
        }
        method.addRequestHeader("Accept-Encoding", "gzip");

        method.addRequestHeader("Accept-Encoding", "gzip");
        method.setRequestEntity(new StringRequestEntity(request.getRequest()));
        if (protLog.isDebugEnabled()) {
            protLog.debug(request.getRequest());
        }
        XmlBatch result = null;
        try {
            // Taken again here so the debug timing covers only the HTTP exchange and not request
            // setup.
            requestStart = System.currentTimeMillis();
            client.executeMethod(method);
            long requestEnd = System.currentTimeMillis();
            InputStream stream = null;
            Header contentEncodingHeader = method.getResponseHeader("Content-Encoding");
            // A gzip Content-Encoding reply is unzipped before decoding; any other or missing
            // encoding is decoded as is.
            if (contentEncodingHeader != null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
                stream = new GZIPInputStream(method.getResponseBodyAsStream());
            } else {
                stream = method.getResponseBodyAsStream();
            }
            if (protLog.isDebugEnabled()) {
                LoggerInputStream logStream = new LoggerInputStream(stream);
                result = request.decodeResponse(logStream);
                protLog.debug(logStream.getLoggedStream());
            } else {
                result = request.decodeResponse(stream);
            }
            long parseEnd = System.currentTimeMillis();
            if (log.isDebugEnabled()) {
                log.debug("Request:" + (requestEnd - requestStart) + ", parse :" + (parseEnd - requestEnd));
            }

            // A reply without a session id leaves the stored one unchanged and is only logged.
            if (request.getReceivedSessionId() != null) {
                if (!request.getReceivedSessionId().equals(sessionid)) {
                    log.debug("Detected change in req id " + sessionid + "->" + request.getReceivedSessionId());
                }
                sessionid = request.getReceivedSessionId();
                if (request.getReceivedSessionId().equals("0")) {
                    result.setError(new EquipmentCommunicationException(100, "receivedSessionId == 0, not logged in: " + getIp(), getRootMoid()));
                }
            } else {
                log.error("Did not fetch the sessionid");
            }
            return result;
        } catch (ConnectTimeoutException cte) {
            if (log.isDebugEnabled()) {
                log.debug(getIp() + ": Connection lost due to ConnectTimeoutException!", cte);
            }
            connected = false;
            throwEquipmentCommunicationException(new EquipmentCommunicationException("Not connected " + getIp(), getRootMoid()));
        } catch (SocketTimeoutException ste) {
            if (log.isDebugEnabled()) {
                log.debug(getIp() + ": Connection lost due to SocketTimeoutException!", ste);
            }
            connected = false;
            throwEquipmentCommunicationException(new EquipmentCommunicationException("Not connected " + getIp(), getRootMoid()));
        } catch (java.net.SocketException se) {
            throw se;  // retried by the caller
        } catch (Exception ex) {
            log.error("SEND REQUEST FAILED!!!", ex);
            throwEquipmentCommunicationException(new EquipmentCommunicationException("Not connected " + getIp(), getRootMoid()));
        } finally {
            // Released on every path so the connection returns to the shared client's pool, which
            // by default holds a single connection.
            method.releaseConnection();
        }
        if (result == null) {
            result = new XmlBatch();
        }
        return result;
    }

    /**
     * Probes the element at most once per verificationInterval and keeps the outcome in connected;
     * between probes the last value is returned. Without a protocol it runs connect first, and a
     * failing connect returns false. The probe is a single getAttributes sent with errors
     * suppressed; an error result goes through analyzeBatchError, and any exception, such as a
     * thrown communication failure, counts as a failed probe.
     */
    private synchronized boolean verifyConnection() {
        if ((System.currentTimeMillis() - lastVerification) > verificationInterval) {
            // Stamped before probing so an exception from connect or from the probe still starts a
            // new interval.
            lastVerification = System.currentTimeMillis();
            if (getProtocol() == null) {
                try {
                    connect();
                } catch (Exception e) {
                    lastVerification = System.currentTimeMillis();
                    return false;
                }
            }
            XmlBatch batch = new XmlBatch();
            batch.getAttributes("173", "system", null, null);
            XmlBatch result = null;
            try {
                result = reallyExecuteBatch(getDefaultClient(), batch, true);
                if (result.hasError()) {
                    result = analyzeBatchError(result, batch);
                }
            } catch (Exception ex) {
                result = new XmlBatch();
                result.setError(ex);
            }
            lastVerification = System.currentTimeMillis();
            connected = !result.hasError();
        }
        return connected;
    }

    /**
     * Tries to recover once from an equipment communication error. Id 0 with a message not in
     * NO_CONNECTION_ERRORS reconnects, logs in if needed and runs the original batch again; listed
     * messages only clear the connected flag. Ids 20305 and 100 log in again and run the batch
     * again. The error on the original batch must be cleared first or the rerun would still carry
     * it. Returns the result of the rerun, or the given result when there was none.
     */
    private synchronized XmlBatch analyzeBatchError(XmlBatch result, XmlBatch orig) {
        Object error = result.getError();
        if (error instanceof EquipmentCommunicationException) {
            EquipmentCommunicationException ex = (EquipmentCommunicationException) error;
            if (ex.getMsgId() == 0){
                try {
                    log.debug("verifyConnection detected exception.", ex);
                    // The message text must match exactly; e.g.
                    // "java.net.ConnectException:Connection refused: connect" is listed, so that
                    // error only clears connected, while an unlisted message triggers a full
                    // reconnect.
                    boolean doConnect = NO_CONNECTION_ERRORS.get(ex.getMsg().getMsg()) == null;
                    if (doConnect) {
                        connect();
                        if (!isLoggedIn()) {
                            login(userName, password, true);
                        }
                        orig.setError(null);
                        // and try again.
                        result = reallyExecuteBatch(getDefaultClient(), orig, true);
                    } else {
                        connected = false;
                    }
                } catch (Exception e) {
                    log.error("executeBatch",e);
                }
            }

            // Runs after the id 0 branch but tests the original exception, and an id cannot be 0
            // and 20305 or 100 at once, so only one branch acts for a given error.
            if (ex.getMsgId() == 20305 || ex.getMsgId() == 100){
                try {
                    login(userName, password, true);
                    orig.setError(null);
                    // and try again.
                    result = reallyExecuteBatch(getDefaultClient(), orig, true);
                } catch (Exception e) {
                    // A failed login or rerun is stored on the result instead of being thrown, so
                    // callers see it through hasError.
                    result.setError(e);
                }
            }
        }
        return result;
    }



    /**
     * Marks every ip the access helper reports as connected as disconnected, then throws the given
     * exception, so it never returns normally; without a helper it only throws.
     */
    private void throwEquipmentCommunicationException(EquipmentCommunicationException ece) {
        if (ipAccessHelper != null) {
            String[] connectedArray = ipAccessHelper.getConnectedIPs();
            for (int i = 0; i < connectedArray.length; i++) {
                ipAccessHelper.setConnected(connectedArray[i], false);
            }
        }
        throw ece;
    }

    protected AxxRpcProtocol getProtocol() {
        return protocol;
    }

    /**
     * Logs in with error logging enabled; on failure the exception is thrown and, for user
     * violations, also kept for getUserValidationException.
     */
    public void login(String user, String passw) {
        login(user, passw, false);
    }

    public SystemException getUserValidationException() {
        return userValidationExeption;
    }

    /**
     * Resets the stored login failure and marks the adapter connected; login calls this before
     * each attempt.
     */
    private void clearUserValidation() {
        userValidationFailed = false;
        userValidationExeption = null;
        connected = true;
    }

    /**
     * Records the exception only when ErrorCodesUtil classifies its message id as a user
     * violation, which also marks the adapter disconnected; a null message or another id leaves
     * the state cleared. Returns whether it was recorded.
     */
    private boolean setUserValidation(RemoteException axe) {
        clearUserValidation();                      // Reset
        Msg msg = axe.getMsg();
        if (msg != null) {
            int errorCode = msg.getMsgId();
            userValidationFailed = ErrorCodesUtil.isUserViolation(errorCode);
        }

        if (userValidationFailed) {
            userValidationExeption = axe;
            connected = false;
        }

        return userValidationFailed;
    }

    /**
     * Logs in over the separate login client and stores user, password and the returned role. Any
     * batch-level error is thrown after a user violation is recorded, taken either from an
     * AxxRpcException directly or from the "ERROR" entry of an id 100 result. An operation error
     * is recorded and thrown, while a warning is only logged.
     */
    private synchronized void login(String user, String passw, boolean suppressError) {
        clearUserValidation();
        if (neInfo == null) {
            connect();
        }

        this.userName = user;
        this.password = passw;
        if (log.isDebugEnabled()) {
            log.debug("login(" + userName + ", ****)");
        }
        // Any value other than null or "0" passes the session check in reallyExecuteBatch, so the
        // login request is sent; the real id then comes from the reply.
        sessionid = "123456"; //Initial value.
        XmlBatch batch = new XmlBatch();
        batch.login(user, passw);
        XmlBatch result = reallyExecuteBatch(getLoginClient(), batch, suppressError);
        Map<String, Object> map = null;
        if (result.hasError()) {
            SystemException se = (SystemException) result.getError();
            if (se instanceof AxxRpcException) {
                AxxRpcException axe = (AxxRpcException) se;
                setUserValidation(axe);
            } else if ((Object) se instanceof EquipmentCommunicationException) {
                if (se.getMsgId() == 100) {
                    try {
                        // For id 100 the first operation's result may hold the element's "ERROR";
                        // if the result is not a map or the entry is not an AxxRpcException, the
                        // ClassCastException is ignored and the original error thrown.
                        Map<String, Object> res = (Map<String, Object>) result.getResult(0);
                        AxxRpcException error = (AxxRpcException) res.get("ERROR");
                        if (error != null) {
                            setUserValidation(error);
                        }
                    } catch (ClassCastException c) {
                        // throw the original error
                    }
                }
            }
            throw se;
        } else {
            if (result.hasError(0)) {
                map = (Map<String, Object>) result.getResult(0);
                AxxRpcException axe = (AxxRpcException) map.get("ERROR");
                setUserValidation(axe);
                throw axe;
            }
            if (result.hasWarning(0)) {
                map = (Map<String, Object>) result.getResult(0);
                AxxRpcException ex = (AxxRpcException) map.get("WARNING");
                log.warn("Logon:" + ex.getMsg());
            }
        }
        // The role is replaced only when the reply map holds a "ROLE" entry; otherwise the
        // previous role stays.
        map = (Map<String, Object>) result.getResult(0);
        if (map != null && map.get("ROLE") != null) {
            this.role = (String) map.get("ROLE");
            log.debug("Successfully logged on with role:" + role);
        }
    }

    /**
     * Sends a logout only when the connected flag is set, going straight to reallyExecuteBatch
     * without the connection checks or error analysis of executeBatch; the result is discarded.
     */
    public void logout() {
        if (this.connected) {
            XmlBatch batch = new XmlBatch();
            batch.logout();

            reallyExecuteBatch(getDefaultClient(), batch, false);
        } else {
            log.info(this.getIp() + " - adapter not connected. Unable to perform logout.");
        }
    }

    /**
     * Without an access helper there is no interface list to consult, so the adapter counts as
     * reachable; with one, at least one connected ip is required.
     */
    private boolean isIpAccessHelperConnected() {
        if (ipAccessHelper != null) {
            String[] ips = ipAccessHelper.getConnectedIPs();
            if (ips.length == 0) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * A missing or "0" session id reads as disconnected whatever the connected flag says;
     * otherwise the flag decides.
     */
    public boolean isConnected() {
        if (sessionid == null || sessionid.equals("0")) {
            if (log.isDebugEnabled()) {
                log.debug("isConnected(): " + connected + ", SessionID is null or 0, not logged in");
            }
            return false;
        }

        return connected;
    }

    /**
     * Prefers the access helper's recommended interface, falling back to the stored ip when there
     * is no helper or it recommends null.
     */
    public String getIp() {
        String recIp = null;
        if (ipAccessHelper != null) {
            recIp = ipAccessHelper.getRecommendedInterface();
        }
        if (recIp == null) recIp = ip;
        return recIp;
    }

    public String getUser() {
        return userName;
    }

    public String getIMVersion() {
        return IMVersion;
    }

    /**
     * The role arrives as a string from the login reply; a value that is not a number, or null
     * before any login, is logged and gives 0.
     */
    public Integer getRole() {
        try {
            return new Integer(role);
        } catch (NumberFormatException ex) {
            log.error("Unable to parse 'role'. Value '" + role + "'");
            return new Integer(0);
        }
    }

    /**
     * Created by the first addTrapListener; traps for the ip and each alias reach this adapter,
     * which forwards them to trapListeners.
     */
    private TrapReceiver trapReceiver = null;
    private Set<TrapListener> trapListeners = new HashSet<TrapListener>();
    private Set<String> ipAliases = new HashSet<String>();

    /**
     * The first listener creates the trap receiver from the profile properties and registers this
     * adapter for the ip and every alias known at that point; later aliases are registered by
     * addIpAlias. A listener added twice is held once.
     */
    public void addTrapListener(TrapListener trapListener) {
        if (trapReceiver == null) {
            Properties props = ApplicationRunner.getCurrentProfile().getProperties();
            trapReceiver = TrapReceiver.createInstance(props);
            trapReceiver.addTrapListener(ip, eqId, this);
            // Register listeners for aliases also.
            Iterator<String> iter = ipAliases.iterator();
            while (iter.hasNext()) {
                String element = iter.next();
                trapReceiver.addTrapListener(element, eqId, this);
            }
        }
        trapListeners.add(trapListener);
    }

    /**
     * When the last listener is removed, this adapter unregisters from the receiver for the ip and
     * all current aliases; trapReceiver itself keeps its value.
     */
    public void removeTrapListener(TrapListener trapListener) {
        trapListeners.remove(trapListener);
        if (trapReceiver != null && trapListeners.isEmpty()) {
            trapReceiver.removeTrapListener(ip, this);
            Iterator<String> iter = ipAliases.iterator();
            while (iter.hasNext()) {
                String element = iter.next();
                trapReceiver.removeTrapListener(element, this);
            }
        }
    }

    /**
     * Forwards each trap to every registered listener in set order.
     */
    public void trapReceived(TrapEvent e) {
        Iterator<TrapListener> iter = trapListeners.iterator();
        while (iter.hasNext()) {
            TrapListener l = iter.next();
            l.trapReceived(e);
        }
    }

    /**
     * Forwards the whole list at once to each listener.
     */
    public void trapsReceived(List traps) {
        Iterator<TrapListener> iter = trapListeners.iterator();
        while (iter.hasNext()) {
            TrapListener l = iter.next();
            l.trapsReceived(traps);
        }
    }

    /**
     * Returns the UDP ports of the trap receiver.
     *
     * @return the set of ports, empty if there is no trap receiver
     * @see no.dravivio.il.cyberons.TrapReceiver#getUdpPorts()
     */
    public Set<Integer> getUdpPorts() {
        if (trapReceiver != null) {
            return trapReceiver.getUdpPorts();
        }
        return new HashSet<Integer>();
    }

    public void connectionMgtChange(ConnectionMgtEvent evt) {

    }

    /**
     * Returns the live set, so changes made through it bypass the trap and pinger registration
     * done by addIpAlias and removeIpAlias.
     */
    public Set<String> getIpAliases() {
        return ipAliases;
    }

    /**
     * Removes each current alias, which unregisters its traps and stops its pinger, then adds each
     * new one; an alias in both sets is removed and added again, so its pinger is recreated.
     */
    public void setIpAliases(Set<String> ipAliases) {
        // iterate over a copy, removeIpAlias modifies this.ipAliases
        Iterator<String> iter = new HashSet<String>(this.ipAliases).iterator();
        while (iter.hasNext()) {
            String element = iter.next();
            removeIpAlias(element);
        }
        Iterator<String> iter1 = ipAliases.iterator();
        while (iter1.hasNext()) {
            String element = iter1.next();
            addIpAlias(element);
        }
    }

    /**
     * An alias already present is ignored. A new alias is registered with an existing trap
     * receiver, and when it equals the adapter's current ip a ResponsePinger on port 80 is created
     * and kept so removeIpAlias and shutdown can stop it.
     */
    public void addIpAlias(String ipalias) {
        if (log.isDebugEnabled()) {
            log.debug("IP alias added for " + this.getIp() + " - " + ipalias);
        }
        if (!ipAliases.contains(ipalias)) {
            ipAliases.add(ipalias);
            if (trapReceiver != null) {
                trapReceiver.addTrapListener(ipalias, eqId, this);
            }
            if (ipalias.equals(this.ip)) {
                int[] ports = {80};
                ResponsePinger responsePinger = new ResponsePinger(this, ipalias, ports);
                responsePingerMap.put(ipalias, responsePinger);
            }
        }
    }

    /**
     * Unregisters traps, drops the alias and stops its pinger if it has one; for an unknown alias
     * only the log line and the receiver unregister call take effect.
     */
    public void removeIpAlias(String ipalias) {
        log.info("IP alias removed for " + this.getIp() + " - " + ipalias);
        if (trapReceiver != null) {
            trapReceiver.removeTrapListener(ipalias, this);
        }
        ipAliases.remove(ipalias);

        ResponsePinger responsePinger = responsePingerMap.get(ipalias);
        if (responsePinger != null) {
            responsePinger.shutdown();
        }
        responsePingerMap.remove(ipalias);
    }

    /**
     * Set by shutdown and never cleared in this class; after that doExecute refuses every request.
     */
    private boolean shutdownInProgress = false;

    public void handlePingReport(PingReport pingReport) {
        Iterator<PingReportListener> iter = pingReportListeners.iterator();
        while (iter.hasNext()) {
            PingReportListener element = iter.next();
            element.handlePingReport(pingReport);
        }
    }

    public void addPingReportListener(PingReportListener pingReportListener) {
        pingReportListeners.add(pingReportListener);
    }

    public void setAccessHelper(IPAccessHelper accessHelper) {
        this.ipAccessHelper = accessHelper;
    }

    /**
     * Marks the adapter as shutting down so doExecute rejects further requests, stops every
     * response pinger and the access helper, then removes this adapter from the registry so
     * getInstance for the same ip builds a new one.
     */
    public void shutdown() {
        log.info("AxxRpcAdapter.shutdown: " + ip);
        shutdownInProgress = true;

        // stop pingers

        Collection<ResponsePinger> v = responsePingerMap.values();
        if (v != null) {
            Object[] responsePingers = v.toArray();
            for (int i = 0; i < responsePingers.length; i++) {
                ((ResponsePinger) responsePingers[i]).shutdown();
            }
        }

        if (ipAccessHelper != null) {
            ipAccessHelper.shutdown();
        }

        synchronized (this) {
            // Removing through values() drops the entry whose value is this adapter, whatever ip
            // key it was stored under.
            adapters.values().remove(this);
        }
    }

    /**
     * Only an NeMgtNotification changes state: type 1 clears the connected flag and type 2 sets
     * it; other types, other notification classes and the handback are ignored.
     */
    public void handleNotification(Notification notification, Object handback) {
        if (notification instanceof NeMgtNotification) {
            NeMgtNotification nmn = (NeMgtNotification) notification;
            if (nmn.getMgtNotifType() == 1) {
                connected = false;
            } else if (nmn.getMgtNotifType() == 2) {
                connected = true;
            }
        }
    }

    /**
     * Applies the notifications in list order, so the last one of type 1 or 2 decides the flag.
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
        Iterator<Notification> iter = notifications.iterator();
        while (iter.hasNext()) {
            Notification element = iter.next();
            handleNotification(element, handback);
        }
    }

    /**
     * Always throws. The message is the header, a line break and "Message:" followed by the text
     * of the "ERROR" entry; e.g. header "Error during setAttributes" and error text "X" give
     * "Error during setAttributes\nMessage:X".
     */
    private void throwDefaultError(String header, Map<String, Object> value) {
        Object v = value.get("ERROR");
        log.warn("Expected AxxRpcException, but got " + v.getClass().getName());
        String error = value.get("ERROR").toString();
        StringBuilder errMsg = new StringBuilder();
        errMsg.append(header).append("\n");
        errMsg.append("Message:").append(error);
        throw new AttributesOperationException(errMsg.toString());
    }
}
