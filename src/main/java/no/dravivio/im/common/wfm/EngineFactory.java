package no.dravivio.im.common.wfm;

import java.lang.reflect.Constructor;

import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.im.common.wfm.impl.AbstractWFModel;
import no.dravivio.im.common.wfm.impl.GenericEngine;

/**
 * Creates workflow engines by workflow id. The workflows are configured in
 * <code>workflows.env.xml</code> in the configuration root, one element per workflow id:
 * <pre>
 * &lt;env&gt;
 *   &lt;ETHWizard engine="com.ericsson.client.appl.wfm.ETHWizardEngineImpl"
 *              model="com.ericsson.client.appl.wfm.ETHWizardModel"
 *              xpdl="ETHWizard.xpdl"/&gt;
 * &lt;/env&gt;
 * </pre>
 * <ul>
 *  <li>engine: the engine class, with a public (String workflowId, String xpdlDirectory,
 *  String xpdlFile) constructor.</li>
 *  <li>xpdl: the XPDL file with the workflow definition, relative to the configuration root.</li>
 *  <li>model: optional, the workflow model class, with a public constructor without arguments;
 *  the engine must then be a GenericEngine.</li>
 * </ul>
 * Every call creates a new engine, so each running workflow has its own state.
 */
public class EngineFactory {

	/** The workflow configuration file. */
	public static final String CONFIG_FILE = Globals.configRoot + "workflows.env.xml";

	private static Logger log = Logger.getLogger();

	private static EngineFactory instance = null;

	/** The workflow definitions, keyed by workflow id. */
	private Env config = new Env();

	private EngineFactory() {
		// A failed load only logs a warning. The factory is still kept as the instance, and the
		// file is not read again for the life of the class.
		if (config.load(CONFIG_FILE) != Env.OK) {
			log.warn("Could not load the workflow configuration " + CONFIG_FILE
					+ ", no workflow engines can be created");
		}
	}

	/**
	 * Gets the factory, reading the workflow configuration on the first call.
	 *
	 * @return the factory
	 */
	public static synchronized EngineFactory getInstance() {
		// The configuration is read once, under the class lock. Edits made to the file after the
		// first call are not seen.
		if (instance == null) {
			instance = new EngineFactory();
		}
		return instance;
	}

	/**
	 * Creates a new engine for a workflow, with its model attached.
	 *
	 * @param workflowId the workflow id
	 * @return the engine, or null if no workflow has this id
	 */
	public WFEngine createWorkflowEngine(String workflowId) {
		Env def = config.getEnv(workflowId);
		// An unknown id gives null, but a known id with an incomplete entry throws, so callers
		// must handle both outcomes.
		if (def == null) {
			log.error("No workflow with id=" + workflowId + " in " + CONFIG_FILE);
			return null;
		}
		String engineCls = def.getString("engine");
		String xpdlFile = def.getString("xpdl");
		String modelCls = def.getString("model");
		if (engineCls == null || xpdlFile == null) {
			throw new EnvironmentException("Workflow " + workflowId
					+ " needs both an engine class and an XPDL file in " + CONFIG_FILE);
		}

		WFEngine engine = null;
		try {
			Class cls = Class.forName(engineCls);
			Class[] argsClass = { String.class, String.class, String.class };
			Constructor constructor = cls.getConstructor(argsClass);
			// The configuration root is passed as the XPDL directory, so the xpdl attribute is
			// relative to it.
			Object[] args = { workflowId, Globals.configRoot, xpdlFile };
			engine = (WFEngine) constructor.newInstance(args);
		} catch (Exception e) {
			throw new ApplicationException("Failed creating workflow engine for workflow id="
					+ workflowId, e);
		}

		if (modelCls != null) {
			// This check runs only after the engine has been built, so a model given for a
			// non-generic engine is reported after construction.
			if (!(engine instanceof GenericEngine)) {
				throw new EnvironmentException("The engine of workflow " + workflowId
						+ " takes no model: " + engineCls);
			}
			AbstractWFModel model = null;
			try {
				// The model class needs a public constructor without arguments and must extend
				// AbstractWFModel.
				model = (AbstractWFModel) Class.forName(modelCls).getConstructor().newInstance();
			} catch (Exception e) {
				throw new ApplicationException("Failed creating workflow model for workflow id="
						+ workflowId, e);
			}
			((GenericEngine) engine).setModel(model);
		}
		return engine;
	}
}
