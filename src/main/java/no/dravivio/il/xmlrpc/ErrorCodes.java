package no.dravivio.il.xmlrpc;

/**
 * Listing available/known error codes for the Xml-Rpc
 * interface.
 */

public interface ErrorCodes {

    /**
    * All went OK.
    **/
    public static final int RC_OK                               =      0;

    /**
    * There are no entries in this table that match.
    **/
    public static final int RC_NO_ENTRIES_IN_TABLE              =  10000;
    
    
    /**
    * All entries were filtered out.
    **/
    public static final int RC_ALL_ENTRIES_FILTERED             =  10001;
    

    /**
    * An unexpected error occurs.
    **/
    public static final int RC_GENERAL_ERROR                    =  20000;

    /**
    * The board did no acknowlege in time.
    **/
    public static final int RC_TAPI_WRONG_OR_NO_RESPONSE        =  20001;

    /**
    * No such instance.
    **/
    public static final int RC_TAPI_NO_SUCH_INSTANCE            =  20002;
    /**
    * An attribute is out of range.
    **/
    public static final int RC_ATTRIBUTE_RANGE_ERR              =  20003;
    /**
    * Lack of system resources.
    **/
    public static final int RC_LACK_OF_SYSTEM_RESOURCES          = 20004;
    /**
    * An attribute could not be set.
    **/
    public static final int RC_ATTRIBUTE_SET_ERROR              =  20005;
    /**
    * Cannot update CDB
    **/
    public static final int RC_CDB_UPDATE_FAILED                =  20006;
    /**
    * An attribute in the input was not correct.
    **/
    public static final int RC_INPUT_ATTRIBUTE_ERROR            =  20007;
    /**
    * An unknoen operation was invoked.
    **/
    public static final int RC_OPERATION_NOT_FOUND             =   20008;
    /**
    * Unknown MO class.
    **/
    public static final int RC_UNKNOWN_MO_CLASS                 =  20009;
    /**
    * The entry that was attempted to be deleted did not exist
    **/
    public static final int RC_ENTRY_DOES_NOT_EXIST            =   20010;
    /**
    * The entry that was attempted to be added, already existed
    **/
    public static final int RC_ENTRY_ALREADY_EXISTS            =   20011;
    /**
    * To many entries in this table
    **/
    public static final int RC_TO_MANY_ENTRIES                  =  20012;
    /**
    * Illegal parameter.
    **/
    public static final int RC_ILLEGAL_PARAMETER                =  20013;
    /**
    * Error during file handling.
    **/
    public static final int RC_FILE_ERROR                       =  20014;
    /**
    * The command failed on the board
    **/
    public static final int RC_COMMAND_FAILED                   =  20015;

    /**
    * Error in extracting/parsing stab login parameters in STAB MOIDs
    **/
    public static final int RC_STAB_PARAMETER_ERROR             = 20106;

    /**
    * Entry was not deleted - still in use
    **/
    public static final int RC_STAB_REM_MODULE_IN_USE           = 20107;

    /**
    * Did not find the entry that was looked for
    **/
    public static final int RC_STAB_ENTRY_DOES_NOT_EXIST        = 20108;

    /**
    * Entered sync_type is not supported
    **/
    public static final int RC_STAB_UNSUPPORTED_SYNC_TYPE       = 20109;

    
    /**
    * The NE rejected to move to forced mode
    **/
    public static final int RC_SYNC_FORCED_MODE_REJECT          = 20101;

    
    /**
    * The NE rejected to move to manual sync mode
    **/
    public static final int RC_SYNC_MANUAL_MODE_REJECT          = 20102;

        /**
    * Found some attribute errors
    **/
    public static final int RC_SYNC_PARAMETER_ERROR             = 20103;

    /**
    * There is no more space for this entry in the table.
    **/
    public static final int RC_SYNC_NO_FREE_ENTRIES_IN_TABLE    = 20104;

    /**
    * Delete rejected on NE
    **/
    public static final int RC_SYNC_DELETE_REJECT               = 20105;

    /**
    * Illegal newMode for this specific selectedMode
    **/
    public static final int RC_SYNC_INVALID_MODE_TRANSITION     = 20100;

        /**
    * Faco, severity input is not valid
    **/
    public static final int RC_FACO_ILLEGAL_SEVERITY            = 20701;


    /**
    * Galnet driver error
    **/
    public static final int RC_GALNET_DRIVER_ERROR              = 20911;

    /**
     * The forwarding-table codes are not listed in numeric order: 20912 comes after 20913. Clients
     * match on the number, so keep each value as it is, whatever order the lines end up in.
     */
    public static final int RC_FWD_TABLE_NO_ENTRIES_IN_TABLE    = 20913;
    /**
     * This value lies in the same 209xx block as the VLAN, switch and switch-port codes below.
     * Before adding a code here, check the whole block for a free number.
     */
    public static final int RC_FWD_TABLE_NO_SUCH_INSTANCE       = 20912;

    /**
     * Forwarding-table codes run from 20912 to 20916. The VLAN and switch codes fill the rest of
     * the 20900 to 20923 block.
     */
    public static final int RC_FWD_TABLE_ATTRIBUTE_RANGE_ERR    = 20914;
    /**
     * Each value must be unique across the whole interface. Two equal constants would make a
     * switch over them fail to compile, as in ErrorCodesUtil.
     */
    public static final int RC_FWD_TABLE_ADDRESS_ALREADY_EXISTS = 20915;
    /**
     * The next free number after this group is not 20917, because that value is already
     * RC_SWCH_ILLEGAL_MOID.
     */
    public static final int RC_FWD_TABLE_TOO_MANY_INSTANCES_ERR = 20916;

    /**
    * No valid vlan parameter found for FwdTableVidFwding
    **/
    public static final int RC_MAX_VLAN_PARAMETER_ERR           = 20923;

    /**
    * FwdTableMoid
    **/
    public static final int RC_SWCH_ILLEGAL_MOID                = 20917;

    /**
    * No free entries in Unicast table
    **/
    public static final int RC_SWCH_NO_FREE_ENTRIES_IN_UNICAST_TABLE = 20922;

    /**
    * PortTable could not find index 
    **/
    public static final int RC_SWCH_NO_SUCH_INSTANCE            = 20921;


    /**
     * These three switch codes, 20918 to 20920, sit between RC_SWCH_ILLEGAL_MOID (20917) and
     * RC_SWCH_NO_SUCH_INSTANCE (20921). Renumbering any of them would collide with its neighbours.
     */
    public static final int RC_SWITCH_ILLEGAL_VALUE             = 20918;
    /**
     * This is a separate value from RC_VLAN_PORT_NO_SUCH_INSTANCE (20906), even though the name is
     * similar.
     */
    public static final int RC_SWITCH_PORT_NO_SUCH_INSTANCE     = 20919;
    /**
     * The name carries no space before "=", but the value is an ordinary constant like the others.
     */
    public static final int RC_SWITCH_PORT_ATTRIBUTE_RANGE_ERROR= 20920;

    /**
     * The VLAN block starts at 20900, and that value belongs to RC_SWCH_VLAN_NO_SUCH_INSTANCE on
     * the next line. Here too the order of the lines does not follow the numbers.
     */
    public static final int RC_SWCH_VLAN_NO_ENTRIES_IN_TABLE    = 20901;
    /**
     * This is the lowest code in the 209xx block.
     */
    public static final int RC_SWCH_VLAN_NO_SUCH_INSTANCE       = 20900;
    /**
     * VLAN codes run in sequence from 20902 to 20905, and VLAN port codes from 20906 to 20910.
     */
    public static final int RC_VLAN_ATTRIBUTE_RANGE_ERR         = 20902;
    public static final int RC_VLAN_ILLEGAL_COMMAND_ERR         = 20903;
    public static final int RC_VLAN_ALREADY_EXISTS_ERR          = 20904;
    public static final int RC_VLAN_TOO_MANY_INSTANCES_ERR      = 20905;
    /**
     * VLAN port codes repeat the pattern of the VLAN codes: no such instance, no entries, range,
     * command and already exists.
     */
    public static final int RC_VLAN_PORT_NO_SUCH_INSTANCE       = 20906;
    public static final int RC_VLAN_PORT_NO_ENTRIES_IN_TABLE    = 20907;
    public static final int RC_VLAN_PORT_ATTRIBUTE_RANGE_ERR    = 20908;
    public static final int RC_VLAN_PORT_ILLEGAL_COMMAND_ERR    = 20909;
    /**
     * The block continues at 20911 with RC_GALNET_DRIVER_ERROR, which is declared above.
     */
    public static final int RC_VLAN_PORT_ALREADY_EXISTS_ERR     = 20910;


    /**
    * No such instance
    **/
    public static final int RC_LAN_PORT_NO_SUCH_INSTANCE        = 21004;

    /**
    * No entries in the table
    **/
    public static final int RC_LAN_PORT_NO_ENTRIES_IN_TABLE     = 21005;

    /**
    * Invalid attribute range
    **/
    public static final int RC_LAN_PORT_ATTRIBUTE_RANGE_ERROR   = 21006;
    
    /**
    * Invalid layer1 command
    **/
    public static final int RC_LAN_PORT_LAYER1_COMMAND_ERROR    = 21007;

    /**
    * Invalid layer2 command
    **/
    public static final int RC_LAN_PORT_LAYER2_COMMAND_ERROR    = 21008;
    
    /**
    * No such instance
    **/
    public static final int RC_WAN_PORT_NO_SUCH_INSTANCE        = 21009;
    /**
    * No entries in the table
    **/
    public static final int RC_WAN_PORT_NO_ENTRIES_IN_TABLE     = 21010;
    /**
    * Invalid attribute range
    **/
    public static final int RC_WAN_PORT_ATTRIBUTE_RANGE_ERROR   = 21011;
    
    /**
    * Invalid layer1 command
    **/
    public static final int RC_WAN_PORT_LAYER1_COMMAND_ERROR    = 21012;

    /**
    * Invalid layer2 command
    **/
    public static final int RC_WAN_PORT_LAYER2_COMMAND_ERROR    = 21013;

    /**
    * No such instance
    **/
    public static final int RC_PRIORITY_NO_SUCH_INSTANCE        = 21000;
    
    /**
    * No entries in the table
    **/
    public static final int RC_PRIORITY_NO_ENTRIES_IN_TABLE     = 21001;
    /**
    * Invalid attribute range
    **/
    public static final int RC_PRIORITY_ATTRIBUTE_RANGE_ERR     = 21002;
    /**
    * Command disabled for switch mode
    **/
    public static final int RC_PRIORITY_DISABLED_ERROR          = 21003;

    /**
    * No such key
    **/
    public static final int RC_POCO_NO_SUCH_INSTANCE            = 21016;

    /**
    * Galnet driver error
    **/
    public static final int RC_POCO_GALNET_DRIVER_ERROR         = 21015;

    /**
    * Illegal MOID
    **/
    public static final int RC_POCO_ILLEGAL_MOID                = 21014;

    /**
    * MII is busy
    **/
    public static final int RC_POCO_MII_IS_BUSY                 = 21017;

    /**
    * MII read failed
    **/
    public static final int RC_POCO_MII_READ_FAILED             = 21018;

    /**
    * MII write failed
    **/
    public static final int RC_POCO_MII_WRITE_FAILED            = 21019;

    /**
    * Slot out of range
    **/
    public static final int RC_POCO_SLOT_RANGE_ERR              = 21020;

    /**
    * Port out of range
    **/
    public static final int RC_POCO_PORT_RANGE_ERR              = 21021;

    /**
    * Could not get link status
    **/
    public static final int RC_POCO_GET_LINK_STUS_ERROR         = 21022;

    /**
    * Could not get port mode
    **/
    public static final int RC_POCO_GET_PORT_MODE_ERROR         = 21023;

    
    /**
     * The bridge configuration codes 21111 and 21112 sit after the RSTP codes 21100 to 21110 in
     * value. The RSTP group is declared below, out of numeric order.
     */
    public static final int RC_BRIDGE_CFG_SMALL_FORWARD_DELAY   = 21111;

    /**
     * Pairs of SMALL and BIG codes report a value below or above its allowed range, so a caller
     * can tell which bound was broken.
     */
    public static final int RC_BRIDGE_CFG_BIG_FORWARD_DELAY     = 21112;

    /**
     * RSTP bridge codes start at 21100. Value 21101 is used further down by
     * RC_RSTP_PORT_CFG_LARGE_PRIORITY.
     */
    public static final int RC_RSTP_BRIDGE_CFG_BIG_PRIORITY     = 21100;

    /**
     * GRANULARITY codes are separate from the range codes, so a value inside the range can still
     * be rejected.
     */
    public static final int RC_RSTP_BRIDGE_CFG_GRANULARITY_PRIORITY = 21102;

    /**
     * The SMALL and BIG tx hold count codes take consecutive values, 21103 and 21104.
     */
    public static final int RC_RSTP_BRIDGE_CFG_SMALL_TX_HOLD_COUNT = 21103;

    public static final int RC_RSTP_BRIDGE_CFG_BIG_TX_HOLD_COUNT = 21104;

    /**
     * Value 21107 has no constant in the 211xx group. An incoming 21107 therefore matches no name
     * here.
     */
    public static final int RC_RSTP_BRIDGE_CFG_SMALL_MAX_AGE    = 21105;


    /**
     * This is the upper bound code paired with RC_RSTP_BRIDGE_CFG_SMALL_MAX_AGE (21105).
     */
    public static final int RC_RSTP_BRIDGE_CFG_BIG_MAX_AGE      = 21106;

    /**
     * This code reports timer values that fail together, even when each one is inside its own
     * range.
     */
    public static final int RC_RSTP_BRIDGE_CFG_TIMER_PARAMETERS_INCONSISTENT = 21108;

    /**
     * Hello time bounds take 21109 and 21110, between the inconsistency code (21108) and the
     * bridge forward delay codes (21111).
     */
    public static final int RC_RSTP_BRIDGE_CFG_SMALL_HELLO_TIME = 21109;

    /**
     * The spacing after the name differs from the lines above, but the declaration is the same.
     */
    public static final int RC_RSTP_BRIDGE_CFG_BIG_HELLO_TIME = 21110;

    /**
     * This port code uses 21101, which sits inside the bridge code numbers.
     */
    public static final int RC_RSTP_PORT_CFG_LARGE_PRIORITY = 21101;

    /**
     * This is the port counterpart of RC_RSTP_BRIDGE_CFG_GRANULARITY_PRIORITY, with value 21113.
     */
    public static final int RC_RSTP_PORT_CFG_GRANULARITY_PRIORITY  = 21113;

    /**
     * This value stands apart at 21120. Values 21114 to 21119 are unassigned in this interface.
     */
    public static final int RC_RSTP_PORT_UNKNOWN  = 21120;

    /**
    * RC_CTAB_INVALID_MOID
    **/
    public static final int RC_CTAB_INVALID_MOID  = 20801;
    
    /**
    * AU-4 Module
    * RC_CONF_LOWER_LAYER_AUG1_STRUCTURED
    **/
    public static final int RC_CONF_LOWER_LAYER_AUG1_STRUCTURED  = 20510;
    /**
    * AU-16 Module
    * RC_CONF_LOWER_LAYER_AUG8_STRUCTURED
    **/
    public static final int RC_CONF_LOWER_LAYER_AUG8_STRUCTURED  = 20511;
    /**
    * AU-64 Module
    * RC_CONF_LOWER_LAYER_AUG4_STRUCTURED
    **/
    public static final int RC_CONF_LOWER_LAYER_AUG4_STRUCTURED  = 20512;
    /**
    * AU-256 Module
    * RC_CONF_LOWER_LAYER_AUG2_STRUCTURED
    **/
    public static final int RC_CONF_LOWER_LAYER_AUG2_STRUCTURED  = 20513;
    /**
    * AU-64 Module TU-12
    * RC_CONF_AUG1_STRUCTURE_NOT_ALLOWED
    **/
    public static final int RC_CONF_AUG1_STRUCTURE_NOT_ALLOWED  = 20514;

    /**
    * Aggregated Port is used as E1 Port
    * RC_CONF_PDH_LOOP_SETTING_IN_PRA  
    **/
    public static final int RC_CONF_PDH_LOOP_SETTING_IN_PRA  = 20550;
    /**
    * AU-xx Aggregated Port that is not PRA is being looped
    * RC_CONF_PDH_LOOP_SETTING_IN_WRONG_MODE  
    **/
    public static final int RC_CONF_PDH_LOOP_SETTING_IN_WRONG_MODE  = 20551;


    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_AU4_XC_PRESENT
    **/
    public static final int RC_CONF_AU4_XC_PRESENT  = 20520;
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_AU416_XC_PRESENT
    **/
    public static final int RC_CONF_AU416_XC_PRESENT  = 20521;
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_AU48C_XC_PRESENT
    **/
    public static final int RC_CONF_AU48C_XC_PRESENT  = 20522; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_AU44C_XC_PRESENT
    **/
    public static final int RC_CONF_AU44C_XC_PRESENT  = 20523; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_AU42C_XC_PRESENT
    **/
    public static final int RC_CONF_AU42C_XC_PRESENT  = 20524; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_TU3_XC_PRESENT
    **/
    public static final int RC_CONF_TU3_XC_PRESENT  = 20525; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_TU12_XC_PRESENT
    **/
    public static final int RC_CONF_TU12_XC_PRESENT  = 20526; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_VC12_XC_PRESENT
    **/
    public static final int RC_CONF_VC12_XC_PRESENT  = 20527; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_VC3_XC_PRESENT
    **/
    public static final int RC_CONF_VC3_XC_PRESENT  = 20528; 
    /**
    * There exist an guadstor that referes to this XCon, can not perform set/del operation.
    * RC_CONF_VC4_XC_PRESENT
    **/
    public static final int RC_CONF_VC4_XC_PRESENT  = 20529; 
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_AU4_NIM_PRESENT
    **/
    public static final int RC_CONF_AU4_NIM_PRESENT  = 20530;
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_AU48C_NIM_PRESENT
    **/
    public static final int RC_CONF_AU48C_NIM_PRESENT  = 20532;
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_AU44C_NIM_PRESENT
    **/
    public static final int RC_CONF_AU44C_NIM_PRESENT  = 20533;
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_AU416C_NIM_PRESENT
    **/
    public static final int RC_CONF_AU416C_NIM_PRESENT  = 20531;
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_AU42C_NIM_PRESENT
    **/
    public static final int RC_CONF_AU42C_NIM_PRESENT  = 20534;
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_TU3_NIM_PRESENT
    **/
    public static final int RC_CONF_TU3_NIM_PRESENT  = 20535;
    /**
    * There exist an guadstor that referes to this NIM, can not perform set/del operation.
    * RC_CONF_TU12_NIM_PRESENT
    **/
    public static final int RC_CONF_TU12_NIM_PRESENT  = 20536;
    /**
    * MOID attribute in filter is not same as specified object MOID
    **/
    public static final int RC_CONF_OBJECT_DOES_NOT_EXIST_GET  = 20501;
    /**
    * MOID attribute in filter is not same as specified object MOID
    **/
    public static final int RC_CONF_OBJECT_DOES_NOT_EXIST_SET  = 20502;


    /**
    * MOID not present in DXCC table
    * RC_DXCC_BASIC_XC_DONT_EXIST
    **/
    public static final int RC_DXCC_BASIC_XC_DONT_EXIST  = 20200;
    
    /**
    * MOID already present in DXCC table
    * RC_DXCC_TP_ALREADY_USED
    **/
    public static final int RC_DXCC_TP_ALREADY_USED  = 20201;
    /**
    * DIRECTION PARAMATER DOES NOT MATCH EXISTING
    * RC_DXCC_BASIC_XC_DIRECTION_CHANGE_NOT_ALLOWED
    **/
    public static final int RC_DXCC_BASIC_XC_DIRECTION_CHANGE_NOT_ALLOWED  = 20202;
    /**
    * TYPE PARAMATER DOES NOT MATCH EXISTING
    * RC_DXCC_BASIC_XC_TYPE_CHANGE_NOT_ALLOWED
    **/
    public static final int RC_DXCC_BASIC_XC_TYPE_CHANGE_NOT_ALLOWED  = 20203;
    /**
    * THE TPA MOID FOR A BIDIRECTIONAL DO NOT MATCH THE MOID TPA AND TPB
    * RC_DXCC_BASIC_XC_BI_DIRECTIONAL_LOOP_ILLEGAL
    **/
    public static final int RC_DXCC_BASIC_XC_BI_DIRECTIONAL_LOOP_ILLEGAL = 20204;
    /**
    * MOID ALREADY PRESENT IN DXCC TABLE BUT WITH DIFFERENT PROTECTION PATH
    * RC_DXCC_BASIC_XC_PROTECTION_CHANGE_ILLEGAL
    **/
    public static final int RC_DXCC_BASIC_XC_PROTECTION_CHANGE_ILLEGAL = 20205;
    /**
    * PROTECTED AND NON PROTECTED CONNECTIONS WITH SAME INDEX DO NOT HAVE THE SAME SDH STRUCTURE
    * RC_DXCC_NOT_SAME_SDH_STRUCTURE
    **/
    public static final int RC_DXCC_NOT_SAME_SDH_STRUCTURE = 20206;
    /**
    * THE XCON SPECIFIED BY PUT DO NOT MATCH ANY PRESENT XCON BASED ON BRIDGEMOID
    * RC_DXCC_MOID_AND_BASIC_XC_INCOSISTENT
    **/
    public static final int RC_DXCC_MOID_AND_BASIC_XC_INCOSISTENT = 20207;
    /**
    * THE XCON SPECIFIED BY PUT DO NOT MATCH ANY PRESENT XCON, MOID NON EXISTING
    * RC_DXCC_BASIX_XC_MOID_INVALID
    **/
    public static final int RC_DXCC_BASIX_XC_MOID_INVALID = 20208;
    /**
    * THE MOIDTPA DO NOT EXIST
    * RC_DXCC_TP_A_DONT_EXIST
    **/
    public static final int RC_DXCC_TP_A_DONT_EXIST = 20209;
    /**
    * THE MOIDTPB DO NOT EXIST
    * RC_DXCC_TP_B_DONT_EXIST
    **/
    public static final int RC_DXCC_TP_B_DONT_EXIST = 20210;
    /**
    * MOIDs NOT STRUCTURED => DEFAULT STRUCTURE SET IN CDB
    * RC_DXCC_TP_NOT_STRUCTURED
    **/
    public static final int RC_DXCC_TP_NOT_STRUCTURED = 20211;    
    /**
    * BASIC X'CON NOT PROTECTED
    * RC_DXCC_BASIC_XC_IS_NOT_PROTECTED
    **/
    public static final int RC_DXCC_BASIC_XC_IS_NOT_PROTECTED = 20212;    

    /**
    * BASIC X'CON PROTECTED
    * RC_DXCC_BASIC_XC_IS_PROTECTED
    **/
    public static final int RC_DXCC_BASIC_XC_IS_PROTECTED = 20213;    

    /**
    * SNCP do not exist
    * RC_SNCC_SNCP_DO_NOT_EXIST
    **/
    public static final int RC_SNCC_SNCP_DO_NOT_EXIST = 20214;    
        /**
    * One of the enable parameters is invalid
    * RC_SNCC_INVALID_ENABLE_PARAMETER
    **/
    public static final int RC_SNCC_INVALID_ENABLE_PARAMETER = 20215;    

    /**
    * One of the reverting parameters is invalid
    * RC_SNCC_INVALID_REVERTING_PARAMETER
    **/
    public static final int RC_SNCC_INVALID_REVERTING_PARAMETER = 20216;    

    /**
    * SNCP has invalid type
    * RC_SNCC_INVALID_SNCP_TYPE
    **/
    public static final int RC_SNCC_INVALID_SNCP_TYPE = 20217;    

    /**
    * Invalid external command
    * RC_SNCP_INVALID_EXT_CMD
    **/
    public static final int RC_SNCP_INVALID_EXT_CMD = 20218;    

    /**
    * Invalid WTR time requested
    * RC_SNCC_INVALID_WTR_TIME
    **/
    public static final int RC_SNCC_INVALID_WTR_TIME = 20219;    

    /**
    * Invalid HO time requested
    * RC_SNCC_INVALID_HO_TIME
    **/
    public static final int RC_SNCC_INVALID_HO_TIME = 20220;  
    
    
    /**
     * The data communication codes take 21200 to 21205.
     */
    public static final int RC_DCNM_DCC_MODE_TRANSPARENCY = 21200;  

    /**
     * Keep this value distinct from the transparency code just above (21200).
     */
    public static final int RC_DCNM_ILLEGAL_DCC_TYPE = 21201;

    /**
     * There is a separate code for each channel, A (21202) and B (21203), plus a general in-use
     * code (21204).
     */
    public static final int RC_DCNM_DCC_A_USED = 21202;
    public static final int RC_DCNM_DCC_B_USED = 21203;
    public static final int RC_DCNM_DCC_USED = 21204;
    /**
     * Adding a code after this one should use 21206, since 21300 and above belong to the CAPO
     * group.
     */
    public static final int RC_DCNM_L1_CC_USED = 21205;

    /**
     * DCN Port already in use
     **/
    public static final int RC_CAPO_DCN_PORT_IN_USE = 21301;

    /**
     * AUX Port already connected
     **/
    public static final int RC_CAPO_AUX_PORT_CONNECTED = 21302;

    /**
     * Synchronisation Source already in use
     **/
    public static final int RC_CAPO_SYNC_SOURCE_IN_USE = 21303;

    /**
     * Masterlink can not be a structured layer on an AUG1 or an AUGx
     * AS the layer below this does not support structure
     **/
    public static final int RC_CAPO_AUG_IS_STRUCTURED= 21304;
    /**
     * This code takes 21300, the lowest of the CAPO group, although it is declared after 21304.
     */
    public static final int RC_CAPO_MSP_IS_PRESENT= 21300;

    /**
     * MasterLink can not be connected to TP that already is connected to another layer
     **/
    public static final int RC_CAPO_TP_IS_CONNECTED= 21305;
    
    /**
     * In case more than one MasterLink per PM, it is checked that all  
     * the MasterLink are of the same Module type
     **/
    public static final int RC_CAPO_DIFFERENT_MODULE_PRESENT= 21306;
    
    /**
     * MasterLink is configured to be used by Aux. Application for which the module
     * is absent or of wrong type.
     **/
    public static final int RC_INVALID_SLOT_FOR_L2_MODE= 21307;

    /**
     * MasterLink can not be connected to TP that is not of 2Mb/s type
     **/
    public static final int RC_INVALID_SLOT_FOR_E1_CONNECTOR= 21308;
    
    /**
     * Master Link can not be connected to a module that is not supported
     **/
    public static final int RC_INVALID_SLOT_FOR_PROT_CONNECTOR= 21309;

    /**
     * Modes and configuration are not valid for Tributary module.
     **/
    public static final int RC_NOT_VALID_TRIB_MODULE_MODE= 21310;
    /**
     * Modes and configuration are not valid for Aggregate module.
     **/
    public static final int RC_NOT_VALID_AGGREGATE_MODULE_MODE= 21311;
    /**
     * Modes and configuration are not valid for Connector module.
     **/
    public static final int RC_NOT_VALID_CONNECTOR_MODULE_MODE= 21312;
    /**
     * Modes and configuration are not valid for Miscellaneous module.
     **/
    public static final int RC_NOT_VALID_MISC_MODULE_MODE= 21313;
    /**
     * Modes and configuration are not valid for FAN module.
     **/
    public static final int RC_NOT_VALID_FAN_MODULE_MODE= 21314;
    /**
     * Protection group violation.
     **/
    public static final int RC_PROTECTION_GROUP_VIOLATION= 21315;
    /**
     * Authentication failed.
     **/ 
    public static final int RC_XRPC_LOGON_FAILED = 20300;
    
    /**
     * User account has expired.
     **/ 
    public static final int RC_XRPC_USER_ACCOUNT_EXPIRED = 20301;
        
    /**
     * Session has expired/timed out.
     **/ 
    public static final int RC_XRPC_SESSION_TIMEOUT = 20302;
    
    /**
     * Method is access denied
     **/ 
    public static final int RC_XRPC_ACCESS_DENIED = 20303;
    
    /**
     * The xml-rpc parser cannot parse input
     **/
    public static final int RC_XRPC_AXXRPC_PARSER_ERROR = 20304;
    
    /**
     * The Session Id is invalid.
     **/
    public static final int RC_XRPC_INVALID_SESSIONID = 20305;
    
    /**
     * Session limit reached.
     **/
    public static final int RC_XRPC_SESSION_LIMIT = 20306;
    
    /**
     * User limit reached.
     **/
    public static final int RC_XRPC_USER_LIMIT = 20307;
    
    /**
     * User not found.
     **/
    public static final int RC_XRPC_USER_NOTFOUND = 20308;
    
    
    /**
     * Validation failed.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED = 20309;
    
    /**
     * The type is wrong.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_TYPE = 20310;
    
    /**
     * Failed with minimum value for error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_INTMIN = 20311;
    
    /**
     * Failed with maximum value for error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_INTMAX = 20312;
    
    /**
     * Failed with maximum length string error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_STRINGMAX = 20313;
    
    /**
     * Failed with minimum length string error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_STRINGMIN = 20314;
    
    /**
     * Failed with not value error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_NOTVALUE = 20315;

    /**
     * Failed with value error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_VALUE = 20316;
    
    /**
     * Validation of an unknown operation.
     **/
    public static final int RC_XRPC_VALIDATION_UNKNOWN_OPERATION = 20317;
    
    /**
     * Missing parameter.
     **/
    public static final int RC_XRPC_PARAMETER_MISSING = 20318;
    
    /**
     * Operation failed.
     **/
    public static final int RC_XRPC_OPERATION_FAILED = 20319;
    
    /**
     * Class not found.
     **/
    public static final int RC_XRPC_CLASS_NOT_FOUND = 20320;
    
    /**
     * Malloc failed.
     **/
    public static final int RC_XRPC_MALLOC_FAILED = 20321;
    
    /**
     * The MOID has not been specified.
     **/
    public static final int RC_XRPC_MOID_NOT_SPECIFIED_IN_OPERATION = 20322;
    
    /**
     * AXXRPC create operation failed.
     **/
    public static final int RC_XSUP_AXXRPC_CREATE_FAILED = 20323;
    
    /**
     * AXXRPC register failed.
     **/
    public static final int RC_XSUP_AXXRPC_REGISTER_FAILED = 20324;
    
    /**
     * AXXRPC create event failed.
     **/
    public static final int RC_XRPC_AXXRPC_CREATE_PEVENT_FAILED = 20325;
    
    /**
     * AXXRPC server start failed.
     **/
    public static final int RC_XRPC_AXXRPC_SERVER_START_FAILED = 20326;
    
    /**
     * Failed with array length error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_ARRAYLENGTH = 20327;
    
    /**
     * Failed with array min error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_ARRAYMIN = 20328;
    
    /**
     * Failed with array max error.
     **/
    public static final int RC_XRPC_VALIDATION_FAILED_ARRAYMAX = 20329;
    
    /**
     * User password has expired.
     **/
    public static final int RC_XRPC_USER_PASSWORD_EXPIRED = 20330;
    
    /**
     * Password error.
     **/
    public static final int RC_XRPC_PASSWORD_VALIDATION_FAILED = 20331;
    
    /**
     * This code sits in the sequence between RC_XRPC_PASSWORD_VALIDATION_FAILED (20331) and
     * RC_XRPC_SESSION_MAX_REQUESTS_EXCEEDED (20333). Skipping it would leave a gap in the 203xx
     * sequence.
     */
    public static final int RC_XRPC_USER_EXIST = 20332;
    
    /**
     * Max requests exceeded.
     **/
    public static final int RC_XRPC_SESSION_MAX_REQUESTS_EXCEEDED = 20333;
    
    /**
     * Password expiry warning.
     **/
    public static final int RC_PASSWORD_EXPIRY_WARNING = 20334;
    
    /**
     * Session has expired.
     **/
    public static final int RC_XRPC_SESSION_EXPIRED = 20335;
    
    /**
     * Wrong location.
     **/
    public static final int RC_XRPC_SESSION_WRONG_LOCATION = 20336;
    
    /**
     * Validation: illegal attribute.
     **/
    public static final int RC_XRPC_VALIDATION_ILLEGAL_ATTRIBUTE = 20337;
    
    /**
     * Validation: missing information.
     **/
    public static final int RC_XRPC_VALIDATION_INFORMATION_IS_MISSING = 20338;

    
    /**
     * The MANA session and user codes use 20400 to 20402, apart from the XRPC session codes such
     * as RC_XRPC_SESSION_LIMIT (20306).
     */
    public static final int RC_MANA_SESSION_NOT_FOUND = 20400;
    /**
     * Keep this distinct from RC_XRPC_USER_NOTFOUND (20308). Only that one is counted by
     * ErrorCodesUtil.isUserViolation.
     */
    public static final int RC_MANA_USER_NOT_FOUND = 20401;
    /**
     * This is not RC_XRPC_SESSION_LIMIT, so it is not reported as a user violation.
     */
    public static final int RC_MANA_SESSION_LIMIT = 20402;
    
    //**marker_SECAD_ErrorCode_Marker**//
    public static final int RC_SWDL_NR_ALREADY_INSTALLED      = 20601;
    /**
     * The SWDL codes run without gaps from 20601 to 20612, between the marker lines.
     */
    public static final int RC_SWDL_RSA_KEY_ERROR             = 20602;
    /**
     * The two RSA codes, 20602 and 20603, separate a key problem from a configuration failure.
     */
    public static final int RC_SWDL_RSA_CONFIGURATION_FAILED  = 20603;
    public static final int RC_SWDL_FILE_TRANSFER_FAILED      = 20604;
    /**
     * Values in this block follow declaration order, so a new code goes after 20612.
     */
    public static final int RC_SWDL_ACTIVATION_TIME_FAILURE   = 20605;
    public static final int RC_SWDL_SHARED_MEMORY_FAILURE     = 20606;
    /**
     * This is paired with RC_SWDL_NO_DOWNLOAD_IN_PROGRESS (20608). The two report opposite states
     * of the same download.
     */
    public static final int RC_SWDL_ALREADY_IN_PROGRESS       = 20607;
    public static final int RC_SWDL_NO_DOWNLOAD_IN_PROGRESS   = 20608;
    /**
     * This code is distinct from RC_SWDL_NO_DOWNLOAD_IN_PROGRESS, although both concern a download
     * that has not started properly.
     */
    public static final int RC_SWDL_DOWNLOAD_MISSING_INIT     = 20609;
    public static final int RC_SWDL_ROLLBACK_NOT_SUPPORTED    = 20610;
    /**
     * This is the only SWDL code that names CDBM.
     */
    public static final int RC_SWDL_RESTORE_CDBM_PREPARE_FAIL = 20611;
    /**
     * This is the last value in the SWDL block. The closing marker line follows it.
     */
    public static final int RC_SWDL_REJECT_OPERATION          = 20612;
    //**marker_SECAD_ErrorCode_Marker**//
}
