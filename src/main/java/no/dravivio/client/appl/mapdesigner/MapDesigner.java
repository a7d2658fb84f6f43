/*
 * Turns the read-only map viewer it extends into an editable map designer: it builds the template
 * sidebar, palette, toolbars, menus and a shared popup, and wires selection, mouse, wheel,
 * property and modification listeners onto the map. Selection changes, cut and copy, and
 * working-set changes all lead to updateActions, which syncs the font controls with a single
 * selected text and enables actions by selection size. Style controls such as the font combos and
 * transparency slider apply their values to the map inside one undo edit per call. Saving builds a
 * DOM from the map model and sends it through the GV provider. setConfig and getConfig persist
 * layout, grid, ruler and dialog bounds, and setConfig relies on menu items that initUI creates,
 * so initUI must run first.
 */
package no.dravivio.client.appl.mapdesigner;

import com.loox.jloox.LxAbstractTextArea;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.gvp.GVProviderMBean;
import no.dravivio.bs.gvp.MapData;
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
import no.dravivio.client.appl.mapdesigner.cmd.CornerStyleAction;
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
import no.dravivio.client.appl.mapdesigner.cmd.LineStyleAction;
import no.dravivio.client.appl.mapdesigner.cmd.LineWeightAction;
import no.dravivio.client.appl.mapdesigner.cmd.MapPropertiesAction;
import no.dravivio.client.appl.mapdesigner.cmd.MirrorAction;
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
import no.dravivio.client.appl.mapdesigner.cmd.StepDownAction;
import no.dravivio.client.appl.mapdesigner.cmd.StepUpAction;
import no.dravivio.client.appl.mapdesigner.cmd.SubtractAction;
import no.dravivio.client.appl.mapdesigner.cmd.ToBackAction;
import no.dravivio.client.appl.mapdesigner.cmd.ToFrontAction;
import no.dravivio.client.appl.mapdesigner.cmd.ToggleGridAction;
import no.dravivio.client.appl.mapdesigner.cmd.UngroupAction;
import no.dravivio.client.appl.mapdesigner.cmd.ValidateAction;
import no.dravivio.client.appl.mapdesigner.cmd.XORAction;
import no.dravivio.client.appl.mapdesigner.objectbrowser.ObjectBrowser;
import no.dravivio.client.appl.mapviewer.MapViewer;
import no.dravivio.client.appl.template.TemplateBar;
import no.dravivio.client.gui.AxxActionSelector;
import no.dravivio.client.gui.AxxButtonGroup;
import no.dravivio.client.gui.AxxCheckBoxMenuItem;
import no.dravivio.client.gui.AxxColorSelector;
import no.dravivio.client.gui.AxxDropdownButton;
import no.dravivio.client.gui.AxxMenu;
import no.dravivio.client.gui.AxxMenuItem;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.IZoomable;
import no.dravivio.client.gui.PopupMenuAdapter;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.action.AxxUndoManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.border.PageBorder;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.AxxPatternMenu;
import no.dravivio.client.gui.map.MapGroup;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapRuler;
import no.dravivio.client.gui.map.MapStyle;
import no.dravivio.client.gui.map.MapText;
import no.dravivio.client.gui.map.MapView;
import no.dravivio.client.gui.template.IClipboardOperations;
import no.dravivio.client.gui.template.IUndoRedoOperations;
import no.dravivio.client.gui.template.cmd.CopyAction;
import no.dravivio.client.gui.template.cmd.CutAction;
import no.dravivio.client.gui.template.cmd.PasteAction;
import no.dravivio.client.gui.toolbar.ToggleToolbarButton;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceService;

import org.w3c.dom.Document;

/**
 * Also serves as the clipboard and undo/redo target for the shared template actions, through the
 * cut, copy, paste and getUndoManager methods below.
 */
public class MapDesigner extends MapViewer implements IClipboardOperations, IUndoRedoOperations {

    /**
     * Copied into the inherited TITLE field in initUI. It is also passed as the window title and
     * stored in appContext as both key and value.
     */
    public static final String TITLE = "Map Designer";
    /**
     * appContext keys under which initUI registers the three color selectors and the pattern menu.
     */
    public static final String FILLCOLOR = "fillColor";
    public static final String FONTCOLOR = "fontColor";
    public static final String LINECOLOR = "lineColor";
    public static final String PATTERNMENU = "patternMenu";
    /**
     * appContext key under which initUI publishes the map's undo manager.
     */
    public static final String UNDOMANAGER = "UndoManager";
    /**
     * Used both in the error dialog and in the log message when save fails.
     */
    private static final String SAVEERROR = "Unable to save file";

    /**
     * Env keys that setConfig reads, with defaults, and getConfig writes back. The two sets of
     * keys must stay in step.
     */
    private static final String DIVIDER = "divider";
    private static final String GRIDX = "gridx";
    private static final String GRIDY = "gridy";
    private static final String GRIDCOLOR = "gridcolor";
    private static final String GRIDENABLED = "gridenabled";
    private static final String GRIDVISIBLE = "gridvisible";
    private static final String GRIDTYPE = "gridtype";
    private static final String BROWSER = "browser";
    private static final String VALIDATER = "validater";
    private static final String RULERS = "rulers";

    /**
     * Built in initUI from the "template.path" Env setting and placed on the left of splitPane.
     */
    private TemplateBar templateBar;
    private SplitPane splitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT); // west=template, east=map

    /**
     * Filled in initUI with the font family names of the local graphics environment, so its
     * contents depend on the machine.
     */
    private JComboBox fontCombo;
    /**
     * Holds sizes as strings because setFont parses the selected item with Integer.parseInt.
     */
    private JComboBox fontSizeCombo;

    // fill transparency slider
    private JSlider transpSlider;

    /**
     * The single popup that getPopupMenu returns for every component, filled once in initUI.
     */
    private AxxPopupMenu popup = new AxxPopupMenu(true);

    /**
     * setFont reads the selected state of these two buttons to build the font style bits.
     */
    private ToggleToolbarButton bold;
    private ToggleToolbarButton italic;

    /**
     * setGridEnabled keeps this item's check mark in step with the ToggleGridAction state.
     */
    private AxxCheckBoxMenuItem gridMenuItem;
    /**
     * Checked by default in initUI, then set from the RULERS key in setConfig.
     */
    private AxxCheckBoxMenuItem rulerItem;

    /**
     * Set to true by cut and copy and not cleared anywhere in this class. updateActions uses it to
     * enable PasteAction.
     */
    private boolean copied = false;

    /**
     * Reacts to map selection changes. It clears the working set, refreshes the object browser if
     * it is open, and re-evaluates which actions are enabled.
     */
    private ItemListener itemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            // Only SELECTED and DESELECTED changes are handled; any other state change is ignored.
            int flag = e.getStateChange();
            if (flag == ItemEvent.SELECTED || flag == ItemEvent.DESELECTED) {
                ObjectBrowser dlg = (ObjectBrowser) appContext.get("ObjectBrowser");
                LxComponent comps[] = getMap().getSelectedObjects();
                // A new explicit selection discards the working set. From then on, setTransparency
                // and the order actions see only the selection until a working set is formed
                // again.
                getMap().setWorkingSet(null);
                if (dlg != null && dlg.isVisible()) // Update the dialog if opened
                    dlg.setSelected(comps);

                updateActions();
            }
        }
    };

    /**
     * Replaces the default wheel handling. Negative units (wheel rotated away from the user) zoom
     * in, and anything else, including zero, zooms out one step.
     */
    private MouseWheelListener mouseWheelListener = new MouseWheelListener() {
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (e.getUnitsToScroll() < 0)
                zoomBar.zoomIn();
            else
                zoomBar.zoomOut();
        }
    };

    /**
     * Mouse listener for popup menu and properties panel
     */
    private MouseListener mouseListener = new MouseAdapter() {
        // A double click with the left button opens a properties dialog, and a right-button
        // release shows the shared popup.
        public void mouseReleased(MouseEvent e) {
            AxxMap map = getMap();
            // Only the first selected object is considered. With nothing selected comp is null,
            // which is not a text area, so a double click on empty space still runs
            // PropertiesAction.
            LxComponent comp = map.getSelectedObjectCount() > 0 ? map.getSelectedObject(0) : null;
            int mods = e.getModifiers();

            // getClickCount() >= 2 means triple and later clicks also count as a double click.
            if ((mods & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() >= 2) {

                if (comp instanceof MapGroup) {

                    // Property dialog when doubleclick
                    if (!((MapGroup) comp).handleDoubleClick(e)) {
                        appContext.getAction(PropertiesAction.class).execute(null);
                    }

                } else if (!(comp instanceof LxAbstractTextArea)) { // No property dialog for text
                    appContext.getAction(PropertiesAction.class).execute(null);
                }

            } else if ((mods & InputEvent.BUTTON3_MASK) != 0) {

                // Popup menu
                if (!map.getView().isInteractivelyCreating()) {
                    // This local name hides the popup field. getPopupMenu returns that same field
                    // whatever comp is.
                    AxxPopupMenu popup = getPopupMenu(comp);
                    popup.show((Component) e.getSource(), e.getX(), e.getY());
                }
            }
        }
    };

    /**
     * Overridden to install nothing. In this class, mouse handling comes from mouseListener,
     * mouseWheelListener and the LassoHandler added in initUI.
     */
    protected void installMouseGestureHandler() {
        // Do nothing
    }

    /**
     * Everything below calls appContext.getAction after super.initUI has been given the designer's
     * action set. Later code uses fields created here, such as fontCombo, bold, italic, rulerItem
     * and gridMenuItem. So this method must run before setConfig, setFont or updateActions.
     */
    public void initUI() {

        // Set before super.initUI, so the inherited initialisation runs with the designer title
        // already in place.
        super.TITLE = TITLE;
        super.initUI(MapDesignerApplicationContext.ACTIONS);
        setTitle(TITLE);
        setLayout(new BorderLayout());

        // Create the palette
        MapPalette palette = new MapPalette(getMap());
        // The palette is registered in appContext under its class so it can be looked up as the
        // active MapPalette.
        appContext.setActive(MapPalette.class, palette);

        // Create the map view panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JScrollPane scrollPane = getScrollPane();
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(palette, BorderLayout.EAST);

        // The template bar is given the template folder from the "template.path" Env setting.
        templateBar = new TemplateBar(appContext, Env.getInstance().getString("template.path"));
        splitPane.setLeftComponent(templateBar);
        splitPane.setRightComponent(panel);
        add(splitPane, BorderLayout.CENTER);

        // Listen for selection changes
        getMap().addItemListener(itemListener);

        // Populate the toolbar
        toolbar.add(appContext.getAction(OpenAction.class), 2);
        toolbar.add(appContext.getAction(SaveAction.class), 3);
        toolbar.add(appContext.getAction(PasteReferenceAction.class), 8);
        // Format painter and interactive rotate use ToggleToolbarButton, so they stay pressed
        // while active.
        toolbar.add(new ToggleToolbarButton(appContext.getAction(FormatPainterAction.class)), 9);
        toolbar.add(appContext.getAction(ApplyAllAction.class), 10);

        toolbar.addSeparator();
        toolbar.add(appContext.getAction(PropertiesAction.class));
        toolbar.add(appContext.getAction(ObjectBrowserAction.class));
        toolbar.addSeparator();
        toolbar.add(appContext.getAction(ValidateAction.class));

        // Graph bar
        Toolbar graphBar = new Toolbar("Graph", "Graph", false);
        graphBar.add(appContext.getAction(GroupAction.class));
        graphBar.add(appContext.getAction(UngroupAction.class));
        graphBar.add(appContext.getAction(ToFrontAction.class));
        graphBar.add(appContext.getAction(ToBackAction.class));
        graphBar.add(appContext.getAction(MirrorAction.class));
        graphBar.add(appContext.getAction(FlipAction.class));
        graphBar.add(appContext.getAction(RotateLeftAction.class));
        graphBar.add(appContext.getAction(RotateRightAction.class));
        graphBar.add(new ToggleToolbarButton(appContext.getAction(RotateAction.class)));

        // Alignment selector
        AxxPopupMenu pMenu = new AxxPopupMenu();
        pMenu.add(new JMenuItem(appContext.getAction(AlignLeftAction.class)));
        pMenu.add(new JMenuItem(appContext.getAction(AlignRightAction.class)));
        pMenu.add(new JMenuItem(appContext.getAction(AlignTopAction.class)));
        pMenu.add(new JMenuItem(appContext.getAction(AlignBottomAction.class)));
        graphBar.add(new AxxActionSelector(pMenu));

        // Distribution selector
        pMenu = new AxxPopupMenu();
        pMenu.add(new JMenuItem(appContext.getAction(DistributeHAction.class)));
        pMenu.add(new JMenuItem(appContext.getAction(DistributeVAction.class)));
        graphBar.add(new AxxActionSelector(pMenu));

        addToolbar(graphBar);

        // Font bar
        Toolbar fontBar = new Toolbar("Font", "Font", false);
        fontBar.add(fontCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames()));
        // Nineteen preset sizes; the combo is made editable below, so any typed text also reaches
        // setFont.
        fontBar
                .add(fontSizeCombo = new JComboBox(new String[] { "6", "7", "8", "9", "10", "11", "12", "14", "16",
                        "18", "20", "22", "24", "26", "28", "36", "48", "72", "100" }));
        // Twenty-five rows is more than the nineteen entries, so the whole list shows without a
        // scrollbar.
        fontSizeCombo.setMaximumRowCount(25);
        fontBar.addSeparator();
        fontBar.add(bold = new ToggleToolbarButton(appContext.getAction(BoldAction.class)));
        fontBar.add(italic = new ToggleToolbarButton(appContext.getAction(ItalicAction.class)));
        fontBar.addSeparator();

        AxxAction a;
        ToggleToolbarButton left;
        fontBar.add(left = new ToggleToolbarButton(a = appContext.getAction(AlignTextLeftAction.class)));
        ToggleToolbarButton center;
        fontBar.add(center = new ToggleToolbarButton(a = appContext.getAction(AlignTextCenterAction.class)));
        ToggleToolbarButton right;
        fontBar.add(right = new ToggleToolbarButton(a = appContext.getAction(AlignTextRightAction.class)));

        // The three text-alignment buttons share one group. updateActions sets the toggle state of
        // one of them to match a selected text.
        AxxButtonGroup group = new AxxButtonGroup();
        group.add(left);
        group.add(center);
        group.add(right);

        addToolbar(fontBar);

        // The font controls are preset from the map's default font before their ActionListeners
        // are added below. That way, these first selections do not call setFont.
        fontCombo.setSelectedItem(getMap().getDefaultFont().getName());

        // Make the combo editable to prohibit resize but keep painting
        Dimension size = fontSizeCombo.getPreferredSize();
        fontSizeCombo.setEditable(true);
        fontSizeCombo.setPreferredSize(size);
        fontSizeCombo.setSelectedItem(String.valueOf(getMap().getDefaultFont().getSize()));

        // Both combos call setFont on every action event, so each change applies family, size,
        // bold and italic together as one undo edit.
        fontCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFont();
            }
        });

        fontSizeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFont();
            }
        });

        // The graphic styles toolbar
        Toolbar visualBar = new Toolbar("Appearance", "Appearance", false);
        MapStyle style = getMap().getStyle();
        AxxColorSelector sel;

        // Each color selector is bound to its action with red as its initial color. It is then set
        // to the map style's current color and registered in appContext under its key, so other
        // code can find it.
        visualBar.add(sel = new AxxColorSelector(appContext.getAction(LineColorAction.class), Color.red));
        sel.setColor(style.getLineColor());
        // Only the line color selector gets a label for its transparent choice.
        sel.setTransparentLabel("No line");
        appContext.add(LINECOLOR, sel);

        visualBar.add(sel = new AxxColorSelector(appContext.getAction(FillColorAction.class), Color.red));
        // The style's paint is cast to Color; if the style holds any other kind of Paint, this
        // cast throws.
        sel.setColor((Color) style.getPaint());
        appContext.add(FILLCOLOR, sel);

        visualBar.add(sel = new AxxColorSelector(appContext.getAction(FontColorAction.class), Color.red));
        sel.setColor(style.getFontColor());
        appContext.add(FONTCOLOR, sel);

        // Fill pattern menu
        AxxPatternMenu patternMenu = new AxxPatternMenu();
        appContext.add(PATTERNMENU, patternMenu);
        patternMenu.addActionListener(appContext.getAction(FillPatternAction.class));
        visualBar.add(new AxxActionSelector("Fill Pattern", "draw/FillPattern.gif", patternMenu));
        patternMenu.setPattern(2);

        // Line style menu
        pMenu = new AxxPopupMenu();
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 0)));
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 1)));
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 2)));
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 3)));
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 4)));
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 5)));
        pMenu.add(new JMenuItem(new LineStyleAction(appContext, 6)));
        visualBar.add(new AxxActionSelector("Line Style", ResourceService.getInstance().getImage(
                "draw/LineStyle.gif"), pMenu));

        // Line thickness selector
        pMenu = new AxxPopupMenu();
        JMenuItem item;

        pMenu.add(item = new JMenuItem(new LineWeightAction(appContext, 1)));
        pMenu.add(new JMenuItem(new LineWeightAction(appContext, 2)));
        pMenu.add(new JMenuItem(new LineWeightAction(appContext, 3)));
        pMenu.add(new JMenuItem(new LineWeightAction(appContext, 4)));
        pMenu.add(new JMenuItem(new LineWeightAction(appContext, 5)));
        pMenu.add(new JMenuItem(new LineWeightAction(appContext, 6)));

        AxxActionSelector cSel;
        visualBar.add(cSel = new AxxActionSelector("Line Weight", "draw/LineWeight.gif", pMenu));
        cSel.setSelected(item);

        // Corner style menu
        pMenu = new AxxPopupMenu();
        pMenu.add(new CornerStyleAction(appContext, 0));
        pMenu.add(new CornerStyleAction(appContext, 1));
        pMenu.add(new CornerStyleAction(appContext, 2));
        pMenu.add(new CornerStyleAction(appContext, 3));
        pMenu.add(new CornerStyleAction(appContext, 4));
        pMenu.add(new CornerStyleAction(appContext, 5));
        pMenu.add(new CornerStyleAction(appContext, 6));
        pMenu.add(new CornerStyleAction(appContext, 7));
        visualBar.add(new AxxActionSelector("Corner Style", "draw/CornerStyle.gif", pMenu));

        // Transparency menu with slider
        pMenu = new AxxPopupMenu();
        // Range 0 to 100, starting at 100. setTransparency divides by 100, so 100 gives 1.0 and 40
        // gives 0.4.
        transpSlider = new JSlider(JSlider.VERTICAL, 0, 100, 100);
        transpSlider.setOpaque(false);
        transpSlider.setPaintLabels(true);
        transpSlider.setPaintTicks(true);
        transpSlider.setMinorTickSpacing(10);
        transpSlider.setMajorTickSpacing(50);
        // Fires on every value change while dragging, and each call to setTransparency opens and
        // closes its own undo edit.
        transpSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setTransparency(transpSlider.getValue());
            }
        });

        pMenu.add(transpSlider);
        final AxxDropdownButton transparency;
        visualBar.add(transparency = new AxxDropdownButton("Transparency", "draw/Transparency.gif", pMenu));

        // On release, the menu is closed, the dropdown button is unselected, and the final slider
        // value is applied once more.
        transpSlider.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                transparency.setSelected(false);
                setTransparency(transpSlider.getValue());
            }
        });
        // Pressing the dropdown button itself reapplies the slider's current value to the
        // selection.
        transparency.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setTransparency(transpSlider.getValue());
            }
        });

        addToolbar(visualBar);

        // File menu
        fileMenu.add(appContext.getAction(SaveAction.class), 3);
        fileMenu.add(appContext.getAction(SaveAsAction.class), 4);
        fileMenu.add(appContext.getAction(SaveAsTemplateAction.class), 5);
        // Counted after the three inserts above. The separator goes four components from the end,
        // and MapProperties goes right after it. For example, with 12 components the separator
        // lands at 8 and MapProperties at 9.
        int pos = fileMenu.getPopupMenu().getComponentCount() - 4;
        fileMenu.add(new JPopupMenu.Separator(), pos++);
        fileMenu.add(appContext.getAction(MapPropertiesAction.class), pos);

        // Edit menu
        editMenu.add(appContext.getAction(PasteReferenceAction.class), 6);
        editMenu.add(appContext.getAction(FormatPainterAction.class), 7);
        editMenu.add(appContext.getAction(ApplyAllAction.class), 8);

        editMenu.addSeparator();
        editMenu.add(appContext.getAction(PropertiesAction.class));

        // View menu
        rulerItem = new AxxCheckBoxMenuItem(appContext.getAction(RulerAction.class));
        rulerItem.setSelected(true);
        viewMenu.add(rulerItem, 4);
        gridMenuItem = new AxxCheckBoxMenuItem(appContext.getAction(ToggleGridAction.class));
        viewMenu.add(gridMenuItem, 5);
        viewMenu.addSeparator();

        // The zoom submenu is rebuilt each time it opens; see createZoomMenu.
        viewMenu.add(createZoomMenu());

        // Insert menu
        AxxMenu menu = palette.getInsertMenu();
        menuBar.add(menu, 3);

        menu = new AxxMenu("Tools", 'T');
        menu.add(appContext.getAction(ValidateAction.class));
        menu.add(appContext.getAction(ObjectBrowserAction.class));
        // PublishAction is left out of the Tools menu when MgtUtil.isCraft() is true.
        if(!MgtUtil.isCraft()) {
            menu.add(appContext.getAction(PublishAction.class));
        }
        menu.addSeparator();
        menu.add(appContext.getAction(GridAction.class));
        menuBar.add(menu, 4);

        menu = new AxxMenu("Shape", 'S');
        menu.add(createGroupingMenu());
        menu.add(createOrderMenu());
        menu.add(createRotateMenu());
        menu.addSeparator();
        menu.add(createAdjustSizeMenu());
        menu.add(createAlignmentMenu());
        menu.add(createDistributionMenu());
        menu.add(createCombineMenu());
        menu.addSeparator();
        menu.add(appContext.getAction(PolygonizeAction.class));

        menuBar.add(menu, 5);

        // Standard popup
        popup.add(appContext.getAction(CutAction.class));
        popup.add(appContext.getAction(CopyAction.class));
        popup.add(appContext.getAction(PasteAction.class));
        popup.addSeparator();
        popup.add(createRotateMenu());
        popup.add(createGroupingMenu());
        popup.add(createOrderMenu());
        popup.addSeparator();
        popup.add(createTagMenu());
        popup.addSeparator();
        popup.add(appContext.getAction(PropertiesAction.class));

        // Add map specific listeners
        MapView view = getMap().getView();
        view.addMouseListener(mouseListener);

        // Delete is bound only while the map view has keyboard focus.
        view.registerKeyboardAction(appContext.getAction(DeleteAction.class), KeyStroke.getKeyStroke(
                KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);

        getMap().setEditable(true);
        // The initial filename is the appContext "nofile" value; setTitle compares against it to
        // detect an unsaved document.
        appContext.add("filename", appContext.get("nofile"));
        appContext.add("path", "map://");
        appContext.add("extension", ".map");
        appContext.add(TITLE, TITLE);
        appContext.add("SaveAsTemplateAction_Path", "template://");
        appContext.add("SaveAsTemplateAction_Filename", "New Template.map");

        // The map's undo manager gets the appContext and turns on automatic undo/redo action
        // updates. It is then published in appContext, and any existing undo history on the map is
        // cleared.
        getUndoManager().setAppContext(appContext);
        getUndoManager().setUpdateActionsEnabled(true); // Automatically enable undo/redo actions
        appContext.add(UNDOMANAGER, getUndoManager());
        getMap().clearUndoRedo();

        // Set a property change listener for the handling of undos
        getMap().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String name = e.getPropertyName();

                if (name.equals("file_read")) {
                    getUndoManager().discardAllEdits();
                } else if (name.equals("workingSetChanged")) {
                    updateActions();
                }
            }
        });

        // Add modification listener
        getMap().addModifiedListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                appContext.add("changed", new Boolean(getMap().isModified()));
            }
        });

        // Disable tooltips so that they do not interfere with zooming
        getView().setTooltipsEnabled(false);

        // Remove the standard mouse wheel listener for zooming
        MouseWheelListener[] listeners = getView().getMouseWheelListeners();
        for (int i = 0; i < listeners.length; i++) {
            getView().removeMouseWheelListener(listeners[i]);
        }

        // Set the mouse wheel listener for zooming
        getView().addMouseWheelListener(mouseWheelListener);

        // Set the map and view to a standard size
        getMap().setSize(800, 600);

        // Remove the scroll pane view and reinsert the map viewport through a
        // page panel and then add mouse listener for lasso'ing
        scrollPane.getViewport().setBackground(PageBorder.BACKGROUND);

        MapView mapView = getView();
        // Assumes the map view's direct parent is the scroll pane's JViewport. The view is moved
        // into a PagePanel, which becomes the viewport's view instead.
        JViewport cont = (JViewport) mapView.getParent();
        cont.remove(mapView);
        PagePanel p = new PagePanel();
        p.add(mapView);

        cont.setView(p);
        // The wheel listener is also put on the viewport, so wheel turns over the area around the
        // page zoom as well.
        cont.addMouseWheelListener(mouseWheelListener);

        // The lasso handler listens on the viewport rather than the map view, so selection drags
        // can start outside the page.
        LassoHandler lh = new LassoHandler(mapView, 10, 10, appContext);
        cont.addMouseListener(lh);
        cont.addMouseMotionListener(lh);

        // Add rulers
        MapRuler ruler = new MapRuler(view, 0, 10);
        scrollPane.setColumnHeaderView(ruler);

        ruler = new MapRuler(view, 1, 10);
        scrollPane.setRowHeaderView(ruler);

        // Ends with an empty selection, so updateActions disables every action that needs a
        // selected object.
        setFileName("Untitled");
        updateActions();
    }

    /**
     * Zooms to the level named by the clicked radio item's label text.
     */
    private ActionListener zoomItemListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
            zoomBar.zoom(item.getText());
        }
    };

    ButtonGroup zoomGroup = new ButtonGroup();

    /**
     * The menu items are built each time the popup is about to show, so the radio mark always
     * reflects zoomBar's current label.
     */
    private AxxMenu createZoomMenu() {
        AxxMenu menu = new AxxMenu("$ZOOM");
        menu.getPopupMenu().addPopupMenuListener(new PopupMenuAdapter() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                JPopupMenu popup = (JPopupMenu) e.getSource();
                String level = zoomBar.getZoomLabel();

                // Items from the previous opening are removed first; without this, the list would
                // grow with each opening.
                popup.removeAll();
                for (int i = 0; i < IZoomable.ZOOM_LEVELS.length; i++) {
                    JRadioButtonMenuItem item = new JRadioButtonMenuItem(IZoomable.ZOOM_LABELS[i]);
                    item.addActionListener(zoomItemListener);
                    // Matched by suffix. Every label the current zoom label ends with is marked,
                    // and no label is marked if none matches.
                    if (level.endsWith(IZoomable.ZOOM_LABELS[i])) {
                        item.setSelected(true);
                    }
                    popup.add(item);
                }
            }
        });

        return menu;
    }

    /**
     * Holds only RemoveTagAction; updateActions enables it when the first selected object has a
     * tag in the model.
     */
    private AxxMenu createTagMenu() {
        AxxMenu menu = new AxxMenu("Advanced", 'A');
        menu.add(new AxxMenuItem(appContext.getAction(RemoveTagAction.class)));
        return menu;
    }

    /**
     * No reference to the DragNDrop is kept; its constructor is given this designer.
     */
    protected void addDragNDropSupport() {
        new DragNDrop(this);
    }

    /**
     * Each create*Menu call returns a new AxxMenu, so the menu bar and the popup can each hold
     * their own copy.
     */
    private AxxMenu createRotateMenu() {
        AxxMenu menu = new AxxMenu("Rotate or Flip", 'R');
        menu.add(new AxxMenuItem(appContext.getAction(RotateLeftAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(RotateRightAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(RotateAction.class)));
        menu.addSeparator();
        menu.add(appContext.getAction(MirrorAction.class));
        menu.add(appContext.getAction(FlipAction.class));
        return menu;
    }

    private AxxMenu createGroupingMenu() {
        AxxMenu menu = new AxxMenu("Grouping", 'G');
        menu.add(new AxxMenuItem(appContext.getAction(GroupAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(UngroupAction.class)));
        return menu;
    }

    private AxxMenu createOrderMenu() {
        AxxMenu menu = new AxxMenu("Order", 'O');
        menu.add(new AxxMenuItem(appContext.getAction(ToFrontAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(ToBackAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(StepUpAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(StepDownAction.class)));
        return menu;
    }

    private AxxMenu createAdjustSizeMenu() {
        AxxMenu menu = new AxxMenu("Adjust Size", 'A');
        menu.add(new AxxMenuItem(appContext.getAction(AdjustWidestAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(AdjustThinnestAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(AdjustTallestAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(AdjustSmallestAction.class)));
        return menu;
    }

    private AxxMenu createAlignmentMenu() {
        AxxMenu menu = new AxxMenu("Align Shapes", 'S');
        menu.add(new AxxMenuItem(appContext.getAction(AlignLeftAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(AlignRightAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(AlignTopAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(AlignBottomAction.class)));
        return menu;
    }

    private AxxMenu createDistributionMenu() {
        AxxMenu menu = new AxxMenu("Distribute Shapes", 'D');
        menu.add(new AxxMenuItem(appContext.getAction(DistributeHAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(DistributeVAction.class)));
        return menu;
    }

    private AxxMenu createCombineMenu() {
        AxxMenu menu = new AxxMenu("Combine Shapes", 'C');
        menu.add(new AxxMenuItem(appContext.getAction(JoinAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(IntersectAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(SubtractAction.class)));
        menu.add(new AxxMenuItem(appContext.getAction(XORAction.class)));
        return menu;
    }

    /**
     * Sets copied and refreshes actions so PasteAction becomes enabled; cut removes the selection,
     * which also changes what updateActions enables.
     */
    public void cut() {
        getMap().cutSelection();
        copied = true;
        updateActions();
    }

    public void copy() {
        getMap().copySelection();
        copied = true;
        updateActions();
    }

    /**
     * Does not change copied or call updateActions; pasting leaves PasteAction enabled for further
     * pastes.
     */
    public void paste() {
        getMap().pasteFromClipboard();
    }

    /**
     * Builds one Font from the combos and toggle buttons and applies it to the map as one undo
     * edit.
     */
    public void setFont() {
        // Style bits are ORed: bold alone gives Font.BOLD (1), both give BOLD|ITALIC (3), and
        // neither gives PLAIN (0).
        int style = (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0);
        // A typed size that is not an integer makes Integer.parseInt throw NumberFormatException
        // before the undo edit starts.
        Font font = new Font((String) fontCombo.getSelectedItem(), style, Integer.parseInt((String) fontSizeCombo
                .getSelectedItem()));
        getMap().startUndoEdit("Set font");
        getMap().setFont(font);
        getMap().finishUndoEdit();
    }

    /**
     * Applies a transparency of level/100 to the selected objects, or to the working set when
     * nothing is selected. It also stores the value as the map's default transparency, all inside
     * one undo edit.
     */
    public void setTransparency(int level) {
        Object[] objects = getMap().getSelectedObjects();
        float transp = level / 100f;
        getMap().startUndoEdit("transparency");
        if (objects.length == 0) { // Check if there is a working set if
                                    // nothing is selected
            objects = getMap().getWorkingSet();
        }
        for (int i = 0; i < objects.length; i++) {
            // Only LxElement and MapGroup objects are changed; any other object type in the array
            // is skipped.
            if (objects[i] instanceof LxElement) {
                ((LxElement) objects[i]).setTransparency(transp);
            } else if (objects[i] instanceof MapGroup) {
                ((MapGroup) objects[i]).setTransparency(transp);
            }
        }

        getMap().setDefaultTransparency(transp);
        getMap().finishUndoEdit();
        // Status text: 100 shows "None", 0 shows "Invisible", and any other value shows the
        // number, for example "Transparency: 40".
        setStatusText("Transparency: "
                + (level == 100 ? "None" : level == 0 ? "Invisible" : String.valueOf(level)));
    }

    /**
     * Delegates to the map, so the setup in initUI and the discards in handleAddress act on the
     * map's own manager.
     */
    public AxxUndoManager getUndoManager() {
        return getMap().getUndoManager();
    }

    public boolean showPresentationNames() {
        return true;
    }

    /**
     * Edits are discarded both before and after loading, so neither earlier edits nor the load
     * itself can be undone. Clearing lastAddress makes the superclass reload even the same
     * address.
     */
    public Address handleAddress(Address address) {
        getUndoManager().discardAllEdits(); // Reset undo manager
        lastAddress = null; // Reset lastSelectedAddress to force reload

        // Display design
        super.handleAddress(address, false);
        String location = address.getPath() != null ? address.getPath() : address.toString();

        lastAddress = address;
        zoom(3);
        getUndoManager().discardAllEdits(); // Reset undo manager
        return address;
    }
    
    /**
     * Saves the current map to location. The map model is turned into a DOM, using the file's name
     * and the view's original size, and handed to the GV provider MBean as MapData.
     */
    public void save(String location) {
        this.address = new Address(location);
        setStatusProgress(-2);
        setStatusText("Saving page " + location + "...");
        setCursor(Cursor.WAIT_CURSOR);

        File file = new File(location);
        try {
            // The filename and the recent list are updated before the save is attempted, so they
            // keep the new location even when saving fails.
            appContext.add("filename", location);
            addRecent(location);

            Document document = getMap().getModel().getDOM(file.getName(), getView().getOriginalSize());

            // Save through the map provider
            GVProviderMBean gvp = BSLookup.getGVPMBean();
            MapData data = new MapData(document);
            gvp.saveMap(location, data);
            
            setFileName(location);
            // The modified flag is cleared only after the provider call returns without throwing.
            getMap().setModified(false);
        } catch (Throwable t) {
            showErrorDialog(SAVEERROR + " \n" + location);
            Logger.getLogger().error(SAVEERROR + ": " + location , t);
        }

        // Runs whether or not the save succeeded, so the cursor is reset and the status reads
        // "Done" in both cases.
        setCursor(null);
        setStatusProgress(100);
        setStatusText("Done");
    }

    public void home() {
        // Do nothing
    }

    /**
     * Applies saved settings, with defaults: divider 146, grid enabled and visible, grid 4 by 4,
     * light gray, display policy 0, rulers on. It uses rulerItem and gridMenuItem, so initUI must
     * have run first.
     */
    public void setConfig(Env env) {
        super.setConfig(env);

        splitPane.setDividerLocation(env.getInt(DIVIDER, 146));

        MapView view = getMap().getView();

        boolean enabled = env.getBoolean(GRIDENABLED, true);
        view.setMagneticGridEnabled(enabled);
        view.setMagneticGridSize(env.getInt(GRIDX, 4), env.getInt(GRIDY, 4));
        view.setMagneticGridColor(new Color(env.getInt(GRIDCOLOR, Color.lightGray.getRGB())));
        view.setMagneticGridDisplayPolicy(env.getInt(GRIDTYPE, 0));
        view.setMagneticGridVisible(env.getBoolean(GRIDVISIBLE, true));

        // The grid is turned on or off in the view above; this call only syncs the toggle action
        // and the menu check mark.
        setGridEnabled(enabled);
        getToolbarContainer().setTitlesEnabled(false);

        enabled = env.getBoolean(RULERS, true);
        rulerItem.setSelected(enabled);
        // A synthetic ActionEvent whose source is rulerItem runs RulerAction as though the item
        // had been clicked, so ruler visibility follows the check mark just set.
        appContext.getAction(RulerAction.class).actionPerformed(new ActionEvent(rulerItem, 0, null));

        // Dialog bounds default to a position of 700,245, with 200x300 for the object browser and
        // 500x300 for the validator.
        Rectangle bounds = env.getRectangle(BROWSER, new Rectangle(700, 245, 200, 300));
        ((ObjectBrowserAction) appContext.getAction(ObjectBrowserAction.class)).setBounds(bounds);

        bounds = env.getRectangle(VALIDATER, new Rectangle(700, 245, 500, 300));
        ((ValidateAction) appContext.getAction(ValidateAction.class)).setBounds(bounds);
    }

    /**
     * Writes back the same keys that setConfig reads, boxing primitives as Integer and Boolean.
     * Ruler state comes from the column header's visibility.
     */
    public Env getConfig() {
        Env env = super.getConfig();
        env.set(DIVIDER, new Integer(splitPane.getDividerLocation()));

        MapView view = getMap().getView();
        env.set(GRIDENABLED, new Boolean(view.isMagneticGridEnabled()));
        env.set(GRIDVISIBLE, new Boolean(view.isMagneticGridVisible()));
        Dimension size = view.getMagneticGridSize();
        env.set(GRIDX, new Integer(size.width));
        env.set(GRIDY, new Integer(size.height));
        env.set(GRIDTYPE, new Integer(view.getMagneticGridDisplayPolicy()));
        env.set(GRIDCOLOR, new Integer(view.getMagneticGridColor().getRGB()));

        env.setRectangle(BROWSER, ((ObjectBrowserAction) appContext.getAction(ObjectBrowserAction.class))
                .getBounds());
        env.setRectangle(VALIDATER, ((ValidateAction) appContext.getAction(ValidateAction.class)).getBounds());
        env.set(RULERS, new Boolean(getScrollPane().getColumnHeader().isVisible()));
        return env;
    }

    public void zoom(int zoomLevel) {
        zoomBar.zoom(zoomLevel);
    }

    protected void addLayerButton() {
        // Do nothing
    }

    /**
     * Ignores comp and always returns the shared popup built in initUI.
     */
    public AxxPopupMenu getPopupMenu(LxComponent comp) {
        return popup;
    }

    public void toggleCellSelection() {
    }

    /**
     * Returns false only for CANCEL_OPTION. If the map is unmodified it returns true without
     * asking. YES runs SaveAction and returns true, and any other answer, such as NO, falls
     * through to true.
     */
    public boolean askSaveChanges() {
        if (getMap().isModified()) {
            int result = appContext.showWarningDialog("The document has changed.\nDo you want to save changes?",
                    JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                appContext.getAction(SaveAction.class).execute(null);
                return true;
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * The superclass handling runs first, and the result of askSaveChanges is not used here.
     */
    public void windowClosing() {
        super.windowClosing();
        askSaveChanges();
    }

    /**
     * Sets only the ToggleGridAction state and the menu check mark; the view's magnetic grid is
     * not changed here.
     */
    public void setGridEnabled(boolean enabled) {
        ((AxxToggleAction) appContext.getAction(ToggleGridAction.class)).setToggleState(enabled);
        gridMenuItem.setSelected(enabled);
    }

    protected void setupFileHandling() {
        // Adds the map viewer's OpenAction, a separate class from the designer OpenAction placed
        // on the toolbar.
        fileMenu.add(appContext.getAction(no.dravivio.client.appl.mapviewer.cmd.OpenAction.class), 1);

    }

    protected void clearAttributes() {
        // Do nothing
    }

    /**
     * Both arguments are ignored. The title always uses TITLE and the appContext "filename". For
     * an unsaved document, everything from the first ".map" onward is cut, so "New.map" becomes
     * "New"; saved names are shown in full.
     */
    public void setTitle(String title, String filename) {
        filename = (String) appContext.get("filename");
        if(filename.equals(appContext.get("nofile"))) {
            int pos = filename.indexOf(".map");
            if(pos != -1) {
                filename = filename.substring(0, pos); 
            }
        }
        super.setTitle(TITLE, filename);
    }

    /**
     * Brings the toolbar and action states in line with the current selection. It runs after
     * selection, working-set, cut and copy changes, and at the end of initUI.
     */
    public void updateActions() {
        LxComponent comp = getMap().getSelectedObjectCount() > 0 ? getMap().getSelectedObject(0) : null;

        // Update text stuff for single text selections
        if (comp instanceof MapText && getMap().getSelectedObjectCount() == 1) {
            MapText text = (MapText) comp;
            Font font = text.getFont();
            ((AxxToggleAction) appContext.getAction(BoldAction.class)).setToggleState(font.isBold());
            ((AxxToggleAction) appContext.getAction(ItalicAction.class)).setToggleState(font.isItalic());
            // JComboBox.setSelectedItem fires the combos' ActionListeners, so these two calls can
            // run setFont and record a font edit on the map.
            fontCombo.setSelectedItem(font.getName());
            fontSizeCombo.setSelectedItem(String.valueOf(font.getSize()));

            int align = text.getAlignment();
            if (align == LxAbstractTextArea.ALIGN_LEFT) {
                ((AxxToggleAction) appContext.getAction(AlignTextLeftAction.class)).setToggleState(true);
            } else if (align == LxAbstractTextArea.ALIGN_CENTER) {
                ((AxxToggleAction) appContext.getAction(AlignTextCenterAction.class)).setToggleState(true);
            } else {
                ((AxxToggleAction) appContext.getAction(AlignTextRightAction.class)).setToggleState(true);
            }
        }

        // Enabled actions requiring selected objects.
        appContext.setActionEnabled(new Class[] { CopyAction.class, CutAction.class,
                PasteReferenceAction.class, no.dravivio.client.gui.template.cmd.DeleteAction.class,
                FormatPainterAction.class, ApplyAllAction.class, GroupAction.class,
                UngroupAction.class, MirrorAction.class, FlipAction.class, RotateLeftAction.class, RotateRightAction.class,
                PolygonizeAction.class, AdjustWidestAction.class, AdjustSmallestAction.class, AdjustThinnestAction.class,
                AdjustTallestAction.class, InvertSelectionAction.class, ClearSelectionAction.class, RotateAction.class }, comp != null);
        
        // Order actions are enabled with a selection or with a non-empty working set.
        appContext.setActionEnabled(new Class[] {ToFrontAction.class, ToBackAction.class,
                StepUpAction.class, StepDownAction.class}, comp != null || getMap().getWorkingSet().length > 0);

        // Align, distribute and combine actions need at least two selected objects.
        appContext.setActionEnabled(new Class[] { AlignTopAction.class, AlignLeftAction.class, AlignRightAction.class, AlignBottomAction.class,
                DistributeHAction.class, DistributeVAction.class, JoinAction.class, IntersectAction.class, SubtractAction.class,
                XORAction.class }, getMap().getSelectedObjectCount() > 1);

        // Enable remove tag action if the component has a tag
        appContext.getAction(RemoveTagAction.class).setEnabled(getMap().getModel().get(comp) != null);

        // Enable paste action if something has been cut or copied
        appContext.getAction(PasteAction.class).setEnabled(copied);
    }

    /**
     * Overridden as a no-op, so the viewer's feature processing does not run in the designer.
     */
    protected void processFeatures(MapModel model) {
    }
}
