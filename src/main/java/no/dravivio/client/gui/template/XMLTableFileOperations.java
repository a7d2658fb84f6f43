/*
 * Reads and writes table-model data as XML through the application context. Both open methods pass
 * the first model id and the location to the AxxTableModel registered in the context. The first
 * open reports failures itself; the second rethrows them. save queues an AppOperation that builds
 * one DOM document, appends an element from each model id found in the context as IXmlOperations,
 * writes it with XmlUtil and then updates the status bar. The modelIds array is set by a
 * constructor or setModelId and is shared by the open and save paths.
 */
package no.dravivio.client.gui.template;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.xml.ISAXParser;
import no.dravivio.common.xml.IXmlOperations;
import no.dravivio.common.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Provides the operation necessary to open/save data from a table model as an
 * XML file.
 * 
 */
public class XMLTableFileOperations implements IFileOperations {
    private ApplicationContext appContext;
    private String[] modelIds;
    /**
     * Only the three-argument constructor sets this, and save uses it only when there is more than
     * one model id, so the single-id constructor leaves it null.
     */
    private String rootName;

    public XMLTableFileOperations(ApplicationContext appContext,
            String tableId) {
        this.appContext = appContext;
        this.modelIds = new String[]{tableId};
    }

    public XMLTableFileOperations(ApplicationContext appContext,
            String[] modelIds, String rootName) {
        this.appContext = appContext;
        this.rootName = rootName;
        this.modelIds = modelIds;
    }

    public void open(String location) throws IOException {
        // TODO: support opening of multiple doc's at once
        AxxTableModel model = (AxxTableModel) appContext
                .get(AxxTableModel.class);
        // Any failure is caught here, logged with the location and shown in an error dialog, so
        // the caller receives no exception.
        try {
            model.readXML(modelIds[0], location);
        } catch (Throwable t) {
            String msg = "Unable to load file: ";
            appContext.error(msg + location, t);
            appContext.getDesktopWindow().showErrorDialog(msg + "\n" + location);
        }
    }

    /**
     * Open method with a special SAX parser
     * 
     * @param location
     * @param sp
     * @throws Throwable
     */
    public void open(String location, ISAXParser sp) throws Throwable {
        AxxTableModel model = (AxxTableModel) appContext
                .get(AxxTableModel.class);
        // Unlike the other open, a failure is logged and then rethrown to the caller.
        try {
            model.readXML(modelIds[0], location, sp);
        } catch (Throwable t) {
            appContext.error("Could not open the xml file" + t);
            throw t;
        }
    }

    public void save(String file) throws IOException {
        // Each model is saved under an element tag equal to its own id.
        save(file, modelIds);
    }

    public void save(final String file, final String[] tag) {
        // The writing is wrapped in an AppOperation handed to the context; exceptions inside it
        // are caught and logged there and never reach the caller of save.
        appContext.addOp(new AppOperation() {

            public Object execute() {
                try {
                    String fileName = file;
                    // Example: "report" becomes "report.xml" and the context's "filename" entry is
                    // updated; "data.XML" is kept as it is because the check ignores case.
                    if (!fileName.toLowerCase().endsWith(".xml")) {
                        fileName = fileName + ".xml";
                        appContext.add("filename", fileName);
                    }
                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.newDocument();
                    Node root = document;
                    // With one model, its DOM is appended directly to the document as the root;
                    // with several, a rootName element wraps them, since a DOM document holds only
                    // one root element.
                    if (modelIds.length > 1) {
                        root = document.createElement(rootName);
                        document.appendChild(root);
                    }
                    // tag needs at least as many entries as modelIds, because tag[i] names the
                    // element written for modelIds[i].
                    for (int i = 0; i < modelIds.length; i++) {
                        Object object = appContext.get(modelIds[i]);
                        IXmlOperations model = (IXmlOperations) object;
                        root.appendChild(model.getDOM(document, tag[i]));
                    }
                    XmlUtil.saveXml(fileName, document);
                    appContext.fireObjectUpdated("filename");
                    appContext.getDesktopWindow().setCursor(null);
                    appContext.setStatusProgress(100);
                    appContext.setStatusText("$READY");
                } catch (Throwable e) {
                    appContext.error(e);
                    Logger.getLogger().warn(e);
                }
                // SUCCESS is returned even when writing failed in the catch above.
                return SUCCESS;
            }
        });
    }

    public void setModelId(String[] modelIds) {
        this.modelIds = modelIds;
    }
}
