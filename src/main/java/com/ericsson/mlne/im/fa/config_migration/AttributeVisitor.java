/*
 * Collects the name of each Variable met while traversing an expression, in visiting order and
 * with duplicates kept, returned as an array.
 */
package com.ericsson.mlne.im.fa.config_migration;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.expr.TraversingVisitor;
import no.dravivio.common.expr.Variable;

public class AttributeVisitor extends TraversingVisitor {
	private List<String> list = new ArrayList<String>();
	public void visit(Variable elt) {
		list.add(elt.getName());
	}
	
	public String[] getAttributes() {
		return list.toArray(new String[0]);
	}
}
