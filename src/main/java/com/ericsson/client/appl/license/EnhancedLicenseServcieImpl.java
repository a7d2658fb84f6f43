/*
 * Exposes license status for a managed object as lists of notification messages. Status queries go
 * to the shared EnhanceLicenseManager instance, which returns LicenseFeatureEntry lists keyed by
 * attribute name, and each list is turned into messages through LicenseUtil.generateMessage. The
 * attribute names a managed object has come from EnhanceLicenseUtil.getLicenseAttributes, which
 * asks the management server, and the same lookup decides whether an attribute is licensed.
 * Notification handlers are only stored in a Vector that startup creates, so the handler methods
 * rely on startup having run first.
 */
package com.ericsson.client.appl.license;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import no.dravivio.client.appl.license.EnhancedLicenseService;
import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.client.appl.license.LicenseNotificationHandler;
import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.licenses.LicenseUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.mgt.MOID;

public class EnhancedLicenseServcieImpl extends DefaultBaseService implements
        EnhancedLicenseService {

    /**
     * Registered handlers; a Vector, so each add, remove and clear call is synchronized on its
     * own. The field stays null until startup runs.
     */
    private Vector<LicenseNotificationHandler> handlers;

    @Override
    public void startup() {
        super.startup();

        handlers = new Vector<LicenseNotificationHandler>();
    }

    public boolean addNotificationHandler(LicenseNotificationHandler handler) {
        return handlers.add(handler);
    }

    /**
     * Wraps the single name in a one-element array and picks its list out of the result map, so it
     * returns null when the manager gave nothing for that name or its entry list was empty.
     */
    public List<LicenseNotificationMessage> getLicenseAttributeStatus(
            MOID moid, String attributeName, LicenseAttributeIndexHandler handler) {

        Map<String, List<LicenseNotificationMessage>> status = getLicenseAttributeStatus(
                moid, new String[] { attributeName }, handler);

        return status.get(attributeName);
    }

    @Override
    public Map<String, List<LicenseNotificationMessage>> getLicenseAttributeStatus(
            MOID moid, String[] attributeNames, LicenseAttributeIndexHandler handler) {

        // The manager may answer with null or an empty map; in both cases an empty map is returned
        // here, never null.
        Map<String, List<LicenseFeatureEntry>> tmp = getEnhancedLicenseManager()
                .queryLicense(moid, attributeNames, handler);

        Map<String, List<LicenseNotificationMessage>> status = new HashMap<String, List<LicenseNotificationMessage>>();
        if (tmp != null && tmp.size() > 0) {

            Iterator<String> keyIter = tmp.keySet().iterator();
            while (keyIter.hasNext()) {
                String attributeName = keyIter.next();
                List<LicenseFeatureEntry> entries = tmp.get(attributeName);
                // NOTE: convert to notification messages.
                status.put(attributeName,
                        convertToNotificationMessage(entries));
            }
        }

        return status;
    }

    /**
     * Queries every attribute the management server reports for the object; returns null when that
     * lookup fails or yields no names, unlike the array overload, which returns an empty map.
     */
    public Map<String, List<LicenseNotificationMessage>> getLicenseAttributeStatus(
            MOID moid, LicenseAttributeIndexHandler handler) {

        Map<String, List<String>> result = EnhanceLicenseUtil
                .getLicenseAttributes(moid);

        if (result == null || result.size() == 0) {
            return null;
        }

        // With a one-slot array, toArray reuses it when exactly one key exists and otherwise
        // allocates an array of the right size.
        return getLicenseAttributeStatus(moid, result.keySet().toArray(
                new String[1]), handler);
    }

    /**
     * Maps each entry's product number, name, status and degradation to one message, keeping list
     * order; a null or empty list gives null rather than an empty list, and callers pass that null
     * on.
     */
    private List<LicenseNotificationMessage> convertToNotificationMessage(
            List<LicenseFeatureEntry> entries) {

        if (entries != null && entries.size() > 0) {

            List<LicenseNotificationMessage> result = new ArrayList<LicenseNotificationMessage>(
                    entries.size());
            for (LicenseFeatureEntry entry : entries) {
                LicenseNotificationMessage message = LicenseUtil.generateMessage(
                        entry.getLicenseFeatureProductNo(), entry
                                .getLicenseFeatureProductName(), entry.getStatus(),entry.getDegradation());
                result.add(message);
            }
            return result;
        }

        return null;
    }

    public void removeAllNotificationHandlers() {
        handlers.clear();
    }

    public boolean removeNotificationHandler(LicenseNotificationHandler handler) {
        return handlers.remove(handler);
    }

    /**
     * True only when the server's attribute map holds a non-empty value list for this name; a
     * failed or empty lookup counts as false.
     */
    public boolean isValidLicenseAttribute(MOID moid, String attributeName) {

        Map<String, List<String>> mapping = EnhanceLicenseUtil
                .getLicenseAttributes(moid);
        if (mapping != null && mapping.size() > 0) {
            List<String> result = mapping.get(attributeName);
            if (result != null && result.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public Collection<LicenseNotificationHandler> getAllNotificationHandlers() {
        // Returns the live Vector itself, so changes made through it affect the registered
        // handlers.
        return handlers;
    }

    public boolean isSupportedEnhancedLicense() {
        // Licenses object addressed by its class name, the name Licenses and the resource id of
        // the current node's MOID.
        MOID licensesMoid = new MOID(
                "com.ericsson.mlne.im.common.licenses.Licenses", "Licenses",
                MLNEUtil.getMoid().getResourceId());

        Boolean enhancedLicenseSupported;

        try {
            enhancedLicenseSupported = (Boolean) MgtUtil.getInstance()
                    .getAttribute(licensesMoid, "EnhancedLicenseSupported");
        } catch (Exception e) {
            Logger.getLogger().error(e);
            enhancedLicenseSupported = false;
        }

        return enhancedLicenseSupported;
    }

    private EnhanceLicenseManager getEnhancedLicenseManager() {
        return EnhanceLicenseManager.getInstance();
    }

    /**
     * The craft license entry is wrapped in a one-element list so the shared conversion can be
     * reused; the first message is therefore that entry's.
     */
    public LicenseNotificationMessage getCraftLicenseStatus() {
        List<LicenseFeatureEntry> entries = new ArrayList<LicenseFeatureEntry>();
        entries.add(getEnhancedLicenseManager().queryCraftLicense());
        return convertToNotificationMessage(entries).get(0);
    }

    /**
     * Gives null when the manager reports no basic license entries.
     */
    public List<LicenseNotificationMessage> getBasicLicenseAttributeStatus() {
        return convertToNotificationMessage(getEnhancedLicenseManager()
                .queryBasicLicense());
    }

	public boolean isConnectionOK() {
		return SnmpUtil.getSnmpResource().isConnected();
	}

}
