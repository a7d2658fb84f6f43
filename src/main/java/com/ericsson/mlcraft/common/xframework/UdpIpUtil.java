package com.ericsson.mlcraft.common.xframework;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * Singleton that finds which local address can reach a remote SNMP agent. The address that worked
 * is cached until the host's default address changes or a matching notification arrives.
 */
public class UdpIpUtil implements NotificationListener {
  private InetAddress localAddress;

  	private InetAddress defaultLocalAddress;
	private byte request[] = null;
	private static UdpIpUtil theInstance = null;
	private String snmpPort = null;
	private static final String LIBVIRT_NETWORK_INTERFACE = "virbr0";
	
	/**
	 * Lazily creates the single instance without synchronization, so two threads calling first at
	 * once may each build one and register two listeners.
	 */
	public static UdpIpUtil instance()
	{
	  if (theInstance == null)
	  {
	    theInstance = new UdpIpUtil();
	  }
	  return theInstance;
	}
	
	/**
	 * Get an IP address (String) of localhost that can communicate with given remote target using SNMP
	 * protocol (resolved by trying all IP addresses of this machine). 
	 * If none is found, null is returned.
	 * 
	 * @param remote remote host name or ip address
	 * @return IP address that can communicate with remote, or null.
	 */
	public String getLocalAddress(String remote)
	{
		// Uses the port read from the profile at construction. It defaults to 161, and a
		// non-numeric value throws NumberFormatException here.
		return getLocalAddress(remote,Integer.parseInt(snmpPort));
	}

	public String getLocalAddress(String remote, int port)
	{
		String result = null;
		try
		{
			InetAddress remoteAddr = InetAddress.getByName(remote);
			InetAddress local = getLocalAddress(remoteAddr, port);
			if (local != null)
			{
				result = local.getHostAddress();
			}
		}
		catch(UnknownHostException e)
		{
			Logger.getLogger().warn(e);
		}
		return result;
	}

	/**
	 * Get an IP address (InetAddress) of localhost that can communicate with given remote target using SNMP
	 * protocol (resolved by trying all IP addresses of this machine). 
	 * If none is found, null is returned.
	 * 
	 * @param remote remote host
	 * @return IP address that can communicate with remote, or null.
	 */
	public InetAddress getLocalAddress(InetAddress remote)
        {
		return getLocalAddress(remote,Integer.parseInt(snmpPort));
        }
	
	public InetAddress getLocalAddress(InetAddress remote, int port)
	{
		try
		{
			// The cache is dropped when the host's default address differs from the one seen last
			// time, or when it cannot be resolved, so a changed network setup gets probed again.
			InetAddress defaultLocalAddress = InetAddress.getLocalHost();
			if (!defaultLocalAddress.equals(this.defaultLocalAddress)) {
				this.defaultLocalAddress = defaultLocalAddress;
				localAddress = null;
			}
		}
		catch(UnknownHostException e)
		{
			localAddress = null;
		}
		
		// The cache holds one address for any remote and port. A later call for a different remote
		// gets the address that answered the first one without a new probe.
		if (localAddress != null)
		{
			return localAddress;
		}
		
		InetAddress local = null;
		try
		{
			List<InetAddress> addresses = getLocalAddresses(true);
			// Probes run one at a time in interface order with a 3 second timeout each, so the
			// worst case is 3 seconds times the number of addresses. The first address that gets a
			// reply wins.
			for(InetAddress test : addresses)
			{
				if (trySnmpConnect(remote, port, test))
				{
					local = test;
					localAddress = local;
					break;
				}
			}
		}
		catch(Exception e)
		{
			Logger.getLogger().warn(e);
		}

		return local;
	}
	
	/**
	 * Get all known local addresses for this machine.
	 * 
	 * @param skipLoopback set to true if loopback addresses shall be skipped.
	 * @return list of IP addresses for this machine.
	 */
	public List<InetAddress> getLocalAddresses(boolean skipLoopback)
	{
		ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();
		try
		{
			for(Enumeration<NetworkInterface> netIfs = NetworkInterface.getNetworkInterfaces(); netIfs.hasMoreElements();)
			{
				NetworkInterface netIf = netIfs.nextElement();
				// Addresses on this bridge interface are never offered as candidates.
				if (LIBVIRT_NETWORK_INTERFACE.equals(netIf.getName()))
				{
					continue;
				}
				for(Enumeration<InetAddress> addrs = netIf.getInetAddresses(); addrs.hasMoreElements();)
				{
					InetAddress addr = addrs.nextElement();
					if ((!skipLoopback) || (!addr.isLoopbackAddress()))
					{
						addresses.add(addr);
					}
				}
			}
		}
		catch(Exception e)
		{
			Logger.getLogger().warn(e);
		}
		return addresses;
	}
	
	/**
	 * Default constructor.
	 */
	private UdpIpUtil()
	{
		super();
		// The probe message is built once and reused for every probe.
		request = createMessage();
		snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort", String.valueOf(161));
		NotificationHandler nh = (NotificationHandler)ServiceLocator.getInstance().lookup("NotificationHandler",true);
		NotificationFilter filter = new NotificationFilter()
	      {
	        private static final long serialVersionUID = -5125501543732183091L;

	        @Override
		          public boolean match(Notification notification)
	          {
	            if((notification instanceof NeMgtNotification))
	            {
	              // Only management notifications with type id 22 and subtypes 1, 2 or 13 reach
	              // this listener, and each one clears the cached address.
	              if(notification.getTypeId() == 22)
	              {
	                NeMgtNotification mgtNotification = (NeMgtNotification)notification;
	                int notifType = mgtNotification.getMgtNotifType();
	                return (notifType == 2 || notifType == 1 || notifType == 13);
	              }
	            }
	            return false;
	          }
	
		};
		nh.addNotificationListener(this, filter, this.getClass().getName());
	}

	private boolean trySnmpConnect(InetAddress remote, int port, InetAddress local)
	{
		DatagramSocket socket = null;
		try 
		{
			// Binds an ephemeral port on the candidate address, so the probe leaves through that
			// address.
			socket = new DatagramSocket(0,local);
			socket.setSoTimeout(3000);
			DatagramPacket packet = new DatagramPacket(request, request.length, remote, port);
			socket.send(packet);
			// A 1500 byte buffer holds any reply of ordinary Ethernet frame size. Any datagram
			// received counts as success, because the reply content is never checked.
			byte response[] = new byte[1500];
			packet = new DatagramPacket(response, response.length);
			socket.receive(packet);

			InetAddress me = socket.getLocalAddress(); 

			socket.close();
			
			// A socket bound to the wildcard address does not count as a usable local address.
			if (me.toString().contains("0.0.0.0")) {
				return false;
            }
			
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
		finally
		{
			if (socket != null)
			{
				socket.close();
			}
		}
	}

	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	    	// Each pair of hex characters becomes one byte, for example "05dc" gives 0x05, 0xdc.
	    	// The length must be even, or charAt(i+1) throws.
	    	data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
        return data;
	}
	
	private byte[] createMessage()
	{
		// SNMP V3 Message
		 String data[] = {
				    "30",
				    "82",
				    // Packet size
				    "0045",
				    // SNMP version 3
				    "02",
				    "01",
				    "03",
				    "30",
				    // Header data
				    "82",
				    "0010",
				    "02",
				    "04",
				    "00800000",
				    "02",
				    "02",
				    "05dc",
				    "04",
				    "01",
				    "04",
				    "02",
				    "01",
				    "03",
				    // Security parameters
				    // enginID - not provided
				    // security user name - not provided
				    // agent id - not provided
				    // authentication parameter - not provided
				    // privacy parameter - not provided
				    "04",
				    "12",
				    "3082000e0400020100020100040004000400",
				    // Scoped PDU
				    // context engine id - not provided
				    // context name - not provided
				    "30",
				    "82",
				    "0016",
				    "04",
				    "00",
				    "04",
				    "00",
				    // Data
				    "a0",
				    "10",
				    "0204" + "00800000",
				    "02",
				    "01",
				    "00",
				    "02",
				    "01",
				    "00",
				    "3082" + "0000" };

		 // The fragments are joined into one hex string and converted, so each fragment must
		 // contain whole bytes.
		 String msg = "";
		 for(int i=0;i<data.length;i++)
		 {
		   msg+=data[i];
		 }
		 return hexStringToByteArray(msg);
	}
	@Override
	public void handleNotification(Notification notification, Object handback) {
		localAddress = null;
	}
	@Override
	public void handleNotifications(List<Notification> notifications,
			Object handback) {
		 for(Notification notification : notifications)
	        {
	            handleNotification(notification,"UdpIpUtil");
	        }		
	}
}
