package no.dravivio.il.cyberons.trapdist;

import java.io.IOException;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.UdpIpv4Address;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.Session;
import org.snmp4j.Target;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/**
 * This class implements an output UDP port
 */
public class UdpTrapOutputPort extends UdpTrapPort implements CommandResponder {
    /**
     * The IP address of the output UDP port.
     */
    private String ipAddress = null;
    /**
     * The SNMP target address and community accociated with the port's IP address
     */
    private Target target = null;

	/**
	 * Constructs a new UDP output port with a given IP address
	 *
	 * @param port The number of the UDP port
	 * @param ipAddress The IP address of the UDP port
	 * @param session The Snmp4j session instance associated with this port
	 */
	public UdpTrapOutputPort(int port, String ipAddress, Session session) throws IllegalArgumentException {
		this.port = port;
		this.ipAddress = ipAddress;
		this.session = session;

		String trapAddressString = ipAddress + "/" + port;

		// Port and address are joined with a slash, as UdpAddress expects; a malformed address
		// fails here in the constructor. The shared session sends IPv4 only to UdpIpv4Address.
		UdpAddress targetAddress = new UdpIpv4Address(new UdpAddress(trapAddressString));
		// "public" is the target's default community; processPdu sends each trap with its own.
		target = new CommunityTarget(targetAddress, new OctetString("public"));
	}

	/**
	 * Handles an SNMP command event
	 */
	public void processPdu(CommandResponderEvent event) {
		// The PDU is forwarded as received, with its own version and community, without checking
		// enabled, and nTraps is not incremented here, so Traps Sent stays at its initial value.
		try {
			CommunityTarget sendTarget = new CommunityTarget(target.getAddress(), new OctetString(event.getSecurityName()));
			sendTarget.setVersion(event.getMessageProcessingModel());
			session.send(event.getPDU(), sendTarget);
		}
		catch (IOException e) {
			Logger.getLogger().warn(e);
		}
	}

	/**
	 * Returns information about data about the instance
	 *
	 * @return UdpPortData object samples
	 */
	public UdpPortData getData() {
		UdpPortData data = new UdpPortData(port, status, enabled);
		data.put("Started", started);
		data.put("Traps Sent", new Long(nTraps));
		data.put("Message", statusMessage);
		data.put("IP Address", ipAddress);
		return data;
	}

	/**
	 * Disables the output UDP port
	 */
	public void disable() {
		// Only the flag changes; the session and target stay in place for a later enable.
		enabled = false;
	}

	/**
	 * Enables the output UDP port
	 *
	 * @return true if the output port was beeing enabled. false otherwise
	 */
	public boolean enable() {
		// Enabling always succeeds, since no resource is acquired.
		enabled = true;
		return enabled;
	}
}
