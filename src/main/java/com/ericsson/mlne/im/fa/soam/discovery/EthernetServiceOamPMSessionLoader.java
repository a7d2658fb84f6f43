/*
 * Places PM sessions in the tree as leaves, with the base loader's cache switched off. A session's
 * parent is the MEP named by its index minus the last dotted part, and getChildren returns an
 * empty list.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetServiceOamPMSessionLoader extends MLNE_RelationLoader 
{

	public EthernetServiceOamPMSessionLoader()
	{
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.PMSession", null);	
	}

	@Override
	protected MOID getParent(MOID node) {
		String indexString=Util.getIndexString(node);
		String parentIndexString=indexString.substring(0, indexString.lastIndexOf("."));
		
		MOID  parent = new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep",("MEP:"+parentIndexString),node.getResourceId());
		return parent;
	}

	@Override
	protected MOIDList getChildren(MOID parent) {
		// PM sessions are leaves
		MOIDList m = new MOIDList();

		return m;
	}

}
