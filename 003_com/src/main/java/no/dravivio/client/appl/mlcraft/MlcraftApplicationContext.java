/*
 * Defines the Mlcraft application context on the common window template; initialize registers its
 * five actions, including the attribute setters and a CLI terminal opener.
 */
package no.dravivio.client.appl.mlcraft;

import com.ericsson.client.appl.cmd.OpenCLITerminalAction;

import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class MlcraftApplicationContext extends CommonWindowApplicationContext {

    public MlcraftApplicationContext() {
        super("Mlcraft",null);
    }

    public void initialize() {
        add(new ConditionalSetAttributesAction());
        add(new PostSetAttributesInfoAction());
        add(new SetAttributesAction());
        add(new PODRadioClearReservation());
        add(new OpenCLITerminalAction());
    }
}
