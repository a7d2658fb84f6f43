/*
 * Gathers the integer codes and attribute names shared by the cross-connection classes, which
 * implement this interface to use them unqualified. Cross-connection kinds are bit flags combined
 * with OR into type masks. Usages, directions, layers, TP types and other enumerations are plain
 * sequential codes. The attribute-name strings are the keys of the attribute lists, and several of
 * them share one value.
 */
package no.dravivio.im.common.xc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.CBKLM;
import no.dravivio.im.common.SPCBKLM;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * 
 * Constants for crossconnection kinds, types and attribute names.
 *
 */
public interface XcConstants
{

	public static final String LEG = "Leg";


		// High-level crossconnection types.

	public static final int XCKIND_PP                 =  1;
	public static final int XCKIND_DC                 =  2;
	public static final int XCKIND_BC                 =  4;
	public static final int XCKIND_WAN                =  8;
	/**
	 * Equals 1|2|4|8, every single kind at once, so OR-ing it into a mask selects all four kinds.
	 */
	public static final int XCKIND_ALLTYPES           = 15;


	/**
	 * A separate bit, 16, lying outside the four kind bits, so it can be OR-ed with any of them.
	 */
	public static final int XCKIND_FREE
		/** Free ports or free capacity. */   = 16;
	/**
	 * Each free type adds bit 16 to one kind: FREEPP is 17, FREEDC 18, FREEBC 20, FREEWAN 24 and
	 * FREEALL 31.
	 */
	public static final int XCTYPE_FREEPP     = XCKIND_FREE | XCKIND_PP;
	public static final int XCTYPE_FREEDC     = XCKIND_FREE | XCKIND_DC;
	public static final int XCTYPE_FREEBC     = XCKIND_FREE | XCKIND_BC;
	public static final int XCTYPE_FREEWAN    = XCKIND_FREE | XCKIND_WAN;
	public static final int XCTYPE_FREEALL    = XCKIND_FREE | XCKIND_ALLTYPES;



		/**
		 * Mapped crossconnection resources.
		 */
	public static final int XCKIND_MAPPED     = 64;
	/**
	 * Bit 64 marks mapped resources. A test such as (type & XCKIND_MAPPED) != 0 separates these
	 * from free types, which carry bit 16 instead.
	 */
	public static final int XCTYPE_PP         = XCKIND_MAPPED | XCKIND_PP;    // 65
	public static final int XCTYPE_DC		  = XCKIND_MAPPED | XCKIND_DC;    // 66
	public static final int XCTYPE_BC         = XCKIND_MAPPED | XCKIND_BC;    // 68
	public static final int XCTYPE_WAN        = XCKIND_MAPPED | XCKIND_WAN;   // 72


	/**
	 * Both mapped and free resources.
	 */

	public static final int XCKIND_ALL        = XCKIND_MAPPED | XCKIND_FREE;
	/**
	 * XCKIND_ALL is 64|16 = 80, so these masks carry both the mapped and the free bit: ALLPP is
	 * 81, ALLDC 82, ALLBC 84, ALLWAN 88 and ALL 95.
	 */
	public static final int XCTYPE_ALLPP      = XCKIND_ALL | XCKIND_PP;
	public static final int XCTYPE_ALLDC      = XCKIND_ALL | XCKIND_DC;
	public static final int XCTYPE_ALLBC      = XCKIND_ALL | XCKIND_BC;
	public static final int XCTYPE_ALLWAN     = XCKIND_ALL | XCKIND_WAN;
	public static final int XCTYPE_ALL        = XCKIND_ALL | XCKIND_ALLTYPES;


	/**
	 * 128 and 256 are bits above every kind, free and mapped bit, so they can be OR-ed into any
	 * type mask without overlap.
	 */
	public static final int XCKIND_SDH                = 128;

	public static final int XCKIND_PDH                = 256;


	/**
	 * 0x10 is the same value as XCKIND_FREE, so a free TP or port carries exactly the free bit and
	 * no kind bit.
	 */
	public static final int XCTYPE_TPFREE = 0x10;  // the XC TYPE for a Tp or a Port that is free, i.e not mapped.
	public static final int XCTYPE_WAN_ONLY_MAPPED = 0x200; // a bit for WAN XcStates

	// Crossconnection usage

	public static final int XCUSAGE_FREE = 1;
	/**
	 * Usages are sequential codes from 1 to 6 rather than bit flags. They cannot be combined with
	 * OR the way the kinds can; for example, PDH|WAN gives 3, which is WAN itself.
	 */
	public static final int XCUSAGE_PDH = 2;
	public static final int XCUSAGE_WAN = 3;
	public static final int XCUSAGE_SDH = 4;
	// in SDH both PDH and WAN
	public static final int XCUSAGE_MIXED = 5;
	public static final int XCUSAGE_MAPPED = 6;


	// Bidirectionality

	public static final int UNIDIRECTIONAL = 1;
	public static final int BIDIRECTIONAL = 2;

	// XC Directions

	public static final int DIR_UPSTREAM = 1;
		/**
		 * XcWhere.setDirection stores a direction code in an AxxEnum created with CON_WANDIR as
		 * its second argument.
		 */
		public static final int DIR_DOWNSTREAM = 2;

	// Broadcast XC Leg types

	public static final int BC_LEG_TYPE_NORMAL            = 1;
	public static final int BC_LEG_TYPE_CONTINUE_WORKING  = 2;


	//XC Termination

	public static final int TERM_NONE = 1;
		public static final int TERM_A = 2;
		public static final int TERM_B = 3;
		public static final int TERM_BOTH = 4;

	// XC Protection type
	public static final int PROT_NONE = 1;
		/**
		 * Like the termination codes, the protection codes start at 1 for none, and no constant
		 * here uses 0.
		 */
		public static final int PROT_A = 2;
		public static final int PROT_B = 3;

	//CTP mapping mode
	public static final int MAPPINGMODE_POTENSIAL = 1;


	// Tp availability
	public static final int TPAVAIL_NONE        = 0;
	/**
	 * Availability values work as two bits: SOURCE 1 and SINK 2 combine with OR to BOTH 3, and
	 * NONE 0 has neither. A test such as (avail & TPAVAIL_SINK) != 0 therefore covers both SINK
	 * and BOTH.
	 */
	public static final int TPAVAIL_SOURCE      = 1;
	public static final int TPAVAIL_SINK        = 2;
	public static final int TPAVAIL_BOTH        = 3;


	// Tp layers

	public static final int LAYER_TU12  = 1;
	public static final int LAYER_TU3	= 2;
	public static final int LAYER_AU4   = 3;
	public static final int LAYER_AU44c = 4;
	public static final int LAYER_AU42c = 5;
	public static final int LAYER_AU48c = 6;
	public static final int LAYER_AU416c = 7;


	/**
	 * Indexed by layer code: 1 gives "Tu12Vc12", 3 gives "Au4Vc4" and 4 gives "Au44cVc44c". The
	 * table has five entries, so codes 5 to 7 fall past its end, and PortInfo.toString prints them
	 * as numbers.
	 */
	public static final String[] layerString = {
		null,
		"Tu12Vc12",
		"Tu3Vc3",
		"Au4Vc4",
		"Au44cVc44c"
				};

    // Tp types
    public static final int TPTYPE_AU4      = 0;
    /**
     * TP types count from 0, while the layer codes count from 1, so the two numberings do not line
     * up. For example, TPTYPE_TU12 is 4 while LAYER_TU12 is 1.
     */
    public static final int TPTYPE_VC4      = 1;
    public static final int TPTYPE_TU3      = 2;
    public static final int TPTYPE_VC3      = 3;
    public static final int TPTYPE_TU12     = 4;
    public static final int TPTYPE_VC12     = 5;
    
    public static final int TPTYPE_WAN_VC12 = 6;
    public static final int TPTYPE_AU44c    = 7;
    public static final int TPTYPE_VC44c    = 8;
    public static final int TPTYPE_WAN_VC3  = 9;
    public static final int TPTYPE_WAN_VC4  = 10;

	// Vcg Modes
	public static final int VCG_MODE_UNI_NOLCAS    = 1;
	public static final int VCG_MODE_UNI_LCAS      = 2;
	public static final int VCG_MODE_BI_NOLCAS     = 3;

	public static final int WITHIN	               = 1;
	public static final int OUTSIDE		           = 2;

	// Sncp protection switch states

	public static final int SNCP_STATUS_WORKING    = 1;
	public static final int SNCP_STATUS_PROTECTION = 2;

  /*
   When getting legitems from broadcast xc.
   This is used as a paramter in setting a select info.
  */
  public static final int BC_SELECT_LEG_INFO = -777;


  /* XcFabric Operation attribute */
  public static final String A_XC_OPERATION = "Operation";
  /**
   * NOOP is 0 and the real operations are 1 to 3, so a zero value, the int default, means no
   * operation.
   */
  public static final int XC_OPERATION_NOOP   = 0;
  public static final int XC_OPERATION_CREATE = 1;
  public static final int XC_OPERATION_DELETE = 2;
  public static final int XC_OPERATION_SET    = 3;



  // Attribute names

	public static final String A1                         = "A1";
	/**
	 * A2 and B2 have the same text as A_TPA2 and A_TPB2, so either constant addresses the same
	 * attribute.
	 */
	public static final String A2                         = "A2";
	public static final String B1                         = "B1";
	public static final String B2                         = "B2";

	public static final String A_XC                       = "Id";
	public static final String A_TPA                      = "A";
	public static final String A_TPA2                     = "A2";
	/**
	 * The DATA and MOID names share one string per end, "AMOID" and "BMOID", so they are
	 * interchangeable keys. A_TPMOID also equals A_TPADATA.
	 */
	public static final String A_TPADATA                  = "AMOID";
	public static final String A_TPAMOID                  = "AMOID";

	public static final String A_TPB                      = "B";
	public static final String A_TPB2                     = "B2";
	public static final String A_TPBDATA                  = "BMOID";
	public static final String A_TPBMOID                  = "BMOID";

	/**
	 * "Protection" is also the value of A_SNCINFO_PROCTECTION, so both constants read one
	 * attribute in any list.
	 */
	public static final String A_TPPROT                   = "Protection";
	public static final String A_TPAPROT                  = "AProt";
	public static final String A_TPBPROT                  = "BProt";
	public static final String A_TPPROTDATA               = "ProtectionMOID" ;
	public static final String A_TPPROTMOID               = "ProtectionMOID" ;

	/**
	 * XcWhere and TpWhere store the layer criterion here as an Integer, while PortInfo reads an
	 * AxxEnum from the same key. The value type therefore depends on which list holds it.
	 */
	public static final String A_LAYER                    = "Layer";
	public static final String A_DIRECTION                = "Direction";
	public static final String A_PROTECTEDTP              = "ProtectedTp";
	public static final String A_TERMINATION              = "Termination";

	public static final String A_DESCRIPTION              = "Description";
	public static final String A_CHANNEL                  = "Channel";
	/**
	 * XcWhere stores slot and port criteria under these keys. PortInfo caches its parsed values
	 * under the same strings, written literally.
	 */
	public static final String A_SLOT  					  = "Slot";
	public static final String A_PORT                     = "Port";

	public static final String A_SRCXCUSAGE               = "SourceXcUsage";
	public static final String A_SINKXCUSAGE              = "SinkXcUsage";

	public static final String A_CBKLM                    = "Cbklm";
	public static final String A_SPCBKLM                  = "Spcbklm";

	public static final String A_XCTYPE                   = "XcType";

	public static final String A_TPMOID                   = "AMOID";
	public static final String A_TP                       = "A";
	public static final String A_AVAIL                    = "Availability";
	public static final String A_WITHIN                   = "WithinCapacity";
	public static final String A_RXSEQ                    = "RxSeqNumber";

	public static final String A_ADMINSTATE				  = "AdminStatus";
	public static final String A_OPERSTATE				  = "OperStatus";

	public static final String A_FILTER					  = "SPFilter";
	public static final String A_TYPE					  = "Type";

	/**
	 * PortInfo.isBidir reads this key as an AxxEnum and treats values 1 and 2 as one-way.
	 */
	public static final String A_OPMODE					  = "LcasOperationalMode";
	public static final String A_OPPANE					  = "ANE";
	public static final String A_OPPBNE				 	  = "BNE";
	public static final String A_OPPPNE				 	  = "PNE";
	public static final String A_OPPNE				 	  = "ANE";


	public static final String A_GROUPS				 	  = "Groups";
	public static final String A_WITHIN_LCAS			  = "LcasChannelStatus";
	/**
	 * PortInfo keeps a default entry under this key and group-specific ones under this key plus
	 * "_" and the group number.
	 */
	public static final String A_SELECT_INFO              = "SelectInfo";

	public static final String A_OPPANE2				  = "ANE2";
	public static final String A_OPPBNE2				  = "BNE2";

	public static final String A_PORTINFO                 = "PortInfo";
	public static final String A_MAPPINGMODE              = "MappingMode";

	public static final String A_TPCONTEXT = "TpContext";

	public static final String A_MOIDLIST = "childs";

	public static final String A_LEGS 	= "Legs";
	public static final String A_LEGTYPE = "Type";


	// for the result wrapper ...
	public static final String A_PORT_SET = "PortSet";
	public static final String A_TP_SET = "TpSet";
	public static final String A_LAYER_SET = "LayerSet";

	public static final String A_XCINFO = "XcInfo";
	public static final String A_SNC_ID  = "Snc";

	public static final String A_SNCINFO_ID = "SncInfoId";
	public static final String A_SNCINFO_CON_TYPE = "ConnectionType";
	public static final String A_SNCINFO_PROCTECTION = "Protection";
	public static final String A_SNCINFO_CUSTOMER = "Customer";
	public static final String A_SNCINFO_DESCRIPTION = "Description";
	public static final String A_SNCINFO_AEND = "AEnd";
	public static final String A_SNCINFO_ZEND = "ZEnd";

	public static final String A_SNCP_STATUS = "SncpStatus";
	/**
	 * A_SNCP_STATUS_A has the same value as A_SNCP_STATUS, so the A side uses the plain key and
	 * only the B side differs.
	 */
	public static final String A_SNCP_STATUS_A = "SncpStatus";
	public static final String A_SNCP_STATUS_B = "SncpStatusB";

	public static final String A_INTERNAL_TP = "InternalTp";

	public static final String A_ADMIN_CAPACITY = "AdminCapacity";
	public static final String A_OPER_CAPACITY = "OperCapacity";

	/**
	 * Relation denoters for an Xc.
	 * (Relation == EntityRelation.)
	 */
	public static final String ROLE_CHILD              = "child";
	public static final String ROLE_PARENT             = "parent";
	public static final String REL_A                   = "tpA";
	public static final String REL_B                   = "tpB";
	public static final String REL_PROT                = "protect";
	public static final String REL_DEFAULT = "AXXRelation";

	/**
	 * Class objects for the attribute value types. The CLASSNAME_ strings below are derived from
	 * them with getName, which yields the fully qualified name, such as java.lang.Integer.
	 */
	public static final Class CLASS_MOID      = MOID.class;
	public static final Class CLASS_ATTLIST   = AttributeList.class;
	public static final Class CLASS_ENUM      = AxxEnum.class;
	public static final Class CLASS_INT       = Integer.class;
	public static final Class CLASS_AXXINT    = AxxInteger.class;
	public static final Class CLASS_CBKLM     = CBKLM.class;
	public static final Class CLASS_SPCBKLM   = SPCBKLM.class;
	public static final Class CLASS_BOOL      = Boolean.class;
  	public static final Class CLASS_STRING    = String.class;



  // For use in the where-clause constraints ...
  public static final String CLASSNAME_MOID     = CLASS_MOID.getName();
  /**
   * Because these call getName when the interface is initialized, they are constant fields but not
   * compile-time constants.
   */
  public static final String CLASSNAME_ATTLIST  = CLASS_ATTLIST.getName();
  public static final String CLASSNAME_ENUM     = CLASS_ENUM.getName();
  public static final String CLASSNAME_INT      = CLASS_INT.getName();
  public static final String CLASSNAME_AXXINT   = CLASS_AXXINT.getName();
  public static final String CLASSNAME_CBKLM    = CLASS_CBKLM.getName();
  public static final String CLASSNAME_SPCBKLM  = CLASS_SPCBKLM.getName();
  public static final String CLASSNAME_BOOL     = CLASS_BOOL.getName();
  public static final String CLASSNAME_STRING   = CLASS_STRING.getName();


	/**
	 * The CON_ names are constraint keys and partly differ from the attribute keys. The layer
	 * constraint is "LayerRate" while the attribute is "Layer", and the availability constraint is
	 * "TpAvailability" while the attribute is "Availability".
	 */
	public static final String CON_LAYER					= "LayerRate";
	public static final String CON_DIR						= "Direction";
	public static final String CON_TERM						= "Termination";
	public static final String CON_PROT						= "ProtectedTp";
	public static final String CON_WANPROT					= "WanProtectedTp";
	public static final String CON_XCUSAGE					= "XcUsage";
	public static final String CON_XCTYPE					= "XcType";
	public static final String CON_SLOT						= "Slot";
	public static final String CON_PORT						= "Port";
	public static final String CON_WANPORT					= "WanPort";
	public static final String CON_AVAIL					= "TpAvailability";
	public static final String CON_WANCHANNEL				= "WanChannel";

	// the status constraints ...
	public static final String CON_ADMIN					= "AXX155E:EnableStatus";
    public static final String CON_OPER             		= "AXX155E:DisableStatus";
	public static final String CON_SNCP_STATUS              = "SncpStatus";

	public static final String CON_WANDIR                   = "no.dravivio.im.AXXEDGE.ethernet.WANXC:Direction";

}
