package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.query.QueryPath;

import org.apache.commons.collections4.CollectionUtils;

public class PpXcLoader extends AbstractXcLoader
{
    static Logger log = Logger.getLogger();
    private final String XC_TABLE = "CcCrossConnectTable";
    private final String XC_STATUS_COL = "CcCcRowStatus";
    private final String XC_INDEX_NEXT = "CcCcIndexNext";
    
    //List of WAN interface types. Cross connections created on interfaces other than listed here are PP cross connections
    private Set<Long> wanIfTypes = new HashSet<Long>();
    
    public PpXcLoader(MBeanContext context)
    {
        super(context);
        wanIfTypes.add(221L);
        wanIfTypes.add(222L);
        wanIfTypes.add(223L);
    }

    /**
     * The query returns the PP cross connection MBeans of the requested layer, filtered by the given port.
     */
    @Override
    public AxxIterator<?> query(String select[], IWhere where)
    {
        RID rid = getContext().getResource().getRID();
        AxxIterator<?> rc = EmptyIterator.getInstance();
        Object layerObj = ((AttributeList)where).getValue("Layer");
        int layer = 0;
        if (layerObj instanceof AxxEnum)
        {
            layer = new Integer(((AxxEnum)layerObj).value());
            MOID portMoid = (MOID)((AttributeList)where).getValue("Id");
            rc = getXcIterator(layer, portMoid, ((SnmpResource)getContext().getResource()).getAdapter(), rid);
        }
        return rc;
    }

    /**
     * The function performs a snmp table walk of the XCTable and lists all cross connections of a specific layer and port.
     * @param layer the layer of the cross connections
     * @param portMoid the moid of the port that is filtered 
     * @param adapter the adapter to the board
     * @param rid the rid of the board
     * @return an iterator of MOIDs to XC mbeans
     */
    private AxxIterator<?> getXcIterator(int layer, MOID portMoid, SnmpAdapter adapter, RID rid)
    {
        AxxIterator<?> rc = EmptyIterator.getInstance();
        int interfaceIndex = (int) MOIDHelper.Instance().getIdx(portMoid);
        int interfaceLayer = getInterfaceLayer(interfaceIndex);

        //Requested layer is above the highest layer of the interface, no cross connection can be found
        if (layer > interfaceLayer)
            return rc;
        String preffix = null;
        String xcClassName = "com.ericsson.mlcraft.im.xc.PPCrossConnect";
        switch (layer)
        {
        case 1:
            preffix = "xfVc12";
            xcClassName = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12";
            break;
        case 2:
            preffix = "xfVc3";
            xcClassName = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC3";
            break;
        case 3:
            preffix = "xfVc4";
            xcClassName = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC4";
            break;
        default:
            return rc;
        }
        String xcTableName = preffix + XC_TABLE;
        String dataColumns[] = { preffix + XC_STATUS_COL, preffix + "CcCcType" };
        
        SnmpTableIterator iter = adapter.getSnmpTableIterator(xcTableName, dataColumns, null);
        MOIDList result = new MOIDList();
        //Certain maps needed to enable the check on relation between nominal & redundant SNCP
        Map<MOID, Integer> idxToXcMap = new HashMap<MOID, Integer>();
        Map<Integer, String> idxToXcIndexMap = new HashMap<Integer, String>();
        Map<Integer, List<String>> idxToXcProtIndexMap = new HashMap<Integer, List<String>>();
        // The table is walked five rows at a time; next_n_table returns null once the walk is
        // finished.
        for (SnmpTable table = iter.next_n_table(5); table != null; table = iter.next_n_table(5))
        {
            SnmpTable indexTable = table.getIndexTable();

            for (int i = 0; i < table.getRowCount(); i++)
            {
                //Filter out interfaces we are not interested in
                String xcIndex = (String) indexTable.getValueAt(i, 0);
                // The row index has the form "ccIndex.lowIfIndex.highIfIndex", e.g. "7.1024.2048"
                // gives ccIndex 7, low 1024 and high 2048; fewer than three parts throws here.
                String indexData[] = xcIndex.split("\\.");
                int ccIndex = Integer.parseInt(indexData[0]);
                int lowIndex = Integer.parseInt(indexData[1]);
                int highIndex = Integer.parseInt(indexData[2]);
                //Skip interface if it's WAN
                int lowIfType = StaticSnmpIdxHelper.instance().getIfType(lowIndex);
                int highIfType = StaticSnmpIdxHelper.instance().getIfType(highIndex);
                if(wanIfTypes.contains((long)lowIfType) || wanIfTypes.contains((long)highIfType)){
                    continue;
                }
                Integer crossConnectionType = (Integer) table.getValueAt(i, dataColumns[1]);
                // Rows of type 4 share the ccIndex of the nominal cross connection they protect,
                // so they are grouped by ccIndex and not listed as cross connections themselves.
                if (4 == crossConnectionType) // Protection (SNCP) entry
                {
                    // One cross connection can have several protection rows, one for each
                    // protected side, hence a list per ccIndex.
                    List<String> protectionXcList = idxToXcProtIndexMap.get(ccIndex);
                    if (protectionXcList == null)
                    {
                        protectionXcList = new ArrayList<String>();
                        idxToXcProtIndexMap.put(ccIndex, protectionXcList);
                    }
                    protectionXcList.add(xcIndex);
                }
                else
                {
                    // The MOID key embeds the full row index, so the same row always maps to the
                    // same MOID and can be matched against the container database below.
                    MOID xc = new MOID(xcClassName, chopString(xcClassName, '.') + ":" + xcIndex, getContext().getResource().getRID());
                    result.add(xc);
                    idxToXcMap.put(xc, ccIndex);
                    // If two non-protection rows share a ccIndex, the later one overwrites the
                    // index string, so protection is matched against that later row only.
                    idxToXcIndexMap.put(ccIndex, xcIndex);
                }
            }
        }

        // This reconciles the container with the board: MBeans of this class no longer on the
        // board are removed and new ones are created, so "existing" ends up matching "result".
        MOID pattern = new MOID(xcClassName, null, rid);
        MOIDList existing = getContext().getResource().getContainerDB().find(pattern, (QueryPath) null);
        // Both subtractions are computed before "existing" is modified; swapping the order would
        // give the wrong difference.
        Collection<?> toRemove = CollectionUtils.subtract(existing, result);
        remove(getContext().getResource(), toRemove);
        Collection toAdd = CollectionUtils.subtract(result, existing);
        existing.removeAll(toRemove);
        existing.addAll(toAdd);
        createMBeans(getContext().getResource(), XCFabric.XCFABRIC, toAdd);

        //Add protection information to the cross connections
        for (Iterator<MOID> it = idxToXcMap.keySet().iterator(); it.hasNext();)
        {
            MOID xcMoid = it.next();
            int index = idxToXcMap.get(xcMoid);
            if (idxToXcProtIndexMap.containsKey(index))
            {
                String xcIndex = idxToXcIndexMap.get(index);
                if (xcIndex != null)
                {
                    List<String> xcProtIndexList = idxToXcProtIndexMap.get(index);
                    for (String xcProtIndex : xcProtIndexList)
                    {
                        String indexData[] = xcIndex.split("\\.");
                        String protIndexData[] = xcProtIndex.split("\\.");
                        //Is protection mirrored?
                        if (indexData[1].equals(protIndexData[1]) || indexData[1].equals(protIndexData[2]))
                        {
                            int nominalIfIndex = Integer.parseInt(indexData[2]);
                            int redundantIfIndex = Integer.parseInt(protIndexData[2]);
                            //Avoid cross compare
                            if (indexData[1].equals(protIndexData[2]))
                            {
                                redundantIfIndex = Integer.parseInt(protIndexData[1]);
                            }
                            MOID sncpMoidB = readSNCP(nominalIfIndex, redundantIfIndex);
                            if (sncpMoidB != null)
                                createSNCPMBean(xcMoid, sncpMoidB, "sdh_sncp_role_b");
                        }
                        else if (indexData[2].equals(protIndexData[2]) || indexData[2].equals(protIndexData[1]))
                        {
                            int nominalIfIndex = Integer.parseInt(indexData[1]);
                            int redundantIfIndex = Integer.parseInt(protIndexData[1]);
                            //Avoid cross compare
                            if (indexData[2].equals(protIndexData[1]))
                            {
                                redundantIfIndex = Integer.parseInt(protIndexData[2]);
                            }
                            MOID sncpMoidB = readSNCP(nominalIfIndex, redundantIfIndex);
                            if (sncpMoidB != null)
                                createSNCPMBean(xcMoid, sncpMoidB, "sdh_sncp_role_a");
                        }
                        else
                        {
                            log.error("Invalid SNCP information is detected for cross connection " + xcIndex + " and will be ignored!");
                        }
                    }
                }
            }
        }

        //Select desired border ports (any or group of selected interfaces) from the query
        //consider if layer of SelectedInterfaces MOID is equal or lower to pass filter
        if (interfaceIndex != 0)
        {
            Set<Integer> allowedInterfaces = null;
            allowedInterfaces = getAvailablePorts(portMoid, layer);
            MOIDList filteredMoid = new MOIDList();
            for (MOID testedMoid : existing)
            {
                String xcIndex = MOIDHelper.Instance().getIdxString(testedMoid);
                String indexData[] = xcIndex.split("\\.");
                int lowIndex = Integer.parseInt(indexData[1]);
                int highIndex = Integer.parseInt(indexData[2]);
                // Every MOID in "existing" is expected to have been put in idxToXcMap during the
                // walk; otherwise unboxing the missing value throws.
                int index = idxToXcMap.get(testedMoid);
                if (idxToXcProtIndexMap.containsKey(index))
                {
                    //cross connection has a protection
                    List<String> protIndexes = idxToXcProtIndexMap.get(index);
                    if (protIndexes != null)
                    {
                        boolean xcShallRemain = false;
                        List<String> xcProtIndexList = idxToXcProtIndexMap.get(index);
                        for (String xcProtIndex : xcProtIndexList)
                        {
                            String protIndexStr[] = xcProtIndex.split("\\.");
                            int protLowIndex = Integer.parseInt(protIndexStr[1]);
                            int protHighIndex = Integer.parseInt(protIndexStr[2]);
                            // A protected cross connection is kept if any of its protection rows
                            // touches an allowed interface, even when the nominal interfaces do
                            // not.
                            if (allowedInterfaces.contains(protLowIndex) || allowedInterfaces.contains(protHighIndex))
                            {
                                xcShallRemain = true;
                                break;
                            }
                        }
                        if (xcShallRemain)
                            continue;
                    }
                }
                // A cross connection is kept when either of its ends is an allowed interface, and
                // dropped only when neither is.
                if (!allowedInterfaces.contains(lowIndex) && !allowedInterfaces.contains(highIndex))
                {
                    filteredMoid.add(testedMoid);
                }
            }
            existing.removeAll(filteredMoid);
        }
        return (AxxIterator<?>) new AxxIteratorWrapper(existing.iterator());
    }

    /**
     * Creates a PP cross connection of the requested layer between the A and B interfaces,
     * together with its optional protection.
     *
     * @param parameters the attributes to be used in the creation process
     * @return the moid of the cross connection component
     */
    public MOID createXC(AttributeList parameters) throws IllegalArgumentException
    {
        //As create was called layer is set
        int layer = (Integer) parameters.getAttribute("Layer").getValue();

        String preffix = null;
        String xcClassName = "com.ericsson.mlcraft.im.xc.PPCrossConnect";
        switch (layer)
        {
        case 1:
            preffix = "xfVc12";
            xcClassName = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12";
            break;
        case 2:
            preffix = "xfVc3";
            xcClassName = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC3";
            break;
        case 3:
            preffix = "xfVc4";
            xcClassName = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC4";
            break;
        default:
            // Only layers 1 to 3 are supported, so an unknown layer stops creation before anything
            // is written to the board.
            throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG"));
        }
        boolean lowHighChanged = false;

        // Extracting index for two interface
        MOID tpA = ((TPointInfo) parameters.getAttribute("A").getValue()).getMOID();
        MOID tpB = ((TPointInfo) parameters.getAttribute("B").getValue()).getMOID();

        int lowIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(tpA));
        int highIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(tpB));

        // Order the interfaces so that the low interface has the smaller index
        if (highIndex < lowIndex)
        {
            int tmp = highIndex;
            highIndex = lowIndex;
            lowIndex = tmp;
            lowHighChanged = true;
            if (log.isDebugEnabled())
                log.debug("Replaced low and high interfaces, now high=" + highIndex + " and low=" + lowIndex);
        }
        String xcIndexNextOid = preffix + XC_INDEX_NEXT;
        int xcIndexNext = (Integer) ((SnmpResource) getContext().getResource()).getAdapter().getAttribute(xcIndexNextOid, null);
        // A next index of 0 means the board has no free index, and a row under it must not be
        // created.
        if (0 == xcIndexNext)
        {
            log.error("Unable to obtain the next free index for cross connection");
            throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_NEXT_INDEX_ERR_MSG"));
        }
        String xcIndex = Integer.toString(xcIndexNext) + "." + Integer.toString(lowIndex) + "." + Integer.toString(highIndex);
        String xcRowStatusOid = preffix + XC_STATUS_COL + "." + xcIndex;
        int result = 0;
        try
        {
            // createAndWait(5)
            result = (Integer) ((SnmpResource) getContext().getResource()).getAdapter().setAttribute(xcRowStatusOid, Integer.valueOf(5), null, true);
        }
        catch (RemoteException t)
        {
            log.error(t.getMessage());
            throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_CREATE_ERR_MSG") + " " + xcIndex);
        }

        // Any reply other than 5 means the row was not created, and null is returned without
        // creating an MBean.
        if (result == 5)
        {
            // Create the cross connect MBean
            MOID xcMoid = new MOID(xcClassName, chopString(xcClassName, '.') + ":" + xcIndex, getContext().getResource().getRID());
            MOIDList listToAdd = new MOIDList();
            listToAdd.add(xcMoid);
            // The provisioning of directionality attributes shall be set here
            createMBeans(getContext().getResource(), XCFabric.XCFABRIC, listToAdd);
            AxxEnum directionValueLow = null;
            AxxEnum directionValueHigh = null;
            // When both ends are the same interface, the ends get opposite directions, 2 on the
            // low side and 1 on the high side, and the connection is unidirectional. Otherwise
            // both ends get 3.
            if (lowIndex == highIndex)
            {
                //unidirectional with self loop
                directionValueLow = new AxxEnum(2, "SXU_XC_DIRECTION");
                directionValueHigh = new AxxEnum(1, "SXU_XC_DIRECTION");
            }
            else
            {
                //Bidirectional
                directionValueLow = new AxxEnum(3, "SXU_XC_DIRECTION");
                directionValueHigh = new AxxEnum(3, "SXU_XC_DIRECTION");
            }
            // HighIfDirType
            Attribute dirType = new Attribute("HighIfDirType", directionValueHigh);
            // Failing to set an attribute is only logged, so the cross connection is still
            // activated with the remaining values.
            try
            {
                this.getContext().getManagementServer().setAttribute(xcMoid, dirType);
            }
            catch (MBeanException e)
            {
                Logger.getLogger().warn(e);
                log.error("Was unable to set High Direction");
            }

            // LowIfDirType
            dirType = new Attribute("LowIfDirType", directionValueLow);
            try
            {
                this.getContext().getManagementServer().setAttribute(xcMoid, dirType);
            }
            catch (MBeanException e)
            {
                Logger.getLogger().warn(e);
                log.error("Was unable to set Low Direction");
            }

            // connective(2) in PP case, no fixed/floating cross connection in PP
            AxxEnum xcType = new AxxEnum(2, "SXU_XC_TYPES");
            Attribute provisionType = new Attribute("Type", xcType);
            try
            {
                this.getContext().getManagementServer().setAttribute(xcMoid, provisionType);
            }
            catch (MBeanException e)
            {
                Logger.getLogger().warn(e);
                log.error("Was unable to set Type attribute for " + xcMoid);
            }
            
            // Description
            Attribute name = parameters.getAttribute("Description");
            if (name == null)
                name = new Attribute("Description", new String(""));
            try
            {
                this.getContext().getManagementServer().setAttribute(xcMoid, name);
            }
            catch (MBeanException e)
            {
                Logger.getLogger().warn(e);
                log.error("Was unable to set Description attribute");
            }

            // set cross connect active(1)
            result = (Integer) ((SnmpResource) getContext().getResource()).getAdapter().setAttribute(xcRowStatusOid, Integer.valueOf(1), null);
            if(result != 1){
                log.error("Was unable to activate cross connection " + xcMoid);
                return xcMoid;
            }
            //Create protection
            Attribute attrProtA = parameters.getAttribute("AProt");
            if (attrProtA != null)
            {
                TPointInfo protAInfo = (TPointInfo) attrProtA.getValue();
                if (!protAInfo.isEmpty())
                {
                    MOID moidProtA = protAInfo.getMOID();
                    int protIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(moidProtA));
                    int nominalIndex = lowIndex;
                    String sncpRole = "sdh_sncp_role_a";
                    // The A side is the low interface unless the ends were swapped; after a swap
                    // it is the high one, and its SNCP role becomes B.
                    if(lowHighChanged){
                        nominalIndex = highIndex;
                        sncpRole = "sdh_sncp_role_b";
                    }
                    MOID protectionMoid = createSNCP(nominalIndex, protIndex);
                    if(protectionMoid != null){
                        createSNCPMBean(xcMoid, protectionMoid, sncpRole);
                    }
                    if (log.isDebugEnabled())
                        log.debug("Created protection. Nominal interface=" + nominalIndex + " redundant=" + protIndex + " Role=" + sncpRole);
                }
            }
            Attribute attrProtB = parameters.getAttribute("BProt");
            if (attrProtB != null)
            {
                TPointInfo protBInfo = (TPointInfo) attrProtB.getValue();
                if (!protBInfo.isEmpty())
                {
                    MOID moidProt = protBInfo.getMOID();
                    int protIndex = Integer.parseInt(MOIDHelper.Instance().getIdxString(moidProt));
                    int nominalIndex = highIndex;
                    String sncpRole = "sdh_sncp_role_b";
                    // The same swap logic applies for B, the mirror image of the AProt case.
                    if(lowHighChanged){
                        nominalIndex = lowIndex;
                        sncpRole = "sdh_sncp_role_a";
                    }
                    MOID protectionMoid = createSNCP(nominalIndex, protIndex);
                    if(protectionMoid != null){
                        createSNCPMBean(xcMoid, protectionMoid, sncpRole);
                    }
                    if (log.isDebugEnabled())
                        log.debug("Created protection. Nominal interface=" + nominalIndex + " redundant=" + protIndex + " Role=" + sncpRole);
                }
            }
            return xcMoid;
        }
        return null;
    }

    /**
     * Get list of border ports available to be used in a cross connection.
     * If the interface is of type 208 its own index is returned, otherwise the indexes of the
     * TU_12 (VC12), TU_3 (VC3) or AU4 (VC4) interfaces below it are returned.
     * @param ifMoid the virtual container included MOID
     * @param Layer VC12, VC3 or VC4
     */
    protected Set<Integer> getAvailablePorts(MOID ifMoid, int Layer)
    {
        HashSet<Integer> result = new HashSet<Integer>();

        long interfaceIndex = MOIDHelper.Instance().getIdx(ifMoid);
        int interfaceType = StaticSnmpIdxHelper.instance().getIfType(interfaceIndex);

        // A type 208 interface is itself the only usable port. Any other interface is resolved to
        // the layer's children found up to four levels down.
        if (interfaceType == 208)
        {
            result.add((int) interfaceIndex);
        }
        else /*
              * We search the container for all acceptable interfaces
              */
        {
            //Now get the interfaces
            String toClass = null;
            switch (Layer)
            {
            case 1:
                //VC12
                toClass = "com.ericsson.mlne.im.app.sxu.interfaces.TU_12";
                break;
            case 2:
                //VC3
                toClass = "com.ericsson.mlne.im.app.sxu.interfaces.TU_3";
                break;
            // Any layer other than 1 or 2 is treated as VC4.
            default:
                //VC4
                toClass = "com.ericsson.mlne.im.app.sxu.interfaces.AU4";
                break;
            }
            //recursive search for interfaces of a certain type
            MOIDList interfaces = RelationSearchUtil.getChildren(ifMoid, toClass, 4);
            for (int i = 0; i < interfaces.size(); i++)
            {
                result.add((int) MOIDHelper.Instance().getIdx(interfaces.get(i)));
            }
        }
        return result;
    }

    /**
     * Identifies highest layer of the interface
     * @param InterfaceIndex index of an interface
     * @return VC12(1), VC3(2), VC4(3).
     */
    protected int getInterfaceLayer(int InterfaceIndex)
    {
        // Unknown, zero or non-SXU indexes default to layer 3, the highest layer, so no requested
        // layer is ruled out for them.
        int layer = 3;
        if (InterfaceIndex != 0 && StaticSnmpIdxHelper.instance().isSxuIfIdx(InterfaceIndex))
        {
            int interfaceType = StaticSnmpIdxHelper.instance().getIfType(InterfaceIndex);
            switch (interfaceType)
            {
            case 208:
            case 218:
            case 221:
                layer = 1;
                break;
            case 209:
            case 211:
            case 220:
            case 223:
                layer = 3;
                break;
            case 210:
            case 219:
            case 222:
                layer = 2;
                break;
            default:
                break;
            }
        }
        return layer;
    }

    @Override
    protected MOID readSNCP(int nominalIfIndex, int redundantIfIndex)
    {
        String sncpGroupIndexOid;
        Object response;
        sncpGroupIndexOid = "xfIfProtMapGroupIndex." + Integer.toString(nominalIfIndex);
        response = ((SnmpResource) getContext().getResource()).getAdapter().getAttribute(sncpGroupIndexOid, true, null);
        if(response == null){
            return null;
        }
        // The interface protection map must put both interfaces in the same group. If either is
        // unmapped, or the groups differ, there is no SNCP to report.
        int sncpGroupIndex = (Integer) response;
        sncpGroupIndexOid = "xfIfProtMapGroupIndex." + Integer.toString(redundantIfIndex);
        response = ((SnmpResource) getContext().getResource()).getAdapter().getAttribute(sncpGroupIndexOid, true, null);
        
        if(response == null){
            return null;
        }
        int sncpGroupIndexRed = (Integer) response;
        // Both interfaces must belong to the same protection group
        if (sncpGroupIndex != sncpGroupIndexRed)
        {
            return null;
        }
        return new MOID("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup", chopString("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup", '.') + ":" + sncpGroupIndex,
                getContext().getResource().getRID());
    }

    /**
     * Creates an SNCP for the A (low) side of a cross connection and relates it to the cross connection.
     * 
     * @param xcMoid MOID of a cross connection
     * @param redundantMoid MOID of a redundant inteface
     * @return MOID of the SNCP, or null if it could not be created
     */
    public MOID createSNCPA(MOID xcMoid, MOID redundantMoid)
    {
        String xcIndexString = MOIDHelper.Instance().getIdxString(xcMoid);
        String indexData[] = xcIndexString.split("\\.");
        // Part 1 of the cross connection index is the low interface, which is the nominal
        // interface of side A.
        int nominalIfIndex = Integer.parseInt(indexData[1]);
        int redundantIfIndex = (int) MOIDHelper.Instance().getIdx(redundantMoid);
        MOID sncpMoid = createSNCP(nominalIfIndex, redundantIfIndex);
        if(sncpMoid != null){
            createSNCPMBean(xcMoid, sncpMoid, "sdh_sncp_role_a");
        }
        
        return sncpMoid;
    }

    /**
     * Creates an SNCP for the B (high) side of a cross connection and relates it to the cross connection.
     * 
     * @param xcMoid MOID of a cross connection
     * @param redundantMoid MOID of a redundant inteface
     * @return MOID of the SNCP, or null if it could not be created
     */
    public MOID createSNCPB(MOID xcMoid, MOID redundantMoid)
    {
        String xcIndexString = MOIDHelper.Instance().getIdxString(xcMoid);
        String indexData[] = xcIndexString.split("\\.");
        // Part 2 of the cross connection index is the high interface, which is the nominal
        // interface of side B.
        int nominalIfIndex = Integer.parseInt(indexData[2]);
        int redundantIfIndex = (int) MOIDHelper.Instance().getIdx(redundantMoid);
        MOID sncpMoid = createSNCP(nominalIfIndex, redundantIfIndex);
        if(sncpMoid != null){
            createSNCPMBean(xcMoid, sncpMoid, "sdh_sncp_role_b");
        }
        return sncpMoid;  
    }
}
