/*
 * Backs a security configuration form for a network element by turning form attributes into device
 * writes, mostly over SNMP through the resource's SnmpAdapter. setAttributes is the write entry
 * point: it strips out the attributes that need special handling (alarm flag bits, protocol
 * settings, SNMPv2 view permissions and user passwords), handles them through the private helpers,
 * and passes the rest to the superclass. A password change first checks the old password with a
 * one-off SNMPv3 get, then writes a USM key change to the user's row in usmUserTable. The public
 * getters and setters read or write single device attributes for the form, and setPingTest starts
 * a background worker that polls the ping result and updates two form nodes.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.awt.Dialog;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.PasswordString;
import no.dravivio.il.snmp.SessionFactory;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpConfigEntry;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.il.snmp.factory.SnmpFactoryCreator;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.security.AxxLoginException;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Session;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthGeneric;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class ConfigureSecurity extends MrBean implements IMC
{
    private static final long serialVersionUID = -8906035396077352682L;

    /**
     * CliEnabled is stored on the device as 2 for on and 1 for off; getCliEnabled compares against
     * CLI_ON and setCliEnabled writes one of these two values.
     */
    private static final Integer CLI_ON = new Integer(2);
    private static final Integer CLI_OFF= new Integer(1);

    private static final String EMPTY = "";

    // SNMPv3 specific
    private static final String ATTR_SNMP_ENGINE_ID = "snmpEngineID";

    // SNMPv2 specific
    private static final String SYSTEM_VIEW = "systemView";
    private static final String COMPLETE_VIEW = "completeView";
    private static final String COMPLETE_WRITE_VIEW = "completeWriteView";


    // indices for view based access control tables
    // format: number of bytes in the group name + group name ( ASCII coded )
    private static final String SNMP_INDEX_WRITE_GROUP_V2 = "10.119.114.105.116.101." +
                                                        "71.114.111.117.112.0.0.1";
    private static final String SNMP_INDEX_READ_GROUP_V2 = "9.114.101.97.100." +
                                                        "71.114.111.117.112.0.0.1";


    private static final String HMAC_MD5_96_AUTH_PROTOCOL = "1.3.6.1.6.3.10.1.1.2";
    private static final String HMAC_SHA1_96_AUTH_PROTOCOL = "1.3.6.1.6.3.10.1.1.3";

    
    private static final String STRING_SITE_LAN = "SITE-LAN";
    private static final String STRING_LOCAL_ACCESS = "Local Access";
    
    /**
     * Set by setPingTest before the worker starts; FetchTestResultWorker only polls for a ping
     * result when this is true, otherwise it shows "Ping not sent".
     */
    private boolean canReadResult = false;
    
    /**
     * Full ifAdminStatus OIDs (for example "ifAdminStatus.3" when the SITE-LAN row has ifIndex 3),
     * filled in by readIfTable and used by getAdminStatusFor and setAdminStatusFor.
     */
    private String oidSiteLan;
    private String oidLocalAccess;
    
	/**
	 * Becomes true only after readIfTable found at least one of the two interfaces, so the ifTable
	 * is read again on later calls until a match is found.
	 */
	private boolean tableRead = false;

    /**
     * Address values that getPingTargetGenericHost treats as "no target configured" for IPv4 and
     * for the two IPv6 spellings.
     */
    private static final String DEF_IP_V4_STR = "0.0.0.0";
    private static final String DEF_IP_V6_STR_I = "0:0:0:0:0:0:0:0";
    private static final String DEF_IP_V6_STR_II = "::";

    private String DEFAULT_PASSWORD_STRING = "<default-password>";
    
    /**
     * Cached result of getNeMoid, resolved on first use.
     */
    private MOID neMoid;
    
    /**
     * Holds NOT_INITIALIZED until getPingTargetGenericHost first finds a default IPv6 target; it
     * then stores READ_WRITE or READ_ONLY from the user's SecurityFeature write access and keeps
     * that value.
     */
    private int configureSecurityAuthorized = NOT_INITIALIZED;
    
    // accessibility for 'ConfigureLocalAccessEnabled' dependancies
	private static final int NOT_INITIALIZED = 0;
	private static final int READ_ONLY = 1;
	private static final int READ_WRITE = 2;

    /**
     * ifIndex of the interface that carries the local access address, found on the first
     * getUSBEnabled call; setUSBEnabled relies on getUSBEnabled having filled it first.
     */
    private Integer localAccessIfIndex;
    
    // default usb interface
    private static String IP_USB_ADDRESS = "10.0.0.1";
    private static String IP_USB_SUBNET_MASK = "255.255.255.252";
    
    /**
     * Plain form property kept only on this bean; nothing here sends it to the device.
     */
    private boolean useUploadFtpServer = false;
    
    public ConfigureSecurity(MBeanInfo info)
    {
        super(info);
        configureSecurityAuthorized = NOT_INITIALIZED;
    }

    /**
     * Every password getter returns an empty string, so the form always shows empty password
     * fields; the entered values only reach the device through setAttributes.
     */
    public String getViewUserPassword()
    {
        return EMPTY;
    }

    public String getViewUserOldPassword()
    {
        return EMPTY;
    }

    public String getViewUserConfirmPassword()
    {
        return EMPTY;
    }

    public String getControlUserPassword()
    {
    	return EMPTY;
    }
    
    public String getControlUserConfirmPassword()
    {
    	return EMPTY;
    }
    
    public String getControlUserOldPassword()
    {
    	return EMPTY;
    }
    
    public String getAdminUserPassword()
    {
    	return EMPTY;
    }
    
    public String getAdminUserConfirmPassword()
    {
    	return EMPTY;
    }
    
    public String getAdminUserOldPassword()
    {
    	return EMPTY;
    }

    public String getOperUserPassword()
    {
        return EMPTY;
    }

    public String getOperUserConfirmPassword()
    {
        return EMPTY;
    }

    public String getAdminPassStr()
    {
        return EMPTY;
    }

    public String getViewPassStr()
    {
    	return EMPTY;
    }

    public String getControlPassStr()
    {
        return EMPTY;
    }

    public String getOperPassStr()
    {
    	return EMPTY;
    }

    public String getOperUserOldPassword()
    {
        return EMPTY;
    }


	public boolean getUseUploadFtpServer() 
	{
		return useUploadFtpServer;
	}


	public void setUseUploadFtpServer(boolean useUploadFtpServer) 
	{
		this.useUploadFtpServer = useUploadFtpServer;
	}
	
    /**
     * Combines the device's current FTP server choice with the list of configured FTP servers from
     * FtpUtil, so the form can show it as an editable enumeration.
     */
    public AxxEditableEnum getAuditLogActiveFTP()
    {
    	Integer value = 
    		(Integer)resource.getAttribute(moid, "AuditLogActiveFTP");

    	AxxEnumConstraint con = FtpUtil.getInstance().getFtpList();
    	
    	return new AxxEditableEnum( value.intValue(), con  );	
    }
	

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException ,OperationException
    {
    	// Alarm flags are handled first because _setSecurityAlarms removes its attributes from the
    	// list and merges them into one bit field write.
    	_setSecurityAlarms( attributes );
    	
        // make sure we handle the protocolsettings, but without sending them
        // to the super class
        Attribute protocolSettingsSecureProtocolsAttr = attributes.getAttribute("ProtocolSettingsSecureProtocols");
        // ProtocolSettingsSecureProtocols is taken out of the list so super.setAttributes never
        // writes it; when it is true, the CLI protocol, default FTP and SNMPv3 privacy settings it
        // controls are dropped, and it is written after the other attributes.
        Boolean secureProtocols = false;
        if(protocolSettingsSecureProtocolsAttr != null)
        {
            attributes.removeAttribute("ProtocolSettingsSecureProtocols");
            secureProtocols = protocolSettingsSecureProtocolsAttr.getBooleanValue();
            if(secureProtocols)
            {
                attributes.removeAttribute("ProtocolSettingsCLIProtocol");
                attributes.removeAttribute("ProtocolSettingsDefaultFTP");
                attributes.removeAttribute("ProtocolSettingsSNMPv3Privacy");
            }
            else
            {
                // we can directly set the protocolSettingsSecureProtocolsAttr to false.
                setAttribute(protocolSettingsSecureProtocolsAttr);
            }
        }
        // Fetched after the secure protocols branch, so it is null when secure protocols was true,
        // because that branch already removed it; otherwise it is held back and written after the
        // superclass call.
        Attribute protocolSettingsSnmpv3PrivacyAttr = attributes.getAttribute("ProtocolSettingsSNMPv3Privacy");
        attributes.removeAttribute("ProtocolSettingsSNMPv3Privacy");

        // and then always set SNMP permissions
        setSnmpPermissions(attributes);

        // Each password helper reads its old and new password attributes from the list and changes
        // the password over SNMP if both are present; the removals below keep these values out of
        // super.setAttributes.
        setViewUserPassword(attributes);
        setOperUserPassword(attributes);
        setControlUserPassword(attributes);
        setAdminUserPassword( attributes );

        attributes.removeAttribute("AdminUserOldPassword");
        attributes.removeAttribute("AdminUserPassword");
        attributes.removeAttribute("AdminUserConfirmPassword");
        attributes.removeAttribute("ControlUserOldPassword");
        attributes.removeAttribute("ControlUserPassword");
        attributes.removeAttribute("ControlUserConfirmPassword");
        attributes.removeAttribute("ViewUserOldPassword");
        attributes.removeAttribute("ViewUserPassword");
        attributes.removeAttribute("ViewUserConfirmPassword");
        attributes.removeAttribute("SnmpV2ExtendedReadAccess");
        attributes.removeAttribute("SnmpV2WriteAccess");

        attributes.removeAttribute("OperUserOldPassword");
        attributes.removeAttribute("OperUserPassword");
        attributes.removeAttribute("OperUserConfirmPassword");
        
        // the protocol settings are applied after the other attributes
        AttributeList l = super.setAttributes(attributes);
        // Protocol settings are written last, after all other attributes have been applied. A true
        // secure protocols flag is sent alone, and otherwise any held-back SNMPv3 privacy value is
        // sent.
        if(secureProtocols)
        {
            setAttribute( protocolSettingsSecureProtocolsAttr );
        }
        else
        {
            if(protocolSettingsSnmpv3PrivacyAttr != null)
            {
                setAttribute( protocolSettingsSnmpv3PrivacyAttr );
            }
        }

        return l;
    }
    
    
    

    
    /**
     * Folds the three alarm booleans into a single byte and writes it as the
     * AuditLogFtpTransferFailed string attribute; returns without any write when none of the three
     * is in the list or when the current flags read back as null.
     */
    private void _setSecurityAlarms( AttributeList attributes )
    {
    	Attribute auditlog_ftp_transfer_failed = 
    		attributes.getAttribute("AuditLogFtpTransferFailed");
    	Attribute failed_logon_attempt =
    		attributes.getAttribute("FailedLogonAttemptAlarmEnabled");
    	Attribute file_integrity_viloation =
    		attributes.getAttribute("FileIntegrityViloationEnabled");
    	
    	if(auditlog_ftp_transfer_failed == null &&
    			failed_logon_attempt == null &&
    			file_integrity_viloation == null) {
    		
    		return;
    	}
    	
    	// The current flags are read from FailedLogonAttemptAlarmEnabled so that bits not present
    	// in this request keep their device values.
    	String temp = (String)resource.getAttribute(moid, 
    			"FailedLogonAttemptAlarmEnabled");
    	
    	if(temp == null) return;
    	
    	// The byte starts at zero for an empty flag string, is set to 0x10 when the string starts
    	// with "10", and otherwise is the first byte of the string's default charset encoding.
    	byte[]  arr = new byte[1];
    	
    	if(temp.length() != 0) {
    		if(temp.startsWith("10")) {
    			arr[0] = 0x10;
    		} else {
    			System.arraycopy(temp.getBytes(), 0, arr, 0, 1);
    		}
    	}
                	
    	// Bit 1 is the FTP transfer failure alarm, bit 2 the failed logon alarm and bit 3 the file
    	// integrity alarm; the getters further down read the same bit numbers. Each handled
    	// attribute is removed so the superclass does not write it again.
    	if(auditlog_ftp_transfer_failed != null) {
    		BitsWrap.setBitValue(arr, 1, 
    				auditlog_ftp_transfer_failed.getBooleanValue());
    		attributes.remove(auditlog_ftp_transfer_failed);
    	}
    	
    	if(failed_logon_attempt != null) {
    		BitsWrap.setBitValue(arr, 2, 
    				failed_logon_attempt.getBooleanValue());    		
    		attributes.remove(failed_logon_attempt);
    	}
    	
    	if(file_integrity_viloation != null) {
    		BitsWrap.setBitValue(arr, 3, 
    				file_integrity_viloation.getBooleanValue());
    		attributes.remove(file_integrity_viloation);
    	}
    	
    	resource.setAttribute(moid, "AuditLogFtpTransferFailed", 
    			new String(arr));
    }
    
    
    /**
     * Changes an SNMPv3 user's password by writing a USM key change built from the old and new
     * passwords. It throws IllegalArgumentException if the user has no row in usmUserTable;
     * changePassword catches that and returns false.
     */
    private boolean change(String oldPassword, String newPassword, String userName)
    {
        // First: Find the local engine ID
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        // The local engine ID is needed because USM keys are localized to it; the same ID is used
        // for the old and new keys in getKeyChange.
        ByteArray snmpEngineIdByteArray = (ByteArray)adapter.getAttribute(ATTR_SNMP_ENGINE_ID, null);
        byte[] snmpEngineId = snmpEngineIdByteArray.byteValue(); // the local engine Id

        // Second: We must check the authentication algorithm of the user (must be same)
        // Find authentication algorithm
        SnmpTable table = getTableWithRetry(adapter, "usmUserEntry", new String[]{ "usmUserSecurityName", "usmUserAuthProtocol" },
                -1, null);
        // Counts rows until the security name matches, so the loop stops with row set to the
        // matching index. If there is no match, row ends equal to the row count and the check
        // below throws.
        int row = 0;
        Iterator<?> it = table.getColumn("usmUserSecurityName").iterator();
        while (it.hasNext() && !it.next().equals(userName))
        {
            row++;
        }
        if (row >= table.getRowCount())
        {
            throw new IllegalArgumentException("User " + userName + " not found in usmUserTable. Couldn't set password.");
        }
        String authProtocol = (String)table.getColumn("usmUserAuthProtocol").get(row);
        byte[] result = getKeyChange( oldPassword, newPassword, snmpEngineId, (AuthGeneric)SnmpFactoryCreator.getSnmpFactory("no.dravivio.il.snmp.factory.AuthProtocolFactory").getProtocol(authProtocol));

        // Then: The index to be used for the SNMP Set is read from the index table
        String userId = (String)table.getIndexTable().getColumn(0).get(row);

        // The same delta is written to both the privacy and authentication key change columns, so
        // both keys of the user follow the new password.
        Map<String, Object> map = new HashMap<String, Object>();
        ByteArray pwd = new ByteArray(result);
        map.put("usmUserPrivKeyChange." + userId, pwd);
        map.put("usmUserAuthKeyChange." + userId, pwd);

        SnmpProperties properties = adapter.getConfig();
        String currentUser = properties.getUsername();
        // When the changed user is the one this adapter logs in as, the stored session password is
        // replaced and setConfig is called after the set, so later requests authenticate with the
        // new password.
        if (userName.equals(currentUser)) // Case of the current user, reset also the properties
        {
            properties.setPassword(newPassword);
            SnmpConfigEntry e = properties.getSnmpConfigEntry();
            e.remove("pass");
            e.add("pass", newPassword);
            adapter.setAttributes(map, null);
            adapter.setConfig(properties);
        } else
        {
            adapter.setAttributes(map, null);
        }

        return true;
    }

    /**
     * Generates a key change (password change!) for a SNMPv3 entity
     * (=redefines the user's password!)
     *
     * @param oldPassword
     * @param newPassword
     * @param snmpEngineId SNMP engine of the entity
     * @param auth authentication protocol of the user
     * @return password change, ie. key change
     */
    private byte[] getKeyChange(String oldPassword, String newPassword, byte[] snmpEngineId, AuthGeneric auth)
    {
        // Each password is converted to a key localized to the engine ID by the user's auth
        // protocol; the random value must be as long as the key for changeDelta, which returns the
        // random bytes followed by the delta.
        byte[] oldKey = auth.passwordToKey(new OctetString(oldPassword), snmpEngineId);
        byte[] newKey = auth.passwordToKey(new OctetString(newPassword), snmpEngineId);

        byte[] random = new byte[oldKey.length];
        new SecureRandom().nextBytes(random);

        return auth.changeDelta(oldKey, newKey, random);
    }

    /**
     * Returns the first SnmpResource among the container's managed resources, or null when none is
     * registered or the collection is null.
     */
    private SnmpResource getSnmpResource()
    {
        MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null)
        {
            Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext())
            {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource)
                {
                    return (SnmpResource)resource;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the network element MOID once from the equipment MOID in Env and caches it in
     * neMoid.
     */
    private MOID getNeMoid()
    {
        if (neMoid == null)
        {
            RID rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
        }
        return neMoid;
    }

    /**
     * Returns true only when an SNMPv3 get to the element's address succeeds with the given
     * password; a null password or an AxxLoginException gives false. The element address is the id
     * of the NE MOID's resource id.
     */
    private boolean isDefaultPasswordVaild(String touchPassword, String newPassword, String userName)
    {
        String    ipAddress = getNeMoid().getResourceId().getId();
        
        if(touchPassword != null)
        {
            try
            {
                if(touch(ipAddress, userName, touchPassword))
                {
                    return true;
                }
            }
            catch(AxxLoginException e)
            {
                return false;
            }
        }
        return false;
    }
    
    /**
     * For SNMPv3 a ScopedPDU should always be used
     * @return
     */
    private PDU createPDU()
    {
        PDU pdu = null;
        if (isSNMPV3())
        {
            pdu = new ScopedPDU();
        } else
        {
            pdu = new PDU();
        }

        return pdu;
    }

    /**
     * True only when the current profile has useSnmpV3Only set to a string that Boolean parses as
     * true; a missing property counts as false.
     */
    private boolean isSNMPV3()
    {
        String useSnmpV3Only = ApplicationRunner.getCurrentProfile().getProperty("useSnmpV3Only");
        if (useSnmpV3Only != null)
        {
            boolean snmpV3 = new Boolean(useSnmpV3Only).booleanValue();
            if (snmpV3)
                return true;
        }
        return false;

    }

    /**
     * Checks credentials by sending one get for sysDescr.0 with a freshly registered USM user,
     * returning true only when a RESPONSE PDU comes back.
     */
    private boolean touch(String ip, String user, String password) throws AxxLoginException
    {
        // The default login auth and priv protocols are used; a privacy protocol of "None" lowers
        // the security level to authentication without privacy.
        String authProtocol = LoginPreferenceUtils.getDefaultAuthProtocol();
        String privProtocol = LoginPreferenceUtils.getDefaultPrivProtocol();
        boolean withPrivacy = true;

        if (privProtocol.equals("None"))
        {
            withPrivacy = false;
        }

        Session snmpSession = SessionFactory.getSession();
        // build a PDU
        // PDU contains all information for performing a SNMP get operation

        // the system description is read
        String sysDescrOid = "1.3.6.1.2.1.1.1.0";
        VariableBinding vb[] = new VariableBinding[1];
        vb[0] = new VariableBinding();
        vb[0].setOid(new OID(sysDescrOid));

        // snmpV3 pdu is always scopedPDU
        PDU pdu = createPDU();
        pdu.addAll(vb);

        PDU response = null;

        try
        {
            // building the target
            // target contains the address of the agent
            UserTarget sTarget = new UserTarget();
            sTarget.setAddress(SnmpUtil.convertIpToSnmp4jFormat(ip));

            // snmpv3 specifics
            OctetString octetUserName = new OctetString(user);
            // The same password is used as both auth and privacy passphrase, padded by SnmpUtil
            // when it is shorter than eight characters.
            OctetString octetPassword = new OctetString(SnmpUtil.padPwdIfLengthLessThanEight(password));

            UsmUser secureUserPriv = new UsmUser(
                    octetUserName,
                    SnmpFactoryCreator.getSnmpFactory("no.dravivio.il.snmp.factory.AuthProtocolFactory").getProtocolOid(authProtocol),
                    octetPassword,
                    SnmpFactoryCreator.getSnmpFactory("no.dravivio.il.snmp.factory.PrivProtocolFactory").getProtocolOid(privProtocol),
                    octetPassword);

            ((Snmp) snmpSession).getUSM().removeAllUsers(octetUserName);
            ((Snmp) snmpSession).getUSM().addUser(secureUserPriv);

            sTarget.setSecurityName(secureUserPriv.getSecurityName());
            sTarget.setSecurityLevel(withPrivacy ? SecurityLevel.AUTH_PRIV : SecurityLevel.AUTH_NOPRIV);

            // timeout - No retries at all
            sTarget.setTimeout(1000 * 10);
            sTarget.setRetries(0);

            sTarget.setVersion(SnmpConstants.version3);

            // pdu creation is ended, now perform synchronous SNMP get request
            // this will connect to the agent
            response = ((Snmp) snmpSession).get(pdu, sTarget).getResponse();

            // An unauthenticated REPORT PDU means the agent rejected the security parameters;
            // every such report gives false, whatever the reported counter OID.
            if (response != null && response.getType() == PDU.REPORT && !SnmpUtil.isAuthentic( response))
            {
                VariableBinding responseVB0 = response.get(0);
                if (responseVB0 != null)
                {
                    // authentication failure reports
                    OID responseVB0Oid = responseVB0.getOid();
                    if (responseVB0Oid.equals(SnmpConstants.usmStatsUnsupportedSecLevels) ||
                            responseVB0Oid.equals(SnmpConstants.usmStatsUnknownUserNames) ||
                                responseVB0Oid.equals(SnmpConstants.usmStatsWrongDigests) )
                    {
                        return false;
                    }
                }
                return false;
            }

            // A null response means timeout, and any other PDU type besides RESPONSE is also
            // treated as a failed check.
            if (response == null || response.getType() != PDU.RESPONSE)
            {
                return false;
            }
        } catch (IOException e)
        {
            e.getMessage();
            return false;
        }
        return true;
    }

    /**
     * Chooses how the old password is verified before change is called. When ResetPasswordCommand
     * reads as an Integer, admin_user is changed directly. Other users are checked with a test
     * login, and if that fails the user is asked for the default password. Any exception is logged
     * and gives false.
     */
    private boolean changePassword(String oldPassword, String newPassword, String userName)
    {
        try
        {
            Object resetPwd  = resource.getAttribute(moid, "ResetPasswordCommand");
            if(resetPwd instanceof Integer)
            {
                // first verify default password
                if (userName.equals("admin_user"))
                {
                    // special handling of admin_user 
                    return change(oldPassword, newPassword, userName);
                }
                else if(isDefaultPasswordVaild(oldPassword, newPassword, userName))
                {
                    return change(oldPassword, newPassword, userName);
                }
                else
                {
                    // verification of default password failed, reset to default
                    String inputDefaultPassword = showPasswordDialog(null,
                            "Default password is required",
                            "Verification of password change with default password " +
                            "failed.\n" +
                            "Please input the default password for " + userName + ".\n\n");
                    // A cancelled or closed dialog returns null, and an empty entry is handled the
                    // same way: an error message and false.
                    if(inputDefaultPassword!=null && !inputDefaultPassword.equals(""))
                    {
                        if(isDefaultPasswordVaild(inputDefaultPassword, newPassword, userName))
                        {
                            return change(inputDefaultPassword, newPassword, userName);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(null,
                                    "The supplied default password for "
                                            + userName + " was wrong.\n"
                                            + "Password has been reset to default.",
                                            "Changing of password failed",
                                            JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(null,
                                "The supplied default password for "
                                + userName + " was not entered.\n"
                                + "Password has been reset to default.",
                                "Changing of password failed",
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            else
            { // we can change if reset pwd command is any other value than none
                // When ResetPasswordCommand is not an Integer (including null), no test login is
                // done and the key change is sent directly.
                return change(oldPassword, newPassword, userName);
            }
        }
        catch (Exception e)
        {
            // something went wrong, reset to default
            Logger.getLogger().warn(e);
            return false;
        }
    }

    /**
     * Shows a modal dialog with the message above a password field. It returns the typed text only
     * when OK was pressed, and null when the dialog was closed or another option was chosen.
     */
    private String showPasswordDialog(JComponent parent, String title, String message)
    {
        JOptionPane            passwordPane;
        JPasswordField        passwordField;
        Dialog                passwordDialog;
        Object[]            messages;

        passwordPane = new JOptionPane();
        passwordField  = new JPasswordField();
        messages = new Object[2];
        messages[0] = message;
        messages[1] = passwordField;

        passwordPane.setMessage(messages);
        passwordPane.setOptionType(JOptionPane.DEFAULT_OPTION);

        passwordDialog = passwordPane.createDialog(null, title);
        passwordDialog.setLocationRelativeTo(parent);
        passwordDialog.setVisible( true );

        if (passwordPane.getValue()!=null && ((Integer)passwordPane.getValue()).intValue() == JOptionPane.OK_OPTION)
            return new String(passwordField.getPassword());
        else
            return null;
    }

    /**
     * The last argument is the index written to xfPasswordResetCommand for this user; control_user
     * uses 1, view_user 2 and oper_user 3.
     */
    private void setControlUserPassword(AttributeList attributes) 
    {
    	Attribute oldSupportPassword = attributes.getAttribute("ControlUserOldPassword");
    	Attribute newSupportPassword = attributes.getAttribute("ControlUserPassword");
    	
    	dirtyToHellSolution( oldSupportPassword, newSupportPassword, "control_user", 1 );
    }

    /**
     * admin_user goes straight to setPassword, without the reset-to-default path that the other
     * users take through dirtyToHellSolution.
     */
    private void setAdminUserPassword(AttributeList attributes) 
    {
    	Attribute oldPassword = attributes.getAttribute("AdminUserOldPassword");
    	Attribute newPassword = attributes.getAttribute("AdminUserPassword");
        
    	setPassword( oldPassword, newPassword, "admin_user" );
	}

    private void setOperUserPassword(AttributeList attributes)
    {
        Attribute oldPassword = attributes.getAttribute("OperUserOldPassword");
        Attribute newPassword = attributes.getAttribute("OperUserPassword");
        dirtyToHellSolution(oldPassword, newPassword, "oper_user", 3);
    }

    /**
     * When ResetPasswordCommand reads as an Integer, only a request with a new password and no old
     * one is processed. The device resets the user's password through xfPasswordResetCommand, and
     * then the password is changed from DEFAULT_PASSWORD_STRING to the new one. Otherwise the old
     * and new passwords go to setPassword unchanged.
     */
    private boolean dirtyToHellSolution(Attribute oldPassword, Attribute newPassword, String localUserName, int resetCommandIndex)
    {
        try
        {
            Object resetPwd = resource.getAttribute(moid, "ResetPasswordCommand");
            if(resetPwd instanceof Integer)
            {
                // We should use factory defaults
                if(oldPassword != null || newPassword == null)
                {
                    return false;
                }
                else
                {
                    // reset the password of the user first, then change it from the default
                    SnmpResource resource = getSnmpResource();
                    SnmpAdapter snmpAdapter = resource.getAdapter();
                    snmpAdapter.setAttribute("xfPasswordResetCommand", Integer.valueOf(resetCommandIndex), null);
                    // Wrapped as an attribute so setPassword can unwrap it the same way as a form
                    // value.
                    PasswordString defaultPassword = new PasswordString(DEFAULT_PASSWORD_STRING);
                    Attribute defaultPasswordAttr = new Attribute("OldPassword", defaultPassword);
                    return setPassword(defaultPasswordAttr, newPassword, localUserName);
                }
            }
            else
            {
                // we can change if reset pwd command is any other value than none
                return setPassword(oldPassword, newPassword, localUserName);
            }
        }
        catch (Exception e) 
        {
            Logger.getLogger().warn(e);
            JOptionPane.showMessageDialog(null,
                    "The password of " + localUserName + " was not changed.",
                    "Changing of password failed",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Needs both attributes to be non-null. Each value is unwrapped from PasswordString when
     * needed, and changePassword is called only when both strings are non-empty; in every other
     * case it returns false without any device call.
     */
    private boolean setPassword(Attribute oldPassword, Attribute newPassword,
            String localUserName)
    {
		if(oldPassword != null && newPassword != null)
		{
			String oldPass;
		
			if( oldPassword.getValue() instanceof PasswordString)
				oldPass = (String)((PasswordString)oldPassword.getValue()).getValue();
			else
				oldPass = (String)oldPassword.getValue();
			 
			String newPass;
			
			if( newPassword.getValue() instanceof PasswordString)
				newPass = (String)((PasswordString)newPassword.getValue()).getValue();
			else
				newPass = (String)newPassword.getValue();
			 
			if( !"".equals(oldPass) && !"".equals(newPass) )
			{	 
		   		return changePassword(oldPass, newPass, localUserName);
			}
		}
		return false;	
	}
   
    private void setViewUserPassword(AttributeList attributes)
    {
        Attribute oldPassword = attributes.getAttribute("ViewUserOldPassword");
        Attribute newPassword = attributes.getAttribute("ViewUserPassword");
        dirtyToHellSolution(oldPassword, newPassword, "view_user", 2);
    }
    
    
    /**
     * True when currentRow is inside the table and that row's index, from index column 0, starts
     * with the given index followed by a dot. For example, the index "17.99.111" matches a row
     * indexed "17.99.111.1.3".
     */
    private boolean compareIndex(SnmpTable table, Integer currentRow, String index)
    {
        if (table != null && table.getRowCount() > currentRow.intValue() )
        {
            String currentIndex = (String)table.getIndexTable().getValueAt(currentRow.intValue(), 0);
            if (currentIndex.startsWith(index + "."))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reads one vacmViewTreeFamilyStatus row through a table iterator started at the index of the
     * named write view. The view counts as supported only when the row returned lies under that
     * view name's index prefix.
     */
    private boolean isCompleteWriteViewSupported()
    {
        String tableOid = "vacmViewTreeFamilyTable";
        ArrayList<String> columnOidList = new ArrayList<String>();
        columnOidList.add("vacmViewTreeFamilyStatus");
        String[] columnOids = new String[columnOidList.size()];
        columnOids = columnOidList.toArray(columnOids);
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        String startIndex = "17.99.111.109.112.108.101.116.101." + // complete
                            "87.114.105.116.101." + // Write
                            "86.105.101.119"; // View
        SnmpTableIterator snmpTableIterator = adapter.getSnmpTableIterator(tableOid, columnOids, startIndex, null);	
        SnmpTable partOfTable = snmpTableIterator.next_n_table(1);
        return compareIndex(partOfTable, new Integer( 0 ), startIndex );
    }    
    
    
    /**
     * Maps the two SNMPv2 booleans onto VACM view names for the read and write groups. A flag
     * missing from the request keeps its current device value, and nothing is written when both
     * are missing.
     */
    private void setSnmpPermissions(AttributeList attributes)
    {
        Attribute writeAccessAttr = attributes.getAttribute("SnmpV2WriteAccess");
        Attribute extendedReadAccessAttr = attributes.getAttribute("SnmpV2ExtendedReadAccess");
        if ((writeAccessAttr == null) && (extendedReadAccessAttr == null))
        {
            return;
        }
        boolean writeAccess;
        if (writeAccessAttr == null)
        {
            writeAccess = getSnmpV2WriteAccess();
        }
        else
        {
            writeAccess = writeAccessAttr.getBooleanValue();
        }
        boolean extendedReadAccess;
        if (extendedReadAccessAttr == null)
        {
            extendedReadAccess = getSnmpV2ExtendedReadAccess();
        }
        else
        {
            extendedReadAccess = extendedReadAccessAttr.getBooleanValue();
        }
        
        // Resulting views: extended read gives completeView for reads, with completeWriteView for
        // writes if the device has it (else completeView). Without extended read both use
        // systemView. Without write access the write view name stays empty.
        String readViewName = "";
        String writeViewName = "";
        if (extendedReadAccess)
        {
            readViewName = COMPLETE_VIEW;
            if(writeAccess)
            {
                if (isCompleteWriteViewSupported())
                {
                    // supported
                    writeViewName = COMPLETE_WRITE_VIEW;
                }
                else
                {
                    // complete write view is not supported
                    writeViewName = COMPLETE_VIEW;
                }
            }
        }
        else
        {
            readViewName = SYSTEM_VIEW;
            if(writeAccess)
            {
                writeViewName = SYSTEM_VIEW;
            }
        }
        
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        Map<String, Object> values = new HashMap<String, Object>();
        // The write group gets both a read view and a write view; the read group only gets a read
        // view, so both groups read the same view.
        values.put("vacmAccessWriteViewName." + SNMP_INDEX_WRITE_GROUP_V2, writeViewName);
        values.put("vacmAccessReadViewName." + SNMP_INDEX_WRITE_GROUP_V2, readViewName);
        values.put("vacmAccessReadViewName." + SNMP_INDEX_READ_GROUP_V2, readViewName);
        adapter.setAttributes(values, null);
    }

    /**
     * When the device value is not an Integer, an AttributesNullValueException object is returned
     * as the value rather than thrown.
     */
    public Object getBruteForceThreshold() {
    	
    	Object value = resource.getAttribute( moid, "BruteForceThreshold" );
    	
    	if( !(value instanceof Integer ) ) {
    		return new AttributesNullValueException( "brute force not " +
    				                                 "supported" );
    	}
    	
    	return value;
    }
    
    /**
     * Write access counts as enabled when the write group's write view is any of the three known
     * views; an empty or other name gives false.
     */
    public boolean getSnmpV2WriteAccess()
    {
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        String writeViewName = (String)adapter.getAttribute("vacmAccessWriteViewName." + SNMP_INDEX_WRITE_GROUP_V2, null);
        return writeViewName != null && (writeViewName.equals(COMPLETE_VIEW) || writeViewName.equals(COMPLETE_WRITE_VIEW) || writeViewName.equals(SYSTEM_VIEW));
    }

    /**
     * Extended read is reported only when the write group's read view is completeView; systemView
     * and other names give false.
     */
    public boolean getSnmpV2ExtendedReadAccess()
    {
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        String readViewName = (String)adapter.getAttribute("vacmAccessReadViewName." + SNMP_INDEX_WRITE_GROUP_V2, null);
        return readViewName != null && readViewName.equals(COMPLETE_VIEW);
    }

    public boolean getCliEnabled()
    {
    	Object attr = resource.getAttribute(moid, "CliEnabled");
    	if( attr != null )
    	{
    		return ((Integer)attr).equals(CLI_ON);
    	}
    	return false;
    }

    public void setCliEnabled(boolean cliEnabled)
    {
        resource.setAttribute(moid, "CliEnabled", (cliEnabled? CLI_ON:CLI_OFF));
    }

    /**
     * The third getAttribute argument is passed as true here, unlike the other reads; a null
     * device value is shown as enumeration value 0.
     */
    public AxxEnum getCliProtocol()
    {
    	Integer SecurityVariant = (Integer)resource.getAttribute(moid, "CliProtocol", true);
        if (SecurityVariant == null)
        {
            return new AxxEnum(0, "CLI_PROTOCOL");
        }

        AxxEnum protocol = new AxxEnum(SecurityVariant.intValue(), "CLI_PROTOCOL");
        
        return protocol;
    }

    /**
     * Finds the LAN DCN interface below the equipment MOID and reads its SiteLANUsage. The LAN
     * setting is shown unless that value is present and not 2. setLANEnabled uses the same rule to
     * decide whether to write.
     */
    public boolean getShowLANEnabled() {

        MOID neMoid = (MOID) Env.getInstance().getObject( "EQUIPMENT.MOID" );
        RelationResult[] rr = null;
        MOID lanDcnMOID = null;
        try {
			rr = MgtUtil.getInstance().getRelationService().getReferencedMBeans(
			        "*",
			        "parent",
			        neMoid,
			        "child",
			        new String[] {"com.ericsson.mlne.im.fa.ethernet.LanDcnInterface"},
			        4);
			 // The first relation result is used; a RelationNotFoundException is logged and leaves
			 // lanDcnMOID null.
			 lanDcnMOID = rr[0].getMOID();
		} catch ( RelationNotFoundException e ) {
			Logger.getLogger().warn( e );
		}        

        AxxEnum dcnMode = (AxxEnum)getAttribute(lanDcnMOID, "SiteLANUsage");
        if (dcnMode != null && !dcnMode.getValue().equals(2))
        {
            return false;
        }
        else
        {
        	return true;
        }        
    }

    public boolean getShowUSBEnabled() {

    	// The USB section is shown only when the device returns an Integer for PingTest.
    	Object value = resource.getAttribute( moid, "PingTest" );
    	
    	if( value instanceof Integer ) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Checks if user has write access for securitytab
     */
    public boolean getConfigureLocalAccessEnabled(){

		return UserRoleUtil.hasWriteAccess( moid, "SecurityFeature" );
	}

    
    /**
     * Scans up to 999 ifTable rows and, for rows whose ifDescr is exactly SITE-LAN or Local
     * Access, stores the full ifAdminStatus OID for that ifIndex. A later matching row overwrites
     * an earlier one, and the result is true if either name was found.
     */
    public boolean readIfTable()
    {
        boolean ifFound = false;
        SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
        SnmpTable table = snmpAdapter.getTable("ifEntry",  new String[]{"ifIndex","ifDescr","ifAdminStatus"}, 999, null);
        //table contains three columns x rows
        for(int i = 0; i < table.getRowCount(); i++){
			if (table.getValueAt(i,  "ifDescr").equals(STRING_SITE_LAN)){
				oidSiteLan="ifAdminStatus."+table.getValueAt(i,  "ifIndex");
				ifFound = true;
			}
			if (table.getValueAt(i,  "ifDescr").equals(STRING_LOCAL_ACCESS)){
				oidLocalAccess="ifAdminStatus."+table.getValueAt(i,  "ifIndex");
				ifFound = true;
			}
        }
        return ifFound;
    }

	/**
	 * Returns true when the interface's ifAdminStatus reads 1 (up). The ifTable is read first
	 * unless an earlier read already found the interfaces, and a descriptor other than the two
	 * known names gives false.
	 */
	private boolean getAdminStatusFor(String ifDescr){
		if(!tableRead)
			if( readIfTable() )
				tableRead = true;
		
		SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
		
		if (ifDescr.equalsIgnoreCase(STRING_SITE_LAN)){
			return ((Integer)snmpAdapter.getAttribute(oidSiteLan, null))==1;
		} else if (ifDescr.equalsIgnoreCase(STRING_LOCAL_ACCESS)){
            return ((Integer)snmpAdapter.getAttribute(oidLocalAccess, null))==1;
		} else {
			return false;
		}
	}

    public boolean getLANEnabled()
    {
    	return getAdminStatusFor(STRING_SITE_LAN);
    }
    
    public boolean getUSBEnabled()
    {

    	SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
    	localAccessIfIndex = localAccessIfIndex==null?(Integer) snmpAdapter.getAttribute("ipAdEntIfIndex.10.0.0.1", null):localAccessIfIndex;
        Integer localAccessAdminStatus = (Integer) snmpAdapter.getAttribute("ifAdminStatus." + localAccessIfIndex, null);
        return localAccessAdminStatus.intValue() == 1;
    }
    
    /**
     * Writes ifAdminStatus 1 (up) or 2 (down) for the named interface and then polls it every 200
     * ms, up to 30 times (about 6 seconds), until the value reads back as written. An unknown
     * descriptor returns before any write.
     */
    private void setAdminStatusFor(String ifDescr, boolean enabled){
    	SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
		if(!tableRead)
			if( readIfTable() )
				tableRead = true;
		
    	Integer newStatus = (enabled?1:2);
    	boolean finished  = false;
    	String oid = "";
    	if (ifDescr.equalsIgnoreCase(STRING_SITE_LAN)){
    		oid = oidSiteLan;
    	} else if (ifDescr.equalsIgnoreCase(STRING_LOCAL_ACCESS)){
    		oid = oidLocalAccess;
    	} else {
    		return;
    	}

        snmpAdapter.setAttribute(oid, newStatus, null, true );
        int j = 0;
        while (!finished && j < 30)
        {
            Integer pollStatus = (Integer) snmpAdapter.getAttribute(oid, null);
            if (pollStatus != null && pollStatus.equals(newStatus))
            {
                finished = true;
            }
            else
            {
                try
                {
                    Thread.sleep(200);
                    j++;
                }
                catch (InterruptedException e)
                {
                    Logger.getLogger().warn(e);
                }
            }
        }

    }
    
    /**
     * Writes the SITE-LAN admin status only when SiteLANUsage is missing or 2, so the value cannot
     * be changed while the LAN option is hidden by getShowLANEnabled.
     */
    public void setLANEnabled( boolean enabled ) {

    	MOID neMoid = (MOID) Env.getInstance().getObject( "EQUIPMENT.MOID" );
        RelationResult[] rr = null;
        MOID lanDcnMOID = null;
        try {
			rr = MgtUtil.getInstance().getRelationService().getReferencedMBeans(
			        "*",
			        "parent",
			        neMoid,
			        "child",
			        new String[] {"com.ericsson.mlne.im.fa.ethernet.LanDcnInterface"},
			        4);
			 lanDcnMOID = rr[0].getMOID();
		} catch ( RelationNotFoundException e ) {
			Logger.getLogger().warn( e );
		}        

        AxxEnum dcnMode = (AxxEnum)getAttribute(lanDcnMOID, "SiteLANUsage");
        if (dcnMode == null || dcnMode.getValue().equals(2))
        {
    		setAdminStatusFor(STRING_SITE_LAN, enabled);
        }
    }

    /**
     * Combines the IPv4 and IPv6 ping target attributes into one address. A non-default IPv4 value
     * is returned first, then a non-default IPv6 value. When both are defaults, users with write
     * access get an empty address to edit and others see "Not defined". A missing IPv6 attribute
     * gives an empty address, and any exception is logged and returns whatever address was built
     * so far.
     */
    public IPv4v6Address getPingTargetGenericHost(){
    	IPv4v6Address ip = null;
    	//add support for IPv6
    	//thus we need to read two MOs from node 
    	//PingTargetHost for IPv4
    	//PingTargetIPv6Host for IPv6
    	String ipStr = "";
    	try {
    		ipStr = ((IPAddress)resourceGetAttribute(moid, "PingTargetHost")).toString();
    		ip = new IPv4v6Address(ipStr);
    		if( ip.IsIPv4Address() ) {
    			//if IPv4 - returns the address and we exit
    			if(ip.toString().compareTo(DEF_IP_V4_STR) != 0){
    				return ip;
    			} 
    		} 

    		//check the IPv6 mib, either if there is no IPv4, or
    		//if IPv4 is default value
    		IPv6Address ipV6 = (IPv6Address)resourceGetAttribute(moid, "PingTargetIPv6Host");
   			if(ipV6 == null)
    			return new IPv4v6Address("");
    			
   			ip = new IPv4v6Address(ipV6.toString());
    		if(ip.IsIPv6Address() ){
    			//if IPv6, either default value, or valid value
    			if( (ip.toString().compareTo(DEF_IP_V6_STR_I) != 0) && 
    					(ip.toString().compareTo(DEF_IP_V6_STR_II) != 0) ){
    				//if valid value - return 
    				return ip;
    			}
    			//default val	
    			if(configureSecurityAuthorized == NOT_INITIALIZED && moid != null ){
    				configureSecurityAuthorized = 
    					(UserRoleUtil.hasWriteAccess( moid, "SecurityFeature" )) ? 
    							READ_WRITE : READ_ONLY;
    			}

    			ip = (configureSecurityAuthorized == READ_WRITE) ? 
    					new IPv4v6Address("") : 
    						new IPv4v6Address("Not defined");			
    		}              
    	} catch (Exception e){
    		Logger.getLogger().debug("Failed", e);
    	}
    	
    	return ip;    	
    }
    
    public void setPingTargetGenericHost(IPv4v6Address value)
    {
    	//default values are "viewable" to user
    	value = new IPv4v6Address(value.toString());
    	if( value.IsIPv6Address() ){
    		try {
    			//set IPv6 mib
    			resourceSetAttribute(moid, "PingTargetIPv6Host", value.getIPv6Address() );
    		} catch (OperationException e) {
    			Logger.getLogger().debug("Failed", e);
    		}
    	} else {    		
    		if(value.toString().equals("") )
    			resourceSetAttribute(moid, "PingTargetHost", new IPAddress("0.0.0.0") );
    		else
    			//set IPv4 mib
    			resourceSetAttribute(moid, "PingTargetHost", value.getIPv4Address() );    			
    	}

    }
    
    public boolean getIsIPv6Supported() {
    	return IsIPv6Supported(); 
    }    
    
    /**
     * Reads IsIPv6Supported from the network element resolved from this bean's resource; any
     * failure, including a missing value, is logged and gives false.
     */
    public boolean IsIPv6Supported(){
    	boolean ip_v6_Supported = false;

        MOID neMoid = 
        	IMUtil.getInstance().getNe( 
        			new MOID( null, "eqroot", moid.getResourceId() ) );
    	
        try{
           	 //read IsIPv6Supported from the NE
           	 ip_v6_Supported = 
           		((Boolean)MgtUtil.getInstance().getAttribute( neMoid, "IsIPv6Supported" )).booleanValue();
           	  
             } catch( Exception e ) {
            	 log.error( e );
             }    	
    	return ip_v6_Supported;
    }
    
    /**
     * Uses localAccessIfIndex cached by getUSBEnabled and writes 1 to enable or 2 to disable
     * without polling for the result.
     */
    public void setUSBEnabled(boolean enabled)
    {
    	SnmpAdapter snmpAdapter = ((SnmpResource)resource).getAdapter();
        snmpAdapter.setAttribute("ifAdminStatus." + localAccessIfIndex, Integer.valueOf(enabled ? 1 : 2), null);
    }

    public boolean getShowAuditLogFullAlarmEnabled() {

    	MOID neMoid = 
    		(MOID) Env.getInstance().getObject( "EQUIPMENT.MOID" );
    	
   		Integer variant = (Integer)getAttribute( neMoid, "AuditLogVariant" );
   		return variant != null && variant.intValue() == 1;
    }
    
    /**
     * Reads bit 1 of the alarm flag string; an empty or missing string gives false, and so does a
     * string starting with "10".
     */
    public boolean getAuditLogFtpTransferFailed() {

        boolean val = false;
    	String flags = (String)resource.getAttribute( moid, "AuditLogFtpTransferFailed" );

    	if( flags != null && flags.length() > 0 ) {
    		if( flags.startsWith( "10" ) ) return false;
    		byte[] arr = flags.getBytes();
    		val = BitsWrap.getBitValue( arr, 1 );
    	}
    	return val;
    }
      
    /**
     * Reads bit 2 of the flag string. A non-String value, an empty string or a string starting
     * with "10" all give false.
     */
    public boolean getFailedLogonAttemptAlarmEnabled() {
    	 
    	Object attribute = 
    		resource.getAttribute(moid, "FailedLogonAttemptAlarmEnabled");

    	if(attribute instanceof String) {
    		String temp = (String)attribute;
    		if( temp.length() == 0 || temp.startsWith("10") ) return false;
    		byte[] arr = temp.getBytes();
    		return BitsWrap.getBitValue(arr, 2);
    	}
    	
    	return false;
    }

    public boolean getSecurityAlarmSupported() {
    	 
    	Object attribute = 
    		resource.getAttribute(moid, "SecurityAlarmSupported");

    	// Support is indicated by the device returning any String for this attribute.
    	return attribute instanceof String;
    }
    
    /**
     * Reads bit 3 of the flag string; unlike the other two flag getters, a string starting with
     * "10" gives true here, while an empty or missing string gives false.
     */
    public boolean getFileIntegrityViloationEnabled() {

    	boolean val = false;
    	String flags = 
    		(String)resource.getAttribute(moid, "FileIntegrityViloationEnabled");

    	if( flags != null && flags.length() > 0 ) {
    		if( flags.startsWith( "10" ) ) return true;
    		byte[] arr = flags.getBytes();
    		val = BitsWrap.getBitValue( arr, 3 );
    	}
    	return val;
    }

    
    private boolean getIsIPv4LoopbackSupported() {

        boolean supported = false;
        MOID neMoid = 
        	IMUtil.getInstance().getNe( new MOID( null, "eqroot", moid.getResourceId() ) );
    	
        try {
           	 supported = 
           		((Boolean)MgtUtil.getInstance().getAttribute( neMoid, "IsIPv4LoopbackSupported" )).booleanValue();
        } catch( Exception e ) {
           	 log.error( e );
        }
        
        return supported;
    }
    
    /**
     * Follows the element's FileIntegrityReport reference to its FileIntegrityCapability and shows
     * the option when viewing or uploading the report is supported. A missing reference gives
     * false, and so does any exception such as a null Boolean being unboxed.
     */
    public boolean getShowFileIntegrityViloationEnabled() {

    	MOID neMoid = 
    		(MOID) Env.getInstance().getObject( "EQUIPMENT.MOID" );
    	AttRef fileIntegrityReport = 
    		(AttRef) getAttribute( neMoid, "FileIntegrityReport" );
    	
    	if( fileIntegrityReport != null ) {

    		AttRef fileIntegrityCapability = 
        		( AttRef ) getAttribute( fileIntegrityReport.getMoid(), 
        				                 "FileIntegrityCapability" );
    		if( fileIntegrityCapability != null ) {

    			try {

        			Boolean viewSupported = 
        				( Boolean ) MgtUtil.getInstance().getAttribute( 
        						fileIntegrityCapability.getMoid(), 
            				    "IntegriryReportView" );
        			
        			Boolean uploadSupported =
        				( Boolean ) MgtUtil.getInstance().getAttribute( 
        						fileIntegrityCapability.getMoid(), 
            				    "IntegriryReportUpload" );
        			
        		    return viewSupported || uploadSupported;
        			
    			} catch( Exception e ) {
    				return false;
    			}
    		}
    	}

    	return false;
    }
    
    /**
     * The passed value is not used; the device is always sent PingTest 1. canReadResult is set
     * first so the worker polls for a real result, and the worker updates the form when done.
     */
    public void setPingTest(Integer val)
    {
    	canReadResult = true;
    	resource.setAttribute(moid, "PingTest", Integer.valueOf(1));
    	try {
    		FetchTestResultWorker worker = new FetchTestResultWorker(resource, moid);
			worker.execute();
		} catch (Exception e1) {
			log.error("Error occured when clicking \"Ping Target Host\" button", e1);
		}
    }
    
    public boolean getIsSHASupported(){
    	Object attribute = resource.getAttribute(moid, "SNMPv3AuthenticationProtocol");
        return (attribute != null);
    }
    
    public Integer getOldProtocolSettingsSNMPv3Privacy(){
    	Integer attribute = (Integer)resource.getAttribute(moid, "ProtocolSettingsSNMPv3Privacy");
        return attribute;
    }

    /**
     * Initial text of the ping result field, matching the grey "not sent" cell the worker
     * produces.
     */
    public String getPingResult(){
		return "<html><table align=top><tr><td bgcolor=#777777>" +
        	"&nbsp;&nbsp;<b>Ping not sent</b>&nbsp;&nbsp;" +
        	"</td></tr></table></html>";
    }    

    /**
     * Polls the device's PingResult off the event thread and writes an HTML status cell into the
     * form's PingResult node. While running it sets the ping button title to "In progress...", and
     * done() restores the title.
     */
    private class FetchTestResultWorker extends SwingWorker
    {
        private MOID moid;
        private ManagedResource mr;

        private static final int PING_WAIT = 1;
        private static final int PING_OK = 2;
        
        /**
         * The device is read at most PING_WAIT_LOOPS times with PING_WAIT_TIME ms between reads
         * while it still reports PING_WAIT, so one ping is given at most about 200 + 4 × 5001 =
         * 20204 ms.
         */
        private static final int PING_WAIT_TIME = 5001;
        private static final int PING_WAIT_LOOPS = 4;
        
        private String pingResult = "";
        
        public FetchTestResultWorker(ManagedResource mr, MOID moid)
        {
            this.mr = mr;
            this.moid = moid;
        }
        
        @Override
        protected Object doInBackground() throws Exception {
        	String startStr = "<html><table align=top><tr><td bgcolor=";
        	String endStr = "</b>&nbsp;&nbsp;</td></tr></table></html>";
        	String okStr = "#00FF00>&nbsp;&nbsp;<b>Ping OK";
        	String failStr = "#FF0000>&nbsp;&nbsp;<b>Ping Failed";
        	String undefStr = "#777777>&nbsp;&nbsp;<b>Ping not sent";
        	
            AxxFormNode node = GetFormNode("TestPingHostButton");
        	node.setProperty("title", "In progress...");
        	
            if(canReadResult){
                Integer val = PING_WAIT;
                int count = 0;	            

                try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
				}
                while( val.intValue() == PING_WAIT && (count < PING_WAIT_LOOPS) ){
                					
                	try {
		            	val = (Integer) mr.getAttribute(moid, "PingResult");
                	}
                	catch (Exception e){
                		// A failed read is mapped to 3, which is neither waiting nor OK, so the
                		// loop ends and the result shows as failed.
                		val = 3;
                	}

					count++;
                	if( val.intValue() == PING_WAIT ){
                	    try {
							Thread.sleep(PING_WAIT_TIME);
						} catch (InterruptedException e) {
						}
                    }
                } 
	
                // Only PING_OK gives the green cell; a value still at PING_WAIT after the last
                // loop, or any other value, is shown as failed.
                if(val.intValue()== PING_OK){
                	pingResult = startStr + okStr + endStr;
                }
                else{
                	pingResult = startStr + failStr + endStr;
                }  
            }
            else {
            	pingResult = startStr + undefStr + endStr;
            }
			return null;
        }  
        
        @Override
        protected void done() {
        	// done() runs on the event dispatch thread after doInBackground and copies pingResult,
        	// written in the background, into the form.
        	AxxFormNode node = GetFormNode("TestPingHostButton");
        	node.setProperty("title", "Test Ping Target");
        	node = GetFormNode("PingResult");
        	node.setValue(pingResult);
        }

		/**
		 * Finds the form viewer that currently shows the named node and returns that node from its
		 * form model.
		 */
		private AxxFormNode GetFormNode(String node) {
			MLCraftFormViewer viewer = UIUtils.getActiveFormViewer(node);
			AxxFormContainer formContainer = viewer.getFormContainer();
			AxxFormModel formModel = formContainer.getModel();
			return formModel.getNode(node);
		}
    }
    
    /**
     * Reads a table, retrying up to three times while any of the requested
     * columns is missing.
     *
     * @param adapter
     * @param tableOid
     * @param columnOids
     * @param rows
     * @param context
     * @return
     */
    public static SnmpTable getTableWithRetry(SnmpAdapter adapter, String tableOid, String[] columnOids, int rows, Object context)
    {
        // One initial read plus up to three re-reads, each after a wait of at least 5001 ms,
        // triggered by the first requested column that is missing. A table still missing columns
        // after the third re-read is returned as is.
        boolean retry = true;
        int retryCnt = 3;
        SnmpTable table = adapter.getTable(tableOid, columnOids, rows, context);

        for (int i = 0; i < retryCnt && retry; i++)
        {
            retry = false;

            for (String column : columnOids)
            {
                if (table.getColumn(column) == null)
                {
                    retry = true;
                    try
                    {
                        Util.sleepAtLeast(5001);
                    }
                    catch (InterruptedException e)
                    {
                        Logger.getLogger().warn(e);
                    }
                    table = adapter.getTable(tableOid, columnOids, rows, context);
                    break;
                }
            }
        }
        return table;
    }
    
	/** 
	 * 
	 * Returns empty list if password is valid. 
	 * Returns array of failed conditon if password is invalid.
	 * 
	 */
	public static ArrayList<Integer> getPassFulfilledConditions(String newPassword, String userName) {

		// Result codes: 1 shorter than 8 characters; 2–5 no lowercase letter, uppercase letter,
		// non-alphanumeric character or digit; 6 length 8191 or more; 7 characters outside ASCII,
		// or a backslash or double quote; 8 three equal letters or digits in a row; 9 contains the
		// user name. An empty password returns the empty list at once.
		ArrayList<Integer> reasonsForFail = new ArrayList<Integer>();
		
		int passLength = newPassword.length();

		if ( passLength == 0 ) {
			return reasonsForFail;
		}

		if (passLength < 8 && passLength != 0) reasonsForFail.add(1);
				
		// construct regular expression for checking the policy
		String containLowercaseCharacter	= "[a-z]"; 				//a lowecase character
		String containUppercaseCharacter	= "[A-Z]"; 				//an uppercase character
		// The class matches any non-word character, a comma or an underscore.
		String containNonAlphanumerical		= "[\\W,_]";			//a non alphanumerical character
		String containNumber				= "\\d";					//a number
		String onlyAsciiCharacters 			= "[\\p{ASCII}&&[^\\\\\"]]+";		//only ASCII characters are used
		String noRepeatingChars 			= "([A-Za-z0-9])\\1\\1"; //three equal characters in a row
		// The user name is inserted into the regular expression as it stands.
		String noContainUsername     		= ".*" + userName + ".*";
		
		
		

		String[] conditions = new String[]{containLowercaseCharacter,
				containUppercaseCharacter,
				containNonAlphanumerical, 
				containNumber,
				noRepeatingChars, 
				noContainUsername
		};


		int maxLength = 8191; //max password length
		
		

		for (int i = 0; conditions.length > i; i++) {

			Boolean matchedCondition = 
				Pattern.compile(
						conditions[i])
						.matcher(newPassword)
						.find();
			
			int failIndex = i;
			
			// For passwords of three or more characters, the repeat and user name patterns are
			// failure patterns: a match is inverted into a failure and reported as i + 4, i.e. 8
			// or 9. For example, "Aaaa1!xy" gives only [8] for user "oper_user".
			if(i >= 4){ //for conditions with negation

				if (passLength >= 3){
					matchedCondition = !matchedCondition;
					failIndex = i + 2;
					
				}
			}

			//if the password does not fulfil the condition add its index to the list
			if (!(matchedCondition)) {
				
				// For the first four conditions the code is i + 2, so a missing lowercase letter
				// (i = 0) is reported as 2 and a missing digit (i = 3) as 5.
				reasonsForFail.add(failIndex + 2);
			}
		}

		

		if (passLength >= maxLength) {
			reasonsForFail.add(6);
		}


		// matches() must cover the whole string, so one backslash, double quote or non-ASCII
		// character anywhere adds code 7.
		if (!newPassword.matches(onlyAsciiCharacters)) {
			reasonsForFail.add(7);
		}
		
		return reasonsForFail;
	}

	/**
	 * Without IPv4 loopback support the fixed local access address is shown; otherwise the
	 * device's IPUsbAddress is read. getIPUsbSubnetMask follows the same rule for the mask.
	 */
	public String getIPUsbAddress() {
		if( !getIsIPv4LoopbackSupported() ) {  
			return IP_USB_ADDRESS;
		} else {
			return (String)resource.getAttribute( moid, "IPUsbAddress" );
		}
	}
	
	public String getIPUsbSubnetMask() {
		if( !getIsIPv4LoopbackSupported() ) {
			return IP_USB_SUBNET_MASK;
		} else {
			return (String)resource.getAttribute( moid, "IPUsbSubnetMask" );
		}
	}
		
	/**
	 * An address whose text is empty is replaced by a new default IPv6Address before the
	 * single-attribute list is sent to the device.
	 */
	public void setIPv6UsbAddress(IPv6Address ipv6IPv6UsbAddress) {
		AttributeList attrList = new AttributeList();
		attrList.add(new Attribute("IPv6UsbAddress", ipv6IPv6UsbAddress.toString().equals("") ? new IPv6Address() : ipv6IPv6UsbAddress));
		resource.setAttributes(moid, attrList);
	}
}
