/*
 * Discovers PDH-IME interface objects and places them in the managed-object tree. init, which the
 * constructor calls, registers the PdhIme class pattern and maps near-end names to managed-object
 * class names. getParent finds the owning module from the numeric index in the node's object id,
 * going through the slot number, the chassis type and the entity cache. getChildren adds linked
 * E1/DS1-type interfaces to the inherited children, reading a V1 or V2 SNMP table depending on the
 * xfIfVariant attribute. Each child is built as "moc:index", resolved with findClass and passed to
 * addParentChild.
 */
package com.ericsson.mlcraft.fa.ethernet_im.discovery;

import com.ericsson.mlcraft.common.discovery.InterfaceLoader;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

public class PdhImeLoader extends InterfaceLoader
{
    public PdhImeLoader()
    {
        // The lookup rules are set up at construction, so they are in place before any parent or
        // child lookups run.
        init();
    }

    /**
    * Initializes PdhImeLoader
    */
    @Override
    protected void init()
    {
        registerPattern("com.ericsson.mlne.im.fa.ethernet_im.PdhIme", null);

        // Several keys share one target class: "PDH-IME" and "IM Group" both map to PdhIme, and
        // "J1" maps to the DS1 class, as "DS1" does.
        nearEndMocLut.addRule("ETU2", "com.ericsson.mlne.im.app.etu.physical.ETU2");
        nearEndMocLut.addRule("ETU3", "com.ericsson.mlne.im.app.etu.physical.ETU3");
        nearEndMocLut.addRule("ETU2 B", "com.ericsson.mlne.im.app.etu.physical.ETU2_B");
        nearEndMocLut.addRule("LAN CN 710", "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710");

        nearEndMocLut.addRule("NPU3", "com.ericsson.mlne.im.barebone.npu.NPU3");
        nearEndMocLut.addRule("PDH-IME", "com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
        nearEndMocLut.addRule("IM Group", "com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
        nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
        nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("J1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");
    }

    /**
     * @see com.ericsson.mlcraft.common.discovery.InterfaceLoader#getParent(no.dravivio.mgt.MOID)
     */
    @Override
    protected MOID getParent(MOID node)
    {
    	OID oid = node.getObjectId();
    	// The object id has the form "moc:index", and the number after the first colon is parsed,
    	// so "X:12" gives 12. With no colon, indexOf returns -1 and the whole id is parsed.
    	long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
    	long slotIdx = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    	long moduleIdx = StaticSnmpIdxHelper.instance().getModuleIdx(slotIdx, getChassisType());

    	// A null result is returned when the module is not in the entity cache or when findClass
    	// resolves no class for the "moc:index" id.
    	MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(moduleIdx);
        if(phy != null){
    		String moduleMoc = phy.getMoc();    		
    		OID moduleOid = new OID(moduleMoc + ':' + moduleIdx);
    		String className = findClass(null, moduleOid);
    		if(className != null){
    			return new MOID(className, moduleOid.getId(), resource.getRID());
    		}
    	}
    
    	return null;
    }
    
    /**
     * If the variant of the PDH-IME is 2, gets the children of a V2 PDH-IME,
     * otherwise (default) the children of a V1 PDH-IME.
     * @see com.ericsson.mlcraft.common.discovery.InterfaceLoader#getChildren(no.dravivio.mgt.MOID)
     */
    @Override
	protected MOIDList getChildren(MOID parent)
	{
        MOIDList m = super.getChildren(parent);
        // V1 is the default. Both a failed SNMP read (the catch) and a null value fall through to
        // the V1 branch, because only a value of exactly 2 selects V2.
        Integer pdhVariant = 1;//by default
        try{
            pdhVariant =
                (Integer)snmpAdapter.getAttribute("xfIfVariant."+MOIDHelper.Instance().getIdx(parent), null);
        }
        catch (Exception e){
            //The Variant will be set to '1'
            pdhVariant = 1;
        }

        if(pdhVariant != null &&  pdhVariant.intValue() == 2){
            m.addAll(getPDH_IME_V2_Children(parent));
        } else {
            m.addAll(getPDH_IME_Children(parent));
        }        
        return m;
    }

    /**get Children of PDH_IME when operating mode is V1*/
    private MOIDList getPDH_IME_Children(MOID parent){
        MOIDList m = new MOIDList();
        // parentIdx is later compared with the part after the dot in each link row index, so only
        // links to this PDH-IME are kept.
        long parentIdx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));
        SnmpTable table = snmpAdapter.getIndexTable("xfBridgeIMLinkEntry", null);
        for (int i = 0; i < table.getRowCount(); i++){
            // Row indexes have the form "x1Idx.pdhImeIdx", so "12.5" gives interface index 12 on
            // PDH-IME 5.
            String index = (String) table.getValueAt(i, 0);
            int dotPos = index.indexOf(".");
            long x1Idx = Long.parseLong(index.substring(0, dotPos));
            long pdhImeIdx = Long.parseLong(index.substring(dotPos + 1));
            if (pdhImeIdx == parentIdx){
                MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(x1Idx);
                if(ifInfo != null){
                    String ifMoc = ifInfo.getMoc();
                    OID ifOid = new OID(ifMoc + ':' + x1Idx);
                    String className = findClass(null, ifOid);
                    if(className != null){
                        MOID ifMoid = new MOID(className, ifOid.getId(), resource.getRID());
                        // The child is retyped only when both the parent and the child are X1
                        // instances. It becomes E1_SNCP or DS1_SNCP to match the parent's type,
                        // and the object id and resource id stay the same. In every other case the
                        // class from findClass is kept.
                        if (getManagementServer().isInstanceOf(parent,"com.ericsson.mlne.im.common.interfaces.X1")
                           && getManagementServer().isInstanceOf(ifMoid,"com.ericsson.mlne.im.common.interfaces.X1")){
                            if(getManagementServer().isInstanceOf(parent,"com.ericsson.mlne.im.common.interfaces.E1")){
                                ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.E1_SNCP",
                                    ifMoid.getObjectId().toString(), ifMoid.getResourceId());
                            }
                            else if (getManagementServer().isInstanceOf(parent,"com.ericsson.mlne.im.common.interfaces.DS1")){
                                ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.DS1_SNCP",
                                    ifMoid.getObjectId().toString(), ifMoid.getResourceId());
                            }
                        }
                       // Whatever addParentChild returns for the pair is appended, so one link row
                       // can add more than one entry.
                       m.addAll(addParentChild(parent, ifMoid));
                    }
                }
            }
        }
        return m;
    }

    /**get Children of PDH_IME when operating mode is V2*/
    private MOIDList getPDH_IME_V2_Children(MOID parent){
        MOIDList m = new MOIDList();
        String[] fields = new String[] {
                "xfBridgeIMConnectedPdhImeOrZero", "xfBridgeIME1IndexOrZero"};

        // Only the PDH-IME link column and the E1 index column are requested. A null iterator
        // yields an empty list.
        SnmpTableIterator tableIterator = snmpAdapter.getSnmpTableIterator("xfBridgeIME1Table", fields, null);
        if (tableIterator != null){
            // Each next() call returns a table holding a single row, which is why values are read
            // at row 0. The loop stops when next() returns null.
            SnmpTable currentRow = (SnmpTable)tableIterator.next();
            while (currentRow != null){
                int pdhIme_index = (Integer) currentRow.getValueAt(0, "xfBridgeIMConnectedPdhImeOrZero");
                // The parent's index string is parsed again for every row and compared with the
                // connected PDH-IME column.
                if (pdhIme_index == Integer.parseInt(Util.getIndexString(parent))){
                    int e1Index = (Integer) currentRow.getValueAt(0, "xfBridgeIME1IndexOrZero");
                    // An E1 index of zero means the row links no E1, so that row adds no child.
                    if (e1Index != 0){ // discovery of E1 interface.
                   
                        MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(e1Index);
                        if(null != ifInfo){
                            String ifMoc = ifInfo.getMoc();
                            
                            OID ifOid = new OID(ifMoc + ':' +e1Index);
                            String className = findClass(null, ifOid);
                            if(className != null){
                                MOID ifMoid = new MOID(className, ifOid.getId(), resource.getRID());
                                m.addAll(addParentChild(parent, ifMoid));
                            }
                        }
                    }
                }
                //advance to next row
                currentRow = (SnmpTable)tableIterator.next();
            }
        }
        return m;
    }
}
