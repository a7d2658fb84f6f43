package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.session.InstallationModeHandler;
import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * Returns a string constraint which only allows 'english' letters, digits,
 * '-' and '.' with a length of 0 up to the maximum NE name length allowed.
 */
public class BasicNeNameConstraintFactory extends ResourceConstraintFactory {

    private static final String NE_NAME_LEN_STR = "SysNameLength";
    /**
     * Used when the NE does not report its own name length capability.
     */
    private static final int NE_NAME_MAXIMUM_SHORT_LEN = 24;
    /**
     * Used outside operational mode, where no capability is read.
     */
    private static final int NE_NAME_MAXIMUM_LEN = 63;
    /**
     * Completed with the maximum length, e.g. "...|0..63", so any length from 0 up to the maximum
     * is accepted.
     */
    private static final String NE_NAME_CONSTRAINT_STR_PRE = "ENGLISH_LETTERS_NWS|NUMERIC|[-.]|0..";

    /**
     * Method declared on ResourceConstraintFactory.createConstraint.
     */
    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxStringConstraint cons = new AxxStringConstraint("BASIC_NE_NAME");

        cons.setPattern(NE_NAME_CONSTRAINT_STR_PRE + getMaxNeNameLengthAllowed(resource));
        return cons;
    }

    /**
     * This method will return a valid max length of the Ne Name Field based on
     * the agent settings captured in the SnmpResource, in most cases the
     * resource for the object should fetch you the "ongoing" agent.
     */
    private int getMaxNeNameLengthAllowed(ManagedResource resource) {
        int maxNeNameLengthAllowed = NE_NAME_MAXIMUM_LEN;

        InstallationModeHandler installationModeHandler = new InstallationModeHandler(resource.getRID());
        try {
            if (installationModeHandler.isOperationalMode()) {
                int NE_NAME_MAXIMUM_LONG_LEN;

                NE_NAME_MAXIMUM_LONG_LEN = MLNEUtil.getCapability(NE_NAME_LEN_STR,
                        (SnmpResource) SnmpUtil.getSnmpResource());
                // -1 means the capability is absent, so the short limit of 24 applies.
                if (NE_NAME_MAXIMUM_LONG_LEN != -1) {
                    maxNeNameLengthAllowed = NE_NAME_MAXIMUM_LONG_LEN;
                } else {
                    maxNeNameLengthAllowed = NE_NAME_MAXIMUM_SHORT_LEN;
                }
            }
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        }
        return maxNeNameLengthAllowed;
    }
}
