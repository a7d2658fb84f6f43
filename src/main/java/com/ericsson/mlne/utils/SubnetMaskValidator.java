/*
 * Validates an NE host subnet mask together with the host address it will be paired with. The
 * mask's octets must form a contiguous run of high bits, and the host must not be the network or
 * broadcast address of the resulting subnet unless the caller's rule flags allow it. The host
 * subnet must also not overlap reserved ranges, the default USB subnet, the PPP address or
 * Ethernet subnets. The static address and attribute-name fields are assigned here directly, so
 * the base host-address checks are not applied to the mask.
 */
package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPAddress;

public class SubnetMaskValidator extends NoneIPv4HostAddrValidator {
    
    /**
     * Bit flags that can be combined with OR; DEFAULT_RULE (0) enforces both the network and
     * broadcast checks, and 3 skips both.
     */
    public static final int DEFAULT_RULE = 0x00;
    public static final int ALLOW_NETWORK_ADDRESS = 0x01;
    public static final int ALLOW_BROADCAST_ADDRESS = 0x02;
    
    public static void validate(IPAddress subnetMask, IPAddress neHostAddr) throws ValidationFailedException {
        validate(subnetMask, neHostAddr, DEFAULT_RULE);
    }
    
    public static void validate(IPAddress subnetMask, IPAddress neHostAddr, int rules) throws ValidationFailedException {
        ipv4Addr = subnetMask;
        attriName = "NE Host Subnet Mask";
        
        checkAddressLength();
        
        checkIfValidSubnetMask();
        checkIfValidNetMaskAndHostIPCombination(neHostAddr);
        
        if ((rules & ALLOW_NETWORK_ADDRESS) != ALLOW_NETWORK_ADDRESS)
            checkIfNetworkAddress(neHostAddr, subnetMask);
        if ((rules & ALLOW_BROADCAST_ADDRESS) != ALLOW_BROADCAST_ADDRESS)
            checkIfBroadCastAddress(neHostAddr, subnetMask);
        
        // The remaining checks judge the host subnet, so their messages name the host address
        // instead of the mask.
        attriName = "NE Host Address";
        checkIfOverlapWithLinkLocalSubnet(neHostAddr, subnetMask);
        checkIfOverlapWithLoopbackSubnet(neHostAddr, subnetMask);
        checkIfOverlapWithMulticastSubnet(neHostAddr, subnetMask);
        checkIfOverlapWithReservedSubnet(neHostAddr, subnetMask);
        checkIfOverlapWithDefaultUsbSubnet(neHostAddr, subnetMask);
        checkIfOverlapWithPPPIPv4Address(neHostAddr, subnetMask);
        checkIfOverlapWithEthernetAddrSubnet(neHostAddr, subnetMask);
    }
    
    private static void checkIfValidSubnetMask() throws ValidationFailedException {
        String[] tmpArray = ipv4Addr.toString().split("\\.");
        
        int[] netMaskArray = new int[tmpArray.length];
        for (int i = 0; i < tmpArray.length; i++) {
            netMaskArray[i] = Integer.parseInt(tmpArray[i]);
        }
        
        int[] allowedNetMaskArray = { 255, 254, 252, 248, 240, 224, 192, 128, 0 };
        
        for (int byteNo = 0; byteNo < netMaskArray.length; ) {
            if (byteNo < netMaskArray.length -1 && (netMaskArray[byteNo] < 255) && (netMaskArray[byteNo + 1] > 0))
                throw new ValidationFailedException("The " + attriName + " is invalid. Please check your input and re-save the change.");
            
            boolean valid = false;
            for (int netMaskNo = 0; netMaskNo < allowedNetMaskArray.length; netMaskNo++) {
                if (netMaskArray[byteNo] == allowedNetMaskArray[netMaskNo]) {
                	valid = true;
                    break;
                }
            }
            
            if (valid) ++byteNo;
            else throw new ValidationFailedException("The " + attriName + " is invalid. Please check your input and re-save the change.");
        }
    }
    
    private static void checkIfValidNetMaskAndHostIPCombination(IPAddress neHostAddress) throws ValidationFailedException {
        int[] netMaskArray = convertIpAddrToIntArray(ipv4Addr.toString());
        int[] hostIPArray = convertIpAddrToIntArray(neHostAddress.toString());
        
        for (int groupNum = 0; groupNum < 4; groupNum++) {
            // Octets of 255 are skipped, as is a .254 final octet, so that one is never checked here.
            if (netMaskArray[groupNum] < (groupNum < 3 ? 255 : 254)) {				
                // For the last octet any block boundary throws: mask .252 gives step 3, so host .4
                // is rejected and .5 passes.
                int step = 255 - netMaskArray[groupNum];
                int tmp = 0;
				do {
					if (hostIPArray[groupNum] == tmp) {
						if (groupNum < 3) {
							for (int i = groupNum + 1; i < 4; i++) {
								if (hostIPArray[i] != 0) {
									return;
								}
							}
							throw new ValidationFailedException(
									"Invalid combination of NE Host Address and NE Host Subnet Mask.");
						} else {
							throw new ValidationFailedException(
									"Invalid combination of NE Host Address and NE Host Subnet Mask.");
						}
					} else if (hostIPArray[groupNum] == tmp + step) {
						if (groupNum < 3) {
							for (int i = groupNum + 1; i < 4; i++) {
								if (hostIPArray[i] != 255) {
									return;
								}
							}
							throw new ValidationFailedException(
									"Invalid combination of NE Host Address and NE Host Subnet Mask.");
						} else {
							throw new ValidationFailedException(
									"Invalid combination of NE Host Address and NE Host Subnet Mask.");
						}
					}
					// Blocks start at 0, step+1, 2(step+1) and so on; with step 255 the loop runs
					// once, then tmp becomes 256 and the loop ends.
					tmp += (step + 1);
				} while (tmp < 255);
				break;
            }
        }
    }
    
    /**
     * Always reads exactly four parts, so text with fewer dot-separated parts throws
     * ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
     */
    private static int[] convertIpAddrToIntArray(String ipAddr) {
        String[] strIPArray = ipAddr.split("\\.");
        
        int[] intIPAddrArray = new int[strIPArray.length];
        for (int i = 0; i < 4; i++) {
            intIPAddrArray[i] = Integer.parseInt(strIPArray[i]);
        }
        
        return intIPAddrArray;
    }
}
