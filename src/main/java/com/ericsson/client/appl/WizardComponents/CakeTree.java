/*
 * Tracks the wizard's steps as a chain of CakeNodes that starts at a root tagged with the start
 * tag, plus the current node that Cake reads. snap appends a step after the current one, backTo
 * and forwardTo move the current node by tag along parent or child links, and back and forward
 * move one link.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.Objects;

public class CakeTree
{
    CakeNode eve;
    CakeNode current;

    public CakeTree( String startTag )
    {
        this.eve = new CakeNode( startTag );
        this.current = eve;
    }

    public CakeNode getCurrent()
    {
        return current;
    }

    /**
     * Snapping the current tag again adds nothing, so that step keeps its cache; otherwise the new
     * node replaces any existing child of the current one.
     */
    public void snap( String tag )
    { 
        if ( !tag.equals( this.current.getTag( ) ) )
        {
            CakeNode cn = new CakeNode( tag );
            cn.setParent( current );
            current.setChild( cn );
            current = cn;
        }
    }

    /**
     * Tags are compared by content. If nothing matches,
     * the current step stays as it is.
     */
    public void backTo( String tag )
    {
        CakeNode c = current;
        while ( c != null )
        {
            if ( Objects.equals( c.getTag( ), tag ) )
            {
                current = c;
                return;
            }
            c = c.getParent( );
        }
    }

    /**
     * The search starts at the current node itself, which matches if it has the tag.
     */
    public void forwardTo( String tag )
    {
        CakeNode c = current;
        while ( c != null )
        {
            if ( Objects.equals( c.getTag( ), tag ) )
            {
                current = c;
                return;
            }
            c = c.getChild( );
        }
    }

    /**
     * On the root node this sets current to null; callers must check isEve first.
     */
    public void back()
    {
        this.current = current.getParent( );
    }

    public void forward()
    {
        this.current = current.getChild( );
    }
}
