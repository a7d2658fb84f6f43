/*
 * Decides a node type signature for an SNMP agent. getNodeTypeSignature returns sysDescr unchanged
 * when it equals one of the four signature constants. Otherwise it reads the entPhysicalDescr.1
 * attribute and looks that value up in a fixed table, which is built once at class load and
 * wrapped as unmodifiable. A chassis type missing from the table, including null, gives null.
 * getNodeTypeSigFromChassisType exposes the same table lookup on its own.
 */
package no.dravivio.im;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.snmp.SnmpAdapter;

public class SignatureUtil
{
  private static final String ATTR_SYSDESCR = "sysDescr";
  private static final String CHASSIS_TYPE_ATTR = "entPhysicalDescr.1";

  public static final String MLTN_NODETYPE_SIGNATURE = "MINI-LINK Traffic Node";
  public static final String MLCN_NODETYPE_SIGNATURE = "MINI-LINK Compact Node";
  public static final String MLPOD_NODETYPE_SIGNATURE = "MINI-LINK Packet Terminal 2010";
  public static final String MLCS_NODETYPE_SIGNATURE = "MINI-LINK Traffic Node MMU2 CS";

  private static final Map<String, String> chassisTypeToNodeTypeSignatureMapping = createChassisTypeToNodeTypeSignatureMap();

  private SignatureUtil()
  {
  }

  private static Map<String, String> createChassisTypeToNodeTypeSignatureMap()
  {
    Map<String, String> chassisTypeToNodeTypeSignatureMapping = new HashMap<String, String>();
    // Only MLTN_NODETYPE_SIGNATURE and MLCN_NODETYPE_SIGNATURE appear as values, so the other two
    // signatures can only come from sysDescr itself.
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6691", MLTN_NODETYPE_SIGNATURE);
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6692", MLTN_NODETYPE_SIGNATURE);
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6693", MLTN_NODETYPE_SIGNATURE);
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6651", MLCN_NODETYPE_SIGNATURE);
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6651/1", MLCN_NODETYPE_SIGNATURE);
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6651/2", MLCN_NODETYPE_SIGNATURE);
    chassisTypeToNodeTypeSignatureMapping.put("MINI-LINK 6366/1", MLCN_NODETYPE_SIGNATURE);
    return Collections.unmodifiableMap(chassisTypeToNodeTypeSignatureMapping);
  }

  public static String getNodeTypeSigFromChassisType(String chassisType)
  {
    // The match is exact and case-sensitive, with no trimming or prefix matching.
    return chassisTypeToNodeTypeSignatureMapping.get(chassisType);
  }

  public static String getNodeTypeSignature(SnmpAdapter adapter)
  {
    String signature = (String) adapter.getAttribute(ATTR_SYSDESCR, null);
    // The checks call equals on the constants, so a null sysDescr is handled like an unknown one.
    if (!MLTN_NODETYPE_SIGNATURE.equals(signature) && !MLCN_NODETYPE_SIGNATURE.equals(signature) && !MLPOD_NODETYPE_SIGNATURE.equals(signature) && !MLCS_NODETYPE_SIGNATURE.equals(signature)) {
      // Unknown sysDescr: derive the signature from the chassis type instead
      String chassisType = (String) adapter.getAttribute(CHASSIS_TYPE_ATTR, true, null);
      signature = chassisTypeToNodeTypeSignatureMapping.get(chassisType);
    }
    return signature;
  }
}
