/*
 * Builds the enumeration of traffic queue indices for a managed resource. The queue count is read
 * from NumOfTrQueues on the resource's Ethernet object, and one entry is added per queue, numbered
 * from zero with the number as its label. When the attribute is absent, eight entries 0-7 are
 * offered.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

public class TrafficQueueFactory extends ResourceConstraintFactory implements IMC {

    private static final String NUM_OF_TR_QUEUES = "NumOfTrQueues";

    private static final String ETHERNET = "Ethernet";

    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", ETHERNET, resource.getRID());
        Object numberOfTrafficQueueClassesObject = resource.getAttribute(moid, NUM_OF_TR_QUEUES);
        int numberOfTrafficQueueClasses;

        if (numberOfTrafficQueueClassesObject != null) {
            // The count is turned into the highest index, so NumOfTrQueues 4 gives 3 and the loop
            // adds values 0, 1, 2 and 3. A count of 0 gives -1 and an empty constraint.
            numberOfTrafficQueueClasses = ((Integer) numberOfTrafficQueueClassesObject).intValue() - 1;
        } else {
            numberOfTrafficQueueClasses = 7;
        }

        AxxEnumConstraint constraint = new AxxEnumConstraint(getConstraintId());

        // The bound is inclusive because numberOfTrafficQueueClasses already holds the last index,
        // not the count.
        for (int i = 0; i <= numberOfTrafficQueueClasses; i++) {
            constraint.addValue(i, "" + i, null);
        }

        return constraint;
    }
}
