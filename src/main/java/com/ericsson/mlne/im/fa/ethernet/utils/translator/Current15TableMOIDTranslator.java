/*
 * Maps a MOID to the 15-minute delay table MOID and keeps only the first index segment.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

public class Current15TableMOIDTranslator extends BaseNameOIDTranslator {
	public Current15TableMOIDTranslator() {
		super("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmDelayCurrent15minTable",
				"xfDelayCurrent15mEntry",1);
	}
}
