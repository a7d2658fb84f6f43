/*
 * Represents the network element as a wizard data component whose name and description carry its
 * TN release, and which starts in the COMMITED state. getNode hands out one shared instance taken
 * from Cake.list(). The model checks first turn this node's moid into its NE MOID through MgtUtil,
 * then pass that NE to MMUUtil; the provider bridge check goes straight to EthernetUtil. The
 * AbstractDataComponent overrides return false or null.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class Node extends AbstractDataComponent {

	private static final long serialVersionUID = -4286797224099718684L;
	
	protected int tnRelease;

	protected Node(MOID moid, int tnRelease)
	{
		// Name and description are built the same way from the release, e.g. release 1 gives
		// "TN-Node R1" for both.
		super(moid, "TN-Node R" + tnRelease, "TN-Node R" + tnRelease, ConfigState.COMMITED);
		this.tnRelease = tnRelease;
	}

	public int getRelease()
	{
		return tnRelease;
	}

	/**
	 * Returns the first element of Cake.list(); only when that list is empty is a release-1 Node
	 * built on an SU_Status MOID, added to it and returned. A failure while building it is only
	 * logged, after which the list is read at index 0 again.
	 */
	public static Node getNode()
	{
		List<Node> list = Cake.list();
		if(!list.isEmpty())
			return list.get(0);
		try {
			MOID moid = new MOID("com.ericsson.mlne.im.barebone.misc.SU_Status", "su_status", getRID());
			list.add(new Node(moid, 1));
		} catch(Exception e) {
			log.error("Node Config error",e);
		}
		return list.get(0);
	}

	public boolean isProviderBridgeSupported(){
		return EthernetUtil.isProviderBridgeSupported();
	}
	
	/**
	 * Each of these model checks resolves the NE MOID from this node's moid before asking MMUUtil,
	 * so the answer is about the NE that owns this node.
	 */
	public boolean isCN210_510(){
		MOID neMOID = MgtUtil.getInstance().getNe(moid);		
		return MMUUtil.isCN210_510(neMOID);
	}
	
	public boolean isCNX10(){
		MOID neMOID = MgtUtil.getInstance().getNe(moid);		
		return MMUUtil.isCNX10(neMOID);
	}
	
	public boolean isCN710(){
		MOID neMOID = MgtUtil.getInstance().getNe(moid);		
		return MMUUtil.isCN710(neMOID);
	}
	
	public boolean isCN810(){
		MOID neMOID = MgtUtil.getInstance().getNe(moid);		
		return MMUUtil.isCN810(neMOID);
	}
	
	public boolean isCN810_R2(){
		MOID neMOID = MgtUtil.getInstance().getNe(moid);		
		return MMUUtil.isCN810_R2(neMOID);
	}

	@Override
	protected boolean commitDo() throws Exception {
		return false;
	}

	@Override
	public String getCommitFinishedInformation() {
		return null;
	}

	@Override
	public String getSummaryData() {
		return null;
	}

	@Override
	public String[] getTasks() {
		return null;
	}

	@Override
	public boolean isValid() {

		return false;
	}
}
