/*
 * Shared names and codes for the cross-connect classes. It holds message keys, class names of the
 * fabric, free termination point and device cross-connect objects, SNMP table and column name
 * parts, protection and SNCP settings, query attribute names, and row status and cross-connect
 * type codes. Several entries repeat names that TpLoader also keeps privately.
 */
package com.ericsson.mlcraft.im.xc;

/**
 * This class defines the constants for all XC-related entities.
 */
public interface XcConstants extends no.dravivio.im.common.xc.XcConstants {

	/**
	 * The values are keys with a "$XcClientSxu." prefix, not the message text itself.
	 */
	String STR_SNCP_ERR_MSG                     = "$XcClientSxu.STR_SNCP_CONFIG_TYPE_ERR_MSG";
	String STR_PP_XC_AB_UNSPECIFIED_ERR_MSG     = "$XcClientSxu.STR_PP_XC_AB_UNSPECIFIED_ERR_MSG";
	String STR_PP_XC_READ_PARAM_ERR_MSG         = "$XcClientSxu.STR_PP_XC_READ_PARAM_ERR_MSG";
	String STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG  = "$XcClientSxu.STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG";
	String STR_PP_XC_NEXT_INDEX_ERR_MSG         = "$XcClientSxu.STR_PP_XC_NEXT_INDEX_ERR_MSG";
	String STR_PP_XC_CREATE_ERR_MSG             = "$XcClientSxu.STR_PP_XC_CREATE_ERR_MSG";
	String STR_PP_XC_IF_IN_USE_MSG              = "$XcClientSxu.STR_PP_XC_IF_IN_USE_MSG";
	
	/**
	 * CN_BASICXC and CN_PPXC hold the same class name, so a check against either matches the same
	 * objects.
	 */
	String CN_BASICXC      = "com.ericsson.mlcraft.im.xc.PPCrossConnect";
	String CN_EOSXC        = "com.ericsson.mlcraft.im.xc.EOSCrossConnect";
	
	String CN_PPXC         = "com.ericsson.mlcraft.im.xc.PPCrossConnect";
   	String CN_FREETP       = "com.ericsson.mlcraft.im.xc.FreeTP";
	String CN_XCFABRIC     = "com.ericsson.mlcraft.im.xc.XCFabric";
   	String CN_ALLPORTS     = "com.ericsson.mlcraft.im.xc.AllPorts";
	String CN_LICENSE     = "com.ericsson.mlcraft.im.xc.License";

	/**
	 * The table and column parts below are joined to a layer prefix, as TpLoader does. For
	 * example, "xfVc3" + "CcInterfaceTable" gives "xfVc3CcInterfaceTable".
	 */
	String CON_SDH_LAYER                       = "LayerRate";
	String CON_TP_INTERFACE_TABLE              = "CcInterfaceTable";
	String CON_TP_SOURCE_COL                   = "CcIfSourceCcIndex";
	String CON_TP_SINK_COL                     = "CcIfSinkCcIndex";
	String CON_TP_VC12_PREFIX                  = "xfVc12";
	String CON_TP_VC3_PREFIX                   = "xfVc3";
	String CON_TP_VC4_PREFIX                   = "xfVc4";

	/**
	 * Parts of the cross-connect table names, joined to the same layer prefixes.
	 */
	String CON_XC_TABLE                        = "CcCrossConnectTable";
	String CON_XC_TYPE_COL                     = "CcCcType";
	String CON_XC_STATUS_COL                   = "CcCcRowStatus";
	String CON_XC_INDEX_NEXT                   = "CcCcIndexNext";
	String CON_XC_LAST_CHANGE                  = "CcCrossConnectTableLastChange";

	/**
	 * VCAT group prefixes, joined with CON_VCG_CONFIG_TABLE or CON_VCG_IF_INDEX in the same way.
	 */
	String CON_VCG_VC12_PREFIX                 = "xfVcatVc12";
	String CON_VCG_VC3_PREFIX                  = "xfVcatVc3";
	String CON_VCG_VC4_PREFIX                  = "xfVcatVc4";
	String CON_VCG_CONFIG_TABLE                = "ConfigTable";
	String CON_VCG_IF_INDEX                    = "TtpConfigVcgIfIndexEgress";
	
	/**
	 * Per-layer class names for EOS cross-connects.
	 */
	String CN_EOS_XC_VC12                         = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC12";
	String CN_EOS_XC_VC3                         = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC3";
	String CN_EOS_XC_VC4                         = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC4";
	
	/**
	 * Per-layer class names for WAN cross-connects.
	 */
	String CN_WAN_XC_VC12                         = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc12";
	String CN_WAN_XC_VC3                         = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc3";
	String CN_WAN_XC_VC4                         = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc4";
	
	
	/**
	 * Full column names for interface protection groups; these take no layer prefix.
	 */
	String CON_PROT_GROUP_MAP_INDEX           = "xfIfProtMapGroupIndex";
	String CON_PROT_GROUP_INDEX_NEXT          = "xfIfProtGroupIndexNext";
	String CON_PROT_GROUP_ROW_STATUS          = "xfIfProtConfigRowStatus";
	String CON_PROT_GROUP_MODE                = "xfIfProtConfigMode";
	String CON_PROT_GROUP_IF_COUNT            = "xfIfProtConfigNominalInterfaceCount";
	String CON_PROT_GROUP_PROT_TYPE           = "xfIfProtConfigProtectionType";
	String CON_PROT_GROUP_REVERT              = "xfIfProtConfigRevert";
	String CON_APS_IF_INDEX                   = "xfIfProtApsIfConfigIfIndex";
	String CON_PROT_GROUP_COMMAND             = "xfIfProtCommandSwitch";
	
	/**
	 * Fixed values for protection group settings. CON_PROT_IF_DEASSIGNE is the only negative one.
	 */
	int    CON_PROT_MODE_ONE_PLUS_ONE         = 1;
	int    CON_PROT_IF_COUNT                  = 1;
	int    CON_PROT_IF_DEASSIGNE              = -1;
	int    CON_PROT_TYPE                      = 1;
	int    CON_PROT_REVERT                    = 1;
	/**
	 * SNCP switch command codes, numbered 2 to 6 with no gaps.
	 */
	int    CON_SNCP_COMMAND_CLEAR             = 2;
	int    CON_SNCP_COMMAND_LOCKOUT           = 3;
	int    CON_SNCP_COMMAND_FORCED            = 4;
	int    CON_SNCP_COMMAND_MANUAL            = 5;
	int    CON_SNCP_COMMAND_EXERCISE          = 6;

 	/**
 	 * Relation and role names for cross-connect and SNCP links.
 	 */
 	String CON_SDH_XC_REL                      = "XCRelation";
	String CON_SDH_XC_ROLE                     = "sdh_xc_role";
	String CON_SDH_SNCP_ROLE_A                 = "sdh_sncp_role_a";
	String CON_SDH_SNCP_ROLE_B                 = "sdh_sncp_role_b";

	/**
	 * Per-layer class names for PP cross-connects.
	 */
	String CN_PPXC_VC12                        = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12";
	String CN_PPXC_VC3                         = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC3";
	String CN_PPXC_VC4                         = "com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC4";

	/**
	 * TpHandler registers these as its supported classes, and TpLoader uses them as the MOID class
	 * for each layer's free termination points.
	 */
	String CN_XCTP_VC12                        = "com.ericsson.mlne.im.app.sxu.xc.FreeTP_VC12";
	String CN_XCTP_VC3                         = "com.ericsson.mlne.im.app.sxu.xc.FreeTP_VC3";
	String CN_XCTP_VC4                         = "com.ericsson.mlne.im.app.sxu.xc.FreeTP_VC4";
	
	
	/** Name of the query attribute for source termination point availability. */
	String ATTR_TP_AVAIL_SOURCE = "XcAvailabilitySource";
	/** Name of the query attribute for sink termination point availability. */
	String ATTR_TP_AVAIL_SINK = "XcAvailabilitySink";

	/**
	 * Same name as the "License" entry that TpHandler reads for each candidate.
	 */
	String ATTR_TP_LICENSE = "License"; 
	
	/** Name of the query attribute deciding whether we want to query PP or WAN tps */
	String ATTR_TP_TYPE = "Type";
	
	String ATTR_XC = "XC";
	
	String CON_ML_LAYER = "ML:LAYER";
	
	/**
	 * These values match the SNMPv2 RowStatus codes for destroy, createAndWait, createAndGo and
	 * active.
	 */
	int CON_ROW_STATUS_DESTROY       = 6;
	int CON_ROW_STATUS_CREATE_WAIT   = 5;
	int CON_ROW_STATUS_CREATE_GO     = 4;
	int CON_ROW_STATUS_ACTIVE        = 1;
	
	/**
	 * Cross-connect type codes, numbered 1 to 4.
	 */
	int CON_XC_TYPE_OTHER            = 1;
	int CON_XC_TYPE_PROVISIONED      = 2;
	int CON_XC_TYPE_AUTOMATIC        = 3;
	int CON_XC_TYPE_PROTECTION       = 4;
	
	/**
	 * Column and attribute names used for the VC12 license.
	 */
	String CON_VC12_LICENSE_OID      = "xfVc12CcCcRowStatus";
	String CON_VC12_LICENSE_ATTR     = "Vc12License";
	
	int PROT_AB                            = 4;

}
