/*
 * Builds a toolbar button from a button tag: the tag's attributes configure a CommandAction, which
 * is wrapped in a ToolbarButton and can be tied to a feature. A tag without a name attribute
 * yields null instead of a button.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.client.gui.toolbar.ToolbarButton;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;

public class ButtonBuilder extends ResourceBuilder
{
    public ButtonBuilder()
    {
        super("button");
    }

    public Object build(TagData data)
    {
        Env atts = data.getAttributes();

        String name = atts.getString("name");
        String actionId = atts.getString("actionid");
        String condition = atts.getString("condition", null);
        ToolbarButton toolButton = null;
        if (name != null)
        {
            String featureID = atts.getString("featureID");
            // The action id falls back to the tag id when actionid is absent; no shortcut is given
            // and the mnemonic is a space.
            CommandAction command = new CommandAction(actionId != null ? actionId : data.getId(), name, atts.getString("icon"), atts.getString("description"), null, ' ',
                    atts.getString("action"));
            // Buttons start disabled unless enabled is true, and threaded defaults to false; the
            // context provider comes from the application manager.
            boolean enabled = atts.getBoolean("enabled", false);
            command.setContextProvider(ApplicationManager.getInstance().getContext());
            command.setEnabled(enabled);
            command.setRunThreaded(atts.getBoolean("threaded", false));
            toolButton = new ToolbarButton(command);
            toolButton.setCommandAction(command);
            command.setCondition(condition);
            toolButton.setName(command.getName());
            // The attribute is read as featureID, in that case; when set, the dependency is
            // recorded before processFeature runs on the action.
            if (featureID != null)
            {
                command.setFeatureDependency(featureID);
                ConfigUtils.processFeature(command);
            }
        }
        return toolButton;
    }
}
