/*
 * A Swing window that gathers diagnostic data from pluggable bug modules and bundles it into a zip
 * file, which is either written to a local or NE FTP directory or uploaded to a remote FTP server.
 * initUI builds the panels and links, loads the plugins and then queues getModules, which lays out
 * a row for each supported module and starts its data gathering. The save links queue saveOp,
 * which checks the description, reads remote FTP settings by reflection, opens the zip stream,
 * runs the enabled modules in a thread pool and writes their results, and then calls
 * handleResultAfterCollecting to close and optionally upload the zip. cancelOp runs on its own
 * thread: it cancels unfinished tasks, deletes the partial zip and waits for saveOp to stop. A
 * static reference keeps one window open at a time, and the saving and saved flags together with
 * updateBugReportUI decide which links are usable.
 */
package no.dravivio.client.appl.bugreport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Future;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.appl.bugreport.dispatch.BugReportSaveActor;
import no.dravivio.client.appl.bugreport.dispatch.BugReportThreadPool;
import no.dravivio.client.appl.bugreport.modules.ErrorDescription;
import no.dravivio.client.appl.bugreport.modules.ScreenshotModule;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AxxGroupLabel;
import no.dravivio.client.gui.AxxHyperlink;
import no.dravivio.client.gui.AxxParagraph;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.PluginContainer;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Hosts the bug reporting tool; through IEnvParam it receives launch parameters in setParams,
 * where a screenshot is captured that initComponents later uses for the Screenshot row.
 */
public class BugReport extends CommonWindow implements IEnvParam 
{
	/**
	 * Attribute read from the managed equipment to build the window title.
	 */
	private static final String NAME = "Name";
    /**
     * Derived from the desktop font: the title is 4 points larger and the status line, below, 2
     * points larger.
     */
    public static final Font TITLE_FONT = new Font(DesktopWindow.getFont().getName(), Font.BOLD, DesktopWindow.getFont().getSize() + 4);
    public static final Font STATUS_FONT = new Font(DesktopWindow.getFont().getName(), Font.BOLD, DesktopWindow.getFont().getSize() + 2);
    private static final String BUG_REPORT_CANCEL_ONGOING_MSG = "The bug report cancel is ongoing.";
    private static final String BUG_REPORT_IS_CANCELED_MSG = "The bug  report has been cancelled.";
    private AxxHyperlink cancelLink;
    private AxxHyperlink saveAsLink;
    private BugReportThreadPool pool = null;
    /**
     * Maps each plugin id to the Future of its collection task; it is filled in
     * startBugReportCollectingInThreadPool, and cancelOp reads it to find tasks that are not yet
     * done.
     */
    private final HashMap<String, Future> allTasks = new HashMap<String, Future>();
    /**
     * Zip stream shared by saveOp, the thread pool and cancelOp, which closes it on cancel.
     */
    private ZipOutputStream bugReportZip = null;
    /**
     * Full target path of the zip; it is used as the upload name, as the temp file name and for
     * deletion on cancel.
     */
    private File bugReportZipfilename = null;
    /**
     * Set by cancelOp and cleared by resetCancelStatus at the start of each save; the collecting
     * loop and handleResultAfterCollecting check it to stop early.
     */
    private boolean isBugReportCancelled = false;
    /**
     * Empty means no Save As directory was chosen, so getSaveDirectoryOfBugReport asks the
     * management server for the NE FTP root instead; it is never cleared, so after a Save As the
     * plain save link reuses that directory.
     */
    private String bugReportSavedPath = "";//path to save bug report to local destination
    /**
     * Set by saveOp when a module with id RemoteFTPServer is present; its plugin is later called
     * through reflection to log in, open the stream and close the FTP stream.
     */
    private Module remoteFTPServerModule = null;

    /**
     * Refuses to close while a save is running. The static reference is cleared only when it
     * points to this window, so closing a duplicate window leaves the open one registered.
     */
    @Override
	public void dispose() {
		if (saving) {
			showWarningDialog("Bug Report is saving to file. Unable to close window!");
		}
		else{
	    	if (currentBugReportWindow != null && currentBugReportWindow == this) {
	    		currentBugReportWindow=null;
	    	}
			super.dispose();
		}
	}

	/**
	 * Enforces a single window: if another tool window is registered, it gets the focus and this
	 * one is disposed before any UI is built.
	 */
	public void initUI() {
		if (currentBugReportWindow != null && currentBugReportWindow != this){
			currentBugReportWindow.requestFocus();
			// Because the registered window is a different one, dispose leaves the static
			// reference untouched here.
			dispose();
			return;
		}
		currentBugReportWindow = this;

		super.initUI(null);

		super.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Falls back to an empty value in the title when the attribute lookup fails.
        Object name = new AxxString();
        MOID neMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        try {
        	name = MgtUtil.getInstance().getMgtService().getAttribute( neMOID , NAME);
        }catch (Exception e) {
			Logger.getLogger().error(e);
		}

        // The title has the form resourceId(name) - Bug Reporting Tool.
        setTitle(neMOID.getResourceId().toString()+"("+name+")"+" - Bug Reporting Tool");
		setId("Bug Reporting Tool");
		setSize(700, 750);

		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Color.white);
		mainPanel.setLayout(new BorderLayout(10, 10));
		
		final AxxParagraph header = new AxxParagraph(ResourceService.getInstance().getImage("64x64/SNCP.gif") , "Bug Report" ,"This application will gather up some system information and bundle them into a zipped bug report that can be stored and sent to customer support. You can choose which data to submit by clicking the checkboxes. Please give as detailed a description as possible for what caused the error." );
		mainPanel.add(getToolbarContainer() );
		header.setTitleFont(TITLE_FONT);

		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		bugPanels.setOpaque(true);
		bugPanels.setBackground(Color.white);
		bugPanels.setLayout(new GridBagLayout());
		
		// Scrollbars appear only when the module rows overflow the window.
		scrollPane = new AxxScrollPane(bugPanels, AxxScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, AxxScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(null);
		
		final JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout(10, 10));
		centerPanel.setOpaque(true);
		centerPanel.setBackground(Color.white);
		centerPanel.add(header, BorderLayout.NORTH);
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		
		mainPanel.add(centerPanel, BorderLayout.CENTER);

		openLink = new AxxHyperlink("Open Folder", ResourceService.getInstance().getImage("Open.gif"));
		// Opens the folder of the last saved report. logPath is set to the full zip path in
		// handleResultAfterCollecting, and this link is enabled only after a local save.
		openLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String[] pathOpen = null;
				try {
					if (Desktop.isDesktopSupported()) {
						Desktop deskTop = Desktop.getDesktop();
						// When the path contains a dot, as the zip name does, it is cut back to
						// the parent directory and logPath is overwritten; for example
						// /home/u/ftp/x.bug.zip becomes /home/u/ftp.
						int idx = logPath.lastIndexOf(File.separatorChar);
						if (logPath.indexOf('.') >= 0) {
							logPath = logPath.substring(0, idx);
						}
						File file = new File(logPath+File.separator);
						deskTop.open(file);
					} else {
						// Fallback when java.awt.Desktop is unavailable: nautilus on non-Windows
						// systems, and explorer with /select on Windows.
						if (!OSUtil.isWindows()) {
							openFileSystem("nautilus");
						}
						else {
							pathOpen = new String[]{"explorer","/select,","\""+logPath+"\""};
							Runtime.getRuntime().exec(pathOpen);
						}
					}
				} catch (Exception ex) {
					log.error("Can't open the path: " + logPath,ex);
				}
			}

			// Same directory trimming as above, then launches the given file manager on the
			// directory without waiting for it.
			private void openFileSystem(String appName) throws Exception {
				int idx = logPath.lastIndexOf(File.separatorChar);
				if (logPath.indexOf('.') >= 0) {
					logPath = logPath.substring(0, idx);
				}
				String [] pathOpen = new String[]{appName,logPath};
				ProcessBuilder pb = new ProcessBuilder(pathOpen[0], pathOpen[1]);
			    pb.start();
			}
		});
		
		saveLink = new AxxHyperlink("Collect and save", ResourceService.getInstance().getImage("Save.gif"));
		saveLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				appContext.addOp(saveOp);
			}
		});
		
		cancelLink = new AxxHyperlink("Cancel", ResourceService.getInstance().getImage("Cancel.gif"));
		cancelLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The link is disabled at once so a second click cannot start another cancel.
				// cancelOp runs on a new thread because it sleeps and polls until saveOp stops,
				// which would otherwise freeze the event thread.
				cancelLink.setEnabled(false);
				messageLabel.setText(BUG_REPORT_CANCEL_ONGOING_MSG);
				progressBar.setVisible(true);
				progressBar.setToolTipText("");
				progressBar.setIndeterminate(true);
				progressBar.setString("");
				new Thread(new Runnable() {
					@Override
					public void run() {
						cancelOp.execute();
					}
				}).start();
			}
		});
		saveAsLink = new AxxHyperlink("Save As", ResourceService.getInstance().getImage("FileSaveAs.gif"));
		saveAsLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser selects directories only; the chosen path becomes
				// bugReportSavedPath, and the zip is then created inside it by the same saveOp.
				JDialog dialog = new JDialog();
				ImageIcon imgIcon =  ResourceService.getInstance().getImage("Save.gif");
				dialog.setIconImage(imgIcon.getImage());
				JFileChooser bugReportSaveChooser = new JFileChooser();
				bugReportSaveChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int result = bugReportSaveChooser.showSaveDialog(dialog);
				// A dismissed dialog or a missing selection leaves bugReportSavedPath unchanged
				// and queues nothing.
				if (result != JFileChooser.CANCEL_OPTION) {
					if(bugReportSaveChooser.getSelectedFile() != null){
						bugReportSavedPath = bugReportSaveChooser.getSelectedFile().getAbsolutePath();
						appContext.addOp(saveOp);
					}
				}
			}
		});

		closeLink = new AxxHyperlink("Close", ResourceService.getInstance().getImage("Exit.gif"));
		closeLink.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Hidden until collection starts; startBugReportCollectingInThreadPool sets its range and
		// text on each finished task.
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(false);
		progressBar.setVisible(false);
		progressBar.setForeground(Color.green);
		progressBar.setString("progressBar");
		JPanel progreePanel = new JPanel(new GridBagLayout());

		JPanel bottomPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,20,5));

		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setFont(STATUS_FONT);
		progreePanel.setOpaque(false);
		bottomPanel.setOpaque(false);
		buttonPanel.setOpaque(false);

		// The status label sits in column 0, anchored east, and the progress bar in column 1,
		// filling horizontally.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 10, 0, 0);
		c.weightx = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		progreePanel.add(messageLabel, c);
		
		c.insets = new Insets(10, 0, 0, 10);
		c.weightx = 1.0;
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		progreePanel.add(progressBar, c);
		
		bottomPanel.add(progreePanel, BorderLayout.NORTH);

		saveLink.setPreferredSize(new Dimension(125, 25));
		closeLink.setPreferredSize(new Dimension(100, 25));
		openLink.setPreferredSize(new Dimension(100, 25));
		// Open Folder stays disabled until a local save succeeds, and Cancel until a save is
		// running.
		openLink.setEnabled(false);
		cancelLink.setPreferredSize(new Dimension(100, 25));
		cancelLink.setEnabled(false);
		saveAsLink.setPreferredSize(new Dimension(100, 25));
		
		buttonPanel.add(openLink);
		buttonPanel.add(saveLink);
		buttonPanel.add(saveAsLink);
		buttonPanel.add(cancelLink);
		buttonPanel.add(closeLink);
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		setContentPane(mainPanel);

	    // Captured once per window and stored in the context; it also names the zip, so every save
	    // from this window produces the same file name.
	    long time = System.currentTimeMillis();
	    reportTime = new Date(time);
	    appContext.add("ReportTime", reportTime);		
	    // Plugins must be loaded before getModules runs, because initComponents iterates the
	    // plugins list.
	    initPlugins();
		// Queued so that module setup starts after the window construction has finished.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				appContext.addOp(getModules);
			}
		});
	}

	AppOperation getModules = new AppOperation(){
		// Wraps initComponents as an application operation; initComponents itself wraps its panel
		// changes in invokeLater.
		@Override
		public Object execute() {
			initComponents();
			return SUCCESS;
		}
	};

	/**
	 * Load all plugins
	 */
	private void initPlugins(){

            // Add mode to applications context and start plugin manger
            appContext.add(BugAdapter.MODULE_MODE, new Integer(BugAdapter.MODULE_CLIENT));
            // The client mode is put into the context first so modules can read it. The container
            // supplies the BugModule plugins from the modules package, and sorting fixes their
            // order, which the index-aligned lists below depend on.
            PluginContainer ctr = PluginManager.getInstance().getPluginContainer(
                    "BugModules", BugModule.class.getName(),
                    getClass().getName(),"no.dravivio.client.appl.bugreport.modules");
            plugins = ctr.getPlugins();
            Collections.sort(plugins);
	}

	/**
	 * The headers, checks and panels lists are parallel and indexed by the position of each
	 * supported plugin in plugins; labelMap maps a plugin id to its status icon label.
	 */
	List<AxxGroupLabel> headers = new ArrayList<AxxGroupLabel>();
	List<JCheckBox> checks = new ArrayList<JCheckBox>();
	Map<String, JLabel> labelMap = new HashMap<String, JLabel>();
	List<JLabel> panels = new ArrayList<JLabel>();

	/**
	 * Runs in two passes over plugins. The first pass drops unsupported plugins from the list, so
	 * positions match the parallel lists, and reserves two grid rows for each module: pos for the
	 * header and pos+1 for the info label. For example, the third supported module gets header row
	 * 4 and content row 5.
	 */
	private void initComponents(){
		// Show all module headers
		int y = 0;
		Iterator<BugModule> iter = plugins.iterator();
		while(iter.hasNext()) {
			BugModule plugin = iter.next();
			plugin.setApplicationContext(appContext);
			if (plugin.isSupported()) {
				final AxxGroupLabel header = new AxxGroupLabel(plugin.getPluginCaption());
				headers.add(header);
				final JCheckBox check = new JCheckBox();
				checks.add(check);
				check.setHorizontalAlignment(SwingConstants.RIGHT);
				check.setOpaque(false);
				check.setSelected(false);
				final int pos = y;
				final JLabel infoLabel = new JLabel("Retrieving information...");
				panels.add(infoLabel);
				final JLabel iconLabel = new JLabel();
				iconLabel.setBackground(Color.red);
				labelMap.put(plugin.getPluginId(),iconLabel);
				
				
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
					
						// The icon label and the checkbox share cell (0, pos); their different
						// horizontal padding values of 25 and 60 keep both visible side by side.
						bugPanels.add(iconLabel, new GridBagConstraints(0, pos, 1,1, 0,0, GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(10,0,0,4), 25, 0));
						bugPanels.add(check, new GridBagConstraints(0, pos, 1,1, 0,0, GridBagConstraints.EAST, GridBagConstraints.NONE,new Insets(10,0,0,4), 60, 0));
						bugPanels.add(header, new GridBagConstraints(1, pos, 1,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(10,0,0,0), 0, 0));
						bugPanels.add(infoLabel, new GridBagConstraints(1, pos+1, 1,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0, 0));
						bugPanels.doLayout();
						bugPanels.repaint();
					}
				});	

				y += 2;
			}
			else {
				iter.remove();
			}
		}
		// A filler spanning both columns with weighty 1 pushes all module rows to the top.
		bugPanels.add(new JLabel(), new GridBagConstraints(0, y, 2,1, 1,1, GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(0,0,0,0), 0, 0));

		// Start collect data from modules
		int pos = 0;
		// Second pass: index pos lines up with the parallel lists because unsupported plugins were
		// removed in the first pass.
		Iterator<BugModule> checkIter = plugins.iterator();
		while(checkIter.hasNext()) {
			BugModule plugin = checkIter.next();
			final JLabel l = panels.get(pos);
			final AxxGroupLabel header = headers.get(pos);
			final JCheckBox check = checks.get(pos);
			// A module whose gatherData returns false gets a "not supported" label, a disabled
			// checkbox and a disabled header, and is never added to bugModules.
			if (plugin.gatherData()) {
				// The Screenshot plugin is replaced by sModule, which already captured the screen
				// in setParams. If printing fails, its row is disabled and the loop continues with
				// the plugin from the container.
				if(plugin.getPluginId().equals("Screenshot")){
					try {
						sModule.printScreenshot();
						plugin = sModule;
					}
					catch (BugReportModuleException ex) {
						l.setText("Faild to initialize screenshot.");
						showErrorDialog(ex.getMessage());
						check.setEnabled(false);
						header.setEnabled(false);
						l.repaint();
					}
					
				}
				JComponent c = null;
				c = plugin.getUI();
				c.setAutoscrolls(true);
				check.setSelected(true);
				final Component comp = c;
				// Content row for this module, matching the info label row from the first pass;
				// for example pos 2 gives row 5.
				final int uiRow = pos*2+1;
				SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
								bugPanels.remove(l);
								bugPanels.add(comp, new GridBagConstraints(1, uiRow, 1,1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0,0,0,8), 0, 0));
					    }
				});
				// disable and don't select remote ftp server.
				if(plugin.getPluginId().equals("RemoteFTPServer")) {
					// The remote FTP module starts unchecked with its header disabled and its UI
					// hidden. Upload happens only once the user checks it, because the collection
					// code tests header.isEnabled().
					check.setSelected(false);
					header.setEnabled(false);
					final JComponent ftp = c;
					SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
							ftp.setVisible(false);
					    }
					});
				}
				// Links the plugin, header and UI, and acts as the checkbox listener. Only
				// gathering modules are added, so bugModules can be shorter than checks.
				Module cl = new Module(plugin,header,c);
				bugModules.add(cl);
				check.addActionListener(cl);
			}
			else {
				// Uses the plugin id rather than its caption in the message.
				l.setText(plugin.getPluginId() + " is not supported");
				check.setEnabled(false);
				header.setEnabled(false);
				l.repaint();
			}
			// When module ID is Description, uncheck and hide this checkbox.
			if(plugin.getPluginId().equals("Description")) {
				// The Description checkbox is hidden, but its header stays enabled, so the
				// description is still collected.
				check.setSelected(false);
				check.setVisible(false);
			}
			// When ID is Screenshot or System, don't allow user to uncheck this two checkboxes.
			if(plugin.getPluginId().equals("Screenshot") ||plugin.getPluginId().equals("System")) {
				// Screenshot and System are forced on and cannot be unchecked.
				check.setSelected(true);
				check.setVisible(true);
				check.setEnabled(false);
			}

			addCleanUp(plugin);

			pos++;
		}
		// A single validate after all queued row changes refreshes the scroll pane.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				scrollPane.validate();
			}
		});
	}

	/**
	 * Status text shown with each progress update while modules are collected.
	 */
	String msgText = null;

	/**
	 * Enables or disables every module checkbox, including the ones initComponents disabled.
	 */
	private void changeCheckBoxStatus(boolean boo) {
		for (int ic = 0; ic < checks.size(); ic++) {
			checks.get(ic).setEnabled(boo);

		}
	}

	/**
	 * Only the Description module is affected; its plugin is cast to ErrorDescription.
	 */
	private void changeDescriptionEditable(boolean boo){

		int num = bugModules.size();
		for (int i=0; i < num ; i++){
			Module module = bugModules.get(i);
			BugModule plugin = module.getPlugin();
			if (plugin.getPluginId().equals("Description")){
				ErrorDescription errorDescription = (ErrorDescription) plugin;
				errorDescription.setEnable(boo);
			}
		}
	}

	AppOperation saveOp = new AppOperation() {

		// Returns ERROR before any UI change when the description is empty or remote FTP settings
		// cannot be read. Otherwise it marks the UI as saving with only Cancel enabled, builds the
		// zip path, opens the stream, collects in the pool and finishes through
		// handleResultAfterCollecting. Each failure branch restores a different set of links.
		@Override
		public Object execute() {

			// Clears any cancel flag left by an earlier run, so the new collection is not cut
			// short.
			resetCancelStatus();//reset cancel butotn related to saving bug report

			int num = bugModules.size();
			// Becomes true only when the RemoteFTPServer module exists, its header is enabled and
			// getFTPSettings returns a non-null map.
			Boolean isUpload = false;
			Map<String, Object> ftpConfigMap = null;
			for (int i=0; i < num ; i++){
				Module module = bugModules.get(i);
				BugModule plugin = module.getPlugin();
				if (plugin.getPluginId().equals("Description")){
					ErrorDescription errorDescription = (ErrorDescription) plugin;
					// No file is created when the description is empty.
					if (!errorDescription.anyDecription()) {
						showWarningDialog("Description must be entered!");
						return ERROR;
					}
				}
				if (plugin.getPluginId().equals("RemoteFTPServer")){
					remoteFTPServerModule = module;
					try {
						ftpConfigMap = getRemoteFTPConfigration(remoteFTPServerModule);
						isUpload = (ftpConfigMap != null);
					} catch (Exception e) {
						log.error(e);
						showWarningDialog("Failed to generate Bug Report. Please check if the NE is accessible.");
						return ERROR;
					}
				}
			}

			//set the button status
			updateBugReportUI(true,false,false,false,false,false,true,false);
			//clear status label
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					messageLabel.setText("");
				}
			});

			// By this point updateBugReportUI has marked the window as saving. A missing FTP
			// folder surfaces as an MBeanException from the directory lookup and re-enables save,
			// close, checkboxes, description, cancel and Save As.
			try {
				bugReportZipfilename = createBugReportZipFileWithFormat();
			} catch (MBeanException mbeanEx){
				log.error(mbeanEx);
				showErrorDialog("No FTP folder found, please check the FTP folders.");
				updateBugReportUI(false,true,true,false,true,true,true,true);
				return ERROR;
			}

			try {
				// A null stream means openBugReportFileStream has already shown the missing FTP
				// home error and reset the links.
				bugReportZip = openBugReportFileStream(isUpload, ftpConfigMap);
				if (bugReportZip == null) {
					return ERROR;
				}
			} catch (FileNotFoundException e) {
				showErrorDialog("FTP folder does not exist.");
				log.error("FTP folder does not exist.", e);
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						messageLabel.setText("Failed to generate Bug Report.");
					}
				});
				updateBugReportUI(false, false, true, false, false, false, false, false);
				return ERROR;
			} catch (InvocationTargetException invoException) {
				if (invoException.getTargetException() instanceof BugReportModuleException) {
					BugReportModuleException brmException =  (BugReportModuleException) invoException.getTargetException();
					final String errorMsg = brmException.getMessage();
					showErrorDialog(errorMsg);
					updateIconLabel(brmException.getModuleId(),ResourceService.getInstance().getImage("16x16/failed.png"));
					SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
							messageLabel.setText(errorMsg);
						}
					});

				}
				else {
					log.error(invoException.getTargetException().getMessage());
					SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
							messageLabel.setText("Failed to generate Bug Report. Please check the FTP server connection.");
						}
					});
				}
				updateBugReportUI(false,true,true,false,false,false,false,false);
				return ERROR;
			} catch (Exception e) {
				log.debug(e);
			}

            boolean hasEntries = true;
			StringBuilder errorMessagesFromModule = null;
			try {
				// The pool receives the zip stream; startBugReportCollectingInThreadPool submits
				// the module tasks to it.
				pool = new BugReportThreadPool(bugReportZip);
				errorMessagesFromModule = startBugReportCollectingInThreadPool(num, isUpload, ftpConfigMap);
			} catch (Exception e) {
				// After a cancel, a failure here is expected from the interrupted tasks, so it is
				// logged only at debug level.
				if (isBugReportCancelled) {
					log.debug(e);
				}
				else {
					log.error(e);
				}
				showErrorDialog("Unable to save file.");

				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						progressBar.setVisible(false);
						messageLabel.setText("Failed saving Bug Report!");
					}
				});
				updateBugReportUI(false,false,true,false,false,false,false,false);
				return ERROR;
			}

			// Closes the zip, uploads it when needed and sets the final status; its boolean
			// becomes the operation result.
			boolean result = handleResultAfterCollecting(isUpload, ftpConfigMap, hasEntries);

			// Errors from individual modules do not fail the save; they are gathered and shown
			// after the result is handled.
			if (errorMessagesFromModule != null && errorMessagesFromModule.length() > 0) {
				showWarningDialog(errorMessagesFromModule.toString());
			}

			return result;

		}
	};

	AppOperation cancelOp = new AppOperation() {
		// Stops the collection in this order: close the main pool service, cancel each unfinished
		// module task on a separate cancel service, wait for those cancels, close and delete the
		// zip, wait for saveOp to end, then reset the links and status. It returns early when no
		// save has created a pool yet.
		@Override
		public Object execute() {
			if (pool == null) {
				return new Object();
			}

			// The main service is closed before the cancel service is created with one slot per
			// plugin.
			pool.closePoolService("BugReportPool");
			CompletionService<Object> cancelService = null;
			try {
				cancelService = pool.getPoolService("CancelBugReport", plugins.size());
			} catch (BugReportModuleException e) {
				log.error(e);
			}

			try {
                // Only tasks whose Future is not yet done need cancelling.
                ArrayList<String> cancelPlugList = new ArrayList<String>();
                Iterator<String> plugIterator = allTasks.keySet().iterator();
                while (plugIterator.hasNext()) {
                    String plugId = plugIterator.next();
                    Future<Object> future = allTasks.get(plugId);
                    if (!future.isDone()) {
                        cancelPlugList.add(plugId);
                    }
                }

                // Set before any task is cancelled, so the collecting loop stops taking results
                // and skips writing partial data.
                isBugReportCancelled = true;// notify entire collecting is cancelled
                // Iterates plugins rather than the map so that cancels are submitted in module
                // order.
                Iterator<BugModule> moduleIterator = plugins.iterator(); // the moduel has sequence
                while (moduleIterator.hasNext()){
                    final BugModule moduel = moduleIterator.next();
                    if (cancelPlugList.contains(moduel.getPluginId())){
                        final Future<Object> future = allTasks.get(moduel.getPluginId()); // read the task corresponding to BugModule
                        cancelService.submit(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                future.cancel(true); // cancel Future task
                                moduel.cancelModule();  // cancel this BugModule
                                // Each cancel task then waits 10 seconds (1000 * 10 ms) to give
                                // its module time to stop.
                                Thread.sleep(1000 * 10L);// Wait some times and wait the corresponding Bug Module been stopped.
                                return null;
                            }
                        });
                    }
                }

                // take the Objects and wait until all message has been consumed.
                for (int i = 0; i < cancelPlugList.size(); i++) {
                    // One take per submitted cancel, so this blocks until every cancel task has
                    // finished its wait.
                    cancelService.take();
                }
                pool.closePoolService("CancelBugReport");
            } catch (Exception e) {
				log.debug(e);
			}

			try {
				// Closes the shared zip stream, then removes the partial file so no incomplete
				// report is left behind.
				bugReportZip.close();
			} catch (IOException e) {
				if (log != null) {
					log.debug(e);
				}
			}

			if (bugReportZipfilename != null && bugReportZipfilename.exists()) {
				bugReportZipfilename.delete();
			}

			// Polls every 500 ms until saveOp has returned, so the link states set below are not
			// overwritten by it.
			while (saveOp.isRunning()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					log.debug(e);
				}
			}

			//set the button status
			updateBugReportUI(false,true,true,false,true,true,false,true);

			// Clears every module's status icon.
			Iterator<String> headerLables = labelMap.keySet().iterator();
			while(headerLables.hasNext()){
			    JLabel header = labelMap.get(headerLables.next());
			    header.setIcon(null);
			}

			progressBar.setVisible(false);
			messageLabel.setText(BUG_REPORT_IS_CANCELED_MSG);
			openLink.setEnabled(false);
			// Clearing saving allows the window to be closed again.
			saving = false;
			return null;
		}
	};
	
	/**
	 * Checkbox listener for one module: the checkbox state sets whether the header is enabled, and
	 * the collection code reads that header state to decide whether the module is included.
	 */
	class Module implements ActionListener {
		AxxGroupLabel header;
		JComponent comp;
		BugModule plugin;

		public Module(BugModule plugin,AxxGroupLabel header,JComponent comp){
			this.plugin = plugin;
			this.header = header;
			this.comp = comp;
		}

		public BugModule getPlugin(){
			return this.plugin;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// The new selection enables or disables the header and shows or hides the module UI.
			JCheckBox checkBox = (JCheckBox) e.getSource();
			boolean val = checkBox.isSelected();
			header.setEnabled(val);
			comp.setVisible(val);
			// Checking the remote FTP module hides Save As, and unchecking it shows and enables
			// Save As again.
			if (header.getText().equals("Upload to Remote FTP Server")){
				if (val){
					saveAsLink.setVisible(false);
				}
				else{					
					saveAsLink.setVisible(true);
					saveAsLink.setEnabled(true);
				}
			}

			// Only before a successful save: the save link is re-enabled when at least one
			// checkbox is selected. The loop relies on plugins and checks sharing the same index
			// order.
			if (!saved) {
				saveLink.setEnabled(false);
				Iterator<BugModule> iter = plugins.iterator();
				int pos = 0;
				while(iter.hasNext() && pos < checks.size()) {
					JCheckBox check = checks.get(pos);
					if (plugins.get(pos).equals(plugin)){
						check.setSelected(val);
					}
					if (check.isSelected()) {
						saveLink.setEnabled(true);
					}
					pos++;
				}
						
				// When every checkbox is clear the save link stays disabled and the user is
				// warned.
				if (!saveLink.isEnabled()) {
					showWarningDialog("No data has been selected to be included in the Bug Report." + 
							      "\nPlease select at least one of the available groups of data to be included" +
							      "\nin the Bug Report by using the check-boxes.");
				}
			}
		}
	}

	/**
	 * Returns null unless the module exists and its header is enabled. The plugin class must have
	 * a public no-argument getFTPSettings method; otherwise NoSuchMethodException reaches saveOp,
	 * which shows the access warning.
	 */
	private Map<String, Object> getRemoteFTPConfigration(Module remoteFtpModule) throws Exception{
		Map<String, Object> ftpConfigMap = null;
		 if (remoteFtpModule != null 
				 && remoteFtpModule.header.isEnabled()){
			    Method getFTPSettingsMethod = remoteFtpModule.getPlugin().getClass().getMethod("getFTPSettings");
				ftpConfigMap = (Map<String, Object>)getFTPSettingsMethod.invoke(remoteFtpModule.getPlugin());
		 };
		 return ftpConfigMap;
	}
	
	private File createBugReportZipFileWithFormat() throws MBeanException {
		MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
		String resourceId = neMoid.getResourceId().getId();
		// IPv6 resource ids have their colons replaced for the file name, and double underscores
		// are collapsed; for example fe80::1 becomes fe80__1 and then fe80_1.
		if(IPv6Address.isIpv6Address(resourceId)) {
			resourceId = resourceId.replaceAll(":", "_").replaceAll("__", "_");
		}
        // The name is the resource id plus the report time formatted as yyyy-MM-dd_HH-mm-ss,
        // followed by .bug.zip.
        String name = resourceId+"_"+format.format(reportTime);
        String savedPath = "";
		savedPath = getSaveDirectoryOfBugReport(neMoid);
        File dir = new File(savedPath);
        return new File(dir + File.separator+ name + ".bug.zip");
	}
	
	/**
	 * When uploading, the target's parent directory must exist and the remote login is checked by
	 * reflection; the zip is then written to a file of the same name in the directory from the TMP
	 * environment variable. Otherwise the zip goes straight to the target path.
	 */
	private ZipOutputStream openBugReportFileStream(Boolean isUpload, Map<String, Object> ftpConfigMap) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, FileNotFoundException {
		ZipOutputStream bugReportFileStream = null;
		FileOutputStream file = null;
		if (isUpload) {
			// Returns null after showing the error and resetting the links; saveOp treats null as
			// a failure.
			if (!bugReportZipfilename.getParentFile().exists()) {
				showErrorDialog("The default FTP server home doesn't exist.");
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						messageLabel.setText("Failed to generate Bug Report.");
					}
				});
				updateBugReportUI(false,false,true,false,false,false,true,false);
				return null;
			}

			updateIconLabel("RemoteFTPServer",ResourceService.getInstance().getImage("16x16/loading.gif"));
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					messageLabel.setText("Start to establish the server connection, please wait...");
				}
			});

			// The plugin must have a public checkLoginStatus(Map) method; a login failure arrives
			// as an InvocationTargetException, which saveOp unwraps.
			Method openFTPStreamMethod = remoteFTPServerModule.getPlugin().getClass().getMethod("checkLoginStatus", Map.class);
			try {
				openFTPStreamMethod.invoke(remoteFTPServerModule.getPlugin(), ftpConfigMap);
			} catch (Exception e) {
				throw e; 
			}
			String tempDirectory = System.getenv().get("TMP");
			File bugReportTempFile = new File(tempDirectory, bugReportZipfilename.getName());
			file = new FileOutputStream(bugReportTempFile);
			bugReportFileStream = new ZipOutputStream(file); 
		}
		else {
			// Local save: the zip is written directly to its final location.
			file = new FileOutputStream(bugReportZipfilename);
			bugReportFileStream = new ZipOutputStream(file); 
		}
		return bugReportFileStream;
	}
	
	private boolean handleResultAfterCollecting(Boolean isUpload, Map<String, Object> ftpConfigMap, boolean hasEntries){
		// The zip is finished before anything is read from it. When uploading, the temp file is
		// copied in 2048-byte chunks to the stream returned by the plugin's openFTPStream(Map,
		// String), and then the FTP stream is closed.
		pool.closeZIPFile();
		log.debug("Bug report finished to save data.");
		
		if (isUpload) {
			File bugReportTempFile = null;
			try {
				Method openFTPStreamMethod  = remoteFTPServerModule.getPlugin().getClass().getMethod("openFTPStream", Map.class, String.class);
				OutputStream out = (OutputStream)openFTPStreamMethod.invoke(remoteFTPServerModule.getPlugin(), ftpConfigMap, bugReportZipfilename.getName());
				bugReportTempFile = new File(System.getenv("TMP"), bugReportZipfilename.getName());
				InputStream localZipFile= new FileInputStream(bugReportTempFile);
				byte[] buffer = new byte[2048];
				int tag = 0;
				while((tag = localZipFile.read(buffer))!=-1){
					out.write(buffer, 0, tag);
				}
				out.close();
				localZipFile.close();
				closeRemoteFTPStream(ftpConfigMap);
			} catch (Exception closeException) {
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						messageLabel.setText("Failed to generate Bug Report. Please check the FTP server connection.");
					}
				});
				log.error(closeException);
				updateBugReportUI(false,false,true,false,false,false,false,false);
				return false;
			} 
			// The temp file is deleted only after a successful upload; the failure branch returns
			// before reaching this point.
			if (bugReportTempFile != null) {
				bugReportTempFile.delete();
			}
		}

		// A cancel during collection still goes through the zip close and upload steps above, but
		// reports failure and sets no success status.
		if (isBugReportCancelled) {
			return false;
		}

		if (hasEntries) {
			final String fn = bugReportZipfilename.toString();
			if (isUpload) {
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						progressBar.setVisible(false);
						messageLabel.setText("Bug Report has been uploaded successfully to the selected server.");
						updateBugReportUI(false,false,true,false,false,false,false,false);
					}
				});
			}
			else {
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						progressBar.setVisible(false);
						messageLabel.setText("Bug Report saved in: " + fn.toString());
						// Only a local save records logPath and enables Open Folder.
						logPath = fn.toString();
						updateBugReportUI(false,false,true,true,false,false,false,false);
					}
				});
			}

			// From here on, checkbox changes no longer re-evaluate the save link.
			saved = true;

			// Inform user that the upload is OK.
			if (isUpload) {
				updateIconLabel("RemoteFTPServer",ResourceService.getInstance().getImage("16x16/check.png"));
			}
		}
		return true;
	}

	private void closeRemoteFTPStream(Map<String, Object> ftpConfigMap) throws Exception{
		// Calls the plugin's public closeFTPStream(Map) method by reflection.
		Method closeFTPStreamMethod  = remoteFTPServerModule.getPlugin().getClass().getMethod("closeFTPStream", Map.class);
		ftpConfigMap = (Map<String, Object>)closeFTPStreamMethod.invoke(remoteFTPServerModule.getPlugin(), ftpConfigMap);
	}
	
	/**
	 * Submits one task for each module with an enabled header, except RemoteFTPServer, which is
	 * counted in the total but not submitted. Results are taken in completion order and written
	 * into the zip. For example, five enabled modules including remote FTP give four tasks, with
	 * the progress bar running up to 5.
	 */
	private  StringBuilder startBugReportCollectingInThreadPool(int moduleSize, Boolean isUpload, Map<String, Object> ftpConfigMap) throws BugReportModuleException, InterruptedException {
		int threadPoolTaskNum = 0;
		int totalTaskNum = 0;
		CompletionService<Object> service = pool.getPoolService("BugReportPool", 3);
		msgText = "Generating Bug Report, Completed:";
		
		for (int i=0; i < moduleSize ; i++) {
			Module module = bugModules.get(i);

			final BugAdapter plugin = (BugAdapter)module.getPlugin();
			// Clears any cancel state a previous cancel left on the module.
			plugin.resetCancelStatus();
			if (isUpload) {
				// Each module receives the FTP settings when the report is uploaded.
				plugin.setConfigFtpMap(ftpConfigMap);
			}

            if (module.header.isEnabled()) {
				updateIconLabel(plugin.getPluginId(),ResourceService.getInstance().getImage("16x16/loading.gif"));
				if (!plugin.getPluginId().equals("RemoteFTPServer")) {
					threadPoolTaskNum++;
					allTasks.put(plugin.getPluginId(), pool.submitTask(service, plugin)); // A map (BugModuleID  -> Future) used to remember which BugModule is being processed.
				}
                totalTaskNum++;
            }
        }
		pool.closePoolService("BugReportPool");

		// Writes the file names returned by each module into the shared zip.
		BugReportSaveActor actor = new BugReportSaveActor(); // saves what the plugins have returned into the zip
        StringBuilder errorMessages = new StringBuilder();
        // index starts at 1, so it equals the number of finished tasks shown in the progress bar.
        // The loop stops taking results as soon as a cancel is flagged.
        for (int index = 1; index <= threadPoolTaskNum && !isBugReportCancelled; ++index) {
            Future<Object> future = service.take();
            if (!isBugReportCancelled) {
                try {
                    // The result map carries the module under BUGMODULE and its file names under
                    // FILENAME.
                    HashMap<String, Object> map = (HashMap<String, Object>) future.get();
                    BugModule plugin = (BugModule) map.get("BUGMODULE");
                    String[] filenames = (String[]) map.get("FILENAME");
                    actor.save(filenames, bugReportZip, plugin);
                    updateIconLabel(plugin.getPluginId(), ResourceService.getInstance().getImage("16x16/check.png"));
                } catch (BugReportModuleException brmException) {
                    errorMessages.append(brmException.getMessage());
                    updateIconLabel(brmException.getModuleId(), ResourceService.getInstance().getImage("16x16/failed.png"));
                } catch (Exception e) {
                    // A task failure arrives wrapped, with the module exception as its cause. That
                    // case adds the message and a failed icon; other causes add no message and
                    // change no icon.
                    if (e.getCause() instanceof BugReportModuleException) {
                        BugReportModuleException brmException = (BugReportModuleException) e.getCause();
                        errorMessages.append(brmException.getMessage());
                        errorMessages.append("\n");

                        updateIconLabel(brmException.getModuleId(), ResourceService.getInstance().getImage("16x16/failed.png"));
                    }
                }
				// Final copies so the queued runnable shows the counts from this iteration.
				final int finishedTask = index;
				final int totalTask = totalTaskNum;
				SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						messageLabel.setText(msgText);
						progressBar.setVisible(true);
						progressBar.setMaximum(totalTask);
						progressBar.setMinimum(0);
						progressBar.setValue(finishedTask);
						progressBar.setString(finishedTask + "/" + totalTask);
						progressBar.setStringPainted(true);
						progressBar.setToolTipText("Bug Report has completed " + finishedTask + " out of the " + totalTask + " tasks.");
					}
					
				});
            }
		}
		return errorMessages;
	}

	@Override
	public void setParams(Env params) {
		// The app parameter defaults to Desktop and is stored in the context as FromApp.
		String fromApp = params.getString("app", "Desktop");
		appContext.add("FromApp", fromApp);
		// The screenshot is taken here and kept in sModule, which initComponents uses for the
		// Screenshot row; an interrupt is only logged.
		sModule = new ScreenshotModule();
		sModule.setApplicationContext(appContext);
		try {
			sModule.takeScreenshot();
		} catch (InterruptedException e) {
			log.debug(e);
		}
	}

	/**
	 * Returns the given parameters unchanged.
	 */
	@Override
	public Env getParams(Env params) {
		return params;
	}

	/**
	 * Screenshot module created in setParams.
	 */
	ScreenshotModule sModule = null;
	private final JLabel messageLabel = new JLabel(" ");
	/**
	 * True while a save runs; set through updateBugReportUI, it blocks dispose.
	 */
	private boolean saving = false;
	/**
	 * Set after a successful save; it stops the Module listener from re-evaluating the save link.
	 */
	private boolean saved = false;
	JProgressBar progressBar = null;
	private AxxHyperlink saveLink;
	private AxxHyperlink closeLink;
	private AxxHyperlink openLink;
	/**
	 * Path of the last locally saved zip, trimmed to its directory by the Open Folder handler.
	 */
	private String logPath;
	private Date reportTime;
	private final JPanel bugPanels = new JPanel();
	/**
	 * Raw list of BugModule plugins, sorted, and reduced to the supported ones by initComponents.
	 */
	private List plugins;
	/**
	 * Timestamp pattern used in the zip name.
	 */
	private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    private AxxScrollPane scrollPane;

    /**
     * The single registered tool window, checked by initUI and cleared by dispose.
     */
    private static BugReport currentBugReportWindow = null;
	
	/**
	 * After the superclass cleanup, drops the module lists and maps this window built.
	 */
	@Override
	public void cleanUp() {
		super.cleanUp();
		bugModules = null;
		plugins = null;
		headers = null;
		checks = null;
		panels = null;
		labelMap = null;
	}
	
	/**
	 * Modules whose gatherData returned true, in plugin order; saveOp and the collecting loop
	 * index it.
	 */
	private List<Module> bugModules = new ArrayList<Module>(); // Collected modules with their header and UI

	/**
	 * The arguments set, in order: the saving flag, the save, close, open and cancel links, all
	 * checkboxes, the description editor and Save As.
	 */
	public void updateBugReportUI(boolean savingStatus, boolean saveLinkStatus, boolean closeLinkStatus, 
											boolean openLinkStatus, boolean checkboxStatus, boolean descriptionStatus,
											boolean cancelLinkStatus, boolean saveAsLinks) {
		saving = savingStatus;
		saveLink.setEnabled(saveLinkStatus);
		closeLink.setEnabled(closeLinkStatus);
		openLink.setEnabled(openLinkStatus);
		cancelLink.setEnabled(cancelLinkStatus);
		saveAsLink.setEnabled(saveAsLinks);

		changeCheckBoxStatus(checkboxStatus);
		changeDescriptionEditable(descriptionStatus);
	}
	
	public void updateIconLabel(String pluginId, Icon icon) {
		// Map for last stage display.
		// key is plugin id, value is labels by plugin id.
		JLabel label = labelMap.get(pluginId);
		// The label is the status icon created for this plugin id in initComponents.
		label.setIcon(icon);
	}
	
	private void resetCancelStatus(){
		// Also stops indeterminate progress, which the cancel handler may have started.
		isBugReportCancelled = false; // when bug report is to be saved, reset cancel button related saving bug report. reject following signals when cancel button is being performed
		cancelLink.setEnabled(false);
		progressBar.setIndeterminate(false);
	}

	/**
	 * To save this to local file, set parameter(bugReportSavedPath)
	 * To automatically collect, get the FTP folder from remote NE and save it.
	 * @param neMoid the NE whose FTP root folder is used when no local path is set
	 * @return the directory the bug report is saved to
	 * @throws OperationException
	 * @throws MBeanException
	 */
	
	private String getSaveDirectoryOfBugReport(MOID neMoid) throws OperationException, MBeanException{
		// With no Save As directory chosen, the NE FTP root is read as the Root attribute of its
		// FTP proxy object on the management server; a relative root is placed under the home
		// directory, so ftp becomes home + separator + ftp.
		if (bugReportSavedPath.equals("")) {
			String ftpHome = "";
			ServiceLocator locator = ServiceLocator.getInstance();
			ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer",true);
			MOID ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", neMoid.getResourceId());
			ftpHome = (String)managementServer.getAttribute(ftpMoid,"Root");
			// a relative root is under the user's home folder, as the FTP server and FtpUiProxy take it
			return FileUtil.isRelativePath(ftpHome) ? Globals.getHomeDir() + File.separator + ftpHome : ftpHome;
		}
		else {
			return bugReportSavedPath;
		}
	}

}
