/*
 * A filtered table strategy whose row provider keeps only the rows whose SNMP index, decoded by
 * the static index helper, has interface type 240. The reference column is not consulted, so the
 * decision rests on the index alone.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableRowProvider;
import com.ericsson.mlcraft.common.snmp.AbstractFilteredTableStrategy;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.mgt.AxxMBTable;

public class CN_CS_X1ConfigTableStrategy extends AbstractFilteredTableStrategy
{
    @Override
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix, final String snmpOid, final String parentIndex, final String refSnmpOID, final AxxIntConstraint rowsConstraint)
    {

        return new AbstractFilteredTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, refSnmpOID, rowsConstraint)
        {
            @Override
            protected boolean includeRow(final Object referenceColumn, final String index)
            {

                // The row index must parse as a decimal long, otherwise parseLong throws
                // NumberFormatException.
                final int type = StaticSnmpIdxHelper.instance().getIfType(Long.parseLong(index));
                boolean result = false;

                if (type == 240)
                {
                    result = true;

                }

                return result;

            }
        };
    }
}
