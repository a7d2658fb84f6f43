/*
 * When the LLDP form is installed, rebuilds the LLDP_INTERFACE_CONS enum constraint in the SNMP
 * resource's constraint repository from the LAN and WAN interfaces the resource currently knows.
 * Each interface whose usage value is neither 513 nor 514 becomes an enum entry keyed by its MOID
 * index and labelled with its MocMoi attribute. LLDPConfigRule and LLDPPortConfigureTable look
 * this constraint up by name, so it is replaced on every install.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.lldp;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class LLDPConfigHandler implements IFormHandler {

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        buildInterfaceConstraints();
    }

    /**
     * Nothing is torn down, so the constraint stays in the repository after the form closes.
     */
    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {

    }

    private void buildInterfaceConstraints() {
        String interfaceConsName = "LLDP_INTERFACE_CONS";
        LLDPInterfaceConstraint lanWanConstraint = new LLDPInterfaceConstraint(interfaceConsName);

        SnmpResource resource = MLNEUtil.getSnmpResource();
        ConstraintRepositoryImpl constraintRepository = resource.getConstraintRepository();

        // Removing the old entry first keeps interfaces that disappeared since the last install
        // from lingering.
        constraintRepository.remove(interfaceConsName);

        MOID lanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:*", resource.getRID());
        MOID wanSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*", resource.getRID());

        // Wildcard searches on the LAN:* and WAN:* instance patterns. The WAN results are appended
        // after the LAN ones, so LAN entries are added first.
        MOIDList lanWanMoids = resource.queryMBeans(lanSearchMoid);
        lanWanMoids.addAll(resource.queryMBeans(wanSearchMoid));

        for (MOID lanWanMoid : lanWanMoids) {
            try {
                AxxEnum interfaceUsage = (AxxEnum) MgtUtil.getInstance().getAttribute(lanWanMoid, "LanStatusAndConfig.PullDownInterfaceUsage");
                if ((interfaceUsage.value() != 513) && (interfaceUsage.value() != 514)) {
                    // The enum value is the integer parse of the MOID index part, so a non-numeric
                    // index throws and the catch below skips that interface.
                    lanWanConstraint.addValue(Integer.valueOf(MOIDUtil.getIndexPart(lanWanMoid)).intValue(), (String) MgtUtil.getInstance().getAttribute(lanWanMoid, "MocMoi"),
                                              null);
                }
            } catch (Exception e) {
                //ignore failure to get interface usage and just do nothing.
            }
        }
        // The constraint is added even when it holds no entries; LLDPConfigRule checks for that
        // case.
        constraintRepository.addConstraint(lanWanConstraint);
    }
}
