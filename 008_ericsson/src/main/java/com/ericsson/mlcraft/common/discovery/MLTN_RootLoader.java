/*
 * Registers the class pattern and a table from model names to chassis class names, then works out
 * the child relations of a root MLTN object. The constructor fills the inherited mocToClass map
 * through init before any loading runs. getChildren builds one MOIDList in a fixed order: first
 * the chassis found for the static chassis index, then Ethernet, radio link hops and attached
 * units when the NE attributes allow them, and last the XC and protection factories. Each child
 * goes through addParentChild, and getParent returns null, so the object always loads as a root.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * RelationLoader that loads all relations needed for MLTN.
 */
public class MLTN_RootLoader extends MLNE_RelationLoader {

    /**
     * Constructor.
     */
    public MLTN_RootLoader() {
        init();
    }

    private void init() {
        registerPattern("com.ericsson.mltn.im.MLTN", null);
        // Keys are model name strings and values are class names; several keys can share one
        // class, so each ATU variant below resolves to the same ATU class.
        mocToClass.put("AMM 20p", "com.ericsson.mlne.im.barebone.chassis.AMM_20p");
        mocToClass.put("AMM 20p B", "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
        mocToClass.put("AMM 2p", "com.ericsson.mlne.im.barebone.chassis.AMM_2p");
        mocToClass.put("AMM 2p B", "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
        mocToClass.put("AMM 6p", "com.ericsson.mlne.im.barebone.chassis.AMM_6p");
        mocToClass.put("AMM 6p B", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
        mocToClass.put("AMM 6p C", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
        mocToClass.put("AMM 6p D", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");

        // The key "AMM p" maps to the AMM_1p class, so the key text and the class suffix differ
        // here.
        mocToClass.put("AMM p", "com.ericsson.mlne.im.barebone.chassis.AMM_1p");

        mocToClass.put("ATU 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
        mocToClass.put("ATU 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
        mocToClass.put("ATU 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
        mocToClass.put("ATU 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");

        mocToClass.put("ATU B 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
        mocToClass.put("ATU B 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
        mocToClass.put("ATU B 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
        mocToClass.put("ATU B 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");

        mocToClass.put("ATU", "com.ericsson.mlne.im.barebone.chassis.ATU");
    }

    /**
     * Identify parent
     */
    @Override
    protected MOID getParent(MOID mS) {
        // Returning null gives this object no parent, which makes it the top of the relation tree.
        return null;
    }

    /**
     * Identify children
     */
    @Override
    protected MOIDList getChildren(MOID mS) {
        // Children are collected in order: the chassis, then the entries that depend on NE
        // attributes, then the two factories.
        MOIDList m = new MOIDList();
        RID rid = mS.getResourceId();
        // When the MOID carries no resource id, the loader's own resource RID is used for the
        // chassis query.
        if (rid == null)
            rid = resource.getRID();
        // The index forms the instance pattern "*:" + index, so an index of 1 queries "*:1" under
        // the given RID.
        long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
        MOIDList chassis = getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:" + chassisIdx, rid));
        MOID chassisMoid = null;
        // Only the first matching chassis is linked; if the query finds none, no chassis child is
        // added and loading continues.
        if (chassis.size() > 0)
        {
            chassisMoid = chassis.get(0);
            m.addAll(addParentChild(mS, chassisMoid));
        }

        try {

            MOID neMoid = IMUtil.getInstance().getMOID("com.ericsson.mlne.im.MLNE");
            Object ftpVersion = getAttribute(neMoid, "FtpVersion");
            AttRef alarmStatus = (AttRef) getAttribute(neMoid, "NEAlarmStatus");
            AxxEnum installationModeType = (AxxEnum) getAttribute(alarmStatus.getMoid(), "InstallationModeType");
            // The middle children are added when FtpVersion has value 1 or InstallationModeType
            // has any value other than 4; otherwise only the chassis and factories are returned.
            if (((AxxEnum) ftpVersion).value() == 1 || installationModeType.value() != 4) {
                MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet",
                        chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'), resource.getRID());
                MOIDList ethernetMoidList = getManagementServer().queryMBeans(ethernetMoid);
                // Ethernet is linked only when the query returns exactly one match; zero or
                // several matches add nothing.
                if (ethernetMoidList.size() == 1) {
                    m.addAll(addParentChild(mS, ethernetMoidList.get(0)));
                }

                final MOID rlHopsMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
                        chopString("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops", '.'),
                        resource.getRID());
                // The hops MOID is linked directly, without a query confirming it exists.
                m.addAll(addParentChild(mS, rlHopsMoid));

                // Attached Unit Service Tree
                final String CN_MLNE_ATTACHED_UNITS = "com.ericsson.mlne.im.app.attached.logic.AttachedUnits";
                final MOID attUnitsMoid = new MOID(CN_MLNE_ATTACHED_UNITS,
                        chopString(CN_MLNE_ATTACHED_UNITS, '.'), resource.getRID());
                RelationSearchUtil.getChildren(attUnitsMoid);
                m.addAll(addParentChild(mS, attUnitsMoid));
            }

        } catch (ClassNotFoundException e) {
            // A missing class is only printed, so the factories below are still added, while an
            // OperationException is rethrown unchecked and ends getChildren.
            e.printStackTrace();
        } catch (OperationException e) {
            throw new RuntimeException(e);
        }
        // The XC factory instance name is the chopString result with ":1" appended.
        MOID xcFactory = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory",
                chopString("com.ericsson.mlne.im.barebone.misc.XC_Factory", '.') + ":" + "1", resource.getRID());
        m.addAll(addParentChild(mS, xcFactory));
        MOID protectionFactory = new MOID("com.ericsson.mlne.im.common.misc.Protection_Factory", "Protection_Factory",
                resource.getRID());
        m.addAll(addParentChild(mS, protectionFactory));

        return m;
    }
}
