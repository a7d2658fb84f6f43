package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPv6Address;

/**
 * This class is responsible for the NE Loopback Interface Address format and
 * definitions validation.
 */
public class NELoopbackAddressValidator extends IPv6Validator {

  /** Default NE loopback interface prefix length */
  private static final int DEFAULT_NE_LO_PFX_LEN = 128;

  /**
   * Validates full input NE loopback interface IPv6 address including prefix
   * length.
   * 
   * @param neLoopbackAddr
   *        NE loopback interface IPv6 address to check.
   * @throws ValidationFailedException
   *         thrown if the check fails.
   */
  public static void validate(IPv6Address neLoopbackAddr) throws ValidationFailedException {

    // *** Format Validation ***

    IPv6Validator.validate(IPUtil.formatInputIPv6Address(neLoopbackAddr), "NE Loopback Interface Address");

    // *** Definition Validation ***

    // do not allow to assign USB Interface Address to the
    // NE Loopback Interface
    checkIfUsedOnUsbInterfaceAddress();

    // do not allow to assign Default USB Interface Address to the
    // NE Loopback Inteface
    checkIfDefaultUsbInterfaceAddr();

    // do not allow to assign Ethernet Interface Address to the
    // NE Loopback Interface
    checkIfUsedOnEthernetInterfaces();

    // do not allow to assign PPP Interface Address to the
    // NE Loopback Interface
    checkIfUsedOnPPPInterface();

    // do not allow to assign Ping Target Host IPv6 Address to the
    // NE Loopback Interface
    checkIfUsedOnPingTargetHost();

    // do not allow link-local address
    checkIfLinkLocalAddress(ipv6Addr.getIpv6InetAddress());

    // do not allow site-local address
    checkIfSiteLocalAddress(ipv6Addr.getIpv6InetAddress());

    // do not allow Overlap with PPP Interface Address
    checkIfOverlapWithPPPInterfaceV6AddrSubnet(DEFAULT_NE_LO_PFX_LEN);

    // do not allow Overlap with Ethernet Interface Address
    checkIfOverlapWithEthernetAddrSubnet(DEFAULT_NE_LO_PFX_LEN);

    // do not allow Overlap with USB Interface Address
    checkIfOverlapWithUSBAddrSubnet(DEFAULT_NE_LO_PFX_LEN);

    // do not allow Overlap with Default USB Interface Address
    checkIfOverlapWithDefaultUSBAddrSubnet(DEFAULT_NE_LO_PFX_LEN);

  }
}
