package no.dravivio.client.appl.mapdesigner.objectbrowser;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import no.dravivio.client.gui.tree.AxxTreeNode;

/**
 **  This class extends <code>AxxTreeNode</code>. In order to cache the
 **  <code>LxComponentTreeNode</code> children only when required, we
 **  override <code>isLeaf()</code>.
 */

public class LxComponentTreeNode extends AxxTreeNode {

    private LxComponent comp;
    private boolean cached = false;

    public LxComponentTreeNode(LxComponent comp) {
        this.comp = comp;
    }

    public boolean isLeaf() {

        // Lets do this lazy. If we ask for whether this node
        // has children, then we need to generate the children.

        if (comp instanceof LxContainer) {
            if (!cached) {
                // We have not cached our children. Add a node
                // for each component of the container:

                cached = true;
                // Children are read once; later changes to the container are not reflected in this
                // node.
                LxComponent[] comps = ((LxContainer)comp).getComponents();

                for (int i = 0; i < comps.length; ++i) {
                    add(new LxComponentTreeNode(comps[i]));
                }
            }
        }
        // Containers are never leaves even when empty; other components always are.
        return !(comp instanceof LxContainer);
    }

    public LxComponent getComponent() {
        return comp;
    }

    public String toString() {
        return comp.getName();
    }
}
