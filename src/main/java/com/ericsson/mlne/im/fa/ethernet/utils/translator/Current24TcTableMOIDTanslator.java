/*
 * Maps a MOID to the 24-hour traffic-class delay table and keeps two index segments.
 */
package com.ericsson.mlne.im.fa.ethernet.utils.translator;

public class Current24TcTableMOIDTanslator extends BaseNameOIDTranslator {
	public Current24TcTableMOIDTanslator(){
		super("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmDelayTcCurrent24hTable",
		"xfDelayTcInterval24hEntry");
	}
}
