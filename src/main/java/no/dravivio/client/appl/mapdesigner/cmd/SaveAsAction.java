/*
 * Saves the open document through the IFileOperations object held in the application context. The
 * user can pick the target in a file chooser that lists the last used path, plus the resource maps
 * and templates folders when those exist. The chosen name and folder are stored back in the
 * context under "filename" and "path", so the next save starts from them. The static save method
 * is also used by the plain save action.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import no.dravivio.client.appl.dbbrowser.file.DBbrowserFileChooser;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFileSystemView;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFolder;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFileOperations;

public class SaveAsAction extends no.dravivio.client.gui.template.cmd.SaveAsAction
{    
    public AxxResult execute(AxxParam p)
    {        
        final String fn = (String) appContext.get("filename");
        return save(fn, appContext, true, true);
    }
    
    /**
     * Shows the chooser when asked to or when fn is null, and repeats it until the user approves a
     * name that does not exist or accepts the replace warning. Returns CANCEL if the chooser is
     * dismissed, an error result if writing throws IOException, and OK otherwise.
     */
    public static AxxResult save(String fn, ApplicationContext  appContext, boolean showChooser, boolean checkOverWrite) 
    {   
        final IFileOperations app = (IFileOperations)appContext.get(IFileOperations.class);
        String path = (String) appContext.get("path");
        // With no stored path, the chooser starts in the process's working directory.
        if (path == null)
            path = new File(".").getAbsolutePath();
     
        if ((showChooser) || fn == null)
        {            
            // 1 means the chooser is shown again
            int overwrite = 1;
            // The loop repeats only when the replace warning dialog returns 1; every other outcome
            // sets overwrite to 0 and ends it.
            while (overwrite == 1)
            {
                final ArrayList<String> dirs = new ArrayList<String>();                
                dirs.add(path); 
                if (new File(Client.resRoot + "maps").exists())
                    dirs.add(Client.resRoot + "maps");
                if (new File(Client.resRoot + "templates").exists())
                    dirs.add(Client.resRoot + "templates");
                
                final String[] dirArr = new String[dirs.size()];
                for (int i = 0; i < dirArr.length; i++)
                    dirArr[i] = dirs.get(i);

                final DBbrowserFileSystemView view = new DBbrowserFileSystemView(new String[]{"map", "template"}, true, dirArr);
                final JFileChooser chooser = new DBbrowserFileChooser(view, false, true, false, false);
                view.initializeRemoteDB((DBbrowserFileChooser)chooser);
                
                final FileFilter exts[] = appContext.getFileFilters();
                for (int i = 0; i < exts.length; i++)
                    chooser.addChoosableFileFilter(exts[i]);                

                if (fn != null)
                    chooser.setSelectedFile(new File(fn));
                int returnVal = chooser.showSaveDialog(appContext.getComponent());
                // cleanUp runs right after the dialog closes and before the cancel check, so it is
                // called whether the user approves or cancels.
                view.cleanUp();
                if (returnVal != JFileChooser.APPROVE_OPTION)
                {
                    fn = null;
                    overwrite = 0;
                    return CANCEL;
                }

                final File selectedFile = chooser.getSelectedFile();
                final File currentDir = chooser.getCurrentDirectory();
                if (currentDir instanceof DBbrowserFolder)
                {
                    // For a database browser folder, the name is built from the folder's URL, with
                    // a slash added only when the URL lacks one; for example, a URL ending in
                    // "maps" with file "a" gives ".../maps/a".
                    path = ((DBbrowserFolder)currentDir).getResource().getURL().toExternalForm();
                    fn = path + (path.endsWith("/") ? "" : "/") + selectedFile.getName();
                }
                else
                {
                    // A local file keeps its absolute path, and its parent folder becomes the next
                    // starting path.
                    fn = selectedFile.getAbsolutePath();
                    final File parentFile = selectedFile.getParentFile();
                    path = parentFile.getAbsolutePath();
                }
                                
                if (checkOverWrite)
                {
                    final String ext = (String)appContext.get("extension");
                    if (ext != null)
                    {
                        // The context's extension is appended only when it is missing, and before
                        // the existence check, so the check tests the name that is actually
                        // written; for example, "plan" with ".map" becomes "plan.map".
                        if (!fn.endsWith(ext))
                            fn += ext;
                    }
                    
	                final File f = new File(fn);
	                if (f.exists())
	                    overwrite = appContext.getDesktopWindow().showWarningDialog(fn + " already exists.\nDo you want to replace it?", JOptionPane.YES_NO_OPTION);
	                else
	                    overwrite = 0;
                }
                else
                    overwrite = 0;
            }
        }
        
        if (fn != null)
        {                    
            try
            {
	            app.save(fn);
	            // The context is updated only after a successful save, so a failed write keeps the
	            // previous name and path.
	            appContext.add("filename", fn);
	            appContext.add("path", path);
            }
            catch (IOException e)
            {
                appContext.error(fn, e);
                return AxxResult.error("Unable to save file: " + fn);                
            }
        }
        
        return OK;
    }
}
