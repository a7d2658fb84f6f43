/*
 * Collects MoOperations in list order while tracking, in a sorted set, the distinct NE MOIDs they
 * touch and counting operations with no NE, so toString can report both figures.
 */
package no.dravivio.im.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.mgt.MOID;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.CollectionUtils;

public class MoOperationList extends ArrayList<MoOperation> {

    private static final long serialVersionUID = -973328543500606785L;

    public static final MoOperationList EMPTY_LIST = new MoOperationList();

    private Set<MOID> eqRoots = new TreeSet<MOID>();

    private int notEqMod = 0;

    /**
     * The collection goes through addAll, and so through add, so the NE tally covers it.
     */
    public MoOperationList( Collection<MoOperation> set ) {
        addAll( set );
    }

    public MoOperationList() {
    }

    public String toString() {
        return "MoOperationList (" + size() + " mods on " + eqRoots.size()
                + " NEs " + (0 < notEqMod ? "[not eq: " + notEqMod + "] " : "")
                + ")\n" + super.toString();
    }

    public synchronized boolean add( MoOperation o ) {
        MoOperation op = o;
        super.add( op );
        // Being a TreeSet, eqRoots keeps MOIDs sorted and holds each once; the contains check just
        // skips a repeated insert.
        if ( null != op.getNE() && !eqRoots.contains( op.getNE() ) ) {
            eqRoots.add( op.getNE() );
        } else if ( null == op.getNE() ) {
            notEqMod++;
        }
        // Always true, since the operation is appended whether or not its NE was already known.
        return true;
    }

    public boolean addAll( Collection<? extends MoOperation> c ) {
        // Each element passes through add so eqRoots and notEqMod stay in step with the list.
        CollectionUtils.forAllDo( c, new Closure() {
            public void execute( Object input ) {
                add((MoOperation)input);
            }
        } );
        return true;
    }

}
