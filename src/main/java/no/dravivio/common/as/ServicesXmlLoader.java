/*
 * Parses services XML into an ApplicationProfile through SAX tag handlers: applications may hold
 * property and profile tags, a profile holds property and service tags, and a service holds only
 * property tags. The handlers share a "props" stack in the XmlContext whose top is where the next
 * property tag writes: the container at the root, then the current ServiceProfile, then the
 * current ServiceProperties. Each profile start adds a ServiceProfile to the container and pushes
 * it, each service start adds a ServiceProperties to the profile on top, and the matching end tags
 * pop them.
 */
package no.dravivio.common.as;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads a services.xml configuration file.
 */
public class ServicesXmlLoader extends XmlConfigLoader {

    /**
     * Each map lists the child tags that are recognised inside one parent tag.
     */
    private XmlTagMapper applicationsMap = new XmlTagMapper();
    private XmlTagMapper profileMap = new XmlTagMapper();
    private XmlTagMapper serviceMap = new XmlTagMapper();

    /**
     * The handler fields are used here although declared below; field initialisers run before the
     * constructor body, so they are already set.
     */
    public ServicesXmlLoader() {
        applicationsMap.addHandlers(new XmlTagHandler[]{
            propertyTag,
            profileTag
        });

        profileMap.addHandlers(new XmlTagHandler[]{
            propertyTag,
            serviceTag
        });

        serviceMap.addHandler(propertyTag);

        // Applications is the root tag; its start pushes the loader's current container, which is
        // the ApplicationProfile passed to load.
        initParser(applicationsTag);
    }

  XmlTagHandler applicationsTag = new XmlTagHandler("applications", applicationsMap) {

        @Override
        public void startElement(Attributes atts, XmlContext context) {
            context.push("props", getCurrentContainer());
        }

    };

  XmlTagHandler profileTag = new XmlTagHandler("profile", profileMap) {

        @Override
        public void startElement(Attributes atts, XmlContext context) {
            // Name and extends are stored as given; extends is null when the attribute is absent.
            String name = atts.getValue("name");
            String extend = atts.getValue("extends");
            ApplicationProfile app = (ApplicationProfile) getCurrentContainer();
            ServiceProfile profile = new ServiceProfile(name);
            profile.setExtendedProfile(extend);
            app.add(profile);
            context.push("props", profile);
        }

        @Override
        public void endElement(XmlContext context) {
            context.pop("props");
        }

    };

  XmlTagHandler serviceTag = new XmlTagHandler("service", serviceMap) {

        // One flag per handler is enough because service tags cannot nest: serviceMap maps only
        // property.
        private boolean pushed;

        @Override
        public void startElement(Attributes atts, XmlContext context) {
            pushed = false;
            try {
                ServiceProfile profile = (ServiceProfile) context.peek("props");
                String name = atts.getValue("name");
                String classname = atts.getValue("class");
                // createList splits on spaces, commas, semicolons and colons, so "db, cache;log"
                // gives [db, cache, log] and a missing attribute gives an empty list.
                List<String> depends = createList(atts.getValue("depends"));

                ServiceProperties entry = new ServiceProperties(name, classname, depends);
                profile.add(entry);
                context.push("props", entry);
                pushed = true;
            } catch (Exception e) {
                // On any failure, such as a top of stack that is not a ServiceProfile, nothing is
                // pushed and the element's properties go to whatever is on top.
                log.error("TAG: service", e);
            }
        }

        @Override
        public void endElement(XmlContext context) {
            // Only pop when startElement actually pushed an entry, so the stack stays balanced.
            if (pushed) {
                context.pop("props");
            }
            pushed = false;
        }

    };

  XmlTagHandler propertyTag = new XmlTagHandler("property") {

        @Override
        public void startElement(Attributes atts, XmlContext context) {
            // This one handler is registered in all three maps, so the same code writes to the
            // container, a profile or a service entry, depending on the top of the stack.
            PropertyProvider props = (PropertyProvider) context.peek("props");
            String name = atts.getValue("name");
            String val = atts.getValue("value");
            props.setProperty(name, val);
        }

    };

    // Helpers ------------------------------------------------------------------

    private static List<String> createList(String val) {
        // Empty tokens never appear, since StringTokenizer skips runs of delimiters.
        List<String> result = new ArrayList<>();
        if (val != null) {
            StringTokenizer st = new StringTokenizer(val, " ,;:");
            while (st.hasMoreTokens()) {
                result.add(st.nextToken());
            }
        }
        return result;
    }

}
