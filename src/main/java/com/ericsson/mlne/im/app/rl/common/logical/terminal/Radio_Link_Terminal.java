/*
 * Models a radio link terminal as a managed bean. Raw attributes are read through the resource and
 * its SNMP adapter, then turned into AxxEnum values whose allowed set is narrowed to what linked
 * capability objects report as true. Static lookup tables turn capability attribute names into
 * enum positions, and turn packed capacity/modulation/frame-format codes back into those names.
 * getExtType derives an extended terminal type from TermType, Protection and the MMU children
 * found through the relation service. A terminal capability getter is created lazily, cached per
 * instance and chosen by a TerminalCapability bit. License row indices are translated through
 * TerminalCapabilityManager.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable;
import com.ericsson.mlne.im.app.rl.common.TerminalCapacityLicenseTable;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.capability.AbstractTerminalCapabilityGetter;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.capability.TerminalCapabilityGetterOneTable;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.capability.TerminalCapabilityGetterTwoTable;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class Radio_Link_Terminal extends MrBean implements IMC{

	//Logger
	protected static final Logger logger = Logger.getLogger();
	private static final long serialVersionUID = -4295729132731192073L;
	private static final String ATTR_MODULATION = "Modulation";
	private static final String ATTR_MOD_CAP = "ModulationCapability";
	private static final String ATTR_CAPACITY = "Capacity";
	private static final String ATTR_CAP_CAP = "CapacityCapability";
	private static final String ATTR_FF_CAP = "FrameFormatCapability";
	private static final String SFP_UNKOWN = "SFP Unknown";
    private static final String NO_SFP = "NO SFP";
    private static final String SFP_UNSUPPORTED = "SFP Unsupported";
	public static final String ATTR_DCN_MLNE_LINE = "DCNLine";
	public static final String ATTR_DCN_MLNE_RADIO = "DCNRadio";
	public static final String ATTR_DCN_MLNE_LINE_CAPABILITY = "DCNLineCapability";
	public static final String ATTR_DCN_MLNE_RADIO_CAPABILITY = "DCNRadioCapability";
	public static final String ATTR_CHANNEL_MODE = "ChannelMode";
	public static final String ATTR_CHANNEL_MODE_OPERSTATUS = "ChannelModeOperStatus";
	public static final String ATTR_CHANNEL_CAPABILITY = "ChannelCapability";
	public static final String ATTR_PROTECTION = "Protection";
	/**
	 * Bit offsets inside a packed capacity-modulation value: capacity from bit 16 (two bytes),
	 * modulation from bit 8, frame format in the low byte. filterCapModConstr_FrameFormat uses
	 * them to split candidate values.
	 */
	public static final int BITPOS_CAP_MOD__CAP = 16;
    public static final int BITPOS_CAP_MOD__MOD = 8;
    public static final int BITPOS_CAP_MOD__FF = 0;
    private static final String MODEM_SDC = "ModemSDC";
	
	/**
	 * Keyed by packed capacity-modulation value. Each item gives the capability attribute names
	 * for capacity and modulation, plus a frequency band limit. It is static but filled in the
	 * constructor, so every construction re-puts the same keys and the content stays the same.
	 */
	private static final HashMap<Integer, CapModMapperItem> capModMapper = new HashMap<Integer, CapModMapperItem>();
	
	/**
	 * Maps capacity capability attribute names to CAPACITY enum positions. getCapacity looks up
	 * every attribute whose value is true, so each such name needs an entry here.
	 */
	private static final HashMap<String, Integer> capacityMapper = new HashMap<String, Integer>();
	
	/**
	 * Maps modulation capability attribute names to MODULATION enum positions. getModulation looks
	 * up every attribute of the capability object before testing its value, so all of its names
	 * must be present here.
	 */
	private static final HashMap<String, Integer> modulationMapper = new HashMap<String, Integer>();
	
    /**
     * VersionA and VersionB map to 2 and 3. These are the low-byte values that
     * filterCapModConstr_FrameFormat treats as VersionA and VersionB.
     */
    private static final HashMap<String, Integer> frameFormatMapper = new HashMap<String, Integer>();
    
    /**
     * Maps line protection capability attribute names to LINE_PROTECTION enum positions for
     * getLineProtection. It is the only lookup table here not declared final.
     */
    private static HashMap<String, Integer> lineProtectionCapability = new HashMap<String, Integer>();
	
	/**
	 * Cached per instance. getTerminalCapabilityGetter creates it once, and
	 * _getLicenseCapabilityTable can replace it with a two-table getter. Both methods are
	 * synchronized on this bean.
	 */
	private AbstractTerminalCapabilityGetter terminalCapabilityGetter;

	/**
	 * Starts false and is set to true only by getTerminalCapabilityTable once a non-null table is
	 * seen. No shown code sets it back to false.
	 */
	private Boolean hasCapabilityTable;
	
	/**
	 * Fills the shared static lookup tables and then resets the per-instance capability state.
	 * HashMap.put replaces entries with the same key, so building many terminals does not grow the
	 * tables.
	 */
	public Radio_Link_Terminal(MBeanInfo info) {
		super(info);
		
		/*
		 * capacityModulation attribute coded as integer, data mapping is:
		 * 2-bytes: capacity Id [2,3,4,...]
		 * 1-byte : modulation [1,2,3,4,...]
		 * 1-byte : frameformat version [0,1,2,3]
		 */
		capModMapper.put(0x020200 /*131584*/, new CapModMapperItem("TwoE1", "Cqpsk", "", 0));
	    // Key layout example: 0x050302 splits into capacity 5 (TwoE2 in capacityMapper),
	    // modulation 3 (Qam16 in modulationMapper) and frame format 2 (VersionA in
	    // frameFormatMapper).
	    capModMapper.put(0x040200, new CapModMapperItem("OneE2", "Cqpsk", "", 0));
		capModMapper.put(0x050200, new CapModMapperItem("TwoE2", "Cqpsk", "", 0));
		capModMapper.put(0x050302, new CapModMapperItem("TwoE2", "Qam16", "VersionA", 0));
		capModMapper.put(0x050303, new CapModMapperItem("TwoE2", "Qam16", "VersionA", 0));
		capModMapper.put(0x060200, new CapModMapperItem("OneE3oneE1", "Cqpsk", "", 0));
        capModMapper.put(0x060302, new CapModMapperItem("OneE3oneE1", "Qam16", "VersionA", 0));
        capModMapper.put(0x060303, new CapModMapperItem("OneE3oneE1", "Qam16", "VersionA", 0));
        capModMapper.put(0x070302, new CapModMapperItem("TwoE3", "Qam16", "VersionA", 0));
        capModMapper.put(0x070303, new CapModMapperItem("TwoE3", "Qam16", "VersionA", 0));
        capModMapper.put(0x120300, new CapModMapperItem("TwentytwoE1", "Qam128", "", 0));
        capModMapper.put(0x140300, new CapModMapperItem("FortysixE1", "Qam16", "", 0));
        capModMapper.put(0x130400, new CapModMapperItem("ThirtyfiveE1", "Qam128", "", 0));
        capModMapper.put(0x150400, new CapModMapperItem("SeventyFiveE1", "Qam128", "", 0));  
        
        capModMapper.put(0x040700, new CapModMapperItem("OneE2", "Qam4", "", 0));
        capModMapper.put(0x050700, new CapModMapperItem("TwoE2", "Qam4", "", 0));
        capModMapper.put(0x050800, new CapModMapperItem("TwoE2", "Qam16_4_AdMod", "VersionA", 0));
        capModMapper.put(0x060700, new CapModMapperItem("OneE3oneE1", "Qam4", "", 0));
        capModMapper.put(0x060800, new CapModMapperItem("OneE3oneE1", "Qam16_4_AdMod", "", 0));
        capModMapper.put(0x070800, new CapModMapperItem("TwoE3", "Qam16_4_AdMod", "", 0));
		
        // The last argument is the frequency band limit. 0 means no limit, because
        // getCapacityModulation checks maxFreq > 0. With limit 15, this value is dropped once the
        // highest RAU FrequencyBand under the terminal's slot is 15 or more.
        capModMapper.put(new Integer(0x090200), new CapModMapperItem("FourDS1","Cqpsk","", 0));
        capModMapper.put(new Integer(0x090300), new CapModMapperItem("FourDS1","Qam16","",15));
        capModMapper.put(new Integer(0x0a0200), new CapModMapperItem("EightDS1","Cqpsk","",0));
        capModMapper.put(new Integer(0x0a0300), new CapModMapperItem("EightDS1","Qam16","",0));
        capModMapper.put(new Integer(0x0a0500), new CapModMapperItem("EightDS1","Qam32","",15));
        capModMapper.put(new Integer(0x0b0200), new CapModMapperItem("SixteenDS1","Cqpsk","",0));
        capModMapper.put(new Integer(0x0b0300), new CapModMapperItem("SixteenDS1","Qam16","",0));
        capModMapper.put(new Integer(0x0b0400), new CapModMapperItem("SixteenDS1","Qam128","",15));
        capModMapper.put(new Integer(0x0f0300), new CapModMapperItem("ThritytwoDS1","Qam16","",0));
        capModMapper.put(new Integer(0x0f0400), new CapModMapperItem("ThritytwoDS1","Qam128","",15));
        capModMapper.put(new Integer(0x170400), new CapModMapperItem("SixtynineDS1","Qam128","",0));
        capModMapper.put(new Integer(0x180300), new CapModMapperItem("EightyDS1","Qam16","",0));
        capModMapper.put(new Integer(0x180400), new CapModMapperItem("EightyDS1","Qam128","",0));
        capModMapper.put(new Integer(0x0e0300), new CapModMapperItem("OneSTM1oneE1","Qam16","",0));
        capModMapper.put(new Integer(0x110300), new CapModMapperItem("OneSTM1oneE1at50Mhz","Qam16","",0));
        capModMapper.put(new Integer(0x0e0600), new CapModMapperItem("OneSTM1oneE1","Qam64","",0));
        capModMapper.put(new Integer(0x0e0400), new CapModMapperItem("OneSTM1oneE1","Qam128","",0)); 
        capModMapper.put(new Integer(0x100300), new CapModMapperItem("OneSTM1oneDS1","Qam16","",0));
        capModMapper.put(new Integer(0x100600), new CapModMapperItem("OneSTM1oneDS1","Qam64","",0));
        capModMapper.put(new Integer(0x100400), new CapModMapperItem("OneSTM1oneDS1","Qam128","",0));
        capModMapper.put(new Integer(0x160600), new CapModMapperItem("OneSTM1oneJ1","Qam64","",0));
        capModMapper.put(new Integer(0x190300), new CapModMapperItem("OneStm1OneE1LH","Qam16","",0));
        capModMapper.put(new Integer(0x190600), new CapModMapperItem("OneStm1OneE1LH","Qam64","",0));
        capModMapper.put(new Integer(0x190400), new CapModMapperItem("OneStm1OneE1LH","Qam128","",0));
        capModMapper.put(new Integer(0x190600), new CapModMapperItem("OneStm1OneE1LH","Qam64","",0));
        capModMapper.put(new Integer(0x1a0400), new CapModMapperItem("OneStm1OneDS1LH","Qam128","",0));
                 
		//Capacity Mapper
		capacityMapper.put("TwoE1", new Integer(2));
    	// Values are CAPACITY enum positions, and they match the top bytes of capModMapper keys;
    	// for example SixtynineDS1 is 23, which is 0x17 in key 0x170400.
    	capacityMapper.put("FourE1", new Integer(3));
    	capacityMapper.put("OneE2", new Integer(4));
    	capacityMapper.put("TwoE2", new Integer(5));
    	capacityMapper.put("OneE3oneE1", new Integer(6));
    	capacityMapper.put("TwoE3", new Integer(7));
    	capacityMapper.put("FourE3", new Integer(8));
    	capacityMapper.put("FourDS1", new Integer(9));
    	capacityMapper.put("EightDS1", new Integer(10));
    	capacityMapper.put("SixteenDS1", new Integer(11));
    	capacityMapper.put("SeventeenDS1", new Integer(12));
    	capacityMapper.put("OneSTM0", new Integer(13));
    	capacityMapper.put("OneSTM1oneE1", new Integer(14));
    	capacityMapper.put("ThritytwoDS1", new Integer(15));
    	capacityMapper.put("OneSTM1oneDS1", new Integer(16));
    	capacityMapper.put("OneSTM1oneE1at50Mhz", new Integer(17));
        capacityMapper.put("TwentytwoE1", new Integer(18));
        capacityMapper.put("ThirtyfiveE1", new Integer(19));
        capacityMapper.put("FortysixE1", new Integer(20));
        capacityMapper.put("SeventyFiveE1", new Integer(21));
        capacityMapper.put("OneSTM1oneJ1", new Integer(22));
        capacityMapper.put("SixtynineDS1", new Integer(23));
        capacityMapper.put("EightyDS1", new Integer(24));
        capacityMapper.put("OneStm1OneE1LH", new Integer(25));
        capacityMapper.put("OneStm1OneDS1LH", new Integer(26));
        
        // Values are MODULATION enum positions, and they match the middle byte of capModMapper
        // keys; for example Qam64 is 6 in 0x0e0600.
        modulationMapper.put("Cqpsk", new Integer(2));
        modulationMapper.put("Qam16", new Integer(3));
        modulationMapper.put("Qam128", new Integer(4));
        modulationMapper.put("Qam32", new Integer(5));
        modulationMapper.put("Qam64", new Integer(6));
        modulationMapper.put("Qam4", new Integer(7));
        modulationMapper.put("Qam16_4_AdMod", new Integer(8));
        
        frameFormatMapper.put("VersionA", new Integer(2));
        frameFormatMapper.put("VersionB", new Integer(3));
        
        // Positions in the LINE_PROTECTION constraint. getLineProtection raises a raw 2 to 3 on HC
        // modems before looking up labels.
        lineProtectionCapability.put("Unprotected", 2);
        lineProtectionCapability.put("SingleInterfaceLowSlot", 3);
        lineProtectionCapability.put("SingleInterfaceHighSlot", 4);
        lineProtectionCapability.put("OpticalSplitter", 5);
        lineProtectionCapability.put("EquipmentAndLineProtection", 6);
        
        // Per-instance state: no capability getter until first needed, and no capability table
        // seen yet.
        terminalCapabilityGetter = null;
        hasCapabilityTable = false;
	}

	/**
	 * The identity comparison works because getMuxViewSupported returns only the Boolean.TRUE or
	 * Boolean.FALSE constants.
	 */
	public boolean isMuxViewSupported() {
	    Boolean val = getMuxViewSupported();
	    return (val == Boolean.TRUE);
	}
	
	/**
	 * Returns the resource value cast to ByteArray without conversion; null when the resource has
	 * no value.
	 */
	public ByteArray getActualListOfE1s() {
	    ByteArray listOfE1sVal = (ByteArray) resource.getAttribute(moid, "ActualListOfE1s");
	    return listOfE1sVal;
	}
	
	public ByteArray getListOfE1s() {
	    ByteArray listOfE1s = (ByteArray) resource.getAttribute(moid, "ListOfE1s");
	    return listOfE1s;
	}
	
	/**
	 * Shifts the device bit string one position toward higher bit numbers before testing bit 3, so
	 * device bit 2 is what decides the result. The MSB-first bit j of byte i moves to bit j+1, and
	 * bit 7 carries into the next byte. If bit 7 of the last byte is set, that carry is dropped.
	 */
	public Boolean getListOfE1Supported() {
        // An absent attribute gives false before any bit work is done.
        ByteArray listOfE1Supported = (ByteArray) resource.getAttribute(moid,"ListOfE1Supported" , true);
        if (listOfE1Supported == null)
            return false;
        
        byte [] bytes = (byte []) listOfE1Supported.getValue();
        // The rebuilt array has the same length as the device value, so a carry out of the last
        // byte has nowhere to go.
        byte [] newByte = new byte[bytes.length];

        //setting new array to 0
        for (int i=0; i <newByte.length;i++)
            newByte[i] = 0;
        
        for (int i=0 ; i < bytes.length ; i++){
            byte nodeValue =  bytes[i];
            for (int j = 0 ; j < 8 ; j++){
                // The mask 128>>j reads bits from the high end, while 0x02<<j writes from the low
                // end. So 0x80 becomes 0x02 and 0x40 becomes 0x04, and mask 0x01 (j == 7) becomes
                // 0x01 of the next byte.
                if ((nodeValue & (128>>j)) > 0) {
                    if (j == 7 && i + 1 < newByte.length)
                        newByte[i+1] = (byte) (newByte[i+1] | 0x01);
                    else if (j < 7)
                        newByte[i] = (byte) (newByte[i] | (0x02<<j));
                }
                
            }
        }
        AxxBitArray lOS = new AxxBitArray();
        lOS.setValue(newByte);
        
        // Only position 3 of the rebuilt array, as numbered by AxxBitArray, decides the result.
        if (lOS.isBitposSet(3))
            return true;
        
        return false;
        
    }
	
	/**
	 * Any non-null MuxView value counts as supported; the value itself is not inspected.
	 */
	public Boolean getMuxViewSupported() {
	    Integer val = (Integer) getAttribute(moid,"MuxView");
	    return (val != null) ? Boolean.TRUE : Boolean.FALSE;
    }
	
	/**
	 * Re-wraps the raw MuxView value under the full MUX_VIEW constraint, so no capability
	 * narrowing is applied here.
	 */
	public AxxEnum getMuxView() {
	    AxxEnum val = (AxxEnum) getAttribute(moid,"MuxView");
        int muxView = val.value();
        return new AxxEnum(muxView, "MUX_VIEW");
	}

	public void setMuxView(AxxEnum muxView) {
	    
	}
	
	/**
	 * Reads the raw Modulation value and builds a new constraint that holds only the modulations
	 * whose capability flag is true. Labels and descriptions are copied from a clone of the full
	 * MODULATION constraint. The current value is kept as read. On MBeanException or
	 * OperationException it returns value 0 under NAEnum.
	 */
	public AxxEnum getModulation(){
	    AxxEnum newEnum = null;
	    
		try {
			// Get fSS alternative modulation
			Integer val = (Integer)resource.getAttribute(moid, ATTR_MODULATION);
		    AxxEnum oldEnum = new AxxEnum(val.intValue(), "MODULATION");
		    
		    // Get modulation capability instance
			MOID mcMoid = ((AttRef)context.getManagementServer().getAttribute(moid, ATTR_MOD_CAP)).getMoid();

            // Get modulation capability configuration instance
            AttributeList attrlist = context.getManagementServer().getAttributes(mcMoid, null);
            String [] atts = attrlist.getNames();
            AxxEnumConstraint constr = (AxxEnumConstraint)oldEnum.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint();
            for (int i = 0; i < atts.length; i++) {
                Attribute attr = attrlist.getAttribute(i);
                // Example: a true attribute named Qam128 resolves to 4 and adds position 4 with
                // the label that the full constraint gives position 4.
                int idx = modulationMapper.get(attr.getName()).intValue();
                if (attr.getBooleanValue()) {
                    newConstr.addValue(idx, constr.getLabel(idx), constr.getDescription(idx));
                }
            }
            newEnum = new AxxEnum(oldEnum.value(), newConstr);
            return newEnum;
		} catch (MBeanException e) {
			Logger.getLogger().error("get Modulation failed.", e);
		} catch (OperationException e) {
		    Logger.getLogger().error("get Modulation failed.", e);
		}
		
		return new AxxEnum(0,"NAEnum");
	}
	
	/**
	 * Get Capacity
	 */
	public AxxEnum getCapacity(){
        // Same narrowing as getModulation, but for capacity. Here the name lookup happens only for
        // attributes that are true, so a false attribute with an unmapped name is harmless.
        // Failures fall back to value 0 under NAEnum.
        AxxEnum tcc = null;
        try {
            // Get fSS terminal channel capacity 
            Integer val = (Integer)resourceGetAttribute(moid, ATTR_CAPACITY);
            AxxEnum oldEnum = new AxxEnum(val.intValue(), "CAPACITY");

            // Get capacity capability instance
            MOID ccMoid = ((AttRef)getAttribute(moid, ATTR_CAP_CAP)).getMoid();
            
            // Get capacity capability configuration
            AttributeList attrlist = context.getManagementServer().getAttributes(ccMoid, null);
            String [] atts = attrlist.getNames();
            AxxEnumConstraint constr = (AxxEnumConstraint)oldEnum.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint();
            for (int i = 0; i < atts.length; i++) {
                Attribute attr = attrlist.getAttribute(i);
                
                if (attr.getBooleanValue()) {
                    // Example: TwoE3 set to true resolves to 7, so position 7 enters the narrowed
                    // constraint.
                    Integer pos = capacityMapper.get(attr.getName());
                    newConstr.addValue(pos.intValue(), constr.getLabel(pos.intValue()), constr.getDescription(pos.intValue()));
                }
            }
            tcc = new AxxEnum(oldEnum.value(), newConstr);
            return tcc;
            
        } catch (MBeanException e) {
            Logger.getLogger().error("getCapacity failed", e);
        } catch (OperationException e) {
            Logger.getLogger().error("getCapacity failed", e);
        }	    
        return new AxxEnum(0,"NAEnum");
	}
   
    /**
     * Narrows CHANNEL_MODE by position rather than by name. The i-th attribute of the
     * ChannelCapability object stands for enum value i + 2, so the attribute order returned by
     * getAttributes decides the mapping. A missing raw value or a failure returns null.
     */
    public AxxEnum getChannelMode() {
        try {
            Integer res = (Integer)resourceGetAttribute(moid, ATTR_CHANNEL_MODE);
            if(res == null) return null;
            AxxEnum channelMode = new AxxEnum(res.intValue(), "CHANNEL_MODE");
            MOID ccMoid = ((AttRef)context.getManagementServer().getAttribute(moid, ATTR_CHANNEL_CAPABILITY)).getMoid();
            AttributeList attrlist = context.getManagementServer().getAttributes(ccMoid, null);
            String [] atts = attrlist.getNames();
            AxxEnumConstraint constr = (AxxEnumConstraint)channelMode.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint();
            for (int i = 0; i < atts.length; i++) {
                Attribute attr = attrlist.getAttribute(i);
                
                if (attr.getBooleanValue()) {
                    // Example: if only the third attribute (i = 2) is true, the narrowed
                    // constraint contains just value 4.
                    newConstr.addValue(i + 2, constr.getLabel(i + 2), constr.getDescription(i + 2));
                }
            }
            AxxEnum newEnum = new AxxEnum(channelMode.value(), newConstr);
            return newEnum;
        } catch (MBeanException e) {
            Logger.getLogger().error("Failed reading terminal channel mode", e);
        } catch (OperationException e) {
            Logger.getLogger().error("Failed reading terminal channel mode", e);
            
        }
        return null;
    }
    /**
     * Uses the same ChannelCapability object and i + 2 positions as getChannelMode, and builds the
     * result under the CHANNEL_MODE constraint. Unlike getChannelMode, a missing raw value gives
     * an NAEnum instead of null. An MBeanException returns null.
     */
    public AxxEnum getChannelModeOperStatus() {
        try {
            Integer res = (Integer)resourceGetAttribute(moid, ATTR_CHANNEL_MODE_OPERSTATUS);
            if(res == null) return new AxxEnum("NAEnum");
            AxxEnum channelModeOperStatus = new AxxEnum(res.intValue(), "CHANNEL_MODE");
            MOID ccMoid = ((AttRef)context.getManagementServer().getAttribute(moid, ATTR_CHANNEL_CAPABILITY)).getMoid();
            AttributeList attrlist = context.getManagementServer().getAttributes(ccMoid, null);
            String [] atts = attrlist.getNames();
            AxxEnumConstraint constr = (AxxEnumConstraint)channelModeOperStatus.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint();
            for (int i = 0; i < atts.length; i++) {
                Attribute attr = attrlist.getAttribute(i);
                
                if (attr.getBooleanValue()) {
                    newConstr.addValue(i + 2, constr.getLabel(i + 2), constr.getDescription(i + 2));
                }
            }
            AxxEnum newEnum = new AxxEnum(channelModeOperStatus.value(), newConstr);
            return newEnum;
        } catch (MBeanException e) {
            Logger.getLogger().error("Failed reading terminal channel mode", e);
            return null;
        }
    }//getChannelModeOperStatus

    /**
     * Finds the ModemSDC object that belongs to the given MMU and reads its IsMMUSdcSupported
     * flag. If MMUSdcOperStatus comes back as an AxxEnum with value 1, the result is false. When
     * no SDC MOID can be resolved, or any exception is thrown, the result is false.
     */
    public boolean IsMMUSdcSupported(MOID moid) {
    	MOID sdcMoid = GetSDC_MOID(moid);
    	Boolean isSdcSupported = null;
    	
		if (sdcMoid != null)
		{
			try {
					isSdcSupported = (Boolean)MgtUtil.getInstance().getAttribute(sdcMoid, "IsMMUSdcSupported");
					Object obj = MgtUtil.getInstance().getAttribute(sdcMoid, "MMUSdcOperStatus");
					
					if(obj instanceof AxxEnum)
					{
						// A null support flag meets the unboxing here when the status is an
						// AxxEnum; the resulting exception is caught below and turned into false.
						isSdcSupported = isSdcSupported &&  (((AxxEnum)obj).value() != 1);// enabled
					}
			} 
			catch (Exception e) {				
				isSdcSupported = false;				
			}
		}
		return isSdcSupported==null?false:isSdcSupported;
	}
    
    private boolean IsTRX(String oid) {
		// A plain substring test on the oid; null gives false.
		return oid != null && oid.contains("TRX");
	}
    
    /**
     * Takes the first RAU child found within depth 2 and continues only if its oid contains TRX.
     * It then follows entPhysicalContainedIn twice: from the RAU index to its slot, and from the
     * slot to the MMU. The result is a ModemSDC MOID whose oid is ModemSDC, a dot, the RAU oid
     * without its index, and then the MMU index appended with no separator. Returns null whenever
     * a step yields nothing.
     */
    private MOID GetSDC_MOID(MOID tmpMoid) {
		MOID parentMoid = null;
		//extract the id of the RAU Children
		MOIDList ml = RelationSearchUtil.getChildren(tmpMoid,"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU",2);
		MOID id = ml.get(0);
		if (id != null && this.IsTRX(MOIDUtil.getOidWithoutIndex(id))) {
			 String physicalContainedIn = "entPhysicalContainedIn.";
			 SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
		    //get slot
		    Integer slotIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn + MOIDUtil.getIndexPart(id), null);
			if (slotIndex != null) {
			    //get mmu
			    Integer mmuIndex = (Integer)snmpAdapter.getAttribute(physicalContainedIn + slotIndex, null);
		        if (mmuIndex != null) {    	
		            String oid = MODEM_SDC+"."+MOIDUtil.getOidWithoutIndex(id);
		        	parentMoid = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC", oid+mmuIndex, id.getResourceId());
		        }
			}			
	    }		    
		return parentMoid;
	}
    
    
    
    /**
     * Derives the EXT_TERM_TYPE value from TermType, Protection and the MMU children. TermType 2
     * or 3 depends only on protection. TermType 5 and 6 depend on the first MMU's Moc or class,
     * and every other type except 4 gives 1. TermType 4 looks at the MMU model group, traffic
     * type, SDC support, SFP modules, PtPEnabled and whether there are one or two MMUs. Cases not
     * matched, more than two MMUs, or a RelationNotFoundException give 0 under NAEnum.
     */
    public AxxEnum getExtType(){
    	String mmuClass = "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU";
        RelationService service = MgtUtil.getInstance().getRelationService();
        String[] toClass = {mmuClass};
        MOID mmuMoid;
        MOID highslotMmuMoid;
        mmuMoid = null;
        highslotMmuMoid = null;
    	try
        {
    		AxxEnum ae = (AxxEnum)getAttribute(moid,"Protection");
    		int prot = ae.value();
    		AxxEnum axxVal = (AxxEnum)getAttribute("TermType");
    		int termType = axxVal.value();
            if (termType != 4) {
                // The non-short-circuit | gives the same result as || here, because both sides are
                // plain comparisons.
                if (termType == 3 | termType == 2) {
                	if(prot == 2)
                		return new AxxEnum(5, "EXT_TERM_TYPE");
                	else
                		return new AxxEnum(6,"EXT_TERM_TYPE");
                }
                if (termType == 5) {
                    // With no MMU found, moc stays empty, so protection 2 gives 1 and other
                    // protection values give 9.
                    RelationResult [] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 3);
                    String moc = "";
                    if(result.length != 0) {
                        mmuMoid = result[0].getMOID();
                        moc = (String)getAttribute(mmuMoid, "Moc");
                    }
                    if (prot == 2) {
                        // For MMU CN 810 under protection 2, the enum carries its own one-value
                        // constraint instead of the shared EXT_TERM_TYPE constraint, so only value
                        // 1 with that label is offered.
                        if (moc.compareTo("MMU CN 810") == 0){
                            AxxEnumConstraint cn810UnprotConstraint = new AxxEnumConstraint();
                            cn810UnprotConstraint.addValue(1, "mc mmu2 cn 810 unprot", null);
                            return new AxxEnum(1, cn810UnprotConstraint);
                        } else {
                            return new AxxEnum(1, "EXT_TERM_TYPE");
                        }
                    } else if ((moc.compareTo("MMU CN 710") == 0) || (moc.compareTo("MMU CN 810") == 0))
                        return new AxxEnum(11, "EXT_TERM_TYPE");
                    else
                        return new AxxEnum(9, "EXT_TERM_TYPE");
                }
                if (termType == 6) {
                	RelationResult [] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 3);
                	mmuMoid = result[0].getMOID();
                	// The decision is an exact class-name match on the first MMU found within
                	// depth 3.
                	if ( mmuMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End")) {
                		return new AxxEnum(14, "EXT_TERM_TYPE");                		
                	}
                	else {
                		return new AxxEnum(10, "EXT_TERM_TYPE");	
                	}
                	
                }
                else
                    return new AxxEnum(1, "EXT_TERM_TYPE");
            }
        	RelationResult[] result;
        	// For TermType 4 the search goes down to depth 5. The number of MMUs found chooses
        	// between the one-MMU and two-MMU branches below.
        	result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 5);
            boolean hasSFPPlugin = hasSFPOnModule(result);
            mmuMoid = result[0].getMOID();
            String moc = (String)getAttribute(mmuMoid, "Moc");
            // MMU3 B, MMU4 A, MMU 1002 and MMU 1001 all take the isMMU3_B path.
            boolean isMMU3_B = ( moc.compareTo("MMU3 B") == 0 || moc.compareTo("MMU4 A") == 0 || moc.compareTo("MMU 1002") == 0 || moc.compareTo("MMU 1001") == 0);
            boolean sdcEnabled = this.IsMMUSdcSupported(mmuMoid);
            boolean isMMU3_BSdc = isMMU3_B&&sdcEnabled;
            boolean isMMU3A = moc.compareTo("MMU3 A") == 0;
            if(isMMU3_B){
            	AxxEnum trafficType = (AxxEnum)getAttribute(mmuMoid, "TrafficType");
                // equals(1) autoboxes to Integer, so it matches only an Integer value of 1. When
                // it matches and SDC is off, the result is fixed here and the MMU-count branches
                // are skipped.
                if(trafficType.getValue().equals(1)& (sdcEnabled==false)){
                	// The check uses exact class equality, so a subclass of
                	// RL_XF_MLNE_Terminal_Far_End is not treated as far end here. The override
                	// checks further down use instanceof instead.
                	if (prot == 2 && !this.getClass().equals(RL_XF_MLNE_Terminal_Far_End.class)) {
                		// Example: a near-end terminal with protection 2 gives 3 when an SFP is
                		// plugged and 7 when none is.
                		if(hasSFPPlugin)
                			return new AxxEnum(3, "EXT_TERM_TYPE");
                		else
                			return new AxxEnum(7, "EXT_TERM_TYPE");
                	}
                	else if (prot != 2 && !this.getClass().equals(RL_XF_MLNE_Terminal_Far_End.class)) {
                		if(hasSFPPlugin)
                			return new AxxEnum(4, "EXT_TERM_TYPE");
                		else
                			return new AxxEnum(8, "EXT_TERM_TYPE");
                	}
                	else if (prot == 2 && this.getClass().equals(RL_XF_MLNE_Terminal_Far_End.class)) {                		
                		return new AxxEnum(17, "EXT_TERM_TYPE");
                	}
                	else 
                		return new AxxEnum(2, "EXT_TERM_TYPE");
                }                
            }
            // A single MMU with protection other than 2 only logs at debug level and falls through
            // to the NAEnum result at the end.
            if (result.length == 1) {
                //Only one MMU
	            if (prot != 2) 
	                Logger.getLogger().debug("getExtType: Only one MMU found but protection mode is 1+1");
	            else if (MMUUtil.isHCmodem(mmuMoid) || isMMU3_BSdc || isMMU3A){
	            	boolean ptpEnabled = false;
	            	// SDC choices: 12 or 3 for the base value, and 13 or 7 when PtPEnabled is set
	            	// or no SFP is plugged.
	            	sdcEnabled = this.IsMMUSdcSupported(mmuMoid);
	                Integer extType = (sdcEnabled)?12:3;//1+0 STAT
	                ptpEnabled =((Boolean)getAttribute("PtPEnabled")).booleanValue();
	                if(ptpEnabled || !hasSFPPlugin) {
	                	extType = (sdcEnabled)?13:7;//1+0 POINT TO POINT
	                }
                	// MMU3 B-group modules without an SFP, and MMU3 A on a far-end terminal,
                	// always take the second value pair whatever PtPEnabled says.
                	if( (isMMU3_B&&!hasSFPPlugin) || ( isMMU3A && (this instanceof RL_XF_MLNE_Terminal_Far_End) ) ) {// for xf far end and nash mmu, PTP always
                		extType = (sdcEnabled)?13:7;//1+0 POINT TO POINT
                	}
	                return new AxxEnum(extType,"EXT_TERM_TYPE");	                
	            }
	            else
	                return new AxxEnum(1,"EXT_TERM_TYPE");
            }
            else if (result.length == 2) {
            	highslotMmuMoid = result[1].getMOID();
            	//Two MMUs
            	if (prot == 4 || prot == 3 || prot == 5 || prot == 6) {
            		if (MMUUtil.isHCmodem(mmuMoid) || isMMU3_B || isMMU3A){
            			boolean ptpEnabled = false;
            			// With two MMUs, SDC counts as on if either the first or the second MMU
            			// supports it.
            			sdcEnabled = this.IsMMUSdcSupported(mmuMoid)||this.IsMMUSdcSupported(highslotMmuMoid);
	            		int extType = (sdcEnabled)?15:4;
	            		assert ((this instanceof RL_XF_MLNE_Terminal_Far_End) || (this instanceof RL_XF_MLNE_Terminal)?true:false) == (termType==4)?true:false;
	                    // This branch is reached only with termType 4, so PtPEnabled is always
	                    // read at this point.
	                    if (termType == 4)
	                    	// SFP modules read PTP mode for enabled 1+1 radio modes
	                    	ptpEnabled =((Boolean)getAttribute("PtPEnabled")).booleanValue();
	                	if(ptpEnabled || !hasSFPPlugin) {
	                		extType = (sdcEnabled)?16:8;
	                	}
	                	// For the MMU3 B group this overrides both the SDC and PtP choices: 16
	                	// without an SFP, 15 with one.
	                	if(isMMU3_B) {
	                		if(!hasSFPPlugin)
	                			extType = 16; // SFP pluggable is not available -> PTP
	                		else
	                			extType = 15;
	                	}
	                	// Applied last, so it wins over the MMU3 B-group override.
	                	if( (isMMU3A && (this instanceof RL_XF_MLNE_Terminal_Far_End) ) ) // Override for XF Far End and NASH MMU
	                		extType = 16;
	                	return new AxxEnum(extType,"EXT_TERM_TYPE");
            		}
            		else
            			return new AxxEnum(2,"EXT_TERM_TYPE");
	            }
	            else
	                Logger.getLogger().debug("getExtType: Two MMUs found but protection mode is 1+0");
            }
        }
        catch (RelationNotFoundException e)
        {
            Logger.getLogger().error(e);
        }
        return new AxxEnum(0,"NAEnum");
    }
    
    /**
     * Reports true when the first MMU's SFPType differs from NO_SFP, or, when exactly two MMUs are
     * found, when either one differs. With three or more results only the first is checked. SFP
     * Unknown and SFP Unsupported also count as plugged, because only NO_SFP is compared. Any
     * exception, such as an empty array or a null SFPType, gives false.
     */
    private boolean hasSFPOnModule(RelationResult[] result) {
	    Boolean ret = false;
	    try {
			MOID mmuMoid = result[0].getMOID();
			String sfpType = (String)getAttribute(mmuMoid, "SFPType");
    		if (result.length == 2) {
				MOID highslotMmuMoid = result[1].getMOID();
				String highslotSfpType = (String)getAttribute(highslotMmuMoid, "SFPType");
				if (sfpType.compareTo(NO_SFP)!=0 || highslotSfpType.compareTo(NO_SFP)!=0) {
					ret = true; // One or both SFP modules are pluggable modules
				}
			}
			else if (sfpType.compareTo(NO_SFP)!=0) {
       			ret = true; // One SFP module is the pluggable module
			}
  		} catch (Exception e) {
			ret = false;
		}		
		return ret;
	}
    
    
    // Calculation of MLNE HC protection
	public Boolean getIsHC(){
		Boolean retValue  = false;
		try
		{
			RelationService service = MgtUtil.getInstance().getRelationService();
			RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"}, 2);
			MOID mmuMoid = result[0].getMOID();
			retValue =MMUUtil.isHCmodem(mmuMoid);
		} 
		catch (RelationNotFoundException e) {
			Logger.getLogger().error(e);
		} 
		catch (OperationException e) {
			Logger.getLogger().error(e);
		}
		return retValue;
	}
	
	/**
	 * @return TerminalCapability as ByteArray
	 */
	public ByteArray getTerminalCapability() {
        ByteArray tc = (ByteArray)resourceGetAttribute(moid,"TerminalCapability");
        // A missing attribute is replaced by a fixed default, so callers such as
        // isNewLicenseSystemSupported never get null.
        tc = tc == null ? new ByteArray("80 00 00 00") : tc;
        return tc;
	}
	
	private boolean isNewLicenseSystemSupported() {
	    // Bit 4 of TerminalCapability, as numbered by ByteArray.get, chooses between the two-table
	    // and one-table capability getters.
	    return getTerminalCapability().get(4);
	}
	
	/**
	 * Creates the getter on first use and caches it. Later calls return the cached getter even if
	 * TerminalCapability has changed since. The adapter is fetched on every call, although it is
	 * only needed on first creation.
	 */
	private synchronized AbstractTerminalCapabilityGetter getTerminalCapabilityGetter() {
	    SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
	    if (terminalCapabilityGetter == null) {
	        terminalCapabilityGetter = isNewLicenseSystemSupported()
	                ? new TerminalCapabilityGetterTwoTable(adapter, moid)
	                : new TerminalCapabilityGetterOneTable(adapter, moid);
	    }
	    return terminalCapabilityGetter;
	}
	
	public TerminalCapacityLicenseTable getLicenseCapabilityTable() {
	    return _getLicenseCapabilityTable();
	}
	
	/**
	 * Each call with the new license system creates a fresh two-table getter and overwrites the
	 * cached one, so the cast below always succeeds. Without the new license system it returns
	 * null and leaves the cache untouched.
	 */
	private synchronized TerminalCapacityLicenseTable _getLicenseCapabilityTable() {
	    TerminalCapacityLicenseTable table = null;
        if (isNewLicenseSystemSupported()) {
            SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
            terminalCapabilityGetter = new TerminalCapabilityGetterTwoTable(adapter, moid);
            table = ((TerminalCapabilityGetterTwoTable)terminalCapabilityGetter).getTerminalCapacityLicenseTable();
        }
        return table;
	}
	
	/**
	 * False until getTerminalCapabilityGetter or a license table request has stored a getter.
	 */
	public boolean getHasTerminalCapabilityGetter() {
	    return terminalCapabilityGetter != null;
	}
	
	public boolean getHasCapabilityTable() {
	    return this.hasCapabilityTable;
	}
	
	/**
	 * @return TerminalCapabilityTable, or null if none is available.
	 */
	public TerminalCapabilityTable getTerminalCapabilityTable() {
	    TerminalCapabilityTable ct = getTerminalCapabilityGetter().getTable();
	    if (ct != null) {
	        hasCapabilityTable = true;
	    }
        return ct;
	}
	
	/**
	 * Narrows DCN_LINE by position: the i-th attribute of the DCNLineCapability object stands for
	 * enum value i + 2. Failures are logged and give null.
	 */
	protected AxxEnum getDCNLineHC() {
        try {
            Integer res = (Integer)resourceGetAttribute(moid, ATTR_DCN_MLNE_LINE);
            AxxEnum dcnLine = new AxxEnum(res.intValue(), "DCN_LINE");
            MOID dlcMoid = ((AttRef)context.getManagementServer().getAttribute(moid, ATTR_DCN_MLNE_LINE_CAPABILITY)).getMoid();
            AttributeList attrlist = context.getManagementServer().getAttributes(dlcMoid, null);
            String [] atts = attrlist.getNames();
            AxxEnumConstraint constr = (AxxEnumConstraint)dcnLine.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint();
            for (int i = 0; i < atts.length; i++) {
                Attribute attr = attrlist.getAttribute(i);
                
                if (attr.getBooleanValue()) {
                    newConstr.addValue(i + 2, constr.getLabel(i + 2), constr.getDescription(i + 2));
                }
            }
            AxxEnum newEnum = new AxxEnum(dcnLine.value(), newConstr);
            return newEnum;
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        }
        return null;
	}
	
	/**
	 * Same i + 2 position mapping as getDCNLineHC, applied to DCNRadio and its DCNRadioCapability
	 * object.
	 */
	protected AxxEnum getDCNRadioHC() {
        try {
            Integer res = (Integer)resourceGetAttribute(moid, ATTR_DCN_MLNE_RADIO);
            AxxEnum dcnRadio = new AxxEnum(res.intValue(), "DCN_RADIO");
            MOID drcMoid = ((AttRef)context.getManagementServer().getAttribute(moid, ATTR_DCN_MLNE_RADIO_CAPABILITY)).getMoid();
            AttributeList attrlist = context.getManagementServer().getAttributes(drcMoid, null);
            String [] atts = attrlist.getNames();
            AxxEnumConstraint constr = (AxxEnumConstraint)dcnRadio.getConstraint().clone();
            AxxEnumConstraint newConstr = new AxxEnumConstraint();
            for (int i = 0; i < atts.length; i++) {
                Attribute attr = attrlist.getAttribute(i);
                
                if (attr.getBooleanValue()) {
                    newConstr.addValue(i + 2, constr.getLabel(i + 2), constr.getDescription(i + 2));
                }
            }
            AxxEnum newEnum = new AxxEnum(dcnRadio.value(), newConstr);
            return newEnum;
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        }
        return null;
	}
	
	/**
	 * Get CapacityModulation.
	 * @return CapacityModulation 
	 */
	protected AxxEnum getCapacityModulation(boolean isCapacityChangePossible) {
        AxxEnum tcc = null;
        try {
            String [] toClasses = { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" };
            // Takes the first Slot within depth 2 and collects its direct RAU children. freq ends
            // as the highest FrequencyBand among them, or 0 when there are none.
            MOIDList ml = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.physical.Slot", 2);
            MOID slot = ml.get(0);
            ml = searchChildren(slot, toClasses, 1);
            int freq = 0;
            if(!ml.isEmpty()){
				for(int i=0; i<ml.size(); i++){
					MOID m = ml.get(i);
					int f  = ((Long)getAttribute(m, "FrequencyBand")).intValue();
					if(freq < f){
						freq = f;
					}
				}
            }
            
            // Get terminal channel attributes - { Capacity, Modulation, FrameFormatVer(actual) }
            String [] attrs = new String [] { ATTR_CAPACITY, ATTR_MODULATION, "FrameFormatVer" };
            // All three channel attributes come from one resource request, so the packed value is
            // built from a single reading.
            AttributeList al = resourceGetAttributes(moid, attrs);
            Integer actCapacity = (Integer) al.getAttribute(ATTR_CAPACITY).getValue();
            Integer actModulation = (Integer) al.getAttribute(ATTR_MODULATION).getValue();
            Integer actFrameFormat = (Integer) al.getAttribute("FrameFormatVer").getValue();

            int capMod = mergeCapacityModulationValue(actCapacity, actModulation, actFrameFormat);
            AxxEnum oldEnum = new AxxEnum(capMod, "CAPACITY_MODULATION");
            // Starts from a clone of the full CAPACITY_MODULATION constraint and removes values
            // from it, so values that pass every check keep their original labels.
            AxxEnumConstraint newConstr = (AxxEnumConstraint)oldEnum.getConstraint().clone();

            
            // Get attribute instances
            MOID ccMoid = ((AttRef)getAttribute(moid, ATTR_CAP_CAP)).getMoid();
            AttributeList ccAttrlist = context.getManagementServer().getAttributes(ccMoid, null);
            MOID mcMoid = ((AttRef)getAttribute(moid, ATTR_MOD_CAP)).getMoid();
            AttributeList mcAttrlist = context.getManagementServer().getAttributes(mcMoid, null);
            MOID fcMoid = ((AttRef)getAttribute(moid, ATTR_FF_CAP)).getMoid();
            AttributeList fcAttrlist = context.getManagementServer().getAttributes(fcMoid, null);
                
            AxxEnum [] ael = newConstr.getAxxValueSet();
            for (int i = 0; i < ael.length; i++) {
                Attribute attr = null;
                boolean delete = false;
                AxxEnum e = ael[i];
                // Every value of the full constraint needs an entry in capModMapper, because the
                // item is used without a null check.
                CapModMapperItem cmmi = capModMapper.get(e.value());
                
                if (isCapacityChangePossible) {
                    // A capacity attribute missing from the capability object leaves the candidate
                    // in place; only an explicit false removes it.
                    attr = ccAttrlist.getAttribute(cmmi.m_capacityAttr);
                    if (attr != null && ! attr.getBooleanValue()) {
                        delete = true;//not able to change
                    }
                } else {
                    // When capacity cannot change, only candidates with the current capacity
                    // survive. A null current capacity removes nothing at this step.
                    int r = extractCapacity(e);
                    if (actCapacity!=null && actCapacity.intValue() != r) {
                        delete = true;
                    }
                }
                if (! delete) {
                	int maxFreq = cmmi.m_freqMaxLimit; 
                	// Example: a highest band of 15 removes every item whose limit is 15, such as
                	// 0x0b0400; items with limit 0 are never removed here.
                	if ( maxFreq > 0 && freq >= maxFreq){
						delete = true;
                	}
				}
                if (! delete) {
					attr = mcAttrlist.getAttribute(cmmi.m_modulationAttr);
					if (attr != null && ! attr.getBooleanValue()) {
						delete = true;
					}
				}
                if (! delete) {
                    // The first surviving candidate met while Capacity or Modulation is missing
                    // ends the method with an NAEnum.
                    if (actCapacity == null || actModulation == null)
                        return new AxxEditableEnum(0, "NAEnum"); // logics demands the presents of two values : Capacity and Modulation  
                    delete = filterCapModConstr_FrameFormat(ael[i], fcAttrlist, actCapacity.intValue(), actModulation.intValue());
                }
                if (delete) {
                	newConstr.removeValue(e.value());
                }
            }
            tcc = new AxxEditableEnum(capMod, newConstr);
            return tcc;

        } catch (MBeanException e) {
        	Logger.getLogger().error(e);
    		return new AxxEditableEnum(0, "NAEnum");
        } catch (OperationException e) {
            Logger.getLogger().error(e);
    		return new AxxEditableEnum(0, "NAEnum");
        }
	}

	/**
	 * Extracts the modulation byte (bits 8 to 15); 0x0a0500 gives 5.
	 */
	private int extractModulation(AxxEnum capacityModulation) {
	    return getCapacityModulation_AttrByte(capacityModulation.value(), 8);
	}
	
	/**
	 * Extracts the two-byte capacity (bits 16 and up); 0x120300 gives 0x12, which is 18.
	 */
	private int extractCapacity(AxxEnum capacityModulation) {
	    return getCapacityModulation_AttrByte(capacityModulation.value(), 16, true);
	}
	
	/**
	 * Frame-format information counts as present only when the low byte is non-zero.
	 */
	private boolean isVersionInformationAvailable(AxxEnum capacityModulation) {
	    return !(extractVersionInformation(capacityModulation) == 0);
	}
	
	private int extractVersionInformation(AxxEnum capacityModulation) {
	    return getCapacityModulation_AttrByte(capacityModulation.value(), 0);
	}

	
	/**
	 * Set CapMod
	 * @param newCapMod 
	 */
	protected void setCapacityModulation(AxxEnum newCapMod, boolean isCapasityChangePossible) {
	    AttributeList atts = new AttributeList();
	    atts.add(new Attribute("Capacity", extractCapacity(newCapMod)));
	    atts.add(new Attribute("Modulation", extractModulation(newCapMod)));
	    if (isVersionInformationAvailable(newCapMod)) {
	        atts.add(new Attribute("FrameFormatVer", extractVersionInformation(newCapMod)));
	    }

	    try {
	        resourceSetAttributes(moid, atts);
        } catch (OperationException e) {
            Logger.getLogger().error(e);
        }
	}
	
	/**
	 * Packs capacity into bits 16 and up and modulation into bits 8 to 15. Frame format is added
	 * only in the case described below. A null capacity gives 0, while a present capacity requires
	 * a non-null modulation. Example: capacity 10, modulation 5, frame format 2 gives 0x0a0500;
	 * capacity 7, modulation 3, frame format 3 gives 0x070303.
	 */
	protected int mergeCapacityModulationValue(Integer actCapacity, Integer actModulation, Integer actFrameFormat)
	{
	    int val = 0;
	    int actCap = 0;
	    
	    if (actCapacity != null) {
	        actCap = actCapacity.intValue();
	        val = (actCapacity.intValue() << 16); 
	        val += (actModulation.intValue() << 8);
	        // Frame format is relevant only with the Modulation value of 3 for Capacity 5,6 and 7
	        if(actModulation.intValue() == 3 && (actCap == 5 || actCap == 6 || actCap == 7))
	            val += actFrameFormat.intValue();
	    }
	    return val;
	}

	private int getCapacityModulation_AttrByte(int value, int bitPos) {
		return (getCapacityModulation_AttrByte(value, bitPos, false));
	}
	
	private int getCapacityModulation_AttrByte(int value, int bitPos, boolean isTwoBytes) {
	    int ret = 0;
	    // The unsigned shift keeps the sign bit from spreading into the masked result for values
	    // that use the top bit.
	    ret = value >>> bitPos;
		ret &= isTwoBytes ? 0xFFFF : 0xFF;
		return ret;
	}

	/**
	 * Returns true when the candidate should be removed. Candidates with a zero frame-format byte
	 * are never removed here. Both VersionA and VersionB must exist in the list, because their
	 * values are read without a null check. Example: current capacity 5 and modulation 3, with
	 * both versions supported: 0x060302 is removed, while 0x050302 and 0x050303 are kept.
	 */
	private boolean filterCapModConstr_FrameFormat(AxxEnum ae, AttributeList attrlist, int cap, int mod) {
	    int enumVal = ae.value();
	    
	    int rCap = getCapacityModulation_AttrByte(enumVal, BITPOS_CAP_MOD__CAP);
	    int rMod = getCapacityModulation_AttrByte(enumVal, BITPOS_CAP_MOD__MOD);
	    int rFF = getCapacityModulation_AttrByte(enumVal, BITPOS_CAP_MOD__FF);
	    
	    Attribute attrA = attrlist.getAttribute("VersionA");
	    Attribute  attrB = attrlist.getAttribute("VersionB");
	    boolean ffA = attrA.getBooleanValue();
	    boolean ffB = attrB.getBooleanValue();
	    
	    if (rFF > 0) {
    	    // When both versions are supported, VersionB candidates always stay, and VersionA
    	    // stays only for the current capacity and modulation.
    	    if (ffA && ffB) {
            	// Values removed below are : VersionA of other capacity/modulation
    	        if ( (rCap != cap || rMod != mod) && (rFF == 2) ) {
    	            return true;
    	        }
    	    } else if (ffA && !ffB) {
    	        // Values removed below are : VersionB
    	        if ( rFF != 2) {
    	            return true;
    	        }
    	    } else if (!ffA && ffB) {
            	// Values removed below are : VersionA
    	        if (rFF != 3) {
    	            return true;
    	        }
    	    } else {
    	        // Neither version is supported, so every candidate that carries a frame format is
    	        // removed.
    	        return true;
    	    }
	    }
	    return false;
	}
	
	/**
	 * Value type of capModMapper. A freqMaxLimit of 0 means the candidate is never removed by
	 * frequency band.
	 */
	protected class CapModMapperItem { 		
		public String m_capacityAttr; 		
		public String m_modulationAttr; 		
		public String m_frameFormatAttr; 		
		public int m_freqMaxLimit; 
		CapModMapperItem(String capacityAttr, String modulationAttr, String frameFormatAttr, int freqMaxLimit) { 			
			m_capacityAttr = capacityAttr; 
			m_modulationAttr = modulationAttr; 
			m_frameFormatAttr = frameFormatAttr; 
			m_freqMaxLimit = freqMaxLimit; 
		} 
	}
	/**
	 * Only values 2 and 3 are written to the resource; any other value is ignored without a
	 * message. The enum's value must be an Integer for the cast to succeed.
	 */
	public void setAutoRemoveLoopEnable(AxxEnum val){
		if (2 == ((Integer)val.getValue()).intValue()){
			resource.setAttribute( moid, "AutoRemoveLoopEnable", 2);
		}
		if (3 == ((Integer)val.getValue()).intValue()){
			resource.setAttribute( moid, "AutoRemoveLoopEnable", 3);
		}		
	}
	/**
	 * Returns null when the resource has no value, otherwise the raw value under AUTO_RMOVE_LOOP.
	 */
	public AxxEnum getAutoRemoveLoopEnable(){
		Object val = resource.getAttribute(moid,"AutoRemoveLoopEnable");
		if (null == val){
			return null;
		}
		return new AxxEnum(((Integer)val).intValue(), "AUTO_RMOVE_LOOP");
	}
	/**
	 * Supported means a value is present and is not 1. Any exception while reading gives false.
	 */
	public  Boolean getIsAutoRemoveLoopSupported(){
		Object val = null;
		try{
			val = resource.getAttribute(moid,"AutoRemoveLoopEnable");
            if (null == val){
    			return false;
    		}
    		if (1 == ((Integer)val).intValue()){
    			return false;
    		}
    		return true;
		}catch (Exception e){
			log.equals(e);
			return false;
		}
	}
	/**
	 * On an HC modem a raw 2 is raised to 3 before labels are looked up. Example: raw 2 on an HC
	 * modem gives value 3, the position of SingleInterfaceLowSlot. An empty capability list
	 * returns the enum with its full constraint. Otherwise only true attributes are added, with
	 * labels but no descriptions. Each true attribute name must be in lineProtectionCapability,
	 * because its value is unboxed to int.
	 */
	public AxxEnum getLineProtection() {
		Integer lineprotection = (Integer) resourceGetAttribute(moid, "LineProtection");
		if(lineprotection == null) return new AxxEnum("NAEnum");
		if(2 == lineprotection.intValue() && getIsHC())
			lineprotection = 3;
		AxxEnum oldEnum = new AxxEnum(lineprotection.intValue(), "LINE_PROTECTION");
		// This lookup runs outside the try block, so its exceptions reach the caller instead of
		// the NAEnum fallback.
		MOID lineProCMoid = ((AttRef)getAttribute(moid,"LineProtectionCapability")).getMoid();
		AxxEnumConstraint newConstr;
		try {
			newConstr = new AxxEnumConstraint("LINE_PROTECTION");
			AttributeList ccAttrlist = context.getManagementServer().getAttributes(lineProCMoid, null);
	    	if(ccAttrlist.size() == 0)
	    		return oldEnum;
	    	for (Attribute attribute: ccAttrlist){
	    		if(attribute.getBooleanValue()){
	    			int value = lineProtectionCapability.get(attribute.getName());
	    			newConstr.addValue(value, ((AxxEnumConstraint)oldEnum.getConstraint()).getLabel(value),null);
	    		}
	    		
	    	}
	    	return  new AxxEnum(lineprotection.intValue(), newConstr);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		}
		return new AxxEnum(0,"NAEnum");
	}
	
	public Integer getRowIndex(){
	    return customLicenseRowIndexGet("RowIndex");
	}
	
	public Integer getActualRowIndex() {
	    return customLicenseRowIndexGet("ActualRowIndex");
	}
	
	public Integer getManualRowIndex() {
	    return customLicenseRowIndexGet("ManualRowIndex");
    }
        
    public Integer getMaxRowIndex() {
        return customLicenseRowIndexGet("MaxRowIndex");
    }
	
	/**
	 * Returns null when the raw row index is missing. Otherwise it passes the raw index and a
	 * license id to TerminalCapabilityManager for the table row. The license id is CapacityLicense
	 * when the new license system is supported and that attribute is present, and -1 otherwise.
	 * CapacityLicense is read twice: once to test for null and once for the value.
	 */
	public Integer customLicenseRowIndexGet(String rowIndexAttributeName) {
        Integer snmpSomeRowIndex = (Integer) resourceGetAttribute(moid, rowIndexAttributeName);
        if (snmpSomeRowIndex == null) {
            return null;
        }
        int licenseId = (
                isNewLicenseSystemSupported() && (Integer)resourceGetAttribute(moid, "CapacityLicense") != null
                )
            ? (Integer) resourceGetAttribute(moid, "CapacityLicense")
            : -1;
	    int tableRowIndex = TerminalCapabilityManager.getTerminalCapabilityManager().getCapabilityTableRowIndex(moid, snmpSomeRowIndex, licenseId);    			        
	    
	    return tableRowIndex;
	}
}
