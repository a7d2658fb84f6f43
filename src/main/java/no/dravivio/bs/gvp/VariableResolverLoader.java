/*
 * Parses a resolvers XML document into a list of resolver objects and hands it to the config base
 * class under "resolverList". The outer tag's start handler puts a fresh list into the parse
 * context, each inner resolver tag creates its class through the no-argument constructor and adds
 * the instance, and the outer end tag registers the finished list.
 */
package no.dravivio.bs.gvp;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads the variable resolvers of the graphical view provider (config type "varresolver", read by
 * VariableResolverFactory.loadConfig), stored as the list "resolverList". The format is:
 *
 * <pre>
 *   &lt;resolvers&gt;
 *     &lt;resolver class="a.b.SomeResolver"/&gt;
 *   &lt;/resolvers&gt;
 * </pre>
 */
public class VariableResolverLoader extends XmlConfigLoader<List> {

    private static final String LIST = "resolverList";

    private XmlTagMapper resolversMap = new XmlTagMapper();

    public VariableResolverLoader() {
        // resolverTag is already set here, because field initializers run before the constructor
        // body even though it is declared below.
        resolversMap.addHandler(resolverTag);
        super.initParser(new XmlTagHandler("resolvers", resolversMap) {
            public void startElement(Attributes atts, XmlContext context) {
                context.set(LIST, new ArrayList());
            }

            public void endElement(XmlContext context) {
                addConfig(LIST, (List) context.get(LIST));
            }
        });
    }

    private XmlTagHandler resolverTag = new XmlTagHandler("resolver") {
        public void startElement(Attributes atts, XmlContext context) {
            String clazz = atts.getValue("class");
            try {
                ((List) context.get(LIST)).add(Class.forName(clazz).newInstance());
            } catch (Exception e) {
                // A class that can't be loaded or created is logged and left out of the list, and
                // parsing goes on with the next tag.
                GVProvider.log.error("No variable resolver " + clazz, e);
            }
        }
    };
}
