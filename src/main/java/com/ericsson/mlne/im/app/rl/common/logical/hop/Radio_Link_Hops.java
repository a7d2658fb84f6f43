/*
 * Container bean for hops that reports which radio link model variants the node supports and
 * serves three terminal attribute groups by id. getTitle builds the helper for an id through
 * initAttributeGroup before reading its title, and getFieldInfo reuses that helper, so a group
 * must be initialised before its fields are read. The two terminal group ids share one helper
 * field, so initialising one replaces the other.
 */
package com.ericsson.mlne.im.app.rl.common.logical.hop;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.app.rl.initialsetup.RLTerminalsGroup;
import com.ericsson.mlcraft.app.rl.initialsetup.RLTerminalsGroupExt;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;

import java.util.List;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class Radio_Link_Hops extends MrBean implements IAttributeGroupProvider, IMC, MLCraftConstants {
    	
	private static final long serialVersionUID = 7399632793542447663L;
	
	private static final String RL_TERMINALS_GROUP_ID = "RL_TERMINALS_GROUP";
    private static final String RL_INITIAL_TERMINALS_GROUP_ID = "RL_INITIAL_TERMINALS_GROUP";
    private static final String RL_TERMINALS_GROUP_EXT_ID = "RL_TERMINALS_GROUP_EXT";

    private IAttributeGroupHelper rlTerminalsGroup;
    private IAttributeGroupHelper rlTerminalsGroupExt;

    public Radio_Link_Hops(MBeanInfo info) {
        super(info);
    }

    public String getRLType() {
        boolean v4 = RadioLinkModelStructure.getInstance().supported();
        boolean isLegacyAMM = isLegacyAMM();

        String type = "";
        // A legacy chassis with V4 support gives "V1_V4"; neither gives "RLTypeNotSupported".
        if(isLegacyAMM && v4){
            type = "V1_V4";
        } else if(isLegacyAMM){
            type = "V1_V3";
        } else if (v4){
            type = "V4";
        } else {
            type = "RLTypeNotSupported";
        }

        return type;
    }

    /**
     * Each call replaces the helper with a new instance. The initial variant differs only in its
     * last flag, and unknown ids leave both helpers untouched.
     */
    public synchronized void initAttributeGroup(String id) {
        if (id.equals(RL_TERMINALS_GROUP_ID)) {
            rlTerminalsGroup = new RLTerminalsGroup(id, getContext(), false, false);          
        } else if (id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            rlTerminalsGroup = new RLTerminalsGroup(id, getContext(), false, true);
        }

        if (id.equals(RL_TERMINALS_GROUP_EXT_ID)) {
            rlTerminalsGroupExt = new RLTerminalsGroupExt(id, getContext(), false, false);
        }
    }

    public List<FieldInfo> getFieldInfo(String id) {
        // Both terminal ids read the shared helper, whichever of them built it last; an unknown id
        // returns null.
        if (id.equals(RL_TERMINALS_GROUP_ID) || id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            return rlTerminalsGroup.getFieldInfo();
        }

        if (id.equals(RL_TERMINALS_GROUP_EXT_ID)) {
            return rlTerminalsGroupExt.getFieldInfo();
        }

        return null;
    }

    public String getTitle(String id) {
        initAttributeGroup(id);

        if (id.equals(RL_TERMINALS_GROUP_ID) || id.equals(RL_INITIAL_TERMINALS_GROUP_ID)) {
            return rlTerminalsGroup.getTitle();
        }

        if (id.equals(RL_TERMINALS_GROUP_EXT_ID)) {
            return rlTerminalsGroupExt.getTitle();
        }

        return null;
    }

    public MOID getProvider() {
        return moid;
    }

    private boolean isLegacyAMM()
    {
        try {
            // Chassis type values below 25 count as legacy, and any exception while reading the
            // type counts as not legacy.
            return Util.getChassisType().value() < 25;
        } catch (Exception e) {
            return false;
        }
    }
}
