/*
 * Picks the craft license entry for the connected node's type and refreshes its status and product
 * name from the device over SNMP. A static map holds one entry per node type, and each
 * construction of the class refills it through the instance initializer, so every instance shares
 * the same entries. getCurrentCraftLicenseEntry chooses the type from the node MOID and node-type
 * checks. For an entry with a product number, it then reads the craft-installed flag, the NE
 * license status and the product name, and writes the results into the shared entry.
 */
package com.ericsson.client.appl.license;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;

/**
 * The define of craft license entries.
 */
@SuppressWarnings("javadoc")
public class CraftLicenseEntry {

    private static final String CRAFT_LICENSE_DEGRADATION = "Craft license is missing.";

    /**
     * Value of xfLicenseCraftLicInstalled at which the NE license status decides the craft status;
     * any other value yields OK.
     */
    private static final int CRAFT_LICENSE_NOT_INSTALLED_INT = 2;

    public static enum CraftLicensedNodeTypeEnum {
        TN, CN510_R2, CN810_R2, ML66XX, ML6366, NO_LICENSE_NEEDED
    };

    {
        // Runs at each construction, after the static map already exists, and put replaces the
        // previous entry for the same key, so statuses and names written by earlier queries are
        // replaced by fresh objects. The no-license entry is the shared LicenseFeatureEntry
        // constant, not a new object.
        craftLicenseMap.put(CraftLicensedNodeTypeEnum.TN,
                new LicenseFeatureEntry(CRAFT_LICENSE_DEGRADATION, null, 
                        "TN/LH Craft Packet/RL", "FAL1241788", LicenseStatus.OK));
        craftLicenseMap.put(CraftLicensedNodeTypeEnum.CN510_R2,
                new LicenseFeatureEntry(CRAFT_LICENSE_DEGRADATION, null, 
                        "CN R2 Craft Packet/RL", "FAL1241789", LicenseStatus.OK));
        craftLicenseMap.put(CraftLicensedNodeTypeEnum.CN810_R2,
                new LicenseFeatureEntry(CRAFT_LICENSE_DEGRADATION, null, 
                        "CN 810 Craft Packet/RL", "FAL1241790", LicenseStatus.OK));
        craftLicenseMap.put(CraftLicensedNodeTypeEnum.ML66XX,
                new LicenseFeatureEntry(CRAFT_LICENSE_DEGRADATION, null, 
                        "M-L 6600 Node GUI", "FAL1242544", LicenseStatus.OK));
        craftLicenseMap.put(CraftLicensedNodeTypeEnum.ML6366,
                new LicenseFeatureEntry(CRAFT_LICENSE_DEGRADATION, null, 
                        "M-L 6366 Craft", "FAL1242893", LicenseStatus.OK));
        craftLicenseMap.put(CraftLicensedNodeTypeEnum.NO_LICENSE_NEEDED,
                LicenseFeatureEntry.NO_LICENSE_NEEDED);
    }

    /**
     * Static, so shared by every instance; once an instance has been built it holds exactly one
     * entry per enum constant.
     */
    private static Map<CraftLicensedNodeTypeEnum, LicenseFeatureEntry> craftLicenseMap 
            = new HashMap<>();

    /**
     * Returns the map entry itself, so callers see later updates made through any instance.
     */
    public LicenseFeatureEntry getCurrentCraftLicenseEntry() {
        LicenseFeatureEntry craftLicenseEntry;
        MOID neMoid = MLNEUtil.getMoid();
        // TN is checked first and then split by the ML66xx test, so an ML66xx node that also tests
        // as TN gets the ML66XX entry. A node matching none of the checks falls through to the
        // no-license entry.
        if (MMUUtil.isTN(neMoid)) {
            if (MLNEUtil.isML66xx()) {
                craftLicenseEntry = craftLicenseMap.get(CraftLicensedNodeTypeEnum.ML66XX);
            } else {
                craftLicenseEntry = craftLicenseMap.get(CraftLicensedNodeTypeEnum.TN);
            }
        } else if (MMUUtil.isCN510_R2(neMoid)) {
            craftLicenseEntry = craftLicenseMap.get(CraftLicensedNodeTypeEnum.CN510_R2);
        } else if (MMUUtil.isCN810_R2(neMoid)) {
            craftLicenseEntry = craftLicenseMap.get(CraftLicensedNodeTypeEnum.CN810_R2);
        } else if (MLNEUtil.isType(MLNE.NodeType.ML6366)) {
            craftLicenseEntry = craftLicenseMap.get(CraftLicensedNodeTypeEnum.ML6366);
        } else {
            craftLicenseEntry = craftLicenseMap.get(CraftLicensedNodeTypeEnum.NO_LICENSE_NEEDED);
        }
        
        // Entries without a product number are returned as stored, with no SNMP traffic.
        if (craftLicenseEntry.getLicenseFeatureProductNo() != null) {
            craftLicenseEntry = updateCraftLicenseEntry(craftLicenseEntry);
        }
        
        return craftLicenseEntry;
    }
    
    /**
     * Writes into the shared entry in place; the status comes from the node-wide craft query, not
     * from a per-product feature status.
     */
    private LicenseFeatureEntry updateCraftLicenseEntry(LicenseFeatureEntry craftLicenseEntry) {
        craftLicenseEntry.setStatus(queryLatestCraftLicenseStatus());
        craftLicenseEntry.setLicenseFeatureProductName(
                queryProductName(craftLicenseEntry.getLicenseFeatureProductNo()));
        return craftLicenseEntry;
    }

    private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }

    /**
     * Reads the product-name column at index 10 followed by the product number in OID form. An
     * empty or non-String reply gives null, and that null replaces the name held in the entry.
     */
    private String queryProductName(String productNumber) {
        Object productName = getAdapter().getAttribute("xfLicenseFeatureProductName.10."
                + EnhanceLicenseUtil.getLicenseFeatureProductNumberAsOid(productNumber), null);
        if (productName instanceof String && ((String) productName).length() > 0) {
            return (String) productName;
        }
        return null;
    }
    
    private LicenseStatus queryLatestCraftLicenseStatus(String productNumber) {
        Object licenseFeatureStatus = getAdapter().getAttribute("xfLicenseFeatureStatus.10."
                + EnhanceLicenseUtil.getLicenseFeatureProductNumberAsOid(productNumber), null);
        if (licenseFeatureStatus instanceof Integer) {
            return EnhanceLicenseUtil.getLicenseStatus((Integer) licenseFeatureStatus);
        }
        return LicenseStatus.OK;
    }

    /**
     * The NE status is read only when the craft flag equals CRAFT_LICENSE_NOT_INSTALLED_INT; NE
     * status 2 maps to WARNING and 3 to ERROR. For example, flag 2 with NE status 3 returns ERROR,
     * while flag 1 or a non-Integer reply returns OK without reading the NE status.
     */
    private LicenseStatus queryLatestCraftLicenseStatus() {
        Object craftLicInstalled = getAdapter().getAttribute("xfLicenseCraftLicInstalled", null);
        if (craftLicInstalled instanceof Integer 
                && (Integer) craftLicInstalled == CRAFT_LICENSE_NOT_INSTALLED_INT) {
            Object licenseStatusObj = getAdapter().getAttribute("xfLicenseNEStatus", null);
            if (licenseStatusObj instanceof Integer) {
                int neLicenseStatus = (Integer) licenseStatusObj;
                if (neLicenseStatus == 2) {
                    return LicenseStatus.WARNING;
                } else if (neLicenseStatus == 3) {
                    return LicenseStatus.ERROR;
                } 
            }
        }
        return LicenseStatus.OK;
    }
}
