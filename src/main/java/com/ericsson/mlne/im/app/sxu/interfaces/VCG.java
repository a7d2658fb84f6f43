/*
 * Exposes one VCG interface as a managed object: it reports alarm status and notification flags,
 * gathers the VC channels attached to the VCG into a status group, reads GFP performance counters,
 * and reads and writes a matching service-connection row and two degradation thresholds. Alarm
 * getters pass fixed names to the superclass together with static maps that give each name a bit
 * position and the attribute holding that bit. initStatusGroup stores both the child VC list and
 * the status group in fields, and getFieldInfo, getTitle and the VC selection getters read them
 * after it runs. Counter reads turn any failure into "NA", while the threshold setters quietly
 * ignore input that fails their digit and range checks.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.VCGVCStatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

/**
 * Implementation of the VCG interface
 */
public class VCG extends SxuInterface implements IAttributeGroupProvider {

	private static final long serialVersionUID = 8613011645800604825L;
	
	/**
	 * Maps the license key "VCGVcType" to the attributes it covers; retrieveLicenseAttributes
	 * returns this map itself, so callers share this instance's map.
	 */
	private Map<String, ArrayList<String>> licensedAttributes 
				= new HashMap<String, ArrayList<String>>();

	/**
	 * The one group id that makes getFieldInfo and getTitle rebuild the status group;
	 * getVCGVCSelect also passes it when it refreshes the channel list.
	 */
	private static final String VCG_STATUS_GROUP_ID = "SXU_VCGVC_GROUP";
	
	/**
	 * Set only by initStatusGroup and null until that first runs, so any reader of this field
	 * needs an earlier build.
	 */
	private IAttributeGroupHelper vcgVcStatusGroup;
	/**
	 * The child VC MOIDs from the last initStatusGroup; their order fixes the "0", "1", ... keys
	 * built in getVCGVCSelect.
	 */
	private MOIDList vcgVcMoids;
	/**
	 * Refreshed by each getServiceConnectionTable call; getServiceConnectionMoid reads it right
	 * after that call.
	 */
	private TableRef serviceConnectionTab;

	// 2^32, upper bound used in the range check
	private static final long MAX_UNSIGNED32 = 4294967296L;

	/**
	 * Registers the licensed attribute and leaves the group, channel list and table reference
	 * null; they are filled lazily by later calls.
	 */
	public VCG(MBeanInfo info) {
		super(info);
		ArrayList<String> at = new ArrayList<String>();
        at.add("xfVcatConfigVcType");
		licensedAttributes.put("VCGVcType", at);
		this.vcgVcStatusGroup = null;
		this.vcgVcMoids = null;
		this.serviceConnectionTab = null;
	}
		
	
	/**
	 * pmview_attr is a final field set to null, so this always returns null, and every alarm
	 * status getter below passes null as the second argument of getAlarmVal.
	 */
	@Override
	protected String getPmview_attr() {
		return pmview_attr;
	}


	private final String pmview_attr = null;

    /**
     * Static maps from alarm name to bit position, read together with alarmToAttributeMapper to
     * find which attribute holds that bit. Positions restart at 0 for each attribute, so a
     * position only makes sense with its attribute: LOM is bit 3 of VcatAlarmStatusBits1 while
     * NONLCAS is bit 3 of VcatAlarmStatusBits2.
     */
    private static HashMap<String, Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
    private static HashMap<String, String> alarmToAttributeMapper = new HashMap<String, String>();

    {

        // This brace block is an instance initializer that writes into static maps, so it runs on
        // every construction; each put stores the same key and value again, so the contents stay
        // the same after the first instance.
        alarmToBitPosMapper.put("PLCT", new Integer(0));
        alarmToBitPosMapper.put("TLCT", new Integer(1));
        alarmToBitPosMapper.put("FOPT", new Integer(2));
        alarmToBitPosMapper.put("LOM", new Integer(3));
        alarmToBitPosMapper.put("SQM", new Integer(4));
        alarmToBitPosMapper.put("LOA", new Integer(5));
        alarmToBitPosMapper.put("LCASCRC", new Integer(6));
        alarmToBitPosMapper.put("PLCR", new Integer(7));
        alarmToBitPosMapper.put("TLCR", new Integer(8));
        alarmToBitPosMapper.put("FOPR", new Integer(9));



        // Second VCAT group: positions 0 to 9 again, this time within VcatAlarmStatusBits2.
        alarmToBitPosMapper.put("SQNC", new Integer(0));
        alarmToBitPosMapper.put("MND", new Integer(1));
        alarmToBitPosMapper.put("GIDERR", new Integer(2));
        alarmToBitPosMapper.put("NONLCAS", new Integer(3));
        alarmToBitPosMapper.put("SQMULTIPLE", new Integer(4));
        alarmToBitPosMapper.put("SQOR", new Integer(5));
        alarmToBitPosMapper.put("CTRLOR", new Integer(6));
        alarmToBitPosMapper.put("EOSMULTIPLE", new Integer(7));
        alarmToBitPosMapper.put("EOSMISSING", new Integer(8));
        alarmToBitPosMapper.put("SQNONCONT", new Integer(9));



        // GFP group: positions 0 to 7 within GfpAlarmStatusBits.
        alarmToBitPosMapper.put("EXM", new Integer(0));
        alarmToBitPosMapper.put("PFM", new Integer(1));
        alarmToBitPosMapper.put("LFD", new Integer(2));
        alarmToBitPosMapper.put("PTM", new Integer(3));
        alarmToBitPosMapper.put("UPM", new Integer(4));
        alarmToBitPosMapper.put("CLOS", new Integer(5));
        alarmToBitPosMapper.put("DEGFCS", new Integer(6));
        alarmToBitPosMapper.put("DEGTHEC", new Integer(7));

        // Gives each status name the attribute its bit lives in; it has the same 28 keys as the
        // position map above, 10 + 10 + 8.
        alarmToAttributeMapper.put("PLCT", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("TLCT", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("FOPT", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("LOM", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("SQM", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("LOA", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("LCASCRC", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("PLCR", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("TLCR", new String("VcatAlarmStatusBits1"));
        alarmToAttributeMapper.put("FOPR", new String("VcatAlarmStatusBits1"));



        alarmToAttributeMapper.put("SQNC", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("MND", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("GIDERR", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("NONLCAS", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("SQMULTIPLE", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("SQOR", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("CTRLOR", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("EOSMULTIPLE", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("EOSMISSING", new String("VcatAlarmStatusBits2"));
        alarmToAttributeMapper.put("SQNONCONT", new String("VcatAlarmStatusBits2"));


        alarmToAttributeMapper.put("EXM", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("PFM", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("LFD", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("PTM", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("UPM", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("CLOS", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("DEGFCS", new String("GfpAlarmStatusBits"));
        alarmToAttributeMapper.put("DEGTHEC", new String("GfpAlarmStatusBits"));



    }

    /**
     * Returns the shared static map directly, not a copy, so any change through it reaches every
     * VCG instance.
     */
    @Override
    protected HashMap<String, Integer> getAlarmToBitPosMapper() {
        return alarmToBitPosMapper;
    }

    @Override
    protected HashMap<String, String> getAlarmToAttributeMapper() {
        return alarmToAttributeMapper;
    }

    /**
     * Notification bits use a different layout from status bits: all VCAT notifications are
     * numbered 0 to 19 within the single attribute VcatAlarmNotificationBits, and GFP ones are 0
     * to 7 within GfpAlarmNotificationBits.
     */
    private static HashMap<String, Integer> alarmPossibleToBitsPosMapper = new HashMap<String, Integer>();
    private static HashMap<String, String> alarmPossibleToAttributeMapper = new HashMap<String, String>();

    {
        // Positions 3, 4 and 11 are unused because LOMNotification, SQMNotification and
        // MNDNotification have no position entry; LOM and SQM still have an attribute entry below,
        // while MND has neither.
        alarmPossibleToBitsPosMapper.put("PLCTNotification", new Integer(0));
        alarmPossibleToBitsPosMapper.put("TLCTNotification", new Integer(1));
        alarmPossibleToBitsPosMapper.put("FOPTNotification", new Integer(2));
        //LOM AND SQM not present
        alarmPossibleToBitsPosMapper.put("LOANotification", new Integer(5));
        alarmPossibleToBitsPosMapper.put("LCASCRCNotification", new Integer(6));
        alarmPossibleToBitsPosMapper.put("PLCRNotification", new Integer(7));
        alarmPossibleToBitsPosMapper.put("TLCRNotification", new Integer(8));
        alarmPossibleToBitsPosMapper.put("FOPRNotification", new Integer(9));

        alarmPossibleToBitsPosMapper.put("SQNCNotification", new Integer(10));
        //MNDNotification not present
        alarmPossibleToBitsPosMapper.put("GIDERRNotification", new Integer(12));
        alarmPossibleToBitsPosMapper.put("NONLCASNotification", new Integer(13));
        alarmPossibleToBitsPosMapper.put("SQMULTIPLENotification", new Integer(14));
        alarmPossibleToBitsPosMapper.put("SQORNotification", new Integer(15));
        alarmPossibleToBitsPosMapper.put("CTRLORNotification", new Integer(16));
        alarmPossibleToBitsPosMapper.put("EOSMULTIPLENotification", new Integer(17));
        alarmPossibleToBitsPosMapper.put("EOSMISSINGNotification", new Integer(18));
        alarmPossibleToBitsPosMapper.put("SQNONCONTNotification", new Integer(19));


        // GFP positions restart at 0 because they index GfpAlarmNotificationBits, not the VCAT
        // attribute.
        alarmPossibleToBitsPosMapper.put("EXMNotification", new Integer(0));
        alarmPossibleToBitsPosMapper.put("PFMNotification", new Integer(1));
        alarmPossibleToBitsPosMapper.put("LFDNotification", new Integer(2));
        alarmPossibleToBitsPosMapper.put("PTMNotification", new Integer(3));
        alarmPossibleToBitsPosMapper.put("UPMNotification", new Integer(4));
        alarmPossibleToBitsPosMapper.put("CLOSNotification", new Integer(5));
        alarmPossibleToBitsPosMapper.put("DEGFCSNotification", new Integer(6));
        alarmPossibleToBitsPosMapper.put("DEGTHECNotification", new Integer(7));

        alarmPossibleToAttributeMapper.put("PLCTNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("TLCTNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("FOPTNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("LOMNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("SQMNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("LOANotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("LCASCRCNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("PLCRNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("TLCRNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("FOPRNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("SQNCNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("GIDERRNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("NONLCASNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("SQMULTIPLENotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("SQORNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("CTRLORNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("EOSMULTIPLENotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("EOSMISSINGNotification", new String("VcatAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("SQNONCONTNotification", new String("VcatAlarmNotificationBits"));


        alarmPossibleToAttributeMapper.put("EXMNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("PFMNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("LFDNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("PTMNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("UPMNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("CLOSNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("DEGFCSNotification", new String("GfpAlarmNotificationBits"));
        alarmPossibleToAttributeMapper.put("DEGTHECNotification", new String("GfpAlarmNotificationBits"));

    }

    /**
     * Like the status map getters, this returns the shared static map itself.
     */
    @Override
    protected HashMap<String, Integer> getAlarmPossibleToBitPosMapper() {
        return alarmPossibleToBitsPosMapper;
    }

    @Override
    protected HashMap<String, String> getAlarmPossibleToAttributeMapper() {
        return alarmPossibleToAttributeMapper;
    }

    /**
     * Public accessors to the same static maps that the protected overrides return, for callers
     * outside the class hierarchy.
     */
    public HashMap<String, Integer> retrieveAlarmPossibleToBitPosMapper() {
        return alarmPossibleToBitsPosMapper;
    }

    public  HashMap<String, String> retrieveAlarmPossibleToAttributeMapper(){
        return alarmPossibleToAttributeMapper;
    }

	//############### Alarm Status ################

    public AxxEnum getPLCT()
    {

    	// Every status getter passes an alarm name that is a key in both alarmToBitPosMapper and
    	// alarmToAttributeMapper, plus the always-null pmview_attr.
    	return getAlarmVal("PLCT", pmview_attr);

    }

    public AxxEnum getTLCT()
    {

    	return getAlarmVal("TLCT", pmview_attr);

    }

    public AxxEnum getFOPT()
    {

    	return getAlarmVal("FOPT", pmview_attr);

    }

    public AxxEnum getLOM()
    {

    	return getAlarmVal("LOM", pmview_attr);

    }

    public AxxEnum getSQM()
    {

    	return getAlarmVal("SQM", pmview_attr);

    }

	public AxxEnum getLOA()
	{
		return getAlarmVal("LOA", pmview_attr);

	}

    public AxxEnum getLCASCRC()
    {

    	return getAlarmVal("LCASCRC", pmview_attr);

    }

    public AxxEnum getPLCR()
    {

    	return getAlarmVal("PLCR", pmview_attr);

    }

    public AxxEnum getTLCR()
    {

    	return getAlarmVal("TLCR", pmview_attr);

    }

    public AxxEnum getFOPR()
    {

    	return getAlarmVal("FOPR", pmview_attr);

    }

	public AxxEnum getSQNC()
	{
		return getAlarmVal("SQNC", pmview_attr);

	}


    public AxxEnum getMND()
    {

    	return getAlarmVal("MND", pmview_attr);

    }

    public AxxEnum getGIDERR()
    {

    	return getAlarmVal("GIDERR", pmview_attr);

    }

    public AxxEnum getNONLCAS()
    {

    	return getAlarmVal("NONLCAS", pmview_attr);

    }

    public AxxEnum getSQMULTIPLE()
    {

    	return getAlarmVal("SQMULTIPLE", pmview_attr);

    }

    public AxxEnum getSQOR()
    {

    	return getAlarmVal("SQOR", pmview_attr);

    }

    public AxxEnum getCTRLOR()
    {

    	return getAlarmVal("CTRLOR", pmview_attr);

    }

    public AxxEnum getEOSMULTIPLE()
    {

    	return getAlarmVal("EOSMULTIPLE", pmview_attr);

    }

    public AxxEnum getEOSMISSING()
    {

    	return getAlarmVal("EOSMISSING", pmview_attr);

    }

    public AxxEnum getSQNONCONT()
    {

    	return getAlarmVal("SQNONCONT", pmview_attr);

    }

    /**
     * GFP status getters follow the same pattern; their names map to GfpAlarmStatusBits.
     */
    public AxxEnum getEXM()
    {

    	return getAlarmVal("EXM", pmview_attr);

    }

    public AxxEnum getPFM()
    {

    	return getAlarmVal("PFM", pmview_attr);

    }

    public AxxEnum getLFD()
    {

    	return getAlarmVal("LFD", pmview_attr);

    }

    public AxxEnum getPTM()
    {

    	return getAlarmVal("PTM", pmview_attr);

    }

    public AxxEnum getUPM()
    {

    	return getAlarmVal("UPM", pmview_attr);

    }

    public AxxEnum getCLOS()
    {

    	return getAlarmVal("CLOS", pmview_attr);

    }

    public AxxEnum getDEGFCS()
    {

    	return getAlarmVal("DEGFCS", pmview_attr);

    }

    public AxxEnum getDEGTHEC()
    {

    	return getAlarmVal("DEGTHEC", pmview_attr);

    }


	//This is the getter for the property
	public AxxEnum getPLCTNotification(){ return getNotificationVal("PLCTNotification");	}

	//This is the getter for the property
	public AxxEnum getTLCTNotification(){ return getNotificationVal("TLCTNotification");	}

	//This is the getter for the property
	public AxxEnum getFOPTNotification(){ return getNotificationVal("FOPTNotification");	}

	//This is the getter for the property
	public AxxEnum getLOMNotification(){ return getNotificationVal("LOMNotification");	}

	//This is the getter for the property
	public AxxEnum getSQMNotification(){ return getNotificationVal("SQMNotification");	}

	//This is the getter for the property
	public AxxEnum getLOANotification(){ return getNotificationVal("LOANotification");	}

	//This is the getter for the property
	public AxxEnum getLCASCRCNotification(){ return getNotificationVal("LCASCRCNotification");	}

	//This is the getter for the property
	public AxxEnum getPLCRNotification(){ return getNotificationVal("PLCRNotification");	}

	//This is the getter for the property
	public AxxEnum getTLCRNotification(){ return getNotificationVal("TLCRNotification");	}

	//This is the getter for the property
	public AxxEnum getFOPRNotification(){ return getNotificationVal("FOPRNotification");	}

	//This is the getter for the property
	public AxxEnum getSQNCNotification(){ return getNotificationVal("SQNCNotification");	}

	//This is the getter for the property
	public AxxEnum getMNDNotification(){ return getNotificationVal("MNDNotification");	}

	//This is the getter for the property
	public AxxEnum getGIDERRNotification(){ return getNotificationVal("GIDERRNotification");	}

	//This is the getter for the property
	public AxxEnum getNONLCASNotification(){ return getNotificationVal("NONLCASNotification");	}

	//This is the getter for the property
	public AxxEnum getSQMULTIPLENotification(){ return getNotificationVal("SQMULTIPLENotification");	}

	//This is the getter for the property
	public AxxEnum getSQORNotification(){ return getNotificationVal("SQORNotification");	}

	//This is the getter for the property
	public AxxEnum getCTRLORNotification(){ return getNotificationVal("CTRLORNotification");	}

	//This is the getter for the property
	public AxxEnum getEOSMULTIPLENotification(){ return getNotificationVal("EOSMULTIPLENotification");	}

	//This is the getter for the property
	public AxxEnum getEOSMISSINGNotification(){ return getNotificationVal("EOSMISSINGNotification");	}

	//This is the getter for the property
	public AxxEnum getSQNONCONTNotification(){ return getNotificationVal("SQNONCONTNotification");	}

	//This is the getter for the property
	public AxxEnum getEXMNotification(){ return getNotificationVal("EXMNotification");	}

	//This is the getter for the property
	public AxxEnum getPFMNotification(){ return getNotificationVal("PFMNotification");	}

	//This is the getter for the property
	public AxxEnum getLFDNotification(){ return getNotificationVal("LFDNotification");	}

	//This is the getter for the property
	public AxxEnum getPTMNotification(){ return getNotificationVal("PTMNotification");	}

	//This is the getter for the property
	public AxxEnum getUPMNotification(){ return getNotificationVal("UPMNotification");	}

	//This is the getter for the property
	public AxxEnum getCLOSNotification(){ return getNotificationVal("CLOSNotification");	}

	//This is the getter for the property
	public AxxEnum getDEGFCSNotification(){ return getNotificationVal("DEGFCSNotification");	}

	//This is the getter for the property
	public AxxEnum getDEGTHECNotification(){ return getNotificationVal("DEGTHECNotification");	}


//No-op setter for the property
	public void setPLCTNotification(AxxEnum value) { };

//No-op setter for the property
	public void setTLCTNotification(AxxEnum value) { };

//No-op setter for the property
	public void setFOPTNotification(AxxEnum value) { };

//No-op setter for the property
	public void setLOANotification(AxxEnum value) { };

//No-op setter for the property
	public void setLCASCRCNotification(AxxEnum value) { };

//No-op setter for the property
	public void setPLCRNotification(AxxEnum value) { };

//No-op setter for the property
	public void setTLCRNotification(AxxEnum value) { };

//No-op setter for the property
	public void setFOPRNotification(AxxEnum value) { };

//No-op setter for the property
	public void setSQNCNotification(AxxEnum value) { };

//No-op setter for the property
	public void setGIDERRNotification(AxxEnum value) { };

//No-op setter for the property
	public void setNONLCASNotification(AxxEnum value) { };

//No-op setter for the property
	public void setSQMULTIPLENotification(AxxEnum value) { };

//No-op setter for the property
	public void setSQORNotification(AxxEnum value) { };

//No-op setter for the property
	public void setCTRLORNotification(AxxEnum value) { };

//No-op setter for the property
	public void setEOSMULTIPLENotification(AxxEnum value) { };

//No-op setter for the property
	public void setEOSMISSINGNotification(AxxEnum value) { };

//No-op setter for the property
	public void setSQNONCONTNotification(AxxEnum value) { };

//No-op setter for the property
	public void setEXMNotification(AxxEnum value) { };

//No-op setter for the property
	public void setPFMNotification(AxxEnum value) { };

//No-op setter for the property
	public void setLFDNotification(AxxEnum value) { };

//No-op setter for the property
	public void setPTMNotification(AxxEnum value) { };

//No-op setter for the property
	public void setUPMNotification(AxxEnum value) { };

//No-op setter for the property
	public void setCLOSNotification(AxxEnum value) { };

//No-op setter for the property
	public void setDEGFCSNotification(AxxEnum value) { };

//No-op setter for the property
	public void setDEGTHECNotification(AxxEnum value) { };


    // ############### Alarm Status ################

	public MOID getProvider() {
		// Returns this interface's own MOID, the object the status group is built around.
		return this.moid;
	}
	
	/**
	 * Synchronized on this instance, so two concurrent rebuilds cannot interleave their writes to
	 * vcgVcMoids and vcgVcStatusGroup. Each call searches again for children of the three VC
	 * classes, so the group always reflects the children present at call time.
	 */
	public synchronized void initStatusGroup(String id) {		
		// This empty list is replaced at once by the getChildren result.
		MOIDList attachedVcgVcs = new MOIDList();
		String[] toClasses = { "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12",
				"com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3",
				"com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4" };
		// The 2 is passed straight to RelationSearchUtil.getChildren together with the three class
		// names.
		attachedVcgVcs = RelationSearchUtil.getChildren(this.moid, toClasses, 2);
		this.vcgVcMoids = attachedVcgVcs;
		// Builds a new group with the fixed label "VCG Channels" from the list just found and this
		// object's context; the old group is discarded.
		this.vcgVcStatusGroup = new VCGVCStatusGroup(id, "VCG Channels", // This will be the VCGVC LABEL
				attachedVcgVcs, this.getContext());
	}
	
	/**
	 * Only VCG_STATUS_GROUP_ID triggers a rebuild. Any other id returns the fields of whichever
	 * group was built last, and if none has been built yet vcgVcStatusGroup is null and this
	 * throws NullPointerException. A null id throws at equals.
	 */
	public List<FieldInfo> getFieldInfo(String id) {
		
		if (id.equals(VCG_STATUS_GROUP_ID)) {
			// Populate the status group
			initStatusGroup(id);
		}
		
		return this.vcgVcStatusGroup.getFieldInfo();
	}
	
	/**
	 * Same rebuild rule as getFieldInfo: an unknown id reuses the last group, and before any build
	 * the call fails on the null field.
	 */
	public String getTitle(String id) {
		if (id.equals(VCG_STATUS_GROUP_ID)) {
			// Populate the status group
			initStatusGroup(id);
		}
		return this.vcgVcStatusGroup.getTitle();
	}
	
	// Reads a counter from the first interval row (object id + ".1"); "NA" on failure
	private String getTopRowAttribute(String name) {
		
		// The top row keeps this object's class name and resource id and appends ".1" to its
		// object id; an object id "7" becomes "7.1".
		MOID TopRowMoid = new MOID(this.moid.getClassname(), this.moid.getObjectId().toString() + ".1", this.moid.getResourceId());
		String result = null;
		try {
			Object test = resource.getAttribute(TopRowMoid, name);
			// A null value fails on toString, and a non-Long fails on the cast; both are caught,
			// like a failed read, and give "NA".
			result = ((Long) test).toString();
		}
		catch (Exception e) {
			result = "NA";
		}
		return result;
	}
	
	/**
	 * Same conversion and "NA" fallback as getTopRowAttribute, but it reads from this object's own
	 * MOID, not from the ".1" row.
	 */
	private String getPerfAttribute(String name) {
		
		String result = null;
		try {
			Object test = resource.getAttribute(this.moid, name);
			result = ((Long) test).toString();
		}
		catch (Exception e) {
			result = "NA";
		}
		return result;
	}
	
    /**
     * The interval counters come from the first interval row; the current and past counters below
     * come from this object itself.
     */
    public String getGfpPmIntervalSingleCHecErrors() {
    	return getTopRowAttribute("GfpPmIntervalSingleCHecErrors");
    }

    public String getGfpPmIntervalMultipleCHecErrors() {
    	return getTopRowAttribute("GfpPmIntervalMultipleCHecErrors");
    }

    public String getGfpPmIntervalSingleTHecErrors() {
    	return getTopRowAttribute("GfpPmIntervalSingleTHecErrors");
    }

    public String getGfpPmIntervalMultipleTHecErrors() {
    	return getTopRowAttribute("GfpPmIntervalMultipleTHecErrors");
    }

    public String getGfpPmIntervalFcs() {
    	return getTopRowAttribute("GfpPmIntervalFcs");
    }

    public String getGfpPmIntervalDroppedFramesIngress() {
    	return getTopRowAttribute("GfpPmIntervalDroppedFramesIngress");
    }

    /**
     * Current 15-minute, current 24-hour and past 24-hour counters are all read from this object
     * and are returned as decimal strings or "NA".
     */
    public String getGfpPmCurrent15MinSingleCHecErrors() {
    	return getPerfAttribute("GfpPmCurrent15MinSingleCHecErrors");
    }

    public String getGfpPmCurrent15MinMultipleCHecErrors() {
    	return getPerfAttribute("GfpPmCurrent15MinMultipleCHecErrors");
    }

    public String getGfpPmCurrent15MinSingleTHecErrors() {
    	return getPerfAttribute("GfpPmCurrent15MinSingleTHecErrors");
    }

    public String getGfpPmCurrent15MinMultipleTHecErrors() {
    	return getPerfAttribute("GfpPmCurrent15MinMultipleTHecErrors");
    }

    public String getGfpPmCurrent15MinFcs() {
    	return getPerfAttribute("GfpPmCurrent15MinFcs");
    }

    public String getGfpPmCurrent15MinDroppedFramesIngress() {
    	return getPerfAttribute("GfpPmCurrent15MinDroppedFramesIngress");
    }

    public String getGfpPmCurrent24HourSingleCHecErrors() {
    	return getPerfAttribute("GfpPmCurrent24HourSingleCHecErrors");
    }

    public String getGfpPmCurrent24HourMultipleCHecErrors() {
    	return getPerfAttribute("GfpPmCurrent24HourMultipleCHecErrors");
    }

    public String getGfpPmCurrent24HourSingleTHecErrors() {
    	return getPerfAttribute("GfpPmCurrent24HourSingleTHecErrors");
    }

    public String getGfpPmCurrent24HourMultipleTHecErrors() {
    	return getPerfAttribute("GfpPmCurrent24HourMultipleTHecErrors");
    }

    public String getGfpPmCurrent24HourFcs() {
    	return getPerfAttribute("GfpPmCurrent24HourFcs");
    }

    public String getGfpPmCurrent24HourDroppedFramesIngress() {
    	return getPerfAttribute("GfpPmCurrent24HourDroppedFramesIngress");
    }

    public String getGfpPmPast24HourSingleCHecErrors() {
    	return getPerfAttribute("GfpPmPast24HourSingleCHecErrors");
    }

    public String getGfpPmPast24HourMultipleCHecErrors() {
    	return getPerfAttribute("GfpPmPast24HourMultipleCHecErrors");
    }

    public String getGfpPmPast24HourSingleTHecErrors() {
    	return getPerfAttribute("GfpPmPast24HourSingleTHecErrors");
    }

    public String getGfpPmPast24HourMultipleTHecErrors() {
    	return getPerfAttribute("GfpPmPast24HourMultipleTHecErrors");
    }

    public String getGfpPmPast24HourFcs() {
    	return getPerfAttribute("GfpPmPast24HourFcs");
    }

    public String getGfpPmPast24HourDroppedFramesIngress() {
    	return getPerfAttribute("GfpPmPast24HourDroppedFramesIngress");
    }

    public String getGfpPmCurrent15MinTimeElapsed() {

		String TimeStr = getPerfAttribute("GfpPmCurrent15MinTimeElapsed");
		TimeStr = "x";

		if (TimeStr.equals("NA")){
			return TimeStr;
		} else {
		// A missing attribute gives "NA". Otherwise the value is read as an Integer, widened to
		// long and shown without hours: 754 seconds gives 0 h, 12 min, 34 sec and prints "12 min
		// 34 sec".
		if (resource.getAttribute(this.moid, "GfpPmCurrent15MinTimeElapsed")==null)
			return "NA";
		// The attribute is read a second time here; a non-Integer value throws ClassCastException,
		// which is not caught.
		Long Time = Long.valueOf(
			((Integer)resource.getAttribute(this.moid, "GfpPmCurrent15MinTimeElapsed")).longValue());
	    return convertIntoTimeString(Time, true);
		}
    }

    /**
     * The 24-hour form also shows hours: 45296 seconds is 12 h (43200), then 34 min (2040), then
     * 56 sec, printed as "12 h 34 min 56 sec".
     */
    public String getGfpPmCurrent24HourTimeElapsed() {
		String TimeStr = getPerfAttribute("GfpPmCurrent24HourTimeElapsed");
		TimeStr = "x";

		if (TimeStr.equals("NA")){
			return TimeStr;
		} else {
		if (resource.getAttribute(this.moid, "GfpPmCurrent24HourTimeElapsed")==null)
			return "NA";
		Long Time = Long.valueOf(((
			   		Integer) resource.getAttribute(this.moid, "GfpPmCurrent24HourTimeElapsed")).longValue());
	       return convertIntoTimeString(Time, false);
		}
    }

    /**
     * Returns -1 when the attribute is absent; a non-null value that is not an Integer throws
     * ClassCastException.
     */
    public Integer getGfpStatisticsReset() {
    	Object attr = resource.getAttribute(this.moid, "GfpStatisticsReset");
    	if (attr != null) {
    		return (Integer) attr;    	
    	} else {
    		return new Integer(-1);
    	}
    }

    /**
     * Splits seconds by integer division. Hours are always computed and subtracted, even when
     * onlyMinutes hides them, so 3700 seconds in minutes-only form prints "01 min 40 sec" with no
     * hour shown.
     */
    private String convertIntoTimeString (Long timeInSeconds, boolean onlyMinutes)
    {
      long timeInSecs = timeInSeconds;

      long hours = timeInSecs / 3600;
      timeInSecs -= (hours * 3600);

      long minutes = timeInSecs / 60;
      timeInSecs -= (minutes * 60);

      long seconds = timeInSecs;

      // %02d pads to at least two digits, so 5 minutes prints "05", and hours above 99 print in
      // full.
      return (onlyMinutes ? "" : String.format("%02d h ", hours))
          + String.format("%02d min %02d sec", minutes, seconds);
    }

    /**
     * Rebuilds the status group first so vcgVcMoids holds the current children. Each child gets
     * its list index as a string key in a constraint named "VC", and the returned enum selects
     * "0", the first child. With no children the constraint is empty, but the value is still "0".
     */
    public AxxMOIDEnum getVCGVCSelect() {

    	AxxMOIDEnum vcgVcList = null;

		// Update the VCGVCs associated to this VCG
		initStatusGroup(VCG_STATUS_GROUP_ID);

		AxxMOIDEnumConstraint vcgVcListConstraint = new AxxMOIDEnumConstraint("VC");
		for(int i=0; i<vcgVcMoids.size();i++) {
			vcgVcListConstraint.addValue(new Integer(i).toString(),vcgVcMoids.get(i), null);
		}
		vcgVcList = new AxxMOIDEnum("0", vcgVcListConstraint);

		return vcgVcList;
    }

	// Only available when VCGVcType is 2
    public AxxMOIDEnum getVCGVC3Select() {
    	// VCGVcType is read as an AxxEnum holding an Integer; only 2 returns the channel list, and
    	// any other value returns null. Both select getters return the same list and differ only
    	// in the type value that enables them.
    	if (((Integer) ((AxxEnum) getAttribute(this.moid, "VCGVcType")).getValue()).intValue() == 2)
    	{
    	    return getVCGVCSelect();
    	}

        return null;
    }

	// Only available when VCGVcType is 1
    public AxxMOIDEnum getVCGVC12Select() {
    	// Same as getVCGVC3Select, but enabled by type value 1.
    	if (((Integer) ((AxxEnum) getAttribute(this.moid, "VCGVcType")).getValue()).intValue() == 1) {
    	    return getVCGVCSelect();
    	}

        return null;
    }

	/**
	 * Returns the live instance map, not a copy.
	 */
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {

		return licensedAttributes;
	}

	public TableRef getServiceConnectionTable()
	{
		// Reads the table reference each time and caches it in serviceConnectionTab, which
		// getServiceConnectionMoid uses right after this call.
		this.serviceConnectionTab = (TableRef) defaultGetObject("ServiceConnectionTable");
		return this.serviceConnectionTab;
	}

	private MOID getServiceConnectionMoid() {
        MOID ServiceConnectionMoid = null;
        // Takes the part of the object id after the first colon: "a:17" gives 17. With no colon,
        // indexOf returns -1, so the whole id is used. A non-numeric remainder throws
        // NumberFormatException, which is not caught.
        String tableIfIndexStr = this.moid.getObjectId().getId();
        tableIfIndexStr = tableIfIndexStr.substring(tableIfIndexStr.indexOf(":") + 1);
        Integer tableIfIndex = new Integer(tableIfIndexStr);
// The labelled block lets the break leave both the loop and the try at the first row whose
// ServiceConnectionIfIndex equals the interface index, so the first match wins.
search: {
		this.serviceConnectionTab = getServiceConnectionTable();

		ManagementServer server = this.context.getManagementServer();
        try {
                // Only ClassNotFoundException from creating the proxy is caught and logged; the
                // method then falls through and returns null. A row with a null index never
                // matches because equals is called on tableIfIndex.
                AxxMBTableMBean serviceConnTable = (AxxMBTableMBean)
                        MBeanProxy.createInstance(this.serviceConnectionTab.getMoid(), server);
                MOID[] rows = serviceConnTable.getRows();
                for (MOID rowMoid : rows) {
                        Integer ifIndex = (Integer)resource.getAttribute(rowMoid, "ServiceConnectionIfIndex");
                        if (tableIfIndex.equals(ifIndex))
                        {
                                ServiceConnectionMoid = rowMoid;
                                break search;
                        }
                }
        } catch (ClassNotFoundException e) {
            Logger.getLogger().error("Unable to get ServiceConnectionTable", e);
            Logger.getLogger().warn(e);
        }
    }
	// Null when no row matches or the proxy could not be created.
	return ServiceConnectionMoid;
}

    /**
     * Operational status 1 or 2 is shown through the "SXU_VCG_ETHERNET_SERVICE" enum. A missing
     * row or any other status gives value 4, labelled "unavailable", in a constraint made for this
     * call. A row whose status is null throws NullPointerException at equals.
     */
    public AxxEnum getEthernetServiceConnection()
    {
        MOID ServiceConnectionMoid = getServiceConnectionMoid();
		if(ServiceConnectionMoid == null)  {
        		AxxEnumConstraint NAConstr = new AxxEnumConstraint("NA");
        		NAConstr.addValue(4,"unavailable",null);
			return new AxxEnum(4, NAConstr);
		}
        // A non-Integer status value throws ClassCastException, which is not caught.
        Integer serviceConnValue = (Integer)resource.getAttribute(ServiceConnectionMoid, "ServiceConnectionOperStatus");
        AxxEnum value = new AxxEnum();
        if (serviceConnValue.equals(1) || serviceConnValue.equals(2))
            value = new AxxEnum(serviceConnValue.intValue(), "SXU_VCG_ETHERNET_SERVICE" );
        else
        {
        	AxxEnumConstraint NAConstr = new AxxEnumConstraint("NA");
        	NAConstr.addValue(4,"unavailable",null);
        	value = new AxxEnum(4, NAConstr);
        }
        return value;
    }

	/**
	 * Writes value.value() to the matching row's ServiceConnectionCommand; when no row matches,
	 * the call does nothing and reports nothing.
	 */
	public void setEthernetServiceConnection(AxxEnum value)
	{
        	MOID ServiceConnectionMoid = getServiceConnectionMoid();
		if (ServiceConnectionMoid != null)
        	    resource.setAttribute(ServiceConnectionMoid, "ServiceConnectionCommand", value.value());
	}

    /**
     * Unlike the counter getters there is no "NA" fallback: a missing value throws
     * NullPointerException at toString and a non-Long throws ClassCastException.
     */
    public String getConfigDegThresholdPayloadCrcFail() {

    	String valueString = "";
    	Long value = (Long)resource.getAttribute(this.moid, "ConfigDegThresholdPayloadCrcFail");
		valueString = value.toString();

		return valueString;

    }

    public void setConfigDegThresholdPayloadCrcFail(String valueString) {

		// Only strings of one or more ASCII digits pass; empty, signed, spaced or decimal input is
		// ignored without error. More than 19 digits still passes the check, and Long.valueOf then
		// throws NumberFormatException.
		if (valueString.matches("^\\d+$")){
			valueString = valueString.replaceFirst("[\\.,]", "");
			Long value = Long.valueOf(valueString);

			// The bound is inclusive: values up to and including MAX_UNSIGNED32 are written, and
			// larger ones are dropped without error.
			if (value <= MAX_UNSIGNED32){
				resource.setAttribute(this.moid, "ConfigDegThresholdPayloadCrcFail", value);
			}
		}
    }

    /**
     * Same read rules as getConfigDegThresholdPayloadCrcFail: a null value or a non-Long one
     * throws.
     */
    public String getConfigDegThresholdHecUncorrelated() {

    	String valueString = "";
    	Long value = (Long)resource.getAttribute(this.moid, "ConfigDegThresholdHecUncorrelated");
		valueString = value.toString();

		return valueString;
    }

    /**
     * Same digit check and inclusive MAX_UNSIGNED32 bound as the CRC threshold setter; rejected
     * input is dropped without error.
     */
    public void setConfigDegThresholdHecUncorrelated(String valueString) {

		if (valueString.matches("^\\d+$")){
			Long value = Long.valueOf(valueString);

			if (value <= MAX_UNSIGNED32){
				resource.setAttribute(this.moid, "ConfigDegThresholdHecUncorrelated", value);
			}
		}
    }

}
