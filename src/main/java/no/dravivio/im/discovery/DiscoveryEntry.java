/*
 * Management bean for one discovery entry that passes its changes on to the DiscoveryService found
 * through the ServiceLocator. Attribute writes are stored locally first, then forwarded with the
 * entry's moid, then announced with sendAVC; rescan requests are likewise passed on by moid.
 */
package no.dravivio.im.discovery;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.common.IpMask;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

import org.apache.log4j.Logger;

public class DiscoveryEntry extends DefaultDynamicMBean {

    public static final String ATTR_NETWORK = "Network";

    private static Logger log = Logger.getLogger("im.discovery.DiscoveryEntry");

    public DiscoveryEntry(MBeanInfo info) {
        super(info);
    }

    private DiscoveryService getDiscoveryService() {
        ServiceLocator locator = ServiceLocator.getInstance();
        DiscoveryService service = (DiscoveryService) locator.lookup("DiscoveryService", false);
        return service;
    }

    /**
     * Forwards the attribute modification to the DiscoveryService.
     * This method assumes that the DiscoverService and DiscoveryEntries
     * are started in the correct order, so the DiscoverySerivce is loaded
     * and started before the DiscoveryEntries.
     */
    public AttributeList setAttributes(AttributeList attlst) throws MBeanException, OperationException {
        if (log.isDebugEnabled()) log.debug("setAttribute");
        
        // Applied locally before the service is told; the service receives the caller's list,
        // while the caller gets back the list returned by super.
        AttributeList retvalue = super.setAttributes(attlst);

        DiscoveryService service = getDiscoveryService();
        service.setAttributes(this.moid, attlst);
        sendAVC(attlst);
        return retvalue;
    }

    public IpMask getNetwork() {
        Object result = resource.getAttribute(moid, ATTR_NETWORK);
        // The network may be stored either as text or as an IpMask; text is parsed into an IpMask
        // before the cast.
        if (result instanceof String) result = new IpMask((String) result);
        return (IpMask) result;
    }

    public void rescan() {
        if (log.isDebugEnabled()) log.debug("rescan" + moid);
        DiscoveryService service = getDiscoveryService();
        service.rescan(this.moid);
    }
}
