/*
 * Builds the list of choices for a WAN-port selection constraint on one resource. It queries the
 * objects reached from that resource's ConnectedWan object and adds one entry per result. Each
 * entry is keyed by the MOID's index part, carries the MOID itself, and is labelled with the
 * PullDownInterfaceUsage of the port's WanStatusAndConfig.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;

import java.util.Iterator;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;
import no.dravivio.mgt.query.AnyElement;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

public class WanPortsFactory extends ResourceConstraintFactory implements IMC {

    private static final String CONNECTED_WAN = "ConnectedWan";

    @Override
    public AxxMOIDEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxMOIDEnumConstraint constraint = new AxxMOIDEnumConstraint(super.getConstraintId());
        // ConnectedWan has a fixed instance id per resource id and is the start point of the query
        // path.
        MOID connectedWan = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan", CONNECTED_WAN, resource.getRID());
        QueryPathElement[] workingPath = new QueryPathElement[2];
        // The first step is an AXXRelation element with parent and child roles starting at
        // connectedWan. The AnyElement step lets the results be objects of any class.
        workingPath[0] = new QueryPathElement("AXXRelation", "parent", "child", connectedWan, null);
        workingPath[1] = new AnyElement();
        MOIDList wanPorts = resource.queryMBeans(new QueryPath(workingPath));
        Iterator<?> iter = wanPorts.iterator();
        while (iter.hasNext()) {
            MOID wanPort = (MOID)iter.next();
            String indexPart = MOIDUtil.getIndexPart(wanPort);
            AxxEnum axxEnum = null;
            try {
                MOID wanStatusAndConfig = (MOID)resource.getAttribute(wanPort, "WanStatusAndConfig");
                // The usage value is read through the ManagementServer service found by the
                // locator, not through resource.
                axxEnum = (AxxEnum)((ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer", true)).getAttribute(
                        wanStatusAndConfig, "PullDownInterfaceUsage");
            } catch (OperationException opEx) {
                // Each of these three failures only logs a warning, so an unreadable port still
                // gets an entry, with an empty label.
                Logger.getLogger().warn(opEx);
            } catch (SystemException sysEx) {
                Logger.getLogger().warn(sysEx);
            } catch (MBeanException mEx) {
                Logger.getLogger().warn(mEx);
            }
            // Entries are added in the order the query returns them.
            constraint.addValue(indexPart, wanPort, axxEnum == null ? "" : axxEnum.getLabel());
        }
        return constraint;
    }
}
