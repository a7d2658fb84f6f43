package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.Statistics;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.netw.PingHandler;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

/**
 * This class contains common code and default implementations that may be reused
 * or implemented differently by different types of SnmpAdapters
 */
public abstract class AbstractSnmpAdapter implements SnmpAdapter {

    /**
     * Shared by all adapter instances; debug text is built only where isDebugEnabled() is checked
     * first.
     */
    private static Logger cat = Logger.getLogger("il.snmp.AbstractSnmpAdapter");
    //authenticationFailed is set in some very special cases, when we don't want to contact the NE again.
    //this because we don't want to block any BX-thread more than absolutely necessary
    protected boolean authenticationFailed = false;
    
    private Set<String> ipAliases = new HashSet<String>();
    protected boolean privacy = false;
    protected boolean isConnected = true;
    /**
     * -1 means no reboot event has been accepted yet. This value is in milliseconds and is paired
     * with sysTimeOnLastRebootEvent.
     */
    private long internalTimeOnLastRebootEvent = -1; //TimeOffset
    /**
     * sysUpTime, in hundredths of a second, of the last accepted reboot event. It is -1 until the
     * first one.
     */
    private long sysTimeOnLastRebootEvent  = -1;     //Clock
    private SnmpValueConverter converter;

    //The inital settings - thats *all*...
    private SnmpProperties settings = new SnmpProperties(null,null);
    private RetransmitIntervalSettings retransIntervalSettings;

    private Collection<TrapListener> trapListeners = new ArrayList<TrapListener>();

    /**
     * Tolerance in hundredths of a second, since it is compared with sysUpTime values: 16000 is
     * 160 s.
     */
    public static final long UNCERTAINTY_EXPECTED_SYSTIME = 16000;

    // Rows per request in getBulk when the table iterator has no preferred batch size
    private static final int BULK_BATCH_SIZE = 10;

    private boolean enableStatistics = false;
    private Statistics last5mins = new Statistics(1,300);
    private Statistics last20ops = new Statistics(2, 20);
    //The root MOI


    private MOID rootMoid = null;

    /**
     * @param rootMoid the root MOID
     */
    @Override
    public void setRootMoid(MOID rootMoid) {
        this.rootMoid = rootMoid;
    }

    /**
     * @return the MOID value for the roo MOID
     */
    @Override
    public MOID getRootMoid() {
        return rootMoid;
    }

    /**
     * If the privacy attribute is true, all mo-names, attributes and logged messages
     * should be suppressed! Just that we don't get any confidential information revealed..
     * @return The privacy attribute
     */
    @Override
    public boolean getPrivacy() {
        return privacy;
    }

    /**
     * Any trap received will be received in this listener and distributed to all
     * UI/clients. This implementation takes care of notifing to corresponding
     * ConnectionManagedEvents.
     */
    protected TrapListener trapListener =
            new TrapListener() {

                // Trap events received from mib envs
        @Override
        public void trapReceived(TrapEvent e) {
            fireTrapReceived(e);
        }

        @Override
        public void trapsReceived(List<TrapEvent> traps) {
            fireTrapsReceived(traps);
        }

        // Connection Management active from adapter
        // Adapter, TrapListener is responsibel for notifying
        // GUI and AgentListeners. The event.mibEnv reference is used
        // by ConnMgt and sniffer.mgr. to get more info about
        // this situation.
        @Override
        public void connectionMgtChange(ConnectionMgtEvent evt) {
            // The original is kept so that a suppressed event, whose reference is set to null, can
            // still be logged.
            ConnectionMgtEvent orgevt = evt;

            // Only state changes are forwarded. A repeated CONNECTION_LOST or CONNECTION_OK is
            // dropped, and isConnected records the last forwarded state.
            switch (evt.getType()) {

                case ConnectionMgtEvent.CONNECTION_LOST:
                    // Lost connection to NE
                    if (!isConnected)
                        // Already registred this one
                        evt = null;
                    else
                        isConnected = false;

                    break;

                case ConnectionMgtEvent.CONNECTION_OK:
                    // Established connection to NE
                    if (isConnected)
                        // Already registred this one
                        evt = null;
                    else {
                        isConnected = true;
                    }
                    break;

                case ConnectionMgtEvent.DEVICE_REBOOTED:
                    // Reboot detected.
                    // Test if this event is to close in time to previous event
                    // to be a reasonable event...

                    long lastInternalTime = internalTimeOnLastRebootEvent;
                    long lastSysTime = sysTimeOnLastRebootEvent;

                    long internalTime = evt.getInternalTime();
                    long sysTime = evt.getSysUpTime();

                        //System uptime is in 100th of seconds
                        //internalTimeOnLastRebootEvent is in milliseconds 

                    long expSys = lastSysTime + (internalTime - lastInternalTime) / 10;
                    // The first reboot event is always accepted and recorded. A later one is
                    // dropped when the reported uptime lies within 160 s of the projection,
                    // because it matches the reboot already seen.
                    if ((lastInternalTime != -1) &&
                       (Math.abs(expSys - sysTime) < UNCERTAINTY_EXPECTED_SYSTIME)) {
                          evt = null;

                    }
                    else {
                        // Expected sys has moved ahead of previous sysuptime more than
                        //set and this event can therefore be no eventual "false" CONNECTION_ESTABLISHED
                        //that may rise... e.g. if we get a "not response on trap" then
                        //a new CONNECTION_ESTABLISHED could be created within this
                        //expected time therefore we remember the time of this and so
                        //that GUI (ConnMgt) can create that CONMGT_RESET type of message
                        //that changes event to CONNECTION_ESTABLISHED and eventually
                        //overwrites this type of event.
                        internalTimeOnLastRebootEvent = internalTime;
                        sysTimeOnLastRebootEvent = sysTime;
                    }
                // DEVICE_REBOOTED falls through to here, which only breaks.
                default :
                    //Do nothing - let all other events live...
                    break;
            }
            // evt is null here only when one of the cases above decided to suppress it.
            if (evt != null) {
                // Forces the right IP in case the received trap is associated later if this
                // is up and running by IPCE..
                cat.debug("Sending event from ip=" + getIp() + " - " + evt);
                fireConnectionMgtChange(evt);

            } else {
                cat.debug("Supressing event " + orgevt);
            }

        }
    };

    private NeStatusHandler neStatus;
    /**
     * @return the NE status handler
     */
    public NeStatusHandler getNeStatusHandler() {
        return neStatus;
    }



    /**
     * Construct this with properties.
     * @param settings the initial settings
     */
    public AbstractSnmpAdapter(SnmpProperties settings) {
        // Pass the properties on to ne-status-handler
        this.settings = settings;
        // Constructed here, so neStatus is non-null for the life of the adapter unless a subclass
        // changes it.
        neStatus = new NeStatusHandler(this);
    }

    /**
     * set the IP aliases
     * @param ips List of IP aliases
     */

    @Override
    public void setIpAliases(Set<String> ips){
        // Iterates over a copy because removeIpAlias changes ipAliases. Every old alias is removed
        // through removeIpAlias so that neStatus drops it too.
        Iterator<String> iter = new HashSet<String>(ipAliases).iterator();
        while (iter.hasNext()){
            String element = iter.next();
            removeIpAlias(element);
        }
        // A null ips argument throws NullPointerException after the old aliases are already gone.
        Iterator<String> newIter = ips.iterator();
        while (newIter.hasNext()){
            String element = newIter.next();
            addIpAlias(element);
        }
    }

    /**
     * Get the list of Ip aliases
     * @return IP aliases
     */

    @Override
    public Set<String> getIpAliases(){
        // Returns the live set, not a copy. Changes made through it do not reach neStatus.
        return ipAliases;
    }

    /**
     * Add ip alias
     * @param ip IP alias to be added
     */

    @Override
    public void addIpAlias(String ip){
        // The primary IP is never stored as an alias, and duplicates are ignored, so neStatus sees
        // each address once.
        if(getIp()!=null && getIp().equals(ip))
            return;
        if(ipAliases.contains(ip))
            return;
        if(cat.isDebugEnabled()){
            cat.debug("IP alias added for " + getIp() + " - " + ip);
        }
        ipAliases.add(ip);
        if(neStatus !=null)
            neStatus.addIp(ip);
    }

    /**
     * Remove ip alias
     * @param ip Remove ip alias
     */

    @Override
    public void removeIpAlias(String ip){
        ipAliases.remove(ip);
        if(neStatus !=null)
            neStatus.removeIp(ip);
    }

    /*
     * @see no.dravivio.il.snmp.SnmpAdapter#getAttribute(java.lang.String, java.lang.Object)
     */

    @Override
    public Object getAttribute(String oid, Object context) throws SystemException {
        return getAttribute(oid, false, context);
    }

    /*
     * @see no.dravivio.il.snmp.SnmpAdapter#getAttribute(java.lang.String, boolean, java.lang.Object)
     */
    @Override
    public Object getAttribute(String oid, boolean suppressError, Object context) throws SystemException {
        if (oid == null) {
            throw new NullPointerException("Parameter oid cannot be null!");
        }
        java.util.List<String> oids = new ArrayList<String>();
        oids.add(oid);
        // With one oid, the first value the map yields is returned. If the map is empty, the
        // result is null.
        Map<String,? extends Object> map = getAttributes(oids, suppressError, context);
        Object result = null;
        Iterator<? extends Object> iter = map.values().iterator();
        if (iter.hasNext()) {
            result = iter.next();
        }
        return result;
    }

    /*
     * @see no.dravivio.il.snmp.SnmpAdapter#getAttributes(java.util.List, java.lang.Object)
     */

    @Override
    public Map<String,? extends Object> getAttributes(List<String> oids,  Object context)  throws SystemException {
        return getAttributes(oids, false, context);
    }

    /*
     * @see no.dravivio.il.snmp.SnmpAdapter#setAttribute(java.lang.String, java.lang.Object, java.lang.Object)
     */
    @Override
    public Object setAttribute(String oid, Object value, Object context) throws AttributeOperationException {

        return setAttribute(oid, value, context, false);
    }

    /*
     * @see no.dravivio.il.snmp.SnmpAdapter#setAttribute(java.lang.String, java.lang.Object, java.lang.Object, boolean)
     */

    @Override
    public Object setAttribute(String oid, Object value, Object context, boolean supressError)
            throws AttributeOperationException {
        if (oid == null) {
            throw new NullPointerException("Parameter oid cannot be null!");
        }
        Object result = null;
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put(oid, value);
        // setAttributes may return null. In that case, as with an empty map, the result is null.
        Map<String, ? extends Object> map = setAttributes(values, context, supressError);
        if (map != null) {
            Iterator<? extends Object> iter = map.values().iterator();
            if (iter.hasNext()) {
                result = iter.next();
            }
        }
        return result;
    }

    /**
     * @return the currently available IP, or the configured IP if none is available
     */
    public String getCurrentIp() {

        String ip = null;
        // Prefers an address neStatus reports as reachable and falls back to the configured IP.
        if (neStatus != null)
            ip = neStatus.availableIp();

        if (ip == null)
            ip = getConfig().getIp();
        return ip;
    }

    @Override
    public void setConfig(no.dravivio.il.snmp.SnmpProperties snmpConfig) {

        // Set config found in SnmpAdapters keyed by class name
        SnmpConfigEntry configEntry = snmpConfig.getSnmpConfigEntry();
        if (configEntry != null) {
            String adapterType = getType();
            Collection mibs = configEntry.getMibs(adapterType);
            if (mibs != null) {
                snmpConfig.setMibList(mibs);
            }
            settings.setSnmpConfigEntry(configEntry);
        }


        // Add or replace attributes
        settings.putAll(snmpConfig);


        // Adjust status handler to deal with new config
        if (neStatus == null)
            neStatus = new NeStatusHandler(this);

        // A new IP is only added to neStatus; an earlier configured IP stays registered.
        String ip = snmpConfig.getIp();
        if (ip != null)
            neStatus.addIp(ip);
    }

    /**
     * @return a shallow copy of the settings
     */
    @Override
    public SnmpProperties getConfig() {
        try {
            // Callers get a copy, so changing it does not alter settings. Anything clone throws is
            // rethrown as is, without wrapping.
            return (SnmpProperties)settings.clone();
        } catch(Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * enable ping
     * @param setEnabled enable/disable
     */
    @Override
    public void setPingEnabled(boolean setEnabled) {
        if (neStatus != null) {
            // PingInterval must be stored as a String holding an int, otherwise parseInt or the
            // cast throws. The interval is updated before ping is enabled or disabled.
            Object test = getConfig().get("PingInterval");
            if (test != null) {
                int ping_interval = Integer.parseInt((String) test);
                neStatus.updatePingInterval(ping_interval);
            }
            neStatus.setPingEnabled(setEnabled);
        }
    }

    /**
     * This is used for example when deciding if trap "not responding" has
     * any meaning or not.
     * @return true if ping is activated
     */
    public boolean isPinging() {
        if (neStatus != null) {
            return neStatus.isPinging();
        }
        return false;
    }

    /**
     * Add trap listener
     * @see TrapListener
     * @param l trap listener
     */
    @Override
    public void addTrapListener(TrapListener l) {
        synchronized(trapListeners) {
            trapListeners.add(l);
        }
    }

    /**
     * remove trap lister
     * @see TrapListener
     * @param l trap listener
     */
    @Override
    public void removeTrapListener(TrapListener l) {
        synchronized(trapListeners) {
            trapListeners.remove(l);
        }
    }

    /**
     * Used to close all ping threads...
     */
    @Override
    public void shutdown() {
        // Relies on neStatus being set. Aliases are removed from a copy of the set, and ipAliases
        // itself keeps them.
        neStatus.setPingEnabled(false);
        HashSet<String> set = new HashSet<String> (ipAliases);
        Iterator<String> iterator = set.iterator();
        while(iterator.hasNext()){
            String ip = iterator.next();
            neStatus.removeIp(ip);
        }
    }

    /**
     * Enable / disable statistics
     * @param enabled true to enable
     */
    @Override
    public void setStatisticsEnable(boolean enabled) {
        // Both windows are cleared on every call, whether enabling or disabling, so old samples
        // never mix with new ones.
        last20ops.clear();
        last5mins.clear();
        enableStatistics = enabled;
    }

    /**
     * @return true if statistics is enabled
     */
    @Override
    public boolean isStatisticsEnabled() {
        return enableStatistics;
    }

    /**
     * @return true if agent is connected
     */
    @Override
    public boolean isConnected() {
        if (neStatus != null) {
            // Refreshes the cached flag, which skipOperation reads directly.
            isConnected = neStatus.isConnected();
        }
        return isConnected;
    }

    /**
     * Receive performance info
     * @return statistics
     */
    @Override
    public String getStatistics() {
        StringBuilder sb = new StringBuilder();
        if (isStatisticsEnabled()) {
            sb.append("5min: " + last5mins.getMean() + " ms.");
            sb.append("(" + last5mins.size() + " ops), ");
            sb.append("20ops: " + last20ops.getMean() + "ms. ");
            sb.append("(" + last20ops.size() + " ops)");
        } else {
            sb.append("(Not enabled)");
        }
        return sb.toString();
    }

    // Hook for AbstractSnmpAdapter to register measured time on Connection
    // operations
    /**
     * @param millis measured operation time in milliseconds
     */
    protected void registerOperationTime(long millis) {
        if (enableStatistics) {
            last20ops.add(millis);
            last5mins.add(millis);
        }
    }

    // Hook for AbstractSnmpAdapter to make decisions if a new operation can be done
    // if "not connected" and "pinging" this agent than do not try to connect via
    // snmp (unless its a ping operation).
               /**
     * @return true if the operation should be skipped
     */
    protected boolean skipOperation() {
        // && binds tighter than ||, so authenticationFailed alone skips every operation. Otherwise
        // an operation is skipped only while disconnected and pinging, and the ping thread itself
        // is exempt so it can detect recovery.
        if ( (! isConnected) && isPinging()
                && (! PingHandler.PINGER_THREAD_CLASS.isInstance(Thread.currentThread()))
            || authenticationFailed
           ) {
            return true;
        }
        return false;
    }

    /**
     * Access for extenders to get "user" property
     * @return the value of "user" property
     */
    protected String getUser() {
        return (settings == null) ? null :  settings.getUser();
    }

    /**
     * Access for extenders to get "password" property
     * @return the value of "password" property
     */
    protected String getPassword() {
        return (settings == null) ? null :  settings.getPassword();
    }

    /**
     * @return the IP address <em>only</em>, example "203.0.113.155"
     */
    @Override
    public String getIp() {
        return (settings == null) ? null :  settings.getIp();
    }
    @Override
    public String getMappingType() {
        return (settings == null) ? null :  settings.getEqId();
    }

    /**
     * @return number of retries
     */
    @Override
    public int getRetries() {
        return (settings == null) ? 0 :  settings.getRetries();
    }

    /**
     * @return timeout
     */
    @Override
    public int getTimeout() {
        return (settings == null) ? 0 :  settings.getTimeout();
    }
    @Override
    public String getSerialNumber(){
        String ser=null;
        SnmpProperties props = getConfig();
        SnmpConfigEntry entry = props.getSnmpConfigEntry();
        if (entry != null){
            IdentificationFunction funct = entry.getIdFunction();
            if (funct != null){
                ser=funct.getIdentificationString(this);
            }
        }
        return ser;
    }
    @Override
    public SnmpTable getIndexTable(String entryOid, SnmpTable prevIdx, Object context) {
        // Passes null for the third argument of the four-argument form.
        return getIndexTable(entryOid,prevIdx,null,context);
    }

    /**
     * Returns an iterator for snmp table from oid for column oid
     */

    @Override
    public SnmpTableIterator getSnmpTableIterator(String tableOID, String[] columnOIDs, final int start, Object context) {
        // An empty start index starts the walk from the beginning of the table.
        return getSnmpTableIterator(tableOID,columnOIDs,"",start,context);
    }



    @Override
    public SnmpTableIterator getSnmpTableIterator(String tableOID, String[] columnOIDs, String startIndex, Object context) {
        return getSnmpTableIterator(tableOID,columnOIDs,startIndex,0,context);
    }

    @Override
    public SnmpTableIterator getSnmpTableIterator(String tableOID, String[] columnOIDs, Object context) {
        return getSnmpTableIterator(tableOID, columnOIDs, "", 0, context);
    }

    /**
     * Default implementation, override if other implemenation not working.
     * @param oid Column to find corresponding table
     * @return corresponding table toid
     */
    public String getTableOidForColumn(String oid){
        // Returning null means no table OID is known. getBulk passes that on unchanged.
        return null;
    }

    /**
     * Default implementation, override if other implemenation not working.
     * @param tableOid table oid
     * @param columnOids column oids to get
     * @param fromOid oid in this mib in which to start the get . (Column oid)
     * @param rows Number of rows to get.
     * @param context Context for this operation
     * @return SnmpTable, empty table not null
     */
    @Override
    public SnmpTable getTable(String tableOid, String[] columnOids, String fromOid, int rows, Object context) {
        // This default ignores fromOid and always reads from the start of the table.
        return getTable(tableOid,columnOids,rows,context);
    }

    // Returns (copy) of list of trap listeners
    /**
     * @return trap listeners
     */
    protected List<TrapListener> getListeners() {
        // Returns a snapshot taken under the lock. Delivery then runs without holding it, and
        // listeners may add or remove listeners during a callback.
        List<TrapListener> l = new ArrayList<TrapListener>();
        synchronized(trapListeners) {
            Iterator<TrapListener> listeners = trapListeners.iterator();
            while (listeners.hasNext()) {
                TrapListener listener = listeners.next();
                l.add(listener);
            }
        }
        return l;
    }

    /**
     * Extenders of this "class" should call this when a trap is retreived from the
     * Agent. Than all trap listeners will be notified.
     * @param e The trapevent that has occured.
     */
    protected void fireTrapReceived(TrapEvent e) {

        boolean accept = true;

        String trap_community = e.getTrapCommunity();

        // A null or empty community is always accepted. Any other community must equal the
        // configured user exactly.
        if (trap_community != null && trap_community.length() > 0)
            accept = trap_community.equals(getUser());

        if (accept) {

            List<TrapListener> l = getListeners();
            Iterator<TrapListener> listeners = l.iterator();
            while (listeners.hasNext()) {
                TrapListener listener = listeners.next();
                // Each listener is isolated, so one that throws does not stop delivery to the
                // rest.
                try {
                    //Send this trap event over...
                    listener.trapReceived(e);
                } catch (Throwable t) {
                    cat.error("Caught throwable when delivering trap",t);
                    //surpress all throwables
                }
            }
        }
    }

    /**
     * Extenders of this "class" should call this when a traps is retreived from the
     * Agent. Than all trap listeners will be notified.
     * @param traps the received trap events
     */
    protected void fireTrapsReceived(List<TrapEvent> traps) {
        // Remove a reject community trap events
        List<TrapEvent> filtered = new ArrayList<TrapEvent>();
        Iterator<? extends TrapEvent> iter = traps.iterator();
        while (iter.hasNext()) {
            TrapEvent te = iter.next();
            boolean accept = true;
            String trap_community = te.getTrapCommunity();
            if (trap_community != null && trap_community.length() > 0)
                accept = trap_community.equals(getUser());
            if (accept){
                filtered.add(te);
            }
        }
        // Listeners are called even when every trap was rejected, and then they receive an empty
        // list.
        List<TrapListener> l = getListeners();

        Iterator<TrapListener> listeners = l.iterator();
        while (listeners.hasNext()) {
            TrapListener listener = listeners.next();
            try {
                //Send this list over
                listener.trapsReceived(filtered);
            } catch (Throwable t) {
                cat.error("Caught throwable when delivering traps",t);
                //surpress all throwables
            }
        }
    }

    /**
     * @param evt the connection management event to deliver
     */
    protected void fireConnectionMgtChange(ConnectionMgtEvent evt)  {
        if (cat.isDebugEnabled()) {
            cat.debug("Sending conmgt change "+ evt);
        }
        List<TrapListener> l = getListeners();
        Iterator<TrapListener> listeners = l.iterator();
        while (listeners.hasNext()) {
            TrapListener listener = listeners.next();
            try {
                listener.connectionMgtChange(evt);
            } catch (Throwable t) {
                cat.error("Caught throwable when delivering event " + evt, t);
            //surpress all throwables
            }
        }
    }

    /**
     * @return the converter
     */
    @Override
    public SnmpValueConverter getConverter() {
        return converter;
    }

    /**
     * @param converter the converter to set
     */
    public void setConverter(SnmpValueConverter converter) {
        this.converter = converter;
    }

    // Converts a var binding to a Java value using this adapter's mapping type
    protected Object convertToJava(Object varBinding){
        String mappingType = getMappingType();
        // Throws NullPointerException if no converter has been set.
        return getConverter().convertToJava(mappingType, varBinding);
    }

    public abstract SnmpTableIterator getSnmpTableIterator(String tableOID, String[] columnOIDs, String startIndex, int start, Object context);

    /**
     * Walks the columns from indexPrefix on, in batches of the iterator's preferred size
     * (BULK_BATCH_SIZE when it has none), until the rows leave the prefix.
     */
    @Override
    public Map<String, Object> getBulk(String indexPrefix, String... attNames) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        // Null or no attribute names give an empty map without creating an iterator.
        if (attNames == null || attNames.length == 0) {
            return result;
        }
        // The table OID comes from the first attribute name only, and the walk starts at
        // indexPrefix.
        SnmpTableIterator iter = getSnmpTableIterator(getTableOidForColumn(attNames[0]), attNames, indexPrefix, null);
        try {
            // A preferred batch size of zero or less falls back to BULK_BATCH_SIZE.
            int batch = iter.getPreferredBatchSize() > 0 ? iter.getPreferredBatchSize() : BULK_BATCH_SIZE;
            boolean inPrefix = true;
            while (inPrefix && iter.hasNext()) {
                SnmpTable table = iter.next_n_table(batch);
                if (table == null) {
                    break;
                }
                SnmpTable indexTable = table.getIndexTable();
                for (int row = 0; row < table.getRowCount(); row++) {
                    String instance = (String) indexTable.getValueAt(row, 0);
                    // Rows are returned in index order, so the first row outside the prefix ends
                    // the whole walk.
                    if (!hasIndexPrefix(instance, indexPrefix)) {
                        inPrefix = false;
                        break;
                    }
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        // Keys are column name, ".", instance. The LinkedHashMap keeps them in
                        // retrieval order.
                        result.put(table.getColumnName(col) + "." + instance, table.getValueAt(row, col));
                    }
                }
                // A short batch means the table is exhausted, so no further request is made.
                if (table.getRowCount() < batch) {
                    break;
                }
            }
        } finally {
            // The iterator is closed on every path, including exceptions.
            iter.close();
        }
        return result;
    }

    // True if the row instance lies under the given index prefix
    private static boolean hasIndexPrefix(String instance, String prefix) {
        // A null or empty prefix matches every row.
        if (prefix == null || prefix.length() == 0) {
            return true;
        }
        // Requiring the dot keeps prefix "1.2" from matching instance "1.20" while still matching
        // "1.2" and "1.2.5".
        return instance != null && (instance.equals(prefix) || instance.startsWith(prefix + "."));
    }

    // Passes dynamic settings of transit time to snmp adapters
    public void setRetransmitIntervalSettings(RetransmitIntervalSettings settings) {
        this.retransIntervalSettings = settings;
    }
    public RetransmitIntervalSettings getRetransmitIntervalSettings() {
        return retransIntervalSettings;
    }

    /**
    * Rethrows <code>thrown</code> regardless of whether or not it is a checked
    * exception.  This allows you to "throw" a checked exception from a block
    * that otherwise isn't declared to throw any checked exceptions.
    */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    	// T is inferred as RuntimeException at the call site, so the compiler accepts a checked
    	// exception here. The return type only lets callers write "throw rethrow(x)"; the method
    	// never returns.
    	throw (T) thrown;
    }

}
