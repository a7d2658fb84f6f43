/*
 * Captures a full SNMP walk of the network element and saves it as text for a bug report, in
 * client mode only. The field initializers resolve, in declaration order, the equipment MOID from
 * Env, its managed resource and the CybAdapter behind its SNMP adapter, each built from the one
 * above it. A lookup returning an unexpected type makes construction fail. getBugReportData
 * performs the walk and formats each variable binding as one line in sb, which save then writes
 * out. save throws if no walk has succeeded, and cancelModule stops a running walk through the
 * adapter.
 */
package no.dravivio.client.appl.bugreport.modules;

import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.cyberons.CybAdapter;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ResourceLocator;
import no.dravivio.mgt.impl.AbstractManagedResource;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

@PluginData(id = NodeWalkInformationModule.ID, version = NodeWalkInformationModule.VERSION)
public class NodeWalkInformationModule extends BugAdapter {
	public static final String ID = "Walk";
	public static final String VERSION = "1.0";
	private static final String NAME = "Name";
	private String text = "";
	private final SnmpProperties settings = new SnmpProperties(null,null);
	private final MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
	private final RID rid = neMoid.getResourceId();
	private final ServiceLocator locator = ServiceLocator.getInstance();
	private final ResourceLocator resourceLocator = (ResourceLocator)locator.lookup("ResourceLocator",true);
	private final MBeanContainer mops = (MBeanContainer) resourceLocator.getResource(rid);
	private final AbstractManagedResource resource = (AbstractManagedResource)mops.getMResource(rid);
	private final SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter)((SnmpResource)resource).getAdapter();
	private final CybAdapter cybAdapter = (CybAdapter)snmpAdapter.getAdapter();
	protected static Logger log = Logger.getLogger();
	private VariableBinding[] bindings = null;
	/**
	 * Walk text built by getBugReportData; null until a walk succeeds, which save checks before
	 * writing.
	 */
	private StringBuilder sb = null;

	/** {@inheritDoc} */
	@Override
	public JComponent getUI() {
		JTextArea textArea = new JTextArea();
        textArea.setFont(new Font("Courier", Font.PLAIN, 12));
        textArea.setEditable(false);
        // text is filled by gatherData, so the area is empty if shown before that runs.
        textArea.setText(text);
        return textArea;
	}

	/** {@inheritDoc} */
	@Override
	public void load(InputStream in) {
		return;// Do nothing
	}

	/** {@inheritDoc} */
	@Override
	public void save(OutputStream out, String dir)
			throws BugReportModuleException {
		if(sb == null){
			log.error("Error during get SNTMP walk");
			throw new BugReportModuleException( "Can't get SNTMP mib-walk from Network Element.");
		}
		try {
			// getBytes() without a charset encodes with the platform default encoding.
			out.write(sb.toString().getBytes());
		} catch (Exception e) {
			applicationContext.error(e);
			throw new BugReportModuleException( "Failed to save SNMP mib-walk to " + dir + ".", e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void getBugReportData(String[] filenames)
			throws BugReportModuleException {
		// A null result means the node answered with an error; sb is not touched, so save then
		// only works if an earlier walk succeeded.
		bindings = cybAdapter.getWalk();
		if(bindings == null){
			log.error("Error during SNMP walk");
			throw new BugReportModuleException("Failed to collect SNMP mib-walk data since get error response from node.");
		}
		sb = new StringBuilder();
		// A fixed header line comes first; each binding then adds one line: OID, tab, type in
		// parentheses, tab, value, newline.
		sb.append("mlsimV2"+"\n");
		for(int i=0;i<bindings.length;i++){
			String mlsimType ="";
			Object object = bindings[i].getVariable();
			String row = "";

			// Types are tested in this order; a value none of them matches is written with empty
			// parentheses as its type.
			if(object instanceof TimeTicks){
				mlsimType = "timeticks";
				// The TimeTicks value is written as a long, so values above Integer.MAX_VALUE stay
				// positive.
				String time = new Long(((org.snmp4j.smi.TimeTicks)bindings[i].getVariable()).getValue()).toString();
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"  + "\t"+ time +"\n";
			}
			else if(object instanceof OctetString){
				mlsimType = "octet string";
				byte[] bytes =((OctetString)object).getValue();
				// The value is printed as text only if every byte is printable ASCII, 32 to 126;
				// an empty string passes and prints an empty value.
				boolean alphaNum = true;
				for(int j=0;j<bytes.length;j++){
					byte c = bytes[j];

					if(c<32 || c>126){
						alphaNum = false;
					}
				}
				if(alphaNum){
					row = bindings[i].getOid() + "\t" + "(" + mlsimType +")" + "\t"+ bindings[i].getVariable() +"\n";
				}else{
					// Otherwise the type gets a hex suffix and each byte is written as two
					// lowercase hex digits joined by colons, e.g. bytes 10 and -1 give 0a:ff.
					row = bindings[i].getOid() + "\t" + "(" + mlsimType +" hex)" +"\t";
					for(int j=0;j<bytes.length;j++){
						byte c = bytes[j];
						// Masking turns the signed byte into 0 to 255, so -1 becomes 255; values 0
						// to 15 get a leading zero to keep two digits.
						int k = c & 0xFF;
						if(k <= 15) {
							row += "0";
						}
						row += Integer.toHexString(k);
						if(j<bytes.length-1){
							row+=":";
						}
					}
					row += "\n";
				}
			}else if(object instanceof OID){
				mlsimType = "object identifier";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"  + "\t"+ bindings[i].getVariable() +"\n";
			}else if(object instanceof Gauge32){
				mlsimType = "gauge";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"  + "\t"+ bindings[i].getVariable() +"\n";				
			}else if(object instanceof Integer32){
				mlsimType = "integer";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"+ "\t"+ bindings[i].getVariable() +"\n";
			}else if(object instanceof Opaque){
				mlsimType = "opaque";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"+ "\t"+ bindings[i].getVariable() +"\n";
			}else if(object instanceof IpAddress ){
				mlsimType = "ipaddress";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"+ "\t"+ bindings[i].getVariable() +"\n";
			}else if(object instanceof Counter32){
				mlsimType = "counter32";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"  + "\t"+ bindings[i].getVariable() +"\n";
			}else if(object instanceof Counter64){
				mlsimType = "counter64";
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"  + "\t"+ bindings[i].getVariable() +"\n";
			}  else{
				row = bindings[i].getOid() + "\t" + "(" + mlsimType +")"  + "\t"+ bindings[i].getVariable() +"\n";
			}
			sb.append(row);
		}		
	}

	/** {@inheritDoc} */
	public String getMappingType() {
		 return settings == null ? null : settings.getEqId();
	}

	/** {@inheritDoc} */
	@Override
	public String getPluginCaption() {
		return "SNMP Walk";
	}

	/** {@inheritDoc} */
	@Override
	public String getPluginId() {
		return ID;
	}

	/** {@inheritDoc} */
	@Override
	public String getPluginVersion() {
		return VERSION;
	}

	/** {@inheritDoc} */
	@Override
	public Class<?>[] getPluginBindings() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public int getOrder() {
		return 80;
	}

	/** {@inheritDoc} */
	@Override
	public String[] getFilename() throws BugReportModuleException {
		ArrayList<String> filenames = new ArrayList<String>();

		// Stays this new AxxString if the lookup fails after cancellation, since the exception is
		// then swallowed.
		Object name = new AxxString();
		try {
			// The output file is named after the equipment's Name attribute, e.g. a Name of NE1
			// gives NE1.mlsim.
			name = MgtUtil.getInstance().getMgtService().getAttribute((MOID)Env.getInstance().getObject("EQUIPMENT.MOID"), NAME);
		} catch (Exception e) {
			if(!isModuleCanceled){
			applicationContext.error(e);
			throw new BugReportModuleException("Failed to get Mib-Wlak files.",ID,e);
			}
		}
		filenames.add(name+".mlsim");
		
		return filenames.toArray(new String[filenames.size()]);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isSupported() {
		// Enabled only in client mode.
		if(isMode(MODULE_CLIENT)){
			return true;
		}else{
			return false;
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean gatherData() {
		if(isMode(MODULE_CLIENT)){
			// Only sets the text shown by getUI; the walk itself happens in getBugReportData.
			text="Collects Network Element configuration data.\n";
	        text += "May take some time to finish!";

	        return true;
		}else{
			return false;
		}
		
	}
	
	/** {@inheritDoc} */
	public void cancelModule() {
		isModuleCanceled = true;
		// Stops a walk in progress; the flag also makes getFilename swallow a failed name lookup.
		cybAdapter.stopMibWalk();
	}

	/**
	 * Leaves isModuleCanceled as it is and does not call super.resetCancelStatus().
	 */
	public void resetCancelStatus() {
		//Do nothing !
	}

}
