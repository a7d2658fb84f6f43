package com.ericsson.client.appl.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The C-VLAN ID ranges of the provider bridge wizard (CvlanToSvlanPage, Layer2Connection summary):
 * a port's mapping is listed one range a row; a row typed by the user, or holding the set the page
 * wrote back (its toString, brackets stripped), reads back as a sorted set; a row with no valid
 * range gives no ids, which the page reports as out of range.
 */
public class WzRangeCellEditorTest {

  private static Set<Integer> ids(Integer... ids) {
    return new TreeSet<Integer>(Arrays.asList(ids));
  }

  @Test
  public void rangesOfTheVlanMapping() {
    // Input order does not matter: {8,1,3,2,5,7} comes out sorted, with runs joined, as
    // "1-3,5,7-8".
    assertArrayEquals(new String[] {"1-3", "5", "7-8"},
        WzRangeCellEditor.toString(new HashSet<Integer>(Arrays.asList(8, 1, 3, 2, 5, 7))).split(","));

    Set<Integer> typed = WzRangeCellEditor.toSet(" 1-3, 5");
    assertTrue(typed instanceof TreeSet);
    assertEquals(ids(1, 2, 3, 5), typed);
    // A TreeSet prints as "[1, 2, 3, 5]". With the brackets stripped, the string the page writes
    // back reads as the same set.
    assertEquals(typed, WzRangeCellEditor.toSet(typed.toString().replaceAll("[\\[\\]]", "")));

    // A reversed range and text that is not a number give an empty set, not the valid part of the
    // row.
    assertTrue(WzRangeCellEditor.toSet("3-1,abc").isEmpty());
  }
}
