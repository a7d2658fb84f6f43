/*
 * Turns drops onto the map view into map content. The constructor registers a DropTarget on the
 * view, and the listener acts only on drop. When the designer is editable, the listener first
 * reads the payload as a MOID, looks up that object's repository template and loads it. If that
 * fails, it reads the payload as a string, strips a leading file prefix and loads the named file.
 * attachFile chooses by suffix: a .map file is loaded as a submap at the drop point and its
 * components are tied to the MOID, while an image file becomes a selected MapImage; its failures
 * are logged and shown in an error dialog.
 */
package no.dravivio.client.appl.mapdesigner;

import com.loox.jloox.LxComponent;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import no.dravivio.client.appl.mgttree.MOIDTransferable;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapImage;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.map.MapTemplate;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

public class DragNDrop {

   /**
    * Suffixes isImageFile accepts; they are compared against the lowercased file name, so each
    * entry must itself be lowercase.
    */
   String[] imageTypes = {".jpg", ".gif", ".png"};

   private MapDesigner app;

   /**
    * Only drop does any work; the drag callbacks are empty, so a drag hovering over the view is
    * never rejected.
    */
   DropTargetListener dropListener = new DropTargetListener() {
      @Override
      public void dragEnter(DropTargetDragEvent e) { }

      @Override
      public void dropActionChanged(DropTargetDragEvent e) { }

      @Override
      public void dragExit(DropTargetEvent e) {}

      @Override
      public void dragOver(DropTargetDragEvent e) {}

      @Override
      public void drop(DropTargetDropEvent e) {
         Transferable trans = e.getTransferable();
         
         boolean ok = false;
         // The drop is accepted as a copy before the editability check, so a non-editable designer
         // still accepts the drop and then adds nothing.
         e.acceptDrop(DnDConstants.ACTION_COPY);
         if (app.isEditable()) {

            try {
               // An exception anywhere in this chain, such as a payload without the MOID flavor or
               // a null resource, leaves ok false and falls through to the string flavor.
               MOID moid = (MOID)trans.getTransferData(MOIDTransferable.moidFlavor);
               String cl = moid.getClassname();
               String neType = MgtUtil.getInstance().getNeType(moid);
               // The template is looked up by the object's class name and NE type; attachFile
               // treats a null template name as the default template.
               Env env = (Env)ResourceService.getInstance().getResource("RepositoryObject", cl, neType);
               String tmpl = env.getString("template");
               attachFile(tmpl, moid, e);
               ok = true;
            }
            catch (Exception ex) {
               // not a tree object
            }
            
            if (!ok) {
               try {
                  String file = (String)trans.getTransferData(DataFlavor.stringFlavor);

                  // A dropped string such as "file:/maps/site.map" becomes "maps/site.map";
                  // strings without the prefix pass through unchanged.
                  if (file.startsWith(FILE_PROTOCOL)) {
                     file = file.substring(FILE_PROTOCOL.length());
                  }
                  attachFile(file, null, e);
               }
               catch (Exception ex) {
                  // not a direct selection from the browser
               }
            }
         }
         
         // The drop is reported complete with success true on every path, including when nothing
         // was added.
         e.dropComplete(true);
      }

   };

   private static final String FILE_PROTOCOL = "file:/";
   
   /**
    * Case-insensitive suffix test: "Logo.PNG" matches ".png", while "photo.jpeg" matches no entry.
    */
   private boolean isImageFile(String f) {
      String file = f.toLowerCase();
      
      for (int i = 0; i < imageTypes.length; i++) {
         if (file.endsWith(imageTypes[i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * A null file falls back to the configured default template. Only names ending in ".map"
    * (case-sensitive) or an image suffix do anything; other names return silently. Any Throwable,
    * such as a bad URL or a failed submap load, is caught here, so the listener never sees it.
    */
   private void attachFile(String file, MOID moid, DropTargetDropEvent e) {
      if (file == null) {
         file = Env.getInstance().getString("resources.defaultTemplate");
      }
      try {
         if (file.endsWith(".map")) {
            // resolving of '$' references is switched off
            boolean resolveDollars = false;

            Point2D p = e.getLocation();
            AxxMap map = app.getMap();
            
            // The drop point is in view pixels; dividing by the zoom gives map coordinates, so a
            // drop at (300, 150) with zoom 1.5 anchors the submap at (200, 100). The rectangle has
            // zero size and only carries the position.
            double zoom = map.getView().getZoomFactor();
            Rectangle2D.Double rect = new Rectangle2D.Double(p.getX() / zoom, p.getY() / zoom, 0, 0);

            MOID savedMoid = moid;
            if (resolveDollars) {
               moid = null;
            }
            LxComponent comps[] = map.loadSubmap(new Address(file), moid, rect);
            if (resolveDollars) {
               moid = savedMoid;
            }

            MapModel model = map.getModel();
            
            // Every top-level MapTemplate that was loaded is stamped with the file path it came
            // from.
            for (int i = 0; i < comps.length; i++) {
               if (comps[i] instanceof MapTemplate) {
                  ((MapTemplate)comps[i]).setTemplateId(file);
               }
            }
            
            if (moid != null && comps != null) {

               if (resolveDollars) {

                  // resolve all $ into % references
                  resolve(moid, comps);
               }

               // Each loaded component is bound to the dropped MOID, reusing its MapObject from
               // the model or creating one. This runs only for tree drops, because file drops pass
               // a null MOID.
               for (int i = 0; i < comps.length; i++) {
                  MapObject object = model.get(comps[i]);
                  if (object == null) {
                     object = new MapObject(comps[i]);
                  }
                  
                  if (!resolveDollars) {
                     object.setMOID(moid);
                  }
                  model.add(object);
               }
            }
         }
         else if (isImageFile(file)) {
            // Clearing first leaves the new image as the only selection.
            app.getMap().unselectAll();
            
            // make file relative
            file = FileUtil.getRelativePath(file);
            
            // The URL has the file scheme and no host, with the path returned by getRelativePath.
            MapImage image = new MapImage(new URL("file", null, file));
            app.getMap().add(image);
            image.setCenter(e.getLocation());
            image.setSelected(true);
            // Image templates that came from tree drops are also registered in the model with
            // their MOID.
            if (moid != null) {
               app.getMap().getModel().add(new MapObject(moid, image));
            }
         }
      }
      catch (Throwable t) {
         // The same message is shown for every failure; the Throwable itself goes only to the log.
         String msg = "Dragged object has no template.";
         app.showErrorDialog(msg);
         Logger.getLogger().error(msg, t);
      }
   }

   private void resolve(MOID source, LxComponent[] comps) {

      AxxMap map = app.getMap();
      MapModel model = map.getModel();

      for (int i = 0; i < comps.length; i++) {
         
         if (comps[i] instanceof MapGroup) {
            resolve(source, ((MapGroup)comps[i]).getComponents());
         }
         
         MapObject object = model.get(comps[i]);
         if (object != null) {
            
            MOID m = object.getMOID();
            if (m != null) {
               m = resolve(m, source);
            }
            else {
               m = source;
            }

            object.setMOID(m);
         }
      }
   }
   
   private MOID resolve(MOID destination, MOID source) {

      // swap '%' and '$'
      StringBuffer sb = new StringBuffer();
      String mstr = destination.toString();
      for (int i = 0; i < mstr.length(); i++) {
         char c = mstr.charAt(i);
         if (c == '%') {
            c = '$';
         }
         else if (c == '$') {
            c = '%';
         }
         sb.append(c);
      };
      
      mstr = sb.toString();
      MOIDContext context = new MOIDContext(source);
      mstr = CommandManager.resolveContext(mstr, context);
      mstr = mstr.replace('$', '%');

      return new MOID(mstr);
   }

// #########################################################################
// ## PUBLIC METHODS
// #########################################################################

   public DragNDrop(MapDesigner designer) {
      // app is assigned first because the listener's drop method reads it. The DropTarget is
      // active immediately and accepts copy or move gestures on the map view.
      app = designer;
      new DropTarget(app.getMap().getView(), DnDConstants.ACTION_COPY_OR_MOVE, dropListener, true);
   }
}
