/*
 * Watches an SNMP-managed network element for changes to its physical-entity and interface tables,
 * and pushes refresh events into the management tree when they change. onCreate wires up the SNMP
 * adapter, the entity cache and the relation service, then starts a shared poller with one
 * handler. The handler's hasChanged reads the two last-change timestamps and records them;
 * handleChange then calls doRefresh, which uses those recorded values to decide which subtrees to
 * refresh. Both handler methods share the timestamp fields, so handleChange depends on hasChanged
 * having stored the newest polled values first.
 */
package com.ericsson.mlcraft.im.common.topology;

import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.Poller;
import com.ericsson.mlcraft.common.topology.PollerEventHandler;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.StateChangeNotification;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RoleNotFoundException;

public class MLNE_EntityManager extends MrBean
{
    private static final long serialVersionUID = -2144818505098785478L;
    
    /**
     * Attribute names read from the adapter; their values are treated as Long change stamps for
     * the physical-entity table and the interface table.
     */
    private static final String MLTN_PHYS_LAST_CHANGE= "entLastChangeTime";
    private static final String MLTN_IF_LAST_CHANGE= "ifTableLastChange";

    protected static Logger log = Logger.getLogger();

    private SnmpAdapter adapter;

    private Poller physIfPoller;
    
    private MLNE_EntityCacheIf entityCache;
    
    private RelationService relationService;

    /**
     * Delay passed to Util.sleepAtLeast before each refresh; 0 disables it, and any positive value
     * below 1000 is raised to 1001 at refresh time.
     */
    private long sleepBeforeUpdate = 0;

    /**
     * Creates an instance of this Mr Bean.
     * 
     * @param info
     *            an instance of <code>MBeanInfo</code>.
     */
    public MLNE_EntityManager(MBeanInfo info)
    {
        super(info);
    }
    
    public void onCreate()
    {
        // adapter is only assigned for SNMP resources; otherwise it stays null and the entity
        // cache and polling handler receive that null.
        if(resource instanceof SnmpResource)
        {
            adapter = ((SnmpResource)resource).getAdapter();
        }
        
        // Caches are cleared and the entity-physical cache manager is created before the entity
        // cache, so the cache starts from fresh data.
        MLNE_Loader.clearQueryMBeansCache();
        
        // first set up the phys cache
        EntPhysicalCacheManager.getInstance();
        entityCache = MLNE_EntityCache.instance(resource.getRID(), adapter);

        relationService = context.getRelationService();

        // The event handler is added before start(), so the handler is already registered when the
        // poller starts.
        physIfPoller = Poller.Instance("PhysicalAndIfPoller");
        physIfPoller.setPollingInterval(10);
        physIfPoller.addEventHandler(new SimplePhysIfPollerEventHandler());
        physIfPoller.start();
    }

    /**
     * Keeps two pairs of stamps: the last values read from the device and the values at the last
     * completed refresh. All four start at -1, meaning not yet read.
     */
    class SimplePhysIfPollerEventHandler implements PollerEventHandler
    {
        long lastSuccessfulUpdatePhys = -1;
        long lastSuccessfulUpdateIf = -1;

        long lastPolledChangePhys = -1;
        long lastPolledChangeIf = -1;

        public void handleChange()
        {
            // Locks the shared entity cache so the refresh does not interleave with other code
            // that synchronizes on the same object.
            synchronized (entityCache) 
            {
                if (sleepBeforeUpdate > 0)
                {
                    try
                    {
                        if(sleepBeforeUpdate < 1000)
                        {
                            sleepBeforeUpdate = 1001;
                        }
                        // An interrupted sleep is swallowed and the refresh still runs.
                        Util.sleepAtLeast(sleepBeforeUpdate);
                    }
                    catch(InterruptedException xx)
                    {

                    }
                }
                doRefresh();
                // fetch again and hope it does not change - 
                // if it change we will miss it in this round...
                EntPhysicalCacheManager.getInstance().getEntPhysicalTable();
                // Marking the polled stamps as handled makes the next hasChanged report false
                // unless the device stamps move again.
                lastSuccessfulUpdatePhys = lastPolledChangePhys;
                lastSuccessfulUpdateIf = lastPolledChangeIf;
            }
        }     
        
        /**
         * Builds a StateChangeNotification for node with attribute
         * TreeTypeEvent=RecursiveRefreshEvent and a new sequence number, and hands it to the
         * NotificationHandler found through the service locator.
         */
        private void refreshNode(MOID node)
        {
            NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", false);
            long seqNr = SequenceNumberGenerator.getInstance().getSequnceNumber();
            Date d = new Date();
            StateChangeNotification scn = new StateChangeNotification(node, seqNr, d.getSeconds(), new AttributeList(new String[]{"TreeTypeEvent"},new String[]{"RecursiveRefreshEvent"}));
            nh.handleNotification(scn, null);
        }
        
        /**
         * Clears all query caches first, so the relation lookups and attribute reads below go back
         * to the device instead of returning stale entries.
         */
        protected void doRefresh() 
        {
            CacheManagerHandler.clearCaches();
            Cake.clearCake();
            MLNE_Loader.clearQueryMBeansCache();
            try
            {
                RelationResult[] chassisRelationResult = null;

                MOID neMoid = IMUtil.getInstance().getNe(moid);
                // Finds the chassis children of the NE; the chassis is refreshed on every call,
                // while the other branches depend on which stamp pair differs.
                chassisRelationResult = relationService.getReferencedMBeans("*", "parent", neMoid, "child", new String[] {"com.ericsson.mlne.im.barebone.chassis.Chassis"}, 1);
                
                // Taken only when the physical stamp moved since the last refresh, for example 500
                // recorded and 520 polled.
                if (lastSuccessfulUpdatePhys != lastPolledChangePhys)
                {
                    /*
                     * First trigger modules to refresh their 
                     * dependencies.
                     */

                    // first Attached Units
                    MOID attUnitsMoid = new MOID("com.ericsson.mlne.im.app.attached.logic.AttachedUnits",chopString("com.ericsson.mlne.im.app.attached.logic.AttachedUnits", '.'),resource.getRID());
                    refreshNode(attUnitsMoid);
                    RelationResult[] radioLinkHopsRelationResult = null;
                    radioLinkHopsRelationResult = relationService.getReferencedMBeans("*", "parent", neMoid, "child", new String[] {"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops"}, 1);

                    if (radioLinkHopsRelationResult.length > 0)
                    {
                        refreshNode(radioLinkHopsRelationResult[0].getMOID());
                        // Resend each hop's name as an attribute value change.
                        MOID hopsMoid = radioLinkHopsRelationResult[0].getMOID();
                        MOIDList hops = RelationSearchUtil.getChildren(hopsMoid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
                        // Each hop's current Name is re-sent as an attribute value change.
                        if(hops != null)
                        {
                            for (int i = 0; i < hops.size(); i++)
                            {
                                MOID hopMoid = hops.get(i);
                                String name = (String) getAttribute(hopMoid, "Name");
                                AttributeList al = new AttributeList();
                                al.add(new Attribute("Name", name));
                                sendAVC(hopMoid, al);
                            }
                        }
                    }
                }
  
                if (chassisRelationResult.length > 0)
                {
                    refreshNode(chassisRelationResult[0].getMOID());
                }

                // Taken only when the interface stamp moved. Each MOID's name is the text after
                // the last dot of its class, for example ConnectedL3Vlan.
                if (lastSuccessfulUpdateIf != lastPolledChangeIf)
                {
                    relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan", "com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan".substring("com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan".lastIndexOf('.') + 1), resource.getRID()), "child",
                        "com.ericsson.mlne.im.fa.ethernet.L3VlanInterface"); 
                    
                    relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedLan", "com.ericsson.mlne.im.fa.ethernet.ConnectedLan".substring("com.ericsson.mlne.im.fa.ethernet.ConnectedLan".lastIndexOf('.') + 1), resource.getRID()), "child",
                        "com.ericsson.mlne.im.fa.ethernet.LanInterface"); 
                    
                    relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan", "com.ericsson.mlne.im.fa.ethernet.ConnectedWan".substring("com.ericsson.mlne.im.fa.ethernet.ConnectedWan".lastIndexOf('.') + 1), resource.getRID()), "child",
                        "com.ericsson.mlne.im.fa.ethernet.WanInterface");
                }

            }
            catch (RelationNotFoundException e)
            {
                log.error("Could not refresh to module", e);
            }
            
        }

        /**
         * Returns the text after the last c, so "a.b.C" gives "C". If there is no c, or the only c
         * is at index 0, s is returned unchanged; a trailing c gives an empty string; null gives
         * null.
         */
        protected String chopString(String s, char c)
        {
            String retVal = s;
            if (s!=null)
            {
                int idx = s.lastIndexOf(c);
                if (idx>0 && idx<s.length())
                {
                    retVal = s.substring(idx+1);
                }
            }
            return retVal;
        }
        
        /**
         * Single-attribute reads of each stamp; hasChanged reads both in one batched call instead.
         */
        protected Long getLastChangePhys()
        {
            return (Long) adapter.getAttribute(MLTN_PHYS_LAST_CHANGE, null);
        }
        
        protected Long getLastChangeIf()
        {
            return (Long) adapter.getAttribute(MLTN_IF_LAST_CHANGE, null);
        }
        
        /**
         * Reads both stamps, compares them with the values at the last completed refresh, and then
         * records them as the latest polled values. It also sends refresh events for the LAG, PTP
         * clock port and SOAM parents on every call, whatever the result.
         */
        public boolean hasChanged()
        {
            Long lPhys;
            Long lIf;
            boolean hasChanged;
           
            if (log.isDebugEnabled())
            {
                log.debug(getClass() + " is looking for changes...");
            }
            List<String> oidList = new ArrayList<String>();
            oidList.add(MLTN_PHYS_LAST_CHANGE);
            oidList.add(MLTN_IF_LAST_CHANGE);
            Map<String, ?> map = adapter.getAttributes(oidList,null);
            
            lPhys = (Long) map.get(MLTN_PHYS_LAST_CHANGE);
            lIf = (Long) map.get(MLTN_IF_LAST_CHANGE);
            
            if (log.isDebugEnabled())
            {
                log.debug(getClass() + ", last change time phys: " + lPhys + ", lastPolledChangePhys=" + lastPolledChangePhys + ", lastSuccessfulUpdatePhys=" + lastSuccessfulUpdatePhys);
                log.debug(getClass() + ", last change time if: " + lIf + ", lastPolledChangeIf=" + lastPolledChangeIf + ", lastSuccessfulUpdateIf=" + lastSuccessfulUpdateIf);
            }
            // False on the first poll, because both polled stamps are still -1 and their sum is
            // -2. False if either stamp is missing. Otherwise true when either stamp differs from
            // the last refreshed value, for example 520 against 500.
            hasChanged = lastPolledChangePhys + lastPolledChangeIf != -2 && lPhys != null && lIf != null
                    && (lPhys != lastSuccessfulUpdatePhys || lIf != lastSuccessfulUpdateIf);
            
            // Stamps are stored only when both were read, so a partial read leaves the previous
            // values in place.
            if (lPhys != null && lIf!=null)
            {
                lastPolledChangePhys = lPhys;
                lastPolledChangeIf = lIf;
                
                // On the first successful read, both refreshed stamps are still -1 and sum to -2.
                // Copying the polled values makes that first reading the baseline, so startup does
                // not count as a change.
                if (lastSuccessfulUpdatePhys + lastSuccessfulUpdateIf == -2)
                {
                    lastSuccessfulUpdatePhys = lastPolledChangePhys;
                    lastSuccessfulUpdateIf = lastPolledChangeIf;
                }
            }
            
            if (log.isDebugEnabled())
            {
                log.debug(getClass() + "hasChanged=" + hasChanged);
            }
            
            try
            {
                // The EthernetSwitch MOID is named by its simple class name. If any LAG child
                // exists, the parent role of the first relation is refreshed.
                RelationResult[] lagRelationResult = relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".substring("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".lastIndexOf('.') + 1), resource.getRID()), "child", "com.ericsson.mlne.im.fa.ethernet_bridge.LAG");
                RelationResult[] soamRelationResult = relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.soam.SOAM","SOAM",resource.getRID()), "child", "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd");
                if (lagRelationResult.length>0)
                {
                    MOID neMoid = lagRelationResult[0].getRelation().getRole("parent");
                    refreshNode(neMoid);
                }
            }
            catch (RelationNotFoundException e)
            {
                log.error("Failed to refresh LAG", e);
            }
            catch (RoleNotFoundException e)
            {
                log.error("Failed to refresh LAG", e);
            }
            
            
            try
            {
                // Same pattern for PTP clock port tables under the EthernetSwitch: the parent of
                // the first match is refreshed.
                RelationResult[] ptpClockPortRelationResult = relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".substring("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".lastIndexOf('.') + 1), resource.getRID()), "child", "com.ericsson.mlne.im.fa.ptp.PtpClockPortTable");
                
                if (ptpClockPortRelationResult.length > 0)
                {
                    MOID neMoid = ptpClockPortRelationResult[0].getRelation().getRole("parent");
                    refreshNode(neMoid);
                }
            }
            catch (RelationNotFoundException e)
            {
                log.error("Failed to refresh ptp clock port", e);
            }
            catch (RoleNotFoundException e)
            {
                log.error("Failed to refresh ptp clock port", e);
            }
            
            try
            {
                // The SOAM MOID uses the literal name SOAM. The parent of the first Dot1AgCfmMd
                // relation is refreshed when one exists.
                RelationResult[] soamRelationResult = relationService.getReferencedMBeans("*", "parent", new MOID("com.ericsson.mlne.im.fa.soam.SOAM","SOAM",resource.getRID()), "child", "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd");
                if (soamRelationResult.length > 0)
                {
                    MOID neMoid = soamRelationResult[0].getRelation().getRole("parent");
                    refreshNode(neMoid);
                }
            }
            catch(RelationNotFoundException e)
            {
                log.error("Failed to refresh soam", e);
            }
            catch(RoleNotFoundException e)
            {
                log.error("Failed to refresh soam", e);
            }
            
            // The flag was computed before the refresh events above, and those events do not
            // affect it.
            return hasChanged;
        }
    }

}
