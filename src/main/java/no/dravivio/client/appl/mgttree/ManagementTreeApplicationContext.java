package no.dravivio.client.appl.mgttree;

import no.dravivio.client.appl.mgttree.cmd.Refresh;
import no.dravivio.client.appl.mgttree.cmd.Select;
import no.dravivio.client.appl.mgttree.cmd.SelectDefault;
import no.dravivio.client.appl.mgttree.cmd.SetActiveNE;
import no.dravivio.client.appl.mgttree.cmd.Stop;
import no.dravivio.client.appl.mgttree.cmd.Up;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the commands of the management tree. Refresh and Stop are the tree's own commands,
 * so they are not among the generic ones.
 */
public class ManagementTreeApplicationContext extends CommonWindowApplicationContext implements ManagementTreeConstants {
	/**
	 * Generic commands registered by initialize() through addActions.
	 */
	public static final String[] ACTIONS = new String[] { "Close", "Home" };

	public ManagementTreeApplicationContext() {
		// Registers the id "ManagementTree" for the ManagementTree window class.
		super("ManagementTree", ManagementTree.class);
	}

	public ManagementTreeApplicationContext(String id, Class cls) {
		super(id, cls);
	}

	public void initialize() {
		// Only Close and Home come from the generic set. Refresh, Stop, Up, Select, SelectDefault,
		// SetActiveNE and help are added as the tree's own objects.
		addActions(ACTIONS);
		add(new Refresh());
		add(new Stop());
		add(new Up());
		add(new Select());
		add(new SelectDefault());
		add(new SetActiveNE());
		add(new ContextSensitiveHelp());
	}
}
