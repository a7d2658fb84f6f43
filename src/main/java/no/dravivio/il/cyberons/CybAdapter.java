/*
 * Talks SNMP to one managed node: it resolves attribute and table names through a MIB dictionary
 * chosen by the mapping type, builds plain or scoped PDUs, and turns responses back into Java
 * values and SnmpTable rows. Requests made through get, getNext and getBulk go through
 * threadedGet, which runs up to four staggered copies of a request on a static thread pool over
 * one static session and keeps the first answer; sets are sent once, directly. Column reads use
 * GETBULK walks under SNMPv3 and TableUtils otherwise, and index tables, attribute maps and the
 * inner row iterator are built on these reads. connect must run before requests because it creates
 * the target they are sent to, and setConfig, called from the constructor, registers the MIB list
 * and the USM user and starts the session listening. Error responses become timeout,
 * authentication or remote exceptions; an authentication failure clears the targets, so connect
 * has to run again.
 */
package no.dravivio.il.cyberons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.netw.PingHandler;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.il.cyberons.diagnosticExceptionHandlers.DiagnosticExceptionResolver;
import no.dravivio.il.cyberons.diagnosticExceptionHandlers.NetaphorDiagnosticExceptionResolver;
import no.dravivio.il.snmp.AbstractSnmpAdapter;
import no.dravivio.il.snmp.ConnectionMgtEvent;
import no.dravivio.il.snmp.SessionFactory;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.il.snmp.SnmpTargetFactory;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.il.snmp.factory.SnmpFactoryCreator;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.EquipmentCommunicationException;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * Instances hold per-node state such as targets, version flags and the USM user, while the SNMP
 * session, the getter thread pool and the allow_get flag are static and therefore shared by every
 * adapter in the process.
 */
public class CybAdapter extends AbstractSnmpAdapter {

    /**
     * Static, so every adapter shares this session and its USM user table; setNewUsmUser removes
     * and re-adds users on it by name, and several methods cast it to Snmp.
     */
    private static Session snmpSession =  SessionFactory.getSession();

    /**
     * USM user last registered by setNewUsmUser; an authentication failure sets it back to null
     * together with both targets.
     */
    private UsmUser secureUserPriv = null;

    /**
     * Selects scoped PDUs, context engine IDs and the GETBULK column walk. It starts true and
     * initSnmpv3 sets it true again on every setConfig; only connect clears it, when the created
     * target's version is below v3.
     */
    private boolean isSNMPV3 = true;
    private boolean useSnmpV3Only = false;
    /**
     * Max-repetitions for each GETBULK in getCollumnSNMPv3 and the iterator's preferred batch size
     * under v3; a GETBULK config entry overrides the default of 20 in initSnmpv3.
     */
    private int bulkRowCount = 20;
    /**
     * Set by initSnmpv3 from the AUTH config entry: md5 in any letter case gives MD5, any other
     * value gives SHA.
     */
    private OID authProt = AuthMD5.ID;
    /**
     * Makes the AUTHENTICATION_FAILED event and the pinger shutdown happen once per failure;
     * getRemoteReports resets it when an SNMPv3 get brings back a RESPONSE PDU.
     */
    private boolean sentConnectionNotification = false;
    /**
     * Monitor guarding the check-and-set of sentConnectionNotification, so several gets failing at
     * once fire the event a single time.
     */
    private Object lock = new Object();

    private Logger log=Logger.getLogger(getClass());
    private MIBContainer mibs;

    /**
     * Target for normal requests, written by connect and cleared on authentication failure;
     * volatile because gets are run on pool threads.
     */
    private volatile Target target;
    /**
     * Clone of target carrying the ping retries and timeout, used by threadedGet when the calling
     * thread is an instance of the pinger thread class.
     */
    private volatile Target target_pinger;

    /**
     * Created on first use by getDiagnosticException and kept for later set errors.
     */
    private DiagnosticExceptionResolver diagnosticExceptionHandler = null;

    /**
     * Number of indexes probed per getNext round in the link-chasing getIndexTable, and the
     * minimum row count a previous index table needs for that path to be taken.
     */
    private static int BATCH_SIZE = 8;

    /**
     * IP captured by connect; used in authentication events and in log and exception text.
     */
    private String currentIp;

    /**
     * mibs is assigned before setConfig runs, because setConfig registers the configured MIB list
     * on it and then sets up the USM user.
     */
    public CybAdapter(SnmpProperties props, MIBContainer mibs) throws IOException {
        super(props);
        this.mibs = mibs;
        setConfig(props);
    }

    /**
     * Use this method to connect to the managed node.
     * <p>
     * Creates the target through the SnmpTargetFactory. The target object
     * contains all necessary information to connect to the agent.
     * <p>
     * For further documentation about USM and Target, see snmp4j javadoc.
     */
    public void connect() throws SystemException {
        // Connection state is cleared first, so if the factory returns no target the adapter stays
        // disconnected with both targets null.
        isConnected = false;
        target = null;
        target_pinger = null;

        final SnmpProperties properties = this.getConfig();

        this.currentIp = properties.getIp();

        Target newTarget = SnmpTargetFactory.getInstance().createTarget(properties);

        if (newTarget != null) {
            isConnected = true;
            // Only lowers the flag; a v3 target leaves it as initSnmpv3 set it.
            if (newTarget.getVersion() < SnmpConstants.version3){
                this.isSNMPV3 = false;
            }
            // privacy is true only for authentication plus privacy; authNoPriv and noAuthNoPriv
            // targets leave it false.
            this.privacy = (newTarget.getSecurityLevel() == SecurityLevel.AUTH_PRIV);
            target = newTarget;
            // Cloned so the ping retries and timeout applied next do not change the main target
            // used for normal requests.
            target_pinger = (Target) newTarget.clone();
            target_pinger.setRetries(properties.getPingRetries());
            target_pinger.setTimeout(properties.getPingTimeout());
        }
    }

    /**
     * Returns the table oid for a given column oid.
     *
     * @param  oid column oid, in name or &quot;dot&quot; dotted format
     * @return     oid of the table that the column is part of
     */
    public String getTableOidForColumn(String oid) {

        // The column must be in the MIB dictionary; otherwise an EnvironmentException naming the
        // IP and equipment id is thrown.
        DictionaryEntry entry = mibs.lookupNode(getMappingType(), oid);

        if (entry == null) {
            throw new EnvironmentException("oid:" + oid + " is not defined in the MIB:" +
                    getCurrentIp() + " (" + getConfig().getEqId() + ")");
        }
        String dotOid = entry.getOID();
        // The dot count minus one is handed to StringUtil.substring to shorten the column's dotted
        // OID before the parent lookup.
        final int dots = StringUtil.count(dotOid, '.');
        dotOid = StringUtil.substring(dotOid, '.', dots -1);
        DictionaryEntry tableEntry = mibs.lookupNode(getMappingType(), dotOid);
        // This second lookup decides the result: the dictionary name when the shortened OID is
        // known, else the dotted OID itself.
        tableEntry = mibs.getMIBDictionary(getMappingType()).lookupOID(dotOid);
        String result;
        if (tableEntry != null) {
            result = tableEntry.getName();
        }
        else {
            result = dotOid;
        }

        return result;
    }

    /**
     * Three cases: no column ids with a table node lists every child column of the table; given
     * ids are looked up one by one, an unknown id leaving a null slot and a warning; no ids and no
     * table node give an empty array.
     */
    private DictionaryEntry[] getColumnOidInfo(DictionaryEntry tableNode, String[] columnOids) {
        final String mappingType = getMappingType();
        DictionaryEntry[] columnNodes = new DictionaryEntry[0];

        if ((columnOids == null || columnOids.length == 0) && tableNode != null) {
            //retrieve attributes to be listed from MIB table
            final String[] columnNodesNames = tableNode.getChildren();

            columnNodes = new DictionaryEntry[columnNodesNames.length];
            for (int i = 0; i < columnNodesNames.length; i++) {
                columnNodes[i] = mibs.lookupNode(mappingType, columnNodesNames[i]);
            }
        } else if (columnOids !=null && columnOids.length != 0) {
            columnNodes = new DictionaryEntry[columnOids.length];
            for (int cnIndex = 0; cnIndex < columnOids.length; cnIndex++) {
                final String varOid = columnOids[cnIndex];
                if(log.isDebugEnabled()) {
                    log.debug("getColumnOidInfo: mappingType==" + mappingType + ", varOid==" + varOid);
                }
                final DictionaryEntry node =  mibs.lookupNode(mappingType, varOid);
                if (node == null) {
                    log.warn("getColumnOidInfo: lookupNode returned null for ["+ mappingType + "," + varOid +"]");
                }
                columnNodes[cnIndex] = node;
            }
        }
        return columnNodes;
    }
    /**
     * Sends a series of getbulk operations to the node and returns the result of the execution as
     * an VariableBinding table.
     */

    public VariableBinding[] getWalk() {

        // Walks the whole agent from OID 0 with GETBULK, 50 repetitions per request, each next
        // request starting at the last binding received. The walk ends on a null response (rows so
        // far or null), a nonzero error status (null), an endOfMibView or missing OID (rows so far
        // or null), an empty response, or stopMibWalk having been called during a batch.
        VariableBinding[] response = null;
        int m = 0;
        PDU getBulkPDU = createPDU();
        Vector<VariableBinding> validBinds = new Vector<VariableBinding>();

        int actualRows = 50;
        // Reset here, so a stopMibWalk call made before the walk starts has no effect; one made
        // during the walk is seen after the current batch.
        mibWalkFinished = false;
        do {
            // Only true on the first pass; later passes reuse the single binding replaced at the
            // end of each batch.
            if (getBulkPDU.toArray().length == 0) { // add initial
                VariableBinding vb = new VariableBinding();
                vb.setOid(new OID("0"));
                getBulkPDU.add(vb);
            }

            getBulkPDU.setNonRepeaters(0);
            getBulkPDU.setMaxRepetitions(actualRows);


            PDU resp = getBulk(getBulkPDU,target);

            if (resp == null) {
                mibWalkFinished = true;
                actualRows = 0;
                log.error("SNMP Walk: getBulk returned null");
                if (validBinds.size() > 0) {
                    response = new VariableBinding[validBinds.size()];
                    validBinds.copyInto(response);
                    return response;
                }
                return null;
            }
            // An error status returns null and drops the rows collected in earlier batches.
            if (resp.getErrorStatus() != 0) {
                return null;
            }
            actualRows = resp.size();
            for (m = 0; m < actualRows; m++) {
                OID thisRow = null;
                thisRow = resp.get(m).getOid();
                String thisValue  = resp.get(m).getVariable().toString();
                // endOfMibView is recognised by the variable's text, which is how snmp4j prints
                // that exception value; everything before it is returned.
                if( thisValue.equals("endOfMibView") || thisRow == null) {
                    getBulkPDU = createPDU();
                    getBulkPDU.add(resp.get(actualRows-1));

                    int counter;
                    for( counter = m; counter < resp.size() ; counter++) {
                        resp.remove(counter);
                    }
                    if (validBinds.size() > 0) {
                        response = new VariableBinding[validBinds.size()];
                        validBinds.copyInto(response);
                        return response;
                    }
                    return null;
                }
                VariableBinding v = resp.get(m);
                validBinds.add(v);
            }
            // now make the new pdu from last row received
            if (actualRows > 0) {
                // The last binding of this batch replaces the request's only binding, so the next
                // GETBULK continues right after it.
                getBulkPDU.set(0, resp.get(resp.size() - 1));
            } else {
                mibWalkFinished = true;
            }

            // True here after an empty response or when stopMibWalk ran during this batch.
            if (mibWalkFinished){
                System.out.println("finished!\n");
                if (validBinds.size() > 0) {
                    response = new VariableBinding[validBinds.size()];
                    validBinds.copyInto(response);
                }
                return response;
            }

        } while (true);
    }

    /**
     * Reads the table one column at a time with getColumn and fills rows from each column's
     * instance suffixes. Columns come from columnOids or, when none are given, from all children
     * of the table node. Rows are placed by their position in the column response, except for
     * tables flagged by containsNoSuchInstance, where an instance already in the index table
     * reuses its row. Returns null for a null tableOid and an empty table for an unknown one; the
     * index table keeps instance strings under the column name instance.
     */
    public SnmpTable getTable(final String tableOid, final String[] columnOids, final int rows, Object context) {
        if (log.isDebugEnabled()) {
            String msg = "getTable for " + tableOid + ", columns={";
            for (int i = 0; i < columnOids.length; i++) {
                msg += columnOids[i];
                if (i + 1 <  columnOids.length) {
                    msg += ",";
                }
            }
            msg += "}, get " + rows + " rows.";
            log.debug("" +msg );
        }
        if (tableOid == null) {
            return null;
        }
        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }

        // In flagged tables some columns skip rows, so position alone would misplace values;
        // getRow matches instance strings instead.
        final boolean hasNoSuchInstances = containsNoSuchInstance(tableOid); //Need to get all index fields because some might have
        //noSuchInstance when retriving values. Slower than usual.

        int maxRows = rows;

        final String mappingType = getMappingType();
        DictionaryEntry node = mibs.lookupNode(mappingType, tableOid);

        if (node == null) {
            log.warn("getTable:Did not find the OID in the MIB. eqId="+mappingType + "attribute=" + tableOid);
            return new SnmpTable();
        }


        DictionaryEntry[] columnNodes = new DictionaryEntry[0];

        // Same column selection as getColumnOidInfo, except that unresolved ids are not logged
        // here; a null entry later ends the column loop.
        if (columnOids == null || columnOids.length == 0) {
            //retrieve attributes to be listed from MIB table
            final String[] columnNodesNames = node.getChildren();
            columnNodes = new DictionaryEntry[columnNodesNames.length];
            for (int i = 0; i < columnNodesNames.length; i++) {
                columnNodes[i] = mibs.lookupNode(mappingType, columnNodesNames[i]);
            }
        } else if ( columnOids.length != 0) {
            //set columnNodes to user requested attributes
            columnNodes = new DictionaryEntry[columnOids.length];
            for (int cnIndex = 0; cnIndex < columnOids.length; cnIndex++) {
                final String varOid = columnOids[cnIndex];
                final DictionaryEntry newNode =  mibs.lookupNode(mappingType, varOid);
                columnNodes[cnIndex] = newNode;
            }

        }


        VariableBinding[] vbs = null;

        SnmpTable table = new SnmpTable();
        SnmpTable indexTable = new SnmpTable();

        if (columnNodes.length > 0) {
            for (int cn = 0; cn < columnNodes.length; cn++) {
                vbs = null;
                // Stops at the first unresolved column, so later columns are not read even if they
                // are known.
                if (columnNodes[cn] == null) break;
                vbs = getColumn(columnNodes[cn].getOID(), target);

                // An empty column also ends the loop; columns already read are kept in the table.
                if (vbs.length == 0) break;

                // maxRows tracks the smaller of the requested count and the shortest column read
                // so far, -1 meaning no limit was requested.
                if (maxRows == -1 || maxRows > vbs.length) {
                    maxRows = vbs.length;
                }

                String columnName = getCollumnName(mappingType, cn, columnNodes);

               // Both tables grow to the longest column seen, keeping index rows aligned with
               // value rows.
               if (vbs.length > table.getRowCount()) {
                    table.growTo(vbs.length);
                    indexTable.growTo(vbs.length);
                }
                int foundRow = 0;
                for (int index = 0; index < vbs.length; index++) {
                    // The instance is the OID suffix after the column OID and its dot: column
                    // 1.3.6.1.2.1.2.2.1.2 and binding 1.3.6.1.2.1.2.2.1.2.7 give 7.
                    String instance = oidToString(vbs[index].getOid().getValue());
                    instance = instance.substring(columnNodes[cn].getOID().length() + 1);

                    // getRow returns -1 for unflagged tables, so their values go by position; for
                    // flagged tables an instance not seen before is written at its own position in
                    // this column.
                    foundRow = getRow(indexTable, instance, hasNoSuchInstances);
                    if (foundRow == -1) { //Instance was not found in indexTable
                        indexTable.setValueAt(index, "instance", instance);
                        Object value = getConverter().convertToJava(mappingType, vbs[index]);
                        table.setValueAt(index, columnName, value);
                    } else { //Instance was found in indexTable
                        Object value = getConverter().convertToJava(mappingType, vbs[index]);
                        table.setValueAt(foundRow, columnName, value);
                    }
                }
            }
        }

        table.setIndexTable(indexTable);

        return table;
    }

    /**
     * This method is hardcoded. The idea is to manually find the tables that
     * returns noSucInstance on fields due to the fields only having values
     * in indexTable rows but not all.
     *
     * @param entry The table to check for noSucInstances.
     * @return      true if the table is known to have noSuchInstances, else false.
     */
    private boolean containsNoSuchInstance(String entry) {
        // Compares the name exactly as passed to getTable, so a dotted OID for the same table is
        // not recognised.
        if (entry.equals("xfEthernetBandwidthProfileEntry")) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan of the instance column, first match wins; with hasNoSuchInstances false it
     * returns -1 without looking. Example: instances 1, 2, 4 and the instance 4 give row 2.
     */
    private int getRow(SnmpTable ixTable, String instance, boolean hasNoSuchInstances) {
        int result = -1;

        if (hasNoSuchInstances) {
            List list = ixTable.getColumn("instance");
            int noOfItems = (list == null) ? 0 : list.size();
            for (int i = 0; i < noOfItems && result == -1; i++) {
                String tmp = (String) ixTable.getValueAt(i, "instance");
                if (tmp != null && tmp.equals(instance)) {
                    result = i;
                }
            }
        }

        return result;
    }

    /**
     * Names a column by the dictionary entry found from its numeric OID, falling back to that OID
     * when lookupOID finds nothing.
     */
    private String getCollumnName(String mappingType, int columnNodeIndex, DictionaryEntry[] columnNodes) {
        final DictionaryEntry columnNode = mibs.lookupOID(mappingType, columnNodes[columnNodeIndex].getOID());
        String columnName = null;

        if (columnNode == null) {
            columnName = columnNodes[columnNodeIndex].getOID();
        } else {
            columnName = columnNode.getName();
        }
        return columnName;
    }

    /**
     * Builds the index list by chasing getNext links from a previously known index list instead of
     * walking the column. It is used only for SNMP v1/v2 with at least BATCH_SIZE previous rows;
     * otherwise it delegates to the plain getIndexTable. links maps each index to the next index
     * the agent returned after it, with null as the head key and null as the end value, and the
     * result is read by following that chain.
     */
    public SnmpTable getIndexTable(String entryOid, SnmpTable prevIdxInp, String startIndex, Object context) {
        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }

        // Under SNMPv3 the previous list is discarded, so v3 always takes the plain column walk
        // below.
        if (this.isSNMPV3) {
            prevIdxInp = null;
        }

        if (prevIdxInp == null || prevIdxInp.getRowCount() < BATCH_SIZE) {
            if (startIndex == null) {
                return getIndexTable(entryOid, context);
            } else {
                return getIndexTable(entryOid, startIndex, context);
            }
        }

        // filtered prev idx input to match filter
        SnmpTable prevIdx = new SnmpTable();

        // Prefix filter on the string form of each index: startIndex 1 keeps 1.4 and also 12,
        // since startsWith compares characters.
        if (startIndex != null && !startIndex.equals("")) {
            prevIdx.addColumn(prevIdxInp.getColumnName(0));

            int tablePos = 0;
            for (int i = 0; i < prevIdxInp.getRowCount(); i++) {
                 String index = (String) prevIdxInp.getValueAt(i, 0);

                 if (index.startsWith(startIndex)) {
                     prevIdx.setValueAt(tablePos++, 0, index);
                 }
            }
        } else {
            prevIdx = prevIdxInp;
        }

        // idx holds candidate indexes in probe order; links records, for each probed index, the
        // next index the agent returned.
        final ArrayList idx = new ArrayList();
        final Map links = new HashMap();

        final String mappingType = getMappingType();
        final DictionaryEntry node = mibs.lookupNode(mappingType, entryOid);
        DictionaryEntry[] columnNodes = null;

        if (node == null) {
            log.warn("getTable:Did not find the OID in the MIB. eqId=" + mappingType + "attribute=" + entryOid);
            return new SnmpTable();
        }

         final String[] childNames = node.getChildren();
         columnNodes = new DictionaryEntry[childNames.length];
         for (int i = 0; i < columnNodes.length; i++) {
            columnNodes[i] = mibs.lookupNode(mappingType, childNames[i]);
         }

        if (columnNodes.length < 1 || columnNodes[0] == null) {
            log.warn("unable to find first field");
            return new SnmpTable();
        }

        // The first child column is used whatever its access type; every probe asks for this
        // column's next instance.
        final String fieldOid = columnNodes[0].getOID();
        String topOid = fieldOid;

        if (startIndex != null && !startIndex.equals("")) {
            // topOid is both the head probe and the prefix a response must keep to count as part
            // of the table.
            topOid = fieldOid + "." + startIndex;
        }

        //
        // we initialize the idx list with a null element but do not add this to the links map
        // so that we can use it as a virtual head to be able to use only one code path
        //
        idx.add(null);
        for (int i = 0; i < prevIdx.getRowCount(); i++) {
            String index = (String) prevIdx.getValueAt(i, 0);

            idx.add(index);
        }

        // Loops until every element of idx, the null head included, has a link. Each round
        // collects up to BATCH_SIZE unlinked entries from the front of idx and asks for their
        // successors in one getNext.
        while (idx.size() > links.size()) {
            List suspects = new ArrayList();
            for (Iterator iter = idx.iterator();
                suspects.size() < BATCH_SIZE && iter.hasNext(); ) {
                String fallguy = (String) iter.next();

                if (!links.containsKey(fallguy)) {
                    suspects.add(fallguy);
                }
            }

            VariableBinding[] vb = new VariableBinding[suspects.size()];
            for (int i = 0; i < suspects.size(); i++) {
                vb[i] = new VariableBinding();

                String susp = (String) suspects.get(i);

                // The null head asks for the successor of topOid itself, that is the first row at
                // or under the filter.
                if (susp == null) {
                    vb[i].setOid(new OID(topOid));
                } else {
                    vb[i].setOid(new OID(fieldOid + "." + susp));
                }
            }

            PDU pdu = createPDU();

            pdu.addAll(vb);

            //
            // Can't use getNext since we always need to get start from the base OID
            // since we don't know which index belongs to which field
            //
            PDU response = null;
            // Sent straight on the session, without threadedGet's parallel copies or timing; a
            // session that is not an Snmp leaves the response null.
            if(snmpSession instanceof Snmp) {
                try {
                    response = ((Snmp) snmpSession).getNext(pdu, target).getResponse();
                } catch (IOException e) {
                    log.warn("get next failed.");
                }
            }

            // On failure the whole result comes from the plain column walk instead.
            if (response == null) {
                log.warn("getnext returned null");
                return getIndexTable(entryOid, startIndex, context);
            }

            VariableBinding[] ask = pdu.toArray();
            VariableBinding[] res = response.toArray();

            // getNext answers binding i with the successor of request i, so pairing by position
            // yields predecessor and successor.
            for (int i = 0; i < response.size(); i++) {
                final String pduOid = oidToString(ask[i].getOid().getValue());
                String pduIdx = "";

                // Index texts are the OIDs past fieldOid and its dot; a request for the bare field
                // OID gives an empty index.
                if (pduOid.length() > fieldOid.length()) {
                    pduIdx = pduOid.substring(fieldOid.length() + 1, pduOid.length());
                }

                final String resOid = oidToString(res[i].getOid().getValue());
                String resIdx = "";

                if (resOid.length() > fieldOid.length()) {
                    resIdx = resOid.substring(fieldOid.length() + 1, resOid.length());
                }

                // Example with field OID F: asking F.3 and getting F.5 records 3 to 5; getting an
                // OID outside topOid records 3 to null, marking the end of the table.
                if (resOid.startsWith(topOid)) {
                    //
                    // found an OID inside our table of interest
                    //
                    if (pduOid.equals(topOid)) {
                        //
                        // we can't use this as index in our map so fake
                        // one with null
                        //
                        links.put(null, resIdx);
                    } else {
                        links.put(pduIdx, resIdx);
                    }

                    //
                    // all index we have found that we have not yet found a predecessor to
                    // link to "bottom" the list
                    //
                    if (!idx.contains(resIdx)) {
                        // New indexes go to the front of idx, so the next round's scan, which
                        // starts at the front, probes them first.
                        idx.add(0, resIdx);
                    }
                } else {
                    //
                    // if the OID does not start our field of interest
                    // assume that we have reached the end since a
                    // field is always the last item in the MIB tree
                    // and lexicographic ordering is inheriently
                    // depth first
                    //
                    links.put(pduIdx, null);
                }
            }
        }

        //
        // now filter out only the index that have a predecessor
        //
        Iterator i = idx.iterator();
        // Indexes that no link points to, such as entries of the previous list the agent never
        // returned as a successor, are removed from idx and lose their own link. The null head
        // survives when some link ends in null.
        List blacklist = new ArrayList();

        while (i.hasNext()) {
            String index = (String) i.next();
            Collection c = links.values();

            if (!c.contains(index)) {
                blacklist.add(index);
            }
        }

        i = blacklist.iterator();

        while (i.hasNext()) {
            String index = (String) i.next();

            idx.remove(index);
            links.remove(index);
        }

        //
        // "iterate" through the list in order using the links built above
        //
        SnmpTable res = new SnmpTable();

        res.addColumn(prevIdx.getColumnName(0));

        //
        // if we can't find that none is linked to then something
        // is wrong
        //
        if (!links.containsKey(null)) {
            return res;
        }

        String lastRow = null;
        int row = 0;
        // Follows the chain from the head: links null to 1, 1 to 2, 2 to 5 and 5 to null give rows
        // 1, 2 and 5.
        while(true) {
            lastRow = (String)links.get(lastRow);
            if (lastRow == null) {
                break;
            }

            //
            // if we haven't got a link to any index we have retreived something
            // is wrong
            //
            if (!idx.contains(lastRow)) {
                log.warn("down-linked index not in idx table");
            }

            res.setValueAt(row++, 0, lastRow);
        }

        // A consistent chain leaves idx exactly one element larger than the result, the null head;
        // any other difference is only logged.
        if ((idx.size() - res.getRowCount()) != 1) {
            log.warn("result table: "+res.getRowCount() +
                " not one element smaller than idx table: "+idx.size());
        }

        return res;
    }

    /**
     * Sends getTable to the snmp session and returns a table object with values of the
     * MIB index.
     *
     * @param entryOid  the oid of the entry for which index should be retrieved.
     *           May also be column oid for which have interest to get index for.
     *.@ return SnmpTable containing the fetched indexes.
     */
    public SnmpTable getIndexTable(String entryOid, Object context) {
        if (log.isDebugEnabled()) {
            log.debug("getIndexTable for " + entryOid);
        }
        String entryOidStr = entryOid;

        // Chooses the index column first by MIB access type and, failing that, by fetching columns
        // until one returns rows; the index strings are that column's OID suffixes, stored under
        // its numeric OID.
        final String mappingType = getMappingType();
        final DictionaryEntry node = mibs.lookupNode(mappingType, entryOidStr);
        DictionaryEntry columnNode = null;
        VariableBinding[] vbs = null;

        if (node == null) {
            log.warn("getTable:Did not find the OID in the MIB. eqId="+mappingType + "attribute=" + entryOid);
            return new SnmpTable();
        }

        final String[] childNames = node.getChildren();
        if (childNames.length > 0) {
            columnNode = findAccessibleCollumnMIBAccess(mappingType, childNames);
            if (columnNode == null) {
                columnNode = findAccessibleCollumnIteration(mappingType, childNames);
            }
            // The column is fetched before skipOperation is checked below, so a node that is being
            // skipped still receives this request.
            vbs = getColumn(columnNode.getOID(), target);
        } else {
            log.error("getChildren returned 0 for " + node.getName());
        }

        SnmpTable table = new SnmpTable();

        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }
        if (columnNode == null) {
            log.warn("Unable to get then columnnode for " + node.getName());
            return table;
        }
        if (vbs.length == 0) {
            return table;
        }
        if (log.isDebugEnabled()) {
            String message = "GetColumn for " + columnNode.getName() + " returned ";
            message += vbs.length + " rows";
            log.debug("" + message);
        }

        int row = 0;
        String columnName = null;
        columnName = columnNode.getOID();

        if (vbs.length > table.getRowCount()) {
            table.growTo(vbs.length);
        }
        for (row = 0; row < vbs.length; row++) {
            String value = oidToString(vbs[row].getOid().getValue());
            // Same suffix rule as getTable: column C with binding C.1.4 yields index 1.4.
            value = value.substring(columnNode.getOID().length() + 1);
            table.setValueAt(row, columnName, value);
        }

        return table;
    }

    /**
     * Returns the first child whose access type is present and not not-accessible; a child without
     * an access type is passed over here, unlike in findValidDictionaryEntry.
     */
    private DictionaryEntry findAccessibleCollumnMIBAccess(String mappingType, String[] childNames) {
        int index = 0;
        DictionaryEntry columnNode;
        String access;
        do {
            columnNode = mibs.lookupNode(mappingType, childNames[index]);
            access = columnNode.getAccessType();
            if (access != null && !access.equals("not-accessible")) {
                return columnNode;
            }
            index++;
        } while (index < childNames.length);

        return null;
    }

    /**
     * Fetches each child column in turn until one returns rows. It returns the last column tried
     * even when all were empty, and index is at least one after the loop, so the recompile warning
     * is logged on every call.
     */
    private DictionaryEntry findAccessibleCollumnIteration(String mappingType, String[] childNames) {
        int index = 0;
        DictionaryEntry columnNode;
        VariableBinding[] vbs = null;
        do {
            columnNode = mibs.lookupNode(mappingType, childNames[index]);
            vbs = getColumn(columnNode.getOID(), target);
            index++;
        } while (vbs.length == 0 && index < childNames.length);


        if (index > 0) {
            log.warn("[Target : " + getCurrentIp() + "]. Trying to access \"non accessible\" attribute, please recompile MIB to include Access Type attribute: " + columnNode.getName());
        }
        return columnNode;
    }


    /**
     * Sends getTable to the snmp session and returns a table object that contains
     * the values for the MIB attribute in index.
     *
     * @param tableOid  the oid of the table
     * @param columnName the oid of the column for which interested to know index for.
     * @ return SnmpTable containing the fetched indexes.
     */
    public SnmpTable getIndexTable(String tableOid, String columnName, String startIndex, Object context) {
        // Wraps the single column name in an array; that name then chooses the index column
        // instead of the table's children.
        return getIndexTable(tableOid, new String[] {columnName}, startIndex, context);
    }

    /**
     * Sends getTable to the snmp session and returns a table object that contains
     * the values for the MIB attribute in index.
     *
     * @return SnmpTable containing the fetched indexes.
     */
    public SnmpTable getIndexTable(String tableOid, String startIndex, Object context) {
        // An empty column list makes the table's child columns the candidates.
        return getIndexTable(tableOid, new String[0], startIndex, context);
    }

    /**
     * Like getIndexTable, but the rows returned outside of the requested column
     * are kept as additional tables instead of being discarded.
     *
     * @param tableOid the oid of the table
     * @param startIndex the starting index
     * @param context
     * @return the index tables, the first one for the requested column
     */
    public SnmpTable[] getIndexTableNoWaste(String tableOid, String startIndex, Object context) {
        // An empty column list makes the table's children the candidates, as in the three-argument
        // getIndexTable.
        return getIndexTableNoWaste(tableOid, new String[0], startIndex, context);
    }

    /**
     * Sends getTable to the snmp session and returns a table object that contains
     * the values for the MIB attribute in index.
     *
     * @return SnmpTable containing the fetched indexes.
     */
    public SnmpTable getIndexTable(String tableOid, String[] columnNames, String startIndex, Object context) {
        // A null tableOid works only when column names are given; an unknown non-null table yields
        // an empty table. The first column node with a usable access type, a missing type counting
        // as usable, supplies the OID to walk, and startIndex is appended to restrict the walk to
        // that subtree.
        if (log.isDebugEnabled()) {
            log.debug("getIndexTable for " + tableOid + ", filter:" + startIndex);
        }

        //TODO: Find a suiteable contextId for the line below.
        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }

        final String mappingType = getMappingType();

        DictionaryEntry node = null;
        if (tableOid != null) {
            node = mibs.lookupNode(mappingType, tableOid);
        }

        DictionaryEntry[] columnNodes = null;

        if (tableOid != null && node == null) {
            log.warn("getTable:Did not find the OID in the MIB. eqId=" + mappingType + "attribute=" + tableOid);
            return new SnmpTable();
        }

        columnNodes = getColumnNodes(node, columnNames, mappingType, tableOid);

        if (columnNodes == null) {
            return new SnmpTable();
        }

        SnmpTable table = new SnmpTable();;

        if (columnNodes.length > 0) {
            VariableBinding[] vbs = null;

            // An unresolved first column gives an empty table, even when later names resolve.
            if (columnNodes[0] == null) {
                return table;
            }

            DictionaryEntry validDictionaryEntry = findValidDictionaryEntry(columnNodes);;
            if (validDictionaryEntry == null) {
                // if no MIB-attribute with accessType accessible is found take the first, and do a getColumn
                validDictionaryEntry = findAccessibleCollumnIteration(mappingType, node.getChildren());
            }
            if (validDictionaryEntry != null) {
                // call an sub optimized getColumn to fetch indexes - as we have the columnOID already, no need for the expensive iteration over each
                // child of the tableOID
                vbs = getColumn(startIndex == null ? validDictionaryEntry.getOID() : validDictionaryEntry.getOID() + "." + startIndex, target);
            }

            // A walk under column C with startIndex 3 starts at C.3; under SNMPv3 slot 0 stops
            // once a binding leaves C.3.
            if (vbs.length == 0) {
                return table;
            }

            int row = 0;
            String columnName = null;
            // Rows are stored under the first column node's OID and cut at its length, whichever
            // column was actually walked.
            columnName = columnNodes[0].getOID();

            if (vbs.length > table.getRowCount()) {
                table.growTo(vbs.length);
            }

            for (row = 0; row < vbs.length; row++) {
                String value = oidToString(vbs[row].getOid().getValue());
                value = value.substring(columnNodes[0].getOID().length() + 1);
                table.setValueAt(row, columnName, value);

            }
        }
        return table;
    }

    /**
     * Like getIndexTable, but the rows returned outside of the requested column
     * are kept as additional tables instead of being discarded.
     *
     * @param tableOid the oid of the table
     * @param columnNames the oid of the attributes
     * @param startIndex the starting index
     * @param context
     * @return the index tables, the first one for the requested column
     */
    private SnmpTable[] getIndexTableNoWaste(String tableOid, String[] columnNames, String startIndex, Object context) {
        // Same selection as getIndexTable with column names, but the walk is done by
        // getColumnNoWaste. Under SNMPv3 the first table holds the requested column's indexes and
        // each following table the indexes of a neighbouring column found in the same GETBULK
        // response; under v1/v2 a single table is produced.
        if (log.isDebugEnabled()) {
            log.debug("getIndexTable for " + tableOid + ", filter:" + startIndex);
        }

        //TODO: Find a suiteable contextId for the line below.
        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }

        final String mappingType = getMappingType();

        DictionaryEntry node = null;
        if (tableOid != null) {
            node = mibs.lookupNode(mappingType, tableOid);
        }

        DictionaryEntry[] columnNodes = null;

        if (tableOid != null && node == null) {
            log.warn("getTable:Did not find the OID in the MIB. eqId=" + mappingType + "attribute=" + tableOid);
            return new SnmpTable[]{new SnmpTable()};
        }

        columnNodes = getColumnNodes(node, columnNames, mappingType, tableOid);

        if (columnNodes == null) {
            return new SnmpTable[]{new SnmpTable()};
        }


        // Default result is a one-slot array whose slot is still null; it is replaced once a
        // column is walked.
        SnmpTable[] table = new SnmpTable[1];

        if (columnNodes.length > 0) {
            VariableBinding[][] vbs = null;

            if (columnNodes[0] == null) {
                return table;
            }

            DictionaryEntry validDictionaryEntry = findValidDictionaryEntry(columnNodes);;
            if (validDictionaryEntry == null) {
                // if no MIB-attribute with accessType accessible is found take the first, and do a getColumn
                validDictionaryEntry = findAccessibleCollumnIteration(mappingType, node.getChildren());
            }
            if (validDictionaryEntry != null) {
                // call an sub optimized getColumn to fetch indexes - as we have the columnOID already, no need for the expensive iteration over each
                // child of the tableOID
                vbs = getColumnNoWaste(validDictionaryEntry.getOID() + "." + startIndex, target);
                table = new SnmpTable[vbs.length];
                for (int i = 0; i < vbs.length; i++) {
                    table[i] = new SnmpTable();
                }
            }

            int row = 0;
            String columnName = null;
            columnName = columnNodes[0].getOID();


            for (int i = 0; i < vbs.length; i++) {
                // Null slots in vbs, such as an empty requested column, leave their table without
                // rows.
                if (vbs[i] != null && vbs[i].length > table[i].getRowCount()) {
                    table[i].growTo(vbs[i].length);
                }
            }
            for (int i = 0; i < vbs.length; i++) {
                for (row = 0; vbs[i] != null && row < vbs[i].length; row++) {
                    String value = oidToString(vbs[i][row].getOid().getValue());
                    // Every table's suffixes are cut at the first column node's OID length, so for
                    // a neighbouring column whose OID text has the same length, C.7 gives 7 just
                    // as for the requested column.
                    value = value.substring(columnNodes[0].getOID().length() + 1);
                    table[i].setValueAt(row, columnName, value);
                }
            }
        }

        return table;
    }

    /**
     * Given column names win over the table's children; with no names, node must be non-null.
     * Unresolved names leave null slots, and callers check only slot 0.
     */
    private DictionaryEntry[] getColumnNodes(DictionaryEntry node, String[] columnNames, String mappingType, String tableOID) {
        String[] childNames = null;
        DictionaryEntry[] columnNodes = null;

        if (columnNames != null && columnNames.length > 0) {
            childNames = columnNames;
        } else {
            childNames = node.getChildren();
        }

        columnNodes = new DictionaryEntry[childNames.length];
        for (int i = 0; i < columnNodes.length; i++) {
            columnNodes[i] = mibs.lookupNode(mappingType, childNames[i]);
        }
        return columnNodes;
    }

    /**
     * First entry whose access type is missing or anything other than not-accessible; null when
     * all are not-accessible.
     */
    private DictionaryEntry findValidDictionaryEntry(DictionaryEntry[] columnNodes) {
        for (int i = 0; i < columnNodes.length; i++) {
            DictionaryEntry dictionaryEntry = columnNodes[i];
            String accessType = dictionaryEntry.getAccessType();
            if (accessType == null || !accessType.equals("not-accessible")) {
                return dictionaryEntry;
            }
        }
        return null;
    }

    @Override
    public void setConfig(SnmpProperties snmpConfig) {
    	// allow_get is static, so while any adapter reconfigures, threadedGet and queued get
    	// attempts of every adapter return null; the finally block restores it even when MIB or
    	// USM setup throws.
    	allow_get = false;
        try {
        	super.setConfig(snmpConfig);
        	final String  mappingType = snmpConfig.getEqId();
        	final Collection mibList = snmpConfig.getMibList();
        	mibs.setMibs(mappingType, (List)mibList);
            initSnmpv3(snmpConfig);
        }
        finally {
        	allow_get = true;
        }
    }

    public Map<String, ? extends Object> setAttributes(Map<String, ? extends Object> values, Object context)
            throws AttributesOperationException {
        return setAttributes(values, context, false);
    }

    public Map<String, ? extends Object> setAttributes(Map<String, ? extends Object> values, Object context, boolean supressError)
            throws AttributesOperationException {
        // Converts each entry to a variable binding through the MIB converter, sends them in one
        // SET, raises on timeout or error status, and maps the returned bindings back to MIB names
        // with instance suffixes. A value that fails to convert stops the operation before
        // anything is sent.
        Map<String, Object> ret_value = null;

        if (values == null) {
            String msg = "setAttributes: oids shall not be null";
            log.error(msg);
            throw new AttributesOperationException(msg);
        }

        //TODO: Find a suiteable contextId for the line below.
        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }
        // Bindings follow the map's iteration order, which is also the order in which the response
        // is read back.
        VariableBinding vb[] = new VariableBinding[values.size()];

        int vbsIndex = 0;
        final Iterator i = values.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String name = (String) entry.getKey();
            Object value = entry.getValue();

            vb[vbsIndex] = convertToSNMP(name, value);
            if (vb[vbsIndex] ==null){
                String msg = "The attribute (" + name + ", " + value + " failed to convert to snmp";
                throw new AttributesOperationException(msg);
            }

            vbsIndex++;
        }

        if (log.isDebugEnabled()) {
            //TODO: Change to stringbuilding.
            String setInfo = "SetAttributes size = " + values.size() + ":";
            for (VariableBinding vbEle : vb) {
                setInfo += " [ " + vbEle.toString() + " ] ";
            }
            log.debug(setInfo);
        }

        final PDU pdu = createPDU();
        pdu.addAll(vb);
        final PDU response = set(pdu);


        handleErrorSetRequest(response);

        final VariableBinding vbs_result[] = response.toArray();

        ret_value = new HashMap<String, Object>();
        for (int i1 = 0; i1 < vb.length; i1++) {
            // A missing result binding gets a placeholder key NULL_NAME plus its position, for
            // example NULL_NAME2 for the third binding.
            if (vbs_result[i1] == null) {
                ret_value.put("NULL_NAME" + i1, "NULL_VALUE");
            } else {
                convertToJava(ret_value, vbs_result[i1], null);
            }
        }
        return ret_value;
    }




    /**
     * Splits large requests into chunks of 32 oids, sent one after another and merged. Example: 70
     * oids give chunks 0-31 and 32-63 and a remainder 64-69; with exactly 64 the remainder call
     * gets an empty list. When names repeat, later chunks overwrite earlier keys.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map getAttributes(List oids, boolean supressError, Object context)
            throws SystemException, IllegalArgumentException {
        // requests are split in chunks of 32 oids
        if (oids.size() < 32) {
    	    return getAttributes0(oids, supressError, context);
    	}
    	Map returnaMap = new HashMap();
    	int devide = oids.size()/32;
		for (int i = 0; i < devide; i++) {
			List temp = new ArrayList();
			for (int j = 0; j < 32; j++) {
				temp.add(oids.get(32 * i + j));
			}
	    	returnaMap.putAll(getAttributes0(temp, supressError, context));
		}
		List temp = new ArrayList();
		for (int i = devide * 32; i < oids.size(); i++) {
			temp.add(oids.get(i));
		}
    	returnaMap.putAll(getAttributes0(temp, supressError, context));
    	return returnaMap;
    }




    /**
     * Sends one GET for all oids and maps each non-null result to its MIB name, in request order
     * thanks to LinkedHashMap. A null oid throws IllegalArgumentException before anything is sent;
     * timeouts, authentication failures and error statuses are handled, and possibly thrown, by
     * handleErrorGetResponse.
     */
    @SuppressWarnings("unchecked")
    private Map getAttributes0(List oids, boolean supressError, Object context)
            throws SystemException, IllegalArgumentException {
        if (log.isDebugEnabled() && !supressError) {
            log.debug("GetAttributes called..." + oids.size() + " attributes");
        }


        Map ret_value = new LinkedHashMap();

        //TODO: Find a suiteable contextId for the line below.
        if (skipOperation()) {
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }

        // Making array of VariableBindings
        final LinkedHashMap<VariableBinding, String> vbList = new LinkedHashMap<VariableBinding, String>(oids.size());
        for (int i = 0; i < oids.size(); i++) {
            String oid = (String) oids.get(i);
            if (oid == null) {
                throw new IllegalArgumentException("oid #" + i + " shall not have null value");
            }
            VariableBinding name = convertToSNMP(oid, null);
            vbList.put(name, oid);
        }

        final VariableBinding[] vb = vbList.keySet().toArray(new VariableBinding[vbList.size()]);

        PDU pdu = createPDU();
        pdu.addAll(vb);

        final PDU response = getRemoteReports(pdu);

        handleErrorGetResponse(response, oids, vb, vbList);

        final VariableBinding vbs_result[] = response.toArray();

        /* Updating resulted Map */
        if (vb.length > 0 && vbs_result.length > 0) {
            // Request and result bindings are paired by position; vbs_result may have been rebuilt
            // binding by binding in handleErrorGetResponse.
            for (int i = 0; i < vb.length; i++) {
                if (vb[i] != null && vbs_result[i] !=null) {
                    convertToJava(ret_value, vbs_result[i], null);
                    if (log.isDebugEnabled()) {
                        String oid = vbList.get(vb[i]);
                        String value = "";
                        if (!ret_value.isEmpty()) {
                            value = ret_value.values().toArray()[0].toString();
                        }
                        log.debug("GET - OID: \"" + oid + "\" Value: \"" + value + "\"");
                    }
                }
            }
        }
        return ret_value;
    }

    /**
    * Use the Snmp Session to get different reports (especially EngineID for Snmp V3).
    *
    * @param pdu - PDU to be sent
    * @rtn - PDU response
    */
    private PDU getRemoteReports(PDU pdu) throws EquipmentCommunicationException {
        PDU response = null;

        /* Run GET */
        response = get(pdu);

        /* A response allows a new connection notification to be sent */
        if (isSNMPV3 && response!=null && response.getType()==PDU.RESPONSE) {
            // Under v3 a RESPONSE shows the credentials work again, so the authentication-failure
            // notification is re-armed.
            sentConnectionNotification = false;
        }

        return response;
    }

    private void handleErrorGetResponse(PDU response, List oids, final VariableBinding[] vb,
                                        final LinkedHashMap<VariableBinding, String> vbList) {
        // A null response means the attempt that won in threadedGet brought no PDU; the exception
        // is raised after the debug log lists every requested oid.
        if (response == null) {
            StringBuffer atts = new StringBuffer();
            Iterator iter = oids.iterator();
            while (iter.hasNext()) {
                String oid = (String) iter.next();
                atts.append(oid);
                if (iter.hasNext()) {
                    atts.append(", ");
                }
            }

            String msg = getIp() + ": getAttributes(" + atts + "):returned null response";
            log.debug(msg);
            EquipmentCommunicationException ex = new EquipmentCommunicationException("Get request failed."
                    + System.getProperty("line.separator") + "Timeout to "
                    + getIp(), getRootMoid());
            ex.getMsg().addAttributes("Request_Type", "Get");
            log.debug("Get request failed due to timeout", ex);
            throw ex;
        } else if ((response.getType() == PDU.REPORT) && !SnmpUtil.isAuthentic(response)) {
            String errorText = " - Wrong username or password!";
            VariableBinding vbs0 = response.get(0);
            if (vbs0 != null) {
                if (vbs0.getOid().equals(SnmpConstants.usmStatsUnsupportedSecLevels)) {
                    errorText = " - Unsupported Security Level.";
                }
            }

            synchronized (lock) {
                // Fires the event and turns the pinger off once, until a later v3 RESPONSE resets
                // the flag in getRemoteReports.
                if (!sentConnectionNotification) {
                    final int type = ConnectionMgtEvent.AUTHENTICATION_FAILED;
                    ConnectionMgtEvent event = new ConnectionMgtEvent(currentIp, type);
                    fireConnectionMgtChange(event);
                    sentConnectionNotification = true;

                    //disable pinger
                    getNeStatusHandler().setPingEnabled(false);
                }
            }
            //authentication error, not possible to connect to node. Remove all "cached" information
            target = null;
            // With the targets cleared and authenticationFailed set, the node stays unusable until
            // connect builds a new target.
            target_pinger = null;
            secureUserPriv = null;
            isConnected = false;
            authenticationFailed = true;
            EquipmentCommunicationException ex = new EquipmentCommunicationException(getIp() + errorText, getRootMoid());
            ex.getMsg().addAttributes("RequestID", response.getRequestID().getValue());
            ex.getMsg().addAttributes("Request_Type", "Get");
            log.debug("Get request failed due to authentication error", ex);
            throw ex;
        } else if (response.getErrorStatus() != PDU.noError) {
            final VariableBinding[] newResponse = new VariableBinding[vb.length];
            final VariableBinding[] singleGetVB = new VariableBinding[1];
            final PDU singleGetPDU = createPDU();
            // When a batch get comes back with an error status, each binding is fetched again on
            // its own so the binding at fault can be reported. singleGetPDU is reused, so it is
            // cleared before each pass.
            for (int i = 0; i < vb.length; i++) {
                singleGetVB[0] = vb[i];
                singleGetPDU.clear();
                singleGetPDU.addAll(singleGetVB);
                final PDU singleResponse = getRemoteReports(singleGetPDU);
                // A single get that returns nothing keeps the request binding; if its variable is
                // Null, convertToJava later skips it, so that oid is left out of the result
                // instead of failing the call.
                if (singleResponse == null) {
                    newResponse[i] = vb[i]; // Leave original VariableBinding in the array
                } else {
                    // The first binding that still fails throws a RemoteException; its text takes
                    // the batch response's error status, while the request ID comes from the
                    // single get.
                    if (singleResponse.getErrorStatus() != PDU.noError) {
                        String oid = vbList.get(vb[i]);
                        String errMsg = "[" + getIp() + "] getAttributes oid=" + oid + " Response returned:";
                        errMsg += response.getErrorStatusText() + " for " + singleGetVB[0].getOid();
                        log.debug(errMsg);
                        RemoteException ex = new RemoteException(errMsg);
                        ex.getMsg().addAttributes("RequestID", singleResponse.getRequestID().getValue());
                        ex.getMsg().addAttributes("Request_Type", "Get");
                        log.debug("Get request failed, error status = " + singleResponse.getErrorStatus(), ex);
                        throw ex;
                    }
                    newResponse[i] = singleResponse.get(0);
                }
            }
            //if some response are null keep others in the response array
            response.clear();
            // The rebuilt bindings replace the response contents in request order, so
            // getAttributes0 can still pair them by position.
            response.addAll(newResponse);
        }
    }

    private void handleErrorSetRequest(PDU response) throws RemoteException,
            EquipmentCommunicationException {
        // Set failures: null means timeout; a nonzero error status is described with the failing
        // binding and the diagnostic text, and thrown with the request ID and status attached.
        if (response == null) {
            EquipmentCommunicationException ex = new EquipmentCommunicationException("Set request failed."
                    + System.getProperty("line.separator") + "Timeout to "
                    + getIp(), getRootMoid());
            ex.getMsg().addAttributes("Request_Type", "Set");
            log.debug("Set request failed due to timeout", ex);
            throw ex;
        } else if (response.getErrorStatus() != response.noError) {
            String msg = getPduErrorMessage(response);
            Integer32 requestId = response.getRequestID();
            String errorMsg = "[" + getIp() + "] " + getDiagnosticException(msg, requestId.getValue(), response.getErrorStatus());
            RemoteException re = new RemoteException(errorMsg);
            re.getMsg().addAttributes("RequestID", requestId.getValue());
            re.getMsg().addAttributes("Request_Type", "Set");
            re.getMsg().addAttributes("Remote_Error_Status", response.getErrorStatus());

            log.debug("Set request failed, error status = " + response.getErrorStatus(), re);
            throw re;
        }
    }

    /**
     * Skips bindings whose variable is Null and returns null for them. Otherwise converts the
     * value and, when no name is given, stores it under the MIB name plus the instance part: node
     * 1.3.6.1.2.1.1.5 named sysName with binding 1.3.6.1.2.1.1.5.0 gives sysName.0. Unknown OIDs
     * are stored under their dotted text, and a given name causes no map write.
     */
    private Object convertToJava(Map<String, Object> ret_value, VariableBinding vb, String name) {
        Object value = null;

        if (!vb.getVariable().getClass().equals(Null.class)) {
            final int oid[] = vb.getOid().getValue();
            final String oidStr = oidToString(oid);
            final String mappingType = getMappingType();
            final DictionaryEntry node =  mibs.lookupOID(mappingType, oidStr);
            value = getConverter().convertToJava(mappingType, vb);

            if (name == null) {
                name = oidStr;
                if (node != null) {
                    final String newOid = node.getOID();
                    name = node.getName();
                    if (newOid.length() != oidStr.length()) {
                        // split takes a regular expression; the second piece is the text after the
                        // node OID, starting with its dot.
                        String[] numbers = oidStr.split(newOid);
                        name += numbers[1];
                    }
                }

                if (ret_value != null) {
                    ret_value.put(name, value);
                }
            }
        }
        return value;
    }

    /**
     * Appends the resolver's text for this request ID and error status to msg; the resolver is
     * created on first use.
     */
    private String getDiagnosticException(String msg, int requestId, int errorStatus) {
        if(diagnosticExceptionHandler == null){
            diagnosticExceptionHandler = new NetaphorDiagnosticExceptionResolver();
        }
        String diagnosticMessage = diagnosticExceptionHandler.getDiagnosticException(requestId, errorStatus, this);
        msg += diagnosticMessage;
        return msg;
    }

    private String getPduErrorMessage(PDU response) {
        // The error index is 1-based: index 2 points at response.get(1); 0 or anything past the
        // binding count gets the out-of-range text.
        final int idx = response.getErrorIndex();

        StringBuffer buff = new StringBuffer("SNMP PDU Error Message (" + getIp() + ")\n");
        if (idx <= response.size() && idx > 0) {
            final VariableBinding errVB = response.get(idx-1);
            String oidInfo = errVB.getOid().toString();
            final String mappingType = getMappingType();
            final DictionaryEntry de = mibs.lookupOID(mappingType, oidInfo);
            if (de != null) {
                oidInfo += ", " + de.getName() + " [" + de.getSyntax() + "]";
            }
            buff.append("Response returned: ");
            buff.append(response.getErrorStatusText() + "\n");
            buff.append("  error oid   : " + oidInfo + "\n");
            buff.append("  error value : " + errVB.getVariable().toString() + "\n");
        } else {
            buff.append(" Error: Index out of range!");
        }
        final String msg = buff.toString();
        return msg;
    }

    /**
     * Used to take a tableOid and do a quick check on it to see if it is a
     * valid entry. Could perhaps be made more robust.
     */
    private String ensureEntryOid(final String tableOid) {
        // If the table node's first child has children of its own, that child is taken as the
        // entry and its name returned; otherwise the input comes back unchanged.
        final String mappingType = getMappingType();
        final DictionaryEntry node = mibs.lookupNode(mappingType, tableOid);
        if (node != null){
            String[] childNames = node.getChildren();
            if (childNames.length > 0){
                String possibleEntry = childNames[0];
                DictionaryEntry entryNode = mibs.lookupNode(mappingType, possibleEntry);
                if (entryNode != null){
                    String[] entryChilds = entryNode.getChildren();
                    if (entryChilds.length > 0){
                        return possibleEntry;
                    }
                }
            }
        }
        return tableOid;
    }

    /**
     * This method converts the attribute oid and value to a VariableBinding,
     * using the mibs of the current mapping type.
     * @param oid The oid to grep mibs for.
     * @return returns a variablebinding of the undefined type.
     */
    private VariableBinding convertToSNMP(String oid, Object value) {
        // Without a mapping type the value is ignored and the binding carries only the OID.
        final String mappingType = getMappingType();

        //Without a mapping type only the oid is set.
        if (mappingType == null) {
            final VariableBinding vb = new VariableBinding();
            vb.setOid(new OID(oid));
            return vb;
        }
        return (VariableBinding) getConverter().convertToSNMP(mappingType, oid, value);
    }

    /**
     * Easy checker that tells you what method to use for doing the getcolumn.
     */
    private VariableBinding[] getColumn(final String stringOid, final Target snmpTarget) {
        // Under v3 takes slot 0 of getCollumnSNMPv3, the requested column; otherwise uses
        // TableUtils. An OID with no arcs only logs and returns null. An empty result while
        // disconnected becomes a timeout exception, and a null result an empty array.
        VariableBinding[] response = null;
        final OID oid = new OID(stringOid);
        /* if oid with no sub-oid's return null */
        if (oid.getValue().length == 0) {
            log.error("getColumn: " + stringOid + " is probably not valid. Stopping operation." );
        } else {
            if (isSNMPV3) {
                response = getCollumnSNMPv3(oid, stringOid, snmpTarget)[0];
            } else {
                response = getCollumnSNMPv_1_2(oid, stringOid, snmpTarget);
            }
            if (response != null) {
                if (response.length == 0 && !isConnected()) {
                    throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("No response for " + stringOid + " from " + snmpTarget.getAddress());
                }
                response = new VariableBinding[0];
            }
        }

        return response;
    }

    /**
     * Easy checker that tells you what method to use for doing the getcolumn.
     */
    private VariableBinding[][] getColumnNoWaste(final String stringOid, final Target snmpTarget) {
        // Like getColumn but keeps every slot of the v3 walk; under v1/v2 the single column is
        // wrapped in a one-slot array, and a null result becomes one empty slot.
        VariableBinding[][] response = null;
        final OID oid = new OID(stringOid);
        /* if oid with no sub-oid's return null */
        if (oid.getValue().length == 0) {
            log.error("getColumn: " + stringOid + " is probably not valid. Stopping operation." );
        } else {
            if (isSNMPV3) {
                response = getCollumnSNMPv3(oid, stringOid, snmpTarget);
            } else {
                response = new VariableBinding[][]{getCollumnSNMPv_1_2(oid, stringOid, snmpTarget)};
            }
            if (response != null) {
                if (response.length == 0 && !isConnected()) {
                    throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("No response for " + stringOid + " from " + snmpTarget.getAddress());
                }
                response = new VariableBinding[1][0];
            }
        }

        return response;
    }


    /**
     * When in SNMPv3-mode, you can get a collumn from a table by using a
     * series of getbulk requests. This is done below.
     */
    private VariableBinding[][] getCollumnSNMPv3(OID oid, String stringOid, Target target) {
    	// Walks the column with GETBULK from oid, bulkRowCount repetitions at a time, continuing
    	// from the last binding received. Slot 0 of the result holds the bindings under stringOid;
    	// once a binding leaves it, a binding from a neighbouring column of the same entry with a
    	// one-arc index switches the walk to that column, and later slots hold those neighbours'
    	// bindings from the same response. No further request is sent after the first binding that
    	// leaves stringOid.
    	int maxReps = bulkRowCount;
        VariableBinding[][] response = new VariableBinding[1][];
        response[0] = null;
        PDU getBulkPDU = createPDU();
        Vector<VariableBinding> validBinds = new Vector<VariableBinding>();
        Vector<VariableBinding> potentionlValidBinds = new Vector<VariableBinding>();
        final Vector<VariableBinding[]> variableBindings = new Vector<VariableBinding[]>();

        boolean finished = false;

        do {
            int actualRows = maxReps;
            if (getBulkPDU.size() == 0) { // add initial
                VariableBinding vb = new VariableBinding();
                vb.setOid(oid);
                getBulkPDU.add(vb);
            }

            getBulkPDU.setNonRepeaters(0);
            getBulkPDU.setMaxRepetitions(actualRows);

            PDU resp = getBulk(getBulkPDU,this.target);

            if (resp == null) {
                break;
            }

            actualRows = resp.size();
            for (int m = 0; m < actualRows; m++) {
                OID thisRow = null;
                thisRow = resp.get(m).getOid();
                if( thisRow == null ) {
                    if (validBinds.size() > 0) {
                        response = new VariableBinding[1][];
                        response[0] = new VariableBinding[validBinds.size()];
                        validBinds.copyInto(response[0]);
                        return response;
                    }
                    response = new VariableBinding[1][];
                    response[0] = null;
                    return response;
                }
                // Test if OID is connected to the OID for the actual value being fecthed.
                String resultOID = oidToString(resp.get(m).getOid().getValue());
                // Leaves the column when the OID is no longer than the column, lacks its text
                // prefix, or continues with a digit: column ...1.1 against binding ...1.10.1
                // shares the text, but the next character is 0, not a dot.
                if (thisRow.size() <= oid.size() || !resultOID.startsWith(stringOid) || resultOID.startsWith(stringOid) && resultOID.charAt(stringOid.length()) != '.') {
                    if (potentionlValidBinds.size() > 0) {
                        final VariableBinding[] variableBindingArray = new VariableBinding[potentionlValidBinds.size()];
                        potentionlValidBinds.copyInto(variableBindingArray);
                        variableBindings.add(variableBindingArray);
                        potentionlValidBinds.clear();
                    }

                    final OID potentialOid = (OID)thisRow.clone();
                    // Same entry means all arcs but the column's last match; trimming the
                    // binding's last arc and comparing sizes checks that the index has exactly one
                    // arc.
                    if (oid.leftMostCompare(oid.size()-1, potentialOid) == 0) {
                        potentialOid.trim(1);
                        if (oid.size() == potentialOid.size()) { //This should not be here, but there is not another way to trim the oid...
                            finished = true;
                            oid = potentialOid;
                            stringOid = potentialOid.toString();
                            VariableBinding v = resp.get(m);
                            final String mappingType = getMappingType();
                            getConverter().convertToJava(mappingType, v);
                            potentionlValidBinds.add(v);
                            continue;
                        }
                    }
                    finished = true;
                    break;
                }
                // After a switch, bindings of the neighbouring column are collected apart from the
                // requested column's.
                if (finished) {
                    VariableBinding v = resp.get(m);
                    final String mappingType = getMappingType();
                    getConverter().convertToJava(mappingType, v);
                    potentionlValidBinds.add(v);
                }
                if (!finished) {
                    VariableBinding v = resp.get(m);
                    final String mappingType = getMappingType();
                    getConverter().convertToJava(mappingType, v);
                    validBinds.add(v);
                }
            }

            // An empty response also ends the walk; otherwise the next GETBULK starts at the last
            // binding.
            if (finished || actualRows <= 0) {
                finished = true;
            } else {
                getBulkPDU.set(0, resp.get(resp.size()-1));
            }
            if (finished) { // Todo: Get last variableBindingArray (like above)
                if (validBinds.size() > 0) {
                    final VariableBinding[] variableBindingArray = new VariableBinding[validBinds.size()];
                    validBinds.copyInto(variableBindingArray);
                    variableBindings.insertElementAt(variableBindingArray, 0);
                } else {
                    // A null slot 0 makes getColumn return null, which it turns into an empty
                    // array.
                    variableBindings.insertElementAt(null, 0);                    
                }
                if (variableBindings.size() > 0) {
                    response = new VariableBinding[variableBindings.size()][];
                    variableBindings.copyInto(response);
                }
                return response;
            }
        } while (true);

        // Reached only when a GETBULK gets no response; rows gathered so far are returned in slot
        // 0.
        log.error("CybSnmpTableIterator.next_n_table: getBulk returned null");
        if (validBinds.size() > 0) {
            response = new VariableBinding[1][];
            response[0] = new VariableBinding[validBinds.size()];
            validBinds.copyInto(response[0]);
            return response;
        }
        response = new VariableBinding[1][];
        response[0] = null;
        return response;
    }

    /**
     * When in SNMPv2-mode, you can get multiple rows of a collumn from a table
     * by using a tailored TableUtils method. This is done below.
     */
    private VariableBinding[] getCollumnSNMPv_1_2(OID oid, String stringOid, Target target) {
        // Reads the column with TableUtils and no bounds, taking the column array of the first
        // returned event; a null column array raises a timeout exception.
        VariableBinding[] response = null;
        final TableUtils tu = new TableUtils(snmpSession, new DefaultPDUFactory(PDU.GET));
        final OID[] columns = new OID[1];
        columns[0]= oid;
        List<TableEvent> list = tu.getTable(target, columns, null, null);
        if (list.size() > 1) {
            log.warn("Get more than one column from snmp table.");
        }

        response = list.get(0).getColumns();
        if (response != null) {
            if (response.length == 0) {
                return response;
            }
        } else {
            if (log.isDebugEnabled()) {
                log.debug("No response for " + stringOid + " from " + target.getAddress());
            }
            response = new VariableBinding[0];
            throw new EquipmentCommunicationException("Timeout to " + getIp(), getRootMoid());
        }
        return response;
    }


    /**
     * Request kinds understood by SnmpSessionGet.call; any other value makes it return null.
     */
    private final byte GET_REQUEST = 0;
    private final byte GETBULK_REQUEST = 1;
    private final byte GETNEXT_REQUEST = 2;

    /**
     * One immediate attempt plus three delayed copies in threadedGet.
     */
    private final int NUMBER_OF_PARALLEL_RESENT_GET_REQUESTS = 4;

    /**
     * Pairs the number of the attempt that answered with its PDU; threadedGet subtracts retry
     * times interval from the elapsed time.
     */
    private class SnmpSessionGetResponse {
        byte retry;
        PDU response;

        private SnmpSessionGetResponse(byte retry, PDU response) {
            this.retry = retry;
            this.response = response;
        }
    }

    /**
     * One request attempt for the pool: it waits its start delay, then blocks on the shared
     * session until snmp4j answers or times out. It returns null when gets are disabled, for an
     * unknown type or on IOException; a timeout yields a wrapper whose PDU is null.
     */
    private class SnmpSessionGet implements Callable<SnmpSessionGetResponse> {
        byte retry;
        long startDelay;
        PDU pdu;
        Target target;
        byte type;
        
        private void init(byte retry, long startDelay, PDU pdu, Target target, byte type) {
          this.retry = retry;
          this.startDelay = startDelay;
          this.pdu = pdu;
          this.target = target;
          this.type = type;
        }
        
        @Override
        public SnmpSessionGetResponse call() throws InterruptedException{
            // Checked when the attempt starts, so attempts still queued while setConfig runs give
            // up.
            if (!allow_get) return null;
            
            // invokeAny cancels the remaining attempts once one finishes, which may interrupt them
            // during this sleep.
            if (startDelay > 0) Thread.sleep(startDelay);
            
            try {
                switch (type) {
                    case GET_REQUEST:
                        return new SnmpSessionGetResponse(retry, ((Snmp)CybAdapter.snmpSession).get(pdu, target).getResponse());
                    case GETBULK_REQUEST:
                        return new SnmpSessionGetResponse(retry, ((Snmp)CybAdapter.snmpSession).getBulk(pdu, target).getResponse());
                    case GETNEXT_REQUEST:
                        return new SnmpSessionGetResponse(retry, ((Snmp)CybAdapter.snmpSession).getNext(pdu, target).getResponse());
                    default:
                        return null;
                }
            } catch (IOException e) {
                log.error("get/get_bulk/get_next failed because of IOException. The cause: " + e.getMessage(), e);
                return null;
            }
        }
    }


    /**
     * Static and volatile: setConfig on any adapter clears it for all adapters until it finishes.
     */
    static volatile boolean allow_get = true;


    /**
     * Perform a snmp get using the given protocol data unit. The request is
     * sent up to NUMBER_OF_PARALLEL_RESENT_GET_REQUESTS times with increasing
     * delays, and the first answer is used.
     *
     * @param pdu protocol data unit
     * @return protocol data unit
     */

    
    private PDU threadedGet(final PDU pdu, final byte type) {
    	// Returns null at once during any reconfiguration; callers treat that like a timeout.
    	if (!allow_get) return null;
      
        if (pdu != null) {
            if (pdu.size() == 0) {
                // test for junk messages
                log.warn("empty get was sent!");
            }
        } else {
            log.error("get: PDU was null!");
        }

        // Under v3 the context engine ID is copied from the target, which must then be a
        // UserTarget.
        if (isSNMPV3) {
            ((ScopedPDU) pdu).setContextEngineID(new OctetString(((UserTarget)target).getAuthoritativeEngineID()));
        }

        // The pinger's own thread runs one attempt directly with the pinger target's retries and
        // timeout; other threads use the pool and the main target.
        boolean isPingerThread = PingHandler.PINGER_THREAD_CLASS.isInstance(Thread.currentThread());
        
        Target target = null;
        if (isPingerThread) {
            target = target_pinger;
        } else {
            target = this.target;
        }
        
        SnmpSessionGetResponse response = null;
        final long start = System.currentTimeMillis();

        SnmpSessionGet firstTask = new SnmpSessionGet();
        firstTask.init((byte)0, 0L, pdu, target, type);
        
        // The tasks are distinct objects without an equals override, so the set holds all of them.
        Collection<Callable<SnmpSessionGetResponse>> taskList = new HashSet<Callable<SnmpSessionGetResponse>>();
        taskList.add(firstTask);
        List<String> pduOidList = getPduOids(pdu);
        // Interval from the adaptive retransmit settings for these OIDs; with 300 ms the four
        // attempts start at 0, 300, 600 and 900 ms.
        int intervalTime = getRetransmitInterval(pduOidList);
        
        try {
        	if (isPingerThread) {
        		response = firstTask.call();
        	} else {
	        	// resent requests "in rapid succession" to to make sure that
	            // only one gets through the snmp session.
	            for (byte retry = 1; retry < NUMBER_OF_PARALLEL_RESENT_GET_REQUESTS; retry++) {
	                SnmpSessionGet task = new SnmpSessionGet();
	                task.init(retry, intervalTime * retry, pdu, target, type);
	                taskList.add(task);
	            }
	    		// invokeAny returns the first attempt to complete without throwing and cancels the
	    		// rest; an attempt that timed out with a null PDU counts as completed.
	    		response = executeService.invokeAny(taskList);
        	}
    	} catch (InterruptedException e) {
			log.debug("snmpSession get operation failed", e);
		} catch (ExecutionException e) {
			log.error("snmpSession get operation failed", e);
		}

        if (response == null) {
            return null;
        }
        
        final long diff = System.currentTimeMillis() - start;
        // Time charged to the node: an answer from retry 3 after 950 ms with a 300 ms interval
        // gives 950 - 900 = 50 ms.
        final long realCost = diff - intervalTime * response.retry;
        handleResponseTime(pduOidList, realCost);
        // Logged when a delayed copy answered or the whole get took over five seconds.
        if (response.retry > 0 || diff > 5000L) {
            if (pdu.getVariableBindings().size() == 0)
                log.debug("empty request sent!");
            else
                log.debug("Snmp response for oid: " + pdu.get(0).getOid() + " received after "
                               + diff 
                               +"ms, from retry " + response.retry 
                               + ", retry interval " + intervalTime
                               + ", fetching cost " + realCost);
        }

        // Only a real PDU counts as node activity for operation time and the last-access time.
        if(response.response != null) {
        	registerOperationTime(diff);
            getNeStatusHandler().refreshLastAccessTime();
        }

        return response.response;
    }

    /**
     * @see #threadedGet(PDU, byte)
     */
    private PDU get(final PDU pdu) {
    	final PDU response = threadedGet(pdu, GET_REQUEST);
    	return response;
    }
    
    /**
     * @see #threadedGet(PDU, byte)
     */
    private PDU getNext(final PDU pdu) {
    	final PDU response = threadedGet(pdu, GETNEXT_REQUEST);
    	return response;
    }
    
    /**
     * @see #threadedGet(PDU, byte)
     */
    private PDU getBulk(PDU pdu,Target target) {
    	// The target argument is not passed on; threadedGet chooses the target from the calling
    	// thread.
    	final PDU response = threadedGet(pdu, GETBULK_REQUEST);
    	return response;
    }
    
    /**
     * Static pool shared by every adapter. With an unbounded queue a ThreadPoolExecutor starts no
     * threads beyond its 10 core ones, so at most 10 attempts run at once and the rest wait.
     * Threads are daemons, so they do not keep the JVM alive, and are named SNMP_Getter_0,
     * SNMP_Getter_1 and so on.
     */
    private static final ExecutorService executeService = new ThreadPoolExecutor(
    		10, 
    		40, 
    		120L, 
    		TimeUnit.SECONDS,
    		new LinkedBlockingQueue<Runnable>(),
    		new ThreadFactory(){
    			private AtomicInteger number = new AtomicInteger(0);
    			
    			@Override
    			public Thread newThread(Runnable r) {
    				Thread t = new Thread(r, "SNMP_Getter_" + number.getAndIncrement());
    				t.setDaemon(true);
    				return t;
    			}
    			
    	});
    
    /**
     * Perform a set using the given protocol data unit.
     *
     * @param pdu protocol data unit
     * @return protocol data unit
     */
    private PDU set(final PDU pdu) {
        // Sent once on the main target with no parallel copies; timing is registered only when a
        // response arrives. A session that is not an Snmp, or an IOException, leaves null, which
        // handleErrorSetRequest turns into a timeout.
        final long start = System.currentTimeMillis();

        if (isSNMPV3) {
            ((ScopedPDU) pdu).setContextEngineID(new OctetString(((UserTarget)target).getAuthoritativeEngineID()));
        }
        PDU response = null;
        if(snmpSession instanceof Snmp) {
            try {
                response = ((Snmp) snmpSession).set(pdu, target).getResponse();
            } catch (IOException e) {
                log.error("snmp set operation failed because of IOException.");
            }
            if(response == null) {
                log.warn("snmp4j--no response from node!");
            }
        }
        final long diff = System.currentTimeMillis() - start;

        if(response != null)
            registerOperationTime(diff);

        return response;
    }

    /**
     * Forces snmp to use SNMPv3.
     */
    public void setUseSnmpV3Only() {
        // Also raises useSnmpV3Only; connect still lowers isSNMPV3 for a target below v3.
        this.isSNMPV3 = true;
        this.useSnmpV3Only = true;
    }

    private String printPDU(PDU _pdu) {
        // Debug dump with one line per binding as vb OID=value, and <null> for a missing PDU.
        if (_pdu == null) return "<null>";
        String out = "";
        VariableBinding vbs[] = _pdu.toArray();
        for (int i = 0; i < vbs.length; i++) {
            out += "vb " + oidToString(vbs[i].getOid().getValue()) + "=" + vbs[i].getVariable().toString() + "\n";
        }
        return out;
    }

    private PDU createPDU()
    {
        // Depends on isSNMPV3 at call time, so PDUs made before connect lowers the flag stay
        // scoped.
        if(isSNMPV3) {
            return new ScopedPDU();
        } else
            return new PDU();
    }

    private void initSnmpv3(SnmpProperties props) {

        // Turns v3 mode back on for each configuration; connect may lower it again.
        this.isSNMPV3 = true;

        String userName = props.getUser();
        String password = props.getPassword();

        if (props != null && props.getSnmpConfigEntry() != null) {
	        if (props.getSnmpConfigEntry().containsKey("AUTH")) {
	        	// Only read when the config entry has an AUTH key.
	        	authProt = props.getSnmpConfigEntry().getAuthentication().equalsIgnoreCase("md5") ? AuthMD5.ID : AuthSHA.ID;
	        }
	        
	        if (props.getSnmpConfigEntry().containsKey("GETBULK")) {
	        	String bulk = (String)props.getSnmpConfigEntry().get("GETBULK");
	        	// A GETBULK value that is not an integer throws NumberFormatException out of
	        	// setConfig.
	        	bulkRowCount = Integer.parseInt(bulk);
	        }
        }
        // Registers the user and starts listening; on reconfiguration an existing target only gets
        // the new retries and timeout.
        setNewUsmUser(userName, password);
        
        // change properties in already created target
        if (target != null) {
            target.setRetries(props.getRetries());
            target.setTimeout(props.getTimeout());
        }
    }
    
    private List<String> getPduOids(final PDU pdu) {
    	// OID strings in binding order, used as the key for retransmit intervals and response
    	// times.
    	final List<String> oidList = new ArrayList<String>();
    	for(VariableBinding vb : pdu.getVariableBindings()) {
    		oidList.add(vb.getOid().toString());
    	}
    	
    	return oidList;
    }
    
    private void handleResponseTime(final List<String> oidList, final long responseTime) {
    	// Feeds the measured cost back so later intervals for the same OIDs adapt.
    	getRetransmitIntervalSettings().handleResponseTime(responseTime, oidList);
    }
    
    private int getRetransmitInterval(final List<String> pduOidList) {
    	return getRetransmitIntervalSettings().get(pduOidList);
    }
    
    private void setNewUsmUser(String userName, String password) {
        // Needs both user name and password; otherwise no user changes and only listen is called.
        // Any user with this name is removed from the shared USM before the new one is added.
        if (userName !=null && password!= null) {

            String authProtocol = LoginPreferenceUtils.getDefaultAuthProtocol();
            String privProtocol = LoginPreferenceUtils.getDefaultPrivProtocol();

        	OctetString octetUserName = new OctetString(userName);
            // Passwords shorter than eight characters are padded by SnmpUtil, since USM key
            // derivation needs at least eight octets; the same passphrase serves for
            // authentication and privacy.
            OctetString octetPassword = new OctetString(SnmpUtil.padPwdIfLengthLessThanEight(password));
            secureUserPriv = new UsmUser(octetUserName,
                  SnmpFactoryCreator.getSnmpFactory("no.dravivio.il.snmp.factory.AuthProtocolFactory").getProtocolOid(authProtocol),
                  octetPassword,
                  SnmpFactoryCreator.getSnmpFactory("no.dravivio.il.snmp.factory.PrivProtocolFactory").getProtocolOid(privProtocol),
                  octetPassword);
            ((Snmp) snmpSession).getUSM().removeAllUsers(octetUserName);
            ((Snmp) snmpSession).getUSM().addUser(secureUserPriv);
        }
        // listen runs on every call, whether or not a user was registered; an IOException becomes
        // an unchecked RuntimeException.
        try {
            ((Snmp) snmpSession).listen();
        } catch (IOException e) {
            throw new RuntimeException("snmp session starts listen failed.");
        }

    }

    /**
     * Iterates table rows over a fixed column list. pdu holds the current position, one binding
     * per column, and each read replaces it with the response so the next read continues after the
     * last row; close clears it. A row count of 1, or SNMP v1/v2, uses getNext one row at a time,
     * while v3 with more rows uses GETBULK through getBulkPDU.
     */
    private class CybSnmpTableIterator implements SnmpTableIterator {

		private PDU pdu;
        private PDU getBulkPDU = createPDU();
        private String tableOID = null;

        private SnmpTable temp = null;
        private DictionaryEntry[] cols = null;
        private String startIndex = null;

		/**
		 * A null tableOID is derived from the first column. Each column starts at its name, or at
		 * name.startIndex when a filter is given, and an unresolvable column throws
		 * EnvironmentException. A positive start reads that many rows at once and discards them.
		 */
		public CybSnmpTableIterator(String tableOID, String[] columnOIDs, String startIndex, int start, Object context) {
			if (log.isDebugEnabled()) {
				log.debug("CybSnmpTableIterator: new iterator for " + tableOID);
			}

            this.startIndex = startIndex;

			temp = new SnmpTable();
			pdu = createPDU();

			if (tableOID == null) {
				tableOID = getTableOidForColumn(columnOIDs[0]);
			}
			this.tableOID = tableOID;
			VariableBinding[] vb = new VariableBinding[columnOIDs.length];
			final String mappingType = getMappingType();
			final DictionaryEntry tableDE = mibs.lookupNode(mappingType, tableOID);
			cols = getColumnOidInfo(tableDE, columnOIDs);
			if (cols == null) {
				log.error("CybSnmpTableIterator: getColumnOidInfo returned null");
			}

			for (int i = 0; i < columnOIDs.length; i++) {
				temp.addColumn(columnOIDs[i]);
				String colName = null;

				// cols[i] lines up with columnOIDs[i] because getColumnOidInfo builds it from the
				// same array.
				if (cols[i] != null) {
				    colName = cols[i].getName();
				}

				if (colName != null) {
					if (startIndex != null && !startIndex.equals("")) {
						vb[i] = convertToSNMP(colName + "." + startIndex, null);
					} else {
						vb[i] = convertToSNMP(colName, null);
					}
				}

				if (vb[i] == null) {
			        throw new EnvironmentException("Unable to find oid '" + columnOIDs[i] +
			                "' in mib for " + getCurrentIp() + " (" + getConfig().getEqId() + ")");

				}
			}
			pdu = createPDU();

			pdu.addAll(vb);
			if (log.isDebugEnabled()) {
			    log.debug("initial pdu: " + printPDU(pdu));
			}

			if (start > 0) {
				next_n_table(start);
			}
		}

		public Object next() {
			return next_n_table(1);
		}

		/**
		 * Returns up to n rows with an index table holding each row's index text, or null when the
		 * first read yields nothing.
		 */
		public SnmpTable next_n_table(int n) {
			SnmpTable t = new SnmpTable();
			SnmpTable it = new SnmpTable(new String[] { "index" });

			if (log.isDebugEnabled()) {
				log.debug("CybSnmpTableIterator: next_n_table (" + n + ") " + tableOID);
			}

			for (int o = 0; o < temp.getColumnCount(); o++) {
				t.addColumn(temp.getColumnName(o));
			}

			// getNext path for v1/v2 and for single rows under v3; v3 with n above 1 uses GETBULK.
			if ((isSNMPV3 && n == 1) || !isSNMPV3) { // getNext, one row at a time
				for (int m = 0; m < n; m++) {
                    OID thisRow = null;
                    int indexSize = 0;


                    // Values are dropped so the request repeats only the OIDs of the current
                    // position.
                    for (int i = 0 ; i < pdu.size() ; i++) {
                        final VariableBinding vb = new VariableBinding();
                        vb.setOid(pdu.get(i).getOid());
                        pdu.set(i, vb);
                    }
                    // print PDU contents
                    if (log.isDebugEnabled()) {
                        log.debug("getNext: " + printPDU(pdu));
                    }

                    PDU response = getNext(pdu);

                    if (log.isDebugEnabled()) {
                        log.debug("response: " + printPDU(response));
                    }
                    if (response == null) {
						log.error("[Target : " + getCurrentIp() + "]. CybSnmpTableIterator.next_n_table: getNext returned null");
                        if (t.getRowCount() > 0) {
                          t.setIndexTable(it);
                          return t;
                        } else {
                          return null;
                        }
					}

                    // thisRow is the lowest row among this response's bindings that still lie
                    // under their column; null means the table is exhausted.
                    thisRow = getThisRow(response, 0);
                    if (thisRow == null) {
                        if (t.getRowCount() > 0) {
                            t.setIndexTable(it);
                            return t;
                        } else {
                            return null;
                        }
                    }
                    // indexSize counts index arcs: a 10-arc column and an 11-arc row give 1.
                    indexSize = thisRow.size() - new OID(cols[0].getOID()).size();
                    if (cols.length > 0) {
                        if (log.isDebugEnabled()) {
                            log.debug("column: " + cols[0].getOID() + ", entry: "+response.get(0).getOid().toString());
                        }
                        String index = oidToString(response.get(0).getOid().getValue());
                        index = index.substring(cols[0].getOID().length() + 1);
                        it.setValueAt(m, 0, index);
                    }

                    for (int o = 0; o < temp.getColumnCount(); o++) {
                        final VariableBinding v = response.get(o);

                        // check if from this row, if not, just repeat the question.
                        OID oid = v.getOid();
                        // A binding from a later row means this column has no value for the
                        // current row; the request binding is put back so the column is asked
                        // again from the same place.
                        if (oid.rightMostCompare(indexSize, thisRow) != 0) {
                            if (log.isDebugEnabled()) {
                                log.debug("[Target : " + getCurrentIp() + "]. CybSnmpTableIterator.next_n_table: fixing PDU contents for field " + cols[o].getName());
                            }
                            response.set(o, pdu.get(o));
                        } else {
                            final String mappingType = getMappingType();
                            final Object value = getConverter().convertToJava(mappingType, v);
                            t.setValueAt(m, cols[o].getName(), value);
                        }
                    }

                    // The response, with its fixed bindings, becomes the next position.
                    pdu = response;
                }
			} else {
				// SNMPv3
				boolean tooSmallPDU = false;
				int lastResponse = 0;
				do {
					tooSmallPDU = false;
					int actualRows = n;
					if (getBulkPDU.size() == 0) { // add initial
						for (int x = 0; x < pdu.size(); x++) {
							getBulkPDU.add(pdu.get(x));
						}
					}

					getBulkPDU.setNonRepeaters(0);
					// Each round asks for the rows still missing. Responses are row-major with
					// cols.length bindings per repetition, so 3 columns and 15 bindings give 5
					// rows; a count not divisible by the column count marks the PDU as cut short
					// and forces another round.
					getBulkPDU.setMaxRepetitions(actualRows - lastResponse);

                    if (log.isDebugEnabled()) log.debug("getBulk: " + printPDU(pdu));
					final PDU response = getBulk(getBulkPDU, target);

                    if(response != null) {
                        actualRows = response.size() / cols.length;
                        if ((response.size() % cols.length) != 0) {
                            tooSmallPDU = true;
                        }
                    }
                    else
                        actualRows = 0;

                    if (log.isDebugEnabled()) {
                        log.debug("response: " + printPDU(response));
					}

                    if (response == null) {
						log.error("[Target : " + getCurrentIp() + "]. CybSnmpTableIterator.next_n_table: getBulk returned null");
                        if (t.getRowCount() > 0) {
                            t.setIndexTable(it);
                            return t;
                        } else {
                            return null;
                        }
					}

					for (int m = 0; m < actualRows; m++) {
	                    OID thisRow = null;
	                    int indexSize = 0;

	                    // An incomplete or out-of-table row ends the read, returning the rows
	                    // gathered so far or null.
	                    thisRow = getThisRow(response, m);
	                    if (thisRow == null) {
	                        // if we haven't got then last field, we can not continue
	                        // run the last row for this field.
	                        getBulkPDU = createPDU();
	                        for (int x = 0; x < cols.length; x++) {
	                            getBulkPDU.add(response.get(x+(actualRows-1)*cols.length));
	                        }

	                        // now finish empty the vb list.
	                        int fromIndex = m * cols.length;
	                        for (int counter=fromIndex; counter < response.size(); counter++) {
	                            response.remove(counter);
	                        }

	                        if (t.getRowCount() > 0) {
	                            t.setIndexTable(it);
	                            return t;
	                        } else {
	                            return null;
	                        }
	                    }

						if (cols.length > 0) {
	                        if (log.isDebugEnabled()) {
	                            log.debug("column: " + cols[0].getOID() + ", entry: "+response.get(0).getOid().toString());
	                        }
	                        String index = oidToString(response.get(0+m*cols.length).getOid().getValue());
	                        index = index.substring(cols[0].getOID().length() + 1);
	                        // m+lastResponse appends rows after those of earlier rounds.
	                        it.setValueAt(m+lastResponse, 0, index);
	                    }

						for (int o = 0; o < temp.getColumnCount(); o++) {
	                        final VariableBinding v = response.get(o+m*cols.length);

	                        // check if from this row, if not, just repeat the question.
	                        OID oid = v.getOid();
	                        if (oid.rightMostCompare(indexSize, thisRow) != 0) {
	                            if (log.isDebugEnabled()) {
	                                log.debug("[Target : " + getCurrentIp() + "]. CybSnmpTableIterator.next_n_table: fixing PDU contents for field " + cols[o].getName());
	                            }
	                            response.set(o+m*cols.length, pdu.get(o));
	                        } else {
	                            final String mappingType = getMappingType();
	                            Object value = getConverter().convertToJava(mappingType, v);
								t.setValueAt(m+lastResponse, cols[o].getName(), value);
							}
						}
	                    pdu.set(0, response.get(actualRows-1));

					}

					// The next round starts from the last complete row: with 3 columns and 14
					// bindings, diff is 2 and bindings 9 to 11 are copied.
					int diff = response.size() % cols.length;
					if (response.size() >= cols.length) {
						for (int x = 0; x < cols.length; x++) {
							getBulkPDU.set(x, response.get(x+(response.size()-cols.length-diff)));
						}
					} else {
						tooSmallPDU = false;
						lastResponse = n;
					}
					lastResponse = lastResponse + actualRows;
				} while (tooSmallPDU || (lastResponse < n));

			}
			t.setIndexTable(it);
			return t;
		}

		/**
		 * Splits the table into one-row tables with the same column names, at most n of them.
		 */
		public Object[] next_n(int n) {
			SnmpTable st = next_n_table(n);
			int len = st.getRowCount();

			if (n < len) {
				len = n;
			}

			Object[] objs = new Object[len];

			for (int m = 0; m < len; m++) {
				SnmpTable t = new SnmpTable();
				for (int o = 0; o < st.getColumnCount(); o++) {
					t.addColumn(st.getColumnName(o));
					t.setValueAt(0, o, st.getValueAt(m, o));
				}
				objs[m] = t;
			}
			return objs;
		}

		/**
		 * Looks ahead with a getNext from the current position without moving it, so each call
		 * costs a round trip. True only when the answer has one binding per column and getThisRow
		 * finds a row inside the table.
		 */
		public boolean hasNext() {
            if (pdu == null) {
                log.warn("CybSnmpTableIterator.hasNext: already did close()");
                return false;
            }
			PDU response = getNext(pdu);

			if (response == null) {
				log.warn("CybSnmpTableIterator.getThisRow: getNext returned null");
				return false;
			}

			OID thisRow = null;
			if (response.size() == cols.length) {
				thisRow = getThisRow(response, 0);
			}

			if (log.isDebugEnabled())
				log.debug("thisRow: " + thisRow);

			if (thisRow == null) {
				if (log.isDebugEnabled()) {
					log.debug("question: " + printPDU(pdu));
					log.debug("response: " + printPDU(response));
				}
				return false;
			}
			return true;
		}

		/**
		 * Checks row rowCount of a row-major PDU and returns the smallest index among bindings
		 * still under their column, or under column.startIndex; null if the PDU is too short for
		 * that row or no binding qualifies. Example: bindings A.3 and B.5 give the OID A.3, since
		 * 3 sorts before 5.
		 */
		private OID getThisRow(PDU _pdu, int rowCount) {
			OID thisRow = null;
			int indexSize = 0;

			if (_pdu.size() < (temp.getColumnCount() + (temp.getColumnCount() * rowCount))) {
				return thisRow;
			}
			for (int o = 0; o < temp.getColumnCount(); o++) {
				final VariableBinding v = _pdu.get(o + rowCount * temp.getColumnCount());

				OID oid = v.getOid();

				if (indexSize == 0) {
					// The index length is taken from the first binding and used for every column.
					indexSize = oid.size() - new OID(cols[o].getOID()).size();
				}

				if (thisRow == null || (oid.rightMostCompare(indexSize, thisRow) < 0)) {
                    final OID prefix;
                    if (startIndex != null && !startIndex.equals("")) {
                        prefix = new OID(cols[o].getOID() + "." + startIndex);
                    } else {
                        prefix = new OID(cols[o].getOID());
                    }

					if (oid.leftMostCompare(prefix.size(), prefix) == 0) {
						thisRow = oid;
					}
				}
			}
			return thisRow;
		}

		public void close() {
			// After close, hasNext logs a warning and returns false.
			pdu = null;
            temp = null;
            cols = null;
            tableOID = null;
		}

		public int size() {
            // Counts rows by reading the full index column on every call, on the entry found by
            // ensureEntryOid; startIndex does not narrow the count.
            SnmpTable st = getIndexTable(ensureEntryOid(tableOID), null);
            return st.getRowCount();
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public int getPreferredBatchSize() {
            // v3 callers are told to batch bulkRowCount rows; 0 is returned under v1/v2.
            if (isSNMPV3) {
			    return bulkRowCount;
            } else {
                return 0;
            }
		}

		public List<Object> nextN(int n) {
			// Throws NoSuchElementException when the look-ahead finds no row, otherwise returns up
			// to n one-row tables.
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			Object[] next_n = next_n(n);
			return Arrays.asList(next_n);
		}
	}

    public String getType() {
        return "cyberons";
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOID, String[] columnOIDs, String startIndex,
                               int start, Object context) {
        // Each call builds a new iterator, whose constructor sends requests right away when start
        // rows must be skipped.
        return new CybSnmpTableIterator(tableOID, columnOIDs, startIndex, start, context);
    }

	@SuppressWarnings("unused")
	public void stopMibWalk()
	{
		// Seen by getWalk only after its current batch, and reset when a new walk starts.
		mibWalkFinished = true;
	}
    /**
     * Flag to determine if the mibWalk operation is done or not
     */
    private boolean mibWalkFinished = false;
    
    private char dot = '.';
    private String oidToString(int value[]) {
        //narrow the value down to a long, otherwise the string will be large
        //instead of the dotted format
        final StringBuffer oidToStringBuffer = new StringBuffer(30);
        for (int i = 0; i < value.length; i++) {
            // snmp4j keeps arcs as signed ints; masking as unsigned prints an arc stored as -1 as
            // 4294967295.
            oidToStringBuffer.append(((long)value[i]) & 0xFFFFFFFFL);
            if (i+1 != value.length) {
                oidToStringBuffer.append(dot);
            }
        }
        return oidToStringBuffer.toString();
    }

}
