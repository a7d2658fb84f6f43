package com.ericsson.mlcraft.common.util.cache;

import java.util.Arrays;

import org.apache.commons.collections4.queue.CircularFifoQueue;
import org.apache.commons.lang.StringUtils;

/**
 * Circular Cache Class.
 *
 */
public class CircularCharCache extends CircularFifoQueue<Character> {

    private static final long serialVersionUID = 1259913833410959321L;

    /**
     * No-argument constructor (not for use).
     */
    private CircularCharCache() {
        // Not intended for use.
    }

    /**
     * Parametric Constructor allows to specify length of cache.
     *
     * @param cacheLength int length of cache
     */
    public CircularCharCache(final int cacheLength) {
        // CircularFifoQueue rejects a length below one, so cacheLength must be positive.
        super(cacheLength);
    }

    /**
     * Wrapper method adds a given String into the cache by converting it into a
     * Character[] and calling addAll().
     *
     * @param inputStr String.
     * @return boolean, true if cache was modified, false otherwise.
     */
    public boolean push(final String inputStr) {
        // Each character becomes one queue element; once the cache is full, every added character
        // evicts the oldest one, so only the last cacheLength characters of everything pushed are
        // kept. A null string adds nothing and returns false.
        return addAll(Arrays.asList(this.toCharArray(inputStr)));
    }

    /**
     * Wrapper method gets the cached characters as a single String entity.
     *
     * @return String.
     */
    public String get() {
        // Joins the queue contents oldest first with no separator, giving an empty string when
        // nothing has been pushed.
        return StringUtils.join(this.toArray());
    }

    /**
     * Convert String into a Character array; null yields an empty array.
     *
     * @param ele String.
     *
     * @return Character[].
     */
    private Character[] toCharArray(final String ele) {
        if (ele != null) {
            // convert to char arr
            final char[] oldArr = ele.toCharArray();
            // Boxed copy is needed because Arrays.asList on a char[] would give a single-element
            // list holding the array.
            final Character[] newArr = new Character[oldArr.length];
            for (int i = 0; i < oldArr.length; i++) {
                newArr[i] = new Character(oldArr[i]);
            }

            return newArr;
        }

        return new Character[] {};
    }
}
