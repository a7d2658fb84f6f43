package com.ericsson.client.appl.xc;

/** 
 * Interface to describe necessary constants for mltn cross connects. 
 */
public interface MltnCrossConnectsConstants {
	//XC EOS
	public final static String STR_EOS = "$MltnCrossConnects.EOS";
	/**
	 * Translation keys, resolved at runtime by TranslationManager.
	 */
	public final static String STR_EOS_DESC = "$MltnCrossConnects.EOS_DESC";
	public final static String STR_EOS_MNEMONIC = "$MltnCrossConnects.EOS_MNEMONIC";
}
