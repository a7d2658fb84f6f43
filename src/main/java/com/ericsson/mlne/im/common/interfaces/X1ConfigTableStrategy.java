/*
 * Supplies the rows of an SNMP-backed table whose rows mirror the node's X1 interfaces, by
 * overriding the generic complex-table row provider. getRows collects X1 children, either from the
 * node root or from the module at the provider's start index. It maps each child to a row MOID of
 * the row class. When an X1 is SNCP-protected, it also adds the row of its protection partner.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;

import org.eclipse.jetty.util.log.Log;

public class X1ConfigTableStrategy extends ComplexTableStrategy {

    @Override
    protected AxxMBTable.RowProvider getRowProvider(String rowClassname, String oidPrefix,
	    String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {
	return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid,
		parentIndex, rowsConstraint) {
	    @Override
	    public MOID[] getRows(ManagedResource mr) {
		MOIDList x1s = null;
		// On this node type, X1s are searched from the node root. Otherwise they are searched only
		// under the Module whose index is startIndex, on the same resource.
		if (MLNEUtil.isType(MLNE.NodeType.CN_R2)) {
		    String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.X1" };
		    x1s = RelationSearchUtil.getChildren(MLNEUtil.getMoid(),
			    toClasses, 3);
		} else {
		    x1s = RelationSearchUtil
			    .getChildren(
				    new MOID(
					    "com.ericsson.mlne.im.common.physical.Module",
					    "*:" + this.startIndex, mr.getRID()),
				    "com.ericsson.mlne.im.common.interfaces.X1",
				    9);

		    // Fall back to the table OID when no prefix was given
		    if (this.oidPrefix == null) {
			this.oidPrefix = this.tableOid;
		    }
		}

		MOIDList moidList = new MOIDList();
		for (int i = 0; i < x1s.size(); i++) {
		    String x1Oid = x1s.get(i).getObjectId().getId();
		    // The row id keeps everything from the first colon of the X1 id and puts the prefix in
		    // front. For example, X1 id a:1.3 with prefix p gives p:1.3.
		    String id = this.oidPrefix + x1Oid.substring(x1Oid.indexOf(":"));
		    MOID tmpMoid = new MOID(this.rowClassname, id, x1s.get(i)
			    .getResourceId());
		    moidList.add(tmpMoid);

		    // A failed protection lookup only logs a warning; the plain row already added stays in
		    // the list.
		    try {
			Boolean isSncpProtected = (Boolean) MgtUtil
				.getInstance().getAttribute(x1s.get(i),
					"IfSncpProtected");
			if (isSncpProtected) {
			    MOID sncpProtectedMoid = (MOID) MgtUtil
				    .getInstance().getAttribute(x1s.get(i),
					    "SncpProtectionInterface");
			    x1Oid = sncpProtectedMoid.getObjectId().getId();
			    id = this.oidPrefix
				    + x1Oid.substring(x1Oid.indexOf(":"));
			    tmpMoid = new MOID(this.rowClassname, id,
					sncpProtectedMoid.getResourceId());
			    // The partner row may already be listed, as a plain row or through another X1, so
			    // it is added only once, relying on MOID equality.
			    if (!moidList.contains(tmpMoid)) {
					moidList.add(tmpMoid);
			    }
			}
		    } catch (Exception e) {
			Log.getLog().warn(e.getMessage());
		    }
		}

		return moidList.toMOIDArray();
	    }
	};
    }
}
