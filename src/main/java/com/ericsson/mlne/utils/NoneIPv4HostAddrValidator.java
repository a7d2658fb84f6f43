package com.ericsson.mlne.utils;

import no.dravivio.im.common.IPAddress;

public class NoneIPv4HostAddrValidator extends IPv4Validator {
    
    public static void validate(IPAddress ipAddr, String name) throws ValidationFailedException {
        IPv4Validator.validate(ipAddr, name);

        IPv4Validator.checkIfUsedOnEthernetInterfaces();
        checkIfDefaultHostAddress();
    }
    
    protected static void checkIfInDefaultUsbSubnet() throws ValidationFailedException {
        if (IPUtil.isInputV4AddrInSpecAddrSubnet(ipv4Addr, new IPAddress("10.0.0.1"), new IPAddress("255.255.255.252")))
            throw new ValidationFailedException("The " + attriName + " can not in subnet of default USB Interface Address (10.0.0.0/30).");
    }
    
    /**
     * Exact text match on one address, not a subnet test.
     */
    private static void checkIfDefaultHostAddress() throws ValidationFailedException {
        if (ipv4Addr.toString().equals("192.168.0.1"))
            throw new ValidationFailedException("The " + attriName + " can not be set to the default NE Host address (192.168.0.1).");
    }
}
