package no.dravivio.client.appl.bugreport;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IPlugin;

/**
 * Interface for a bug report module.
 */
public interface BugModule extends IPlugin, ICleanUp {

    /**
     * Set current ApplicationContext
     * 
     * @param context
     */
    void setApplicationContext(ApplicationContext context);

    /**
     * Gathers all necessary data required by the module. I.e. in case the
     * module uses the enhanced view layer. This method should typically prompt
     * the user for certain data, validate the data and then load it.
     * 
     * @return Boolean whether requested data could be gathered from user or not.
     */
    boolean gatherData();

    /**
     * Returns the UI component for the module. All modules should implement
     * this method and return a component.
     * 
     * @return component.
     */
    JComponent getUI();

    /**
     * @return priority order where 0 is the highest priority.
     */
    int getOrder();

    /**
     * Loads previously saved data for the module. It is a good practice to NOT
     * reset data in case this is called several times.
     * 
     * The stream will be an already open stream to a file containing previous
     * session data or null if there has not been any (previous) session.
     * 
     * @param input
     *            InputStream to saved session data.
     */
    void load(InputStream input);

    /**
     * Writes the data of the module for the given file name to the stream.
     * 
     * @param out
     *            OutputStream to write data to
     * @param filename
     *            the name of the file being written
     * @throws BugReportModuleException
     *             if encountered problems when saving data.
     */
    void save(OutputStream out, String filename) throws BugReportModuleException;

    /**
     * Returns the file name(s) the module writes its data to.
     * 
     * @return filenames (multiple).
     * @throws BugReportModuleException
     *             if encountered problems.
     */
    String[] getFilename() throws BugReportModuleException;

    /**
     * Returns if this bug report module is supported.
     * 
     * @return true if supported, false otherwise.
     */
    boolean isSupported();

    /**
     * Returns the caption of the module.
     * 
     * @return caption.
     */
    String getPluginCaption();

    /**
     * This method is called to collect the bug report data of the module
     * 
     * @param filename
     *            the file names of the module
     * @throws BugReportModuleException
     */
    void getBugReportData(String[] filename) throws BugReportModuleException;

    /**
     * This method is called to cancel the module when user click the 'Cancel'
     * button
     * 
     */
    void cancelModule();

    /**
     * Reset the cancel status of the module
     */
    void resetCancelStatus();
}
