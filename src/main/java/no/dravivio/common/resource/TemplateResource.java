/*
 * Keeps TagData templates in the inherited resources map, always reached through the one shared
 * instance, and resolves them on lookup. A stored TagData can name another entry in its "ref"
 * attribute. Resolving it clones that entry, layers the referring entry's attributes and children
 * onto the clone, and repeats this recursively. getResource turns the resolved TagData into an
 * object with its resource builder, and getTemplateIds lists the stored ids whose builder has a
 * given class.
 */
package no.dravivio.common.resource;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.common.Logger;

/**
 * Holds the TagData templates available to the application, keyed by
 * identifier.
 *
 */
public class TemplateResource extends Resource {
    
    private static final Logger log = Logger.getLogger(TemplateResource.class);
    private final static TemplateResource instance = new TemplateResource();
    public final static String ID = "RepositoryObject";
    private final static String DEFAULT_TAG = "default";
    
    /**
     *
     * @return Singleton of TemplateResource
     * 
     */
    
    public static TemplateResource getInstance() {
        return instance;
    }
    
    /**
     *
     * @param identifier
     * @param returnDefault
     * @return wrapped template and data
     * 
     */
    
    public TagData getResolvedTagData(Object identifier,
            boolean returnDefault) {
        Object found = instance.resources.get(identifier);
        if (found != null) {
            TagData td = (TagData) found;
            String templateReference = td.getAttributes()
                    .getString("ref");
            if (templateReference != null) {
                // The referenced entry is resolved with the same returnDefault. So a dangling ref
                // with returnDefault true builds on the "default" template, while with false the
                // lookup gives null and td is returned unresolved.
                TagData template = getInstance().getResolvedTagData(
                        templateReference, returnDefault);
                if (template != null) {
                    // The merge is applied to a clone, not to the stored template object itself.
                    TagData templateClone = (TagData) template.clone();
                    templateClone.getAttributes().copy(td.getAttributes());
                    
                    // td's children follow the template's children; e.g. template children [a, b]
                    // and td children [c] give [a, b, c].
                    if (td.getChildren() != null) {
                        if (templateClone.getChildren() == null) {
                            templateClone.setChildren(new ArrayList(td
                                    .getChildren()));
                        } else {
                            templateClone.getChildren().addAll(
                                    td.getChildren());
                        }
                    }
                    return templateClone;
                }
            }
            return td;
        } else {
            // With no entry for "default" the fallback has nothing to return, so null comes back
            // with a warning.
            if ("default".equals(identifier)) {
                log.warn("Default TagData does not exist in Repository, returning null.");
                return null;
            } else {
                if (returnDefault) {
                    // returnDefault is passed as false so that a missing default entry ends here
                    // instead of recursing again.
                    return getInstance().getResolvedTagData(DEFAULT_TAG, false);
                }
            }
        }
        return null;
    }

     /**
     *
     * @param identifier
     * @param returnDefault
     * @return resource
     * 
     */

    public Object getResource(Object identifier, boolean returnDefault) {
        TagData td = getInstance().getResolvedTagData(identifier,
                returnDefault);
        // A null resolution, from an unknown id without fallback or a missing default entry, gives
        // null without calling a builder.
        return (td != null ? td.getResourceBuilder().build(td) : null);
    };

    /**
     *
     * @param id
     * @param resource
     * @return boolean
     * 
     */

    public boolean setResource(Object id, Object resource) {
        // Only TagData values are stored; anything else is rejected with false. An existing id is
        // overwritten, and the collision is logged only at debug level.
        if (resource instanceof TagData) {
            if (getInstance().resources.get(id) != null) {
                log.debug("Identifier collision: " + id + " already exists!");
            }
            synchronized (getInstance().resources) {
                getInstance().resources.put(id, resource);
            }
            return true;
        }
        return false;
    }

    public void flush() {
        super.flush();
    };

    public String getPluginId() {
        return ID;
    }
    
    public String[] getTemplateIds(Class cls) {
        ArrayList<String> list = new ArrayList<String>();
        String className = cls.getName();
        Iterator<String> iter = getInstance().resources.keySet().iterator();
        while(iter.hasNext()) {
          String id = iter.next();
          TagData data = (TagData)getInstance().resources.get(id);
          
          //Handle special case. Dynamic data have generated ids
          if(!id.startsWith("GeneratedID")) {
           // The builder's class name must equal cls's name exactly, so builders that are
           // subclasses of cls do not match.
           if(data.getResourceBuilder().getClass().getName().equals(className)) {
              list.add(id);
           }
          }
        }
        String[] array = new String[list.size()];
        for(int i=0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
