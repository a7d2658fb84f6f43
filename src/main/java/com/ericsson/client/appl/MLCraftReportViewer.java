package com.ericsson.client.appl;

import com.ericsson.client.appl.cmd.MLCraftReportSaveAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import no.dravivio.client.gui.AxxHtml;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.cmd.OpenAction;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * A class for viewing report entries.  Applies stylesheets and displays 
 * an xml document in html.
 */
public class MLCraftReportViewer extends CommonWindow implements IDbOperations
{
    
    private static final String TITLE = "Report Viewer";
    
    protected AxxHtml html;
    protected boolean initialized;
    private static ManagementServer mgtServer = (ManagementServer) ServiceLocator.getInstance().lookup(
            "ManagementServer", false);
    
    private MOID moid; // The moid object
    private String reportFilePath = ""; // The full file path of the extracted report file
    private String styleSheetFilePath = ""; // The full file path of the extracted style sheet file
    private String reportOriginalFileName = ""; // The original name given to the xml report
    private String styleSheetOriginalFileName = ""; // The original name given to the xsl style sheet
    private String createdTmpFiles = ""; // Holds the file paths when the tmp files are created.
    private String reportHTML = ""; // Holds the HTML content of the report
    
    public static final String ATTR_REPORT_URL          = "attrReportURL";
    public static final String ATTR_REPORT_CONTENTS     = "attrReportContents";
    public static final String ATTR_STYLESHEET_URL      = "attrStyleSheetURL";
    public static final String ATTR_STYLESHEET_CONTENTS = "attrStyleSheetContents";
    public static final String HELP_ID                  = "helpID";
    
    private String extractAttribute(String attr, String url) {
        
        String attrValue = "";
        
        // A missing attribute is logged and returns "", which handleAddress treats as a reason to
        // return null.
        if (url.contains(attr)) {	
            // Splitting on "attr=" must give exactly two parts; an absent or repeated key is
            // rejected and yields "".
            String[] urlParts = url.split(attr + "=");
	 		
            if (urlParts.length != 2) {
                log.error(MLCraftReportViewer.class.getSimpleName() + " called with an invalid URL: '" + url + "'");
                return "";
            }

            // The value runs up to the next "&", or to the end of the address when it is the last
            // parameter.
            String[] valueParts = urlParts[1].split("&");
            attrValue = valueParts[0];
        } else {
            log.error(MLCraftReportViewer.class.getSimpleName() + " called without '" + attr + "' in address.");
        }      
        return attrValue;
    }
    
    private static String tempPrefix(String base) {
        // Temp file prefixes need at least three characters; shorter names are padded.
        return base.length() < 3 ? (base + "___").substring(0, 3) : base;
    }
    
    
    /**
     * Initialize the HTML viewer.
     */
    public void initUI() {
        super.initUI(MLCraftReportViewerApplicationContext.ACTIONS);
        setTitle(TITLE);
        toolbar.setName(TITLE);
        setLocation(200, 200);
        setSize(500, 400);
		
		// Remove the open button on the toolbar
        try {
            // The Open button is removed if present; any failure, such as the action not being on
            // the toolbar, is ignored.
            toolbar.remove(toolbar.getComponent(
                    appContext.getAction(OpenAction.class)));
        } catch (Throwable t) {
        }	
        
        setLayout(new BorderLayout());
        
        // Add the AxxHtml object.  This object is responsible for displaying the report content.
        html = new AxxHtml();
        add(new AxxScrollPane(html), BorderLayout.CENTER);
        html.setEditable(false);
    
        // CTRL + P enable the user to print the html content.
        html.getInputMap().put(
            KeyStroke.getKeyStroke(TranslationManager.getInstance().getString("control P")), "AcceleratorKey");
        html.getActionMap().put("AcceleratorKey", new AbstractAction() {
            private static final long serialVersionUID = -2728360667491850348L;

            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            html.print();
                        } catch (PrinterException exception) {
                            String msg = " Printing failed";
                            Logger.getLogger().error(msg, new EnvironmentException(msg, exception));
                        }
                    }
                });
            }
        });
        
        // Add the save action.
        AxxAction action = appContext.getAction(MLCraftReportSaveAction.class);
        AxxAction save = action;
        // Save is placed at index 1 on the toolbar and at the top of the file menu.
        toolbar.add(save, 1);
        fileMenu.add(save, 0);
        
        // Stop and Refresh are disabled because a report view has no reload or loading to cancel.
        appContext.setActionEnabled("Stop", false);
        appContext.setActionEnabled("Refresh", false);
        
    }
    
    /**
     * Handles the address given to the report viewer.  This method is either recalled
     * with the moid details from a valid alarm entry, or with the file location of
     * the extracted xml and xsl files. The method determines which of these two has
     * been given in the address.
     * 
     */
    public Address handleAddress(Address address) {
    
        String addressAsString = address.toString();
        String helpId = ""; // Optionally the user will provide a help id if the context sensitive help is used.
        
        // A second pass arrives here with a file address containing ".xml", so this branch ends
        // the recursion started at the bottom of this method.
        if (addressAsString.contains(".xml")) {
            
            appContext.setContextSensitiveHelp(address, null, null, appContext.getBaseContextId());
            
            setReportContent(address);
            
            return address;
		
        }
        
        else {
            try {
                String moidAsString = extractAttribute("moid", addressAsString);
                String reportContentsAttr = extractAttribute(ATTR_REPORT_CONTENTS, addressAsString);
                String reportURLAttr = extractAttribute(ATTR_REPORT_URL, addressAsString);
                String styleSheetContentsAttr = extractAttribute(ATTR_STYLESHEET_CONTENTS, addressAsString);
                String styleSheetURLAttr = extractAttribute(ATTR_STYLESHEET_URL, addressAsString);		
                helpId = extractAttribute(HELP_ID, addressAsString);
			
                // All five attributes are required; helpId alone may be empty, in which case the
                // address gets an empty help_id.
                if (moidAsString.equals("") || reportContentsAttr.equals("") || reportURLAttr.equals("")
                    || styleSheetContentsAttr.equals("") || styleSheetURLAttr.equals("")) {
                    return null;
                }
			
                moid = new MOID(moidAsString);
			
                File tmpReport = new File((String) mgtServer.getAttribute(moid, reportURLAttr));
                reportOriginalFileName = tmpReport.getName();
			
                // Temp files keep the original base name as prefix, e.g. "alarm.xml" gives a file
                // such as "alarm1234.xml" in the system temp directory.
                File reportFile = File.createTempFile(tempPrefix(reportOriginalFileName.replace(".xml", "")), ".xml");
                reportFilePath = reportFile.getCanonicalPath();
			
                String origStyleSheetURL = ((String) mgtServer.getAttribute(moid, styleSheetURLAttr));
                File tmpStyleSheet = new File(origStyleSheetURL);
                styleSheetOriginalFileName = tmpStyleSheet.getName();
			
                File styleSheetFile = File.createTempFile(tempPrefix(styleSheetOriginalFileName.replace(".xsl", "")), ".xsl");
                styleSheetFilePath = styleSheetFile.getCanonicalPath();
				
			// Extract the report XML document and relocates the reference to the style sheet file.
                String reportContents = (String) mgtServer.getAttribute(moid, reportContentsAttr);
                // The report's reference to the stylesheet is rewritten to the temp stylesheet
                // path so the transform in generateReportHtml can resolve it.
                reportContents = reportContents.replace(origStyleSheetURL, styleSheetFilePath);
                PrintWriter pw = new PrintWriter(new FileWriter(reportFile));
                pw.println(reportContents.toString());
                pw.close();
                
			// Extracts the content of the style sheet and saves it into the temp style sheet file.
                String styleSheetContents = (String) mgtServer.getAttribute(moid, styleSheetContentsAttr);
                pw = new PrintWriter(new FileWriter(styleSheetFile));
                pw.println(styleSheetContents.toString());
                pw.close();
                
                // Paths are appended with ";" separators so cleanUp can split and delete them;
                // repeated addresses accumulate more entries.
                createdTmpFiles = createdTmpFiles.concat(reportFilePath + ";" + styleSheetFilePath + ";");
            } catch (MBeanException e) {
                log.error(e);
                return null;
            } catch (OperationException e) {
                log.error(e);
                return null;
            } catch (IOException e) {
                log.error(e);
                return null;
            }
			
            generateReportHtml();
			
            Address newAddress = new Address("file://" + reportFilePath + "?help_id=" + helpId);
            // The new address always contains ".xml", so this recursive call takes the first
            // branch and returns without recursing again.
            return handleAddress(newAddress);
        }	
    }

    
    /**
     * Generates the report HTML content from the xml report and styleSheet tmp files.
     * The HTML content is then saved to a variable local in this class.
     */
    private void generateReportHtml() {
    
        final OutputStream output = new OutputStream() {
            private StringBuilder string = new StringBuilder();
            @Override
            public void write(int b) throws IOException {
                // Each byte is taken as one char, which only holds for single-byte output; the
                // ASCII encoding set below keeps the output in that range.
                this.string.append((char) b );
            }

            @Override
            public String toString(){
                return this.string.toString();
            }
        };

        TransformerFactory tFactory = TransformerFactory.newInstance();
	 	
        try {
            // Secure processing is enabled and external DTD access is restricted to no protocols
            // before the stylesheet is compiled.
            tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            Transformer transformer = tFactory.newTransformer(
                    new StreamSource(styleSheetFilePath));
            transformer.setOutputProperty(OutputKeys.ENCODING, "ASCII");
            transformer.transform(new StreamSource(reportFilePath),
                    new StreamResult(output));	
            // On any failure reportHTML keeps its previous value, so the panel may show an earlier
            // report or stay empty.
            reportHTML = output.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the report HTML content in the report viewer html panel.
     */
    public void setReportContent(Address url) {
        // Only the HTML cached by generateReportHtml is shown; the address argument is not read.
        html.setText(reportHTML);
        html.setCaretPosition(0);
    }
    
    /**
     * Saves the report into the file location specified by the user.
     */
    public void save() {
        // Allows printable ASCII but excludes characters that are invalid in file names on common
        // platforms, such as < > " ' / \ : | ? *.
        final String FILE_NAME_PATTERN = "[\\p{ASCII}&&[^<>\"'/\\:|?*]]+";
	
        try {
            boolean showFileDialog = true;
            JFileChooser jc = null;
            String saveDirectory = "";
            // The default zip name comes from the report's original name, e.g. "alarm.xml" becomes
            // "alarm.zip".
            String fileName = reportOriginalFileName.replace(".xml", ".zip");

            while (showFileDialog) {
                jc = new JFileChooser();
                jc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int result = jc.showSaveDialog(new ReportFrame());
		    
                File selectedDirectory = jc.getSelectedFile();
			
                // Cancelling leaves without writing anything; other results such as an error still
                // go on to read the selected directory.
                if (result == JFileChooser.CANCEL_OPTION) {
                    return;
                }
			
                saveDirectory = selectedDirectory.getPath();
			
                // The name checked is fixed before the loop, so an invalid name makes the dialog
                // reappear with the same name.
                if (Pattern.matches(FILE_NAME_PATTERN, fileName)) {
                    showFileDialog = false;
                } else {
                    appContext.showWarningDialog(fileName + "\nThe file name is not valid.", 
                        "Save Report", JOptionPane.PLAIN_MESSAGE);	
                }
            }
			
            if (! fileName.endsWith(".zip")) {
                fileName += ".zip";
            }

            File destinationFile = new File(saveDirectory, fileName);
			
            // Both zip entries take their names from the zip name, e.g. "alarm.zip" gives
            // "alarm.xml" and "alarm.xsl".
            String reportFileName = (destinationFile.getName()).replace(".zip", ".xml");
            String newStyleSheetName = (destinationFile.getName()).replace(".zip", ".xsl");

            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destinationFile.getCanonicalPath()));

            out.putNextEntry(new ZipEntry(reportFileName));
            File reportFile = new File(reportFilePath);
            BufferedReader br = new BufferedReader(new FileReader(reportFile));
            String line;

            while ((line = br.readLine()) != null) {
                // The temp stylesheet path is replaced with the sibling entry name, so the saved
                // report points to the stylesheet inside the same zip.
                if (line.contains(styleSheetFilePath)) {
                    line = line.replace(styleSheetFilePath, newStyleSheetName);
                }
                // Lines are rewritten with "\n" endings and encoded with the platform default
                // charset.
                out.write(line.concat("\n").getBytes());
            }

            br.close();
            out.closeEntry();

            out.putNextEntry(new ZipEntry(newStyleSheetName));
            File styleSheetFile = new File(styleSheetFilePath);
            br = new BufferedReader(new FileReader(styleSheetFile));

            while ((line = br.readLine()) != null) {
                out.write(line.concat("\n").getBytes());
            }

            br.close();
            out.closeEntry();

            out.close();
        } catch (Exception e) {
            log.error(e);
        }	
    }
    
    /**
     * Deletes all temporary files created when extracting xml reports and style sheets.
     */
    public void cleanUp() {
    
        // With no temp files created the split is skipped; results of delete are ignored.
        if (createdTmpFiles.length() > 0) {
            String[] tmpReportFiles = createdTmpFiles.split(";");
	 	
            for (int i = 0; i < tmpReportFiles.length; i++) {
                File tmpFileToRemove = new File(tmpReportFiles[i]);
                tmpFileToRemove.delete();
            }
        }
        // Temp files are deleted before the base class cleanup runs.
        super.cleanUp();
    }
    
    /*
     * Report frame used by the file chooser dialog.
     */
    class ReportFrame extends JFrame {
        private static final long serialVersionUID = -5877337265615086684L;
	
        public ReportFrame() {
            setTitle("Save Report");
            ImageIcon imgIcon = ResourceService.getInstance().getImage("Save.gif");
            setIconImage(imgIcon.getImage());
        }
    }
    
    /*
     * Conforms to the IDbOperations interface.  No implementation in this class.
     */
    public void clear() {}
    public boolean isEdited() { return false; }
    public void load(Object source) {}
}
