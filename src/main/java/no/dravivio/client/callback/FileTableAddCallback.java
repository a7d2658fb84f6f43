/*
 * Handles the "add" request of a file table by letting the user pick an XML file to import. The
 * file is loaded into a fresh Env and checked against a bundled XSD. Only when both succeed is the
 * Env stored as "IMPORTABLE", the MigrationContainer of the current equipment flagged Importable
 * and the form viewer refreshed. Any other outcome shows an error dialog, and unexpected
 * exceptions are only logged.
 */
package no.dravivio.client.callback;

import com.ericsson.mlne.im.fa.config_migration.MigrationContainer;
import com.ericsson.mlne.im.fa.config_migration.actions.ActionUtil;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.xml.sax.SAXException;

public class FileTableAddCallback implements ICallback {
	private static final String XSD_SCHEMA = "../res/config/xsdSchema/x1import.xsd";
	/**
	 * A single chooser is shared by all instances, and showOpenDialog resets its selected file
	 * before each use.
	 */
	private static final JFileChooser CHOOSER = ActionUtil.getFileChooser();
	private final MgtUtil MGT_UTIL= MgtUtil.getInstance();
	public void call(Object data) {
		// Any other callback data, including null, is ignored.
		if(!"add".equals(data))
			return;

		try {
			int result = showOpenDialog();
			String message = new String();
			Boolean openFile = false;

			if (JFileChooser.APPROVE_OPTION == result) {
				String cf = CHOOSER.getSelectedFile().getCanonicalPath();
				Env env = new Env();

				// A load result of 0 means success; any other value leads to the load-failure
				// message.
				if(env.load(cf) == 0) {
					if(validateXML(cf)){
						Env.getInstance().setObject("IMPORTABLE", env);
						// The container MOID is built from the equipment MOID's resource id, so
						// EQUIPMENT.MOID must already be set in the global Env.
						RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
						MOID container = new MOID(MigrationContainer.class.getName(), "MigrationContainer", neRID);
						MGT_UTIL.setAttribute(container, "Importable", Boolean.TRUE);
						((IRefreshOperations) ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer").get(IRefreshOperations.class)).refresh();
						openFile = true;
					} else {
						message = "Syntax error, could not validate xml structure:\n" + cf;
					}
				}else {
					message = "Error, failed to load XML file:\n" + cf;
				}

				// Because only one option is passed, the dialog shows just an OK button whatever
				// option type is given.
				if(!openFile){
					Object []options = {"OK"};
					new JOptionPane();
					JOptionPane.showOptionDialog(null,
							message,					
							"Import X1", 
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE,
							null,
							options,
							options[0]);
				}

			}
		}catch(Exception e){
			Logger.getLogger().error(e);
			Logger.getLogger().warn(e);
		}
	}

	private int showOpenDialog() throws Exception {
		CHOOSER.setSelectedFile(ActionUtil.PLACEHOLDER_FILE);
		return CHOOSER.showOpenDialog(ApplicationManager.getInstance().getApplication("Desktop").getContentPane());
	}

	private boolean validateXML(String cf){
		File xmlFile = new File(cf);
		// The schema path is relative, so it is resolved against the process working directory.
		File xsdFile = new File(XSD_SCHEMA);
		Source xml = new StreamSource(xmlFile);
		Source xsd = new StreamSource(xsdFile);

		SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

		Schema schema;
		try {
			// An unparsable schema, an invalid document and an unreadable file all yield false
			// rather than an exception.
			schema = schemaFactory.newSchema(xsd);
		} catch (SAXException e1) {
			return false;
		}

		Validator validator = schema.newValidator();
		try {
			validator.validate(xml);
		} catch (SAXException e) {
			return false;
		} catch (IOException e) {
			return false;
		}

		return true;
	}
}
