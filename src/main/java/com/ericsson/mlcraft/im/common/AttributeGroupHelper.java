/*
 * Provides an abstract base for attribute groups that holds an id, a title, a list of
 * managed-object ids and a context, and builds its field list by passing an empty list to a
 * subclass hook. Subclasses order the moid list in place with one of four sort helpers. Each
 * comparator reads an attribute for both elements from the context's management server on every
 * comparison. A comparison that fails with an operation or MBean exception is logged and treated
 * as equal.
 */
package com.ericsson.mlcraft.im.common;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

abstract public class AttributeGroupHelper implements IAttributeGroupHelper
{
  protected final Logger log = Logger.getLogger();
  protected String id;
  protected String title;
  protected MOIDList moids;
  protected MBeanContext context;

  public AttributeGroupHelper(final String id, final String title, final MOIDList moids, final MBeanContext context)
  {
    this.id = id;
    this.title = title;
    this.moids = moids;
    this.context = context;
  }

  @Override
  public String getId()
  {
    return id;
  }

  @Override
  public String getTitle()
  {
    return title;
  }

  @Override
  public List<FieldInfo> getFieldInfo()
  {
    List<FieldInfo> fieldInfo = new ArrayList<FieldInfo>();
    // A new list is built on every call, so the subclass hook always starts from an empty list and
    // callers never share one.
    addFieldInfo(fieldInfo);
    return fieldInfo;
  }

  protected void sort(final MOIDList moids)
  {
    // The labels are compared with plain String.compareTo, so the order is case-sensitive and
    // lexical: "Port10" sorts before "Port2" because '1' is less than '2'.
    Collections.sort(moids, new MocMoiComparator());
  }

  abstract protected void addFieldInfo(List<FieldInfo> fieldInfo);

  protected class MocMoiComparator implements Comparator<Object>
  {
    private static final String ATTRIBUTE = "Label";

    @Override
    public int compare(final Object moidA, final Object moidB)
    {
      int result = 0;

      try
      {
        final String labelA = (String)context.getManagementServer().getAttribute((MOID)moidA, ATTRIBUTE);
        final String labelB = (String)context.getManagementServer().getAttribute((MOID)moidB, ATTRIBUTE);
        result = labelA.compareTo(labelB);
      }
      catch(final OperationException e)
      {
        log.error(e);
      }
      catch(final MBeanException e)
      {
        log.error(e);
      }
      return result;
    }
  }

  protected void sortNumeric(final MOIDList moids)
  {
    Collections.sort(moids, new NumericMoiComparator());
  }

  protected class NumericMoiComparator implements Comparator<Object>
  {
    private static final String ATTRIBUTE = "Instance";

    @Override
    public int compare(final Object moidA, final Object moidB)
    {
      int result = 0;

      try
      {
        final int idxA = (Integer)context.getManagementServer().getAttribute((MOID)moidA, ATTRIBUTE);
        final int idxB = (Integer)context.getManagementServer().getAttribute((MOID)moidB, ATTRIBUTE);
        // The sign of the difference gives the order; for instances 3 and 7 the result is -4, so 3
        // comes first.
        result = idxA - idxB;
      }
      catch(final OperationException e)
      {
        log.error(e);
      }
      catch(final MBeanException e)
      {
        log.error(e);
      }
      return result;
    }
  }

  protected void sortAlphaNumeric(final MOIDList moids)
  {
    Collections.sort(moids, new AlphaNumericMoiComparator());
  }

  protected class AlphaNumericMoiComparator implements Comparator<Object>
  {
    private static final String ATTRIBUTE = "Label";
    /**
     * Splitting on digit runs leaves the text parts, and splitting on non-digit runs leaves the
     * number parts. For "ab12c3" this gives ["ab","c"] and ["","12","3"]; the leading empty entry
     * appears because the label starts with text.
     */
    private static final String DIGITS = "[0-9][0-9]*";
    private static final String NONDIGITS = "[^0-9][^0-9]*";

    @Override
    public int compare(final Object moidA, final Object moidB)
    {
      int result = 0;

      try
      {
        final String labelA = (String)context.getManagementServer().getAttribute((MOID)moidA, ATTRIBUTE);
        final String labelB = (String)context.getManagementServer().getAttribute((MOID)moidB, ATTRIBUTE);
        result = compare(labelA, labelB);
      }
      catch(final OperationException e)
      {
        log.error(e);
      }
      catch(final MBeanException e)
      {
        log.error(e);
      }
      return result;
    }

    private int compare(final String sA, final String sB)
    {
      final String[] stringsA = sA.split(DIGITS);
      final String[] numbersA = sA.split(NONDIGITS);
      final String[] stringsB = sB.split(DIGITS);
      final String[] numbersB = sB.split(NONDIGITS);

      // The longest digit run in either label sets the padding width, so that numbers in both
      // labels line up when compared as text.
      int longestNumber = 0;
      for(int i = 0; i < numbersA.length; i++)
      {
        if(numbersA[i].length() > longestNumber)
        {
          longestNumber = numbersA[i].length();
        }
      }

      for(int i = 0; i < numbersB.length; i++)
      {
        if(numbersB[i].length() > longestNumber)
        {
          longestNumber = numbersB[i].length();
        }
      }

      String zeroes = new String();
      for(int i = 0; i < longestNumber; i++)
      {
        zeroes = zeroes + '0';
      }

      // Pad left numbers with zeros
      for(int i = 0; i < numbersA.length; i++)
      {
        if(numbersA[i].length() > 0)
        {
          // Each number is left-padded to the common width, so "3" at width 2 becomes "03". Empty
          // entries are left empty so that the order of the pieces is kept.
          numbersA[i] = zeroes.substring(numbersA[i].length()) + numbersA[i];
        }
      }

      for(int i = 0; i < numbersB.length; i++)
      {
        if(numbersB[i].length() > 0)
        {
          numbersB[i] = zeroes.substring(numbersB[i].length()) + numbersB[i];
        }
      }

      // Merge text parts and padded digits
      final String zeroPaddedA = mergeStrings(numbersA, stringsA);
      final String zeroPaddedB = mergeStrings(numbersB, stringsB);

      // With the padding, "Port2" and "Port10" become "Port02" and "Port10", so "Port2" now sorts
      // first, unlike the plain label comparator.
      return zeroPaddedA.compareTo(zeroPaddedB);
    }

    private String mergeStrings(final String[] sA, final String[] sB)
    {
      String sNew = "";
      // The array whose first entry is empty goes first. Its empty entry lets the other array's
      // first piece lead, which keeps the label's text and numbers in their original order. For
      // "5x" the numbers ["5"] don't start empty, so ["","x"] leads and the merge gives "5x".
      if((sA.length > 0) && (sA[0].length() == 0))
      {
        sNew = mergeStringsWorker(sA, sB);
      }
      else
      {
        sNew = mergeStringsWorker(sB, sA);
      }
      return sNew;
    }

    private String mergeStringsWorker(final String[] sA, final String[] sB)
    {
      String sNew = "";
      // Pieces are taken from the two arrays in turn. Once the second array runs out, the rest of
      // the first array is appended on its own.
      for(int i = 0; i < sA.length; i++)
      {
        sNew = sNew + sA[i];
        if(i < sB.length)
        {
          sNew = sNew + sB[i];
        }
      }

      return sNew;
    }
  }

  /**
   * Called for mocs where moi is a string that ends with ".NN".
   * @param moids list to sort
   */
  protected void sortbymoi(final MOIDList moids)
  {
    Collections.sort(moids, new MoiComparator());
  }

  protected class MoiComparator implements Comparator<Object>
  {
    private static final String ATTRIBUTE = "Moi";

    @Override
    public int compare(final Object moidA, final Object moidB)
    {
      int result = 0;

      try
      {
        final String moiA = (String)context.getManagementServer().getAttribute((MOID)moidA, ATTRIBUTE);
        final String moiB = (String)context.getManagementServer().getAttribute((MOID)moidB, ATTRIBUTE);
        final int indexA = moiA.indexOf(".");
        final int indexB = moiB.indexOf(".");

        // Only the text after the first dot is parsed: "x.12" against "x.3" gives 9, so "x.3"
        // sorts first. If either moi has no dot, the result stays 0.
        if(-1 != indexA && -1 != indexB)
        {
          final int idxA = Integer.parseInt(moiA.substring(indexA + 1));
          final int idxB = Integer.parseInt(moiB.substring(indexB + 1));
          result = idxA - idxB;
        }
      }
      catch(final OperationException e)
      {
        log.error(e);
      }
      catch(final MBeanException e)
      {
        log.error(e);
      }
      return result;
    }
  }
}
