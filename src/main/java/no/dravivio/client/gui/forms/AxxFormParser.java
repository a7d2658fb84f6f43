package no.dravivio.client.gui.forms;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.common.xml.DocHandler;
import no.dravivio.mgt.deploy.BusinessRulesLoader;
import no.dravivio.mgt.rule.ActionDefinition;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

import org.xml.sax.helpers.DefaultHandler;

/**
 * This class parses the XML representation of a form into an AxxFormModel.
 */
public class AxxFormParser {
	/**
	 * SAX-style callback handler that fills the enclosing parser's model. The parent stack holds
	 * both form nodes and rule definitions, so every push in startElement must be matched by
	 * exactly one pop in endElement for the same tag.
	 */
	private class Handler extends DefaultHandler implements DocHandler {

		private Stack parent = new Stack();
		private boolean script;

		/**
		 * The incoming attributes replace the node's property map, then earlier properties are
		 * written back on top. A property already set on the node therefore wins over the same
		 * attribute in the XML.
		 */
		private void addProperties(AxxFormNode node, Map<String, String> props) {
			// There may already be properties set. This is
			// especially true during inheritance parsing.
			// Save the old properties so that we can apply
			// them to the new node afterwards...
			Map oldProperties = node.getProperties();
			node.setProperties(props);
			Iterator iter = oldProperties.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				node.setProperty(key, oldProperties.get(key));
			}

			// The "id" attribute becomes the node id and is taken out of the property map, so it
			// is never seen as an ordinary property.
			node.setId((String) node.getProperty("id"));
			node.removeProperty("id");
		}

		public void startElement(String tag, Map<String, String> attrs) throws Exception {
			if (tag.equals("include")) {

				// Load the file and parse it.
				String file = attrs.get("file");
				// A failing include is only logged. Parsing goes on without the included children
				// or script.
				try {
				AxxFormModel include = new AxxFormModel(new Address(file));
				AxxFormNode root = include.getRoot();
				int num = root.getChildrenCount();
				AxxMacro includeScript = include.getScript();
				// Add the included root's children to our model.
				for (int i = 0; i < num; i++)
					((AxxFormNode) parent.peek()).add(root.getChild(i));
				// Append the included script to our script.
				AxxMacro script = model.getScript();
				if (script != null)
					script.append(includeScript);
				else
					model.setScript(includeScript);
				} catch (Exception e) {
					Logger.getLogger().error(
							"Unable to include form: '" + file + "'", e);
				}

			} else if (tag.equals("script")) {
				Object file = attrs.get("file");
				// A script with a file attribute is loaded at once. Without one, the element's
				// text content becomes the script, as collected in text().
				if (file != null) {
					AxxMacro script = model.getScript();
					AxxMacro newScript = new AxxMacro(file.toString());
					if (script == null)
						model.setScript(newScript);
					else
						script.append(newScript);
				} else {
					// The tag may occur more than once, so
					// append any new that we find.
					script = true;
				}

			} else if (tag.equals("rule")) {
				BusinessRuleDefinition rule = BusinessRulesLoader.createRule(
						attrs.get("classname"),
						attrs.get("mbean"),
						attrs.get("sources"),
						attrs.get("destination"),
						attrs.get("expr"), 
						null,
						attrs.get("enabled"),
						attrs.get("visible"));
				// Pushed so that a nested action tag can find its rule with peek. endElement pops
				// the rule again.
				parent.push(rule);
			} else if (tag.equals("action")) {
				ActionDefinition action = BusinessRulesLoader.createAction(attrs.get("when"),
						attrs.get("value"),
						attrs.get("access"),
						attrs.get("visible"),
						attrs.get("enabled"));
				// An action tag must be nested directly inside a rule tag. Otherwise the cast
				// fails.
				BusinessRuleDefinition rule = (BusinessRuleDefinition)parent.peek();
				rule.setAction(action);
			} else if (tag.equals("validation")) {
				String whenExpr = attrs.get("when");
				String validationExpr = attrs.get("valid");
				String warnMsg = attrs.get("error");
				String errorMsg = attrs.get("warn");
				String infoMsg = attrs.get("info");
				// Parses the when and valid expressions once here. The model stores the compiled
				// expressions, not the strings.
				Expression when = Expression.create(whenExpr);
				Expression valid = Expression.create(validationExpr);
				model.addValidationExpression(when, valid, warnMsg, infoMsg, errorMsg);				
			} else {
				

				// Unknown tags fall back to the plain AxxFormNode class. Mapped tags are created
				// by reflection and need a public no-arg constructor.
				String type = (String) nodes.get(tag);
				if (type == null)
					type = AxxFormNode.class.getName();

				// The first node tag we find becomes the root
				// node of the model.
				AxxFormNode node;
				// The first node tag reuses the model's existing root instead of creating a node.
				// Only later tags are added under the node on top of the stack.
				if (!parent.empty()) {
					node = (AxxFormNode) Class.forName(type).newInstance();
					node.setTag(tag);
					addProperties(node, attrs);
					model.add((AxxFormNode) parent.peek(), node);
				} else {
					node = model.getRoot();
					addProperties(node, attrs);
				}
				node.setModel(model);
				parent.push(node);
			}
		}

		public void endElement(String tag) throws Exception {
			if (tag.equals("include")) {

			} else if (tag.equals("script")) {
				script = false;
			} else if (tag.equals("rule")) {
				BusinessRuleDefinition rule = (BusinessRuleDefinition) parent.pop();
				rule.checkExpressionVars();
				model.addBusinessRuleDefinition(rule);
			} else if (tag.equals("action")) {
			} else if (tag.equals("validation")) {
			}else {
				// Pops the node pushed for this tag. Include, action and validation push nothing,
				// so they must not pop here.
				parent.pop();
			}
		}

		public void text(String content) throws Exception {
			// Text is used only between script tags. Each text chunk is appended to the model's
			// script as its own macro.
			if (script) {
				AxxMacro script = model.getScript();
				AxxMacro macro = new AxxMacro();
				macro.setBody(content);
				if (script == null)
					model.setScript(macro);
				else
					script.append(macro);
			}
		}
	};

	private Map nodes;
	private AxxFormModel model;

	/**
	 * Parse the XML documetn represented by the named file into an AxxFormModel.
	 * 
	 * @param file
	 *            The file that contains the XML document.
	 * @param model
	 *            The model to fill.
	 * @throws Exception
	 *             If the document can not be parsed.
	 */
	public void parseDocument(String file, AxxFormModel model) throws Exception {
		// replaces any occurence of "%param.<name>%", "%address.<name>%" and
		// "%env.<name>%" with the matching value

		Address address = model.getAddress();
		// Used to resolve "%param.<name>%" placeholders below.
		Map params = address.getParameters();

		File dataFile = new File(file);
		// A path that isn't found as given is retried relative to the "forms.path" setting.
		if (!ResourceRepository.getInstance().exists(dataFile)) {
			file = Env.getInstance().getString("forms.path") + '/' + file;
			dataFile = new File(file);
		}

		char[] buffer = new char[8000];
		StringBuffer dataBuffer = new StringBuffer();

		InputStreamReader reader = ResourceRepository.getInstance()
				.getResourceInputStreamReader(dataFile);
		int len = 0;
		// Reads the whole file into memory before substitution, because placeholders are replaced
		// in the raw text before XML parsing.
		while ((len = reader.read(buffer)) > -1) {
			dataBuffer.append(buffer, 0, len);
		}
		reader.close();

		String data = dataBuffer.toString();
		StringBuffer sb = new StringBuffer();

		String SEEK = "%";
		String END = "%";

		int start = 0;
		int mid = data.indexOf(SEEK, start);
		// Each "%" opens a key that runs up to the next "%". For "a%env.x%b" the key is "env.x"
		// and scanning resumes after the closing "%". A lone "%" with no partner gives end -1, and
		// the rest of the text from that "%" is then kept as written.
		while (mid != -1) {
			sb.append(data.substring(start, mid));
			int end = data.indexOf(END, mid + 1);
			if (end == -1) {
				start = mid;
				break;
			}
			String key = data.substring(mid + 1, end);

			if (key.startsWith("param.")) {
				key = key.substring(new String("param.").length());
				Object param = params.get(key);

				// A missing parameter is appended as the text "null".
				sb.append(param);

			} else if (key.startsWith("address.")) {
				key = key.substring(new String("address.").length());
				MOIDContext mc = new MOIDContext(GUIMOID.getInstance(address
						.getMOID()));
				sb.append(mc.getContext(key));
			} else if (key.startsWith("env.")) {
				key = key.substring(new String("env.").length());
				Object value = Env.getInstance().getObject(key);
				sb.append(value);
			}
			else {
				// Unknown keys are kept as written, including both "%" signs.
				sb.append("%" + key + "%");
			}
			start = end + 1;

			mid = data.indexOf(SEEK, start);
		}
		sb.append(data.substring(start));

		StringReader stringReader = new StringReader(sb.toString());

		// The substituted text is parsed as XML. Substituted values are therefore read as markup.
		parseDocument(stringReader, model);
	}

	/**
	 * Parse the XML documetn read from the Reader into an AxxFormModel.
	 * 
	 * @param file
	 *            The Reader that contains the XML document.
	 * @param model
	 *            The model to fill.
	 * @throws Exception
	 *             If the document can not be parsed.
	 */
	public void parseDocument(Reader file, AxxFormModel model) throws Exception {
		// Install the model that the handler fills.
		this.model = model;
		// Tag-to-class map for node elements, loaded fresh for each parse.
		nodes = FormUtil.getNodes();
		AxxSimpleXmlParser parser = new AxxSimpleXmlParser();
		parser.parse(new Handler(), file);
	}

	/**
	 * Creates a new model and stores it in this parser's field. Sharing one parser between
	 * concurrent parses mixes up models.
	 */
	public AxxFormModel parseDocument(String file) throws Exception {
		model = new AxxFormModel();
		parseDocument(file, model);
		return model;
	}
}
