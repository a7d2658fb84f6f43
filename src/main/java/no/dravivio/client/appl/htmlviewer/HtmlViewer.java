/*
 * Shows web pages inside a CommonWindow through one of three backends, chosen once in initUI: a
 * JavaFX WebView, an SWT Browser embedded in an AWT Canvas and driven from its own SWT event
 * thread, or a Swing AxxHtml editor pane. Addresses arrive through handleAddress (directly or via
 * open and refresh), which waits until the content pane is visible and then routes them to
 * setAddressforJfxBrowser, setAddressforSolaris or setPage. Routing repeats the platform test from
 * initUI, so initUI, handleAddress and pageWillBecomeInvisible must keep that test identical or
 * calls reach a backend that was never built. Each backend reports loading to the window's status
 * text, progress and cursor on the Swing event thread.
 */
package no.dravivio.client.appl.htmlviewer;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.scene.web.PopupFeatures;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.util.Callback;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AxxHtml;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.OpenAction;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class HtmlViewer
		extends CommonWindow implements IFileOperations, IRefreshOperations, ICustomUI
{
	private AxxHtmlBrowser swtHtmlBrowser;
	private JavaFXBrowser javaFXBrowser;
	/**
	 * Last location seen by the JavaFX engine's location listener; stays empty under the other
	 * backends.
	 */
	private String newLocation = "";
	/**
	 * Decides between the JavaFX and SWT backends on Windows; checkJavaVersion overwrites it
	 * before any backend is built.
	 */
	private boolean isJava6 = true;


	public void checkJavaVersion()
	{
		// Only a "1.6" prefix counts, so "1.6.0_45" gives true while "1.8.0_202" or "11" give
		// false.
		String javaVer = System.getProperty("java.version");
		if (javaVer.startsWith("1.6"))
			isJava6 = true;
		else
			isJava6 = false;
	}


	protected static final String TITLE = "HTML Viewer";
	protected static final String MALFORMED_URL = "Could not connect to remote server:\n";
	protected AxxHtml html;
	protected boolean first = true;

	/**
	 * Set from the content pane's visibility in handleAddress; no backend is asked to navigate
	 * while it is false.
	 */
	protected boolean initialized = false;

	public void initUI()
	{
		initUI(HtmlViewerApplicationContext.ACTIONS, TITLE);
	}
	
	
	
	public String getNewLocation()
	{
		return newLocation;
	}

	protected void initUI(final String[] actions, final String title)
	{
		super.initUI(actions);
		setTitle(title);
		toolbar.setName(title);
		setLocation(200, 200);
		setSize(500, 400);
		checkJavaVersion();
		// Drops the Open action's toolbar button; any failure, such as the button being absent, is
		// ignored.
		try { toolbar.remove(toolbar.getComponent(appContext.getAction(OpenAction.class))); }
		catch (Throwable t) {}
		setLayout(new java.awt.BorderLayout());

				// Example: Linux with JavaFX classes present takes the JavaFX branch, Linux
				// without them takes SWT, and macOS without them falls through to the Swing
				// editor. Only the Swing branch assigns html, which is why refresh and copy test
				// it for null.
				if ((OSUtil.isWindows() && !isJava6) || isJavaFxInstalled())
					initJfxViewPanel();
				else if ((OSUtil.isWindows() && isJava6) || OSUtil.isSolaris() || OSUtil.isLinux())
					initSwtHtmlViewPanel();
				else
				{
					html = new AxxHtml();
					add(new AxxScrollPane(html), BorderLayout.CENTER);
					html.setEditable(false);

					html.addHyperlinkListener(new HyperlinkListener()
					{
						public void hyperlinkUpdate(HyperlinkEvent e)
						{
							HyperlinkEvent.EventType id = e.getEventType();
							// The description, with "%20" and "+" turned into spaces, serves both
							// as the link target and as the status text.
							String action = fixSpaceFuckups(e.getDescription());
							if (id == HyperlinkEvent.EventType.ACTIVATED)
							{
								JEditorPane pane = (JEditorPane) e.getSource();
								// Frame links are handed to the document so only the target frame
								// reloads; any other activated link goes to setAddress as a new
								// Address.
								if (e instanceof HTMLFrameHyperlinkEvent)
								{
									HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
									HTMLDocument doc = (HTMLDocument) pane.getDocument();
									doc.processHTMLFrameHyperlinkEvent(evt);
								}
								else
								{
									setAddress(new Address(action));
								}
							}
							else if (id == HyperlinkEvent.EventType.ENTERED)
							{
								setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
								setStatusText(action);
							}
							else if (id == HyperlinkEvent.EventType.EXITED)
							{
								setCursor(null);
								setStatusText(null);
							}
						}
					});
				}
			}
	/**
	 * Probes the JavaFX runtime by loading a core class by name, so the answer reflects the
	 * classpath rather than the Java version.
	 */
	private boolean isJavaFxInstalled()
	{
		try {
		    Class.forName("javafx.scene.Scene");
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}


	public void setFrameType(Class frameType)
	{
		super.setFrameType(frameType);
		// Hides the close button each time a frame type is set.
		setCloseBtnVisible(false);
	}

	protected void initSwtHtmlViewPanel()
	{
		if (OSUtil.isWindows())
		{
			swtHtmlBrowser = new AxxHtmlBrowser();
			swtHtmlBrowser.setPreferredSize(new Dimension(10, 10));
			JScrollPane panel = new JScrollPane(swtHtmlBrowser);
			add(panel, BorderLayout.CENTER);
		}
		else
		{
			swtHtmlBrowser = new AxxHtmlBrowser();
			swtHtmlBrowser.setMinimumSize(new Dimension(10, 10));
			add(swtHtmlBrowser, BorderLayout.CENTER);
		}
	}

	/**
	 * The panel takes the look-and-feel's scroll pane border, because the JFXPanel is added
	 * without a scroll pane.
	 */
	protected void initJfxViewPanel()
	{
		javaFXBrowser = new JavaFXBrowser();
		JPanel panel = new JPanel(new BorderLayout());

		panel.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		panel.add(javaFXBrowser.getJavaFXBrowser(), BorderLayout.CENTER);
		add(panel, BorderLayout.CENTER);
	}

	public void setAddressforJfxBrowser(Address url)
	{
		if (initialized)
		{

				setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				if (url != null)
				{
					String location = url.toString();
					// Strips "help=" or "help_id=" parameters up to the next comma or the end,
					// then any trailing comma or "?". Example: "page?help_id=12" becomes "page?"
					// and then "page"; "page?a=1,help=x,b=2" becomes "page?a=1,b=2".
					if (location.indexOf("help") != -1)
					{
						location = location.replaceAll("help(_id)?=.*?(,|\\z)", "");
						location = location.replaceFirst("(,\\z)|(\\?\\z)", "");
					}
					// Status updates go through the Swing event thread, while loadURL hands the
					// navigation to the JavaFX thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							setStatusProgress(-2);
							if (address != null)
								setStatusText("Opening page " + address.toString() + "...", 2);
						}
					});
					loadURL(location);
				}

		}
	}
	public void loadURL(final String url)
	{
		javaFXBrowser.loadURL(url);
		
	}
	public void loadContent(final String content)
	{
		javaFXBrowser.loadContent(content);
	}
	/**
	 * Empty hook called from the confirm handler with the message, the dialog result and the page
	 * location; subclasses can override it.
	 */
	public void jfxHandle(String msg, int choice,String location)
	{
		
	}
	/**
	 * Empty hook called on the JavaFX thread whenever the engine's location changes.
	 */
	public void jfxHandleLocationChange(String oldLoc,String newLoc)
	{
	}
	public void jfxRunLater(Runnable run)
	{
		javaFXBrowser.runLater(run);
	}
	public boolean isJfxPageLoaded()
	{
		return javaFXBrowser.isPageLodaded();
	}
	/**
	 * WebEngine must be used on the JavaFX Application Thread, so this must be called from there,
	 * for example inside a Runnable given to jfxRunLater.
	 */
	public Object jfxExecuteScript(String script)
	{
		return javaFXBrowser.executeScript(script);
	}
	
	
	
	

	public void setAddressforSolaris(Address url)
	{
		if (initialized)
		{

				setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				if (url != null)
				{
					String location = url.toString();
					if (location.indexOf("help") != -1)
					{
						location = location.replaceAll("help(_id)?=.*?(,|\\z)", "");
						location = location.replaceFirst("(,\\z)|(\\?\\z)", "");
					}
					int retryCount = 0;
					boolean success = false;
					// retryCount is incremented before the test, so the body runs for counts 1 to
					// 4, giving at most four attempts with 200 ms pauses between failures.
					while (++retryCount < 5 && !success)
					{
						try
						{
							swtHtmlBrowser.navigate(location);
							success = true;
						}
						catch (Exception e)
						{
							try
							{
								Thread.sleep(200);
							}
							catch (InterruptedException e1)
							{
								e1.printStackTrace();
							}
						}
					}
				}

		}
	}

	public void setPage(final URL url)
	{
		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		setStatusProgress(-2);
		setStatusText("Opening page " + url.toString() + "...", 1);
		// The load runs as a queued AppOperation; on failure it shows the error and logs it, but
		// still finishes with "Done" and progress 100.
		appContext.addOp(new AppOperation()
		{
			public Object execute()
			{
				try
				{
					html.setPage(url);
				}
				catch (Throwable t)
				{
					setCursor(null);
					showErrorDialog(MALFORMED_URL + url);
					Logger.getLogger().error(MALFORMED_URL + url, t);
				}
				setCursor(null);
				setStatusText("Done", 2);
				setStatusProgress(100);
				return null;
			}
		});
	}

	public void setPage(String url)
	{
		try
		{
			if (!url.startsWith("http:"))
				url = "file:///" + url;

			setPage(new URL(url));
		}
		catch (Exception e)
		{
			setCursor(null);
			showErrorDialog(MALFORMED_URL + url.toString());
		}
	}

	public Address handleAddress(Address address)
	{
		super.handleAddress(address);
		// Popup windows recompute the flag on every call instead of keeping an earlier value.
		if (this instanceof IEPopupWindow)
			initialized = this.getContentPane().isVisible();
		if (initialized)
		{

				if ((OSUtil.isWindows() && !isJava6) || isJavaFxInstalled())
					setAddressforJfxBrowser(address);
				else if ((OSUtil.isWindows() && isJava6) || OSUtil.isSolaris() || OSUtil.isLinux())
					setAddressforSolaris(address);
				else
					setPage(address.toString());
				// Context-sensitive help follows each address that reaches a backend.
				if(address != null)
					appContext.setContextSensitiveHelp(address, null, null, appContext.getBaseContextId());


		}
		else
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					initialized = getContentPane().isVisible();
					handleAddress(HtmlViewer.this.address);
				}
			});

		return address;
	}

	/**
	 * Turns "%20" sequences and "+" characters into spaces, e.g. "my%20page+one" becomes "my page
	 * one".
	 */
	protected String fixSpaceFuckups(String url)
	{
		url = replaceAll(url, "%20", " ");
		url = url.replace('+', ' ');
		return url;
	}

	private String replaceAll(String url, String r, String w)
	{
		int pos = 0;
		int len = r.length();
		// Each pass searches from the start of the updated string, so "a%20b%20c" becomes "a
		// b%20c" and then "a b c".
		while ((pos = url.indexOf(r)) != -1)
		{
			url = url.substring(0, pos) + w + url.substring(pos + len);
		}
		return url;
	}

	public void open(String location)
	{
		handleAddress(new Address(location));
	}

	public void save(String location)
	{}

	public void refresh()
	{
		if (html != null)
		{
			try
			{
				URL url = html.getPage();
				// A fresh empty document is installed first because JEditorPane does not reload
				// when given the URL it already shows.
				html.setDocument(html.getEditorKit().createDefaultDocument());
				html.setPage(url);
			}
			catch (IOException e)
			{}
		}
		// Runs for every backend, so JavaFX and SWT pages reload through the normal routing.
		handleAddress(getAddress());
	}

	public void copy()
	{
		if (html != null)
			html.copy();
	}

	/**
	 * Browser backends are sent to about:blank; the Swing editor keeps its page.
	 */
	public void pageWillBecomeInvisible()
	{
		if ((OSUtil.isWindows() && !isJava6) || isJavaFxInstalled())
			setAddressforJfxBrowser(new Address("about:blank"));
		else if ((OSUtil.isWindows() && isJava6) || OSUtil.isSolaris() || OSUtil.isLinux())
			setAddressforSolaris(new Address("about:blank"));
	}
	
public boolean instanceofIEPopupWindow()
{
	return (this instanceof IEPopupWindow) ? true : false;
}





	/**
	 * Owns the SWT Display: Display.getDefault creates it on this thread, making this thread the
	 * SWT UI thread, and this thread then dispatches SWT events forever.
	 */
	class DisplayThread extends Thread
	{

		private Display display;

		/**
		 * Guards display and wakes any getDisplay caller that started waiting before the display
		 * was created.
		 */
		Object sem = new Object();

		public void run()
		{
			synchronized (sem)
			{
				display = Display.getDefault();
				sem.notifyAll();
			}

			swtEventLoop();
		}

		private void swtEventLoop()
		{
			while (true)
			{
				if (!display.readAndDispatch())
				{
					display.sleep();
				}
			}
		}

		/**
		 * Blocks until run has created the display; returns null if the wait is interrupted.
		 */
		public Display getDisplay()
		{
			try
			{
				synchronized (sem)
				{
					while (display == null)
					{
						sem.wait();
					}
					return display;
				}
			}
			catch (Exception e)
			{
				return null;
			}
		}
	}

	/**
	 * AWT Canvas that hosts an SWT Browser through an SWT_AWT shell; the constructor starts the
	 * SWT thread and addNotify builds the shell and browser on it.
	 */
	class AxxHtmlBrowser extends Canvas
	{
		private DisplayThread displayThread;
		protected Canvas canvas_ = this;



		protected Browser browser;

		public AxxHtmlBrowser()
		{
			super();
			displayThread = new DisplayThread();
			displayThread.start();
			// Set before addNotify creates the native peer that the SWT shell is embedded into.
			System.setProperty("sun.awt.xembedserver", "true");

			if(OSUtil.isWindows() && isJava6){
				System.setProperty("org.eclipse.swt.browser.IEVersion", "7000");
			}
		}


		/**
		 * The embedding shell needs the canvas's native peer, so it is built only after
		 * super.addNotify, and syncExec makes this call wait until the browser exists.
		 */
		public void addNotify()
		{
			super.addNotify();
			final Display dis = displayThread.getDisplay();
			dis.syncExec(new Runnable()
			{
				public void run()
				{
					Shell shell = SWT_AWT.new_Shell(displayThread.getDisplay(), canvas_);

					shell.setLayout(new FillLayout());

					browser = new Browser(shell, SWT.NONE);
					browser.setLayoutData(BorderLayout.CENTER);
					// SWT invokes these listeners on the SWT thread, so each one posts its cursor
					// and status changes to the Swing event thread.
					browser.addProgressListener(new ProgressListener()
					{
						public void completed(ProgressEvent event)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									setStatusText("Done", 2);
									AxxHtmlBrowser.this.setCursor(null);
									setStatusProgress(100);
								}
							});
						}

						public void changed(ProgressEvent event)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									AxxHtmlBrowser.this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
									setStatusProgress(-2);
								}
							});
						}
					});
					browser.addStatusTextListener(new StatusTextListener()
					{
						public void changed(StatusTextEvent event)
						{
							final String text = event.text;
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									setStatusText(text);
								}
							});
						}
					});
					initialize(displayThread.getDisplay(), browser);
				}
			});
		}

		/**
		 * browser is assigned only in addNotify, so the canvas must already be displayed before
		 * this is called. The status update and the URL change run asynchronously on their own
		 * threads.
		 */
		public void navigate(final String url)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					AxxHtmlBrowser.this.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
					setStatusProgress(-2);
					if (address != null)
						setStatusText("Opening page " + address.toString() + "...", 2);
				}
			});
			displayThread.getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					browser.setUrl(url);
				}
			});
		}

		/**
		 * Wires window handling into a browser; a page's new window gets its own shell and
		 * browser, initialized the same way so nested popups work.
		 */
		protected void initialize(Display display, Browser browser)
		{
			browser.addMouseListener(new MouseListener()
			{
				public void mouseUp(MouseEvent event)
				{
				}

				public void mouseDown(MouseEvent event)
				{
				}

				public void mouseDoubleClick(MouseEvent event)
				{
				}
			});
			browser.addOpenWindowListener(new OpenWindowListener()
			{
				public void open(WindowEvent event)
				{
					Shell shell = new Shell(display);
					shell.setLayout(new FillLayout());
					Browser browser = new Browser(shell, SWT.NONE);
					initialize(display, browser);
					event.browser = browser;
				}
			});
			browser.addVisibilityWindowListener(new VisibilityWindowListener()
			{
				public void hide(WindowEvent event)
				{
				}

				public void show(WindowEvent event)
				{
					Browser browser = (Browser) event.widget;
					Shell shell = browser.getShell();
					if (event.location != null)
						shell.setLocation(event.location);
					if (event.size != null)
					{
						Point size = event.size;
						shell.setSize(shell.computeSize(size.x, size.y));
					}
					shell.open();
				}
			});
			// Closing the shell when the page asks to close the window also disposes that shell's
			// browser.
			browser.addCloseWindowListener(new CloseWindowListener()
			{
				public void close(WindowEvent event)
				{
					Browser browser = (Browser) event.widget;
					Shell shell = browser.getShell();
					shell.close();
				}
			});
		}
	}

	/**
	 * Wraps a JavaFX WebView in a JFXPanel; scene and engine work are posted to the JavaFX thread,
	 * and status feedback is posted back to Swing.
	 */
	class JavaFXBrowser
	{
		private JFXPanel jfxPanel;

		private WebView jfxBrowser;

		private Scene scene;

		private Object mutex = new Object();

		/**
		 * Result of the latest confirm dialog, written on the Swing event thread and read on the
		 * JavaFX thread after invokeAndWait returns.
		 */
		private int action;

		/**
		 * Creating the JFXPanel starts the JavaFX runtime; the constructor then waits on mutex
		 * until createScene's Runnable has built the scene, so it must not run on the JavaFX
		 * thread itself.
		 */
		public JavaFXBrowser()
		{
			jfxPanel = new JFXPanel();
			createScene();
			try
			{
				synchronized (mutex)
				{
					while (scene == null)
						mutex.wait();
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			jfxPanel.setScene(scene);

		}

		public JFXPanel getJavaFXBrowser()
		{
			return jfxPanel;
		}

		private void createScene()
		{

			Runnable run = new Runnable()
			{

				public void run()
				{

					jfxBrowser = new WebView();
					jfxBrowser.getEngine().setOnAlert(new EventHandler<WebEvent<String>>()
					{
						public void handle(WebEvent<String> e)
						{
							final String msg = e.getData();
							try
							{
								// invokeAndWait keeps the JavaFX thread, and so the page script,
								// blocked until the user dismisses the alert.
								SwingUtilities.invokeAndWait(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(null, msg, "Message from webpage", JOptionPane.WARNING_MESSAGE);
									}
								});
							}
							catch (InvocationTargetException ex)
							{
								ex.printStackTrace();
							}
							catch (InterruptedException ex)
							{
								ex.printStackTrace();
							}
						}
					});
					jfxBrowser.getEngine().setConfirmHandler(new Callback<String, Boolean>()

					{
						public Boolean call(String message)
						{
							final String msg = message;
							try
							{
								SwingUtilities.invokeAndWait(new Runnable()
								{

									public void run()
									{
										action = JOptionPane.showConfirmDialog(null, msg, "Message from webpage", JOptionPane.OK_CANCEL_OPTION);
									}

								});
							}
							catch (InvocationTargetException e)
							{
								e.printStackTrace();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}

							jfxHandle(msg, action,jfxBrowser.getEngine().getLocation());

							// 0 is OK_OPTION and gives true; 1 is CANCEL_OPTION, and any other
							// value such as a closed dialog also gives false.
							switch (action)
							{
							case 0:
								return true;
							case 1:
								return false;
							default:
								return false;

							}
						}
					});

					jfxBrowser.getEngine().setCreatePopupHandler(new Callback<PopupFeatures, WebEngine>()
					{
						@Override
						public WebEngine call(PopupFeatures popupFeatures)
						{

							// Each popup gets its own 350 by 450 resizable Stage, and the WebView
							// is bound to follow the scene size; the returned engine receives the
							// popup's page.
							final WebView popupWebView = new WebView();

							final Scene popupScene = new Scene(popupWebView);
							popupWebView.prefWidthProperty().bind(popupScene.widthProperty());
							popupWebView.prefHeightProperty().bind(popupScene.heightProperty());

							final Stage popupStage = new Stage();

							popupStage.setScene(popupScene);
							popupStage.setWidth(350);
							popupStage.setHeight(450);
							popupStage.setResizable(true);

							popupStage.show();

							popupWebView.getEngine().getLoadWorker().progressProperty().addListener(new ChangeListener<Number>()
							{
								@Override
								public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue)
								{
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											if (newValue.doubleValue() < 1.0)
											{
												setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
												setStatusProgress(-2);
												setStatusText("Loading...");
											}
											else
											{
												SwingUtilities.invokeLater(new Runnable()
												{
													public void run()
													{
														setStatusText("Done", 2);
														setCursor(null);
														setStatusProgress(100);
													}
												});
											}
										}
									});
								}
							});

							popupWebView.getEngine().setOnVisibilityChanged(new EventHandler<WebEvent<Boolean>>()
							{
								@Override
								public void handle(WebEvent<Boolean> event)
								{
									// Fires when the popup page hides its window: if the main
									// page's location contains "launchView=su", it runs
									// setFormChanged in the "right" frame, then closes the popup
									// stage.
									if (!event.getData())
									{
										if(jfxBrowser.getEngine().getLocation().contains("launchView=su")){
											jfxBrowser.getEngine().executeScript("window.frames['right'].setFormChanged()");
										}
										popupStage.close();
									}

								}
							});

							return (popupWebView.getEngine());

						}
					});

					jfxBrowser.getEngine().getLoadWorker().progressProperty().addListener(new ChangeListener<Number>()
					{
						public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue)
						{
							// Progress from empty or about:blank locations is ignored, so blanking
							// the page never touches the status bar.
							if (!jfxBrowser.getEngine().getLocation().equals("") && !jfxBrowser.getEngine().getLocation().equals("about:blank"))

								SwingUtilities.invokeLater(new Runnable()
								{

									public void run()
									{
										if (newValue.doubleValue() == 1.0)
										{
											SwingUtilities.invokeLater(new Runnable()
											{

												public void run()
												{
													setStatusText("Done", 2);
													jfxBrowser.setCursor(javafx.scene.Cursor.DEFAULT);
													setStatusProgress(100);
												}
											});

										}
										else
										{
											SwingUtilities.invokeLater(new Runnable()
											{

												public void run()
												{
													jfxBrowser.setCursor(javafx.scene.Cursor.WAIT);
													setStatusProgress(-2);

												}
											});
										}

									}
								});

						}
					});

					jfxBrowser.getEngine().locationProperty().addListener(new ChangeListener<String>()
					{
						public void changed(ObservableValue<? extends String> observableValue, String oldLoc, String newLoc)
						{
							// Keeps the latest location for getNewLocation before calling the
							// subclass hook.
							newLocation = newLoc;
							jfxHandleLocationChange(oldLoc, newLoc);

						}
					});

					// Setting scene under mutex and notifying releases the constructor's wait.
					synchronized (mutex)
					{
						scene = new Scene(jfxBrowser, Color.WHITE);
						mutex.notifyAll();
					}

				}
			};
			runLater(run);

		}

		public void loadURL(final String url)
		{
			final String navUrl = url;
			Runnable run = new Runnable()
			{

				public void run()
				{
					jfxBrowser.setCursor(javafx.scene.Cursor.WAIT);
					jfxBrowser.getEngine().load(navUrl);

				}
			};
			runLater(run);

		}
		public void loadContent(final String content)
		{
			final String loadContent = content;
			Runnable run = new Runnable()
			{

				public void run()
				{
					jfxBrowser.getEngine().loadContent(loadContent);

				}
			};
			runLater(run);

		}
		/**
		 * True once the engine has a DOM document, which can still belong to the previous page
		 * while a new load is running.
		 */
		public boolean isPageLodaded()
		{
			return (jfxBrowser.getEngine().getDocument() != null ? true : false);
		}

		public Object executeScript(String script)
		{
			return jfxBrowser.getEngine().executeScript(script);
		}

		public void runLater(Runnable run)
		{
			Platform.runLater(run);
		}

	}

}
