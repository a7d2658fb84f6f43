package no.dravivio.client.gui.treetable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.mgt.AttributeList;

/**
 * A node of a tree table: its values by column name, and its child rows.
 */
public class TreeTableRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private AttributeList values;
    private List<TreeTableRow> children = new ArrayList<TreeTableRow>();

    /**
     * @param values the values of the row, named by column
     */
    public TreeTableRow(AttributeList values) {
        this.values = values;
    }

    /**
     * @param name a column name
     * @return the value of the row in the column, null if none
     */
    public Object get(String name) {
        return values.getAttribute(name) != null ? values.getValue(name) : null;
    }

    /**
     * @param child a row to add below this one
     */
    public void addChild(TreeTableRow child) {
        children.add(child);
    }

    /**
     * @return the child rows
     */
    public TreeTableRow[] getChildren() {
        return children.toArray(new TreeTableRow[children.size()]);
    }
}
