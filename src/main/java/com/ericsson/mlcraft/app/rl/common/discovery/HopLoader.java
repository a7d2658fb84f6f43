/*
 * Relates a radio-link hop to its near-end and far-end terminals. Every hop's parent is a single
 * Radio_Link_Hops object, built from that class name. getChildren splits the hop id into a near
 * and a far index, resolves each one's terminal type and adds a child only when that type appears
 * in the matching map. The near map knows types 3 to 6 and the far map types 2 to 6. The
 * constructor fills both maps before registering the hop class.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;

import java.util.HashMap;

import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Relationship loader for RL Term
 */
public class HopLoader extends MLNE_RelationLoader {

    //========================================
    //	FIELDS
    //========================================
    private HashMap<Integer, String> termTypeToClass = new HashMap<Integer, String>();
    /**
     * The far-end map also holds type 2, so a type-2 terminal gets a far-end child but never a
     * near-end one.
     */
    private HashMap<Integer, String> termTypeToClassFarEnd;

    //========================================
    //	CONSTRUCTORS
    //========================================

    public HopLoader() {
        super();

        termTypeToClass.put(new Integer(3), "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal");
        termTypeToClass.put(new Integer(4), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
        termTypeToClass.put(new Integer(5), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
        termTypeToClass.put(new Integer(6), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");

        termTypeToClassFarEnd = new HashMap<Integer, String>();

        termTypeToClassFarEnd.put(new Integer(2), "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End");
        termTypeToClassFarEnd.put(new Integer(3), "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End");
        termTypeToClassFarEnd.put(new Integer(4), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");
        termTypeToClassFarEnd.put(new Integer(5), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");
        termTypeToClassFarEnd.put(new Integer(6), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");

        // init runs last, after both maps are filled, and its call to the overridable
        // getHopMoidClassName happens inside the constructor.
        init();
    }

    //========================================
    //	METHODS
    //========================================

    private void init() {
        registerPattern(getHopMoidClassName(), null);
    } // init()

    // Overwritten method.
    @Override
    protected MOID getParent(MOID node) {
        // Every hop maps to the same container MOID; only the resource id comes from the node.
        MOID parent = new MOID(getHopsMoidClassName(), chopString(getHopsMoidClassName(), '.'), node.getResourceId());
        return parent;
    } // end of method getParent(MOID)

    // Overwritten method.
    @Override
    protected MOIDList getChildren(MOID parent) {
        MOIDList children = new MOIDList();
        // idx is what chopString leaves of the object id for ':', and farIdx is what it leaves of
        // idx for '.'.
        String idx = chopString(parent.getObjectId().getId(), ':');
        String farIdx = chopString(idx, '.');
        // An id without '.' has no near/far pair and yields an empty list; farIdx has already been
        // computed by then.
        if (idx.indexOf(".") < 0) {
            return children;
        }
        // nearIdx is the text before the first '.'.
        String nearIdx = idx.substring(0, idx.indexOf("."));
        try {
            // Both types are resolved before anything is added, so a failure in either leaves the
            // list empty.
            Integer nearTermType = getTerminalType(nearIdx, null);
            Integer farTermType = getTerminalType(farIdx, null);

            // A null or unmapped type adds no child. For example, near type 4 with index "7" gives
            // an RL_XF_MLNE_Terminal with id "TERMINAL4:7".
            if (termTypeToClass.containsKey(nearTermType)) {
                String nearClassName = termTypeToClass.get(nearTermType).toString();
                MOID nearMoid = new MOID(nearClassName, "TERMINAL" + nearTermType.toString() + ':' + nearIdx, resource.getRID());
                children.addAll(addParentChild(parent, nearMoid));
            }
            if (termTypeToClassFarEnd.containsKey(farTermType)) {
                String farClassName = termTypeToClassFarEnd.get(farTermType).toString();
                MOID farMoid = new MOID(farClassName, "TERMINAL" + farTermType.toString() + ':' + farIdx, resource.getRID());
                children.addAll(addParentChild(parent, farMoid));
            }
        } catch (SystemException e) {
            // A terminal type that cannot be resolved adds no children
        }
        return children;
    }

    protected String getHopsMoidClassName() {
        return "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops";
    }

    protected String getHopMoidClassName() {
        return "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
    }

} // end of class HopLoader
