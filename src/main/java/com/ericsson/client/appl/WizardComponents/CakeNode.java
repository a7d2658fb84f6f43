/*
 * Holds one wizard step's cache entries, a map from key to CookieCrumble, plus links to the
 * previous and next steps. CakeTree sets the links and Cake reads and writes the entries.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One step in the wizard's history, holding its own cache entries. The tree links each new step
 * to the one before it as its parent; only the first step has no parent.
 */
public class CakeNode
{
    private Map<String, CookieCrumble> crumbles = new HashMap<String, CookieCrumble>( );
    private CakeNode parent;
    /**
     * A single link; CakeTree.snap overwrites it, so only the newest following step can be reached
     * forward.
     */
    private CakeNode child;
    private String tag;
    /**
     * Set once when the node is created.
     */
    private Date birthDate;

    public CakeNode( String tag )
    {
        this( tag, null );
    }

    /**
     * Leaves parent null; CakeTree.snap sets it afterwards.
     */
    public CakeNode( String tag, CakeNode child )
    {
        super( );
        this.child = child;
        this.birthDate = Calendar.getInstance( ).getTime( );
        this.tag = tag;
    }

    public CakeNode getParent()
    {
        return parent;
    }

    public void setParent( CakeNode parent )
    {
        this.parent = parent;
    }

    public CakeNode getChild()
    {
        return child;
    }

    public void setChild( CakeNode child )
    {
        this.child = child;
    }

    public CookieCrumble getCrumble( String key )
    {
        return this.crumbles.get( key );
    }

    public void removeCrumbles()
    {
        this.crumbles.clear( );
    }

    public void removeCrumble( String key )
    {
        this.crumbles.remove( key );
    }

    /**
     * Wraps the object in a new CookieCrumble, replacing any earlier entry under the same key.
     */
    public void addCrumble( String key, Object object )
    {
        removeCrumble( key );
        CookieCrumble cc = new CookieCrumble( object );
        crumbles.put( key, cc );
    }

    /**
     * Returns the live map; Cake.clearCake with classes removes entries through it directly.
     */
    public Map<String, CookieCrumble> getCrumbles()
    {
        return crumbles;
    }

    public void setCrumbles( Map<String, CookieCrumble> crumbles )
    {
        this.crumbles = crumbles;
    }

    public String getTag()
    {
        return this.tag;
    }

    public Date getBirthDate()
    {
        return this.birthDate;
    }

    /**
     * Same answer as isEve: true only for a node without a parent.
     */
    public boolean isAdam()
    {
        return isEve( );
    }

    public boolean isEve()
    {
        return this.parent == null;
    }

    public boolean containsCrumble( String key )
    {
        return crumbles.containsKey( key );
    }

    @Override
    public String toString()
    {
        return String.format( "%s - Number of crumbles: %d", 
                this.tag, this.crumbles.size( ));
    }
}
