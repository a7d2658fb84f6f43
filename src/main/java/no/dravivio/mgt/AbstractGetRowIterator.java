package no.dravivio.mgt;

import java.util.ArrayList;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIteratorWrapper;

/**
 * <p>this class is an Abstract class used to
 * get rowIterator data</p>
 * 
 * 
 */
public abstract class AbstractGetRowIterator extends AbstractAxxIterator {
  
  private AxxIteratorWrapper rowIdxIterator = null;
  
  private ManagedResource mr = null;
  
  private String[] getFields = null;

  /**
   * <p>getRowIterator's constructor</p>
   * @param mr   ManageResource
   * @param fields the filed need to get
   */
  public AbstractGetRowIterator(ManagedResource mr, String[] fields) {
    this.mr = mr;
    ArrayList getAttsHolder = new ArrayList();
    for (int i = 0; i < fields.length; i++) {
      // "Id" is removed from the requested fields, and the remaining fields keep their order. A
      // null fields array throws NullPointerException.
      if (! fields[i].equals("Id")) {
        getAttsHolder.add(fields[i]);
      }
    }
    
    this.getFields = new String[getAttsHolder.size()];
    this.getFields = (String[]) getAttsHolder.toArray(getFields);
  }

  /**
   * Fetches the rows on first use, not at construction, so fetchRows runs only once something is
   * read from the iterator.
   */
  private void initIterator() {
    ArrayList rowIdxHolder = new ArrayList();
    MOID[] allRows = fetchRows(mr);
    for (int i = 0; i < allRows.length; i++) {
      rowIdxHolder.add(allRows[i]);
    }
    rowIdxIterator = new AxxIteratorWrapper(rowIdxHolder.iterator());
  }
  /** {@inheritDoc} */
  public Object[] next_n(int n) {

    if (rowIdxIterator == null) {
      initIterator();
    }
    
    if (rowIdxIterator != null) {
      ArrayList holder = new ArrayList();
      Object[] next_n = rowIdxIterator.next_n(n);
      for (int i = 0; i < next_n.length; i++) {
        MOID next = (MOID) next_n[i];
        // convert data to MoAttributeList
        MoAttributeList moAttList = new MoAttributeList(next);
        holder.add(moAttList);
      }
      return holder.toArray();
    }
    else {
      return new Object[0];
    }
    
  }
  /** {@inheritDoc} */
  public boolean hasNext() {
    if (rowIdxIterator == null) {
      // Before the first read, this reports that more rows exist even if fetchRows would return
      // none.
      return true;
    }
    else {
      return rowIdxIterator.hasNext();
    }
  }
  /** {@inheritDoc} */
  public int size() {
    if (rowIdxIterator == null) {
      // -2 means the size is not yet known because the rows have not been fetched.
      return -2;
    }
    else {
      return rowIdxIterator.size();
    }
  }
  /** {@inheritDoc} */
  public void close() {
    if (rowIdxIterator != null) {
      rowIdxIterator.close();
    }
  }

  /**
   * Called to fetch a list of rows.
   * 
   * @param mr
   *          the managed resource from which to fetch rows.
   * @return a list of MOIDs representing the row entries. Never null.
   */
  public abstract MOID[] fetchRows(ManagedResource mr);
  
}
