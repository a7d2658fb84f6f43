/*
 * Discovers the interface instances of a network element and picks the managed-object class for
 * each one. init fills the inherited near-end and far-end lookup tables. These map an interface
 * type name to a class name. For SWITCH, RF, RLP IF and the RAU/TRX interface names, the value is
 * instead a nested table keyed by compiled regular expressions or plain strings. getInstances
 * reads interface records from mltnEntityCache and builds each object id as moc:index. It resolves
 * a parent with getInterfaceParent and a class with findClass, then hands each MOID to
 * addInstance. findClass starts from the base lookup and, for SXU indexes, picks an LTU2 or SXU
 * class by ifType and by whether isLTU2 finds an LTU2_155 board in the same slot.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlcraft.common.util.MocToClassLut;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.query.QueryPath;

/**
 * Declares no fields of its own: the lookup tables it fills and the resource, entity cache and
 * management server it queries are all inherited from MLNE_InstanceLoader.
 */
public class InterfaceInstanceLoader extends MLNE_InstanceLoader {

    /**
     * Runs init here so the registrations and lookup tables exist before getInstances or findClass
     * is called. Because init is overridable, a subclass override runs at this point, before that
     * subclass's own field initializers.
     */
    public InterfaceInstanceLoader() {
        init();
    }

    /**
     * Works in stages: class names are handed to the base loader, then plain near-end rules map
     * one type name to one class, then nested tables are attached for the near-end and far-end
     * radio types. It only adds entries and never clears any.
     */
    protected void init() {
        // Each registerPattern call passes one fully qualified class name to the base loader; the
        // list is separate from the lookup tables below, so a new class is added in both places.
        registerPattern("com.ericsson.mlne.im.common.interfaces.Interface");
        registerPattern("com.ericsson.mlne.im.common.interfaces.IMGroup");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.MS_RS");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.MSP");
        registerPattern("com.ericsson.mlne.im.common.interfaces.VC_4");
        registerPattern("com.ericsson.mlne.im.common.interfaces.VC_12");
        registerPattern("com.ericsson.mlne.im.common.interfaces.X1");
        registerPattern("com.ericsson.mlne.im.common.interfaces.E1");
        registerPattern("com.ericsson.mlne.im.common.interfaces.E2");
        registerPattern("com.ericsson.mlne.im.common.interfaces.E3");
        registerPattern("com.ericsson.mlne.im.common.interfaces.DS1");
        registerPattern("com.ericsson.mlne.im.common.interfaces.DS2");
        registerPattern("com.ericsson.mlne.im.common.interfaces.DS3");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.MUX12");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.MUX23");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.STS_1");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE");
        registerPattern("com.ericsson.mlne.im.common.interfaces.Bridge");
        registerPattern("com.ericsson.mlne.im.common.interfaces.Bridge");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End");
        registerPattern("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        registerPattern("com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End");
        registerPattern("com.ericsson.mlne.im.common.interfaces.HDLC");
        registerPattern("com.ericsson.mlne.im.common.interfaces.IMGroup");
        registerPattern("com.ericsson.mlne.im.common.interfaces.PPP");
        registerPattern("com.ericsson.mlne.im.app.etu.interfaces.PDH_IME");
        registerPattern("com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4");
        registerPattern("com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12");
        // PTPSync and the empty string at the end are the only registrations that use the
        // two-argument form, with null as the second argument.
        registerPattern("com.ericsson.mlne.im.common.interfaces.PTPSync", null);
        registerPattern("com.ericsson.mlne.im.app.sau.interfaces.AUX_IF");
        registerPattern("com.ericsson.mlne.im.common.interfaces.RS");
        registerPattern("com.ericsson.mlne.im.common.interfaces.MS");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.AU4");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.TU_12");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.TU_3");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VC4");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.VC12");
        registerPattern("com.ericsson.mlne.im.app.sxu.interfaces.E1Intern");
        registerPattern("com.ericsson.mlne.im.fa.ethernet_im.PdhIme");
        registerPattern("com.ericsson.mlne.im.fa.ethernet.LanInterface");
        registerPattern("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface");
        registerPattern("com.ericsson.mlne.im.fa.ethernet.WanInterface");
        registerPattern("com.ericsson.mlne.im.common.interfaces.InverseMultiplexer");
        registerPattern("com.ericsson.mlne.im.fa.ethernet.L3VlanInterface");
        registerPattern("com.ericsson.mlne.im.fa.ces.CES_Server");
        registerPattern("com.ericsson.mlne.im.fa.ces.Pseudo_Wire");
        registerPattern("com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface");
        registerPattern("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        registerPattern("", null);

        // Keys are spelled like the type names getInstances derives for cache queries. For
        // example, the class AU4 becomes "AU-4" there, and "AU-4" here maps back to the AU4 class.
        nearEndMocLut.addRule("AU4_VC4", "com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");

        // These are the same LTU2 classes that findClass returns for SXU indexes of ifType 209 and
        // 208 when isLTU2 is true.
        nearEndMocLut.addRule("LTU2_VC4", "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4");
        nearEndMocLut.addRule("LTU2_VC12", "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12");

        // The VCG member and TU names match what getInstances makes from the sxu class names by
        // turning underscores into hyphens, e.g. VCG_VC_3 becomes "VCG-VC-3".
        nearEndMocLut.addRule("AU-4", "com.ericsson.mlne.im.app.sxu.interfaces.AU4");
        nearEndMocLut.addRule("VCG", "com.ericsson.mlne.im.app.sxu.interfaces.VCG");
        nearEndMocLut.addRule("VCG-VC-4", "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4");
        nearEndMocLut.addRule("VCG-VC-3", "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3");
        nearEndMocLut.addRule("VCG-VC-12", "com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12");
        nearEndMocLut.addRule("TU-3", "com.ericsson.mlne.im.app.sxu.interfaces.TU_3");
        nearEndMocLut.addRule("TU-12", "com.ericsson.mlne.im.app.sxu.interfaces.TU_12");
        nearEndMocLut.addRule("E1 Inverse Multiplexer", "com.ericsson.mlne.im.common.interfaces.InverseMultiplexer");

        // LTU2_MS and LTU2_RS map to the LTU_MS and LTU_RS classes, which findClass also returns
        // for ifType 214 and 213 on an LTU2 slot.
        nearEndMocLut.addRule("LTU2_MS", "com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS");
        nearEndMocLut.addRule("LTU2_RS", "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS");

        nearEndMocLut.addRule("MS", "com.ericsson.mlne.im.common.interfaces.MS");
        nearEndMocLut.addRule("RS", "com.ericsson.mlne.im.common.interfaces.RS");
        nearEndMocLut.addRule("MS/RS", "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS");
        nearEndMocLut.addRule("MSP", "com.ericsson.mlne.im.app.ltu.interfaces.MSP");
        nearEndMocLut.addRule("VC-4", "com.ericsson.mlne.im.common.interfaces.VC_4");
        nearEndMocLut.addRule("VC-12", "com.ericsson.mlne.im.common.interfaces.VC_12");
        // Line_Section, APS, VT_1_5, SyncInput, IMA_Group, MIPs and Np1Switch are mapped in this
        // table but are not in the registerPattern list above.
        nearEndMocLut.addRule("Line/Section", "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section");
        nearEndMocLut.addRule("APS", "com.ericsson.mlne.im.app.ltu.interfaces.APS");
        nearEndMocLut.addRule("STS-1", "com.ericsson.mlne.im.app.ltu.interfaces.STS_1");
        nearEndMocLut.addRule("VT1.5", "com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5");
        nearEndMocLut.addRule("SYNC", "com.ericsson.mlne.im.common.interfaces.SyncInput");
        nearEndMocLut.addRule("E1", "com.ericsson.mlne.im.common.interfaces.E1");
        nearEndMocLut.addRule("E2", "com.ericsson.mlne.im.common.interfaces.E2");
        nearEndMocLut.addRule("E3", "com.ericsson.mlne.im.common.interfaces.E3");
        nearEndMocLut.addRule("IMA Group", "com.ericsson.mlne.im.common.interfaces.IMA_Group");
        nearEndMocLut.addRule("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("DS2", "com.ericsson.mlne.im.common.interfaces.DS2");
        nearEndMocLut.addRule("DS3", "com.ericsson.mlne.im.common.interfaces.DS3");
        // J1 records share the DS1 class rather than having a class of their own.
        nearEndMocLut.addRule("J1", "com.ericsson.mlne.im.common.interfaces.DS1");
        nearEndMocLut.addRule("MUX12", "com.ericsson.mlne.im.app.rl.common.interfaces.MUX12");
        nearEndMocLut.addRule("MUX23", "com.ericsson.mlne.im.app.rl.common.interfaces.MUX23");
        nearEndMocLut.addRule("Bridge", "com.ericsson.mlne.im.common.interfaces.Bridge");
        nearEndMocLut.addRule("IMGroup", "com.ericsson.mlne.im.common.interfaces.IMGroup");
        nearEndMocLut.addRule("RADIO RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS");
        nearEndMocLut.addRule("LINE RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End");
        nearEndMocLut.addRule("HDLC", "com.ericsson.mlne.im.common.interfaces.HDLC");
        nearEndMocLut.addRule("MIPs", "com.ericsson.mlne.im.fa.soam.MIPs");
        // Both "IMGroup" and "IM Group" map to IMGroup; getInstances rewrites the class name
        // IMGroup to "IM Group" before it queries the cache.
        nearEndMocLut.addRule("IM Group", "com.ericsson.mlne.im.common.interfaces.IMGroup");
        nearEndMocLut.addRule("PPP", "com.ericsson.mlne.im.common.interfaces.PPP");
        nearEndMocLut.addRule("PDH-IME", "com.ericsson.mlne.im.app.etu.interfaces.PDH_IME");
        nearEndMocLut.addRule("AUX", "com.ericsson.mlne.im.app.sau.interfaces.AUX_IF");
        nearEndMocLut.addRule("LPS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS");
        nearEndMocLut.addRule("PTP-SYNC", "com.ericsson.mlne.im.common.interfaces.PTPSync");
        nearEndMocLut.addRule("N+1 Switch", "com.ericsson.mlne.im.app.rps.interfaces.Np1Switch");
        // PDH-IME is added a second time, here with the ethernet_im PdhIme class after the etu
        // PDH_IME rule above. Which of the two a lookup yields depends on how MocToClassLut
        // handles a repeated key.
        nearEndMocLut.addRule("PDH-IME", "com.ericsson.mlne.im.fa.ethernet_im.PdhIme");

        nearEndMocLut.addRule("LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");

        nearEndMocLut.addRule("LAN-DCN", "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface");

        nearEndMocLut.addRule("WAN", "com.ericsson.mlne.im.fa.ethernet.WanInterface");

        // SITE-LAN maps to LanInterface while LAN-DCN maps to LanDcnInterface. In its index branch
        // and its LAN-DCN fallback, getInstances gives SITE-LAN records LAN-DCN object ids, so
        // those records carry the LAN-DCN name.
        nearEndMocLut.addRule("SITE-LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");

        nearEndMocLut.addRule("L3 VLAN", "com.ericsson.mlne.im.fa.ethernet.L3VlanInterface");

        nearEndMocLut.addRule("CES-Server", "com.ericsson.mlne.im.fa.ces.CES_Server");

        nearEndMocLut.addRule("CES-PW", "com.ericsson.mlne.im.fa.ces.Pseudo_Wire");

        nearEndMocLut.addRule("LAN-CES-Server", "com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface");


        // SWITCH maps to a nested table rather than one class. Its keys are compiled patterns or,
        // for the two CN R2 entries, plain strings, and its values are class names. Only the "MMU2
        // 4.*" key selects Switch_XF_MLE; every other key selects Switch_Near_End_MC.
        MocToClassLut map = new MocToClassLut();
        map.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE");
        map.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        // These two keys go through the String overload of addRule instead of a compiled Pattern.
        map.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");

        map.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");
        map.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC");

        // Attaches the finished table as the value of the SWITCH key in nearEndMocLut.
        nearEndMocLut.addRule("SWITCH", map);

        // RLP IF resolves to the rlv4 RLP_IF class for the three keys listed, and this table has
        // no catch-all key.
        MocToClassLut rlp_if_map = new MocToClassLut();
        rlp_if_map.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        rlp_if_map.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        rlp_if_map.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        nearEndMocLut.addRule("RLP IF", rlp_if_map);

        // RF keys follow the SWITCH table: "MMU2 4.*" and "ATU MMU2" select RF_XF_MLE and the rest
        // select RF_Near_End_MC. It also has the ATU MMU2 B, MMU2 CS, MMU4 A, MMU 1001, MMU 1002
        // and PNM 1001 SC keys that the SWITCH table lacks.
        MocToClassLut rfMap = new MocToClassLut();
        rfMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE");
        rfMap.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RF_XF_MLE");
        rfMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        // MMU2 CS.* is added before MMU2 C.*, and both select RF_Near_End_MC, so a string matching
        // both gets the same class whichever key is used.
        rfMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");

        rfMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");

        rfMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        rfMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        // From MMU4 A on, every key is added twice, first with RF_Near_End_MC and then with
        // RFWrap. Whether a lookup returns one class or both for such a key is decided by
        // MocToClassLut.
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

        nearEndMocLut.addRule("RF", rfMap);

        // The RAU IF table uses the same key set as the RF table. It selects RAU_IF_XF_MLE or
        // RAU_IF_Near_End_MC, and each key is added only once.
        MocToClassLut nearEndRauIfMap = new MocToClassLut();
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 4.*"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE");
        nearEndRauIfMap.addRule(Pattern.compile("ATU MMU2"), "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.RAU_IF_XF_MLE");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");

        nearEndRauIfMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");

        nearEndRauIfMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");

        nearEndRauIfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        nearEndRauIfMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");

        // The one table built above is passed for RAU IF, TRX IF and MINI-LINK 6363 IF, so all
        // three get the same key-to-class rules.
        nearEndMocLut.addRule("RAU IF", nearEndRauIfMap);
        nearEndMocLut.addRule("TRX IF", nearEndRauIfMap);
        nearEndMocLut.addRule("MINI-LINK 6363 IF", nearEndRauIfMap);

        // far end
        MocToClassLut farEndMap = new MocToClassLut();
        // Every far-end SWITCH key selects Switch_Far_End_MC. There is no "MMU2 4" or MMU 6366
        // key, and the table ends with the catch-alls "MMU.*" and ".*".
        farEndMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");

        farEndMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");

        farEndMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");

        farEndMap.addRule(Pattern.compile("MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        // ".*" matches any string, and so does every key this table could hold, so no key can pick
        // a class other than Switch_Far_End_MC.
        farEndMap.addRule(Pattern.compile(".*"), "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC");
        farEndMocLut.addRule("SWITCH", farEndMap);

        // Far-end RLP IF gets its own table with the same three keys and class as the near-end
        // one.
        MocToClassLut rlp_if_far_end_map = new MocToClassLut();
        rlp_if_far_end_map.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        rlp_if_far_end_map.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        rlp_if_far_end_map.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
        farEndMocLut.addRule("RLP IF", rlp_if_far_end_map);

        // Far-end RF has no XF_MLE or RFWrap entries: every key, including the closing "MMU.*",
        // selects RF_Far_End_MC. There is no ".*" key here, unlike the far-end SWITCH table.
        MocToClassLut farEndRfMap = new MocToClassLut();
        farEndRfMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");

        farEndRfMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");

        farEndRfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndRfMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");

        farEndRfMap.addRule(Pattern.compile("MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        farEndMocLut.addRule("RF", farEndRfMap);

        // Far-end RAU IF has the same shape, with every key mapped to RAU_IF_Far_End_MC. It is
        // registered for RAU IF and MINI-LINK 6363 IF but, unlike the near-end table, not for TRX
        // IF.
        MocToClassLut farEndRauIfMap = new MocToClassLut();
        farEndRauIfMap.addRule(Pattern.compile("MMU2 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("ATU MMU2 B"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU2 CS.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU2 C.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU CN 710"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU CN 810"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule("CN 210 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule("CN 510 R2 MMU", "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");

        farEndRauIfMap.addRule(Pattern.compile("MMU2 D.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU2 E.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU2 F.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU2 H.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU2 K.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU3 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU3 B.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU4 A.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU 1002.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU 1001.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("PNM 1001 SC.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");

        farEndRauIfMap.addRule(Pattern.compile("MINI-LINK 6651 MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU 6651/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU 6651/2.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU 6366/1.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndRauIfMap.addRule(Pattern.compile("MMU 6366/4.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");

        farEndRauIfMap.addRule(Pattern.compile("MMU.*"), "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        farEndMocLut.addRule("RAU IF", farEndRauIfMap);
        farEndMocLut.addRule("MINI-LINK 6363 IF", farEndRauIfMap);

        // LPS maps to the same class on both ends. Line RS is listed in two spellings, "Line RS"
        // and "LINE RS", both mapped to Line_RS_Far_End; the near-end table has only "LINE RS".
        farEndMocLut.addRule("LPS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS");
        farEndMocLut.addRule("Line RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End");
        farEndMocLut.addRule("LINE RS", "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End");

    }

    /**
     * Finds the MOID that serves as parent of an interface whose OID id has the form moc:index.
     * SXU indexes of ifType 209, 221, 222 or 223 are answered here and never reach the cache
     * lookups. Every other index tries the physical port parent first and then the parent
     * interface, and returns the first management-server match or null.
     */
    protected MOID getInterfaceParent(OID oid) {
        // Parses the text after the first colon, e.g. "VC-4:1234" gives 1234. An id with no colon
        // is parsed whole because indexOf returns -1. A non-numeric tail throws
        // NumberFormatException.
        long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
        if (StaticSnmpIdxHelper.instance().isSxuIfIdx(idx)) {
            // ifType 209 yields an AU4_VC4 parent built straight from the index, with no lookup to
            // confirm that the object exists.
            if (StaticSnmpIdxHelper.instance().getIfType(idx) == 209) {
                return new MOID("com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4", "AU4_VC4:" + idx, resource.getRID());
            } else {
                // ifTypes 222, 223 and 221 are the VCG member types. Each one reads
                // ConfigVcgIfIndexEgress from the member object and then looks up "VCG:<that
                // index>" in the container DB.
                if (StaticSnmpIdxHelper.instance().getIfType(idx) == 222) {
                    // this is a VCG_VC_3, get indexes and create moid for VCG
                    int vcg_index = (Integer) getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_3", oid.toString(),
                            resource.getRID()), "ConfigVcgIfIndexEgress");
                    // An egress index of 0 means no VCG, and null is returned without a DB search.
                    // A null attribute would throw NullPointerException while being unboxed,
                    // before this check.
                    if (vcg_index != 0) {
                        MOID search_moid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG:" + vcg_index, resource.getRID());
                        // Only the first entry of the result is used; an empty result falls
                        // through to return null.
                        MOIDList res_list = resource.getContainerDB().find(search_moid, (QueryPath) null);
                        if (res_list.size() > 0) {
                            return res_list.get(0);
                        }
                    }
                    // For the VCG member types, a missing parent gives null at once; it does not
                    // fall back to the port or interface lookups below.
                    return null;
                } else if (StaticSnmpIdxHelper.instance().getIfType(idx) == 223) {
                    // this is a VCG_VC_4, get indexes and create moid for VCG
                    int vcg_index = (Integer) getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_4", oid.toString(),
                            resource.getRID()), "ConfigVcgIfIndexEgress");
                    // Same steps as the VC-3 case, reading the attribute from a VCG_VC_4 object.
                    if (vcg_index != 0) {
                        MOID search_moid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG:" + vcg_index, resource.getRID());
                        MOIDList res_list = resource.getContainerDB().find(search_moid, (QueryPath) null);
                        if (res_list.size() > 0) {
                            return res_list.get(0);
                        }
                    }
                    return null;
                } else if (StaticSnmpIdxHelper.instance().getIfType(idx) == 221) {
                    // this is a VCG_VC_12, get indexes and create moid for VCG
                    int vcg_index = (Integer) getAttribute(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG_VC_12", oid.toString(),
                            resource.getRID()), "ConfigVcgIfIndexEgress");
                    // Same steps again for the VC-12 member type.
                    if (vcg_index != 0) {
                        MOID search_moid = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG:" + vcg_index, resource.getRID());
                        MOIDList res_list = resource.getContainerDB().find(search_moid, (QueryPath) null);
                        if (res_list.size() > 0) {
                            return res_list.get(0);
                        }
                    }
                    return null;
                }
            }
        }
        // Non-SXU indexes, and SXU indexes of any other ifType, land here. A physical parent from
        // the entity cache becomes a Port MOID named moc:index and is resolved through the
        // management server. A port the server does not know falls through to the interface
        // parent.
        MLNE_PhysInfo phys = mltnEntityCache.getPhysParent(idx);
        if (phys != null) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", phys.getMoc() + ":" + phys.getIdx(), resource.getRID());
            MOIDList mList = getManagementServer().queryMBeans(searchMoid);
            if(mList.size() > 0) {
                return mList.get(0);
            }
        }
        // Second choice is the parent interface record, searched under the generic Interface
        // class; e.g. moc "E3" with index 7 gives the id "E3:7".
        MLNE_IfInfo ifs = mltnEntityCache.getIfParent(idx);
        if (ifs != null) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", ifs.getMoc() + ":" + ifs.getIdx(), resource.getRID());
            MOIDList mList = getManagementServer().queryMBeans(searchMoid);
            if(mList.size() > 0) {
                return mList.get(0);
            }
        }
        // Null when neither parent resolves; getInstances passes this null straight to findClass.
        return null;
    }

    /**
     * Handles several search shapes. A MOID with no object id enumerates every interface of the
     * searched class. An id with an index from Util.getIndex returns one interface, and a
     * moc:regexp id returns all matching interfaces of that moc. A Bridge search with index -1
     * returns the search MOID itself. Each hit goes through addInstance, and the returned lists
     * are merged into one MOIDList.
     */
    @Override
    protected MOIDList getInstances(MOID searchMoid) {
        MOIDList m = new MOIDList();

        // This contains the part in searchMoid to find.
        OID searchOid = searchMoid.getObjectId();

        // With no object id, the simple class name becomes a cache type name with underscores
        // turned into hyphens, e.g. ...VCG_VC_12 becomes "VCG-VC-12". The checks below patch the
        // names that do not follow that rule.
        if (searchOid == null) {
            List<MLNE_IfInfo> ifs = null;

            String ifName = searchMoid.getClassname().substring(searchMoid.getClassname().lastIndexOf('.') + 1);
            ifName = ifName.replace('_', '-');

            // VC4 and VC12 (the latter matched case-insensitively), E1Intern and AU4 become the
            // cache names VC-4, VC-12, E1 and AU-4. The compareTo calls are exact, case-sensitive
            // matches.
            if (ifName.compareTo("VC4") == 0) {
                ifName = "VC-4";
            } else if (ifName.equalsIgnoreCase("VC12")) {
                ifName = "VC-12";
            } else if (ifName.startsWith("E1Intern")) {
                ifName = "E1";
            }

            if (ifName.compareTo("AU4") == 0) {
                ifName = "AU-4";
            }

            // IMGroup and LanCesServerInterface are also stored under spelled-out cache names.
            if (ifName.compareTo("IMGroup") == 0) {
                ifName = "IM Group";
            }

            if (ifName.compareTo("LanCesServerInterface") == 0) {
                ifName = "LAN-CES-Server";
            }
            // AU4_VC4 combines the AU-4 and VC-4 interfaces
            if (ifName.startsWith("AU4-VC4")) {
                // AU4_VC4 objects are gathered from both the AU-4 and VC-4 records. Every record
                // in the joined list is relabelled AU4_VC4, so the OIDs built below read
                // "AU4_VC4:<index>". The addAll requires getIfInfos to return a modifiable list.
                ifs = mltnEntityCache.getIfInfos("AU-4", ".*");
                ifs.addAll(mltnEntityCache.getIfInfos("VC-4", ".*"));
                Iterator<MLNE_IfInfo> ifIter = ifs.iterator();
                while(ifIter.hasNext()) {
                    ifIter.next().setMoc("AU4_VC4");
                }
            } else {
                // ".*" is passed as the index pattern so every index of that type is requested.
                ifs = mltnEntityCache.getIfInfos(ifName, ".*");
            }

            Iterator<MLNE_IfInfo> ifIter = ifs.iterator();
            // The search MOID's resource id is reused for the created MOIDs when present, falling
            // back to the loader's own resource; the other branches always use the loader's
            // resource.
            RID rid = searchMoid.getResourceId();
            if(rid == null) {
                rid = resource.getRID();
            }
            while(ifIter.hasNext()) {
                MLNE_IfInfo info = ifIter.next();
                // Each record becomes an OID moc:index, and its parent and then its class are
                // resolved. A record whose class comes back null is skipped without error.
                OID oid = new OID(info.getMoc() + ":" + info.getIdx());
                MOID parent = getInterfaceParent(oid);
                String className = findClass(parent, oid);
                if(className != null) {
                    MOID moid = new MOID(className, oid.getId(), rid);

                    // Keeps only MOIDs that the management server reports as the searched class or
                    // a subtype. A record of the right cache type that findClass mapped to an
                    // unrelated class is dropped.
                    if(searchMoid.getClassname() == null || getManagementServer().isInstanceOf(moid, searchMoid.getClassname())) {
                        m.addAll(addInstance(moid));
                    }
                }
            }

            return m;
        }
        // The value of Util.getIndex picks the branch. Zero or more selects one cached interface.
        // Exactly -1 with the Bridge class returns the search MOID. Any other value, including -1
        // for other classes, goes to the moc:regexp branch.
        int ifIdx = Util.getIndex(searchMoid);

        if (ifIdx >= 0) {
            // One index is supplied. Let's fill in missing parts
            MLNE_IfInfo ifInfo = mltnEntityCache.getIfInfo(ifIdx);
            if (ifInfo != null) {
                // SITE-LAN records get a LAN-DCN OID, so the class lookup sees LAN-DCN; e.g. a
                // SITE-LAN record with index 5 becomes "LAN-DCN:5".
                OID ifOid = new OID((ifInfo.getMoc().equals("SITE-LAN") ? "LAN-DCN" : ifInfo.getMoc()) + ':' + ifInfo.getIdx());
                // The class is looked up with a generic Interface MOID as parent rather than
                // through getInterfaceParent, and the new MOID always uses the loader's resource
                // id.
                String className = findClass(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", ifOid.getId(), resource.getRID()),
                        ifOid);
                if(className != null) {
                    MOID ifMoid = new MOID(className, ifOid.getId(), resource.getRID());
                    m.addAll(addInstance(ifMoid));
                }
            }
        } else if (ifIdx == -1 && searchMoid.getClassname().equals("com.ericsson.mlne.im.common.interfaces.Bridge")) {
            // Special case - looking for a Bridge: add the searched bridge itself.
            m.addAll(addInstance(searchMoid));
        } else {
            // The moc and index text come from MOIDHelper. An empty moc means the id has neither
            // an index nor a moc:regexp form, and the search is rejected with OperationException.
            String moc = MOIDHelper.Instance().getMoc(searchMoid);
            String idx = MOIDHelper.Instance().getIdxString(searchMoid);
            if (moc.length() == 0) {
                throw new OperationException("Cannot handle instance search! OID must contain index or patern like moc:regexp! for MOID:"
                        + searchMoid);
            } else {
                // A lone "*" becomes ".+", which matches any non-empty index text; any other index
                // string is passed on unchanged.
                if (idx.compareTo("*") == 0) {
                    // Force a match
                    idx = ".+";
                }
                List<MLNE_IfInfo> ifInfos = mltnEntityCache.getIfInfos(moc, idx);
                // This is a special case where we in some cases want to look for both SITE-LANs and LAN-DCNs with our LAN-DCN interfaces
                // moc (searchMoc that is)
                if(moc.equals("LAN-DCN") && ifInfos.isEmpty()) {
                    // The SITE-LAN query runs only when no LAN-DCN record matched, so one call
                    // never mixes LAN-DCN and SITE-LAN results.
                    ifInfos = mltnEntityCache.getIfInfos("SITE-LAN", idx);
                }
                Iterator<MLNE_IfInfo> it = ifInfos.iterator();
                while (it.hasNext()) {
                    MLNE_IfInfo info = it.next();
                    // MOIDs use the searched class and the searched moc, not the record's own moc:
                    // a SITE-LAN record with index 3 found through the fallback becomes
                    // "LAN-DCN:3". No parent or findClass lookup happens in this branch.
                    MOID ifMoid = new MOID(searchMoid.getClassname(), moc + ":" + info.getIdx(), resource.getRID());
                    m.addAll(addInstance(ifMoid));
                }

            }
        }
        // Empty when nothing matched; the empty-moc case is the only place this method throws on
        // its own.
        return m;

    }

    /**
     * Starts from the base class choice and overrides it only when that choice is non-null and the
     * index is an SXU index. The ifType then selects between an LTU2 class and an SXU class by
     * asking isLTU2 about the slot. For example, an SXU index of ifType 213 gives LTU_RS when an
     * LTU2_155 board sits in its slot, and SXU_RS otherwise.
     */
    @Override
    protected String findClass(MOID parent, OID oid) {
        String className = super.findClass(parent, oid);
        if (className != null) {
            // Parses the index the same way getInterfaceParent does, from the text after the first
            // colon of the id.
            long idx = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
            if (StaticSnmpIdxHelper.instance().isSxuIfIdx(idx)) {
                int if_type = StaticSnmpIdxHelper.instance().getIfType(idx);
                // ifType 209 is also the type getInterfaceParent turns into an AU4_VC4 parent.
                // Here only an OID whose string form starts with "VC-4" is re-classed, so AU-4 or
                // AU4_VC4 ids keep the base result.
                if (209 == if_type && oid.toString().startsWith("VC-4")) {
                    if (isLTU2(idx)) {
                        return "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4";
                    } else {
                        return "com.ericsson.mlne.im.app.sxu.interfaces.VC4";
                    }
                } else if (214 == if_type) {
                    if (isLTU2(idx)) {
                        return "com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS";
                    } else {
                        return "com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS";
                    }
                } else if (213 == if_type) {
                    if (isLTU2(idx)) {
                        return "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS";
                    } else {
                        return "com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS";
                    }
                } else if (208 == if_type) {
                    if (isLTU2(idx)) {
                        return "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12";
                    } else {
                        return "com.ericsson.mlne.im.app.sxu.interfaces.VC12";
                    }
                } else if (242 == if_type) {
                    return "com.ericsson.mlne.im.app.sxu.interfaces.E1Intern";
                }
            }
        }
        // Any other ifType, a non-SXU index or a null base result is returned unchanged.
        return className;
    }

    /**
     * Reports whether an LTU2_155 board occupies the slot encoded in an SNMP index. Each call
     * walks the equipment tree again, so findClass runs this query for every SXU interface of
     * ifType 208, 209 (VC-4 ids only), 213 or 214.
     */
    public boolean isLTU2(long idx) {
        long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);

        // Chassis children are searched from the NE found for this resource's "eqroot" MOID, with
        // 2 as the last argument. Only the first chassis in the result is examined, so boards
        // under any other chassis are not considered.
        MOIDList ltuMoidList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null, "eqroot",resource.getRID())),
                "com.ericsson.mlne.im.barebone.chassis.Chassis", 2);
        MOID chassi = ltuMoidList.get(0);
        ltuMoidList = RelationSearchUtil.getChildren(chassi, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155", 2);

        Iterator<MOID> it = ltuMoidList.iterator();
        //Iterate all LTU2_155
        while(it.hasNext()){
            MOID m = it.next();
            // Board ids are expected as moc:index, and the segment after the first colon is
            // parsed. A board id ending ":N" counts when getSlotNo(N) equals the interface's slot.
            // An id with no colon gives split a single element, and the [1] access throws
            // ArrayIndexOutOfBoundsException.
            long nIdx = Long.parseLong(m.getObjectId().getId().split(":")[1]);
            long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);

            // Returns at the first board in the same slot; since any match gives true, the order
            // of the children does not affect the result.
            if (nSlot == slot){
                return true;
            }
        }
        return false;
    }
}
