/*
 * Records management operations as a list of BatchOp entries instead of performing them. Each set,
 * get, invoke, create or delete call appends one entry and returns null or nothing, while the
 * query, equipment-type and executeBatch calls are rejected with UnsupportedOperationException.
 * Save points remember the list length together with a context object, and savePointIterator later
 * cuts the list into consecutive segments ending at those marks. The recorded operations, their
 * error state, the operation mode and the cancel flag are then read back through accessors.
 */
package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.query.QueryPath;

/**
 * This class represents a list of batch operations.
 */
public class Batch implements ManagementOperations, java.io.Serializable{
  /**
   * Mode codes are only stored and returned by getOperationMode; this class attaches no behaviour
   * to them.
   */
  public static final int OPMODE_FAIL_FAST = 1;
  public static final int OPMODE_BEST_EFFORT = 2;
  private static final long serialVersionUID = -7482651106411964754L;
  private ArrayList<BatchOp> batchList = new ArrayList<BatchOp>();
  /**
   * Maps each save point's list index to its context. LinkedHashMap keeps insertion order, and
   * because the list only grows until clear, that is ascending index order, which
   * savePointIterator relies on. A second save point at the same index replaces the context but
   * keeps the original position.
   */
  private Map<Integer, Object> savePoints = new LinkedHashMap<Integer, Object>();
  private int operationMode = OPMODE_FAIL_FAST;
  /**
   * Set by cancel and read by isCancelled, both synchronized so another thread can set it; nothing
   * in this class reacts to it.
   */
  private boolean isCanceled = false;
  
  public Batch() {}
  
  public Batch (int operationMode) {
    this.operationMode = operationMode;
  }
  
  public Iterator<BatchOp> iterator() {
    return this.batchList.iterator();
  }
  
  /**
   * Appends b's operations in order. b's save points are not copied, so save point indexes already
   * recorded here keep their meaning.
   */
  public void addAll(Batch b) {
    Iterator<BatchOp> iter = b.iterator();
    while (iter.hasNext()) {
      BatchOp op = iter.next();
      this.batchList.add(op);
    }
  }
  
  /**
   * Scans in insertion order and returns the first operation that reports errors, or null when
   * none does or the batch is empty.
   */
  public BatchOp getFirstBatchOpWithError() {
    Iterator<BatchOp> iter = this.batchList.iterator();
    while (iter.hasNext()) {
      BatchOp b = iter.next();
      if (b.hasErrors()) {
        return b;
      }
    }
    return null;
  }
  
  public void addBatchOperation (BatchOp op) {
    this.batchList.add(op);
  }
  
  /**
   * Each save point closes a segment that starts where the previous one ended. Example: ops A and
   * B, addSavePoint(x) at 2, op C, then addSavePoint(y) at 3 gives [A,B] with x and [C] with y.
   * Operations after the last save point belong to no segment, and with no save points the
   * iterator is empty.
   */
  public Iterator<SavePoint> savePointIterator() {
    List<SavePoint> result = new ArrayList<SavePoint>();
    int prev = 0;
    Iterator<Map.Entry<Integer, Object>>it = this.savePoints.entrySet().iterator(); 
    while (it.hasNext()) {
      Map.Entry<Integer, Object> entry = it.next();
      int end = entry.getKey().intValue();
      // subList returns a view backed by batchList, so appending to or clearing the batch
      // afterwards makes these segments throw ConcurrentModificationException when used.
      List<BatchOp> l = this.batchList.subList(prev,end);
      result.add(new SavePoint(l, entry.getValue()));
      prev = end;
    }
    return result.iterator();
  }
  
  /**
   * One segment of the batch, between two save points, plus the context given when its closing
   * save point was added.
   */
  public static class SavePoint {
    private List<BatchOp> batchList = new ArrayList<BatchOp>();
    private Object context = null;
    public SavePoint(List<BatchOp> batchList, Object context) {
      this.batchList = batchList;
      this.context = context;
    }
    public List<BatchOp> getBatchList() {
      return this.batchList;
    }
    public Object getContext() {
      return this.context;
    }
    
    /**
     * True as soon as any operation in the segment reports errors; false for an empty segment.
     */
    public boolean hasErrors() {
      boolean res = false;
      Iterator<BatchOp> iter = batchList.iterator();
      while (iter.hasNext()) {
        BatchOp b = iter.next();
        if (b.hasErrors()) {
          return true;
        }
      }
      return res;
    }
    
    public BatchOp getFirstBatchOpWithError() {
      Iterator<BatchOp> iter = batchList.iterator();
      while (iter.hasNext()) {
        BatchOp b = iter.next();
        if (b.hasErrors()) {
          return b;
        }
      }
      return null;
    }
  }
  
  /**
   * The returned index equals the number of operations recorded so far, so the save point covers
   * everything added before it.
   */
  public int addSavePoint(Object context) {
    int newSavePoint = this.batchList.size();
    this.savePoints.put(new Integer(newSavePoint),context);
    return newSavePoint;
  }
  
  /**
   * Returns the live list, not a copy; changes through it affect this batch and any segments taken
   * from it.
   */
  public List<BatchOp> getBatchList() {
    return this.batchList;
  }

  public int size() {
    return this.batchList.size();
  }
  
  public boolean isEmpty() {
    return this.batchList.isEmpty();
  }
  
  /**
   * Both are cleared together, since save point indexes would otherwise point past the end of the
   * emptied list.
   */
  public void clear() {
    this.batchList.clear();
    this.savePoints.clear();
  }
  
  /**
   * The signatures are not stored, and the null return only marks that the call was recorded, not
   * executed.
   */
  public Object invoke(MOID moid, String method, Object[] args, String[] sigs)
      throws MBeanException {
    BatchInvoke invoke = new BatchInvoke(moid,method,args);
    this.batchList.add(invoke);
    return null;
  }

  public MOID create(MOID moid,Object[] params, String[] signature) throws MBeanException {
    BatchCreate create = new BatchCreate(moid,params);
    this.batchList.add(create);
    return null;
  }

  public void delete(MOID moid) {
    BatchDelete delete = new BatchDelete(moid);
    this.batchList.add(delete);
  }

  public void setAttribute(MOID moid, Attribute attribute)throws MBeanException {
    MoAttributeList moSetAtts = new MoAttributeList(moid);
    moSetAtts.add(attribute);
    BatchSet set = new BatchSet(moSetAtts);
    this.batchList.add(set);
  }

  /**
   * An operation is recorded only when the MOID is non-null and at least one attribute is given;
   * otherwise the call does nothing.
   */
  public void setAttributes(MOID moid, AttributeList attributes)throws MBeanException {
    if (moid != null && attributes.size() > 0) {
      MoAttributeList moSetAtts = new MoAttributeList(moid);
      moSetAtts.addAll(attributes);
      BatchSet set = new BatchSet(moSetAtts);
      this.batchList.add(set);
    }
  }
  
  /**
   * Each entry goes through setAttributes, so entries with a null MOID or no attributes are
   * skipped without notice.
   */
  public void addAllSet(List<MoAttributeList> manyMoAttributeLists)
      throws MBeanException {
    Iterator<MoAttributeList> it = manyMoAttributeLists.iterator();
    
    while (it.hasNext()) {
      MoAttributeList moAttList = it.next();     
    
      this.setAttributes(moAttList.getMOID(), moAttList.getAttributeList());
    }
     
    
  }
  
  public MOIDList queryMBeans(QueryPath qp) {
    throw new UnsupportedOperationException();
  }

  public MOIDList queryMBeans(MOID moid) {
    throw new UnsupportedOperationException();
  }
  
  public AxxIterator queryMBeans(MOID moid, QueryExp exp) {
    throw new UnsupportedOperationException();
  }

  public Object getAttribute(MOID moid, String attribute)throws MBeanException {
    // An empty name becomes an empty name array, and the result is the null placeholder from
    // getAttributes.
    String[] atts = attribute.equals("")?new String[0]:new String[]{attribute};
    return getAttributes(moid,atts);
  }

  public AttributeList getAttributes(MOID moid, String[] attributes)throws MBeanException {
    BatchGet get = new BatchGet(moid,attributes);
    this.batchList.add(get);
    // this is dummy result - this is a build phase not execute phase
    // indicate this by the way the result comes back
    return null;
  }

  public String getEquipmentType(RID rid) {
    throw new UnsupportedOperationException();
  }

  /**
   * Same effect as addAll: b's operations are appended in order, without its save points.
   */
  public void add(Batch b) {
    Iterator<BatchOp> it = b.iterator();
    while (it.hasNext()) {
      BatchOp op = it.next();
      batchList.add(op);
    }
  }
  
  public void executeBatch(Batch batch) {
    throw new UnsupportedOperationException();
  }

  public int getOperationMode() {
    return this.operationMode;
  }
  
  public synchronized void cancel() {
    this.isCanceled = true;
  }
  
  public synchronized boolean isCancelled() {
    return isCanceled;
  }
  
  public boolean hasErrors() {
    boolean res = false;
    Iterator<BatchOp> iter = batchList.iterator();
    while (iter.hasNext()) {
      BatchOp b = iter.next();
      if (b.hasErrors()) {
        return true;
      }
    }
    return res;
  }
  
  /**
   * Example: a SET followed by a GET gives
   * Batch[#InvokeOp=0,#SetOp=1,#GetOp=1,#CreateOp=0,#DeleteOp=0,Sequence=SET,GET,], where every
   * sequence entry, the last included, is followed by a comma.
   */
  public String toString() {
    int create = 0;
    int invoke = 0;
    int set = 0;
    int get = 0;
    int delete = 0;
    StringBuffer seq = new StringBuffer();
    Iterator<BatchOp> iter = batchList.iterator();
    while (iter.hasNext()) {
      BatchOp b = iter.next();
      // Any type code other than SET, INVOKE, CREATE and GET is counted as DELETE.
      if (b.getType() == BatchOp.SET) {
        seq.append("SET");
        set++;
      } else if (b.getType() == BatchOp.INVOKE) {
       seq.append("INVOKE");
       invoke++;
      } else if (b.getType() == BatchOp.CREATE) {
        seq.append("CREATE");
        create++;
      } else if (b.getType() == BatchOp.GET) {
        seq.append("GET");
        get++;
      } else {
        seq.append("DELETE");
        delete++;
      }
      seq.append(",");
    }
    StringBuilder sb = new StringBuilder();
    sb.append("Batch[");
    sb.append("#InvokeOp="+invoke);
    sb.append(",#SetOp="+set);
    sb.append(",#GetOp="+get);
    sb.append(",#CreateOp="+create);
    sb.append(",#DeleteOp="+delete);
    sb.append(",Sequence=");
    sb.append(seq);
    sb.append("]");
    return sb.toString();
  }
}
