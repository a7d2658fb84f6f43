/*
 * Window for viewing map documents. initUI builds the AxxMap, its scroll pane, zoom toolbar, layer
 * popup and menus, and registers listeners. Navigation flows through setAddress into
 * handleAddress, which resolves MOID addresses to a default map, saves the old page's zoom and
 * scroll, and opens the new one. The map's "file_read" event restores those saved settings. Edited
 * attributes are held per MOID until save pushes them out. When the page becomes hidden, a timer
 * later unsubscribes the map.
 */
package no.dravivio.client.appl.mapviewer;

import com.loox.jloox.LxComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.gvp.GVProviderMBean;
import no.dravivio.client.appl.mapviewer.cmd.AntiAliasingAction;
import no.dravivio.client.appl.mapviewer.cmd.OpenAction;
import no.dravivio.client.gui.AxxCheckBoxMenuItem;
import no.dravivio.client.gui.AxxPopupButton;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DockedWrapper;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.IStatus;
import no.dravivio.client.gui.IZoomable;
import no.dravivio.client.gui.JFrameWrapper;
import no.dravivio.client.gui.MouseGestureListener;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.ZoomToolbar;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.INavigational;
import no.dravivio.client.gui.file.filters.BasicFileFilter;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.IMapPrimitive;
import no.dravivio.client.gui.map.MapModel;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.gui.map.MapView;
import no.dravivio.client.gui.map.layer.MapLayers;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.client.gui.template.INavigationOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.client.gui.template.cmd.ZoomInAction;
import no.dravivio.client.gui.template.cmd.ZoomOutAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.Operation;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

public class MapViewer extends CommonWindow
					 implements IEnvParam,INavigational,IRefreshOperations,
								IFileOperations,ICustomUI {
	public static final String MAP="Map";
	/**
	 * Per-address zoom and scroll settings, keyed by Address.toString(), filled by storePrefs and
	 * read back on "file_read".
	 */
	protected String TITLE="Map Viewer";
	protected ZoomToolbar zoomBar;
	private AxxPopupButton layers;
	private AxxMap map;
	protected JScrollPane scrollPane;
	protected Address lastAddress=null;
	protected HashMap zoomPrefs;
	/**
	 * Pending attribute edits: MOID to a map of attribute name to value; the Save action is
	 * enabled only while this holds entries.
	 */
	private HashMap attributes=new HashMap();
	private JPopupMenu layerMenu=new JPopupMenu();
	private Timer timer;

	/**
	 * Clearing lastAddress after unsubscribing makes the next handleAddress reopen the map even
	 * for the same address. The timer stops itself, so it fires once.
	 */
	private ActionListener timerAction=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			map.unsubscribe();
			lastAddress=null;
			if(timer!=null) {
				timer.stop();
				timer=null;
			}
		}
	};

	/**
	 * A view action whose command is non-null navigates the enclosing desktop window to that
	 * command string as an address.
	 */
	private final ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			MapView view = (MapView)e.getSource();
			AxxMap map=(AxxMap)view.getGraph();
			String cmd=e.getActionCommand();
			DesktopWindow app=DesktopWindow.getDesktopWindow(map.getView());
			if (cmd!=null) 
				app.setAddress(new Address(cmd));
		}
	};

	/**
	 * Both the main-keyboard and keypad plus/minus keys route through the registered zoom actions,
	 * so keyboard zoom matches the toolbar.
	 */
	private KeyListener keyListener=new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			int key=e.getKeyCode();
			if (key==KeyEvent.VK_ADD || key==KeyEvent.VK_PLUS)
				appContext.getAction(ZoomInAction.class).execute(null);
			else
				if (key==KeyEvent.VK_MINUS || key==KeyEvent.VK_SUBTRACT)
					appContext.getAction(ZoomOutAction.class).execute(null);
		}
	};

	public void initUI(String[] switches) {
		zoomPrefs=new HashMap();
		super.initUI(switches);
		setCloseBtnVisible(false);
		map=new AxxMap(statusBar);
		map.getView().addKeyListener(keyListener);
		map.addPropertyChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						String name=e.getPropertyName();
						if (name.equals("name"))
							setFileName(e.getNewValue().toString());
						else
							if (name.equals("modelChanged"))
								processFeatures((MapModel)e.getNewValue());
							else 
								if (name.equals("file_read")) {
									// Restores the zoom and scroll saved by storePrefs for this
									// address; a first visit gets zoom level 3 and keeps the
									// current scroll bars.
									Prefs prefs=(Prefs)zoomPrefs.get(address.toString());
									if (prefs!=null) {
										zoomBar.zoom(prefs.zoom);
										getView().zoom(prefs.zoom);											
										scrollPane.getHorizontalScrollBar().setValue(prefs.x);
										scrollPane.getVerticalScrollBar().setValue(prefs.y);
									} else {
										zoomBar.zoom(3);
										getView().zoom(3);
									}
									addRecent(address.toString());
								}
								else
									if (name.equals("attributesEdited")) {
										// The property value is expected to be a Boolean; it
										// directly sets whether Save is available.
										appContext.getAction(SaveAction.class).setEnabled((Boolean)e.getNewValue());
									}
					}
				}
		);
		setTitle(TITLE);
		setLocation(86,82);
		setSize(706,587);
		map.setSize(1,1);
		appContext.add(MAP,map);
		setupFileHandling();
		setLayout(new BorderLayout());
		add(scrollPane=new JScrollPane(map.getView()),BorderLayout.CENTER);
		map.getView().setAntialiasingActivated(true);
		map.getView().addActionListener(actionListener);
		
		zoomBar=new ZoomToolbar(appContext,map.getView());
		appContext.setActive(IZoomable.class,zoomBar);
		addToolbar(zoomBar);
		
		// The separator and the antialiasing check item are inserted at positions 2 and 3 of the
		// view menu. The item starts selected to match the antialiasing turned on above.
		getViewMenu(viewMenu);
		AxxCheckBoxMenuItem cbitem=new AxxCheckBoxMenuItem(appContext.getAction(AntiAliasingAction.class));
		cbitem.setSelected(true);
		viewMenu.add(new JPopupMenu.Separator(),2);
		viewMenu.add(cbitem,3);
		viewMenu.setVisible(true);

		addDragNDropSupport();
		// setupFileHandling has already registered "filename" as "nofile"; this maps that key to
		// the empty-map name.
		appContext.add("nofile","Empty.map");
		appContext.add("path","map://");
		addLayerButton();
		appContext.setFileFilters(new FileFilter[] {new BasicFileFilter("Map Documents","map")});
		getView().setTooltipsEnabled(true);
		installMouseGestureHandler();
		IFrame frame=getFrame();
		// Toolbar placement is only set for undocked frames; any failure in doing so is swallowed,
		// and the default layout is kept.
		if (!(frame instanceof DockedWrapper)) {
			try {
				toolbar.setConstraints(new ToolbarConstraints(2,140));
				zoomBar.setConstraints(new ToolbarConstraints(3,508));
			} catch (Throwable t) {}
		}
		// Stop starts disabled; open() enables it only while a load is in progress.
		appContext.setActionEnabled(StopAction.class,false);
	}

	protected void installMouseGestureHandler() {
		getView().addMouseListener(
			new MouseGestureListener() {
				public void back() {
					((INavigationOperations)appContext.get(INavigationOperations.class)).back();
				}
				public void forward() {
					((INavigationOperations)appContext.get(INavigationOperations.class)).forward();
				}
			}
		);
	}

	protected void addDragNDropSupport() {
		new DragNDrop(this);
	}

	public void initUI() {
		initUI(MapViewerApplicationContext.ACTIONS);
	}

	public AxxMap getMap() {
		return map;
	}

	public MapView getView() {
		return map.getView();
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Rebuilds the layer popup from scratch so it matches the newly opened map. Each item's check
	 * state mirrors the layer's current visibility.
	 */
	private void buildLayerMenu() {
		MapLayers layers=map.getLayers();
		int num=layers.getLayerCount();
		JCheckBoxMenuItem item=null;
		layerMenu.removeAll();
		for(int i=0;i<num;i++) {
			item=new JCheckBoxMenuItem(layers.getLayerName(i),layers.isVisible(i));
			layerMenu.add(item);
			item.addActionListener(layerItemListener);
		}
	}

	/**
	 * Layers are matched by display name, so if names repeat, only the first layer with that name
	 * is toggled.
	 */
	private ActionListener layerItemListener=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			MapLayers layers=map.getLayers();
			int num=layers.getLayerCount();
			JCheckBoxMenuItem item=(JCheckBoxMenuItem)e.getSource();
			for(int i=0;i<num;i++) {
				if (layers.getLayerName(i).equals(item.getText())) {
					layers.setVisible(i,item.isSelected());
					break;
				}
			}
		}
	};

	public boolean isEditable() {
		return map.isEditable();
	}

	/**
	 * Goes to home map page for this application
	 */
	public void home() {
		String home=Env.getInstance().getString("maps.default");
		// Clearing lastAddress forces the home map to reload even when it is already shown.
		lastAddress=null;
		Address address=new Address(home);
		setAddress(address);
	}

	/**
	 * Reloads the current map for this application
	 */
	public void refresh() {
		// Current scroll and zoom are saved first. Clearing lastAddress then lets handleAddress
		// reopen the same address instead of skipping it.
		storePrefs();
		Address reloadAddress=lastAddress!=null?lastAddress:address;
		lastAddress=null;
		if (reloadAddress!=null) handleAddress(reloadAddress);
	}

	public void open(String location) {
		StopAction stop=(StopAction)appContext.getAction(StopAction.class);
		if (stop!=null) stop.setEnabled(true);
		Address adr=new Address(location);
		if (adr.getProtocol()==null) adr=new Address("file://"+location);
		handleAddress(adr);
		if (stop!=null) stop.setEnabled(false);
	}

	/**
	 * Handles a specific address for this application
	 * @param address The address we are to handle.
	 */
	public Address handleAddress(Address address) {
		return handleAddress(address, true);
	}
	/**
	 * Handles a specific address for this application
	 * @param address The address we are to handle.
	 * @param subscribe Whether the opened map should subscribe to updates.
	 */
	protected Address handleAddress(Address address, boolean subscribe) {
		String loc, path;
		// A pending unsubscribe timer is cancelled because a new page is being opened.
		if (timer!=null) {
			timer.stop();
			timer=null;
		}
		this.address=address;
		loc=address.toString();
		path=address.getPath();
		clearAttributes();
		// For a MOID path, the first six characters of the location are dropped to parse the MOID.
		// The address is then replaced by the provider's default map id with a query of
		// moid='<moid>'.
		if (MOID.isMOID(path)) {
			MOID moid=MOID.createMOID(loc.substring(6));
			GVProviderMBean gvp=BSLookup.getGVPMBean();
			loc=gvp.getDefaultMapId(moid)+"?"+"moid"+"='"+moid.toString()+"'";
			this.address=address=new Address(loc);
		}
		// Re-handling the address already shown does nothing, which keeps its state. Otherwise the
		// old page's view settings are saved before lastAddress moves on.
		if (address!=null && !address.equals(lastAddress)) {
			storePrefs();
			lastAddress=address;
			try {
				setStatusText("Opening page "+loc+"...");
				setCursor(Cursor.WAIT_CURSOR);
				map.open(address,subscribe);
				final Address openedAddress=address;
				// Help context is set through the map's operation thread rather than directly, and
				// is bound to the address just opened.
				map.getOpThread().addOp(
					new Operation() {
						public Object execute() {
							appContext.setContextSensitiveHelp(openedAddress,map.getHelp(),openedAddress.getMOID(),appContext.getBaseContextId());
							return null;
						}
					}
				);
			} catch (Throwable t) {
				showErrorPage(loc,t);
				map.setModel(new MapModel(map));
			}
			// These steps run on success and on failure alike, so the cursor and status bar are
			// always reset.
			buildLayerMenu();
			address.setSource(this);
			setStatusProgress(100);
			setStatusText(loc+" opened");
			setCursor(null);
		}
		return address;
	}

	public void setStatus(IStatus status) {
		super.setStatus(status);
		map.setStatus(status);
	}

	public void setParams(Env env) {
		String address=env.getString("address");
		String moidString=env.getString("moid");
		// An explicit "address" parameter wins over "moid". With neither, a framed window goes
		// home once after 300 ms; that local timer is not the unsubscribe timer field.
		if (address!=null)
			setAddress(new Address(address));
		else if (moidString!=null){
			try {
				MOID moid=MOID.createMOID(moidString);
				// Commas in the MOID string become semicolons in the query passed to open.
				moidString=moidString.replace(',',';');
				GVProviderMBean gvp=BSLookup.getGVPMBean();
				String location=gvp.getDefaultMapId(moid)+"?"+"moid"+"="+moidString;
				open(location);
			} catch (Throwable t) {
				String msg="Unable to open default map for selected object";
				Logger.getLogger().error(msg+" "+moidString,t);
				showErrorDialog(msg);
			}
		}else if(getFrame() instanceof JFrameWrapper){
			Timer timer = new Timer(300,new ActionListener(){
					public void actionPerformed(ActionEvent e){
						home();
					}
			});
			timer.setRepeats(false);
			timer.start();
		}
	}

	public Env getParams(Env env) {return null;}

	public void setAddress(Address address) {
		// Any visible tooltip is hidden before navigating so it does not linger over the new map.
		map.getView().hideTooltip();
		super.setAddress(address);
	}

	protected void addLayerButton() {
		toolbar.addSeparator();
		layers=new AxxPopupButton("$MapViewer.LAYERS",ResourceService.getInstance().getImage("Layers.png"),layerMenu);
		toolbar.add(layers);
	}

	public void setConfig(Env env) {
		getRecentMenu().loadMenu();
	}

	public Env getConfig() {
		getRecentMenu().saveMenu();
		return new Env();
	}

	/**
	 * Records the scroll position and zoom of the page in lastAddress; nothing is stored when no
	 * page has been opened.
	 */
	private void storePrefs() {
		if (lastAddress!=null) {
			int x=scrollPane.getHorizontalScrollBar().getValue();
			int y=scrollPane.getVerticalScrollBar().getValue();
			double z=map.getView().getZoomFactor();
			Prefs prefs=new Prefs(x,y,z);
			zoomPrefs.put(lastAddress.toString(),prefs);
		}
	}

	public void cleanUp() {
		// The map is released before the window's own cleanup.
		map.cleanUp();
		super.cleanUp();
	}

	private void showErrorPage(String file,Throwable t) {
		// Navigates to the configured "maps.error" page, labelled with the location that failed.
		Address address=new Address(Env.getInstance().getString("maps.error"));
		Logger.getLogger().error("Unable to open file: "+file);
		address.setLabel(file);
		setAddress(address);
	}

	protected void setupFileHandling() {
		// The Open action goes at the top of the File menu unless the "prevent_map_dialog" feature
		// is enabled.
		boolean allowed=! MgtUtil.getInstance().isFeatureEnabled("prevent_map_dialog");
		if (allowed) fileMenu.add(appContext.getAction(OpenAction.class),0);
		appContext.add("filename","nofile");
	}

	public void setAttribute(String id,MOID moid,String name,Object value,boolean toggle) {
		// With toggle set and the name already pending, the edit is withdrawn: empty MOID entries
		// are dropped, Save is disabled when nothing remains, and the component's colour is
		// restored. Otherwise the value is stored or overwritten, Save is enabled, and the
		// component is shown in blue.
		Map attrs=(Map)attributes.get(moid);
		if (attrs==null) attributes.put(moid,attrs=new HashMap());
		if (toggle && attrs.containsKey(name)) {
			attrs.remove(name);
			if (attrs.size()==0) attributes.remove(moid);
			if (attributes.size()==0) appContext.setActionEnabled(SaveAction.class,false);
			LxComponent comp=map.getComponent(id);
			if (comp!=null && comp instanceof IMapPrimitive) ((IMapPrimitive)comp).restoreForeground();
		} else {
			appContext.setActionEnabled(SaveAction.class,true);
			attrs.put(name,value);
			if (id!=null) {
				LxComponent comp=map.getComponent(id);
				if (comp instanceof IMapPrimitive) ((IMapPrimitive)comp).setForeground(Color.blue);
			}
		}
	}

	public void save(String location) {
		try {
			MOID moid;
			Map attrs;
			// Each MOID's pending attributes are written in turn; a failure part way leaves
			// earlier writes done and all edits still pending.
			Iterator iter=attributes.keySet().iterator();
			while (iter.hasNext()) {
				moid=(MOID)iter.next();
				attrs=(Map)attributes.get(moid);
				MgtUtil.getInstance().setAttributes(moid,attrs);
			}
			// Pending edits are cleared only after every write succeeded; clearing also disables
			// Save.
			clearAttributes();
			map.saveAttributes();
		} catch (Throwable t) {
			String msg=TranslationManager.getInstance().getString("$MapViewer.UNABLE_TO_SAVE_ATTRIBUTES");
			Logger.getLogger().error(msg,t);
			appContext.showExceptionDialog(msg,t);
		}
	}

	protected void clearAttributes() {
		attributes.clear();
		appContext.setActionEnabled(SaveAction.class,false);
	}

	/**
	 * Hides every map object whose feature is disabled; objects without a feature are left alone.
	 * The check uses the object's MOID resolved to its network element, or, without a MOID, the
	 * EQUIPMENT.MOID in craft mode, or else the global feature setting.
	 */
	protected void processFeatures(MapModel model) {
		Iterator iter=model.values().iterator();
		MapObject object;
		String feature;
		MOID moid;
		while (iter.hasNext()) {
			object=(MapObject)iter.next();
			feature=object.getFeature();
			if (feature!=null) {
				moid=object.getMOID();
				if (moid!=null) {
					moid=MgtUtil.getInstance().getNe(moid);
					if (!MgtUtil.getInstance().isFeatureEnabled(moid,feature))
						object.getComponent().setVisible(false);
				} else {
					if (MgtUtil.isCraft()) {
						moid=(MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
						if (!MgtUtil.getInstance().isFeatureEnabled(moid,feature))
							object.getComponent().setVisible(false);
					} else
						if (!MgtUtil.getInstance().isFeatureEnabled(feature))
							object.getComponent().setVisible(false);
				}
			}
		}
	}

	public void pageWillBecomeInvisible() {
		// "maps.timeout" is in seconds (default 300, i.e. 300000 ms); zero or less unsubscribes at
		// once, and any earlier timer is replaced.
		int delay=Env.getInstance().getInt("maps.timeout",300);
		if (delay>0) {
			if (timer!=null) timer.stop();
			timer=new Timer(delay*1000,timerAction);
			timer.start();
		} else
			timerAction.actionPerformed(null);
	}
}
