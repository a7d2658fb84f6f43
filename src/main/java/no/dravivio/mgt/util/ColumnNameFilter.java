package no.dravivio.mgt.util;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

import org.apache.commons.collections.Transformer;

/**
 * Cuts the rows of a query result, given as AttributeLists, down to the selected columns, in
 * the order of the selection. Columns the row does not have are left out; other objects pass
 * unchanged.
 */
public class ColumnNameFilter implements Transformer {

  private final String[] columns;

  /**
   * @param columns the names of the columns to keep
   */
  public ColumnNameFilter(String[] columns) {
    this.columns = columns;
  }

  public Object transform(Object input) {
    if (!(input instanceof AttributeList)) {
      return input;
    }
    AttributeList row = (AttributeList) input;
    AttributeList result = new AttributeList(columns.length);
    for (int i = 0; i < columns.length; i++) {
      Attribute att = row.getAttribute(columns[i]);
      if (att != null) {
        result.add(att);
      }
    }
    return result;
  }
}
