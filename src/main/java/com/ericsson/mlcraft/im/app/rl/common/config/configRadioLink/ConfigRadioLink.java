/*
 * Exposes a radio link's near-end and far-end config objects, radio link terminals and carrier
 * terminals as attribute references, all derived from this bean's own object id. The config and
 * terminal references are built lazily on first request, registered with the management server and
 * cached in fields. The CT references are looked up again on every call. A CT lookup parses the
 * terminal index from the id, reads the terminal's RltModeValue through getRltMode, and then picks
 * between assigned and member CTs. Failures are swallowed, so callers can get an unregistered
 * MOID, a default mode of 1, or an AttRef wrapping null.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class ConfigRadioLink extends MrBean {

    private static final long serialVersionUID = 5057362022492801011L;
    /**
     * Cached config references; each stays null until its getter first builds it, and the same
     * AttRef is returned after that.
     */
    AttRef nearEnd = null;
    AttRef farEnd = null;
    /**
     * Cached terminal references, filled once by the synchronized getters, so concurrent first
     * calls on one instance create a terminal only once.
     */
    AttRef nearEndRLT;
    AttRef farEndRLT;


    public ConfigRadioLink(final MBeanInfo mbeanInfo) {
        super(mbeanInfo);
    }


    public AttRef getNearEndConfig() {
        if (nearEnd == null) {
            // Builds the config id by appending ':nearEnd' to this object's id, so an id of '4'
            // becomes '4:nearEnd'.
            String index = moid.getObjectId().getId();
            index += ":nearEnd";
            MOID configMOID = createMoid(index);
            try {
                // If the server's create call throws, the locally built MOID is kept, so a
                // reference is still cached and creation is never retried.
                configMOID = context.getManagementServer().create(configMOID, null, null);
            } catch (final Exception e) {

            }
            this.nearEnd = new AttRef(configMOID);
        }
        return nearEnd;
    }


    public AttRef getFarEndConfig() {
        if (farEnd == null) {
            // Same scheme as the near end, with a ':farEnd' suffix.
            String index = moid.getObjectId().getId();
            index += ":farEnd";
            MOID configMOID = createMoid(index);
            try {
                configMOID = context.getManagementServer().create(configMOID, null, null);
            } catch (final Exception e) {

            }
            this.farEnd = new AttRef(configMOID);
        }
        return farEnd;
    }


    public synchronized AttRef getNearEndRLT() {
        if (nearEndRLT == null) {
            final MOID moid = createRLTMoid(true);
            nearEndRLT = new AttRef(moid);
        }
        return nearEndRLT;
    }


    public synchronized AttRef getFarEndRLT() {
        if (farEndRLT == null) {
            final MOID moid = createRLTMoid(false);
            farEndRLT = new AttRef(moid);
        }
        return farEndRLT;
    }


    private MOID findCtMoid(final int ctNumber, final boolean isNearEnd, final IRadioLinkTermNode rlt) {
        ICarrierTermNode ct = null;

        // Modes 5, 6 and 8 look the CT up among the terminal's assigned CTs; every other mode,
        // including the default 1, searches its member CTs.
        if (isEQPModeConfigured(rlt)) {
            ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNumber, rlt);
        } else {
            ct = RadioLinkModelStructure.getInstance().findCTFromMemberCTs(ctNumber, rlt);
        }

        if (null != ct) {
            if (isNearEnd) {
                return ct.getMOID();
            } else {
                // For the far end, the matching near-end CT is found first and the MOID of its
                // far-end peer is returned.
                return ct.getFarEnd().getMOID();
            }
        }

        // When no CT has that number the result is null, which the public getters wrap in an
        // AttRef without checking.
        return null;
    }


    private boolean isEQPModeConfigured(final IRadioLinkTermNode rlt) {
        final int rltMode = getRltMode(rlt);
        return (rltMode == 5) || (rltMode == 6) || (rltMode == 8);
    }


    public AttRef getNearEndCT1() {
        MOID ctMOID = findCtMoid(1, true);
        return new AttRef(ctMOID);
    }


    public AttRef getNearEndCT2() {
        MOID ctMOID = findCtMoid(2, true);
        return new AttRef(ctMOID);
    }


    public AttRef getNearEndCT3() {
        MOID ctMOID = findCtMoid(3, true);
        return new AttRef(ctMOID);
    }


    public AttRef getNearEndCT4() {
        MOID ctMOID = findCtMoid(4, true);
        return new AttRef(ctMOID);
    }


    public AttRef getFarEndCT1() {
        MOID ctMOID = findCtMoid(1, false);
        // If CT 1 has no far end, CT 2's far end is used, and getFarEndCT2 does the reverse, so
        // both getters can return the same CT; positions 3 and 4 have no fallback.
        if (ctMOID == null) {
            ctMOID = findCtMoid(2, false);
        }
        return new AttRef(ctMOID);
    }


    public AttRef getFarEndCT2() {
        MOID ctMOID = findCtMoid(2, false);
        if (ctMOID == null) {
            ctMOID = findCtMoid(1, false);
        }
        return new AttRef(ctMOID);
    }


    public AttRef getFarEndCT3() {
        MOID ctMOID = findCtMoid(3, false);
        return new AttRef(ctMOID);
    }


    public AttRef getFarEndCT4() {
        MOID ctMOID = findCtMoid(4, false);
        return new AttRef(ctMOID);
    }


    private MOID createRLTMoid(final boolean nearEnd) {
        String oid = moid.getObjectId().toString();
        final String endPrefix = (nearEnd ? "nearend:" : "farend:");
        // Keeps only the text after the first colon; with no colon, indexOf gives -1 and the whole
        // string is kept.
        oid = oid.substring(oid.indexOf(':') + 1);

        // Near end takes the part before the dot, far end the part after it
        if (oid.indexOf(".") != -1) {
            oid = nearEnd ? oid.substring(0, oid.indexOf(".")) : oid.substring(oid.indexOf(".") + 1);
        }
        // A remainder of '3.7' gives 'RadioLinkTerminal nearend:3' for the near end and
        // 'RadioLinkTerminal farend:7' for the far end; without a dot, both ends use the whole
        // remainder.
        oid = "RadioLinkTerminal " + endPrefix + oid;

        MOID rltMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", oid,
                                moid.getResourceId());
        try {
            // A failed create leaves the unregistered MOID, which the calling getter still caches.
            rltMOID = context.getManagementServer().create(rltMOID, null, null);
        } catch (final Exception e) {
        }
        return rltMOID;
    }


    private MOID createMoid(final String index) {
        // Config objects reuse this bean's resource id, so they are addressed on the same
        // resource.
        final MOID newMoid = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal",
                index, moid.getResourceId());
        return newMoid;
    }


    private int getRltMode(final IRadioLinkTermNode rlt) {
        // Any failure leaves the default of 1: a null rlt, a missing attribute, a non-Integer
        // value, or a null value that fails unboxing inside the try.
        int rltModeValue = 1; // default
        try {
            rltModeValue = (Integer) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltModeValue");
        } catch (final Exception e) {
        }
        return rltModeValue;
    }


    /*
     * Their is here no impact to the arrtibutes to be changed...
     */
    @Override
    public AttributeList setAttributes(final AttributeList atts) throws MBeanException, OperationException {
        return atts;
    }


    /**
     * Find moid of the CT having the provided position. If not found null
     * is returned.
     *
     * @param ctPosition
     * @param isNearEnd
     * @return MOID of the CT having the provided position
     */
    private MOID findCtMoid(final int ctPosition, final boolean isNearEnd) {
        MOID ctMOID = null;

        final String fullOidStr = moid.getObjectId().toString();
        // Only ids whose part after the first colon contains a dot are resolved; any other id
        // returns null.
        final String oidStr = fullOidStr.substring(fullOidStr.indexOf(':') + 1);
        final int indexOfDot = oidStr.indexOf('.');
        if (indexOfDot != -1) {
            // Checking the rltMode of rlt
            final Integer rltIndex = Integer.valueOf(oidStr.substring(0, indexOfDot));
            final IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
            final int rltModeValue = getRltMode(rlt);
            // In mode 2 the requested position is ignored. The first assigned CT is used if one
            // exists, otherwise the CT at the terminal's own position, so all four getters for one
            // end resolve to the same CT.
            if (rltModeValue == 2) {
                final boolean isFirstCTAlreadyAssigned = !rlt.getAssignedCTs().isEmpty();
                if (isFirstCTAlreadyAssigned) {
                    // Takes whichever CT the assigned collection's iterator yields first.
                    ICarrierTermNode ct = rlt.getAssignedCTs().iterator().next();
                    if (!isNearEnd) {
                        ct = ct.getFarEnd();
                    }
                    ctMOID = ct.getMOID();
                } else {
                    ctMOID = findCtMoid(rlt.getPosition(), isNearEnd, rlt);
                }
            } else {
                ctMOID = findCtMoid(ctPosition, isNearEnd, rlt);
            }
        }
        return ctMOID;
    }
}
