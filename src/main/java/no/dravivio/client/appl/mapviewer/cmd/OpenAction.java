/*
 * Opens a map: unsaved changes are checked first, then a file given in the parameters is opened
 * directly, or else the user picks one in a chooser that lists the last folder, the resources'
 * maps folder when it exists, and a remote repository. The chosen file becomes a local path or a
 * repository URL. It is stored with its folder in the application context, then handed to the
 * application's open method.
 */
package no.dravivio.client.appl.mapviewer.cmd;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import no.dravivio.client.appl.dbbrowser.file.DBbrowserFileChooser;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFileSystemView;
import no.dravivio.client.appl.dbbrowser.file.DBbrowserFolder;
import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.cmd.NewAction;

/**
 * Opens a map. Without a file given, the user picks one from the last folder used, the maps
 * folder of the resources and the maps of the remote repository.
 */
public class OpenAction extends no.dravivio.client.gui.template.cmd.OpenAction
{
  public AxxResult execute(AxxParam p)
  {
    // When the unsaved-changes check returns false, nothing is opened and OK is still returned.
    if (!NewAction.hasChangedCheckWithSave(appContext))
      return OK;

    OpenParam op = (OpenParam)p;
    if (op != null && op.file.value() != null)
      return open(appContext, p, false);

    String path = (String)appContext.get("path");
    // A saved path holding "://" is a repository URL from an earlier open, so the chooser starts
    // in the working directory instead.
    if (path == null || path.indexOf("://") != -1)
      path = new File(".").getAbsolutePath();

    ArrayList<String> dirs = new ArrayList<String>();
    dirs.add(path);
    if (new File(Client.resRoot + "maps").exists())
      dirs.add(Client.resRoot + "maps");

    DBbrowserFileSystemView view = new DBbrowserFileSystemView(new String[] { "map" }, true, dirs.toArray(new String[dirs.size()]));
    JFileChooser chooser = new DBbrowserFileChooser(view, false, false, false, false);
    view.initializeRemoteDB((DBbrowserFileChooser)chooser);
    FileFilter[] exts = appContext.getFileFilters();
    for (int i = 0; exts != null && i < exts.length; i++)
      chooser.addChoosableFileFilter(exts[i]);

    int returnVal = chooser.showOpenDialog(appContext.getComponent());
    // Runs whether the dialog was approved or cancelled.
    view.cleanUp();
    if (returnVal != JFileChooser.APPROVE_OPTION)
      return CANCEL;

    File selectedFile = chooser.getSelectedFile();
    File currentDir = chooser.getCurrentDirectory();
    String fn;
    if (currentDir instanceof DBbrowserFolder)
    {
      // A map of the remote repository is opened by its URL.
      path = ((DBbrowserFolder)currentDir).getResource().getURL().toExternalForm();
      // The slash is added only when missing, e.g. ".../maps" and "a.map" give ".../maps/a.map".
      fn = path + (path.endsWith("/") ? "" : "/") + selectedFile.getName();
    }
    else
    {
      fn = selectedFile.getAbsolutePath();
      path = selectedFile.getParentFile().getAbsolutePath();
    }

    IFileOperations app = (IFileOperations)appContext.get(IFileOperations.class);
    try
    {
      // Stored before open, so even a failed open updates the folder the next chooser starts in.
      appContext.add("filename", fn);
      appContext.add("path", path);
      app.open(fn);
    }
    catch (Throwable t)
    {
      // Failures are reported here, and OK is still returned.
      appContext.error(fn, t);
      appContext.getDesktopWindow().showErrorDialog("Unable to open file\n" + fn);
    }
    return OK;
  }
}
