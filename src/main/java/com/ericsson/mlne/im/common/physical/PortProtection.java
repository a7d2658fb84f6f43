package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Represents Port Protection (1+1) functionality.
 */
public class PortProtection extends MrBean {
    private static final long serialVersionUID = 7717354695037579819L;

    MOID protectionStatusMoid = null;
    
    public PortProtection(MBeanInfo info) {
        super(info);
        
        // The mapper is static, so every instance rewrites the same shared entry.
        attributeToPosMapper.put("UnableToProtect", new Integer(0));
        
        attributes = new String[] {
            "UnableToProtect"
        };
    }

    /**
     * Returns the ProteactionMode - Automatic or Manual
     * If attribute returned from element is not of type "Integer" (0,1,2)
     * null is returned, null means error and not set if on element to represent error
     */
    public String getProtectionMode() {
        Object modeObj = null;
        // Reassigned before use; the initial 0 never reaches the return value.
        Integer mode = 0;
        modeObj = defaultGetObject("ProtectionMode");
        if (modeObj instanceof Integer)
            mode = (Integer) modeObj;
        else
            mode = null;
        
        if (mode == null) {
            return null;
        } else {
            String protectionMode = null;
            // Any integer other than 1 or 2 also yields null, the same as a non-Integer attribute.
            if (mode == 1) {
                protectionMode = "Automatic";
            } else if (mode == 2) {
                protectionMode = "Manual";
            }
            return protectionMode;
        }        
    }

    private static Pattern subslot = Pattern.compile("[0-9]+\\.[0-9]+"); 

    /**
     * Returns the active port or Unknown if error reading ProteactionName
     */
    public String getActivePort() {
        int p;
        Object obj;
        int port = 0;
        
        obj = defaultGetObject("ActivePort");
        if (obj instanceof Integer) {
            port = ((Integer)obj).intValue();
        }
        else {
            return "Unknown";
        }
            
        // As with ActivePort, a missing or non-String value gives "Unknown".
        Object nameObj = defaultGetObject("ProtectionName");
        if (!(nameObj instanceof String)) {
            return "Unknown";
        }
        String portProtectionName = (String) nameObj;
        // Each "digits.digits" match in ProtectionName is taken as one port, in order of
        // appearance.
        Matcher m = subslot.matcher(portProtectionName);
        p = 1;
        // ActivePort is 1-based: with ProtectionName "1.1 and 1.2" and ActivePort 2, "1.2" is
        // returned; 0, a negative value or a port past the last match gives "Unknown".
        while (m.find() && p <= port) {
            if (p == port) {
                return m.group();
            }
            p++;
        }
        return "Unknown";
    }

    /**
     * A mapper between logical name and and physical index.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    /**
     * The attributes that this bean value object collects.
     */
    String[] attributes;

    /**
     * Gets UnableToProtect
     */
    public AxxEnum getUnableToProtect() {
        AxxEnum alarm = new AxxEnum(0);
        ByteArray bits = (ByteArray) defaultGetObject("ProtectionStatusBits");
        byte[] bytes = bits.byteValue();
        int bitsValue;
        
        // Only the first three bits at offset 0 of ProtectionStatusBits are read, inverted, as the
        // severity value.
        bitsValue = BitsWrap.get3BitsInverted(bytes, 0);
        alarm = new AxxEnum(bitsValue, "XF_SEVERITY");
        
        return alarm;
    }
}
