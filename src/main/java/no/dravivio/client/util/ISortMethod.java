package no.dravivio.client.util;

/**
 * A way of sorting the labels of objects (GUIMOIDs) of a class, named in the
 * class's repository entry: the label is turned into the string that is sorted on.
 */
public interface ISortMethod {

    /**
     * @param label the label shown for an object
     * @return the string to sort the object by
     */
    String getSortString(String label);
}
