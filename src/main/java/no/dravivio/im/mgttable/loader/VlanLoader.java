/*
 * Loads rows for four kinds of transient management tables (vlan, vlanport, gvrp, qinq) from the
 * management server for one resource. init must run first: it picks the kind by its position in
 * types and stores the resource id and a server found through the service locator; load then
 * dispatches on that index. VLAN and VLAN port rows come from VLAN MBeans queried by class under
 * the resource, while GVRP and QinQ rows come from a table MBean reached by following an attribute
 * path with getAttRef. Failures for a single object are logged and that object skipped, so results
 * can be partial.
 */
package no.dravivio.im.mgttable.loader;

import java.util.ArrayList;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.mgttable.DynamicTransientTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

import org.apache.commons.collections.Closure;

public class VlanLoader implements TransientTableDataLoader {
    private static Logger log = Logger.getLogger();

    /**
     * Positions in this array match the constants below; checkType stores the matching position as
     * typeIdx.
     */
    public static final String[] types = {"vlan", "vlanport", "gvrp", "qinq"};

    public static final int VLAN =  0;
    public static final int VLAN_PORT =  1;
    public static final int GVRP =  2;
    public static final int QINQ =  3;

    private static final String BRIDGE_OID = "bridge";
    private static final String VLAN_CLASS = "no.dravivio.im.AXXEDGE.bridge.VLAN";
    private static final String ATTR_NUMVLANS = "NumberOfVlans";
    private static final String ATTR_VLANPORT = "VlanPort";

    /**
     * Defaults to 0 (VLAN) until init sets it.
     */
    private int typeIdx;
    private ManagementServer server  = null;
    private RID rid  = null;

    /**
     * An unknown type throws before the resource id or server is stored.
     */
    @Override
    public void init(String type, MOID source) throws IllegalArgumentException{
        checkType(type);
        rid = source.getResourceId();
        server = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer",true);

    }



    @Override
    public AxxIterator load(String[] cols){
        if(typeIdx == VLAN){
            return loadVlans(cols);
        }else if(typeIdx == VLAN_PORT){
            return loadVlanPorts(cols);
        }else if(typeIdx == GVRP){
            return loadGvrp(cols);
        }else if(typeIdx == QINQ){
            return loadQinQ(cols);
        }
        return EmptyIterator.getInstance();
    }

    /**
     * One attribute list per VLAN MBean, with cols passed straight through as attribute names.
     */
    private AxxIterator loadVlans(String[] cols){
        MOIDList vlans = getVlans();
        ArrayList holder = new ArrayList();
        for (int i = 0; i < vlans.size(); i++) {
            try{
                AttributeList list = server.getAttributes(vlans.get(i),cols);
                holder.add(list);
            }catch(Exception ex){
                log.error("Unable to get attributes from "+vlans.get(i));
            }
        }
        return new AxxIteratorWrapper(holder.iterator());
    }

    /**
     * VlanIfIndex is not requested from the port rows; it is removed from cols and filled from
     * index position 1 of each port MOID. The Id of each row is read back, so cols should include
     * Id.
     */
    private AxxIterator loadVlanPorts(String[] cols){
        ArrayList attHolder = new ArrayList();
        for (int i = 0; i < cols.length; i++) {
            if(!cols[i].equals("VlanIfIndex")){
                attHolder.add(cols[i]);
            }    
        }
        String[] neCols = new String[attHolder.size()];
        attHolder.toArray(neCols);

        MOIDList vlans = getVlans();

        ArrayList holder = new ArrayList();
        for (int i = 0; i < vlans.size(); i++) {
            try{
                AttRef ref = (AttRef)server.getAttribute(vlans.get(i),ATTR_VLANPORT);
                AxxMBTableMBean proxy = null;
                try{
                    // A ClassNotFoundException leaves proxy null, so that VLAN contributes no
                    // rows.
                    proxy = (AxxMBTableMBean)MBeanProxy.createInstance(ref.getMoid(),server);
                }catch(ClassNotFoundException cnfe){
                    log.error("Unable to cerate proxy. VLAN PORTS",cnfe);
                }
                if(proxy != null){
                    MOID[] rows = proxy.getRows();
                    for(int j = 0;j < rows.length;j++){
                        try{
                            AttributeList atts = server.getAttributes(rows[j],neCols);
                            MOID portMoid = (MOID)atts.getAttribute("Id").getValue();
                            Integer idx = new Integer(MOIDUtil.parseIntIndexAt(portMoid,1));
                            atts.add("VlanIfIndex",idx);
                            holder.add(atts);
                        }catch(MBeanException ex){
                            log.error("Unable to get attributes from "+rows[j]);
                        }
                    }
                    if(rows.length == 0){
                        // VLAN without ports: add a row holding only the VLAN index
                        MOID vlanMoid = vlans.get(i);
                        Integer idx = new Integer(MOIDUtil.parseIntIndexAt(vlanMoid,1));
                        AttributeList atts = new AttributeList();
                        atts.add("VlanIfIndex",idx);
                        // These column names are fixed here, not taken from cols.
                        atts.add("Id",null);
                        atts.add("BridgePortNumber",null);
                        atts.add("PortType",null);
                        atts.add("Tagging",null);
                        atts.add("ForbiddenEgressPort",null);
                        holder.add(atts);
                    }
                }

            }catch(Exception ex){
                // Any other failure for one VLAN is logged; rows already added for it stay and the
                // loop moves on.
                log.error("VLAN_PORT error",ex);
            }
        }
        return new AxxIteratorWrapper(holder.iterator());
    }

    /**
     * The path is read right to left: start at object "bridge", follow VlanType, then Gvrp, and
     * GvrpPort must be a reference to the table.
     */
    private AxxIterator loadGvrp(String[] cols){
        AttRef ref = getAttRef("GvrpPort.Gvrp.VlanType.bridge");
        if(ref != null){
            return loadGenericTable(ref,cols);
        }
        return EmptyIterator.getInstance();
    }

    private AxxIterator loadQinQ(String[] cols){
        // With one dot the walk loop never runs: QinQ is read directly from the bridge object.
        AttRef ref = getAttRef("QinQ.bridge");
        if(ref != null){
            return loadGenericTable(ref,cols);
        }
        return EmptyIterator.getInstance();
    }

    /**
     * Reads cols from every row of the referenced table; a row whose read fails is logged and left
     * out.
     */
    private AxxIterator loadGenericTable(AttRef tableRef,String[] cols){
        AxxMBTableMBean proxy = null;
        try{
            proxy = (AxxMBTableMBean)MBeanProxy.createInstance(tableRef.getMoid(),server);
        }catch(ClassNotFoundException cnfe){
            log.error("loadGenericTable, "+tableRef.getMoid(),cnfe);
        }
        if(proxy != null){
            MOID[] rows = proxy.getRows();
            ArrayList holder = new ArrayList();
            for(int j = 0;j < rows.length;j++){
                try{
                    AttributeList atts = server.getAttributes(rows[j],cols);

                    holder.add(atts);
                }catch(MBeanException ex){
                    log.error("Unable to get attributes from "+rows[j]);
                }
            }
            return new AxxIteratorWrapper(holder.iterator());
        }
        return EmptyIterator.getInstance();
    }


    /**
     * NumberOfVlans is read from the first bridge MBean but not kept; a failure is only logged,
     * and the VLAN query below runs either way.
     */
    private MOIDList getVlans(){
        MOIDList bridge = server.queryMBeans(new MOID(null,BRIDGE_OID,rid));
        if(bridge.size() > 0){

            try{
                server.getAttribute(bridge.get(0),ATTR_NUMVLANS);
            }catch(Exception ex){
                log.error("getVlans failed",ex);
            }
        }
        // Pattern MOID: the class is set and the object id left null, limited to this resource.
        MOIDList vlans = server.queryMBeans(new MOID(VLAN_CLASS,null,rid));
        return vlans;
    }

    /**
     * Resolves a dot-separated path of attribute names, read from right to left,
     * starting at the object named by the last element.
     */
    protected AttRef getAttRef(String path) {

        // The path needs at least one dot; the last element names the starting object.
        int pos = path.lastIndexOf(".");
        String entryPoint = path.substring(pos + 1);
        path = path.substring(0, pos);

        AttRef retval = null;


        MOID entry = getMoid(server, entryPoint, rid);
        if (entry == null) {
            return null;
        }

        pos = path.lastIndexOf(".");
        while (pos != -1) {
            String attName = path.substring(pos + 1);
            path = path.substring(0, pos);
            pos = path.lastIndexOf(".");
            Object val = getAttribute(server, entry, attName);
            // A value that is not an AttRef, including null from a failed read, leaves entry
            // unchanged, so the next attribute is read from the same object.
            if (val instanceof AttRef) {
                entry = ((AttRef) val).getMoid();
            }
        }

        // What remains of path is the first element, whose value must be an AttRef to be returned.
        Object val = getAttribute(server, entry, path);
        if (val instanceof AttRef) {
            retval = (AttRef) val;
        }

        return retval;
    }

    /**
     * Returns the first MBean matching objId under rid, or null when none match or the query
     * returns null.
     */
    protected MOID getMoid(ManagementServer server, String objId, RID rid) {
        MOIDList list = server.queryMBeans(new MOID(null, objId, rid));
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * MBeanException is logged and turned into null, which callers treat like a value that is not
     * a reference.
     */
    protected Object getAttribute(ManagementServer server, MOID moid, String attName) {
        try {
            return server.getAttribute(moid, attName);
        }
        catch (MBeanException ex) {
            log.error("GetAttribute failed:" + moid + ", " + attName, ex);
            return null;
        }
    }


    /**
     * No per-row closure is applied for any table kind.
     */
    @Override
    public Closure getClosure(String loaderType, DynamicTransientTable table){
        return null;
    }

    /**
     * Stops at the first match and records its position as typeIdx.
     */
    private void checkType(String type){
        boolean chk = false;
        for (int i = 0; i < types.length && !chk; i++) {
            chk = types[i].equals(type);
            if(chk){
                typeIdx = i;
            }
        }
        if(!chk){
            throw new IllegalArgumentException("Not supported: "+type);
        }
    }
    
    /**
     * No column types are reported for any table kind.
     */
    @Override
    public String getColumnType(String type,String col){
        return null;
    }
}
