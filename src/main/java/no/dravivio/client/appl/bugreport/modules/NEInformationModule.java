package no.dravivio.client.appl.bugreport.modules;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.report.AbstractReportGenerator;
import com.ericsson.mlcraft.report.AlarmListReportGenerator;
import com.ericsson.mlcraft.report.CompleteNEReportGenerator;
import com.ericsson.mlcraft.report.EemConfigurationReportCollector;
import com.ericsson.mlcraft.report.LicenseListReportGenerator;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * Module that collects node information, alarm and license reports from the NE.
 */
public class NEInformationModule extends BugAdapter {
	/**
	 * Collects node information, alarms and licenses into the XML report, plus the legacy node
	 * report and the stylesheet.
	 */
	AxxDateFormat format = new AxxDateFormat();
	String reportTime; 
	String clientUptime; 
	String text;
	String PluginCaption = "Network Element Information";
	
    private static final String FILE_HEADER = "<?xml version='1.0' encoding='ISO-8859-1'?>";
    /**
     * The stylesheet is referenced relative to the XML, so NodeInformation.xsl must be saved
     * beside NodeInformation.xml.
     */
    private static final String STYLE_SHEET_REF_PART = "<?xml-stylesheet type='text/xsl' href='.\\NodeInformation.xsl'?>";
    private static final String REPORT_TITLE = "<Title>Node Information Report</Title>";
    private static final String CONFIGURATION_REPORT_TAG = "ConfigurationReport";
    
    private String lastCreatedReportStyleSheetContent;

    protected static Logger log = Logger.getLogger();
    
    protected static ManagementServer mgtServer = (ManagementServer)ServiceLocator
    .getInstance().lookup("ManagementServer", false);
    
    /**
     * Filled by loadFileData per file name and read by save. A name that was never loaded writes a
     * null and fails in save.
     */
    private String nodeReportStr = null;
    private String nodeInformationStr = null;
    private String styleSheetStr = null;
	
	public JComponent getUI() {
		JTextArea textArea = new JTextArea();
			textArea.setFont(new Font("Courier", Font.PLAIN, 12));
			textArea.setEditable(false);
			textArea.setText(text);
		return textArea;
	}
	
	/**
	 * The load method does nothing for this module.
	 *
	 * @param s The inputstream to load data from.
	 */
	public void load(InputStream s) {
	}

	/**
	 * Starts fetching NE information data.
	 *
	 * @param filenames String array with filenames of data to collect.
	 * @exception BugReportModuleException data generation failed.
	 */
	public void getBugReportData(String [] filenames) throws BugReportModuleException {
		if(filenames != null){
			// Files are loaded in the given order. The stylesheet relies on NodeInformation.xml
			// being loaded before it.
			for (int i = 0; i < filenames.length; i++) {
				try{
			          loadFileData(filenames[i]);
				}catch(BugReportModuleException e){
					throw new BugReportModuleException(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * The save method stores the module data on the outputstream.
	 * If any problems with handling the data arrives, a 
	 * BugReportModuleException is thrown.
	 *
	 * @param s The outputstream to store data to.
	 * @param filename The current filename to store.
	 * @exception BugReportModuleException could not create data
	 */	public void save(OutputStream s, String filename) throws BugReportModuleException {
		try {
			if(filename.equals("NodeReport.html")){
				s.write(nodeReportStr.getBytes());
			}
			else if(filename.equals("NodeInformation.xml")){
				s.write(nodeInformationStr.getBytes());
			}
			else{
				s.write(styleSheetStr.getBytes());
			}
		}
		catch(Exception e){
			applicationContext.error(e);
			throw new BugReportModuleException("Failed to save NE information to "+filename+".", e);
		}
	}

	/**
	 * Fetches NE information data for one file. 
	 *
	 * @param filename filename of data to collect.
	 * @exception BugReportModuleException data generation failed.
	 */	public void loadFileData(String filename) throws BugReportModuleException {
		// The reportTime local shadows the field, so the field is never set here.
		String licenses = "";
		String nodeReport = "";
		String alarms = "";
		String reportTime = "";
		
		try{
			MOID neMoid = this.getNeMoid();
			
			if(filename.equals("NodeReport.html")){
				EemConfigurationReportCollector eemConfigurationReportCollector = new EemConfigurationReportCollector(neMoid);
				nodeReportStr = eemConfigurationReportCollector.getReport();				
			}
			else if(filename.equals("NodeInformation.xml")){
				String[] reportsToGenerate = new String[] {"AllReports"};				
				CompleteNEReportGenerator completeNEReportGenerator = new CompleteNEReportGenerator(neMoid, reportsToGenerate);
				
	            nodeReport = completeNEReportGenerator.getReport();
				// createReportFile is called for the stylesheet contents it leaves behind. Its XML
				// output is built separately below.
				completeNEReportGenerator.createReportFile("Node Information", "NodeInformation.xml", "");
				lastCreatedReportStyleSheetContent = completeNEReportGenerator.getLastCreatedReportStyleSheetContents();
				                                                              
				AbstractReportGenerator.DateToDateTimeMediumConverter reportDate = completeNEReportGenerator.new DateToDateTimeMediumConverter();
				reportTime = reportDate.convert(new Date()).toString();  

					AlarmListReportGenerator alarmListReportGenerator = new AlarmListReportGenerator(neMoid);	
					alarms = alarmListReportGenerator.getReport();
					
					boolean isCN510R2 = MMUUtil.isCN510_R2(this.getNeMoid());
					boolean isCN810R2 = MLNEUtil.isType(MLNE.NodeType.CN_810_R2);
					boolean isCN810 = MLNEUtil.isType(MLNE.NodeType.CN_810);
					boolean isML6651 = MLNEUtil.isType(MLNE.NodeType.ML6651);
					
					//License list is fetched for MLTN, CN510 in R2 mode, CN810 (R2) and ML6651.
					if(neMoid.getClassname().equals("com.ericsson.mltn.im.MLTN") || isCN510R2 || isCN810R2 || isCN810 || isML6651){
						LicenseListReportGenerator licenseListReportGenerator = new LicenseListReportGenerator(neMoid);
						licenses = licenseListReportGenerator.getReport();
					}
				String label = (String)mgtServer.getAttribute(neMoid, "Name");
				// Hand-built XML. Label and sub-reports are inserted without escaping, so they
				// must already be valid XML fragments.
				nodeInformationStr = FILE_HEADER + "\n" + STYLE_SHEET_REF_PART + "\n\n<"+CONFIGURATION_REPORT_TAG+">"
								+ "\n" + REPORT_TITLE + "\n<Generated>" + reportTime + "</Generated>" + "\n"
								+ "<Ne>" + "\n" + "<Label>" + label + "</Label>" + "\n" 
								+ "<Ip>" + neMoid.getResourceId().getId() + "</Ip>" + "\n" + nodeReport + "\n\n" 
								+ alarms + "\n\n" + licenses + "\n" + "</Ne>" + "\n" +"</" + CONFIGURATION_REPORT_TAG + ">" + "\n";				 
				}
			else{
				// Reuses the stylesheet captured while generating NodeInformation.xml, and is null
				// if that file was not loaded first.
				styleSheetStr = lastCreatedReportStyleSheetContent;
				}
		}
		catch(Exception e){
			if(!isModuleCanceled)
				applicationContext.error(e);
			throw new BugReportModuleException("Failed to load NE information.", e);
		}
	}

	/**
	 * The getPluginCaption method returns the caption used for this module.
	 *
	 * @return The caption for this plugin.
	 */
	public String getPluginCaption() {
		return PluginCaption;
	}

	/**
	 * The getPluginID method returns the ID for 
	 * the current NEInformationModule plugin.
	 *
	 * @return The ID for the plugin
	 */
	public String getPluginId() {
		return "NEInformation";
	}

	/**
	 * The getPluginVersion method returns the version number for the current plugin.
	 *
	 * @return The plugin version
	 */
	public String getPluginVersion() {
		return "1.0";
	}

	/**
	 * The getPluginBindings method returns the required classes used by the plugin.
	 *
	 * @return An array of bindings or null.
	 */
	public Class<?>[] getPluginBindings() {
	    return null;
	}

	/**
	 * The getOrder method will return the order number
	 * used when sorting the module. The order is increasing.
	 *
	 * @return Order number for the current module.
	 */
	public int getOrder() {
		return 50;
	}

	/**
	 * The getFilename method returns the filenames delivered from this
	 * module. The filenames are needed when saving and/or loading data
	 * from the DataCollector.
	 *
	 * @return An array of filenames.
	 * @exception BugReportModuleException could not retrieve filenames for module.
	 */
	public String [] getFilename() throws BugReportModuleException {
		Vector<String> v = new Vector<String>();
		try{
			MOID neMoid = this.getNeMoid();
			if(neMoid.getClassname().equals("com.ericsson.mltn.im.MLTN")) {
				
				//if FTP version 1 - produce legacy report
                AxxEnum ftpManagerSupported = (AxxEnum)MgtUtil.getInstance()
                        .getMgtService().getAttribute(neMoid, "FtpVersion");
                
                // A missing FtpVersion counts as version 1, where the node's own HTML report is
                // still collected.
                if(ftpManagerSupported == null || ftpManagerSupported.value() < 2) {
                	v.add("NodeReport.html");
                }
				v.add("NodeInformation.xml");
				v.add("NodeInformation.xsl");    	
			}
			else{
				v.add("NodeInformation.xml");
				v.add("NodeInformation.xsl");     	
			}
		}
		catch(Exception e){
			log.error(e);
			throw new BugReportModuleException("Can't get files for NE information. Please check if the NE is accessible.", e);
		}
		
		return v.toArray(new String[v.size()]);
	}

	/**
	 * The gatherData method will in general
	 * check if the user is allowed to do data gathering.
	 * The return value should return true if data gathering is
	 * allowed, false if denied.
	 *
	 * @return True if gathering is possible, false if not.
	 * @see #isSupported
	 */
	public boolean gatherData() {
		if (isMode(MODULE_CLIENT)){
			if(isFtpManagerSupported())
				text = "Collects Inventory and Alarm/Event List.";
			else
				text = "Collects Inventory, Configuration Report and Alarm/Event List.";			
		}
		return true;
	}
	
	/**
	 * The isSupported method returns if this specific
	 * data collector is supported or not.
	 *
	 * @return True if the module is supported, false if not.
	 */
	public boolean isSupported() {
		return isMode(MODULE_CLIENT);
	}
	
	/**
	 * A read failure is logged and treated as unsupported.
	 */
	private boolean isFtpManagerSupported() {
		try	{
            AxxEnum ftpManagerSupported = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(this.getNeMoid(), "FtpVersion");
            return  ftpManagerSupported != null && ftpManagerSupported.value() >= 2;
        	}
        catch (Exception e) {
            log.error(e);
        }

        return false;
	}

	private MOID getNeMoid() throws Exception{
		RID rid = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		// Builds a radio link hop MOID on the equipment resource, only to resolve the owning NE
		// through IMUtil.
		MOID moid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", rid.getId(), rid);
        return IMUtil.getInstance().getNe(moid);
	}

	public void cancelModule() {
		isModuleCanceled = true;
	}
	
	public void resetCancelStatus() {

	}
}
