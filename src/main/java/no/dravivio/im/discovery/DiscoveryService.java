package no.dravivio.im.discovery;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * The service that discovers equipment in the networks of the discovery entries, registered in
 * the ServiceLocator as "DiscoveryService".
 */
public interface DiscoveryService {

    /**
     * The attributes of a discovery entry, such as its Network, were changed.
     *
     * @param entry the discovery entry
     * @param atts the attributes set
     */
    public void setAttributes(MOID entry, AttributeList atts);

    /**
     * Scans the network of the discovery entry again.
     *
     * @param entry the discovery entry
     */
    public void rescan(MOID entry);
}
