/*
 * Makes a tree table row from an attribute list whose text in the tree is its Interface value, or
 * an empty string when that is absent, as for the empty root.
 */
package com.ericsson.client.appl.e1overview;

import no.dravivio.client.gui.treetable.TreeTableRow;
import no.dravivio.mgt.AttributeList;

class X1TreeTableRow extends TreeTableRow {

    private static final long serialVersionUID = 1L;

    public X1TreeTableRow(AttributeList list) {
        super(list);
    }

    @Override
    public String toString() {
        Object interfaceStr = get("Interface");
        if (interfaceStr == null)
            return "";
        return interfaceStr.toString();
    }

}
