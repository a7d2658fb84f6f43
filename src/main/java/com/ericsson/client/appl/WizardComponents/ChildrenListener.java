/*
 * Receives a ChildrenEvent each time a source's children change.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventListener;

public interface ChildrenListener extends EventListener
{
    void childrenChanged( ChildrenEvent ce );
}
