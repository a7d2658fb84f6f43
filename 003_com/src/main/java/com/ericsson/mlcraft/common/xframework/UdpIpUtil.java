package com.ericsson.mlcraft.common.xframework;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;

public class UdpIpUtil implements NotificationListener
{
    private InetAddress localAddress;
    private InetAddress defaultLocalAddress;
    private byte[] request = null;
    private static UdpIpUtil theInstance = null;
    private String snmpPort = null;

    /**
     * Get the singleton instance of this class (UdpIpUtil).
     *
     * @return the singleton instance
     */
    public static UdpIpUtil instance()
    {
        // Lazy creation without synchronization; two threads calling this at once can each build
        // an instance and register two listeners.
        if (theInstance == null)
            theInstance = new UdpIpUtil();
        return theInstance;
    }

    /**
     * Get the default local address used by the computer on which this class is executing for uplink communication.
     * Uses the SNMP port {@link #snmpPort} as default port.
     *
     * @param remote the address in String format to a remote element, used to find the default local address for
     *               uplink communication
     * @return the local address in String format
     */
    public String getLocalAddress(String remote)
    {
        // Throws NumberFormatException if the configured SNMP port property is not an integer.
        return getLocalAddress(remote, Integer.parseInt(snmpPort));
    }

    /**
     * Get the default local address used by the computer on which this class is executing for uplink communication.
     * Allows you to give in a port other than {@link #snmpPort} as default.
     *
     * @param remote the address in String format to a remote element, used to find the default local address for
     *               uplink communication
     * @param port   the port number
     * @return the local address in String format
     */
    public String getLocalAddress(String remote, int port)
    {
        String result = null;
        try
        {
            InetAddress remoteAddr = InetAddress.getByName(remote);
            InetAddress local = getLocalAddress(remoteAddr, port);
            if (local != null)
                result = local.getHostAddress();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get the default local address used by the computer on which this class is executing for uplink communication.
     * Uses the SNMP port {@link #snmpPort} as default port.
     *
     * @param remote address to a remote element, used to find the default local address for
     *               uplink communication
     * @return the local address object
     */
    public InetAddress getLocalAddress(InetAddress remote)
    {
        return getLocalAddress(remote, Integer.parseInt(snmpPort));
    }

    /**
     * Get the default local address used by the host computer, for uplink communication. The method test all local
     * IP address that are used and find which one is allowed to communicate with the remote host.
     *
     * @param remote address to a remote host, used to test if we can communicate with the remote host
     * @param port the port number (similar to java.net.DatagramPacket{@link java.net.DatagramPacket#getPort()})
     * @return the local address object
     */
    public InetAddress getLocalAddress(InetAddress remote, int port)
    {
    		//Force refresh of default local ip-address
    	  try
    	    {
    	        // A change in the host's default address makes the cached local address stale, so
    	        // it is dropped and probed again.
    	        InetAddress defaultLocalAddress = InetAddress.getLocalHost();
    	        if(!defaultLocalAddress.equals(this.defaultLocalAddress))
    	        {
    	        	this.defaultLocalAddress=defaultLocalAddress;
    	        	localAddress=null;
    	        }
    	    }
    	    catch (UnknownHostException e)
    	    {
    	        // If the local host cannot be resolved the cache is cleared, forcing a new probe
    	        // on every call until it resolves again.
    	        localAddress=null;
    	    }
    		
        // The cached address is reused until the host's default address changes, getLocalHost
        // fails, or a matching notification clears it.
        if(localAddress!=null)
            {
            return localAddress;
            }
        InetAddress local = null;
        try
        {
            // Each non-loopback address is probed in interface order; the first one that gets a
            // reply from the remote wins and is cached.
            List<InetAddress> addresses = getLocalAddresses(true);
            for (InetAddress test : addresses)
            {
                if (trySnmpConnect(remote, port, test))
                {
                    local = test;
                    //Remember this local address, saves time
                    localAddress=local;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // log it
            e.printStackTrace();
        }
        // Null when no local address got a reply, including when the address list is empty.
        return local;
    }

    /**
     * Read all the local IP addresses of the computer on which this class is instantiated. If the boolean
     * {@code skipLoopback} is set to {@code true}, all the loopback addresses, like localhost, will be skipped.
     *
     * @param skipLoopback a flag to decide if loopback addresses should be skipped
     * @return {@code List<InetAddress>} containing the local IP address
     */
    public List<InetAddress> getLocalAddresses(boolean skipLoopback)
    {
        ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();

        try
        {
            Enumeration<NetworkInterface> netIfs = NetworkInterface.getNetworkInterfaces();
            while (netIfs.hasMoreElements())
            {
                NetworkInterface netIf = netIfs.nextElement();
                Enumeration<InetAddress> addrs = netIf.getInetAddresses();
                while (addrs.hasMoreElements())
                {
                    InetAddress addr = addrs.nextElement();
                    if (skipLoopback && addr.isLoopbackAddress())
                        continue;
                    addresses.add(addr);
                }
            }
        }
        catch (Exception e)
        {
            // log it
            e.printStackTrace();
        }
        return addresses;
    }

    private UdpIpUtil()
    {
        request = createMessage();

        // Fetch the SNMP port to find potential changes. This will not be refreshed after creation.
        snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort", String.valueOf(161));

        NotificationHandler nh = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
        //add a neMgtNotification filter
        NotificationFilter filter = new NotificationFilter()
        {

            private static final long serialVersionUID = -5125501543732183091L;

            public boolean match(Notification notification)
            {
                if (notification instanceof NeMgtNotification)
                {
                    // Only notifications of type 22 with management types 1, 2 or 13 pass; each
                    // one clears the cached local address.
                    if (notification.getTypeId() == 22)
                    {
                        NeMgtNotification temp = (NeMgtNotification) notification;
                        int notifType = temp.getMgtNotifType();
                        return (notifType == 2
                                || notifType == 1 ||
                                notifType == 13); // only cares for these types
                    }
                }
                return false;
            }
        };
        // add as a notification listener
        nh.addNotificationListener(this, filter, this.getClass().getName());
    }

    private boolean trySnmpConnect(InetAddress remote, int port, InetAddress local)
    {
        DatagramSocket socket = null;
        try
        {
            socket = new DatagramSocket(0, local);
            // Each probe blocks for up to 3000 ms when the remote does not answer, so a full scan
            // can take three seconds per local address.
            socket.setSoTimeout(3000);

            DatagramPacket packet = new DatagramPacket(request, request.length, remote, port);
            socket.send(packet);

            byte[] response = new byte[1500];
            packet = new DatagramPacket(response, response.length);
            socket.receive(packet); // wait the response, will block until timeout

            InetAddress me = socket.getLocalAddress();
            // A socket bound to the wildcard address does not identify a usable local address, so
            // it counts as a failure.
            if (me.toString().contains("0.0.0.0"))
                return false;
            return true;
        }
        catch (Exception e)
        {
            // we don't care...
        }
        finally
        {
            if (socket != null)
                socket.close();
        }
        return false;
    }

   public static byte[] hexStringToByteArray(String s)
    {
        int len = s.length();
        // Two hex characters make one byte, e.g. "0a1f" gives two bytes 0x0a and 0x1f; an odd
        // length throws StringIndexOutOfBoundsException on the last pair.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        return data;
    }

    private byte[] createMessage()
    {
        // The probe request is built once in the constructor and reused for every connection
        // attempt.
        String data = "3082004502010330820010020400800000020205dc04010402010304123082000e04000201000201000400040004003082001604000400a01002040080000002010002010030820000";
        int len = data.length();
        byte[] buffer = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
            buffer[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4)
                    + Character.digit(data.charAt(i + 1), 16));
        return buffer;
    }

    public void handleNotification(Notification notification, Object handback)
    {
        localAddress = null;
    }

    public void handleNotifications(List<Notification> notifications, Object handback)
    {
        for (Notification notification : notifications)
            handleNotification(notification, "UdpIpUtil");
    }

}
