package com.ericsson.client.appl.license;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.MIBContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Static helpers for converting license OID indexes and reading license attributes from the
 * management server.
 */
final class EnhanceLicenseUtil {
    private static Logger log = Logger.getLogger(EnhanceLicenseUtil.class);

    /**
     * Translates OID index to Product Number
     * 
     * @param licenseIndex -
     *            The index to translate
     * @return Product Number for supplied index
     */
    public static String getLicenseFeatureProductNumber(String licenseIndex) {
        // Null or empty input gives null instead of an empty product number.
        if (licenseIndex == null || licenseIndex.length() <= 0) {
            return null;
        }

        StringTokenizer hexValues = new StringTokenizer(licenseIndex, ".");
        StringBuffer fal = new StringBuffer();
        // At least three dot-separated tokens are required: the skipped first token plus two or
        // more character codes. Fewer than three tokens gives null.
        if (hexValues.countTokens() < 3) {
            return null;
        } else {
            // the first token is skipped, the rest are character codes
            hexValues.nextToken();
            while (hexValues.hasMoreTokens()) {
                String token = hexValues.nextToken();
                if (token.equals(".") == false) {
                    try {
                        fal.append((char) Integer.parseInt(token));
                    } catch (NumberFormatException expe) {
                        return null;
                    }
                }
            }
            return fal.toString();
        }
    }

    /**
     * Converts product number to OID index
     * 
     * @param productNumber -
     *            The product number to translate
     * @return OID index for supplied product number
     */
    public static String getLicenseFeatureProductNumberAsOid(String productNumber) {

        // This produces only the character codes, with no leading token, so it is not the exact
        // inverse of getLicenseFeatureProductNumber. Example: "AB" gives "65.66". The bytes come
        // from the platform default charset.
        byte[] indexBytes = productNumber.getBytes();
        StringBuilder indexBuilder = new StringBuilder();
        int size = indexBytes.length;
        for (int i = 0; i < size; i++) {
            indexBuilder.append(indexBytes[i]);
            if (i < size - 1) {
                indexBuilder.append(".");
            }
        }
        return indexBuilder.toString();
    }

    /**
     * Translates OID to MIB object name
     * 
     * @param oid -
     *            The OID of the object to return MIB object name for
     * @param equipmentType -
     *            The current equipment type
     * @return Name either as &lt;ObjectName&gt; or as &lt;ObjectName&gt;.
     *         &lt;Index&gt;
     */
    public static String getMibObjectNameByOid(String oid, String equipmentType) {
        // The lookup uses oid + ".0". The matching entry may therefore cover only a prefix of oid,
        // and the remainder of oid is treated as an index.
        DictionaryEntry entry = MIBContainer.getInstance().lookupOID(
                equipmentType, oid + ".0");

        if (entry != null) {
            String indexPart = null;
            if (entry.getOID().length() < oid.length()) {
                indexPart = oid.substring(entry.getOID().length() + 1);
            }

            String result = (indexPart == null) ? entry.getName()
                    : entry.getName() + "." + indexPart;
            log.debug(result);
            return result;
        }
        // Returns null when the MIB has no entry for this equipment type.
        return null;
    }

    /**
     * @param value -
     *            The status as number
     * @return Status enumeration for supplied status number
     */
    public static LicenseStatus getLicenseStatus(int value) {
        // Any value outside 0 to 3 maps to NO_LICENSE_NEEDED rather than failing.
        switch (value) {
            case 0:
                return LicenseStatus.OK;
            case 1:
                return LicenseStatus.NOT_SUPPORTED;
            case 2:
                return LicenseStatus.WARNING;
            case 3:
                return LicenseStatus.ERROR;
            default:
                return LicenseStatus.NO_LICENSE_NEEDED;
        }
    }

    private static ManagementServer getManagementServer() {
        ManagementServer managementServer = (ManagementServer) ServiceLocator
                .getInstance().lookup("ManagementServer", true);
        return managementServer;
    }

    private static final String GET_LICENSE_METHOD_NAME = "retrieveLicenseAttributes";

    @SuppressWarnings("unchecked")
    public static Map<String, List<String>> getLicenseAttributes(MOID moid) {

        if (moid == null) {
            return null;
        }

        try {
            // This invokes a management operation with no parameters. A result that is not a Map,
            // including null, is reported as null.
            Object obj = getManagementServer().invoke(moid,
                    GET_LICENSE_METHOD_NAME, null, null);
            if (!(obj instanceof Map)) {
                return null;
            }

            // The element types are not checked at runtime. A map holding other types fails later,
            // where its values are read.
            return (Map<String, List<String>>) obj;
        } catch (OperationException e) {
            // Both exception types are logged and turned into null, so callers cannot tell a
            // failed call from an absent result.
            log.error("failed to call " + GET_LICENSE_METHOD_NAME
                    + "() for moid: " + moid, e);
            return null;
        } catch (MBeanException e) {
            log.error("failed to call " + GET_LICENSE_METHOD_NAME
                    + "() for moid: " + moid, e);
            return null;
        }

    }
}
