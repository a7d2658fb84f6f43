/*
 * Managed bean for one row of the Layer 2 protocol table. It names the protocol from the row's
 * object id and exposes the row's disposition as an enum. The allowed disposition values are
 * trimmed by the protocol's capability bits. setDisposition writes the raw integer back to the
 * resource.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class Layer2ProtocolTable extends MrBean {
	private static final long serialVersionUID = 2990812593690630524L;

	/**
	 * Static map shared by all instances and filled in the constructor, so the static lookup
	 * returns null until at least one instance has been built.
	 */
	private static Map<Integer, String> PROTOCOL_NAME = new HashMap<Integer, String>();

	public static String getLayer2ProtocolName(int id) {
		return PROTOCOL_NAME.get(id);
	}
	
	/**
	 * Constructor
	 */
	public Layer2ProtocolTable(MBeanInfo info) {
		super(info);
		// Every construction puts the same sixteen entries again, so building more rows leaves the
		// map unchanged.
		PROTOCOL_NAME.put(1, "Customer Bridge Protocol Data Unit (BPDU)");
		PROTOCOL_NAME.put(2, "MAC Pause");
		PROTOCOL_NAME.put(3, "Link Aggregation Control Protocol (LACP)");
		PROTOCOL_NAME.put(4, "Link Aggregation Marker Protocol (LAMP)");
		PROTOCOL_NAME.put(5, "Link OAM");
		PROTOCOL_NAME.put(6, "Reserved for future standard slow protocols");
		PROTOCOL_NAME.put(7, "802.1X Port Authentication");
		PROTOCOL_NAME.put(8, "Reserved for future standard bridge protocols");
		PROTOCOL_NAME.put(9, "All Bridges address");
		PROTOCOL_NAME.put(10, "GMRP");
		PROTOCOL_NAME.put(11, "GVRP");
		PROTOCOL_NAME.put(12, "Reverved for future standard GARP protocols");
		PROTOCOL_NAME.put(13, "Provider Bridge Protocol Data Unit (BPDU)");
		PROTOCOL_NAME.put(14, "Provider GVRP");
		PROTOCOL_NAME.put(15, "Link Layer Discovery Protocol");
		PROTOCOL_NAME.put(16, "Ethernet Synchronization Messaging Channel");
	}
	
	public String getLayer2ProtocolName() {
		String oid = moid.getObjectId().getId();
		// The protocol index is the text after the first dot of the object id; an id such as "5.3"
		// gives 3. With no dot, indexOf returns -1 and the whole id is parsed.
		Integer protocolIndex = Integer.parseInt(oid.substring(oid.indexOf(".")+1));
		return PROTOCOL_NAME.get(protocolIndex);
	}

	public AxxEnum getDisposition() {
		Integer disposition = (Integer) resource.getAttribute(moid, "Disposition");
		// A missing disposition gives an enum of -1 that has no allowed values attached.
		if(disposition==null) return new AxxEnum(-1);
		AxxEnum oldEnum = new AxxEnum(disposition.intValue(), "LAYER_2_CONTROL_PROTOCOL_DISPOSITION");
        // Values are removed from a clone of the type's constraint rather than from the object
        // that getConstraint returns.
        AxxEnumConstraint newConstraint = (AxxEnumConstraint)oldEnum.getConstraint().clone();

		// Remove the dispositions the protocol capability bits do not allow
		ByteArray bits = (ByteArray) resourceGetAttribute(moid,
			"Layer2ProtocolCapabilitiy");
		// Bit 0 gates value 2, bit 1 gates value 3 and bit 2 gates value 4, while value 1 is never
		// removed. With only bit 1 set, values 2 and 4 are dropped and value 3 stays.
		if (!BitsWrap.getBitValue(bits.byteValue(), 0))
			newConstraint.removeValue(2);
		if (!BitsWrap.getBitValue(bits.byteValue(), 1))
			newConstraint.removeValue(3);
		if (!BitsWrap.getBitValue(bits.byteValue(), 2))
			newConstraint.removeValue(4);

		return new AxxEnum(disposition.intValue(),newConstraint);
	}
	
	public void setDisposition(AxxEnum disposition) {
		resource.setAttribute(moid, "Disposition", disposition.value());
	}
	

}
