/*
 * Resolves the SNMP index for a license attribute on a radio link object. It derives the parent
 * hop from the object id, finds the hop's terminal child, reads whether the hop is protected, and
 * asks RLMoidHelper for that terminal's MMU MOID. The MMU's index string is returned under the
 * requested attribute name, or an empty map is returned when no terminal is found.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class RadioLicenseIndexHandler implements LicenseAttributeIndexHandler {

    /**
    * Determine MOID's index attribute value and return it.
    * <p>
    *
    * @param moid
    *     - Network managed object identifier
    * @param attribute
    *     - attribute to query
    * @return map with index attribute and its value else empty map
    */
    @Override
    public Map<String, String> retrieveSnmpMoIndex(final MOID moid, final String attribute) {
        final Map<String, String> indexes = new HashMap<>();
        final String oid = moid.getObjectId().getId();

        // The hop id is the object id minus its last colon-separated segment, so 'a:b:3' gives
        // 'a:b'; an id without a colon makes lastIndexOf return -1 and substring throw.
        final MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
                                      oid.substring(0, oid.lastIndexOf(":")), moid.getResourceId());

        final MOID termMoid = RelationSearchUtil.getChild(hopMoid,
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1);
        if (termMoid == null) {
            return indexes;
        }

        boolean isProtected = false;
        try {
            // A failed read is logged and the hop is treated as unprotected; a null value also
            // ends up here, since unboxing null throws inside the try.
            isProtected = (Boolean) MgtUtil.getInstance().getAttribute(hopMoid, "IsProtected");
        } catch (final Exception e) {
            Logger.getLogger().error(e);
        }

        final MOID mmuMoid = RLMoidHelper.getMMUMoid(termMoid, false, isProtected);
        indexes.put(attribute, Util.getIndexString(mmuMoid));
        return indexes;
    }
}
