/*
 * Handles a moc tag: the constructor registers MocItemBuilder, MenuBuilder and ViewsBuilder as
 * child handlers, and build only prints each child's id to standard output and returns null.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import java.util.Iterator;

import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;

public class MocBuilder extends ResourceBuilder {

    public MocBuilder() {
        super("moc");
        getMapper().addHandler(new MocItemBuilder());
        getMapper().addHandler(new MenuBuilder());
        getMapper().addHandler(new ViewsBuilder());
    }

    public Object build(TagData data) {

        Iterator i = data.getChildren().iterator();
        while (i.hasNext()) {
            TagData td = (TagData) i.next();
            String id = td.getId();
            System.out.println("Moc id:" + id);
        }

        return null;
    }

}
