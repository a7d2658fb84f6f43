/*
 * Application context for the map designer, built on the map viewer context with the name
 * "MapDesigner" and the MapDesigner class. initialize adds the standard actions named in ACTIONS
 * through addActions, then adds an instance of each designer command class. It also adds
 * anti-aliasing from the map viewer package and the zoom commands from the shared template
 * package. getLicenseKey supplies a fixed key string.
 */
package no.dravivio.client.appl.mapdesigner;

import no.dravivio.client.appl.mapdesigner.cmd.AdjustSmallestAction;
import no.dravivio.client.appl.mapdesigner.cmd.AdjustTallestAction;
import no.dravivio.client.appl.mapdesigner.cmd.AdjustThinnestAction;
import no.dravivio.client.appl.mapdesigner.cmd.AdjustWidestAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignBottomAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignLeftAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignRightAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignTextCenterAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignTextLeftAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignTextRightAction;
import no.dravivio.client.appl.mapdesigner.cmd.AlignTopAction;
import no.dravivio.client.appl.mapdesigner.cmd.ApplyAllAction;
import no.dravivio.client.appl.mapdesigner.cmd.BoldAction;
import no.dravivio.client.appl.mapdesigner.cmd.ClearSelectionAction;
import no.dravivio.client.appl.mapdesigner.cmd.DeleteAction;
import no.dravivio.client.appl.mapdesigner.cmd.DistributeHAction;
import no.dravivio.client.appl.mapdesigner.cmd.DistributeVAction;
import no.dravivio.client.appl.mapdesigner.cmd.FillColorAction;
import no.dravivio.client.appl.mapdesigner.cmd.FillPatternAction;
import no.dravivio.client.appl.mapdesigner.cmd.FlipAction;
import no.dravivio.client.appl.mapdesigner.cmd.FontColorAction;
import no.dravivio.client.appl.mapdesigner.cmd.FormatPainterAction;
import no.dravivio.client.appl.mapdesigner.cmd.GridAction;
import no.dravivio.client.appl.mapdesigner.cmd.GroupAction;
import no.dravivio.client.appl.mapdesigner.cmd.IntersectAction;
import no.dravivio.client.appl.mapdesigner.cmd.InvertSelectionAction;
import no.dravivio.client.appl.mapdesigner.cmd.ItalicAction;
import no.dravivio.client.appl.mapdesigner.cmd.JoinAction;
import no.dravivio.client.appl.mapdesigner.cmd.LineColorAction;
import no.dravivio.client.appl.mapdesigner.cmd.MapPropertiesAction;
import no.dravivio.client.appl.mapdesigner.cmd.MirrorAction;
import no.dravivio.client.appl.mapdesigner.cmd.NewMapAction;
import no.dravivio.client.appl.mapdesigner.cmd.ObjectBrowserAction;
import no.dravivio.client.appl.mapdesigner.cmd.OpenAction;
import no.dravivio.client.appl.mapdesigner.cmd.PasteReferenceAction;
import no.dravivio.client.appl.mapdesigner.cmd.PolygonizeAction;
import no.dravivio.client.appl.mapdesigner.cmd.PropertiesAction;
import no.dravivio.client.appl.mapdesigner.cmd.PublishAction;
import no.dravivio.client.appl.mapdesigner.cmd.RemoveTagAction;
import no.dravivio.client.appl.mapdesigner.cmd.RotateAction;
import no.dravivio.client.appl.mapdesigner.cmd.RotateLeftAction;
import no.dravivio.client.appl.mapdesigner.cmd.RotateRightAction;
import no.dravivio.client.appl.mapdesigner.cmd.RulerAction;
import no.dravivio.client.appl.mapdesigner.cmd.SaveAction;
import no.dravivio.client.appl.mapdesigner.cmd.SaveAsAction;
import no.dravivio.client.appl.mapdesigner.cmd.SaveAsTemplateAction;
import no.dravivio.client.appl.mapdesigner.cmd.SelectAllAction;
import no.dravivio.client.appl.mapdesigner.cmd.StepDownAction;
import no.dravivio.client.appl.mapdesigner.cmd.StepUpAction;
import no.dravivio.client.appl.mapdesigner.cmd.SubtractAction;
import no.dravivio.client.appl.mapdesigner.cmd.ToBackAction;
import no.dravivio.client.appl.mapdesigner.cmd.ToFrontAction;
import no.dravivio.client.appl.mapdesigner.cmd.ToggleGridAction;
import no.dravivio.client.appl.mapdesigner.cmd.UngroupAction;
import no.dravivio.client.appl.mapdesigner.cmd.ValidateAction;
import no.dravivio.client.appl.mapdesigner.cmd.XORAction;
import no.dravivio.client.appl.mapviewer.MapViewerApplicationContext;
import no.dravivio.client.appl.mapviewer.cmd.AntiAliasingAction;
import no.dravivio.client.gui.template.cmd.Zoom100Action;
import no.dravivio.client.gui.template.cmd.ZoomInAction;
import no.dravivio.client.gui.template.cmd.ZoomOutAction;

public class MapDesignerApplicationContext extends MapViewerApplicationContext {

   /**
    * Names handed to addActions in initialize, unlike the commands below, which are added as
    * objects.
    */
   public static final String[] ACTIONS = {

      "New", "Revert", "Recent", "Close", 
      "Undo", "Redo", 
      "Delete", 
      "Copy", "Cut", "Paste", 
      "SelectAll", "ClearSelection", "InvertSelection",
   };

   public MapDesignerApplicationContext() {
      
      super("MapDesigner", MapDesigner.class);
   }
   
   /**
    * This class's constructor does not call initialize, so it has to be called before the commands
    * are looked up.
    */
   public void initialize() {

      addActions(ACTIONS);

      /* MapDesigner specific commands */
      add(new OpenAction());
      add(new SaveAction());
      add(new SaveAsAction());
      add(new SaveAsTemplateAction());
      add(new PolygonizeAction());

      add(new PropertiesAction());
      
      // Edge alignment commands, followed by text alignment commands.
      add(new AlignLeftAction());
      add(new AlignRightAction());
      add(new AlignTopAction());
      add(new AlignBottomAction());

      add(new AlignTextLeftAction());
      add(new AlignTextCenterAction());
      add(new AlignTextRightAction());

      // Horizontal and vertical distribution commands.
      add(new DistributeHAction());
      add(new DistributeVAction());

      add(new PasteReferenceAction());
      add(new FormatPainterAction());

      // Stacking order commands: to front, to back, and one step up or down.
      add(new ToFrontAction());
      add(new ToBackAction());
      add(new StepUpAction());
      add(new StepDownAction());

      add(new GroupAction());
      add(new UngroupAction());

      // Mirroring, flipping and rotation commands.
      add(new MirrorAction());
      add(new FlipAction());
      add(new RotateAction());
      add(new RotateLeftAction());
      add(new RotateRightAction());

      add(new PolygonizeAction());

      add(new MapPropertiesAction());

      // Line, fill, pattern and font color commands, followed by bold, italic and apply-all.
      add(new LineColorAction());
      add(new FillColorAction());
      add(new FillPatternAction());
      add(new FontColorAction());

      add(new BoldAction());
      add(new ItalicAction());
      add(new ApplyAllAction());

      add(new NewMapAction());

      add(new MapPropertiesAction());

      // Grid commands.
      add(new GridAction());
      add(new ToggleGridAction());

      // Comes from the map viewer package, the same package that supplies the superclass.
      add(new AntiAliasingAction());
      
      // Selection commands whose names SelectAll, ClearSelection and InvertSelection also appear
      // in ACTIONS.
      add(new SelectAllAction());
      add(new ClearSelectionAction());
      add(new InvertSelectionAction());
      
      // The zoom commands come from the shared template command package rather than the designer's
      // own package.
      add(new ZoomInAction());
      add(new ZoomOutAction());
      add(new Zoom100Action());

      add(new DeleteAction());

      add(new ObjectBrowserAction());

      add(new RulerAction());

      // Size adjustment commands named for widest, thinnest, tallest and smallest.
      add(new AdjustWidestAction());
      add(new AdjustThinnestAction());
      add(new AdjustTallestAction());
      add(new AdjustSmallestAction());

      add(new RemoveTagAction());

      add(new ValidateAction());

      // Shape combination commands: join, intersect, XOR and subtract.
      add(new JoinAction());
      add(new IntersectAction());
      add(new XORAction());
      add(new SubtractAction());

      add(new PublishAction());
   }

   /**
    * Returns the same constant key on every call.
    */
   public String getLicenseKey() {
      return "mapdesigner_1.0";
   }
}
