/*
 * Saves the currently selected map objects as a separate template. execute first checks that
 * objects are selected. save then lets the user pick a name in a file chooser over the repository
 * templates folder and the last template path, and remembers both under their own context keys.
 * saveAsTemplate clones the selected components and their map objects into a fresh AxxMap on one
 * "Template" layer, groups them when there are several, and moves the result to the origin. It
 * then writes the model's DOM through the GVProvider bean.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxLayers;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.gvp.GVProviderMBean;
import no.dravivio.bs.gvp.MapData;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFileChooser;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFileSystemView;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFolder;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;

import org.w3c.dom.Document;

public class SaveAsTemplateAction extends AxxAction
{
    /**
     * These context keys hold the last template folder and file name, separate from the keys used
     * by ordinary map saves.
     */
    public static final String TEMPLATE_PATH = "SaveAsTemplateAction_Path";
    public static final String TEMPLATE_FILENAME = "SaveAsTemplateAction_Filename";

    public SaveAsTemplateAction()
    { super("SaveAsTemplate", "Save As Template...", null, "Saves the selected objects as a template", null, 'T');
    }
 
    public AxxResult execute(AxxParam p)
    {
        final AxxMap map = (AxxMap) appContext.get(AxxMap.class);
        Object[] comps = map.getSelectedObjects();
        // With nothing selected, nothing is saved: an error dialog is shown and null is returned
        // instead of a result.
        if (comps != null && comps.length > 0)
        {
            final String fn = (String) appContext.get(TEMPLATE_FILENAME);
            return save(fn, appContext, true, true);            
        }
        appContext.getDesktopWindow().showErrorDialog("No selected objects to save as template.");
        return null;
    }
    
    /**
     * Runs the same chooser loop as the map Save As, but adds no extension to the name. Returns
     * CANCEL when the chooser is dismissed and OK otherwise, because saveAsTemplate reports its
     * own write errors.
     */
    static AxxResult save(String file, ApplicationContext appContext, boolean showChooser, boolean checkOverWrite) 
    {   
        String path = (String) appContext.get(TEMPLATE_PATH);
        if (path == null)
            path = new File(".").getAbsolutePath();
     
        if ((showChooser) || file == null)
        {            
            // 1 means the chooser is shown again
            int overwrite = 1;
            while (overwrite == 1)
            {
                // The repository templates folder is listed first and the last used template path
                // second.
                final DBbrowserFileSystemView view = new DBbrowserFileSystemView(new String[]{"template"}, true, new String[]{Client.repositoryRoot + "templates",  path});
                final JFileChooser chooser = new DBbrowserFileChooser(view, false, true, false, false);
                view.initializeRemoteDB((DBbrowserFileChooser)chooser);
                
                final FileFilter exts[] = appContext.getFileFilters();
                for (int i = 0; i < exts.length; i++)
                    chooser.addChoosableFileFilter(exts[i]);                

                if (file != null)
                    chooser.setSelectedFile(new File(file));
                int returnVal = chooser.showSaveDialog(appContext.getComponent());
                if (returnVal != JFileChooser.APPROVE_OPTION)
                {
                    file = null;
                    overwrite = 0;
                    return CANCEL;
                }

                final File selectedFile = chooser.getSelectedFile();
                final File currentDir = chooser.getCurrentDirectory();
                if (currentDir instanceof DBbrowserFolder)
                {
                    path = ((DBbrowserFolder)currentDir).getResource().getURL().toExternalForm();
                    file = path + (path.endsWith("/") ? "" : "/") + selectedFile.getName();
                }
                else
                {
                    file = selectedFile.getAbsolutePath();
                    final File parentFile = selectedFile.getParentFile();
                    path = parentFile.getAbsolutePath();
                }                
                                
                if (checkOverWrite)
                {
	                final File f = new File(file);
	                if (f.exists())
	                    overwrite = appContext.getDesktopWindow().showWarningDialog(file + " already exists.\nDo you want to replace it?", JOptionPane.YES_NO_OPTION);
	                else
	                    overwrite = 0;
                }
                else
                    overwrite = 0;
            }
        }
        
        if (file != null)
        {                    
            // The name and folder are stored before writing, so they are remembered even if the
            // template write fails.
            appContext.add(TEMPLATE_FILENAME, file);
            appContext.add(TEMPLATE_PATH, path);
            saveAsTemplate(appContext, file);            
        }
        
        return OK;
    }
    
    /**
     * Builds a temporary map from clones of the current selection and writes its model. The open
     * map's own components are left in place.
     */
    private static void saveAsTemplate(ApplicationContext appContext, String filename)
    {        
        final AxxMap map = (AxxMap) appContext.get(AxxMap.class);
        final DesktopWindow app = appContext.getDesktopWindow();
        final Object[] comps = map.getSelectedObjects();
        if (comps != null)
        {
            final AxxMap graph = new AxxMap();
            final MapModel model = graph.getModel();
            final MapModel m = map.getModel();

            final LxLayers layers = new LxLayers(true);
            // The status bar and wait cursor are set here and reset after the write attempt,
            // whatever its outcome.
            app.setStatusProgress(-2);
            app.setStatusText("Saving template " + filename + "...");
            app.setCursor(Cursor.WAIT_CURSOR);
            
            layers.setLayer(0, true);
            layers.setLayerName(0, "Template");
            graph.getView().setLayers(layers);
            graph.setDefaultLayers(layers);
                        
            for (int i = 0; i < comps.length; i++)
            {
                // Each selected component is cloned and given the template layers. The map objects
                // linked to the original component are then added to the new model.
                LxComponent clone = (LxComponent)((LxComponent)comps[i]).clone();
                clone.setLayers(layers);
                graph.add(clone);
                
                MapObject objects[];
                if ((objects = m.getAll((LxComponent)comps[i])) != null)
                    model.add(objects);                    
            }
            
            graph.selectAll();
            // With more than one component, the clones are wrapped in a single MapGroup, with
            // isGrouping set only while the group is built. The group is then marked selected, so
            // it can be fetched as the first selected object below.
            if (graph.getSelectedObjectCount() > 1)
            {
                LxAbstractGroup.isGrouping = true;
                final MapGroup group = new MapGroup();
                final Object selected[] = graph.getSelectedObjects();
                for (int i = 0; i < selected.length; i++)
                    group.add((LxComponent)selected[i]);                 
                graph.add(group);
                group.setSelected(true);
                LxAbstractGroup.isGrouping = false;
            }
            final LxComponent group = graph.getSelectedObject(0);
            // Moving the group or single component to 0,0 places the template at the origin,
            // wherever the objects sat on the map.
            group.setLocation(0.0, 0.0);
            
            final File file = new File(filename);
            try
            {                
                // The DOM is named after the last part of the file name and sized by the source
                // view's original size. It is then sent to the GVProvider bean under the full
                // name, which may be a URL.
                final Document document = model.getDOM(file.getName(), map.getView().getOriginalSize());
                final GVProviderMBean gvp = BSLookup.getGVPMBean();                
                final MapData data = new MapData(document);                
                gvp.saveMap(filename, data); 
            }
            catch (Throwable t)
            {                
                // Any Throwable, including a failed bean lookup, is shown in a dialog and logged,
                // and the cleanup steps below still run.
                appContext.showExceptionDialog(null, t);
                app.log.error("Unable to save template: " + filename, t);
            }
                       
            graph.removeListeners();
            app.setCursor(null);
            app.setStatusProgress(100);
            app.setStatusText("Template " + filename + " saved");
        }    
    }
}
