/*
 * Handles an item tag: it registers child builders for menu files, menus, views and other item
 * contents, and then replaces each menufile child with the TagData that TemplateResource holds
 * under that child's id. The item's attribute Env is returned as the result.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import java.util.ArrayList;

import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;
import no.dravivio.common.resource.TemplateResource;

public class MocItemBuilder extends ResourceBuilder
{

    StringBuffer buffer;

    public MocItemBuilder()
    {
        super("item");
        getMapper().addHandler(new MenuFileBuilder());
        getMapper().addHandler(new MenuBuilder());
        getMapper().addHandler(new DndBuilder());
        getMapper().addHandler(new ViewsBuilder());
        getMapper().addHandler(new FormAppsBuilder());
        buffer = new StringBuffer();
    }

    public Object build(TagData data)
    {
        ArrayList<TagData> children = data.getChildren();
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                TagData child = children.get(i);
                if (child.getTag().equals("menufile"))
                {
                    // The replacement goes in at the same index, so child order is kept; a
                    // menufile child with no resource under its id is left as it is.
                    TagData menu = (TagData)TemplateResource.getInstance().getResource(child.getId(), false);

                    if (menu != null)
                    {
                        children.remove(i);
                        children.add(i, menu);
                        data.setChildren(children);
                    }
                }
            }
        }

        return data.getAttributes();
    }

}
