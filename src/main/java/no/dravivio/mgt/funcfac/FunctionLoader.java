package no.dravivio.mgt.funcfac;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads the functions of the FunctionFactory (config type "funcfac"), each stored under its
 * name. The format is:
 *
 * <pre>
 *   &lt;functions&gt;
 *     &lt;function name="Standard Alarm Coloring" group="Colors" default="#C0C0C0"
 *               type="no.dravivio.mgt.funcfac.type.StringColorTransformer"&gt;
 *       &lt;value in="Critical" out="#FF0000"/&gt;
 *     &lt;/function&gt;
 *   &lt;/functions&gt;
 * </pre>
 *
 * The type is the class of the FunctionType that makes the function; each value is a mapping of
 * the function, as its type reads it, and default the value for the inputs it does not map.
 */
public class FunctionLoader extends XmlConfigLoader<Function> {

    /**
     * Key under which the function being read is kept in the parse context while its value tags
     * are handled.
     */
    private static final String FUNCTION = "function";

    private XmlTagMapper functionsMap = new XmlTagMapper();

    private XmlTagMapper functionMap = new XmlTagMapper();

    public FunctionLoader() {
        functionsMap.addHandler(functionTag);
        functionMap.addHandler(valueTag);
        super.initParser(new XmlTagHandler("functions", functionsMap));
    }

    /**
     * Field initializers run before the constructor body, so this handler and valueTag already
     * exist when the constructor registers them.
     */
    private XmlTagHandler functionTag = new XmlTagHandler("function", functionMap) {
        public void startElement(Attributes atts, XmlContext context) {
            // Cleared first so that, if this tag fails, its value tags and end tag do not reach
            // the function of an earlier tag.
            context.set(FUNCTION, null);
            String name = atts.getValue("name");
            String type = atts.getValue("type");
            try {
                // Any failure (no type attribute, unknown class, a class that is not a
                // FunctionType) is logged and leaves no function, so the whole element is skipped.
                FunctionType functionType = (FunctionType) Class.forName(type).newInstance();
                Function function = functionType.createFunction(name, atts.getValue("group"));
                if (atts.getValue("default") != null) {
                    function.setDefaultValue(atts.getValue("default"));
                }
                context.set(FUNCTION, function);
            } catch (Exception e) {
                FunctionFactory.log.error("Function '" + name + "': no function type " + type, e);
            }
        }

        public void endElement(XmlContext context) {
            Function function = (Function) context.get(FUNCTION);
            if (function != null) {
                addConfig(function.getFunctionName(), function);
            }
        }
    };

    private XmlTagHandler valueTag = new XmlTagHandler("value") {
        public void startElement(Attributes atts, XmlContext context) {
            Function function = (Function) context.get(FUNCTION);
            if (function != null) {
                // Values of a function that could not be made are dropped.
                function.addFunctionMap(atts.getValue("in"), atts.getValue("out"));
            }
        }
    };
}
