/*
 * Configures a port loader by registering the generic Port class and filling nearEndMocLut and
 * farEndMocLut so that port MOC names resolve to interface classes. LAN resolves directly, while
 * RAU IF, MINI-LINK 6363 IF and RF resolve to nested tables whose Pattern rules pick the class in
 * a second step. Each nested table is fully built before it is added, and it is shared by every
 * key that points at it.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MocToClassLut;

import java.util.regex.Pattern;

public class POD_PortLoader extends PortLoader
{
    @Override
    protected void init()
    {
        registerPattern("com.ericsson.mlne.im.common.physical.Port", null);

        // register FA-MOCs for Near-End port objects
        nearEndMocLut.addRule(
            "LAN", "com.ericsson.mlne.im.fa.ethernet.LanInterface");

        // The only near-end rule is the plain PT2010 pattern, with no wildcard suffix, and it maps
        // to RAU_IF_Near_End_MC.
        MocToClassLut rauIfMap = new MocToClassLut();
        rauIfMap.addRule(Pattern.compile("PT2010"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC");
        // Both interface names share rauIfMap, so a rule added to it changes the result for both
        // keys.
        nearEndMocLut.addRule("RAU IF", rauIfMap);
        nearEndMocLut.addRule("MINI-LINK 6363 IF", rauIfMap);

        MocToClassLut rfMap = new MocToClassLut();
        rfMap.addRule(Pattern.compile("PT2010"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC");
        nearEndMocLut.addRule("RF", rfMap);

        // Every rule in this far-end table yields RAU_IF_Far_End_MC, so the table decides which
        // product names are accepted, not which class is chosen.
        MocToClassLut rauIfFarEndMap = new MocToClassLut();
        rauIfFarEndMap.addRule(Pattern.compile("CN 500"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("CN 210"),
        "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("CN 510"),
        "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");        
        rauIfFarEndMap.addRule(Pattern.compile("PT2010"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU CN 210"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU CN 510"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");        
        rauIfFarEndMap.addRule(Pattern.compile("CN 510 R2 MMU"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("CN 210 R2 MMU"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");                
        // These four patterns end in .*, so a name that starts with, for example, MMU2 D and
        // carries trailing text also matches, unlike the literal CN and PT2010 patterns above.
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 D.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 H.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");    
        rauIfFarEndMap.addRule(Pattern.compile("MMU2 K.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");        
        rauIfFarEndMap.addRule(Pattern.compile("MMU3 A.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC");
        // Both far-end interface names share rauIfFarEndMap.
        farEndMocLut.addRule("RAU IF", rauIfFarEndMap);
        farEndMocLut.addRule("MINI-LINK 6363 IF", rauIfFarEndMap);        
        
        // Holds the same twelve patterns as rauIfFarEndMap but yields RF_Far_End_MC, so adding a
        // product to one list without the other leaves the two port types covering different
        // products.
        MocToClassLut rfFarEndMap = new MocToClassLut();
        rfFarEndMap.addRule(Pattern.compile("CN 500"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("CN 210"),
        "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("CN 510"),
        "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");        
        rfFarEndMap.addRule(Pattern.compile("PT2010"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU CN 210"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU CN 510"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");        
        rfFarEndMap.addRule(Pattern.compile("CN 510 R2 MMU"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("CN 210 R2 MMU"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");                
        rfFarEndMap.addRule(Pattern.compile("MMU2 D.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        rfFarEndMap.addRule(Pattern.compile("MMU2 H.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");    
        rfFarEndMap.addRule(Pattern.compile("MMU2 K.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");        
        rfFarEndMap.addRule(Pattern.compile("MMU3 A.*"),
            "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC");
        // RF is the only key that uses rfFarEndMap.
        farEndMocLut.addRule("RF", rfFarEndMap);
    }
}
