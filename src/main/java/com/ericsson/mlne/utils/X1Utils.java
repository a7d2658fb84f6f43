/*
 * Scans a range of X1 interfaces on one MMU and checks each interface that is in service or
 * nominated as a sync candidate. The check is whether that interface's bit is clear in a supplied
 * bit array. One management server handle, fetched once when the class loads, is used to query
 * interface MBeans by ifIndex and to read their attributes. A private helper turns a 1-based
 * interface position into a byte list whose last entry is the mask for that position.
 */
package com.ericsson.mlne.utils;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.util.ArrayList;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class X1Utils
{	   
    private static final String           X1_USAGE_USED_IN_SERVICE = "X1_Usage.UsedInService";
    private static ManagementServer       managementServer          = null;
    static
    {
    	managementServer = MgtUtil.getInstance().getMgtService();
    	
    }
    /**
     * Returns true at the first in-use interface whose bit is 0. Returns false if there is no such
     * interface, or if no ifIndex matches exactly one MBean.
     */
    public static boolean fragmentX1InterfaceInUseIsRemoved(long mmuIndex, long maxNoOfE1s,AxxBitArray bitArray)
    {
        long mmuIdx = StaticSnmpIdxHelper.instance().getSlotNo(mmuIndex);
        long fragmentStartIdx = 0;
    
        // On ML6651_1 nodes the start ifIndex is a fixed value; otherwise it is a static index
        // built from the MMU slot number.
        if (MLNEUtil.isType(MLNE.NodeType.ML6651_1))
        {
            fragmentStartIdx = 2147352582L;
        }
        else
        {
            fragmentStartIdx = StaticSnmpIdxHelper.instance().createIfStaticIndex(127, 7, 15, 0, mmuIdx, 0);
        }
        
        String x1MOC = "com.ericsson.mlne.im.common.interfaces.DS1";
        
        // Telecom standard 1 selects E1 interfaces; otherwise DS1 is used.
        if (MLNEUtil.isTelecomStandard(1))
        {
            x1MOC = "com.ericsson.mlne.im.common.interfaces.E1";
        }
        byte[] bitValue = bitArray.getValue();
        int pos=0;
        MOID eqRoot = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        for (long ifIndex = fragmentStartIdx; ifIndex < fragmentStartIdx + maxNoOfE1s; ifIndex++)
        {
            // pos is 1-based, so the first ifIndex maps to bit position 1.
            pos = pos+1;
            MOID searchMoid = new MOID(x1MOC, Util.createOID("*", ifIndex), eqRoot.getResourceId());
            MOIDList moidList = managementServer.queryMBeans(searchMoid);
            
            Boolean usedInService = false;
            
            // Zero or several matches leave this interface unchecked.
            if (moidList.size() == 1)
            {
                try
                {
                    usedInService = (Boolean) managementServer.getAttribute(moidList.get(0), X1_USAGE_USED_IN_SERVICE);
                    // If UsedInService is null, unboxing here throws and the empty catch leaves
                    // usedInService null, which the check below treats as not in use; if the first
                    // read throws, the value stays false.
                    usedInService = usedInService || isSyncCandidateNominee(moidList.get(0));
                }
                catch (Exception e)
                {}
                
                if (usedInService != null && usedInService == true)
                {
                	ArrayList<Byte> byteList = convertBitPosToByteArray(pos);                   
                	// The byte index is pos/8 and the mask is 1 << (pos % 8); for pos 1 this tests
                	// bitValue[0] & 0x02, and for pos 8 it tests bitValue[1] & 0x01.
                	if((bitValue[byteList.size()-1] & byteList.get(byteList.size()-1)) == 0)
                		return true;
                }
            }
        }
        return false;
    }
    
    public static boolean isSyncCandidateNominee(MOID interfaceMOID)
    {
        try
        {
            // A true attribute gives true; an OperationException or MBeanException gives false.
            boolean isSyncCandidateNominee = (Boolean) managementServer.getAttribute(interfaceMOID, "SyncCandidateNominee");
            
            if(!isSyncCandidateNominee)
            	return false;
            
            return true;
            
        }
        catch (OperationException e)
        {
            return false;
        }
        catch (MBeanException e)
        {
            return false;
        }
    }
    
    /**
     * Builds bitPos/8 zero bytes followed by the mask 1 << (bitPos % 8), while bitPos 0 gives a
     * single zero byte. Example: bitPos 10 gives [0, 0x04].
     */
    private static ArrayList<Byte> convertBitPosToByteArray(int bitPos)
    {
        int bytes = 1;
        ArrayList<Byte> bitval = new ArrayList<Byte>();
        
        if(bitPos!=0)
        {
            int result = bitPos/8;
            int remainder = bitPos%8;
            bytes =  bytes + result;
            
            for(int i=0;i<bytes;i++)
            {
                if(i!=bytes-1)
                {
                    bitval.add(new Byte((byte)0));
                }
                else
                {
                    bitval.add(new Byte((byte)(1<<(byte)remainder)));
                }
            }
        }
        else
        {
            bitval.add(new Byte((byte)0));
        }       
        return bitval;

    }
}
