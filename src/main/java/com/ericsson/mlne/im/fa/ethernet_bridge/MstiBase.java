package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.common.Logger;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

/**
 * Managed resource bean for one MSTI that converts its VLAN map between byte arrays and range
 * strings.
 */
public class MstiBase extends MrBean {

	/**	@see java.io.Serializable */
	private static final long serialVersionUID = 3817663445765336337L;

	/**
	 * Creates a MstiBase instance.
	 * 
	 * @param info Meta information.
	 */
    public MstiBase(MBeanInfo info) {
        super(info);
    }

    /**
	 * This attribute contains the list of VLAN identifiers which are mapped to this MSTI.
	 */
	public AxxString getVLanIds() {
    	// The device holds the VLAN list as a byte array; it is shown as a range string.
    	Object result = this.resource.getAttribute(this.moid, "VLanIds");
    	return new AxxString(ValueConverter.byteArrayToRangeString((ByteArray)result));
    }
	
    public void setVLanIds(AxxString value) {
    	// Upper bound handed to the range conversion for VLAN identifiers.
    	final int VLAN_MAX=4096;
    	ByteArray arr = null;
		try {
			arr = ValueConverter.stringRangeToByteArray((String)  value.getValue(), VLAN_MAX);
		} catch (IllegalArgumentException e) {
			Logger.getLogger().warn(e);
			return;
		} catch (ParseException e) {
			Logger.getLogger().warn(e);
			return;
		}
    	this.resource.setAttribute(this.moid, "VLanIds", arr);    	
    }
	
    
    /**
	 * Returns the root port number, followed by its port label when the root port is known
	 * and automatic switch port assignment is supported.
	 */
    public String getRootPort() {
       // Root port 0 means unknown and is shown without a label.
       int UNKNOWN_ROOT_PORT=0;
    	// A null RootPort value throws NullPointerException at the intValue call.
    	Integer rootPort = (Integer) this.resource.
               getAttribute(this.moid, "RootPort");
    	String result=String.valueOf(rootPort);
    	if(    (UNKNOWN_ROOT_PORT!=rootPort.intValue() )
            && EthernetUtil.isAutoSwPortAssignmentSupported()){
                result=result+" ("+PortUtil.getPortLabel(rootPort)+")";
       }  
        return result;
    }	
}
