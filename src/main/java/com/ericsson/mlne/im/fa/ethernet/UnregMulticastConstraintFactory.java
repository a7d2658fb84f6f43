/*
 * Supplies the UNREGISTERED_MULTICAST enumeration with a default chosen per node. The default is 2
 * when the EthernetSwitch object of the resource yields no SwitchProtectionVariant and 1
 * otherwise.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class UnregMulticastConstraintFactory extends ResourceConstraintFactory {

    /**
     * Reports true whenever the SwitchProtectionVariant read does not produce a value. A null
     * result, an AttributesNullValueException and any other exception all count as absent.
     */
    public boolean isNode44fp(ManagedResource resource) {

        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch",
                resource.getRID());
        Object o;

        try {
            o = MgtUtil.getInstance().getAttribute(moid, "SwitchProtectionVariant");
        } catch (AttributesNullValueException e) {
            o = null;
        } catch (Exception e) {
            o = null;
        }

        return o == null;

    }

    protected int getDefaultValue(ManagedResource resource) {
        return isNode44fp(resource) ? 2 : 1;
    }

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {

        // The constraint comes from the ConstraintRepositoryImpl singleton, not from the
        // repository argument. setDefaultValue is applied to that returned object on every call,
        // so the last resource processed sets its default.
        AxxEnumConstraint c = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance().getConstraint(
                "UNREGISTERED_MULTICAST");
        c.setDefaultValue(getDefaultValue(resource));
        return c;
    }

}
