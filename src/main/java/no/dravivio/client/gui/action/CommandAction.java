/*
 * Wraps a command string as a Swing action: when triggered, the string is handed to CommandManager
 * with this action as the context provider that answers its lookups. Triggering either queues an
 * ExecuteOperation on an OpThread found in the action's application context (or the desktop's
 * context as a fallback), or runs the command directly on the calling thread. Lookups go first to
 * an IContextProvider taken from ApplicationManager at construction, then to this action's own
 * stored values, such as the condition strings.
 */
package no.dravivio.client.gui.action;

import java.awt.event.ActionEvent;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;

public class CommandAction extends AxxAction implements IContextProvider {
    private static Logger log =  Logger.getLogger(CommandAction.class);

    /**
     * Shadows the inherited key: the command string is stored under "ACTION", while getId() keeps
     * reading the separate inherited "ID" key.
     */
    private static final String ACTION_ID = "ACTION";
    private static final String  CONDITION = "CONDITION";
    private static final String  ENABLE_CONDITION = "ENABLECONDITION";
    private IContextProvider context;
    /**
     * Copied from the static flag once per instance, so changing threadedExecution later does not
     * affect actions already built; setRunThreaded overrides it.
     */
    private boolean runThreaded = threadedExecution;
    public CommandAction() {
        context = ApplicationManager.getInstance().getContext();
    }

    public CommandAction(AxxAction base) {
        super(base.getId(), base.getName(), base.getIconFileName(), base.getDescription(), null, ' ');
        // Derives the command from the base action's id, e.g. an id of Save gives
        // "%ENV.ACTIVE%.Save"; the base accelerator is not copied and the mnemonic becomes the
        // space character.
        setActionString("%ENV.ACTIVE%." + base.getId());
        context = ApplicationManager.getInstance().getContext();
    }

    public CommandAction(String name, String iconString, String action) {
        super(null, name, iconString, null, null, ' ');
        setActionString(action);
        context = ApplicationManager.getInstance().getContext();
    }
    public CommandAction(String name, String iconString, String accelerator, char mnemonic, String action) {
        super(null, name, iconString, null, accelerator, mnemonic);
        setActionString(action);
        context = ApplicationManager.getInstance().getContext();
    }
    public CommandAction(String id, String name, String iconString, String description, String accelerator, char mnemonic, String action) {
        super(id, name, iconString, description, accelerator, mnemonic);
        setActionString(action);
        context = ApplicationManager.getInstance().getContext();
    }
    public void setActionString(String actionString) {
        putValue(ACTION_ID, actionString);
    }
    public String getActionString() {
        return (String) getValue(ACTION_ID);
    }
    public void setCondition(String condition) {
        putValue(CONDITION, condition);
    }
    public String getCondition() {
        return (String) getValue(CONDITION);
    }
    public void setEnableCondition(String condition) {
        putValue(ENABLE_CONDITION, condition);
    }
    public String getEnableCondition() {
        return (String) getValue(ENABLE_CONDITION);
    }

    public void setRunThreaded(boolean threaded) {
        runThreaded = threaded;
    }
    public void setContextProvider(IContextProvider context) {
        this.context = context;
    }
    public String getContext(String id) {
        String val = null;
        if (context != null) {
            val = context.getContext(id);
        }
        // Falls back to this action's own value map when no provider is set or the provider
        // returns null, so getContext("CONDITION") yields the condition set here; the cast means
        // only keys holding String values can be read this way.
        if (val == null) {
            val = (String)getValue(id);
        }
        return val;
    }
    public void actionPerformed(ActionEvent e) {
        String actionString  = getActionString();
        // An action triggered from within an OpThread runs inline instead of being queued again.
        if (runThreaded &&
              !(Thread.currentThread() instanceof OpThread)) {


            OpThread thread = null;
            ApplicationContext threadAppContext = appContext;
            if (threadAppContext != null) {
                thread = (OpThread)threadAppContext.get(OpThread.class);
            }
            // If the action's own context has no OpThread, the desktop's context is used, and the
            // queued operation's status updates then go to that context.
            if (thread == null && Desktop.getInstance() != null) {
                threadAppContext = Desktop.getInstance().getApplicationContext();
                thread = (OpThread)threadAppContext.get(OpThread.class);
            }
            if (thread != null) {
                thread.addOp(new ExecuteOperation( actionString, threadAppContext));
                return;
            }
        }
        executeWithParams( actionString, appContext);
    }

    public AxxResult execute(AxxParam p) {
        return null;
    }

    /**
     * Returns CommandManager's result, or ERROR when no manager exists or the command throws.
     */
    private AxxResult executeWithParams(String actionString, ApplicationContext appContext) {
        try {
            CommandManager cm= CommandManager.getInstance();
            if (cm != null) {
                // Commands are run with this action as context provider, not the ApplicationContext
                // parameter, which is used only for error reporting.
                return cm.execute(actionString, this);
            } else {
                log.error("No CommandManager running!");
            }
        } catch (Exception ex) {
            String error = "Action failed: " + actionString;
            // Without an appContext the exception is only logged.
            log.error(error, ex);
            if (appContext!=null) {
                appContext.error(error, ex);

                DesktopWindow dw = appContext.getDesktopWindow();
                if (dw != null) {
                    dw.showErrorDialog(error);
                } else if (Desktop.getInstance() != null){
                    Desktop.getInstance().showErrorDialog(error);
                }
            }

        }
        return ERROR;
    }

    /**
     * Hides AxxAction.ExecuteOperation: it carries the command string instead of an AxxParam, and
     * its context field is the ApplicationContext used for status and errors, not the outer
     * action's context provider.
     */
    public class ExecuteOperation extends Operation {
       private String param;
       private ApplicationContext context;
       ExecuteOperation(String param, ApplicationContext context) {
           this.param = param;
           this.context = context;
       }
       public Object execute() {
           if (log.isDebugEnabled()) {
               log.debug("Threaded execution: " + param);
           }
           context.setStatusProgress(-2); // This starts animated progressbar in status-panel
           String text = getDescription();
           if (text ==  null) {
               text = "Executing: " + getId();
           }
           context.setStatusText(text);
           // executeWithParams catches exceptions, so the status reset below also runs after a
           // failed command.
           AxxResult res = executeWithParams(param, context);
           context.setStatusProgress(100);
           context.setStatusText(null);
           return res;
       }
   }
}
