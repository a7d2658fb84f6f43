/*
 * Declares a window for entering a cross-connection, with its widgets in side A and side B pairs:
 * an E1 interface list, VPI and VCI text fields, and an ingress traffic descriptor combo box for
 * each side, plus one create button. The refresh, file and parameter callbacks it takes on from
 * its interfaces have empty bodies, and getParams answers null.
 */
package com.ericsson.mlne.im.app.aau.common;

import java.io.IOException;

import no.dravivio.client.gui.AxxButton;
import no.dravivio.client.gui.AxxComboBox;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;

/**
 * UI window for adding a VC cross-connection
 */

public class AddVCCCView extends CommonWindow implements IRefreshOperations, IEnvParam, IFileOperations, ICustomUI{
	
	/**
	 * Every side A widget has a side B twin with the same caption, so the form shows both
	 * endpoints with identical controls.
	 */
	private AxxLabel sideAE1InterfacesLabel=new AxxLabel("E1 Interface(s)");
	private AxxLabel sideBE1InterfacesLabel=new AxxLabel("E1 Interface(s)");
	private AxxLabel sideAVPILabel=new AxxLabel("VPI");
	private AxxLabel sideBVPILabel=new AxxLabel("VPI");
	private AxxLabel sideATraffDescLabel=new AxxLabel("Ingress Traffic Descriptor");
	private AxxLabel sideBTraffDescLabel=new AxxLabel("Ingress Traffic Descriptor");
	
	private AxxList sideAAtmInterfaceList=new AxxList();
	private AxxList sideBAtmInterfaceList=new AxxList();
	
	private AxxTextField sideAVPI= new AxxTextField("VPI");
	private AxxTextField sideBVPI= new AxxTextField("VPI");
	
	private AxxTextField sideAVCI = new AxxTextField("VCI");
	private AxxTextField sideBVCI = new AxxTextField("VCI");
	
	private AxxComboBox sideATrafficDescJCB=new AxxComboBox();
	private AxxComboBox sideBTrafficDescJCB=new AxxComboBox();
   
	private AxxButton createButton = new AxxButton();
	
	public void pageWillBecomeInvisible() {
		
	}

	public void open(String location) throws IOException {
		
	}

	public void save(String location) throws IOException {
		
	}

	public void refresh() {
		
	}

	public void setParams(Env env) {
		
	}

	public Env getParams(Env env) {
		return null;
	}
	
	public void initUI() {
		// Passes null to CommonWindow.initUI; the widget fields above are built with the object,
		// not here.
		super.initUI(null);
	}
	
}
