/*
 * Base for loaders that find instances and register them in the database. handleSearch reads the
 * existing database instances and asks the subclass's getInstances for the current ones, then
 * passes both lists to removeObsoleteNodes. addInstance is the helper subclasses use to store each
 * found object.
 */
package com.ericsson.mlcraft.common.discovery;

import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.query.QueryPath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * abstract instanceloader, help with search and removal of added objects
 */
public abstract class MLNE_InstanceLoader extends MLNE_Loader {
  protected Log log = LogFactory.getLog(MLNE_InstanceLoader.class);

  /**
   * search for objects of interest, return null when the search is not supported
   */
  protected abstract MOIDList getInstances(MOID searchMoid);

  protected MOIDList handleSearch(QueryPath query) {
    MOIDList m = new MOIDList();
    // Only the first path element's MOID is used as the search origin.
    MOID from = query.getQueryPathElements()[0].getElementMOID();

    // The database list is read before the subclass search, so it reflects the state before any
    // addInstance calls made during that search.
    MOIDList dbNodes = getInstancesFromDb(from);
    MOIDList newList = getInstances(from);
    // A null result means the search is unsupported, so an empty list is returned and
    // removeObsoleteNodes is skipped; an empty but non-null list still goes through removal.
    if (newList != null) {
      m.addAll(newList);
      removeObsoleteNodes(m, dbNodes);
    }
    return m;
  }

  protected MOIDList addInstance(MOID instance) {
    MOIDList m = new MOIDList();
    try {
      // A non-null result marks a newly created node; null means the node was already stored, so
      // the given instance is returned instead.
      MOID result = createInDBIfNotExists(instance);
      if (result != null) {
        if (log.isInfoEnabled()) {
          log.info("Created new node " + result);
        }
        m.add(result);
      } else {
        // previously discovered in DB
        m.add(instance);
      }
    } catch (OperationException e) {
      // On either failure the list is returned empty, and the caller gets no instance.
      log.error("failed to add instance:" + e.toString());
    } catch (MBeanException e) {
      log.error("failed to add instance:" + e.toString());
    }

    return m;
  }

}
