/*
 * Models a LAN-DCN interface as a wizard port and, on commit, writes its PullDownInterfaceUsage
 * value to the Ethernet status-and-config object linked to the interface. getAll builds the port
 * list by searching interfaces matching "LAN-DCN:*", filtering on ConnectTo and batch-loading each
 * one's Moi, MocMoi and config reference. commitDo fires progress 0 and then 1 for the single task
 * that getTasks lists.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LanDcnPort extends XanPort{
	private static final long serialVersionUID = 7769532931982831140L;
	private static String CONNECT_LAN_DCN = "Connecting LAN-DCN";
	/**
	 * Only getAll calls this constructor; status is read lazily from the config object's
	 * PullDownInterfaceUsage.
	 */
	private LanDcnPort(MOID moid, MOID config, String moi, String mocMoi) {
		super(moid, config, moi, mocMoi);
		status = new LazyAttribute<AxxEnum>(config,"PullDownInterfaceUsage");
	}

	@Override
	public boolean commitDo() throws Exception {
		MOID ethInterStatusAndConfig = ((AttRef) AbstractDataComponent.load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig"))).getMoid();
		fireCommitEvents(CommitEvent.createTaskProgress(this, CONNECT_LAN_DCN, 0));
		try {
			// If the save fails, the progress-1 event is never fired.
			save(ethInterStatusAndConfig,"PullDownInterfaceUsage",status);
		} catch (Exception e) {
			throw new Exception("Fail to connect the LAN-DCN to a Switch Port.", e);
		}
		fireCommitEvents(CommitEvent.createTaskProgress(this, CONNECT_LAN_DCN, 1));
		return true;
	}

	@Override
	public String getCommitFinishedInformation() {
		StringBuilder sb = new StringBuilder();
		try {
			MOID ethInterStatusAndConfig = ((AttRef) AbstractDataComponent.load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig"))).getMoid();

			String mocMoi = (String) load(moid, "MocMoi");
			AxxEnum connectedTo = (AxxEnum) load(ethInterStatusAndConfig, "PullDownInterfaceUsage");
			Long speed = (Long) load(moid, "Speed");
			sb.append(mocMoi);
			sb.append("\n");
			sb.append("Connected to: " + connectedTo.getLabel());
			sb.append("\n");
			sb.append("Speed(Mbit/s): " + speed);
			sb.append("\n");

		} catch (Exception ex) {
			// On any load failure, the text built so far is returned, possibly empty.
			System.err.println(ex.toString());
		}
		return sb.toString();
	}

	@Override
	public String getSummaryData() {
		return null;
	}

	@Override
	public String[] getTasks() {
		return new String[]{CONNECT_LAN_DCN};
	}


	@Override
	public Overviewable getParent(){
		return LanDcnConnection.getByLanDcnPort(this).getParent();
	}
	public static LanDcnPort getByMoi(String moi){
		for(LanDcnPort dp:getAll()){
			if(dp.getMoi().equals(moi)){
				return dp;
			}
		}
		// Returns null when no port matches; a port whose moi is null would throw here.
		return null;
	}
	public static synchronized List<LanDcnPort> getAll(){
		List<LanDcnPort> list = Cake.list();
		// A non-empty list counts as already built; an empty one makes every call search again.
		if(list.size()>0){return list;}
		MOIDList lanDcnList = search("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*");
		for(MOID lanDcn:lanDcnList){
			try {
				AxxEnum usage = (AxxEnum)load(lanDcn,"ConnectTo");
				// Interfaces whose ConnectTo value is 514 are skipped unless the node check holds.
				if (usage.value() != 514 || Node.getNode().isCN210_510()){
					String configAttribute = getClassEnding("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig");
					BatchResult br = batchLoad(lanDcn,"Moi","MocMoi",configAttribute);
					String moi = (String)br.get("Moi");
					String mocMoi = (String)br.get("MocMoi");
					MOID config = ((AttRef)br.get(configAttribute)).getMoid();
					list.add(new LanDcnPort(lanDcn,config,moi,mocMoi));
				}
			} catch (Exception e) {
				// A failing interface is logged and left out, and the loop goes on with the rest.
				log.error("Reading LAN connection status failed",e);
			}
		}
		return list;
	}
}
