/*
 * Answers the cross-connect metadata query. When "XcType" is among the selected names the result
 * holds the values 1 and 0; otherwise it is an empty iterator. The where clause and the
 * constructor's context are ignored.
 */
package com.ericsson.mlcraft.im.xc;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.MBeanContext;

public class MetaDataHandler extends AbstractXcTypeHandler implements XcConstants {

  public MetaDataHandler(MBeanContext context) {
    
  }

  @SuppressWarnings("unchecked")
  public AxxIterator<?> query(String[] select, IWhere where) {
    AxxIterator<?> it = null;
    if (isSelected("XcType", select)) {      
      List<Object> l = new ArrayList<Object>();
      l.add(new Integer(1));
      l.add(new Integer(0));
      it = new AxxIteratorWrapper(l);
    } else {
      it = EmptyIterator.getInstance();
    }
    return it;
  }
  /**
   * Exact, case-sensitive linear search; an empty array gives false, and a null array throws
   * NullPointerException.
   */
  private boolean isSelected(String name, String[] select) {
    boolean res = false;
    for (int i = 0; i < select.length; i++) {
      String s = select[i];
      if (s.equals(name)) {
        res = true;
        break;
      }
    }
    return res;
  }
}
