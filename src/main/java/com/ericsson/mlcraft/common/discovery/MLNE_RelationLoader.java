/*
 * Base for relation loaders. handleSearch sorts a query by the first path element's "from" role
 * (child, parent or sibling). The child-to-parent case asks the subclass for the parent and stores
 * the relation. The parent-to-child case uses getChildren, and the sibling case uses
 * getRelatedMBeans or falls back to the database. The last two compare the fresh list with the
 * database list through removeObsoleteNodes. The helpers create the child node when needed and add
 * relations.
 */
package com.ericsson.mlcraft.common.discovery;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.relation.RelationException;
import no.dravivio.mgt.relation.RelationUtil;

public abstract class MLNE_RelationLoader extends MLNE_Loader {

  protected abstract MOID getParent(MOID node);

  private boolean isChildToParentQuery(QueryPath query) {
    QueryPathElement qpe = query.getQueryPathElements()[0];
    // The role is matched case-insensitively, and a null role counts as neither child nor parent,
    // so such queries fall through to the sibling branch.
    return qpe.getRoleFrom() != null && qpe.getRoleFrom().equalsIgnoreCase("child");
  }

  private boolean isParentToChildQuery(QueryPath query) {
    QueryPathElement qpe = query.getQueryPathElements()[0];
    return qpe.getRoleFrom() != null && qpe.getRoleFrom().equalsIgnoreCase("parent");
  }

  protected MOIDList handleSearch(QueryPath query) {
    MOIDList nodesFromDb = null;
    MOIDList m = new MOIDList();
    MOID from = query.getQueryPathElements()[0].getElementMOID();

    // A child-to-parent search returns straight away with at most the parent, so no obsolete-node
    // removal ever happens for it.
    if (isChildToParentQuery(query)) {
      MOID parent = null;
      parent = getParent(from);
      if (parent != null) {
        m.add(parent);
        try {
          // If storing the relation fails with MBeanException or RelationException, the exception
          // is dropped and the parent is still returned.
          addRelation(parent, from);
        } catch (MBeanException e) {
        } catch (RelationException e) {
        }
      } else {
        log.debug("handleRelationSearch got null pointer to parent from sub class!");
      }
      return m;
    } else if (isParentToChildQuery(query)) {
      nodesFromDb = getRelatedObjectsFromDb(query, "child");
      m.addAll(getChildren(from));
    } else { // siblings
      // The sibling branch needs at least two path elements; the second one's "to" role selects
      // which related objects are read from the database.
      nodesFromDb = getRelatedObjectsFromDb(query, query.getQueryPathElements()[1]
          .getRoleTo());
      MOIDList nodesFromLoaders = getRelatedMBeans(query);
      // When the subclass gives no override result, the database list is used as the fresh list,
      // so the comparison then finds nothing new.
      if (nodesFromLoaders == null) {
        nodesFromLoaders = nodesFromDb;
      }
      m.addAll(nodesFromLoaders);
    }
    if (!isChildToParentQuery(query)) {
      removeObsoleteNodes(m, nodesFromDb);
    }

    return m;
  }

  /**
   * override this method when MOIDs could not be returned from DB..
   */
  protected MOIDList getRelatedMBeans(QueryPath query) {
    return null;
  }

  // help function to add parent/child relation
  protected MOIDList addParentChild(MOID parent, MOID child) {
    MOIDList m = new MOIDList();
    try {
      // Node creation and relation creation are attempted separately, and failures in either are
      // dropped, so the child is always returned in a one-element list.
      createInDBIfNotExists(child);
    } catch (MBeanException e) {
    }
    try {
      addRelation(parent, child);
    } catch (MBeanException e) {
    } catch (RelationException e) {
    }
    m.add(child);
    return m;
  }

  protected MOIDList addRelation(MOID parent, MOID child, String roleA, String roleB,
      String relType) {
    // Null arguments fall back to the roles "parent" and "child" and the relation type
    // "AXXRelation".
    if (roleA == null) {
      roleA = "parent";
    }
    if (roleB == null) {
      roleB = "child";
    }
    if (relType == null) {
      relType = "AXXRelation";
    }
    try {
      MOID createdMoid = createInDBIfNotExists(child);
      // The log line fires only when createInDBIfNotExists reports a newly created node.
      if (log.isInfoEnabled() && createdMoid != null) {
        log.info("Created new node " + child);
      }
    } catch (MBeanException e) {
    }

    MOIDList m = new MOIDList();
    try {
      // A RelationException here is dropped; the child is returned whether or not the relation was
      // stored.
      resource.getRelationDB().addRelation(
          RelationUtil.getRelation(parent, child, roleA, roleB, relType));
    } catch (RelationException e) {
    }
    m.add(child);
    return m;
  }

  /**
   * utility method for checking querypath if it is a "search neighbour object" or a
   * "search relation" query
   */
  protected boolean isRelationSearch(QueryPath query) {
    // Any '/' in the path string makes it a relation search.
    return query.toPath().indexOf("/") != -1 ? true : false;
  }

  /**
   * returns true if the snmpTable contains this index (defined with by a '.') and the
   * corresponding value is equal to given String
   */
  protected boolean IsValidRadioTerminal(SnmpTable table, String idx,
      String radioTerminal) {
    SnmpTable indexTable = table.getIndexTable();

    // idx must have the form "parent.child", for example "3.5" gives parentIdx 3 and childIdx 5;
    // without a '.' substring throws, and non-numeric parts throw NumberFormatException.
    int parentIdx = Integer.parseInt(idx.substring(0, idx.indexOf('.')));
    int childIdx = Integer.parseInt(idx.substring(idx.indexOf('.') + 1));

    int index = -1;
    String terminal = "";
    // Only when parentIdx is not greater than childIdx is the index table searched, for the first
    // row whose column 0 parses to parentIdx. For "3.5", a match in row 2 reads table row 2,
    // column 0.
    if (parentIdx <= childIdx) {
      for (int j = 0; j < indexTable.getRowCount() && index == -1; j++) {
        String tmpIdx = (String) indexTable.getValueAt(j, 0);
        int rowParentIdx = Integer.parseInt(tmpIdx);

        if (parentIdx == rowParentIdx) {
          index = j; // break if we found a match
        }
      }
      // The row found in the index table is used as a row number in the main table, so it is
      // checked against that table's row count; with no match the terminal stays empty.
      if (index != -1 && index < table.getRowCount()) {
        terminal = (String) table.getValueAt(index, 0);
      }
    }

    return (terminal.compareTo(radioTerminal) == 0);
  }
}
