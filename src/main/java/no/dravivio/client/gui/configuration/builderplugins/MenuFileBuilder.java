/*
 * Loads a separate menu definition file named by a menufile tag's src attribute, parses it with a
 * MenuBuilder, and returns the tag data that TemplateResource then holds under the menuid
 * attribute. A missing src, a file that cannot be found, or a false condition each yield null.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import java.io.File;

import no.dravivio.client.gui.Client;
import no.dravivio.client.gui.ConfigurationReader;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;
import no.dravivio.common.resource.TemplateResource;

public class MenuFileBuilder extends ResourceBuilder
{
    public MenuFileBuilder()
    {
        super("menufile");
    }

    public Object build(TagData data)
    {
        String src = data.getAttributes().getString("src");
        if (src != null && !src.isEmpty())
        {
            File srcFile = new File(src);
            // A src that doesn't exist as given is retried with Client.configRoot prepended by
            // plain string joining, so the root must end with a separator; e.g. root "conf/" and
            // src "menus/main.xml" give "conf/menus/main.xml".
            srcFile = srcFile.exists() ? srcFile : new File(Client.configRoot + src);
            if (!srcFile.exists())
            {
                Logger.getLogger().error("Couldn't find menu file in MenuFileBuilder: " + srcFile.getAbsolutePath());
                return null;
            }

            // With no condition attribute the default "true" is checked against the global Env.
            String condition = data.getAttributes().getString("condition", "true");
            String menuid = data.getAttributes().getString("menuid");
            if (ConfigUtils.checkCondition(condition, Env.getInstance()))
            {
                ConfigurationReader cr = new ConfigurationReader(new MenuBuilder());
                // Parsing must come first, since the lookup by menuid below reads what it
                // registers.
                cr.parse(srcFile.getAbsolutePath());

                return TemplateResource.getInstance().getResolvedTagData(menuid, false);
            }
            return null;
        }
        Logger.getLogger().error("MenuFileBuilder needs menufile src attribute to be defined");
        return null;
    }
}
