/*
 * Shows a "restarting, please wait" tip on the form after an XPIC admin status change. While the
 * tip is up, it disables the near-end XPIC group's fields and polls the RAUs under the MMU until
 * all of them report in service or a time limit passes. The constructor sets the label text and
 * collects the RAUs and the group's child nodes. display then freezes the fields, waits and
 * unfreezes them, in that order, on the calling thread.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.LinkedHashMap;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Label;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.jfree.util.Log;

/**
 * Display the message of waiting for restarting
 */
public class XpicPairHwRestartTipManager {

    private static final String ATTR_RESTART_TIP = "RestartTip";
    private static final String ATTR_NEAR_END_XPIC_GROUP = "NearEndXpicGroup";
    private static final String ATT_RESTART_TIP_LABEL = "RestartTipLabel";
    
    /**
     * Total polling limit of 35000 ms, checked after each poll round.
     */
    private static final long TIME_OUT = 25000 + 10000;
    /**
     * Sleep of 3000 ms before each poll round.
     */
    private static final long FETCH_DURATION = 3000;
    
    /**
     * Enabled state of each frozen node before freezing, keyed by node id, so unfrozenPage can
     * restore it.
     */
    private final LinkedHashMap<String, Boolean> originalState = new LinkedHashMap<String, Boolean>(8, 1.0f);
    private AxxFormNode restartTip;
    private SnmpResource resource = null;
    private AxxFormNode[] xpicGroupAttrs = new AxxFormNode[0];
    private MOIDList raus = null;

    public XpicPairHwRestartTipManager(MOID mmu, boolean isMmuRestart) {
        
        setRestartTip(isMmuRestart);
        
        resource = (SnmpResource) SnmpUtil.getSnmpResource();
        raus = RelationSearchUtil.getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
        
        AxxFormNode xpicGroup = UIUtils.getFormNodeByName(ATTR_NEAR_END_XPIC_GROUP);
        
        if (xpicGroup != null) {
            xpicGroupAttrs = xpicGroup.getChildren();
        }
    }

    /**
     * Throws NullPointerException when the RestartTip node is missing, so construction fails. The
     * label reads, for example, "The MMU is restarting. Please wait..." or "The node is
     * restarting. Please wait...".
     */
    private void setRestartTip(boolean isMmuRestart) {
        restartTip = UIUtils.getFormNodeByName(ATTR_RESTART_TIP);
        if (restartTip == null) {
            throw new NullPointerException("The tip message component can't be found in XpicPairHwRestartTipManager.");
        }
        AxxFormContainer fc = UIUtils.getFormViewer().getFormContainer();
        Label tipLabel = (Label)fc.getElement(UIUtils.getFormNodeByName(ATT_RESTART_TIP_LABEL));
        StringBuilder tipMsg = new StringBuilder(40);
        tipMsg.append("The ");
        tipMsg.append(isMmuRestart? "MMU" : "node");
        tipMsg.append(" is restarting. Please wait...");
        tipLabel.setText(tipMsg.toString());
    }

    public void display() {
        try {
            frozenPage();
            sleepDuringRestart();
            unfrozenPage();
        } catch (Exception e) {
            Log.error("Exception occurs when display tip in XpicPairHwRestartTipManager", e);
        }
    }

    /**
     * Only nodes that have an enabled property are recorded and disabled. A String value counts as
     * true only when it equals "true". The tip is made visible afterwards.
     */
    private void frozenPage() {
        Object enableState = null;
        for (AxxFormNode formNode : xpicGroupAttrs) {
            enableState = formNode.getProperty("enabled");
            if (enableState != null) {
                if (enableState instanceof String) {
                    originalState.put(formNode.getId(), "true".equals(enableState));
                } else if (enableState instanceof Boolean) {
                    originalState.put(formNode.getId(), (Boolean)enableState);
                }
                formNode.setProperty("enabled", false);
            }
        }
        restartTip.setProperty("visible", true);
    }

    /**
     * Each round counts the RAUs whose OperStatus is 1. A null status is skipped and not counted,
     * and the first other value ends the round early. For example, with two RAUs both at 1, the
     * wait ends after one 3 s round. An empty RAU list also ends after one round. With no RAU list
     * at all, there is no wait.
     */
    private void sleepDuringRestart() {
        if (raus != null) {
            try {
                Integer operStatus = null;
                int inSerCnt = 0;
                long start = System.currentTimeMillis();
                do {
                    inSerCnt = 0;
                    Thread.sleep(FETCH_DURATION);
                    for (MOID rau: raus) {
                        operStatus = (Integer) resource.getAttribute(rau, "OperStatus");
                        if (operStatus == null) {
                            continue;
                        }
                        if (operStatus != 1){
                            break;
                        }
                        inSerCnt++;
                    }
                } while(inSerCnt != raus.size() && System.currentTimeMillis() - start < TIME_OUT);
            } catch (InterruptedException e) {
            } catch (Exception e) {
                Log.error("Exception occures in XpicPairHwRestartTipManager", e);
            }
        }
    }
    
    /**
     * Restores only the nodes recorded by frozenPage, then hides the tip.
     */
    private void unfrozenPage() {
        for (AxxFormNode formNode : xpicGroupAttrs) {
            if (originalState.containsKey(formNode.getId())) {
                formNode.setProperty("enabled", originalState.get(formNode.getId()));
            }
        }
        restartTip.setProperty("visible", false);
    }
}
