package no.dravivio.common.eventsynch;

import java.util.ArrayList;
import java.util.List;

/** A class with knowledge of what sequence numbers are valid
 * <p>
 * All instances <b>must</b> be built with one of the createSeqNo methods of this class,
 * never with a constructor.
 * <p>
 * This class is immutable
 */
public class SeqNo implements Comparable<SeqNo> {

    /**
     * Legal sequence numbers run 1..2^32-1; -1 means no number is known yet.
     */
    private long UNDEFINED_SEQ = -1 ;
    private long MIN_LEGAL_SEQ = 1 ;
    private long MAX_LEGAL_SEQ = 0xffffffffL ;

    private long seqNo ;
    /**
     * Counts wraps so compareTo can order 1 after 4294967295.
     */
    private int  wrapped = 0 ;      /* the number of times we have wrapped this --- gets incremented when we wrap
                                     * (ie bump into MAX_LEGAL_SEQ)
                                     */

    private long max_legal_seq = MAX_LEGAL_SEQ ;

    private SeqNo () {
        seqNo = UNDEFINED_SEQ ;
    }

    private SeqNo (long seqNo, int wrapped) {
        this.seqNo = seqNo ;
        this.wrapped = wrapped;
    }

    /** 
     * Returns a new SeqNo representing the expected next sequence number
     */
    public final SeqNo nextExpectedSeq () {

        int w = this.wrapped;
        long expected;
        if (seqNo == UNDEFINED_SEQ) {
            expected = UNDEFINED_SEQ;
        } else if (seqNo == MAX_LEGAL_SEQ) {
            expected = MIN_LEGAL_SEQ;
            w++;
        } else {
            expected = seqNo + 1;
        }
        return new SeqNo(expected, w);
    }

    public long seqNo () {
        return seqNo ;
    }

    /**
     * Compares only seqNo, not wrapped, so numbers from different wraps are equal; a non-SeqNo
     * argument throws ClassCastException.
     */
    public boolean equals (Object seq) {
        return ((SeqNo)seq).seqNo() == seqNo ;
    }

    public int hashCode () {
        return new Long (seqNo).hashCode () ;
    }

    public String toString () {
        return "" + seqNo ;
    }

    /**
     * return true if this is undefined or the argument represents a higher
     * sequence number than this
     */
    public boolean valid (SeqNo s) {
        // An undefined sequence accepts any argument; otherwise the argument must be strictly
        // later, counting wraps.
        return (seqNo == UNDEFINED_SEQ || s.compareTo (this) > 0) ;
    }

    public int compareTo (SeqNo seq) {

        long oSeq = seq.seqNo() ;
        long oWrapped = seq.wrapped;

        // Wrap count is compared first; seqNo matters only within the same wrap.
        if (wrapped == oWrapped) {
            if (seqNo == oSeq) {
                return 0;
            } else if (seqNo > oSeq) {
                return 1;
            } else {
                return -1;
            }
        } else if (wrapped < oWrapped) {
            return -1;
        } else {
            return 1;
        }
    }

    public static SeqNo createSeqNo () {
        return new SeqNo () ;
    }

    public SeqNo createWrappedSeqNo (long s) {
        return new SeqNo(s , wrapped + 1);
    }

    public SeqNo createSeqNo (long s) {

        if (s == UNDEFINED_SEQ) {
            return SeqNo.createSeqNo();
        }

        /* We need to make sure that detection of wrapping is robust, and
         * can't be spuriously activated. Wrapping is assumed only when
         * this.seqNo is in the upper quarter of the legal range and
         * s is in the lower quarter of the legal range.
         */

        int w = wrapped;
        // Wrap is inferred only from the top quarter to the bottom quarter: current above
        // 3221225472 and s below 1073741823. For example, 4294967000 followed by 5 counts as a
        // wrap; 2000000000 followed by 5 does not.
        if (seqNo > (max_legal_seq - (max_legal_seq / 4)) && s < (max_legal_seq/4)) {
            w++ ;
        }
        return new SeqNo (s,w) ;
    }

    /**
     * Result includes both ends, e.g. 3 to 6 gives 3,4,5,6. The loop ends only on reaching 'to';
     * if 'to' is never reached, or 'from' is undefined, it does not terminate.
     */
    public static List<SeqNo > getMissing (SeqNo from, SeqNo to) {

        List<SeqNo > retval = new ArrayList<SeqNo >() ;
        retval.add (from) ;
        if (from.equals (to)) {
            return retval ;
        }

        SeqNo s = from.nextExpectedSeq () ;

        for (; !s.equals (to) ; s = s.nextExpectedSeq ()) {
            retval.add (s) ;
        }

        retval.add (to) ;

        return retval ;
    }

    /**
     * Returns at most max entries including 'from'; 'to' is added only if there was room left, so
     * a truncated list lacks it.
     */
    public static List<SeqNo > getMissing (SeqNo from, SeqNo to, int max) {

        List<SeqNo > retval = new ArrayList<SeqNo >() ;
        retval.add (from) ;
        if (from.equals (to)) {
            return retval ;
        }

        // One slot is already taken by 'from'.
        max-- ;

        SeqNo s = from.nextExpectedSeq () ;

        for (; max > 0 && !s.equals (to) ; max--, s = s.nextExpectedSeq ()) {
            retval.add (s) ;
        }

        if (max > 0) {
            retval.add (to) ;
        }

        return retval ;
    }

}
