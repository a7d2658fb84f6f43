/*
 * Wraps an application's Swing UI in a swappable IFrame wrapper (docked, frame or dialog) and
 * forwards window operations such as size, location, title, icon and visibility to it. The
 * application's content sits in mainPanel, in the centre, with toolbars north and a status bar
 * south. Once a desktop parent is set, toolbars, status bar, status text, title and focus reports
 * are routed up to that parent instead. The lifecycle runs as follows: run or create picks the
 * wrapper, run also calls initUI, initConfig applies stored toolbar, window and app settings from
 * the sources selected by readConfigMode, and setVisible shows the window. dispose calls
 * windowClosing, disposes the wrapper, then cleanUp stores bounds, runs registered cleanups, saves
 * config and unregisters from ApplicationManager. The dialog helpers, when called from an
 * OpThread, post the dialog to the event thread and block on the message string's monitor until
 * the dialog has closed.
 */
package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.FontUIResource;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.OpThread;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MOID;

/**
 * Shared class between Desktop and AxxInternalFrames
 *
 * Provide methods for consistent manipulation of application windows
 * in the desktop, either docked into one view or free floating.
 */
public abstract class DesktopWindow implements IStatus, IStatusFeedback, IContextProvider, ICleanUp, IAddressable {

  // keywords
  public static final String HELP = "Help";
  public static final String UNKNOWN_PROTOCOL = "Unknown protocol";
  
  /**
   * getWrapper appends these keys to "gui.wrapper." to look up the wrapper class name in Env, so
   * DOCKED reads "gui.wrapper.docked".
   */
  public static final String DOCKED = "docked";   // dockable window in desktop
  public static final String FRAME = "frame";    // real frame
  public static final String DIALOG = "dialog";   // real dialog
  
  // menu bar compoent name
  public static final String MENU = "Menu";

  /**
   * Bit flags for readConfigMode and writeConfigMode, tested with "& flag > 0", so each must stay
   * a distinct power of two; LOCAL_CONFIG | USERMGT_CONFIG (5) selects both local files and user
   * management.
   */
  public static final int LOCAL_CONFIG = 1;
  public static final int RES_CONFIG = 2;
  public static final int USERMGT_CONFIG = 4;
  
  /**
   * Cleared by the first constructor call, so the UI-wide default font is installed only once for
   * all windows.
   */
  private static boolean first = true;
  
  /**
   * Built in the static initializer from a cursor image and left null when that image is missing;
   * setCursor substitutes it for the predefined wait cursor.
   */
  private static Cursor WORKING;
  /**
   * Static and reassigned by every constructor, so it holds the icon resolved for the most
   * recently constructed window; setCaptionIcon(null) falls back to it.
   */
  private static ImageIcon defaultCaptionIcon = null; 
  
  /**
   * Filled lazily by getFont and then kept, so later changes to the gui.font settings are not
   * picked up.
   */
  private static Font font;

  /**
   * Suffix for the per-application file holding toolbar, window and "app" settings; with id
   * "Editor" the name is "Editor.app.xml". CONFIG_EXT names the overall defaults file,
   * "Editor.xml".
   */
  private static String APP_CONFIG_EXT = ".app.xml";
  private static String CONFIG_EXT = ".xml";
  
  /**
   * Maps window id to the last stored normal bounds (a Rectangle). storeBounds writes it during
   * cleanUp and recallBounds reads it on setVisible(true). Because it is static, a window reopened
   * with the same id in this process returns to the last location.
   */
  private static Hashtable sizePosMemory = new Hashtable();
  
  /**
   * Close operation codes compared against closeOp in dispose; the numbers match
   * javax.swing.WindowConstants.
   */
  public static int DO_NOTHING_ON_CLOSE = 0;
  public static int HIDE_ON_CLOSE       = 1;
  public static int EXIT_ON_CLOSE       = 3;
  public static int DISPOSE_ON_CLOSE    = 2;
  
  /**
   * Read by exception(): when true, the stack trace is also printed to stderr besides being
   * logged.
   */
  public static boolean showStackTrace = true;
  
  /**
   * While true, addToolbar(Toolbar) drops any AxxLocationbar instead of adding it.
   */
  public static boolean hideLocationBar = true;
  
  /**
   * By default settings are read from and written to the user management service only;
   * setConfigMode changes both masks.
   */
  private int readConfigMode = USERMGT_CONFIG;
  private int writeConfigMode = USERMGT_CONFIG;
  
  /**
   * Created on the first addPropertyChangeListener call; null means no listener was ever added.
   */
  private ArrayList propListeners;
  
  /**
   * Find a wrapper class for the given window type, defaulting to frame if not found
   *
   * @param type the type
   * @return the class for the wrapper window
   */
  public static Class getWrapper(String type) {
    // Fallback wrapper used when no class is configured for the type or the configured class
    // cannot be loaded.
    Class frame = JFrameWrapper.class;
    
    // For example "gui.wrapper.dialog" for DIALOG.
    String fClass = Env.getInstance().getString("gui.wrapper." + type); 
    if (fClass != null) {
      try {
        // A load failure only prints the stack trace and keeps JFrameWrapper.class, so this method
        // returns a non-null class in every case.
        frame = Class.forName(fClass);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    return frame;
  }
  
  /**
   * Change the base font for the whole UI.
   *
   * @param ft the font
   */
  public static void setDefaultFont(Font ft) {
    // Only components created or updated after this call pick up the new font, since UIDefaults
    // are read when a component installs its UI.
    UIDefaults defaults = UIManager.getDefaults();
    
    FontUIResource fontResource = new FontUIResource(ft);

    for (Enumeration keys = defaults.keys(); keys.hasMoreElements(); ) {
      String strKey = keys.nextElement().toString();
      Object value = defaults.get(strKey);
      // FontUIResource entries are replaced with a FontUIResource so the look and feel still sees
      // them as defaults it may replace; plain Font entries get the font itself, and every other
      // key is left as is.
      if(value instanceof FontUIResource)
        defaults.put(strKey, fontResource);
      else if(value instanceof Font)
        defaults.put(strKey, ft);
    }
  }
  
  /**
   * setRenderingHints replaces all hints on the Graphics2D with the text antialiasing hint alone.
   * The cast throws ClassCastException for a Graphics that is not a Graphics2D.
   */
  public static void setAliasing(Graphics g) {
    RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, 
          RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    ((Graphics2D) g).setRenderingHints(hints);
  }

  public static Font getFont() {
    Env env = Env.getInstance();
    if (font == null) {
      // Plain style, with name and size from Env defaulting to Arial and 10 points.
      font = new Font(env.getString("gui.font.name", "Arial"), Font.PLAIN, env.getInt("gui.font.size", 10));
    }
    return font;
  }
  
  /**
   * Constructor - create an application window
   */
  public DesktopWindow() {
    
    // Static flag, so only the first window constructed installs the default font.
    if (first) {
      first = false;
      setDefaultFont(getFont());
    }
    
    // Reduces the class name to its simple form, "a.b.Editor" becoming "Editor"; the result serves
    // as the initial id, the logger suffix and the icon file name.
    String base = getClass().getName();
    int idx = base.lastIndexOf('.');
    if(idx > -1)
      base = base.substring(idx + 1);

    String appid = base;

    // Instance field initializers such as mainPanel have already run at this point, so the panel
    // set up below exists.
    log = Logger.getLogger("client.appl." + appid);
    
    if(log.isDebugEnabled())
      log.debug("Creating application");
    
    // BorderLayout is required because content goes to CENTER, the toolbar container to NORTH and
    // the status bar to SOUTH.
    mainPanel.setLayout(new BorderLayout());

    // set init content
    JPanel panel = new JPanel();
    // A placeholder content pane is installed before the wrapper is created, so the wrapper gets a
    // populated mainPanel.
    setContentPane(panel);
    
    // Every window starts with the docked wrapper; create and run may later swap it through
    // setFrameType, which carries title, size, location and icon over.
    setFrameType(getWrapper(DOCKED));
    
    setId(appid);
    
    // Looks for "apps/<SimpleClassName>.gif" first; when ResourceService reports
    // ImageResource.NONE, the path configured as gui.captionicon is used instead.
    defaultCaptionIcon = ResourceService.getInstance().getImage("apps/" + base + ".gif");
    if (defaultCaptionIcon == ImageResource.NONE) {
      String captionIcon = Env.getInstance().getString("gui.captionicon", "apps/CaptionIcon.gif");
      defaultCaptionIcon = ResourceService.getInstance().getImage(captionIcon);
    }
    // Needs frameWrapper, so it must come after setFrameType.
    setCaptionIcon(defaultCaptionIcon);
    
    // use heavyweight (windowed) popups
    setVisible(false);
    // JPopupMenu.setDefaultLightWeightPopupEnabled is a global Swing setting; it affects every
    // popup created afterwards in the whole client, not just this window.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
  }
  
  public void setDefaultButton(JButton button) {
    frameWrapper.setDefaultButton(button);
  }
  
  public void setResizable(boolean resizable) {
    frameWrapper.setResizable(resizable);
  }
  
  public boolean isResizable() {
    return frameWrapper.isResizable();
  }
  
  /**
   * Read only when setFrameType builds a wrapper, so it must be set before the frame type is
   * chosen to decide whether the content is wrapped in a ClosePane.
   */
  public void setTitled(boolean isTitled) {
    this.titled = isTitled;
  }
  
  public boolean isTitled() {
    return titled;
  }
  
  /**
   * Create an application window
   * @param appid  the application ID
   * @param application the application class
   * @param frameType the type of a dialog, frame or docked window
   * @param isTitled flag determining whether the application should be put in a ClosePane
   * @param isExitOnClose flag determining whether the client exits when the window is closed
   * @return the application window
   */
  public static DesktopWindow create(String appid, Class application, Class frameType, boolean isTitled, boolean isExitOnClose) {
    // Returned as null when instantiation or the cast fails; a failure in a later step is only
    // printed and returns a partly set up window.
    DesktopWindow dw = null;
    
    try {
      // Requires a public no-argument constructor in the application class.
      Object instance = application.newInstance();
      dw = (DesktopWindow) instance;
      
      // With a null appid the id stays the simple class name set by the constructor.
      if (appid != null) {
        dw.setId(appid);
      }

      // Order matters: titled and the close operation are set before setFrameType builds the
      // wrapper, and initConfig runs on the final wrapper so the stored size and location land on
      // it. Unlike run, initUI is not called here.
      dw.setTitled(isTitled);
      dw.setExitOnClose(isExitOnClose);
      dw.setFrameType(frameType);
      
      dw.initConfig();
      dw.setVisible(true);
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    return dw;
  }
  
  public void setDesktopParent(DesktopWindow dwparent) {
    // Only the first attachment migrates UI: a window that has no parent yet moves its toolbars
    // and status bar into dwparent, which must then be non-null.
    if (parent == null) {
      parent = dwparent;
      // move any toolbars to the parent
      if (toolBarContainer != null) {
        Component[] tlist = toolBarContainer.getComponents();
        if (tlist != null) {
          for (int i = 0; i < tlist.length; i++) {
            // parent is already set, so addToolbar forwards each bar to the parent;
            // addToolbar(Toolbar) also drops location bars while hideLocationBar is true.
            addToolbar((Toolbar) tlist[i]);
          }
        }
        
        // The container is dropped so getToolbarContainer from now on delegates to the parent.
        mainPanel.remove(toolBarContainer);
        toolBarContainer = null;
      }
      
      // statusBar stays referenced here after leaving mainPanel; the parent either adopts it or
      // merges it into its own bar.
      if (statusBar != null) {
        mainPanel.remove(statusBar);
        // make sure child status is feed up correct
        parent.addStatusbar(statusBar);
      }
      
    } else {
      // A window that already has a parent is simply reparented without moving anything; cleanUp
      // uses this path with null to detach.
      parent = dwparent;
    }
    
    // Status calls follow the parent from now on; passing null therefore clears the status target
    // as well.
    status = parent;
  }
  
  public DesktopWindow getDesktopParent() {
    return parent;
  }
  
  public static DesktopWindow getDesktopWindow(Component comp) {
    // Walks up from the component's parent, not the component itself, until an IFrame is found and
    // returns its backlinked window. A ClosePane with an owner met on the way returns that owner
    // first; the test is made after each step up, so the immediate parent is checked only as an
    // IFrame.
    if (comp != null) {
      Component p = comp.getParent();
      
      while (p != null && !(p instanceof IFrame)) {
        p = p.getParent();
        if (p instanceof ClosePane) {
          if (((ClosePane) p).getOwner() != null) {
            return ((ClosePane) p).getOwner();
          } 
        }
      }
      
      if (p instanceof IFrame) {
        return ((IFrame) p).getDesktopWindow();
      } 
    }
    
    return null;
  }
  
  /**
   * Returns the first Window among the ancestors, starting at the parent; null when comp is null
   * or has no Window ancestor.
   */
  public static Window getRootWindow(Component comp) {
    if (comp != null) {
      Component p = comp.getParent();
      
      while (p != null && !(p instanceof Window)) {
        p = p.getParent();
      }
      
      if (p instanceof Window) {
        return (Window) p;
      } 
    }
    
    return null;
  }
  
  /**
   * Set the wrapper frame type for the application window
   * @param frameType the type
   */
  public void setFrameType(String frameType) {
    // getWrapper always yields a class, unknown types resolving to JFrameWrapper.
    Class type = getWrapper(frameType);
    if (type != null) {
      setFrameType(type);
    } else {
      log.error("Unknown frame type: " + frameType);
    }
  }
  
  /**
   * Set the wrapper frame type for the application window
   * @param frameType the wrapper class
   */
  public void setFrameType(Class frameType) {
    // Classes that do not implement IFrame are rejected with a console message, and the current
    // wrapper stays in place.
    if (IFrame.class.isAssignableFrom(frameType)) {
      String title = null;
      Dimension size = null;
      Point location = null;
      boolean visible = false;
      boolean resizable = false;
      boolean transfer = false;
      ImageIcon icon = null;
      JButton defaultButton = null;
      
      // When replacing a wrapper, its title, geometry, visibility, icon and default button are
      // saved, and mainPanel is detached because a Swing component can have only one parent.
      if (frameWrapper != null) {
        title = frameWrapper.getTitle();
        size = frameWrapper.getSize();
        location = frameWrapper.getLocation();
        resizable = frameWrapper.isResizable();
        visible = frameWrapper.isVisible();
        icon = frameWrapper.getIcon();
        defaultButton = frameWrapper.getDefaultButton();          

        if (mainPanel.getParent() != null) {
          mainPanel.getParent().remove(mainPanel);
        }
        
        frameWrapper.setContentPane(null);
        transfer = true;
      }
      
      try {
        
        // The wrapper class needs a public no-argument constructor; any exception from here on is
        // only printed.
        frameWrapper = (IFrame) frameType.newInstance();
        
        mainPanel.setVisible(true);
        
        // A titled window puts mainPanel inside a ClosePane owned by this window, which
        // getDesktopWindow later resolves through getOwner.
        if (titled) {
          // add close pane
          realContent = new ClosePane("Application", mainPanel, null, this);
        } else {
          realContent = mainPanel;
        }
        
        frameWrapper.setContentPane(realContent);
        
        // Backlink that lets getDesktopWindow map the wrapper found in the component tree back to
        // this window.
        frameWrapper.setDesktopWindow(this);
        
        // Restores the state captured from the old wrapper; visibility is applied before icon and
        // default button.
        if (transfer) {
          frameWrapper.setTitle(title);
          frameWrapper.setSize(size);
          frameWrapper.setLocation(location.x, location.y);
          frameWrapper.setResizable(resizable);
          frameWrapper.setVisible(visible);
          frameWrapper.setIcon(icon);
          frameWrapper.setDefaultButton(defaultButton);
        }
        
      } catch(Exception ex) {
        ex.printStackTrace();
      }
    } else {
      System.out.println("Frame type does not implement IFrame!");
    }
  }
  
  /**
   * Set visibility of window
   *
   * @param visible flag
   */
  public void setVisible(boolean visible) {
    // Showing a window first moves it to the location stored by storeBounds. This is skipped when
    // recallBounds is off, during setSize's re-show (hackOMatic) and for the window with id
    // "CallbackDialog". id must be non-null here.
    if (visible && recallBounds && !hackOMatic && !id.equals("CallbackDialog")) {
      recallBounds();
    }
    frameWrapper.setVisible(visible);
  }
  
  /**
   * Bring application to front
   */
  public void toFront() {
    // Posted with invokeLater so any thread may call it; frameWrapper is read only when the task
    // runs on the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        frameWrapper.toFront();
      }
    });
  }
  
  /**
   * Set window visible
   */
  public void show() {
    // Unlike setVisible(true), this skips recalling the stored bounds.
    frameWrapper.setVisible(true);
  }
  
  /**
   * Set window invisible
   */
  public void hide() {
    frameWrapper.setVisible(false);
  }
  
  /**
   * Get the frame container od the dialog
   *
   * @return the root container
   */
  public Container getUI() {
    // Returns the wrapper's pane, which is realContent (a ClosePane or mainPanel), not the
    // application content that getContentPane returns.
    return frameWrapper.getContentPane();
  }
  
  /**
   * Get the content container od the dialog
   *
   * @return the application's content container
   */
  public Container getContentPane() {
    return content;
  }
  
  /**
   * Set the content of the window
   *
   * @param c the JComponent to add to the window's content pane
   */
  public void setContentPane(JComponent c) {
    // Replaces only the CENTER child of mainPanel; toolbars and status bar stay. The redirect
    // methods below operate on the new component afterwards.
    if (content != null) {
      mainPanel.remove(content);
    }
    
    content = c;
    
    mainPanel.add(content, BorderLayout.CENTER);
  }

  
  /**
   * Set the title of the window
   *
   * @param title the title
   */
  public void setTitle(String title) {
    // Only a top-level window whose Env holds an EQUIPMENT.MOID gets its title prefixed with the
    // equipment's resource id, reformatted if it is IPv6; the title is translated only in that
    // case. For resource id "NE1": "Alarms" becomes "NE1 - Alarms", " - Alarms" becomes "NE1 -
    // Alarms", a title already containing "NE1" is kept, and a blank title becomes "NE1".
    String showTitle = null;
    if(null != Env.getInstance() && null != Env.getInstance().getObject("EQUIPMENT.MOID") && parent == null) {
      MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
      String ip = neMoid.getResourceId().toString();
      ip = formatIPv6Address(ip);
      title = TranslationManager.getInstance().getString(title);
      if(null!=title && title.trim().length()>=1){
        if(title.indexOf(ip)>=0){
          showTitle = title;
        }
        else if(title.indexOf(" - ")==0){
          showTitle = ip+title;
        }
        else{
          showTitle = ip+" - "+title;
        }
      }
      else{
        showTitle = ip;
      }
    }
    if (frameWrapper != null) {
      // The window name is set to the id before the title on every call.
      MgtUtil.setWindowName(frameWrapper,getId());
      frameWrapper.setTitle(showTitle!=null?showTitle:title);
    }
    // A child without a ClosePane shows its title through the parent; the raw title goes up, and
    // the parent's own call translates and prefixes it.
    if (parent != null && !isTitled()) {
      parent.setTitle(showTitle!=null?showTitle:title);
    }
  }
  
  private String formatIPv6Address(String ipAddress) {
    // Reformats a valid IPv6 address through IPv6Address so different spellings of one address
    // give one title; other ids are returned unchanged.
    if (IPv6Address.isIpv6Address(ipAddress)) return new IPv6Address(ipAddress).toString();
    else return ipAddress;
  }
  
  public void setTitle(String title, String fileName) {
    // The file name goes first, "notes.txt" and "Editor" giving "notes.txt - Editor"; a blank file
    // name leaves the title alone.
    if (fileName != null && fileName.trim().length() > 0) {
      setTitle(fileName + " - " + title);
    } else {
      setTitle(title);
    }
  }
  
  /**
   * Get the title of the window
   *
   * @return the title
   */
  public String getTitle() {
    // After dispose the wrapper is null, so the title reads "Untitled".
    if (frameWrapper != null) {
      return frameWrapper.getTitle();
    }
    return "Untitled";
  }
  
  public void setExitOnClose(boolean exit) {
    // Maps only to exit or dispose; HIDE_ON_CLOSE must be set through setDefaultCloseOperation.
    setDefaultCloseOperation(exit ? EXIT_ON_CLOSE : DISPOSE_ON_CLOSE);
  }
  
  public void setDefaultCloseOperation(int op) {
    closeOp = op;
  }
  
  /**
   * Add a Toolbar to the application frame
   * @param toolbar the toolbar
   */
  public void addToolbar(Toolbar toolbar) {
    // Location bars are added only when hideLocationBar is false; every other toolbar always goes
    // through.
    if (!(toolbar instanceof AxxLocationbar) || !hideLocationBar) {
      addToolbar(toolbar, -1);
    }
  }
  
  /**
   * Add a Toolbar to the application frame on given row
   * @param toolbar the toolbar
   */
  public void addToolbar(Toolbar toolbar, int row) {
    addToolbar(toolbar, new ToolbarConstraints(-1, 0));
  }
  
  /**
   * Add a Toolbar to the application frame with given constraints
   * @param toolbar the toolbar
   */
  public void addToolbar(Toolbar toolbar, ToolbarConstraints c) {
    // The toolbar is registered as a cleanup of the window that adds it, even when it ends up in a
    // parent, so closing the child runs the toolbar's cleanUp.
    addCleanUp(toolbar);
    
    if (parent == null) {
      // The container is created on the first toolbar and placed NORTH in mainPanel.
      if (toolBarContainer == null) {
        toolBarContainer = new ToolbarContainer();
        mainPanel.add(toolBarContainer, BorderLayout.NORTH);
      }
      
      toolBarContainer.add(toolbar, c);
    
    } else {
      // A child's menu bar is renamed with the child's id as prefix, such as "Editor.Menu", so it
      // is not named like the parent's own MENU bar.
      if (toolbar instanceof AxxMenuBar) {
        toolbar.setName(getId() + "." + toolbar.getName());
      }
      
      parent.addToolbar(toolbar, c);
    }
  }
  
  /**
   * Remove a toolbar from the application frame
   * @param toolbar the toolbar component
   */
  public void removeToolbar(Toolbar toolbar) {
    // A top-level window may call this only after addToolbar has created the container.
    if (parent == null) {
      toolBarContainer.remove(toolbar);
    } else {
      parent.removeToolbar(toolbar);
    }
    
  }
  
  public void exception(String message, Exception ex) {
    log.error(message, ex);
    if (showStackTrace) {
      ex.printStackTrace();
    }
  }
  
  /**
   * A top-level window keeps one status bar: the first one is placed SOUTH and becomes the status
   * target, and each later one is merged into it. Children forward theirs to the parent.
   */
  public void addStatusbar(Statusbar sb) {
    if (parent == null) {
      if (statusBar == null) {
        statusBar = sb;
        status = statusBar;
        mainPanel.add(sb, BorderLayout.SOUTH);
      } else {
        statusBar.merge(sb);
      }
    
    } else {
      parent.addStatusbar(sb);
    }
  }
  
  /**
   * Children report the top-level window's bar.
   */
  public Statusbar getStatusbar() {
    if (parent != null) {
      return parent.getStatusbar();
    }
    return statusBar;
  }
  
  public void setSize(int width, int height) {
    if (frameWrapper != null) {
      frameWrapper.setSize(width, height);
      // handle position
      Point l = frameWrapper.getLocation();
      // A location of (-1, -1) is treated as not placed yet, and the window is centred. On a
      // 1920x1080 screen an 800x600 window goes to (560, 240).
      if (l.x == -1 && l.y == -1) {
        Dimension prefSize = new Dimension(width, height);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frameWrapper.setLocation((screenSize.width - prefSize.width) / 2, (screenSize.height - prefSize.height) / 2);
      }
      // re-show the resized window without recalling the stored bounds
      if(this.isVisible()&&this.isResizable()){
        hackOMatic = true;
        this.setVisible(true);
        hackOMatic = false;
      }

    }
  }
  private boolean hackOMatic=false;
  public void setSize(Dimension dim) {
    setSize(dim.width, dim.height);
  }
  
  public Dimension getSize() {
    return frameWrapper.getSize();
  }
  
  public Point getLocation() {
    return frameWrapper.getLocation();
  }
  
  public void setLocation(int x, int y) {
    frameWrapper.setLocation(x, y);
  }
  
  public void setLocation(Point p) {
    frameWrapper.setLocation(p.x, p.y);
  }
  /**
   * Get desktop handling feedback on status, progress etc
   * @return the IStatus instance registered
   */
  public IStatus getStatus() {
    // Either this window's status bar, the parent, or whatever setStatus installed; null after a
    // child's cleanUp.
    return status;
  }
  
  /**
   * Set desktop handling feedback on status, progress etc
   * @param status the IStatus interface to handle status calls
   */
  public void setStatus(IStatus status) {
    this.status = status;
  }
  
  /**
   * Set the text to display in statusbar
   * @param text the text
   */
  public void setStatusText(String text) {
    // Text is translated through TranslationManager before it is forwarded; without a status
    // target the call is dropped.
    if (status != null) {
      status.setStatusText(TranslationManager.getInstance().getString(text));
    }
  }
  
  /**
   * Set the text to display in statusbar
   *
   * @param text the text
   * @param mode the type (INFO, WARNING, ERROR)
   */
  public void setStatusText(String text, int mode) {
    if (status != null) {
      status.setStatusText(TranslationManager.getInstance().getString(text), mode);
    }
  }

  /**
   * Display and update progress for current operation
   *
   * @param value the the current progress, value<0 cancel progress
   */
  public void setStatusProgress(int value) {
    if (status != null) {
      status.setStatusProgress(value);
    }
  }
  
  public void setStatus(Object id, Object value) {
    if (status != null) {
      status.setStatus(id, value);
    }
  }
  
  /**
   * Only child windows report focus; the report climbs through setAppFocus to the top window,
   * where the base implementation does nothing.
   */
  public void postAppFocus(Component gotFocus) {
    if (parent != null) {
      parent.setAppFocus(this, gotFocus);
    }
  }
  
  public void postAppFocus() {
    postAppFocus(null);
  }
  
  public void setId(String newid) {
    id = newid;
  }
  
  public String getId() {
    // The constructor always sets an id, so a generated unique id from baseAppId is used only
    // after setId(null) and only while no application context is set.
    if (appContext == null && id == null) {
      setId(ApplicationManager.getInstance().getFirstAvailableUniqueId(baseAppId));
    }
    return id;
  }
  
  public IFrame getFrame() {
    return frameWrapper;
  }
  
  public void dispose() {
    // The disposing flag stops re-entry, for example a cleanup calling dispose again;
    // DO_NOTHING_ON_CLOSE ignores the call.
    if (!disposing && closeOp != DO_NOTHING_ON_CLOSE) {
      disposing = true;
      
      // Hiding keeps the wrapper, so isDisposed stays false and the window can be shown again.
      if (closeOp == HIDE_ON_CLOSE) {
        frameWrapper.setVisible(false);
      
      } else {
        // windowClosing runs at most once per window, even across several dispose calls.
        if(!windowClosingCalled){
          windowClosingCalled=true;
          windowClosing();
        }
        
        frameWrapper.dispose();
        
        // Must run while frameWrapper is still set, since storeBounds and saveConfig read the
        // wrapper's bounds and state.
        cleanUp();
        
        if (closeOp == EXIT_ON_CLOSE) {
          ClientUtil.exit();
        }
        
        // A null wrapper marks the window as disposed for isDisposed, getTitle and isVisible.
        frameWrapper = null;
      }
      
      disposing = false;
    }
  }
  
  /**
   * Clean up the window.
   */
  public void cleanUp() {
    
    // Stores the normal bounds in the shared memory so a later window with this id reopens at the
    // same place.
    if(recallBounds)
      storeBounds();
    
    // Runs and then drops the registered cleanups, such as toolbars added through addToolbar.
    runCleanups();
    
    // Only a top-level window saves its configuration; both kinds unregister from
    // ApplicationManager when a Desktop exists.
    if (parent == null) {
      saveConfig();
      
      if (Desktop.getInstance() != null) {
        ApplicationManager.getInstance().removeApplication(this);
      }
    } else {
      if (Desktop.getInstance() != null) {
        ApplicationManager.getInstance().removeApplication(this);
      }
      
      // Detaches the child: parent becomes null, and since its toolbar container was handed over,
      // the menu clearing below finds no container for a child.
      setDesktopParent(null);
      status = null;
    }
    
    // clean toolbar, it will serve no purpose after
    ToolbarContainer tc = getToolbarContainer();
    Component bar = tc != null ? tc.getToolbar(MENU) : null;

    if (bar != null) {
      // Clears the action of each item directly under each top-level menu so the items no longer
      // hold their actions; items in nested submenus are not visited, and every menu bar child is
      // expected to be a JMenu.
      JMenuBar menuBar = ((AxxMenuBar) bar).getMenuBar(); // top level menu
      int num = menuBar.getComponentCount();
    
      for (int m = 0; m < num; m++) {
        JMenu menu = (JMenu) menuBar.getComponent(m); // top menu
        int cnt = menu.getItemCount();
    
        for (int i = 0; i < cnt; i++) {
          JMenuItem item = menu.getItem(i);
          if (item != null) {
            item.setAction(null);
          }
        }
      }
    }
  }
  
  /**
   * Get the toolbarcontainer of the window. Only top level
   * windows can have toolbars.
   *
   * @return the ToolbarContainer for the window
   */
  public ToolbarContainer getToolbarContainer() {
    // Toolbars of a child live in the top-level window's container, so lookups climb to it.
    if (parent != null) {
      return parent.getToolbarContainer();
    }
    return toolBarContainer;
  }
  
  // implement IContextProvider interface
  
  /**
   * Handle context requests by clients
   *
   * @param cID the context id requested
   * @return the context asked for
   */
  public String getContext(String cID) {
    
    // Ids are matched case-insensitively, so "ID" and "Title" are answered here and all other ids
    // go to ApplicationManager in lower case; null is passed through.
    if (cID != null) {
      cID = cID.toLowerCase();
    }
    
    if ("id".equals(cID)) {
      return getId();
    } else if ("title".equals(cID)) {
      return getTitle();
    } else {
      return ApplicationManager.getInstance().getContext(cID);
    }
  }
  
  public AxxMenu getViewMenu() {
    return getViewMenu(null);
  }
  
  public AxxMenu getViewMenu(AxxMenu viewMenu) {
    // A null argument creates a fresh "$VIEW" menu; a menu passed in gets the new entries inserted
    // at its top.
    if (viewMenu == null) {
      viewMenu = new AxxMenu("$VIEW");
      viewMenu.setMnemonic(AxxAction.getMnemonic("$VIEW_MNEMONIC"));
      viewMenu.setName("VIEW");
    }
    
    // A separator is needed only when the given menu already had items to keep apart from the new
    // entries.
    boolean needSeparator = viewMenu.getMenuComponentCount() > 0;
    
    int pos = 0;
    // A Toolbars submenu is offered only by a window that owns a toolbar container, which a child
    // loses once attached.
    if (toolBarContainer != null) {
      toolbarMenu = new AxxMenu("$TOOLBARS");
      viewMenu.add(toolbarMenu, pos++);
      
      
      // The submenu has no items of its own: each time it opens, the entries of the container's
      // toolbar menu are moved into it, and on close or cancel it is emptied again.
      toolbarMenu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
        
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
          JPopupMenu popup = toolBarContainer.getToolbarMenu().getPopupMenu();
          Component[] comps = popup.getComponents();
          // The length is taken once and index 0 is moved on each pass, so all entries are moved
          // in their original order.
          for (int i = 0; i < comps.length; i++) {
            Component comp = popup.getComponent(0);
            popup.remove(comp);
            toolbarMenu.add(comp);
          }
        }
        
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
          toolbarMenu.removeAll();
        }
        
        public void popupMenuCanceled(PopupMenuEvent e) {
          toolbarMenu.removeAll();
        }
        
      });
    }
    
    if (statusBar != null) {
      JCheckBoxMenuItem statusBarItem = new AxxCheckBoxMenuItem("$STATUS_BAR", true);
      statusBarItem.setName("STATUSBAR");
      // The check box model is tied to the status bar's visibility, so toggling it shows or hides
      // the bar.
      statusBarItem.setModel(new VisibilityButtonModel(statusBar));
      viewMenu.add(statusBarItem, pos++);
    }

    // Inserted after the new entries: with both a Toolbars submenu and a status bar item, pos is 2
    // and the separator goes to index 2.
    if (pos > 0 && needSeparator) {
      viewMenu.insertSeparator(pos);
    }
    
    return viewMenu;
  }
  
  public Cursor getWorkingCursor() {
    // Null when the cursor image could not be loaded.
    return WORKING;
  }

  // REDIRECT METHODS
  
  public Component add(Component c, int index) {
    // These redirects act on the application content, not on mainPanel, so the toolbars and status
    // bar around it are not affected.
    return content.add(c, index);
  }
  
  public void add(Component c, Object constraints) {
    content.add(c, constraints);
  }
  
  public void add(Component c, Object constraints, int index) {
    content.add(c, constraints, index);
  }
  
  public Component add(Component c) {
    return content.add(c);
  }
  
  public void remove(Component c) {
    content.remove(c);
  }
  
  public void setLayout(LayoutManager lm) {
    content.setLayout(lm);
  }
  
  public void setBorder(Border border) {
    content.setBorder(border);
  }

  public void repaint() {
    // Both panels are repainted because the content alone would not cover the toolbar and status
    // bar areas.
    content.repaint();
    mainPanel.repaint();
  }
  
  public void windowClosing() {
	  // dispose sets this flag before calling, so an override that does not call super still
	  // counts as having run.
	  windowClosingCalled=true;
  }
  // LOCAL FUNCTIONS
  
  // save configuration
  protected void saveConfig() {
    // Builds the tree under the window id: "toolbars" (with "labels" as 1 or 0, plus one entry per
    // toolbar), "window" (x, y, width, height, state) and "app".
    ToolbarContainer tc = getToolbarContainer();
    
    Env rootConfig = new Env();
    Env appConfig = new Env();
    
    rootConfig.set(getId(), appConfig);
    
    if (tc != null) {
      Env toolConfig = new Env();
      appConfig.set("toolbars", toolConfig);
      
      toolConfig.set("labels", new Integer(tc.isShowLabels() ? 1 : 0));
      
      Component[] toolbars = tc.getComponents();
      
      if (toolbars != null) {
        for (int i = 0; i < toolbars.length; i++) {
          if (toolbars[i] instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) toolbars[i];
            
            ToolbarConstraints constraints = toolbar.getConstraints();
            
            String toolBarID = toolbar.getID();
            // Spaces are stored as underscores, "Main Tools" becoming "Main_Tools"; initConfig
            // turns them back.
            toolBarID = toolBarID.replace(' ', '_'); 
            
            toolConfig.set(toolBarID, constraints.getEnv());
          }
        }
      }
    }
    
    Env window = new Env();
    appConfig.set("window", window);
    
    // handle window parameters

    // use non maximized bounds
    Rectangle r = frameWrapper.getNormalBounds();
    
    window.set("x", new Integer(r.x));
    window.set("y", new Integer(r.y));

    window.set("width", new Integer(r.width));
    window.set("height", new Integer(r.height));

    window.set("state", new Integer(frameWrapper.getExtendedState()));
    
    // get additional properties configured
    Env subConfig = getConfig();
    if (subConfig != null) {
      appConfig.set("app", subConfig);
    }
    
    // save in user management service
    if ((writeConfigMode & USERMGT_CONFIG) > 0) {
      UserMgtUtil.getInstance().setUserConfig(getId() + APP_CONFIG_EXT, rootConfig);
    }
      // save to a local file
      if((writeConfigMode & LOCAL_CONFIG)>0){
          String filename = getId() + APP_CONFIG_EXT;
          rootConfig.saveLocal(filename);
      }

  }
  
  /**
   * Initialize the frame configuration.
   */
  public void initConfig() {
    initConfig(false);
  }

  public void initConfig(boolean checkMinSize) {
    // Three sources: appConfig holds window and toolbar state, subConfig the "app" section, and
    // defConfig the overall "<id>.xml" defaults.
    Env subConfig = new Env();
    Env appConfig = new Env();
    Env defConfig = new Env();
    
    // handle app specific config
    if ((readConfigMode & USERMGT_CONFIG) > 0) {
      UserMgtUtil.getInstance().getUserConfig(getId() + APP_CONFIG_EXT, appConfig);
    } 
    // can now read from name path = <client root>/<start up id>/<app id>.ext
    if((readConfigMode & LOCAL_CONFIG)>0 || (readConfigMode & RES_CONFIG)>0){
      if(Client.startupId!=null){
        appConfig.loadLocalOrDefault(Client.configRoot+Client.startupId+"/"+getId()+APP_CONFIG_EXT);
      }
      if(appConfig.getEnv(getId())==null){
        appConfig.loadLocalOrDefault(Client.configRoot+ getId() + APP_CONFIG_EXT);
      }
    }
    // Narrowed to this window's section; null when no source had one, which skips all window state
    // below.
    appConfig = appConfig.getEnv(getId());
    
    // first try to identify app specific settings
    if (appConfig != null) {
      subConfig = appConfig.getEnv("app");
    }    

    // handle overall config
    
    if ((readConfigMode & USERMGT_CONFIG) > 0) {
      UserMgtUtil.getInstance().getUserConfig(getId() + CONFIG_EXT, defConfig);
    }
    
    if((readConfigMode & LOCAL_CONFIG)>0 || (readConfigMode & RES_CONFIG)>0){
      if(Client.startupId!=null){
        // Uses this window's configRoot field, copied from Client.configRoot at construction,
        // while the app file above reads Client.configRoot directly.
        defConfig.loadLocalOrDefault(configRoot+Client.startupId+"/"+getId()+CONFIG_EXT);
      }
      if(defConfig.getEnv(getId())==null){
        defConfig.loadLocalOrDefault(configRoot+getId()+CONFIG_EXT);
      }
    }
    defConfig = defConfig.getEnv(getId());
    
    if (subConfig == null) {
      subConfig = new Env();
    }
    
    subConfig.copy(defConfig);
    
    // setConfig runs even when nothing was stored, and before the window geometry is applied.
    setConfig(subConfig);
    
    if (appConfig != null) {
      ToolbarContainer tc = getToolbarContainer();

      // check toolbars
      if (tc != null) {
        Env toolConfig = appConfig.getEnv("toolbars");
        
        if (toolConfig != null) {
          tc.setShowLabels(toolConfig.getBoolean("labels"));
        
          // Each key except "labels" names a toolbar once underscores become spaces, so
          // "Main_Tools" refers to toolbar "Main Tools".
          for (Enumeration keys = toolConfig.keys(); keys.hasMoreElements(); ) {
            String name = (String) keys.nextElement();
            name = name.replace('_', ' ');
            
            if (!name.equals("labels")) {
              Toolbar toolbar = tc.getToolbar(name);
              Env tConfig = toolConfig.getEnv(name);

              if (toolbar != null && tConfig != null) {
                toolbar.setConstraints(new ToolbarConstraints(tConfig));
              }
            }
          }
        }
      }
      
      // -1000 marks a value that was not stored.
      int w = appConfig.getInt("window.width", -1000); 
      int h = appConfig.getInt("window.height", -1000);
      // fall back to a default size when the stored size is too small
      if(checkMinSize && (w<30 || h<30)){
        w=800;
        h=600;
      }
      // Only the width decides; setIgnoreSizeConfig(true) keeps the current size. setSize may
      // centre the window if it has not been placed yet.
      if (w != -1000 && !ignoreSizeConfig) {
        setSize(w, h);
      }
      
      int x = appConfig.getInt("window.x", -1000); 
      int y = appConfig.getInt("window.y", -1000);
      if (x != -1000) {
        setLocation(x, y);
      }
      
      int state = appConfig.getInt("window.state", 0);
      
      // An iconified window is not restored minimised; other states, such as maximised, are
      // applied.
      if (state != Frame.ICONIFIED) {
        frameWrapper.setExtendedState(state);
      }
      
      if (tc != null) {
        tc.doLayout();
      }
    }
    
    // Set even when no configuration was found, so it only reports that initConfig has run.
    initDone = true;
  }
  
  public boolean isWindowInitialized() {
    return initDone;
  }
  
  public void setIgnoreSizeConfig(boolean ignore) {
    ignoreSizeConfig = ignore;
  }
  
  public synchronized void setCursor(Cursor cursor) {
    // The identity comparison works because getPredefinedCursor returns a shared instance per
    // type. The cursor is set on mainPanel only.
    if (cursor == Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
      cursor = WORKING;
    }
    if(mainPanel != null){
      mainPanel.setCursor(cursor);
    }
  }
  
  public void setCursor(int cursor) {
    setCursor(Cursor.getPredefinedCursor(cursor));
  }
  
  /**
   * Get the insets comprising of title and borders only
   * @return the insets
   */
  public static Insets getInsets() {
    // The result is cached statically; on Solaris and Linux fixed insets are returned instead and
    // nothing is cached.
    if(insets == null) {
      
      // Fixed values of 25 for the title and 5 for each border are returned, as a new object on
      // each call.
      if( OSUtil.isSolaris() ||
              OSUtil.isLinux()) {
        return new Insets(25, 5, 5, 5);
        
      } else {
        // add to get the insets set
        Frame f = new Frame();
        // A temporary Frame is shown so the platform reports real decoration insets.
        f.setVisible(true);
        insets = f.getInsets();
        f.setVisible(false);
      }
    }
    
    return insets;
  }
  
  /**
   * False after dispose, when the wrapper is gone.
   */
  public boolean isVisible() {
    if (frameWrapper != null) {
      return frameWrapper.isVisible();
    }
    return false;
  }
  
  public void addAppFocus(Component comp) {
    addAppFocus(comp, false);
  }
  
  /**
   * With recursive set, every descendant gets the listeners too; removeAppFocus always walks the
   * whole subtree, however the listeners were added.
   */
  public void addAppFocus(Component comp, boolean recursive) {
    if (comp instanceof Container && recursive) {
      Component[] comps = ((Container) comp).getComponents();
      for (int i = 0; i < comps.length; i++) {
        addAppFocus(comps[i], recursive);
      }
    }
    
    comp.addFocusListener(focusListener);
    comp.addMouseListener(mouseListener);
  }
  
  public void removeAppFocus(Component comp) {
    if (comp instanceof Container) {
      Component[] comps = ((Container) comp).getComponents();
      for (int i = 0; i < comps.length; i++) {
        removeAppFocus(comps[i]);
      }
    }
    
    comp.removeMouseListener(mouseListener);
    comp.removeFocusListener(focusListener);
  }
  
  /**
   * A mouse press counts as focus too, so clicking a component that cannot take focus still
   * reports this window as active.
   */
  private MouseAdapter mouseListener = new MouseAdapter() {
    
    public void mousePressed(MouseEvent me) {
      postAppFocus(me.getComponent());
    }
  };
  
  private FocusListener focusListener = new FocusAdapter() {
    
    public void focusGained(FocusEvent e) {
      postAppFocus(e.getComponent());
    }
  };
  
  static {
    
    ImageIcon image = ResourceService.getInstance().getImage("cursors/Working.gif");
    
    if (image != null) {
      // The hotspot of the cursor is at (5, 6) in the image.
      WORKING = Toolkit.getDefaultToolkit().createCustomCursor(image.getImage(), new Point(5, 6), "workingCrsor");
    } else {
      System.err.println("Warning! Unable to create cursor! Image not found");
    }
  }

  public void setRecallBounds(boolean recall) {
    recallBounds = recall;
  }
  
  public boolean isRecallBoundSet() {
    return recallBounds;
  }

  public void recallBounds() {
    // Only the location is restored, never the size, and a maximised window is left where it is.
    Rectangle rect = (Rectangle) sizePosMemory.get(getId());
    if (rect != null && frameWrapper.getExtendedState() != Frame.MAXIMIZED_BOTH) {
      setLocation(rect.getLocation());
    }
  }

  public void maximizeWindow() {
    frameWrapper.setExtendedState(Frame.MAXIMIZED_BOTH);
  }

  public void storeBounds() {
    // Normal bounds are stored, so a maximised window records its un-maximised size and place.
    Rectangle rect = frameWrapper.getNormalBounds();
    sizePosMemory.put(getId(), rect);
  }
  
  public void setAppFocus(DesktopWindow dw) {
    setAppFocus(dw, null);
  }
  
  /**
   * Climbs to the top-level window; the base implementation at the top does nothing with the
   * report.
   */
  public void setAppFocus(DesktopWindow dw, Component gotFocus) {
    if (parent != null) {
      parent.setAppFocus(dw, gotFocus);
    }
  }
  
  public DesktopWindow getAppFocus() {
    if (parent != null) {
      return parent.getAppFocus();
    }
    return null;
  }
  
  /**
   * Subclass hooks for the "app" settings: getConfig supplies what saveConfig writes, and
   * setConfig receives what initConfig reads, merged with the defaults.
   */
  public Env getConfig() {
    return new Env();
  }
  
  public void setConfig(Env env) {
  }

  public void requestFocus(Component gotFocus) {
    // Without a main focus component nothing happens.
    if (mainFocus != null) {
      
      if (gotFocus != null) {
        // check the focus traversal order around the component before moving focus to the main component
        
        Container focusRoot = gotFocus.getFocusCycleRootAncestor();
        
        if (focusRoot != null) {
          // Asks the traversal policy for the component after gotFocus and the one before that;
          // when this round trip does not lead back to gotFocus and gotFocus can take focus, focus
          // is moved to the main component.
          Component after = focusRoot.getFocusTraversalPolicy().getComponentAfter(focusRoot, gotFocus);
          Component before = focusRoot.getFocusTraversalPolicy().getComponentBefore(focusRoot, after);
          
          if (before != gotFocus && gotFocus.isFocusable()) {
            mainFocus.requestFocusInWindow();
            
          }
          
        } else {
          mainFocus.requestFocusInWindow();
        }
      
      } else {
        mainFocus.requestFocusInWindow();
      }
    }
  }
  
  public void requestFocus() {
    requestFocus(null);
  }
  
  public void setMainFocus(JComponent c) {
    mainFocus = c;
  }
  
  /**
   * Run the window as a dialog of the given parent
   *
   * @param dwparent the parent window
   */
  public void run(DesktopWindow dwparent) {
    // The parent is handed to JDialogWrapper statically before the dialog wrapper is created by
    // run(DIALOG).
    JDialogWrapper.setParent(dwparent, false);
    run(DIALOG);
  }
  
  /**
   *
   * @param frameType frame type to display
   */
  public void run(String frameType) {
    setFrameType(frameType);
    // Any earlier exit-on-close setting is replaced with DISPOSE_ON_CLOSE.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    
    if (ApplicationManager.getInstance() != null) {
      ApplicationManager.getInstance().addApplication(this);
    }
    
    // initUI builds the content before initConfig, so the toolbars exist to receive their stored
    // constraints before the window is shown.
    initUI();
    
    initConfig();
    
    setVisible(true);
  }
  
  public void showErrorDialog(final String msg) {
    //
    // when called from an operation thread, wait until the
    // error message has been displayed before continuing
    // 
    
    synchronized (msg) {
      // The monitor on msg is taken before posting, so the event thread's notify cannot run until
      // this thread waits and releases it. Only an OpThread waits; other callers return at once,
      // and an interrupt ends the wait quietly.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // make target window scroll to top level
          getDesktopWindow(getContentPane()).toFront();
          
          JOptionPane.showMessageDialog(getContentPane(), TranslationManager.getInstance().getString(msg), getId() + " error", JOptionPane.ERROR_MESSAGE);
          
          // the wait in the opthread may end
          
          synchronized (msg) {
            msg.notify();
          }
          
        }
      });
      
      try {
        if (Thread.currentThread() instanceof OpThread) {
          msg.wait();
        }
      } catch (InterruptedException e) {
      }
    }
  }
  
  public void showExceptionDialog(String msg, Throwable[] exceptions) {
    // Null msg is treated as empty. Each AxxRuntimeException adds its message on a new line, a
    // translated hint to see the log follows after a blank line, and showErrorDialog translates
    // the whole text again.
    StringBuffer buf = new StringBuffer(msg != null ? msg : "");
    for (int i = 0; i < exceptions.length; i++) {
      Throwable t = exceptions[i];
      if (t instanceof AxxRuntimeException) {
        if (buf.length() > 0) {
          buf.append('\n');
        }
        buf.append(((AxxRuntimeException) t).getMsg().toString());
      } else {
        buf.append(t.toString());
      }
    }
    buf.append("\n\n" + TranslationManager.getInstance().getString("$SEE_LOG_FOR_MORE_DETAILS"));
    showErrorDialog(buf.toString());
  }
  
  public void showExceptionDialog(String msg, Throwable exception) {
    showExceptionDialog(msg, new Throwable[] {exception});
  }
  
  /**
   * Shows the dialog on the calling thread with the text as given.
   */
  private void _showMessageDialog(String msg) {
    // make target window scroll to top level
    getDesktopWindow(getContentPane()).toFront();
    
    JOptionPane.showMessageDialog(
    
    getContentPane(), msg, getId() + " message", JOptionPane.INFORMATION_MESSAGE);
  }
  
  public void showMessageDialog(final String msg) {
    // An OpThread gets the same post-and-wait handshake as showErrorDialog, with the text
    // translated; any other thread shows the dialog directly and untranslated.
    if (Thread.currentThread() instanceof OpThread) {
      synchronized (msg) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // make target window scroll to top level
            getDesktopWindow(getContentPane()).toFront();
            
            JOptionPane.showMessageDialog(getContentPane(), TranslationManager.getInstance().getString(msg), getId() + " message", JOptionPane.INFORMATION_MESSAGE);
            
            // the wait in the opthread may end
            
            synchronized (msg) {
              msg.notify();
            }
          }
        });
        
        try {
          msg.wait();
        } catch (InterruptedException e) {
        }
      }
    
    } else {
      _showMessageDialog(msg);
    }
  }
  
  /**
   * Carries the dialog answer from the event thread back to the waiting OpThread; the notify and
   * wait on msg make the value visible to the waiting thread.
   */
  int result;
  private int _showWarningDialog(String msg, int type) {
    // make target window scroll to top level
    getDesktopWindow(getContentPane()).toFront();
    
    // Returns the JOptionPane choice, such as YES_OPTION or NO_OPTION, or CLOSED_OPTION when the
    // dialog is closed.
    return JOptionPane.showConfirmDialog(getContentPane(), msg, getId() + " warning", type, JOptionPane.WARNING_MESSAGE);
  }
  
  public int showWarningDialog(final String msg, final int type) {
    
    // An OpThread waits for the answer as in showErrorDialog; other threads show the dialog
    // directly with untranslated text.
    if (Thread.currentThread() instanceof OpThread) {
      synchronized (msg) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            result = _showWarningDialog(TranslationManager.getInstance().getString(msg), type);
            
            // the wait in the opthread may end
            
            synchronized (msg) {
              msg.notify();
            }
          }
        });
        
        try {
          msg.wait();
        } catch (InterruptedException e) {
        }
      }
    
    } else {
      result = _showWarningDialog(msg, type);
    }
    return result;
  }
  
  private void _showWarningDialog(String msg) {
    // make target window scroll to top level
    getDesktopWindow(getContentPane()).toFront();
    
    JOptionPane.showMessageDialog(getContentPane(), msg, getId() + " warning", JOptionPane.WARNING_MESSAGE);
  }
  
  public void showWarningDialog(final String msg) {
    
    // The OpThread path waits until the warning dialog has been closed before returning.
    if (Thread.currentThread() instanceof OpThread) {
      synchronized (msg) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            _showWarningDialog(TranslationManager.getInstance().getString(msg));
            
            // the wait in the opthread may end
            
            synchronized (msg) {
              msg.notify();
            }
          }
        });
        
        try {
          msg.wait();
        } catch (InterruptedException e) {
        }
      }
    
    } else {
      _showWarningDialog(msg);
    }
  }
  
  /**
   * Display a standard boolean warning dialog, to confirm user action
   *
   * @param operation the operation resource key
   * @return true if user choose Yes
   */
  public boolean showBooleanWarningDialog(String operation) {
    // The dialog is shown through the application context, which must be set. Closing the dialog
    // returns CLOSED_OPTION, which also yields false.
    String transLatedOperation = operation != null ? (operation = TranslationManager.getInstance().getString(operation)) : operation;
    int result = appContext.showWarningDialog(transLatedOperation, JOptionPane.YES_NO_OPTION);
    
    
    if (result == JOptionPane.YES_OPTION) {
      return true; // ok  
    } else if (result == JOptionPane.NO_OPTION) {
      return false; // cancel
    }
    
    return false;
  }
  
  /**
   * Set window caption icon
   * @param icon the icon image
   */
  public void setCaptionIcon(ImageIcon icon) {
    // A null icon falls back to the static default, the icon resolved by the most recently
    // constructed window.
    if(icon == null) {
      icon = defaultCaptionIcon;
    }
    frameWrapper.setIcon(icon);
  }
  
  /**
   * Get window caption icon
   * @return the image icon
   */
  public ImageIcon getCaptionIcon() {
    return frameWrapper.getIcon();
  }
  
  public boolean isDisposed() {
    // True only after dispose has run its full, non-hiding path.
    return frameWrapper == null;
  }
  
  // Cleanup handling
  /**
   * Add a listener to be notified on window dispose
   */
  public void addCleanUp(ICleanUp cleanUp) {
    // The list is created lazily; a listener already present (by equals) is not added twice.
    if (cleanUps == null) {
      cleanUps = new ArrayList();
    }
    if (!cleanUps.contains(cleanUp)) {
      cleanUps.add(cleanUp);
    }
    
  }
  
  /**
   * Remove a listener from the notification list
   */
  public void removeCleanUp(ICleanUp cleanUp) {
    if (cleanUps != null) {
      cleanUps.remove(cleanUp);
    }
  }
  
  /**
   * Run cleanup on the listeners.<br>
   * Run on new list so handling can not interfere
   */
  private void runCleanups() {
    if (cleanUps != null) {
      // Iterates over a copy, so a cleanup that adds or removes listeners does not disturb the
      // loop. The list is then dropped, so each listener runs once and later additions start a new
      // list.
      ArrayList copy = new ArrayList(cleanUps);
      Iterator i = copy.iterator();
      while (i.hasNext()) {
        ICleanUp c = (ICleanUp) i.next();
        c.cleanUp();
      }
      cleanUps = null;
    }
  }
  
  /**
   * Get a menu element associated with toolbar menu bar in the Desktop context.
   *
   * @param id the name of the menu to get
   * @param clone if true, return a clone of the menu
   * @return the JMenu for given id or null if it does not exist
   */
  public JMenu getMenu(String id, boolean clone) {
    // Searches the Desktop's menu bar, not this window's, matching menus by component name; id
    // must be non-null and every menu bar child must be an AxxMenu. Returns null when there is no
    // Desktop, no menu bar or no match.
    Desktop desktop = Desktop.getInstance();
    
    if (desktop != null) {
      ToolbarContainer tc = desktop.getToolbarContainer();
      Component bar = tc != null ? tc.getToolbar(MENU) : null;
    
      if (bar != null) {
        JMenuBar menuBar = ((AxxMenuBar) bar).getMenuBar();
        int num = menuBar.getComponentCount();
    
        for (int i = 0; i < num; i++) {
          AxxMenu menu = (AxxMenu) menuBar.getComponent(i);
          String name = menu.getName();
          if (id.equals(name)) {
            
            return clone ? (JMenu) menu.clone() : (JMenu) menu;
          }
        }
      }
    }
    
    return null;
  }
  
  public void setMenu(String id, AxxMenu menu) {
    // Replaces the first menu with the given name at the same index in this window's or the
    // parent's menu bar; nothing changes when no name matches.
    ToolbarContainer tc = getToolbarContainer();
    Component bar = tc != null ? tc.getToolbar(MENU) : null;
    
    if (bar != null) {
      JMenuBar menuBar = ((AxxMenuBar) bar).getMenuBar();
      int num = menuBar.getComponentCount();
      
      for (int i = 0; i < num; i++) {
        AxxMenu current = (AxxMenu) menuBar.getComponent(i);
        String name = current.getName();
        
        if (id.equals(name)) {
          menuBar.remove(i);
          menuBar.add(menu, i);
          
          break;
        }
      }
    }
  }

  /**
   * The default handler only records the address; subclasses can react to it.
   */
  public Address handleAddress(Address address) {
    this.address = address;
    return address;
  }

  public void setAddress(Address address) {
    // The address is stored here first, then handed to the backing addressable if one is set,
    // otherwise to this window's own handler.
    this.address = address;
    
    // check if backing windows is thr addressable
    if (addressable != null) {
      addressable.handleAddress(address);
    } else {
      handleAddress(address);
    }
  }

  public Address getAddress() {
    return address;
  }

  public void setAddressable(IAddressable addressable) {
    this.addressable = addressable;    
  }

  public IAddressable getAddressable() {
    return addressable;
  }
  
  public abstract void initUI();
  
  public ApplicationContext getApplicationContext() {
    return appContext;
  }

  public void setApplicationContext(ApplicationContext appContext) {
    this.appContext = appContext;
  }

  public String getBaseAppId() {
    return baseAppId;
  }

  public void setBaseAppId(String baseAppId) {
    this.baseAppId = baseAppId;
  }

  public String getSingleId() {
    return singleId;
  }
  
  public void setSingleId(String id) {
    singleId = id;
  }

  /**
   * Each Action element shows or hides every button bound to that action in the toolbars and in
   * the content tree; Component elements are toggled directly, and other objects are ignored.
   */
  public void setActionsVisible(ArrayList elements, boolean visible) {
    int num = elements.size();
    
    for (int i = 0; i < num; i++) {
      Object element = elements.get(i);
      
      if (element instanceof Action) {
        Action action = (Action) elements.get(i);
        
        setComponentVisible(getToolbarContainer(), action, visible);
        setComponentVisible(getContentPane(), action, visible);
      
      } else if (element instanceof Component) {
        ((Component) element).setVisible(visible);
      }
    }    
  }
  
  private void setComponentVisible(Component parent, Action action, boolean visible) {
    // Buttons are matched by identity of their action.
    if (parent instanceof AbstractButton && ((AbstractButton) parent).getAction() == action) {
      ((AbstractButton) parent).setVisible(visible);
    }
    
    if (parent instanceof Container) {
      // A JMenu keeps its items in its popup menu rather than as children, so the search descends
      // through the popup.
      Container container = parent instanceof JMenu ? ((JMenu) parent).getPopupMenu() : (Container) parent;
      
      int num = container.getComponentCount();
    
      for (int i = 0; i < num; i++) {
        setComponentVisible(container.getComponent(i), action, visible);
      }
    }
  }
  
  /**
   * Synchronized with the firing method so the list does not change during a fire; a listener is
   * added only once.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    if (propListeners == null) {
      propListeners = new ArrayList();
    }
    if (!propListeners.contains(listener)) {
      propListeners.add(listener);
    }
  }
  
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    if (propListeners != null) {
      propListeners.remove(listener);
    }
  }
  
  /**
   * Fire a property change event. 
   * NOTE: synchronized so ensure we get same values
   */
  public synchronized void firePropertyChange(String property, Object oldVal, Object newVal) {
    // Listeners run on the caller's thread, in order of registration, while this window's lock is
    // held; an event is sent even when the old and new values are equal.
    if (propListeners != null) {
      PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldVal, newVal);
      for (Iterator i = propListeners.iterator(); i.hasNext();) {
        PropertyChangeListener listener = (PropertyChangeListener) i.next();
        listener.propertyChange(event);
      }
    }
  }
  
  /**
   * Both arguments are bit masks from LOCAL_CONFIG, RES_CONFIG and USERMGT_CONFIG; for example 5
   * selects local files plus user management.
   */
  public void setConfigMode(int readConfigMode, int writeConfigMode) {
    this.readConfigMode = readConfigMode;
    this.writeConfigMode = writeConfigMode;
  }

  public JMenu getHelpMenu() {
    return helpMenu;
  }

  protected void setHelpMenu(JMenu menu) {
    this.helpMenu = menu;
  }
  
  /**
   * The base window never objects to navigating away.
   */
  public boolean canNavigateAway() {
    return true;
  }
  
  
  /**
   * Check whether the window is on top of all other windows.
   *
   * @return true if the window is on top of all other windows.
   */
  public boolean isAlwaysOnTop() {
    // Reports false once the window is disposed.
    if (frameWrapper != null) {
    	return frameWrapper.isAlwaysOnTop();
    }
    return false;
  }
  
  /**
   * Set the window to be on top of all other windows.
   *
   * @param onTop true to keep the window on top
   */
  public void setAlwaysOnTop(boolean onTop) {
    if (frameWrapper != null) {
    	frameWrapper.setAlwaysOnTop(onTop);
    }
  }

  /**
   * Null only after dispose; most delegating methods call it without checking.
   */
  private IFrame frameWrapper;
  /**
   * Non-null only for a top-level window that has added a toolbar; cleared when the window is
   * attached to a parent.
   */
  private ToolbarContainer toolBarContainer;
  private Statusbar statusBar;
  
  // Real content panel
  protected JComponent content;  

  // panel containing either titlebar or toolbar + content
  protected JPanel mainPanel = new AntialiasingPanel();
  
  /**
   * Reads the gui.font.antialiasing flag once, when the panel is constructed.
   */
  private class AntialiasingPanel extends JPanel {
    
    private final boolean antialiasing = Env.getInstance().getBoolean("gui.font.antialiasing", false);
    
    public AntialiasingPanel() {
    }
    
    public void paint(Graphics g)
    {
      // The hint is set before the children paint, so it reaches the whole subtree painted through
      // this Graphics.
      if (antialiasing) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
      
      super.paint(g);
    }
  }
  
  // ClosePane if its a titled window
  protected JComponent realContent;
  
  // parent desktop window 
  protected DesktopWindow parent;
  
  /**
   * Target of all status calls: this window's status bar, the parent, or whatever setStatus
   * installed.
   */
  private IStatus status;
  
  private String id;
  private boolean titled = false;
  
  /**
   * By default closing disposes the window without exiting the client.
   */
  private int closeOp = DISPOSE_ON_CLOSE;
  /**
   * When true, bounds are stored on cleanUp and restored on setVisible(true).
   */
  private boolean recallBounds = true;
  private boolean initDone = false;
  
  private JComponent mainFocus;
  
  private ArrayList cleanUps;
  
  private boolean ignoreSizeConfig = false;

  /**
   * Copied once at construction; later changes to Client.configRoot do not affect where the
   * overall defaults are read.
   */
  private String configRoot = Client.configRoot;
  
  private AxxMenu toolbarMenu;
  
  /**
   * Seed for the unique id that getId generates when the id is null.
   */
  private String baseAppId = null;
  private String singleId;
  
  private IAddressable addressable;
  protected Address address = null;
  
  private boolean disposing = false;
  public boolean windowClosingCalled=false;
  
  protected ApplicationContext appContext;
  
  /**
   * Decoration insets, cached after the first measurement on platforms other than Solaris and
   * Linux.
   */
  private static Insets insets = null;
  
  private JMenu helpMenu;
    private String NEName="";
    private String previousIP = "";

  /**
   * Assigned in the constructor to a logger named after the simple class name.
   */
  public Logger log;
}
