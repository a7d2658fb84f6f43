/*
 * Loads one network equipment into the management server on request and remembers which one it
 * loaded. connect turns the host into a resource id, removes any equipment loaded earlier, then
 * calls addEquipment. addEquipment refuses a resource id the server already knows, loads the
 * equipment through NeDiscovery, and sends a management notification on success. The c_ fields and
 * installedEq are set only after a successful load, and removeEquipment clears them again. The
 * notification handlers do nothing.
 */
package no.dravivio.im;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * MBean for connecting a single equipment and loading it into the management server.
 */
public class AXXCraft extends DefaultMo implements AXXCraftMBean, Serializable {

    private static final long serialVersionUID = 1L;
    private static Logger log = Logger.getLogger("im.Craft");

    /**
     * Resource id string of the equipment from the last successful connect, or null when none is
     * installed; removeEquipment is the only place that resets it.
     */
    protected String        installedEq  = null;
    protected String        c_user       = null;
    protected String        c_comm       = null;
    protected String        c_host       = null;
    protected String        c_eqtype     = null;
    protected MOID          eqMOID       = null;

    //---------- MBean interface implementations


    @Override
    public MOID connect(String user, String community, String host) throws AxxLoginException {
    
        String rid = createRID(host);

        // The old equipment is removed even when it has the same host; a failed removal is only
        // logged, and the new load still goes ahead.
        if (installedEq != null) {
            boolean success = removeEquipment(new RID(installedEq));
            if (!success) {
                log.debug("Unable to remove equipment " + installedEq);
            }
        }

        // A null result leaves the fields as the removal left them: cleared if something was
        // removed, unchanged if nothing was installed.
        eqMOID = addEquipment(user, community, host, rid);
        if (eqMOID == null) {
            log.warn("No equpment loaded");
        } else {
            c_user   = user;
            c_comm   = community;
            c_host   = host;
            installedEq = rid;
        }

        return eqMOID;
    }
    
    private MOID addEquipment(String user, String password, String host, String rid) throws AxxLoginException {

        ServiceLocator locator = ServiceLocator.getInstance();
        ManagementServer server = (ManagementServer)locator.lookup("ManagementServer", false);

        // The query sets only the resource id, so it matches any MBean under that resource; a
        // non-empty result means the resource is already loaded, and null is returned without
        // loading.
        MOIDList list = server.queryMBeans( new MOID( null, null, new RID( rid ) ) );
        if ( list.size() != 0 ) {
            return null;
        }

        NeDiscovery neDiscovery = NeDiscovery.getInstance();

        MOID eqMoid = null;

        // Login failures are rethrown as they are, while any other ApplicationException first
        // deletes whatever was partly loaded under the resource id.
        try {
            eqMoid = neDiscovery.load(host, password, user, password, new RID( rid ));
        } catch (AxxLoginException ex) {
            throw ex;
        } catch (ApplicationException ae) {
            log.error("Exception caught during loading of equipment. Will unload all loaded items.", ae);
            flushResource(new RID(rid));
            throw ae;
        }

        // The notification is sent only for a loaded equipment and carries the next sequence
        // number, the current time in milliseconds and this MBean's moid.
        if (eqMoid != null) {
            long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
            long timestamp = Calendar.getInstance().getTime().getTime();
            NeMgtNotification mgtNotification = new NeMgtNotification(9, eqMoid, seq, timestamp);
            mgtNotification.setMeMoid(moid);

            NotificationHandler notHandler = context.getNotificationHandler();
            notHandler.handleNotification(mgtNotification, null);
        }

        return eqMoid;
    }
    
    /**
     * The delete error is only logged, so the load error that caused the flush is the one the
     * caller sees.
     */
    private void flushResource(RID rid) {
        try {
            ServiceLocator locator = ServiceLocator.getInstance();
            MBeanContainer container = (MBeanContainer)locator.lookup("MBeanContainer", true);
            container.deleteMResource(rid);
        } catch (ApplicationException ae) {
            log.info("Failed to flush resouce after failed init.", ae);
        }
    }

    /**
    * Remove equipment from Mgt-server by deleting its resource from the
    * MBeanContainer.
    */
    @Override
    public boolean removeEquipment(RID rid) {

        // The lookup is outside the try, so its failures propagate; only a failed delete returns
        // false, and then the connection fields stay untouched.
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer)locator.lookup("MBeanContainer", true);
        try {
            container.deleteMResource(rid);
        } catch (Exception ex) {
            log.debug("Failed removing resource " + rid, ex);
            return false;
        }

        // Clean up
        installedEq  = null;
        c_user       = null;
        c_comm       = null;
        c_host       = null;
        c_eqtype     = null;
        eqMOID       = null;

        return true;
    }

    /**
     * The resource id is the text form of the address, parsed as IPv6 when it looks like one and
     * as IPv4 otherwise.
     */
    private String createRID(String ip) {
    
        if(IPv6Address.isIpv6Address(ip)) {
            IPv6Address ipv6Addr = new IPv6Address(ip, true);
            return ipv6Addr.toString();
        } else {        
            IPAddress ipv4Addr = new IPAddress( ip );
            return ipv4Addr.toString();
        }
    }
    
    //-------- Notification handling -------------

    /**
    * Does nothing.
    */
    public void handleNotification(Notification notification, Object handback){

    }


    /**
     * Does nothing.
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void resynchAlarms( MOID neMoid ) {

    }

}
