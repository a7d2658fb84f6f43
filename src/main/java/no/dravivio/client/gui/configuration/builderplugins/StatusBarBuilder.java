/*
 * Builds a Statusbar named by the statusbar tag's name attribute and fills it with the components
 * that its children, built by StatusItemBuilder, have already registered in TemplateResource under
 * their ids. Each component is named and positioned, and is registered with the Desktop when it
 * implements ICleanUp.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import java.util.Iterator;

import javax.swing.JComponent;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.Statusbar;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;
import no.dravivio.common.resource.TemplateResource;

public class StatusBarBuilder extends ResourceBuilder {

    public StatusBarBuilder() {
        super("statusbar");
        getMapper().addHandler(new StatusItemBuilder());
    }

    public Object build(TagData data) {

        Statusbar bar = new Statusbar(data.getAttributes().getString("name"));

        Iterator i = data.getChildren().iterator();
        while (i.hasNext()) {
            TagData child = (TagData) i.next();

            JComponent component = (JComponent) TemplateResource.getInstance().getResource(child.getId(), false);
            component.setName(child.getAttributes().getString("name"));

            String id = child.getId();
            int pos = child.getAttributes().getInt("pos");

            // A pos of -1 uses the add without a position; any other value is passed on as the
            // position.
            if (pos != -1)
                bar.add(id, component, pos);
            else
                bar.add(id, component);

            if (component instanceof ICleanUp)
                Desktop.getInstance().addCleanUp((ICleanUp) component);
        }

        return bar;
    }
}
