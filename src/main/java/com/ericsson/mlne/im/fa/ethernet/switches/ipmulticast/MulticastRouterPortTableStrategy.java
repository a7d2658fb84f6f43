/*
 * Passes a parent index cut to its first three dot-separated components on to the
 * ComplexTableStrategy row provider.
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;

public class MulticastRouterPortTableStrategy extends ComplexTableStrategy {
    @Override
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix,
            final String snmpOid, final String parentIndex,
            final AxxIntConstraint rowsConstraint) {
        // Cut the parent index after its third component
        int dotIndex = 0;
        // For example, with "1.2.3.4.5", dotIndex ends at 6, one past the third dot, so
        // newParentIndex is "1.2.3"; an index with no dot leaves 0 and so gives null.
        for (int i = 0; i < 3; i++) {
            dotIndex = parentIndex.indexOf('.', dotIndex) + 1;
        }
        final String newParentIndex = (dotIndex == 0) ? null : parentIndex.substring(0, dotIndex-1);
        return super.getRowProvider(rowClassname, oidPrefix, snmpOid, newParentIndex, rowsConstraint);
    }
}
