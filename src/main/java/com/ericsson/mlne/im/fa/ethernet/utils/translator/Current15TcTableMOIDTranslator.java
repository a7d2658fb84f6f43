/*
 * Maps a MOID to the 15-minute traffic-class delay table and keeps two index segments.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

public class Current15TcTableMOIDTranslator extends BaseNameOIDTranslator {
	public Current15TcTableMOIDTranslator(){
		super("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmDelayTcCurrent15minTable",
		"xfDelayTcCurrent15mEntry");
	}
}
