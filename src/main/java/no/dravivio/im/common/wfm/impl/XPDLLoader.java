package no.dravivio.im.common.wfm.impl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.EnvironmentException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
* The XPDLLoader class -, loads a workflow given by an XPDL definition. 
*/
public class XPDLLoader {
	
	/** The xpdl directory. XPDL definitions are located on this location. */
	private final String xpdlDir;

	/**
	 * Instantiates the XPDL loader.
	 * 
	 * @param xpdlDir
	 *          the directory containing the XPDL files
	 */
	public XPDLLoader(String xpdlDir) {
		this.xpdlDir = xpdlDir;
	}

	/**
	 * Constructs a workflow.
	 * @param xpdlFileName  The XPDL file name.
	 * @return The workflow process.
	 */
	public Workflow loadWorkflow(String xpdlFileName) {
		return parseXmlFile(xpdlFileName);
	}

	/**
	 * The Class XpdlHandler for parsing XPDL files.
	 */
	public class XpdlHandler extends DefaultHandler {
		
		/** XPDL Tags used by the parser. */
		private static final String CONFIGKEY_PACKAGE = "Package";
		private static final String CONFIGKEY_PROCESS = "WorkflowProcess";
		private static final String CONFIGKEY_TRANSITION = "Transition";
		private static final String CONFIGKEY_ACTIVITY = "Activity";
		private static final String CONFIGKEY_EXT_ATTR = "ExtendedAttribute";
		private static final String CONFIGKEY_CONDITION = "Condition";
		private static final String CONFIGKEY_SUBFLOW = "SubFlow";

		/** The workflow. */
		private Workflow workflow = null;

		/** The process. */
		private Process process = null;

		/** The activity transition. */
		private Transition transition = null;

		/** The is activity element. */
		private boolean isActElement = false;

		/** The is transistion element. */
		private boolean isTransElement = false;

		/** The element data. */
		private char[] elementData;

		/** The activity id. */
		private String actId;

		/** The activity name. */
		private String actName;

		/** The subflow id. */
		private String subflowId;

		/** The activity class. */
		private String activityCls = null;

		/** The validate strategy type. */
		private String validateStrategy = null;

		/** The workflow id. */
		private String workflowId = null;

		/**
		 * Gets the workflow.
		 * 
		 * @return the workflow
		 */
		public Workflow getWorkflow() {
			return workflow;
		}

		
		/**
		 * Handle an activity in a workflow process.
		 * 
		 * @param qName
		 *          The element name.
		 * @param attributes
		 *          the activity attributes
		 */
		private void handleActiviy(String qName, Attributes attributes) {
			if (qName.equals(CONFIGKEY_ACTIVITY)) {
				isActElement = true;
				actId = attributes.getValue("Id");
				actName = attributes.getValue("Name");
			} else if (qName.equals(CONFIGKEY_SUBFLOW)) {
				subflowId = attributes.getValue("Id");
			} else if (qName.equals(CONFIGKEY_EXT_ATTR)) {
				String name = attributes.getValue("Name");
				// Every ExtendedAttribute inside an activity must carry a Name, or this call
				// fails. Unknown names are ignored.
				if (name.equals("TMN:Class")) {
					activityCls = attributes.getValue("Value");
				}
				else if (name.equals("TMN:WorkflowId")) {
					workflowId = attributes.getValue("Value");
				}
				else if (name.equals("TMN:ValidationStrategy")) {
					validateStrategy = attributes.getValue("Value");
				}
			}
		}

		/**
		 * Handle a transition in a workflow process.
		 * 
		 * @param qName
		 *          The element name.
		 * @param attributes
		 *          the transistion attributes
		 */		
		private void handleTransistion(String qName, Attributes attributes) {
			if (qName.equals(CONFIGKEY_TRANSITION)) {
				isTransElement = true;
				transition = new Transition(attributes.getValue("Id"), attributes
						.getValue("Name"), attributes.getValue("From"), attributes
						.getValue("To"));
				// Requires an enclosing WorkflowProcess; the transition is stored before its
				// Condition is read and updated later.
				process.addTransition(transition);
			}
		}

		
		/**
		 * Start element handler
		 * 
		 * @param uri
		 *          The Namespace URI, or the empty string if the element has no
		 *          Namespace URI or if Namespace processing is not being performed.
		 * @param localName
		 *          The local name (without prefix), or the empty string if
		 *          Namespace processing is not being performed.
		 * @param qName
		 *          The qualified name (with prefix), or the empty string if
		 *          qualified names are not available.
		 * @param attributes
		 *          The attributes attached to the element. If there are no
		 *          attributes, it shall be an empty Attributes object.
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
		 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			elementData = null;

			// Namespace awareness is on, so localName is compared. Once inside an Activity, every
			// nested element goes to handleActiviy until the Activity ends; the same holds for
			// Transition.
			if (isActElement || localName.equals(CONFIGKEY_ACTIVITY)) {
				handleActiviy(localName, attributes);
			} else if (isTransElement || localName.equals(CONFIGKEY_TRANSITION)) {
				handleTransistion(localName, attributes);
			}
			else if (localName.equals(CONFIGKEY_PACKAGE)) {
				workflow = new Workflow();
			}
			else if (localName.equals(CONFIGKEY_PROCESS)) {
				// A WorkflowProcess must come after a Package, which creates the workflow.
				process = new Process(attributes.getValue("Name"));
				workflow.addProcess(process);
			}
		}

		/**
		 * End element handler
		 * 
		 * @param uri
		 *          The Namespace URI, or the empty string if the element has no
		 *          Namespace URI or if Namespace processing is not being performed.
		 * @param localName
		 *          The local name (without prefix), or the empty string if
		 *          Namespace processing is not being performed.
		 * @param qName
		 *          The qualified name (with prefix), or the empty string if
		 *          qualified names are not available.
		 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
		 *      java.lang.String, java.lang.String)
		 */
		public void endElement(String uri, String localName, String qName) throws SAXException {			
			if (localName.equals(CONFIGKEY_ACTIVITY)) {				
				AbstractActivity activity = null;
				// Precedence is subflow, then explicit class, then the generic activity. A subflow
				// needs a non-empty TMN:WorkflowId.
				if (subflowId != null) {					
					if (workflowId == null || workflowId.equals("")) {
						throw new EnvironmentException("No workflow engine id is specified for subflow activity " + actId);
					}
					activity = new SubflowActivity(actId, actName, workflowId);
				} else if (activityCls != null) {
					Class cls = null;
					try {
						// The named class must extend AbstractActivity and have a public (String
						// id, String name) constructor. Any reflection failure is rethrown with
						// the activity id.
						cls = Class.forName(activityCls);
						Class[] argsClass = { String.class, String.class };
						Constructor constructor = cls.getConstructor(argsClass);
						Object[] intArgs = { actId , actName};
						activity = (AbstractActivity) constructor.newInstance(intArgs);
					} catch (Exception e) {
						throw new ApplicationException("Failed loading activity with id="+actId, e);
					}
				} else {
					activity = new GenericActivity(actId, actName);
				}
				if (validateStrategy != null) {
					AbstractValidationStrategy s = null;
					if (validateStrategy.equals(AbstractValidationStrategy.OK_WHEN_CURRENT)) { 	
						s = new OkCurStrategy(AbstractValidationStrategy.OK_WHEN_CURRENT);
					}
					else if (validateStrategy.startsWith(AbstractValidationStrategy.OK_WHEN_ALL_SET)) { 	
						OkSetStrategy strategy = new OkSetStrategy(AbstractValidationStrategy.OK_WHEN_ALL_SET);
						// Attribute constraints are listet here
						int startIdx = validateStrategy.indexOf('(');
						int endIdx   = validateStrategy.indexOf(')');
						if (startIdx != -1 && endIdx != -1) {
							String attStr = validateStrategy.substring(startIdx+1, endIdx);
							String[] atts =  attStr.split("[,]");
							for(int i=0; i < atts.length; i++) {
								strategy.addConstraint(atts[i]);
							}
						}
						s = strategy;
					}
					else if (validateStrategy.startsWith(AbstractValidationStrategy.PAGE_VALIDATION)) {
						GenericValidationStrategy strategy = new GenericValidationStrategy(AbstractValidationStrategy.PAGE_VALIDATION);

						int startIdx = validateStrategy.indexOf('(');
						int endIdx   = validateStrategy.indexOf(')');
						if (startIdx != -1 && endIdx != -1) {
							String attStr = validateStrategy.substring(startIdx+1, endIdx);
							String[] atts =  attStr.split("[,]");
							for(int i=0; i < atts.length; i++) {
								strategy.addConstraint(atts[i]);
							}
						}
						s = strategy;		
					}
					// A strategy name matching none of the known prefixes sets a null strategy.
					activity.setValidationStrategy(s);
				}

				// Add new activity
				process.addActivity(activity);
				// The per-activity fields are reset so the next Activity starts empty. workflowId
				// is not reset, so it carries over to later activities.
				isActElement = false;
				actId = null;
				actName = null; 
				subflowId = null; 
				activityCls = null;
				validateStrategy = null;
			} else if (localName.equals(CONFIGKEY_TRANSITION)) {
				isTransElement = false;
				transition = null;
			} else if (localName.equals(CONFIGKEY_CONDITION)) {
				// Condition text "DEFAULT" marks the default transition; any other text becomes
				// the condition expression. This needs an enclosing Transition.
				if (elementData != null) {
					String expr = new String(elementData);
					if (expr != null && expr.equals("DEFAULT")) {
						transition.setDefault(true);
					}
					else
						transition.setCondition(expr);
				}
			}
			// Cleared after every end tag, so text from one element is not read as another's
			// condition.
			elementData = null;
		}

		/**
		 * Character data handler
		 * 
		 * @param ch
		 *          the characters
		 * @param start
		 *          start
		 * @param length
		 *          the length
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length) throws SAXException {
			// The parser may pass an element's text in several chunks (for example around entity
			// references), so the chunks are joined. The buffer is cleared when an element starts
			// or ends, so it holds only the text of the innermost element.
			String text = new String(ch, start, length);
			elementData = (elementData == null ? text : new String(elementData) + text).toCharArray();
		}
	};

	/**
	 * Parse xml file with XpdlHandler
	 * 
	 * @param xpdlFileName the XPDL file name relative to the XPDL directory
	 * @return the loaded workflow
	 */
	private Workflow parseXmlFile(String xpdlFileName) {		
		Workflow wf = null;
		// Plain concatenation: xpdlDir must end with a path separator.
		String fileName = xpdlDir + xpdlFileName;
		try {			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(true);
			// External entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XpdlHandler hdl = new XpdlHandler();
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new File(fileName), hdl);
			wf = hdl.getWorkflow();
		} catch (SAXException e) {
			throw new ApplicationException("The XPDL definition " + fileName + "may not be valid", e);
		} catch (ParserConfigurationException e) {			
			throw new ApplicationException("General parser error", e);
		} catch (IOException e) {
			throw new ApplicationException("The XPDL definition " + fileName + " not found", e);
		}
		return wf;
	}
}
