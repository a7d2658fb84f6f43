/*
 * Builds a ToggleToolbarButton from a togglebutton tag, wrapping a CommandAction configured from
 * the tag's attributes; with no name attribute it returns null. Unlike the plain button builder,
 * it reads no condition attribute.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.client.gui.toolbar.ToggleToolbarButton;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;

public class ToggleButtonBuilder extends ResourceBuilder
{
    public ToggleButtonBuilder()
    {
        super("togglebutton");
    }

    public Object build(TagData data)
    {
        Env atts = data.getAttributes();

        String name = atts.getString("name");
        ToggleToolbarButton toolButton = null;
        if (name != null)
        {
            String actionId = atts.getString("actionid");
            String featureID = atts.getString("featureID");
            // The action id falls back to the tag id when actionid is absent; no shortcut is given
            // and the mnemonic is a space.
            CommandAction command = new CommandAction(actionId != null ? actionId : data.getId(), name, atts.getString("icon"), atts.getString("description"), null, ' ',
                    atts.getString("action"));
            // The action starts disabled unless enabled is true, and threaded defaults to false.
            boolean enabled = atts.getBoolean("enabled", false);
            command.setContextProvider(ApplicationManager.getInstance().getContext());
            command.setEnabled(enabled);
            command.setRunThreaded(atts.getBoolean("threaded", false));
            toolButton = new ToggleToolbarButton(command);
            toolButton.setCommandAction(command);
            toolButton.setName(command.getName());
            // The attribute is spelled featureID here; when it is set, the dependency is recorded
            // and processFeature then runs on the action.
            if (featureID != null)
            {
                command.setFeatureDependency(featureID);
                ConfigUtils.processFeature(command);
            }
        }
        return toolButton;
    }
}
