package no.dravivio.common.util;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Finds the local address used to reach a network element, and keeps the one chosen for SNMP
 * traffic.
 */
public class NetworkUtil
{
  /**
   * Volatile, so a value set on one thread is seen by the others without locking.
   */
  private static volatile String localAddressForSnmpTraffic;

  /**
   * Asks the operating system which local address it routes from to reach the remote host. A UDP
   * socket is connected, which chooses the route; no packet is sent.
   * @param remote the address or host name of the remote host
   * @param port the UDP port on the remote host
   * @return the local address in text form, or null when the host is unknown or not reachable
   */
  public static String getLocalAddress(String remote, int port)
  {
    String result = null;
    DatagramSocket socket = null;
    try
    {
      socket = new DatagramSocket();
      socket.connect(new InetSocketAddress(InetAddress.getByName(remote), port));
      InetAddress local = socket.getLocalAddress();
      // The wildcard address names no interface, so it gives null, the same as a failure.
      if (local != null && !local.isAnyLocalAddress())
      {
        result = local.getHostAddress();
      }
    }
    catch (IOException e)
    {
      // No route, or unknown host
    }
    catch (RuntimeException e)
    {
      // connect reports an unreachable network as UncheckedIOException
    }
    finally
    {
      if (socket != null)
      {
        // Closed on every path, including a failed connect.
        socket.close();
      }
    }
    return result;
  }

  public static void setLocalAddressForSnmpTraffic(String address)
  {
    localAddressForSnmpTraffic = address;
  }

  /**
   * @return the address last set by setLocalAddressForSnmpTraffic, or null
   */
  public static String getLocalAddressForSnmpTraffic()
  {
    return localAddressForSnmpTraffic;
  }
}
