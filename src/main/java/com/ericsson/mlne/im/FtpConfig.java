/*
 * Stores the first remote FTP server address, re-rendering input that passes IP validation and
 * storing any other text as given.
 */
package com.ericsson.mlne.im;

import com.ericsson.mlne.im.common.MrBean;

import java.net.InetAddress;
import java.net.UnknownHostException;

import no.dravivio.common.Logger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanInfo;

import sun.net.util.IPAddressUtil;

public class FtpConfig extends MrBean {

    private static final long serialVersionUID = -3809788561793013690L;

    private final String REMOTE_FTP_SERVER = "FTPAddress1";

    /**
     * 
     * @param vinfo
     *            the MBean info
     */
    public FtpConfig(MBeanInfo vinfo) {
        super(vinfo);
    }

    public void setFTPAddress1(String _ip) {

        // Only check for valid IP if _ip is an ip, otherwise just set _ip to
        // server

        String ip = "";
        // Input that fails IPAddress.validate, such as a host name, takes the else branch and is
        // written unchanged.
        if (IPAddress.validate(_ip)) {
            {
                try {
                    // Parsed to IPv4 bytes and formatted back with getHostAddress before writing.
                    // If an UnknownHostException occurs, it is only logged and the attribute keeps
                    // its old value.
                    ip = (InetAddress.getByAddress(IPAddressUtil.textToNumericFormatV4(_ip))).getHostAddress();
                    resource.setAttribute(moid, REMOTE_FTP_SERVER, ip);
                } catch (UnknownHostException e) {
                    Logger.getLogger().warn(e);
                }
            }
        } else {
            resource.setAttribute(moid, REMOTE_FTP_SERVER, _ip);
        }

    }
}
