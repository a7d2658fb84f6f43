/*
 * Base for loaders that parse an XML source with SAX handlers and store the results in a
 * ConfigContainerImpl. A subclass must call initParser with its top handler before load, and that
 * call also registers the include handler. load stores the target container and source in fields
 * that handlers read through getCurrentContainer, getCurrentSource and addConfig during the parse.
 * An include element loads another document into its own container, which is linked as a parent of
 * the current one.
 */
package no.dravivio.common.config;

import java.io.IOException;
import java.io.InputStream;

import no.dravivio.common.Logger;
import no.dravivio.common.xml.DefaultXmlParser;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class XmlConfigLoader<T> implements ConfigLoader<T> {
    
    private XmlTagMapper topMapper;
    private ConfigContainerImpl<T> currentContainer;
    private ConfigSource currentSource;
    
    protected static Category cat
            = Category.getInstance("XmlConfigLoader");

    protected void initParser(XmlTagHandler topHandler) {
        // Register base handlers for this parser.
        topHandler.getMapper().addHandler(includeHandler);

        topMapper = new XmlTagMapper(new XmlTagHandler[]{topHandler});
    }

    protected ConfigContainerImpl<T> getCurrentContainer() {
        return currentContainer;
    }

    protected void addConfig(String id, T value) {
        getCurrentContainer().add(id, value);
    }

    protected ConfigSource getCurrentSource() {
        return currentSource;
    }

    public synchronized void load(ConfigContainerImpl<T> cont, ConfigSource source) throws IOException {

        if (topMapper == null) throw new IllegalStateException("Loader not initialized - handlers not registered");

        currentContainer = cont;
        currentSource = source;

        if (cat.isDebugEnabled())
            cat.debug("Loading " + source);

        // A missing source is skipped, not treated as an error. Parse errors are logged and
        // swallowed, while an IOException from getInputStream propagates to the caller.
        if (source.exists()) {
            InputStream is = source.getInputStream();
            DefaultXmlParser parser = new DefaultXmlParser();
            parser.initParser(topMapper);
            try {
                String sourceRef;
                // For a facade that has an underlying source, the name given to the parser is that
                // source's text.
                if (source instanceof FacadeSource && ((FacadeSource) source).getSource() != null) {
                    sourceRef = ((FacadeSource) source).getSource().toString();
                } else {
                    sourceRef = source.toString();
                }
                parser.parseDocument(is, sourceRef);
            } catch (SAXParseException spe) {
                cat.error("Failed parsing xml source " + source +
                          " at line " + spe.getLineNumber() + ", col " + spe.getColumnNumber());
            } catch (SAXException se) {
                cat.error("Failed parsing xml source " + source, se);
            }
        } else if (cat.isDebugEnabled())
            cat.debug("Skipped parsing non-existing source " + source);
    }

    /**
     * Resolves the ref against the current source. A container that already exists is only linked.
     * A new one is created, registered, and given this loader and an instance of the current
     * container's entity resolver before init. init may re-enter this method and change the shared
     * fields, so the current container is saved first and restored afterwards, with the current
     * source taken back from it.
     */
    protected void handleInclude(String include) {

        // Save the content container and file source for the current document
        ConfigContainerImpl<T> currCont = getCurrentContainer();
        ConfigSource currSource = getCurrentSource();

        // Get a new, or the same, config source and container for the included document
        ConfigSource incSource = currSource.getSource(include);
        ConfigTypeManagerImpl mgr = currCont.getManager();
        ConfigContainerImpl<T> incCont = (ConfigContainerImpl<T>) mgr.getContainer(incSource);
        if (incCont == null) {
            // Included container doesn't exist, so create it.
            incCont = mgr.createContainer(incSource);

            mgr.add(incCont);
            incCont.setLoader(this);

            // Set the same entity resolver for this container
            ConfigEntityResolver<T> resolver = currCont.getEntityResolver().getInstance();
            incCont.setEntityResolver(resolver);

            // Init the included container.  This may cause new calls to handleInclude
            currentContainer = incCont;
            incCont.init();

            // Now, restore current container and source
            currentContainer = currCont;
            currentSource = currentContainer.getSource();
        }
        currCont.addParent(incCont);
    }

    XmlTagHandler includeHandler
            = new XmlTagHandler("include") {
        // Any exception is logged and swallowed, so the including document keeps parsing after a
        // failed include.
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String ref=null;
            try {
                ref = atts.getValue("ref");
                handleInclude(ref);
            } catch (Exception e) {
                Logger.getLogger().error("Exception when attempting to load referenced document: "+ref,e);
                e.printStackTrace();
            }
        }};

}
