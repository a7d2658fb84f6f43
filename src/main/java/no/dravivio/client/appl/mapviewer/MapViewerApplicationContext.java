package no.dravivio.client.appl.mapviewer;

import no.dravivio.client.appl.mapviewer.cmd.AntiAliasingAction;
import no.dravivio.client.appl.mapviewer.cmd.OpenAction;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;
import no.dravivio.client.gui.template.cmd.Zoom100Action;
import no.dravivio.client.gui.template.cmd.ZoomInAction;
import no.dravivio.client.gui.template.cmd.ZoomOutAction;

/**
 * Registers the commands of the map viewer.
 */
public class MapViewerApplicationContext extends CommonWindowApplicationContext {
	/**
	 * Generic commands registered by initialize() through addActions. "Open" is not among them,
	 * because the map viewer has its own open command.
	 */
	public static final String[] ACTIONS = new String[] {
		"Recent", "Save", "Close", "Stop", "Refresh", "Home", "Favorites"
	};

	public MapViewerApplicationContext() {
		// Registers the id "MapViewer" for the MapViewer window class.
		this("MapViewer", MapViewer.class);
	}

	public MapViewerApplicationContext(String id, Class cls) {
		super(id, cls);
	}

	/**
	 * The viewer's own Open command is registered here, not through ACTIONS. Zoom, history,
	 * anti-aliasing and help follow.
	 */
	public void initialize() {
		addActions(ACTIONS);
		add(new OpenAction());
		add(new AntiAliasingAction());
		add(new ZoomInAction());
		add(new ZoomOutAction());
		add(new Zoom100Action());
		add(new BackAction());
		add(new ForwardAction());
		add(new ContextSensitiveHelp());
	}
}
