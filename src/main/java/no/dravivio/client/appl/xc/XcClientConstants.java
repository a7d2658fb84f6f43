/*
 * Holds string keys that the cross connections client passes to TranslationManager to fetch
 * display text, as XcFreeList does for the preview title. XcFreeList implements this interface, so
 * it can use the names without qualification.
 */
package no.dravivio.client.appl.xc;

/**
 * This interface contains the constants used by the cross connections client.
 * Any attribute defined with the following prefix: STR_ should be a translation
 * key.
 * 
 */
public interface XcClientConstants {
	/**
	 * Interface fields are implicitly public, static and final, so every key here is a
	 * compile-time constant that all implementing classes share.
	 */
	String STR_TITLE = "$XcClient.TITLE";
	String STR_SEARCH_DESCR = "$XcClient.SEARCH_DESCR";
	String STR_SEARCH_TITLE = "$XcClient.SEARCH_TITLE";
	String STR_SEARCH_BUTTON = "$XcClient.SEARCH_BUTTON";
	/**
	 * The key suffix is SEARCH_AVAILABLE_TPS rather than AVAILABLE_TPS, so searching the
	 * translations by the constant's name alone will not find it.
	 */
	String STR_AVAILABLE_TPS = "$XcClient.SEARCH_AVAILABLE_TPS";
	String STR_PREVIEW_TITLE = "$XcClient.PREVIEW_TITLE";
	String STR_PREVIEW_UNAVAIL = "$XcClient.PREVIEW_UNAVAIL";
	/**
	 * Same string as XcFreeList.PLEASE_SELECT_A_FILTER, which the filter combo shows when its item
	 * is not a MOID. Changing one value without the other makes the two lookups differ.
	 */
	String STR_PREVIEW_FILTERTXT = "$XcClient.PREVIEW_FILTER_TXT";
	String STR_LOAD_XR_FAILED = "$XcClient.LOAD_XR_FAILED";
	String STR_LOAD_FILTER = "$XcClient.LOAD_FILTER";
	String STR_LOAD_XR = "$XcClient.LOAD_XR";
	String STR_LOAD_FREE_TPS = "$XcClient.LOAD_FREE_TPS";
	
	/** Command and button translation keys. */
	String STR_SETB = "$XcClient.SETB";
	/**
	 * Each command key here has a _DESCR key below with the same stem, and all but SETINTERNALTP
	 * also have a _MNEMONIC key. Keep the stems aligned across these groups when adding or
	 * renaming a command.
	 */
	String STR_SETA = "$XcClient.SETA";
	String STR_SETPROT = "$XcClient.SETPROT";
	String STR_SETAPROT = "$XcClient.SETAPROT";
	String STR_SETBPROT = "$XcClient.SETBPROT";
	String STR_UNPROTECT = "$XcClient.UNPROTECT";
	String STR_SNCP = "$XcClient.SNCP";
	String STR_ADDLEG = "$XcClient.ADDLEG";
	String STR_SETA1 = "$XcClient.SETA1";
	String STR_SETA2 = "$XcClient.SETA2";
	String STR_SETB1 = "$XcClient.SETB1";
	String STR_SETB2 = "$XcClient.SETB2";
	String STR_SETINTERNALTP = "$XcClient.SETINTERNALTP";
	String STR_EOS = "$XcClient.EOS";

	/** Tooltip description translation keys. */
	String STR_SETB_DESCR = "$XcClient.SETB_DESCR";
	String STR_SETA_DESCR = "$XcClient.SETA_DESCR";
	String STR_SETPROT_DESCR = "$XcClient.SETPROT_DESCR";
	String STR_SETAPROT_DESCR = "$XcClient.SETAPROT_DESCR";
	String STR_SETBPROT_DESCR = "$XcClient.SETBPROT_DESCR";
	String STR_UNPROTECT_DESCR = "$XcClient.UNPROTECT_DESCR";
	String STR_SNCP_DESCR = "$XcClient.SNCP_DESCR";
	String STR_ADDLEG_DESCR = "$XcClient.ADDLEG_DESCR";
	String STR_SETA1_DESCR = "$XcClient.SETA1_DESCR";
	String STR_SETA2_DESCR = "$XcClient.SETA2_DESCR";
	String STR_SETB1_DESCR = "$XcClient.SETB1_DESCR";
	String STR_SETB2_DESCR = "$XcClient.SETB2_DESCR";
	String STR_SETINTERNALTP_DESCR = "$XcClient.SETINTERNALTP_DESCR";
	String STR_EOS_DESCR = "$XcClient.EOS_DESCR";
	
	/** Mnemonic translation keys. */
	String STR_SETB_MNEMONIC = "$XcClient.SETB_MNEMONIC";
	String STR_SETA_MNEMONIC = "$XcClient.SETA_MNEMONIC";
	String STR_SETPROT_MNEMONIC = "$XcClient.SETPROT_MNEMONIC";
	String STR_SETAPROT_MNEMONIC = "$XcClient.SETAPROT_MNEMONIC";
	String STR_SETBPROT_MNEMONIC = "$XcClient.SETBPROT_MNEMONIC";
	String STR_UNPROTECT_MNEMONIC = "$XcClient.UNPROTECT_MNEMONIC";
	String STR_SNCP_MNEMONIC = "$XcClient.SNCP_MNEMONIC";
	String STR_ADDLEG_MNEMONIC = "$XcClient.ADDLEG_MNEMONIC";
	String STR_SETA1_MNEMONIC = "$XcClient.SETA1_MNEMONIC";
	String STR_SETA2_MNEMONIC = "$XcClient.SETA2_MNEMONIC";
	String STR_SETB1_MNEMONIC = "$XcClient.SETB1_MNEMONIC";
	String STR_SETB2_MNEMONIC = "$XcClient.SETB2_MNEMONIC";
	String STR_EOS_MNEMONIC = "$XcClient.EOS_MNEMONIC";
	
	/** Accellerators translation keys. */
	String STR_SNCP_ACCELLERATOR = "$XcClient.SNCP_ACCELLERATOR";

	/** Connect type descriptions. */
	String STR_ETHERN_OVER_SDH_DESCR = "$XcClient.ETHERN_OVER_SDH_DESCR";
	/**
	 * As in the other groups, the text after "$XcClient." is the constant name without its STR_
	 * prefix.
	 */
	String STR_POINT_TO_POINT_XR_DESCR = "$XcClient.POINT_TO_POINT_XR_DESCR";
	String STR_MPLS_POINT_TO_POINT_XR_DESCR = "$XcClient.MPLS_POINT_TO_POINT_XR_DESCR";
	String STR_WAN_CHANNELS_DESCR = "$XcClient.WAN_CHANNELS_DESCR";
	String STR_DOUBLE_ADD_DROP_XR_DESCR = "$XcClient.DOUBLE_ADD_DROP_XR_DESCR";
	String STR_DROP_CONT_XR_DESCR = "$XcClient.DROP_CONT_XR_DESCR";
	String STR_BROADCAST_XR_DESCR = "$XcClient.BROADCAST_XR_DESCR";
}
