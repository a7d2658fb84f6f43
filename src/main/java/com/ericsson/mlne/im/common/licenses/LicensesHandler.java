/*
 * Attaches to the license form the handling for a button that builds an XML license request and
 * saves it to a file the user picks. installHandler gathers the form's buttons, storing the form
 * model along the way, and either disables each button or adds the listener, depending on write
 * access to the LicenseFeature context. On a click, the listener groups all form node values by
 * MOID. It then writes the header, the NE container and one licKey per feature table row into one
 * buffer, in that order, so that the tags nest correctly. SNMP license file table rows supply the
 * optional swlt and issuer values.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JButton;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.xml.XmlUtil;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

/**
 * LicensesHandler handles the events from the "Create License Request" button
 * of the license form and writes the license request file.
 */

public class LicensesHandler implements IFormHandler {
	/**
	 * Set by getButtons during installHandler and read later by getAllFormAttributes, so a click
	 * relies on the handler having been installed first.
	 */
	protected AxxFormModel model;
    protected AxxFormContainer form = null;
    protected ApplicationContext appContext = null;

    /**
     * Compared with getClass().toString(), which puts the word class and a space before the class
     * name. Only that exact class matches, not its subclasses.
     */
    private static final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";

    private static final String CREATE_LICENSE_REQUEST = "Create License Request";
    private static final String FILE_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    private static final String LICENSES_CONTAINER_PART1 = "<licContainer version=\"1.0\">";
    private static final String LICENSES_CONTAINER_PART2 = "</licContainer>";
    private static final String LICENSES_STATUS_END_TAG = "</licStatus>";

    private static final String LICENSES_FEATURE_TABLE = "LicenseFeatureTable";
    private static final String LICENSES = "Licenses";

    private static final String LICENSEFILEENTRY = "xfLicenseFileEntry";
    private static final String LICENSEFILESTATUS = "xfLicenseFileStatus";
    private static final String LICENSEFILEISSUER = "xfLicenseFileIssuer";
    private static final String LICENSEFILESWLT = "xfLicenseFileSWLT";

    /**
     * Accepts one or more ASCII characters, excluding angle brackets, quotes, slashes, backslash,
     * colon, pipe, question mark and asterisk. For example, NE1_License_Request.xml matches but
     * a/b.xml does not.
     */
    private String FILE_NAME_PATTERN = "[\\p{ASCII}&&[^<>\"'/\\:|?*]]+";

    /**
     * Filled by generateLicensesContainer and reused by the listener for the default file name.
     * Because they are instance fields, they keep the values of an earlier request if a later read
     * fails.
     */
    private String neName = "";
    private String neLocation = "";
    private String dcnHost = "";



	/**
	 * Install the handler to the license form.
	 *
	 * @param appContext
	 *            the application that holds the form
	 * @param form
	 *            the license form to be handled
	 */
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form){
		this.form = form;
		this.appContext = appContext;

		// Write access is checked again for each button, and every check reads the current
		// equipment MOID.
		List<JButton> buttons = getButtons(form);
		for(JButton button: buttons){
			// If the user doesn't have write access, then just disable the button
			if (!userHasWriteAccess()) {
				button.setEnabled(false);
			}
			else {
				// The user has write access, so add an action listener
				button.addActionListener(new CreateLicensesButtonListener());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void uninstallHandler(ApplicationContext context, AxxFormContainer container) {
	}

	/**
	 * Returns true if the user has write access to the
	 * current equipment and the "LicenseFeature" context
	 */
	private boolean userHasWriteAccess() {
		// EQUIPMENT.MOID comes from the global Env. Any exception from the role check prints its
		// stack trace and leaves the result false.
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		boolean hasWriteAccess = false;
		try {
			hasWriteAccess = UserRoleUtil.hasWriteAccess(neMoid, "LicenseFeature");
		} catch (Exception ungettableAttributeEx) {
			ungettableAttributeEx.printStackTrace();
		}
		return hasWriteAccess;
	}

    /**
     * Collects the buttons of the form.
     */
    private List<JButton> getButtons(AxxFormContainer form) {
    	List<JButton> buttons=new ArrayList<JButton>();
        // Keeping the model here is what later lets getAllFormAttributes walk the same nodes.
        model = form.getModel();
        AxxFormNode[] nodes = model.getAllNodes();
        for (AxxFormNode node : nodes) {
        	IFormElement formElement = form.getElement(node);
        	if(formElement.getClass().toString().equals(BUTTON_CLASS)){
        		buttons.add((JButton) formElement.getFormComponent(form, model, node, null));
        	}
        }
        return buttons;
    }



    /**
     * Handling the Action event on the license form.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    private class CreateLicensesButtonListener implements ActionListener, IMC {

    	public CreateLicensesButtonListener() {
		}
		@Override
		public void actionPerformed(ActionEvent e) {
    		JButton button = (JButton)e.getSource();

    		// Only a button labelled exactly Create License Request triggers a request; clicks on
    		// other buttons carrying this listener do nothing.
    		if (button.getText().equals(CREATE_LICENSE_REQUEST)) {

    			MoAttributeList[] moList = getAllFormAttributes();   //get all form attributes: LicensesTable, & LicensesKeyTable(LicensesFeatureTable);
                MoAttributeList license = null;  // Licenses
                Attribute LicenseFeatureTable = null;   //  Licenses table
                StringBuffer licensesKeyContent = new StringBuffer(); //LicensesTable

                // The list whose object id string is Licenses supplies the header and NE data, and
                // any list holding a LicenseFeatureTable attribute supplies the rows. When several
                // lists match, the last one in the unordered array wins.
                for (MoAttributeList object : moList) {
                	if (object.getObjectId().toString().equals(LICENSES)) {
                		license = object;
                	}
                	if (object.getAttribute(LICENSES_FEATURE_TABLE) != null ) {
                		if (object.getAttribute(LICENSES_FEATURE_TABLE).getName().equals(LICENSES_FEATURE_TABLE))	{
                			LicenseFeatureTable = object.getAttribute(LICENSES_FEATURE_TABLE);
                		}
                	}
                }

                // The order matters: the header opens licContainer and licStatus, the container
                // adds the NE fields, and generateLicensesKey writes the rows and closes both
                // tags.
                licensesKeyContent = generateLicensesHeader(licensesKeyContent, license);
                licensesKeyContent = generateLicensesContainer(licensesKeyContent, license);
                licensesKeyContent = generateLicensesKey(licensesKeyContent, LicenseFeatureTable);
                try {
                	boolean showFileDialog = true;
                    FileDialog fd = null;
                    // The NE MOID is resolved from an eqroot MOID on the Licenses resource. If its
                    // Name cannot be read, the click ends without saving anything.
                    MOID licenseMoid = MgtUtil.getInstance().getNe(new MOID("com.ericsson.mlne.im.MLNE", "eqroot", license.getResourceId()));
                    try{
                		neName = MgtUtil.getInstance().getAttribute(licenseMoid, "Name").toString();
                		neName = emptyValidation(neName);

                	}catch(Exception ex){
                		ex.printStackTrace();
                		return;
                	}

                    String fileName = neName + "_License_Request.xml";
                    // The dialog reopens until the name matches FILE_NAME_PATTERN or the user
                    // cancels. A rejected name such as a/b.xml is shown in a warning and filled
                    // into the reopened dialog.
                    while (showFileDialog) {
                        fd = new FileDialog(new Frame(), "Save License Request", FileDialog.SAVE);
                        fd.setFile(fileName);
                        fd.setVisible(true);
                        fileName = fd.getFile();
                        if (fileName == null)
                            return;
                        if (Pattern.matches(FILE_NAME_PATTERN, fileName))
                            showFileDialog = false;
                        else
                            appContext.showWarningDialog(fileName+"\nThe file name is not valid.","Save License", -1);
                    }
                    // The .xml ending is added only when missing, so request becomes request.xml
                    // while request.xml stays unchanged.
                    if (!fileName.endsWith(".xml"))
                    	fileName = fileName + ".xml";
                    File destinationFile = new File(fd.getDirectory(), fileName);
                    fd.dispose();
                    BufferedWriter output = new BufferedWriter(new FileWriter(destinationFile));
                    BufferedWriter bw = new BufferedWriter(output);
                    bw.write(licensesKeyContent.toString());
                    bw.flush();
                    bw.close();
                    output.close();
                }catch(Exception ex){
                	// Any failure while resolving the NE, showing the dialog or writing the file
                	// is only printed; the user sees no dialog for it.
                	ex.printStackTrace();
                	return;
                }

    		}
    	}
    }

	/**
	 * Groups the value of every node that has both an id and a MOID into one MoAttributeList per
	 * MOID, naming each attribute by the node id. Returns null when no node qualifies. The array
	 * order follows HashMap iteration and is not fixed.
	 */
	private MoAttributeList[] getAllFormAttributes()
	  {
	    AxxFormNode[] nodes = model.getAllNodes();
	    Map<MOID, MoAttributeList> resultMap = new HashMap<MOID, MoAttributeList>();
	    MoAttributeList[] array = null;
	    for (int i = 0; i < nodes.length; i++) {
	      String id = nodes[i].getId();
	      MOID nextMoid = nodes[i].getMOID();
	      if ((nextMoid != null) && (id != null)) {
	        Object value = nodes[i].getValue();
	        MoAttributeList list = resultMap.get(nextMoid);
	        if (list == null) {
	          resultMap.put(nextMoid, list = new MoAttributeList(nextMoid));
	        }
	        Attribute attribute = new Attribute(id, value);
	        list.add(attribute);
	      }
	    }
	    if (resultMap.size() > 0) {
	      int i = 0;
	      array = new MoAttributeList[resultMap.size()];
	      Iterator<MoAttributeList> iter = resultMap.values().iterator();
	      while (iter.hasNext())
	        array[(i++)] = iter.next();
	    }
	    return array;
	  }

    /**
     * generate the header of the licensesKey string.
     *
     * @param licensesKeyContents
     * 			- the template string to add the header licensesKeyContents into
     * @param LicenseFileTable
     * 			- the MoAttributeList that contains the attributes to generate the header from
     * @return the licensesKeyContents
     */
    private StringBuffer generateLicensesHeader(StringBuffer licensesKeyContents, MoAttributeList LicenseFileTable) {
    	// A fingerprint of 24 zeros is written as an empty attribute value.
    	String fingerPrint = (String)(LicenseFileTable.getAttribute("FingerPrint")).getValue();
    	if(fingerPrint.equals("000000000000000000000000"))
    		fingerPrint="";

        appendNewLine(licensesKeyContents, FILE_HEADER);

        appendNewLine(licensesKeyContents, LICENSES_CONTAINER_PART1);
        // The swlt attribute is added only when an SNMP license file row passes fileStatus;
        // otherwise licStatus carries the fingerprint alone and stays open for
        // generateLicensesKey.
        String swlt = getSwlt();
        if(swlt == null) appendNewLine(licensesKeyContents,
        		"  <licStatus fingerprint=\"" + fingerPrint + "\">");
        else appendNewLine(licensesKeyContents,
        		"  <licStatus fingerprint=\"" + fingerPrint + "\" swlt=\"" + swlt + "\">");
        return licensesKeyContents;
    }


    /**
     * generate the license container.
     *
     * @param licensesKeyContents
     * 			- the template string to add the license container into
     * @param license
     * 			- the MoAttributeList that contains the attributes to generate the license container from
     * @return the licensesKeyContents
     */
    private StringBuffer generateLicensesContainer(StringBuffer licensesKeyContents, MoAttributeList license) {
        Date date = new Date();
        AxxDateFormat dateFm = new AxxDateFormat();
        // The formatted time must be at least 11 characters long. The character at index 10 is
        // replaced by T, whatever it was, to join the date and time parts.
        String currentTime = dateFm.format(date);
        // This is to ensure there is a T between the date and time
        currentTime = currentTime.substring(0, 10) + "T" + currentTime.substring(11);

		// This is the same NE lookup as in the listener. On any failure a warning is logged and
		// the three fields keep their previous values, so the tags may carry data from an earlier
		// request or empty strings.
		MOID licenseMoid = MgtUtil.getInstance().getNe(new MOID("com.ericsson.mlne.im.MLNE", "eqroot", license.getResourceId()));
	    try{
    		neName = MgtUtil.getInstance().getAttribute(licenseMoid, "Name").toString();
    		neLocation = XmlUtil.escapeSpecialCharacters(MgtUtil.getInstance().getAttribute(licenseMoid, "NELocation").toString());
    		dcnHost = MgtUtil.getInstance().getAttribute(licenseMoid, "IPAddress").toString();

    		neName = emptyValidation(neName);
    		neLocation = emptyValidation(neLocation);
    		dcnHost = emptyValidation(dcnHost);

    	}catch(Exception ex){
    		Logger.getLogger().warn(ex);
    	}

        appendNewLine(licensesKeyContents,
         "    <reported>" + currentTime + "</reported>");

        // include the NE name, NE location and DCN host in the license request
        appendNewLine(licensesKeyContents,
                "    <neName>" + neName + "</neName>");

        appendNewLine(licensesKeyContents,
                "    <neLocation>" + neLocation + "</neLocation>");

        appendNewLine(licensesKeyContents,
                "    <dcnHost>" + dcnHost + "</dcnHost>");

	    return licensesKeyContents;
    }

    /**
     * Integer values pass through and Long values are narrowed with intValue. Anything else,
     * including null or a String, becomes 0.
     */
    private int revertObjectToInt(Object object) {
    	if(object instanceof Integer)
    		return (Integer)object;
    	else
    		if(object instanceof Long)
    			return ((Long)object).intValue();
    		else
    			return 0;
    }

    /**
     * generate the licenses key.
     *
     * @param licensesKeyContents
     * 			- the template string to add the license container into
     * @param LicenseFeatureTable
     * 			- the attribute holding the license feature table to generate the licenses key from
     * @return the licensesKeyContents
     */
    private StringBuffer generateLicensesKey(StringBuffer licensesKeyContents, Attribute LicenseFeatureTable) {
    	// A null table still gets the closing licStatus and licContainer tags, which gives a
    	// request with no licKey elements.
    	AxxMBTableModel licenseFeatureTable = (AxxMBTableModel) LicenseFeatureTable.getValue();
    	if (licenseFeatureTable != null) {
    		Map<?, ?>[] subRows = licenseFeatureTable.getRows();

    		for(int i = 0; i < subRows.length; i++){
    			Map<?, ?> subRow = subRows[i];
    			  String number = subRow.get("Number").toString();
    			  String name = subRow.get("Name").toString();

    		    // Quantity and Subscribed may arrive as Integer or Long, while Missing must be an
    		    // AxxInteger holding a Long.
    		    int quantity = revertObjectToInt(subRow.get("Quantity"));
    				int subscribed = revertObjectToInt(subRow.get("Subscribed"));

    				AxxInteger axxMissing  = (AxxInteger)subRow.get("Missing");
    				Long missing = (Long)axxMissing.getValue();

    			  // getIssuer queries the SNMP license file table again for every row, so each row
    			  // repeats the same table read.
    			  String issuer = getIssuer();

    			  number = emptyValidation(number);
    			  name = emptyValidation(name);

        		appendNewLine(licensesKeyContents,
                  "    <licKey id=\"" + number + "\">");

        		appendNewLine(licensesKeyContents,
                    "      <featureProductName>" + name + "</featureProductName>");

        		if(issuer == null)
                appendNewLine(licensesKeyContents,
                "      <installed>" + quantity + "</installed>");

        		else
        	          appendNewLine(licensesKeyContents,
                    "      <installed issuer=" + "\"" + issuer + "\">" + quantity + "</installed>");

        	  appendNewLine(licensesKeyContents,
                "      <used>" + subscribed + "</used>");

        	  // Zero missing licenses produce an empty missing element rather than 0, while 2, for
        	  // example, is written as the number 2.
        	  if (missing == 0)
                appendNewLine(licensesKeyContents,
                "      <missing>" + "</missing>");
        		else
         		 appendNewLine(licensesKeyContents,
                "      <missing>" + missing + "</missing>");

        		appendNewLine(licensesKeyContents, "    </licKey>");
        	}
        }
        appendNewLine(licensesKeyContents, "  " + LICENSES_STATUS_END_TAG);
        appendNewLine(licensesKeyContents, LICENSES_CONTAINER_PART2);

        return licensesKeyContents;
    }

    /**
     * Every piece of the request ends with a newline, so each element sits on its own line.
     */
    private void appendNewLine(StringBuffer licensesKeyContents, String appStr) {
    	append(licensesKeyContents, appStr + "\n");
    }

    private void append(StringBuffer licensesKeyContents, String appStr){
    	licensesKeyContents.append(appStr);
    }

    /**
     * Only null is replaced by the empty string; all other values, including whitespace, pass
     * through unchanged.
     */
    private String emptyValidation(String valueStr) {
	    	return valueStr == null ? "" : valueStr;
	}

    /**
     * Reads the status and swlt columns of xfLicenseFileEntry and returns the swlt of the first
     * row whose status passes fileStatus. Returns null when no row passes or the table is empty.
     */
    private String getSwlt() {
    	SnmpResource resource = getSnmpResource();
    	SnmpAdapter snmpAdapter = resource.getAdapter();

    	String[] indices = new String[] { LICENSEFILESTATUS, LICENSEFILESWLT };
        SnmpTable table = snmpAdapter.getTable(LICENSEFILEENTRY,indices,999,null);

    	for(int i = 0; i < table.getRowCount(); i++){
    		ByteArray status = (ByteArray)table.getValueAt(i, LICENSEFILESTATUS);
    		if (fileStatus(status))	{
    			String swlt = (String)table.getValueAt(i, LICENSEFILESWLT);

	    		return swlt;
    		}
    	}
    	return null;
    }

    /**
     * Performs the same scan as getSwlt but returns the issuer column. A null result makes the
     * installed element omit the issuer attribute.
     */
    private String getIssuer() {
    	SnmpResource resource = getSnmpResource();
    	SnmpAdapter snmpAdapter = resource.getAdapter();

    	String[] indices = new String[] { LICENSEFILESTATUS, LICENSEFILEISSUER};
    	SnmpTable table = snmpAdapter.getTable(LICENSEFILEENTRY,indices,999,null);

    	for(int i = 0; i < table.getRowCount(); i++){
    		ByteArray status = (ByteArray)table.getValueAt(i, LICENSEFILESTATUS);
    		if (fileStatus(status))	{
    			String issuer = (String)table.getValueAt(i, LICENSEFILEISSUER);
	    		return issuer;
    		}
    	}
    	return null;
    }

    // A license file is valid when none of the first four status bits is set
    private boolean fileStatus(ByteArray status) {
    	// Returns false at the first set bit among indices 0 to 3 of the status byte, as
    	// BitsWrap.getBitValue numbers them.
    	for(int i = 0; i < 4; i++){
    		if (BitsWrap.getBitValue(status.byteValue(), i))
    			return false;
    	}
    	return true;
    }

    /**
     * Looks up the MBeanContainer through ServiceLocator and returns its first SnmpResource.
     * Returns null if the collection is null or holds none; getSwlt and getIssuer call getAdapter
     * on the result directly.
     */
    private SnmpResource getSnmpResource() {
 	   MBeanContainer container = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
 	   Collection<ManagedResource> resources = container.getMResources();
 	   if (resources != null) {
           for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();) {
               ManagedResource resource = iterator.next();
               if (resource instanceof SnmpResource) {
     	    	   return (SnmpResource)resource;
     	       }
           }
 	   }
 	   return null;
    }

}
