/*
 * Static helpers that ask the managed element, through the management server, how a performance
 * file will be transferred. They check whether the element's FtpVersion is 2 or more, find the
 * active FTP-manager row, check whether that row's Protocol value is 2, choose a password, and
 * check whether a target host is this machine with a nearly full FTP root.
 * getSoamDmRecordActiveFTP supplies the row MOID that both getFtpPassword and
 * isUsingFtpToUploadFile read. The only shared state is the two public dialog strings that
 * getFtpPassword passes to the password prompt.
 */
package com.ericsson.client.appl.soam;

import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlcraft.common.xframework.UdpIpUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import no.dravivio.client.appl.su.BrowseFtpUpgradeAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class FtpCommonOperation
{
    /**
     * Public and non-final, so the title of the password prompt in getFtpPassword can be changed
     * by other code at runtime.
     */
    public static String pwdDialogTitle = "Password Required";
    
    public static String pwdDialogMessage = "Enter Password";
    
    /**
     * Any failure while looking up the FTP root counts as not full. Otherwise the result is true
     * only if the directory exists and has fewer than 2048 bytes free; for example, 1500 free
     * bytes gives true.
     */
    public static boolean isDiskFull()
    {
        File disk = null;
        try
        {
            disk = new File(getFtpRootDir());
        }
        catch (Exception e)
        {
            return false;
        }
        
        boolean isDiskFull = disk != null && disk.exists() && disk.getFreeSpace() < 2048;
        return isDiskFull;
    }
    
    /**
     * Reads the "Root" attribute of the FtpUiProxy object on the equipment resource held in Env
     * under "EQUIPMENT.MOID". Lookup and management failures propagate to isDiskFull.
     */
    private static String getFtpRootDir() throws OperationException, MBeanException
    {
        String ftpRoot = null;
        ManagementServer managementServer = (ManagementServer)ServiceLocator.getInstance()
            .lookup("ManagementServer", true);
        RID rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy",
                "ftpUiProxy",
                rid);
        ftpRoot = (String)managementServer.getAttribute(ftpMoid, "Root");
        // A relative root is resolved against the home directory; for example, "ftp" becomes home
        // + separator + "ftp", while an absolute path is kept as it is.
        ftpRoot = FileUtil.isRelativePath(ftpRoot) ? Globals.getHomeDir() + File.separator + ftpRoot : ftpRoot;
        return ftpRoot;
    }
    /**
     * True when the address matches the local address that UdpIpUtil reports for the equipment
     * resource, or when it resolves to a loopback address. An empty address, or a host name that
     * cannot be resolved, gives false.
     */
    public static boolean isLocalHostAddress(String address)
    {
        if (StringUtils.isEmpty(address))
            return false;

        try
        {
            RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            String localAddress = UdpIpUtil.instance().getLocalAddress(neRID.toString());
            
            if (address.equals(localAddress)
                  || InetAddress.getByName(address).isLoopbackAddress())
                return true;
            else
                return false;
        }
        catch (UnknownHostException e)
        {
            return false;
        }
    } 
    
    /**
     * Returns null when the element's FTP version is below 2, so the caller then leaves the
     * password unset. It returns "anonymous" for an empty or anonymous user name, and otherwise
     * prompts the user until an acceptable password is entered.
     */
    public static String getFtpPassword(MOID pmMOID) throws Exception
    {
        
        
            MgtUtil mgtUtil = MgtUtil.getInstance();
            if (isSupportedNewFTPHandling(pmMOID))
            {
                MOID activeFtpMOID = getSoamDmRecordActiveFTP(pmMOID);

                    // the element answers the user name as a String, a form as an AxxString
                    Object user = mgtUtil.getAttribute(activeFtpMOID, "UserName");
                    String userName = user instanceof AxxString ? ((AxxString) user).value() : (String) user;

                    if (StringUtils.isEmpty(userName) || "anonymous".equals(userName))
                    {
                        return "anonymous";
                    }
                    else
                    {
                        String pass = "";
                        // The prompt repeats while isValidPassword rejects the input, that is,
                        // while it is empty or only asterisks. A null from Cancel is accepted,
                        // which ends the loop so the cancel branch below can throw.
                        do {
                            pass = BrowseFtpUpgradeAction.showPasswordDialog(null, pwdDialogTitle, pwdDialogMessage);
                        }
                        while (!isValidPassword(pass));

                        // Client click cancel button.
                        if (pass == null)
                        {
                            throw ParseDataException.create("client click cancel button", null);
                        }
                        return pass;
                    }
            }
        
      return null;
        
    }
    /**
     * Reads the enum SOAMActiveFTP from the PM object and builds the FTPManagerTable row on the
     * same resource; an enum value of 3 gives the object id "xfDcnFTPConfigEntry:3".
     */
    public static MOID getSoamDmRecordActiveFTP(MOID pmMOID)
    throws Exception
    {
        MgtUtil mgtUtil = MgtUtil.getInstance();
        
        AxxEnum nePmActiveFTP = (AxxEnum) mgtUtil.getAttribute(pmMOID, "SOAMActiveFTP");
        
        MOID pmFTP =  new MOID("com.ericsson.mlne.im.fa.dcn.FTPManagerTable", "xfDcnFTPConfigEntry:"
                + nePmActiveFTP.value(),  pmMOID.getResourceId());
        return pmFTP;
    }
    
    /**
     * Reads FtpVersion from the NE that owns the given object. A missing value, or one that is not
     * an AxxEnum, counts as unsupported; version 1 gives false and version 2 or more gives true.
     */
    public static boolean isSupportedNewFTPHandling(MOID anyMOID) throws Exception 
    {
        MOID neMOID = MgtUtil.getInstance().getNe(anyMOID);
        
        Integer ftpManagerSupported = null;
        Object ftpVersion = MgtUtil.getInstance().getAttribute(neMOID, "FtpVersion");
        if(ftpVersion instanceof AxxEnum)
        {
            ftpManagerSupported = ((AxxEnum) ftpVersion).value();
        }
        
        if (ftpManagerSupported == null || ftpManagerSupported.intValue() < 2)
            return false;
        
        return true;

    }
    /**
     * Null counts as valid so that a cancelled prompt can leave the retry loop. Otherwise
     * asterisks are stripped, so "***" gives "" and is rejected, while "a*" gives "a" and is
     * accepted.
     */
    public static boolean isValidPassword(String password)
    {
        if (password == null)
        {
            return true;
        }
        else
        {
            String stripped = password.replaceAll("\\*", "");
            return stripped.length() == 0 ? false : true;
        }

    }

    /**
     * A Protocol value of 2 on the active FTP row gives false and any other value gives true. The
     * load thread passes this flag to the transfer-protocol factory and to the local server start
     * and stop calls.
     */
    public static boolean isUsingFtpToUploadFile(MOID moid) throws Exception
    {
        MOID soamDMRecordFTP = getSoamDmRecordActiveFTP(moid);
        AxxEnum protocol = (AxxEnum)MgtUtil.getInstance().getAttribute(soamDMRecordFTP, "Protocol");

        if (protocol.value() == 2)
        {
            return false;
        }
        return true;
    }

}
