package no.dravivio.client.gui.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IPlugin;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * AxxAction is the base class for all gui actions. All actions is assigned
 * a unique symbolic id, name, small icon, description, accelerator key and mnemonic.
 * <p>
 * This Action is an extension of the AbstractAction in swing, so you should
 * be able to use these Actions anywhere otherActions are used.
 * <p>
 * In order to create an action, extend this class and override the execute-method.
 * The execute-method will be called when the "performAction" is triggered (i.e when it is
 * invoked from a Menu, Popup or KeyBinding).
 * <p>
 * Note that when constructions Actions, the name and description may be a
 * literal value, or it may be a translatable string ($xxxx), which means that when
 * the strings is retrieved, it is assumed that they are returned in the current
 * defined language.
 */
public abstract class AxxAction extends AbstractAction implements ICommand, IPlugin {
    /**
     * Global switch read at every actionPerformed call; when false, execute runs directly on the
     * Swing event thread and can block the UI.
     */
    public static boolean threadedExecution = false;

    private static Logger log = Logger.getLogger();
    public static final String ACTION_ID = "ID";
    public static final String SMALL_ICON_FILE = "SmallIconFile";
    protected ApplicationContext appContext;
    private String featureDependency = null;
    public static String guestUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");

    // Used when initializing the needed fields in an application action (AxxActions)
    public AxxAction() {
        // The default id and the untranslated name are both the simple class name, e.g.
        // "foo.bar.OpenAction" becomes "OpenAction"; no icon, accelerator or mnemonic is set.
        String id = getClass().getName();
        int idx = id.lastIndexOf('.');
        id = id.substring(idx + 1);     // Extract class name
        _init(id, id, null, null, null, (char)0);
    }

    /**
     * Create an action object with the supplied id, name, description,
     * accelerator key and mnemonic.
     * <p>
     * @param id used as an identifier of this action
     * @param name the name for the action, may be a translatable string ( prefix $ )
     * @param iconFileName the name of the icon file to use
     * @param description this action's description, may be a translatable string
     * @param accelerator a string specifying the accelerator key, including Shift, Ctrl and Alt
     * according to the following specification "meta shift pressed A".
     * @param mnemonic a literal mnemonic for this action if included in a menu
     */
    public AxxAction(String id, String name, String iconFileName, String description, String accelerator, char mnemonic) {
        // The name is translated before reaching AbstractAction, so NAME holds display text while
        // _init only uses the id. A name without the "$" prefix is stored as given.
        super( (name != null) && name.startsWith("$") ?
               TranslationManager.getInstance().getString(name) :
               name,
               iconFileName == null ? null : ResourceService.getInstance().getImage(iconFileName)
             );
        _init(id, name, iconFileName, description, accelerator, mnemonic);
    }

    public AxxAction(String id, String name, String iconFileName, String description, String accelerator, String mnemonic) {
        this(id,  name,  iconFileName, description, accelerator,  getMnemonic(mnemonic));
    }

    public AxxAction(String id, String name, String description, String accelerator, char mnemonic) {
        this(id, name, null, description, accelerator, mnemonic);
    }

    public AxxAction(String id, String name, String description) {
        this(id, name, null, description, null, (char)0);
    }

    public AxxAction(String id, String name, String description, char mnemonic) {
        this(id, name, null, description, null, mnemonic);
    }


    /**
     * The accelerator string is translated before KeyStroke parsing, so a translation must yield a
     * valid KeyStroke spec such as "ctrl S". An unparseable result leaves ACCELERATOR_KEY null.
     */
    private void _init(  String id, String name, String iconFileName, String description, String accelerator, char mnemonic) {
        if (accelerator != null && accelerator.length() > 0) {
            putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke( TranslationManager.getInstance().getString(accelerator)));
        }
        // A mnemonic of (char)0 means none; constructors without a mnemonic pass 0 so that
        // MNEMONIC_KEY stays unset.
        if (mnemonic > 0) setMnemonic( mnemonic );
        if (id != null) setId( id );
        if (iconFileName != null) putValue(SMALL_ICON_FILE, iconFileName);
        if (description != null) {
            TranslationManager trsmgr = TranslationManager.getInstance();
            putValue(AbstractAction.LONG_DESCRIPTION, trsmgr != null ?
                    // If the manager isn't available the string will be returned as is.
                     TranslationManager.getInstance().getString(description) :
                     description);
        }
    }


    /**
     * Copies only these eight keys; other values such as CommandAction's ACTION or CONDITION
     * entries and the application context are not carried over. Missing keys are copied as null.
     */
    public void copyTo(AxxAction target) {
        target.putValue(ACTION_ID, getValue(ACTION_ID));
        target.putValue(AbstractAction.NAME, getValue(AbstractAction.NAME));
        target.putValue(AbstractAction.SMALL_ICON, getValue(AbstractAction.SMALL_ICON));
        target.putValue(AbstractAction.LONG_DESCRIPTION, getValue(AbstractAction.LONG_DESCRIPTION));
        target.putValue(AbstractAction.ACCELERATOR_KEY, getValue(AbstractAction.ACCELERATOR_KEY));
        target.putValue(AbstractAction.SHORT_DESCRIPTION, getValue(AbstractAction.SHORT_DESCRIPTION));
        target.putValue(AbstractAction.MNEMONIC_KEY, getValue(AbstractAction.MNEMONIC_KEY));
        target.putValue(SMALL_ICON_FILE, getValue(SMALL_ICON_FILE));
    }

    /**
     * Get the "literal" menmonic character for a certain action.
     * The string may be a translatable string ( prefix $ ). This is normally
     * a letter representing a control character combined with the ALT key.
     *
     * @param mnemonic the literal "mnemonic letter" to use for the action
     * @return the char at position 0 of the (translated) string or a space char if
     * the string is empty.
     */
    public static char getMnemonic(String mnemonic) {
        // Empty or null input gives a space, so callers always get a usable char; the String-based
        // constructor therefore always sets a mnemonic.
        mnemonic = TranslationManager.getInstance().getString(mnemonic);
        if (mnemonic != null && mnemonic.length() > 0) {
            return mnemonic.charAt(0);
        } else {
            // If mnemonic is not set, default to space-char;
            return ' ';
        }
    }

    /**
     * Set the mnemonic for the action.
     *
     * @param mnemonic the mnemonic character to use
     */
    public void setMnemonic(char mnemonic) {
        putValue( AbstractAction.MNEMONIC_KEY, new Integer(mnemonic) );
    }

    /**
     * Set the mnemonic for the action from a string.
     * Only the first character of the string is used.
     *
     * @param mnemonic a string where the first character represents the mnemonic
     */
    public void setMnemonic(String mnemonic) {
        // Unlike getMnemonic, an empty translated string throws StringIndexOutOfBoundsException
        // here.
        mnemonic = TranslationManager.getInstance().getString(mnemonic);
        setMnemonic(mnemonic.charAt(0));
    }

    /**
     * Assign the accelerator to a MenuItem
     *
     * @param item the item to initialize
     */
    public void init(JMenuItem item) {
        item.setAccelerator( (KeyStroke)getValue(AbstractAction.ACCELERATOR_KEY) );
    }

    /**
     * Set the action id (store in ACTION_ID)
     *
     * @param id the id
     */
    public void setId(String id) {
        putValue(ACTION_ID, id);
    }

    /**
     * @see ICommand#getId
     */
    public String getId() {
        return (String) getValue( ACTION_ID );
    }

    /**
     * Set the action name (store in NAME)
     *
     * @param name the name (may be a translatable string)
     */
    public void setName(String name) {
        putValue(AbstractAction.NAME, TranslationManager.getInstance().getString(name));
    }

    /**
     * Get the action name (stored in NAME)
     *
     * @return the name
     */
    public String getName() {
        return (String) getValue( AbstractAction.NAME );
    }

    /**
     * Set the action icon (store in SMALL_ICON)
     *
     * @param icon the icon to use
     */
    public void setIcon(Icon icon) {
        putValue(AbstractAction.SMALL_ICON, icon);
    }

    /**
     * Set the action description (store in LONG_DESCRIPTION)
     *
     * @param description the description (may be a translatable string)
     */
    public void setDescription(String description) {
        TranslationManager trsmgr = TranslationManager.getInstance();
        putValue(AbstractAction.LONG_DESCRIPTION, trsmgr != null ?
                // If the manager isn't available the string will be returned as is.
                trsmgr.getString(description) :
                description);
    }

    /**
     * Get the action description (stored in LONG_DESCRIPTION)
     *
     * @return the description
     */
    public String getDescription() {
        return (String) getValue( AbstractAction.LONG_DESCRIPTION );
    }

    /**
     * Set the name of the icon file to use
     *
     * @param iconFileName the icon to use
     */
    public void setIconFileName(String iconFileName) {
        putValue(SMALL_ICON_FILE, iconFileName);
        // The SMALL_ICON_FILE and SMALL_ICON values are replaced together so that copyTo and
        // getIconFileName stay consistent with the displayed icon.
        Icon icon = ResourceService.getInstance().getImage(iconFileName);
        putValue(AbstractAction.SMALL_ICON, icon );
    }
    /**
     * Get the name of the icon file to use
     *
     * @return the name of the icon file
     */
    public String getIconFileName() {
        return (String)getValue(SMALL_ICON_FILE);
    }
    /**
     * get the parameter data for this action ( may be a subclass of AxxParam ).
     * Defaults to an instance of a static inner class that implements AxxParam
     * @return the parameter data
     */
    public AxxParam getParamData() {
        // Only public member classes are returned by getClasses; the first one assignable to
        // AxxParam is used. It needs a public no-arg constructor and must be static, since inner
        // (non-static) classes cannot be created by newInstance.
        Class[] inner = getClass().getClasses();
        if (inner != null) {
            for (int i = 0; i < inner.length; i++) {
                if (AxxParam.class.isAssignableFrom(inner[i])) {
                    try {
                        return (AxxParam)inner[i].newInstance();
                    } catch (Exception ex) {
                        // On failure the loop continues with later candidates; if none works, null
                        // is returned as the param. This line throws NullPointerException if
                        // appContext was never set.
                        appContext.error("Unable to create parameter instance (must be static inner class) !", ex);
                    }
                }
            }
        }
        return null;
    }

    public void actionPerformed(ActionEvent e) {
        // In some scenarios, the global parameter threadedExecution may be
        // set to false. In this scenario, the actions execute methods
        // will be executed directly in the event thread.
        if (threadedExecution) {
            // getParamData builds a fresh param object on every invocation, so runs never share
            // parameter state.
            executeInThread(getParamData());
        } else {
            defaultExecute(getParamData(), appContext);
        }
    }
    /**
     * Execute the action without an associated thread
     *
     * @param param the action "payload"
     * @param appContext the applicationContext to which the action is bound
     * @return the result of the operation
     */
    private AxxResult defaultExecute(AxxParam param, ApplicationContext appContext) {
        try {
            return execute( param );
        } catch (Exception ex) {
            // If the desktop window has been closed, then
            // act as if a successful execution happened and return Success.
            if (!Desktop.getInstance().windowClosingCalled) {
                String error = getId() + " action failed!";
                if (appContext != null) {
                    appContext.error(error, ex);
                    DesktopWindow dw = appContext.getDesktopWindow();
                    if (dw != null) {
                        dw.showErrorDialog(error);
                    } else if (Desktop.getInstance() != null){
                        Desktop.getInstance().showErrorDialog(error);
                    }
                } else {
                    log.warn(error, ex);
                }
                return AxxAction.ERROR;
            }
            return AxxAction.OK;
        }
    }
    /**
     * Threaded execution of the action.
     * Empty implementation here. Overriden by subclass
     * @param param the "payload" of the action
     * @param appContext the context if used in an application
     * @return the result of the operation
     */
    protected AxxResult threadExecute(AxxParam param, ApplicationContext appContext) {
        // Subclasses that enable threaded execution must override this, or queued runs simply
        // return ERROR.
        return ERROR;
    }

    public ApplicationContext getApplicationContext() {
        return appContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        appContext = applicationContext;
    }

    public String getPluginId() {
        return getId(); // default implementation
    }

    public Class[] getPluginBindings() {
        return null; // default no bindings
    }

    public String getPluginVersion() {
        return "1.0";
    }

    public void initPlugin() {
        // Empty by default
    }

    public String getFeatureDependency() {
        return featureDependency;
    }

    public void setFeatureDependency(String featureDependency) {
        this.featureDependency = featureDependency;
        evaluateGuestUserStatus();
    }

    /**
     * Evaluates if this AxxAction has a dependency to the feature in guestUserFeature.
     * If this feature is enabled the feature is processed according to the ConfigUtils
     * implementation.
     */
    public boolean evaluateGuestUserStatus() {
        // The dependency matches when it contains "!" followed by the guest feature name anywhere,
        // as a substring. The return value is true whenever the dependency is present, whether or
        // not the feature was processed.
        if (featureDependency!=null && featureDependency.indexOf("!" + guestUserFeature) > -1) { // If it has the guest user dependency.
            MOID equipmentID = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
            MgtUtil util = MgtUtil.getInstance();

            if (util != null && util.getMgtService().getFeature(equipmentID, guestUserFeature).isEnabled()) {
                // if the guest user is enabled on this equipment, try to process the feature
                ConfigUtils.processFeature(this);
            }
            return true;
        }
        return false;
    }

    public void executeInThread(AxxParam param) {
        // When already on an OpThread, the action runs inline to avoid queueing onto itself. It
        // also runs inline, on the caller's thread, when no OpThread is found in either context.
        if (!(Thread.currentThread() instanceof OpThread)) {
            OpThread thread = null;
            ApplicationContext threadAppContext = appContext;
            if (threadAppContext != null) {
                thread = (OpThread)threadAppContext.get(OpThread.class);
            }
            // Falls back to the desktop's context, and the operation then reports status to that
            // context rather than to this action's.
            if (thread == null && Desktop.getInstance() != null) {
                threadAppContext = Desktop.getInstance().getApplicationContext();
                thread = (OpThread)threadAppContext.get(OpThread.class);
            }
            if (thread != null) {
                thread.addOp(new ExecuteOperation(param, threadAppContext));
                return;
            }
        }
        threadExecute(param, appContext);
    }
    public class ExecuteOperation extends Operation {
        private AxxParam param;
        private ApplicationContext context;
        ExecuteOperation(AxxParam param, ApplicationContext context) {
            this.param = param;
            this.context = context;
        }
        public Object execute() {
            // Progress -2 starts an indeterminate animation; 100 and a null text clear it
            // afterwards. If threadExecute throws, that reset is skipped.
            context.setStatusProgress(-2); // This starts animated progressbar in status-panel
            String text = getDescription();
            if (text ==  null) {
                text = "Executing: " + getId();
            }
            context.setStatusText(text);
            AxxResult res = threadExecute(param, context);
            context.setStatusProgress(100);
            context.setStatusText(null);
            return res;
        }
    }
    public boolean isAuthorized(AxxParam param){
        return true;
    }
}
