/*
 * Builds the parent and child links between physical port objects and the interface objects below
 * them, for one managed network element. The constructor runs init, which registers the two port
 * classes and fills the inherited near-end and far-end tables that turn interface MOC text into
 * class names, with nested regular-expression tables for the radio interfaces. getParent goes
 * upward: it reads the numeric index out of an interface id, asks the shared entity cache for the
 * physical parent and looks up a matching Module object on the management server. getChildren goes
 * downward: it lists a port's interface children from the same cache, resolves each to a class
 * with findClass, drops site LAN interfaces and collects the pairs returned by addParentChild.
 * Both lookups use the inherited entity cache and resource, so they only work once the superclass
 * has set those up.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MocToClassLut;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

/**
 * Relation loader for physical ports and their interfaces.
 *
 */
public class PortLoader extends MLNE_RelationLoader {

    /**
     * Default Constructor
     */
    public PortLoader() {
        // init uses the inherited nearEndMocLut and farEndMocLut without a null check, so it can
        // run only after super() has returned and the superclass has finished its own setup.
        super();
        init();
    }

    /**
     * Registers the two port classes, each with a null second argument, and then fills the lookup
     * tables; every rule is added once per loader instance, so calling init again would add each
     * rule a second time.
     */
    protected void init() {
        registerPattern("com.ericsson.mlne.im.common.physical.Port", null);
        registerPattern("com.ericsson.mlne.im.common.physical.STM1Port", null);
        // Plain near-end rules map a fixed interface MOC string straight to one class name; J1
        // shares the DS1 class rather than having its own, and MS/RS, RS and MS are three separate
        // keys.
        nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
        nearEndMocLut.addRule("E2", "com.ericsson.mlne.im.common.interfaces.E2");
        nearEndMocLut.addRule("E3", "com.ericsson.mlne.im.common.interfaces.E3");
        nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("DS2", "com.ericsson.mlne.im.common.interfaces.DS2");
        nearEndMocLut.addRule("DS3", "com.ericsson.mlne.im.common.interfaces.DS3");
        nearEndMocLut.addRule("J1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("MUX12", "com.ericsson.mlne.im.app.rl.common.interfaces.MUX12");
        nearEndMocLut.addRule("MUX23", "com.ericsson.mlne.im.app.rl.common.interfaces.MUX23");
        nearEndMocLut.addRule("Bridge", "com.ericsson.mlne.im.common.interfaces.Bridge");
        nearEndMocLut.addRule("MS/RS", "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS");
        nearEndMocLut.addRule("RS", "com.ericsson.mlne.im.common.interfaces.RS");
        nearEndMocLut.addRule("MS", "com.ericsson.mlne.im.common.interfaces.MS");
        nearEndMocLut.addRule("Line/Section", "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section");
        nearEndMocLut.addRule("LINE RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End");
        nearEndMocLut.addRule("SC", "com.ericsson.mlne.im.app.sau.physical.AUX_Port");
        nearEndMocLut.addRule("LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");
        nearEndMocLut.addRule("LAN-DCN", "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface");
        nearEndMocLut.addRule("SYNC", "com.ericsson.mlne.im.common.interfaces.SyncInput");
        nearEndMocLut.addRule("AUX", "com.ericsson.mlne.im.app.sau.interfaces.AUX_IF");

        // A nested table whose rules are regular expressions rather than fixed strings; the final
        // ".*" matches any text at all, so every string has at least one matching rule with
        // RAU_IF_Near_End_MC as its class, while the "MMU2 4.*" and "ATU MMU2" rules are the only
        // ones naming the XF_MLE class.
        MocToClassLut rauIfMap = new MocToClassLut();
        rauIfMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE");
        rauIfMap.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE");
        rauIfMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        rauIfMap.addRule(Pattern.compile(".*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        // The same rauIfMap instance serves three interface MOC keys, so any rule added to or
        // changed in it applies to RAU IF, TRX IF and MINI-LINK 6363 IF together.
        nearEndMocLut.addRule("RAU IF", rauIfMap);
        nearEndMocLut.addRule("TRX IF", rauIfMap);
        nearEndMocLut.addRule("MINI-LINK 6363 IF", rauIfMap);

        // Built like rauIfMap but for RF interfaces; from the "MMU4 A.*" rule onward each pattern
        // is added twice, first with RF_Near_End_MC and then with RFWrap, while the patterns above
        // it carry only RF_Near_End_MC.
        MocToClassLut rfMap = new MocToClassLut();
        rfMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE");
        rfMap.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE");
        rfMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RFWrap");
        rfMap.addRule(Pattern.compile(".*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        // RF is the only key that uses rfMap, unlike rauIfMap, which is shared by three keys.
        nearEndMocLut.addRule("RF", rfMap);

        // Every rule in this far-end table, including the ".*" catch-all, names RAU_IF_Far_End_MC,
        // so any matching text resolves to that one class; unlike the near-end table it has no
        // "ATU MMU2" rule and no XF_MLE class.
        MocToClassLut rauIfFarEndMap = new MocToClassLut();
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile(".*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        // The far-end table reuses one nested map for the same three radio interface keys as the
        // near-end table, so they stay in step with each other.
        farEndMocLut.addRule("RAU IF", rauIfFarEndMap);
        farEndMocLut.addRule("TRX IF", rauIfFarEndMap);
        farEndMocLut.addRule("MINI-LINK 6363 IF", rauIfFarEndMap);

        // As with rauIfFarEndMap, all of these rules give RF_Far_End_MC, and no pattern here maps
        // to RFWrap.
        MocToClassLut rfFarEndMap = new MocToClassLut();
        rfFarEndMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile(".*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndMocLut.addRule("RF", rfFarEndMap);

        // The far-end table ends up with five keys in all: the three radio interface keys, RF and
        // LINE RS, which is its only fixed-string class rule.
        farEndMocLut.addRule("LINE RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End");
    }

    @Override
    protected MOID getParent(MOID node) {
        // The object id is expected in the form "MOC:index", the same form getChildren builds for
        // interface ids.
        OID oid = node.getObjectId();
        // Parses the text after the first colon as the index, so "E1:12" gives 12; with no colon
        // indexOf returns -1, the whole id is parsed, and any non-numeric text throws
        // NumberFormatException.
        long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
        // A null result means the cache knows no physical parent for this index, and the method
        // then returns null without querying the server.
        MLNE_PhysInfo phy = mltnEntityCache.getPhysParent(idx);
        if (phy != null) {
            // The default search id is the parent's own MOC and index, so a parent with MOC "MMU2
            // B" and index 3 is searched as Module "MMU2 B:3" under this resource's RID.
            MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", phy.getMoc() + ":" + phy.getIdx(), resource.getRID());
            // The two MMU 6651 variants and the two MMU 6366 variants are looked up under one
            // combined module name instead of their own, so MOC "MMU 6651/2" with index 5 is
            // searched as "MINI-LINK 6651 MMU:5".
            if (phy.getMoc().equals("MMU 6651/1") || phy.getMoc().equals("MMU 6651/2")) {
                searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "MINI-LINK 6651 MMU" + ":" + phy.getIdx(), resource.getRID());
            } else if (phy.getMoc().equals("MMU 6366/1") || phy.getMoc().equals("MMU 6366/4")) {
                searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "MINI-LINK 6366 MMU" + ":" + phy.getIdx(), resource.getRID());
            }
            // Only the first match is returned; a null or empty query result falls through to the
            // final return, so the caller gets null rather than an exception.
            MOIDList mList = getManagementServer().queryMBeans(searchMoid);
            if (mList != null && mList.size() > 0) {
                return mList.get(0);
            }
        }
        return null;
    }

    @Override
    protected MOIDList getChildren(MOID parent) {
        MOID ifMoid = null;
        MOIDList m = new MOIDList();
        // The index is taken from the parent id with chopString and must be plain numeric text,
        // because Long.parseLong throws on anything else.
        long parentIdx = Long.parseLong(chopString(parent.getObjectId().getId(), ':'));
        // The children come from the same entity cache that getParent reads, keyed by the parent's
        // numeric index.
        Collection<MLNE_IfInfo> children = mltnEntityCache.getIfChildren(parentIdx, false);
        Iterator<MLNE_IfInfo> iterator = children.iterator();
        while (iterator.hasNext()) {
            MLNE_IfInfo ifInfo = iterator.next();
            // Rebuilds each child's id as "MOC:index", for example "E1:12", which is the form
            // getParent later splits at the colon.
            OID ifOid = new OID(ifInfo.getMoc() + ':' + ifInfo.getIdx());
            // findClass gets both the parent object and the child id, so the same interface MOC
            // can resolve to different classes depending on the parent it sits under.
            String className = findClass(parent, ifOid);
            if (className != null) {
                // An RS interface below an STM-1 port is loaded as an LTU RS
                if (className.equalsIgnoreCase("com.ericsson.mlne.im.common.interfaces.RS")
                        && parent.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.common.physical.STM1Port")) {
                    // The compare is case-insensitive on both names, and the swap happens before
                    // the MOID is built, so the LTU_RS class is also the one used in the LAN check
                    // that follows.
                    className = "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS";
                }
                // The child MOID keeps the interface id unchanged and takes the RID of this
                // loader's resource, so parent and child belong to the same managed element.
                ifMoid = new MOID(className, ifOid.getId(), resource.getRID());
                // The check asks the management server whether the class is LanInterface or
                // derives from it, rather than comparing names, so any class the server counts as
                // a LanInterface goes through the site-LAN filter.
                if (getManagementServer().isInstanceOf(ifMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface")) {
                    // Skipped interfaces are never passed to addParentChild, so no link for them
                    // appears in the returned list.
                    int idx = Util.getIndex(ifMoid);
                    if (StaticSnmpIdxHelper.instance().isSiteLanIfIdx(idx)) {
                        continue; // Skip site LAN interfaces
                    }
                }

                // Links for each child are appended to one list in the order the cache's iterator
                // yields the children.
                m.addAll(addParentChild(parent, ifMoid));
            } else {
                // A child with no resolvable class is only logged at debug level and left out, and
                // the loop moves on to the next child.
                log.debug("PortLoader got null pointer for className when trying to load " + ifOid.getId());
            }
        }
        // The list is created at the start of the method, so a port with no children, or with
        // every child skipped, gives an empty list rather than null.
        return m;
    }
}
