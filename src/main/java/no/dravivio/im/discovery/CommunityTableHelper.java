/*
 * Reads and edits the SNMP community table of one managed device so that this host receives its
 * traps. The device is found through the management server by its RID, and its table is reached
 * via the Users and Snmp attributes. The row for this host is the first one whose IpAddress equals
 * the local address that getMyIp reports. setTrapEnabled and isTrapsEnabled resolve address, table
 * and row afresh on every call, so nothing is cached between calls.
 */
package no.dravivio.im.discovery;

import java.util.Properties;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.util.NetworkUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.log4j.Logger;

public class CommunityTableHelper {

    private static Logger log = Logger.getLogger("im.discovery.CommunityTableHelper");
    private RID rid;
    private ManagementServer server;
    private IPAddress ipAddress;

    public CommunityTableHelper(ManagementServer server, RID rid, IPAddress ipaddress) {
        this.rid = rid;
        this.server = server;
        this.ipAddress = ipaddress;
    }

    private final String DEFAULT_SNMP_PORT = "161";
    private final String SNMP_PORT_PROPERTY = "SNMP.snmpPort";

    /**
     * Finds my current network ip address 
     * @return MyIp
     */
    public IPAddress getMyIp() {
    	Properties props = ApplicationRunner.getCurrentProfile().getProperties();
        // Asks for the local address used to reach the device on the configured SNMP port
        // (property SNMP.snmpPort, default 161); a non-numeric property makes parseInt throw, and
        // a null answer falls back to the device address itself.
        String myIp = NetworkUtil.getLocalAddress(this.ipAddress.toString(),	Integer.parseInt(props.getProperty(SNMP_PORT_PROPERTY,DEFAULT_SNMP_PORT)));
        return myIp==null ? this.ipAddress : new IPAddress(myIp);
    }

    /**
     * Will return the community table (if present)
     * @return AxxMBTableMBean
     */
    private AxxMBTableMBean getCommunityTable() {
        AxxMBTableMBean ret = null;
        try {
            MOID filter = new MOID(null, "device", this.rid);
            MOIDList list = server.queryMBeans(filter);
            // Exactly one matching device is required; zero or several matches are logged and give
            // null.
            if (list != null && list.size() == 1) {
                MOID eq = list.get(0);
                AttRef eqUsers = (AttRef) server.getAttribute(eq, "Users");
                TableRef table = (TableRef) server.getAttribute(eqUsers.getMoid(), "Snmp");
                if (table != null && table.getMoid()!=null) {
                    ret = (AxxMBTableMBean) MBeanProxy.createInstance(table.getMoid(), server);
                }
            } else {
                log.error("Could not read community table for " + this.rid);
            }
        } catch (Exception e) {
            log.error("Caught exeption", e);
        }
        return ret;
    }

    /**
     * Find (and return) the community table entry that fits this ip (or null)
     * @return MOID
     * @throws OperationException
     * @throws MBeanException
     */
    private MOID getCommunityRow() throws OperationException, MBeanException {
        MOID retValue = null;
        IPAddress myIp = getMyIp();
        AxxMBTableMBean table = getCommunityTable();
        if (table != null) {
            MOID[] rows = table.getRows();
            if (rows != null && rows.length > 0) {
                int i = 0;
                boolean foundIp = false;
                // Linear search that stops at the first row whose IpAddress equals this host's
                // address, leaving i as that row's index.
                while (!foundIp && i < rows.length) {
                    IPAddress rowIp = (IPAddress) server.getAttribute(rows[i], "IpAddress");
                    if (rowIp.equals(myIp)) {
                        foundIp = true;
                    } else {
                        i++;
                    }
                }
                if (foundIp) {
                    retValue = rows[i];
                }
            }
        }
        return retValue;
    }

    /**
     * Will set (add / remove) traps enabled according to parameter.
     * Will create community table entry on demand.
     */
    public int setTrapEnabled(String community, boolean enable) throws OperationException, MBeanException {
        IPAddress myIp = getMyIp();
        MOID row = getCommunityRow();

        if (!enable && row == null) {
            return 0;
        }

        if (row != null) {
            Attribute myAttr = new Attribute("TrapsEnable", new Boolean(enable));
            server.setAttribute(row, myAttr);
            return 0;
        }else if (enable && row == null) {
            AxxMBTableMBean table = getCommunityTable();
            if (table == null) {
                return 0;
            }
            // A new row carries this host's address, the given community as Password, access right
            // 3 and the requested trap flag.
            AttributeList alist = new AttributeList();
            alist.add(new Attribute("IpAddress", myIp));
            alist.add(new Attribute("Password", community));
            alist.add(new Attribute("AccessRight", new AxxEnum(3)));
            alist.add(new Attribute("TrapsEnable", new Boolean(enable)));
            // The table is fetched again here; when it is missing no row is created.
            table.addRow(alist);
            return 1;
        }

        return 0;
    }

    /**
     * Return boolean indicating if traps are enabled
     * @return boolean
     * @throws OperationException
     * @throws MBeanException
     */
    public boolean isTrapsEnabled() throws OperationException, MBeanException {
        boolean trapsEnabled = false;
        MOID row = getCommunityRow();
        if (row != null) {
            Boolean attenabled = (Boolean) server.getAttribute(row, "TrapsEnable");
            // A row without the attribute counts as disabled, as does having no row.
            if (attenabled != null) trapsEnabled = attenabled.booleanValue();
        }
        return trapsEnabled;
    }

}
