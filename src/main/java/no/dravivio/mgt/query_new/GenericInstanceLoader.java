/*
 * Keeps the stored instances of one class in step with what the managed resource reports.
 * queryMBeans takes the class name from the first query path element. It reads matching MOIDs live
 * through the resource iterator and stored MOIDs from the container DB. It then deletes the stored
 * entries that TableUtil reports as obsolete, creates those it reports as new, and returns the
 * live list. Both reads narrow by the same index filter from createWhereStatement. The live read
 * returns an empty list when the Features attribute, read in handleAttributesHook, names a feature
 * whose state does not match.
 */
package no.dravivio.mgt.query_new;

import java.util.Iterator;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.feature.Feature;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

/**
 * This loader is used to make queries in the Database and on the NE when the className and context is known.
 * 
 * It creates an object for each object found on the NE.
 * 
 */
public class GenericInstanceLoader extends AbstractInstanceLoader {
  /** Name of the "Features" Attribute. */
  protected static final String ATT_FEATURES = "Features";
  
  /**
   * Feature name read from the Features attribute; null means no feature check, so isFeaturesOk
   * passes.
   */
  private String featureKey = null;
  /**
   * Required enabled state for the feature; in this class it is only set here, to true.
   */
  private boolean featureState = true;

  public MOIDList queryMBeans(QueryPath qp) {
    String cn = qp.getQueryPathElements()[0].getElementMOID().getClassname();
    MOIDList fromNE = readFromNE(cn,qp);
    MOIDList fromDB = readFromDB(cn,qp);
    // Removal runs before creation, and both compare the DB list against the NE list; the NE list
    // is what the caller gets back, not the DB contents.
    removeObsoleteEntries(fromNE,fromDB);
    createNewEntries(fromNE,fromDB);
    return fromNE;
  }

  // --- Util
  protected IWhere createWhereStatement(QueryPath qp) {
    // A CONTEXT_FILTER attribute on the first element wins over the element's object id, so a
    // CONTEXT_FILTER of "3" gives an index filter of "3" whatever the MOID holds; with neither, or
    // with a null path or element, null means no filter.
    if (qp!=null){
      QueryPathElement qp0 = qp.getQueryPathElements()[0];
      if (qp0!=null){
        AttributeList fltr = qp0.getAttributeList();
        if (fltr!=null){
          String cntx_filter = (String)fltr.getValue("CONTEXT_FILTER");
          if (cntx_filter!=null){
            ManagedResourceWhere where = new ManagedResourceWhere();
            where.setIndexFilter(cntx_filter);
            return where;
          }
        }
        if ((qp0.getElementMOID()!=null)&&(qp0.getElementMOID().getObjectId()!=null)){
          String cntx_filter = MOIDUtil.getIndexPart(qp0.getElementMOID());
          ManagedResourceWhere where = new ManagedResourceWhere();
          where.setIndexFilter(cntx_filter);
          return where;
        }
      }
    }
    return null;
  }

  protected boolean isFeaturesOk(){
    if (featureKey==null)
      return true;
    // A configured feature that the resource does not have counts as not ok, so readFromNE returns
    // an empty list.
    Feature f = getManagedResource().getFeatures(false).getFeature(featureKey);
    if (f!=null)
      return f.isEnabled()==featureState;
    return false;
  }
  
  protected MOIDList readFromNE(String cn, QueryPath qp) {
    // construct where statement from qp
    MOIDList rc = new MOIDList();
    if (isFeaturesOk()){ 
      IWhere where = createWhereStatement(qp);
      // query the real MBeans - use the where statement
      QueryPathElement qp0 = qp.getQueryPathElements()[0];
      // A single-element path naming one object with an id returns at once with just that MOID
      // when the resource has it; otherwise it falls through to the filtered iteration.
      if ((qp.getQueryPathElements().length==1)&&
          (qp0.getElementMOID()!=null)&&
          (qp0.getElementMOID().getObjectId()!=null)){
        MOID moid = qp0.getElementMOID();
        if (getManagedResource().exists(moid)){
          rc.add(moid);
          return rc;
        }
      }
      AxxIterator iter = getManagedResource().getIterator(cn, getNeQueryContext(), where, new String[]{});
      while (iter.hasNext()){
        // Rows are fetched 25 at a time, and each must be a MoAttributeList or the cast throws.
        Object[] next_n = iter.next_n(25);
        for (int i=0;i<next_n.length;i++)
          rc.add(((MoAttributeList)next_n[i]).getMOID());
      }
      iter.close();
    }
    return rc;
  }

  protected String getNeQueryContext() {
    // The null context is passed straight to getIterator; subclasses can override this to supply
    // one.
    return null;
  }

  protected MOIDList readFromDB(String cn,QueryPath qp){
    MOIDList rc = new MOIDList();
    String moid_filter = null;
    if (qp!=null){
      ManagedResourceWhere where = (ManagedResourceWhere)createWhereStatement(qp);
      if (where!=null)
        moid_filter = where.getIndexFilter();
    }
    MOID search = new MOID(cn,null,getRID());
    MOIDList result = getMBeanContainerDB().find(search,qp);
    // Without a filter every DB result is kept; with one, MOIDs whose index part is null are
    // dropped.
    if (moid_filter!=null){
      Iterator iter = result.iterator();
      while (iter.hasNext()){
        MOID next = (MOID)iter.next();
        String idx = MOIDUtil.getIndexPart(next);
        // A filter "3" keeps an index "3" and any index that contains a dot and starts with "3.",
        // such as "3.1", but not "30.1".
        if (idx!=null){
          boolean hasSubIndex = (idx.indexOf(".")!=-1);
          if (hasSubIndex && idx.startsWith(moid_filter + ".")){
            rc.add(next);
          }else if (idx.equals(moid_filter)){
            rc.add(next);
          }
        }
      }
    }else
      rc.addAll(result);
    return rc;
  }
  
  protected void removeObsoleteEntries(MOIDList fromNE,MOIDList fromDB) {
    // remove all obsolete entries
    MOID[] to_remove = 
      TableUtil.getObsoleteEntries(fromDB.toMOIDArray(), fromNE.toMOIDArray());
    for (int i=0;i<to_remove.length;i++){
      getMBeanContainerDB().delete(to_remove[i]);
    }
  }

  protected void createNewEntries(MOIDList fromNE,MOIDList fromDB) {
    // create all new entries
    MOID[] to_create = 
      TableUtil.getNewEntries(fromDB.toMOIDArray(), fromNE.toMOIDArray());
    for (int i=0;i<to_create.length;i++){
      // Failures are ignored per entry, so one existing or failing MOID does not stop the rest
      // from being created.
      try {
        getMBeanContainerDB().create(to_create[i]);
      } catch (InstanceAlreadyExistsException e) {
        // DO NOTHING
      } catch (MBeanException mbe){
        // DO NOTHING
      }
    }
  }
  
  protected void handleAttributesHook(){
    super.handleAttributesHook();
    try {
      // Any exception here, such as a non-String value, leaves featureKey as it was.
      featureKey = (String)getAttributes().getValue(ATT_FEATURES);
    } catch (Exception ex){}
  }
  
  
}
