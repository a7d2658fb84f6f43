/*
 * Abstract base for a discovered entity: it holds the entity's index, its class string (moc), its
 * instance string (moi), its parent index and a set of child indexes. moc and moi are either given
 * at construction or left null and filled on first read by the subclass's fetchMoc/fetchMoi. Each
 * of those two fields has its own lock object, and both the lazy getter and the setter synchronize
 * on it. Children are added one at a time through addChild and handed out only as a read-only
 * view.
 */
package com.ericsson.mlcraft.common.topology;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.il.snmp.SnmpAdapter;

/**
 * Base class for all physical and interface entities we discover via the SNMP interface. <br>
 * <br>
 * Will keep common fields; like idx, moc, moi and parent
 * 
 * 
 */
public abstract class MLNE_Info
{
    protected long idx;

    protected String moc;

    protected String moi;

    /**
     * A value of 0 is the default here; subclasses test parent against 0 before using it, and
     * addChild likewise refuses 0.
     */
    protected long parent = 0;

    protected Set<Long> children;

    /**
     * reserved to be able to lazy load attributes
     */
    protected SnmpAdapter adapter = null;

    public MLNE_Info(final Long idx, final String moc, final String moi)
    {
        this.idx = idx;
        this.moc = moc;
        this.moi = moi;
        children = new HashSet<Long>();
    }

    /**
     * moc and moi stay null here, so the first getMoc/getMoi call triggers fetchMoc/fetchMoi
     * through the adapter.
     */
    public MLNE_Info(final Long idx, final SnmpAdapter snmpAdapter)
    {
        this.idx = idx;
        this.adapter = snmpAdapter;
        children = new HashSet<Long>();
    }

    public long getIdx()
    {
        return idx;
    }

    protected abstract String fetchMoc();

    protected abstract String fetchMoi();

    /**
     * object locks for synchronization of adapter based moc/moi fetch
     */
    private Object mocLock = new Object();
    private Object moiLock = new Object();

    public String getMoc()
    {
        // Double-checked lock: once moc is non-null the lock is skipped. A null result from
        // fetchMoc is not cached, so the fetch would run again on the next call.
        if (moc == null)
        {
            synchronized (mocLock)
            {
                if (moc == null)
                {
                    moc = fetchMoc();
                }
            }
        }
        return moc;
    }

    public void setMoc(final String newMoc)
    {
        synchronized (mocLock)
        {
            moc = newMoc;
        }
    }

    public String getMoi()
    {
        if (moi == null)
        {
            synchronized (moiLock)
            {
                if (moi == null)
                {
                    moi = fetchMoi();
                }
            }
        }
        return moi;
    }

    public void setMoi(final String newMoi)
    {
        synchronized (moiLock)
        {
            moi = newMoi;
        }
    }

    public long getParent()
    {
        return parent;
    }

    public void setParent(final long parent)
    {
        this.parent = parent;
    }

    public Collection<Long> getChildren()
    {
        // Returns a live read-only view, so callers cannot modify the set but later addChild calls
        // show through it.
        return Collections.unmodifiableCollection(children);
    }

    public void addChild(final long child)
    {
        // Index 0 is never stored as a child, matching the use of 0 for "no parent".
        if (child != 0)
        {
            children.add(new Long(child));
        }
    }

    @Override
    public String toString()
    {
        // Reads the fields directly, so an unfetched moc or moi prints as null and no fetch is
        // triggered.
        return "idx=" + idx + ",moc=" + moc + ",moi=" + moi + ",parent=" + parent;
    }

}
