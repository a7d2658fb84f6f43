/*
 * Event naming the object whose children changed; the constructor is package-private, so only this
 * package creates these events.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventObject;

public class ChildrenEvent extends EventObject
{

    private static final long serialVersionUID = -8782539126636581443L;

    ChildrenEvent( Object source )
    {
        super( source );
    }

}
