package no.dravivio.client.startup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import no.dravivio.client.appl.mapdesigner.MapDesigner;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Client;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;

/**
 * Runs the map designer as its own program instead of inside the main client.
 */
public class MapDesignerStandalone extends DefaultBaseService {

    public void startup() {
        // Client setup must run before the application manager starts the designer; with this
        // program's profile, whose release names the user data folder (Globals.getUserDataDir).
        Client.preInit(null, null, ApplicationRunner.getCurrentProfile().getName());
        MgtUtil.create();
        MapDesigner app = (MapDesigner)ApplicationManager.getInstance().runApplication("MapDesigner", "MapDesigner", null);
        ((JFrame)app.getFrame()).addWindowListener(new WindowAdapter(){
            // Closing the designer window ends the whole process: services are shut down first,
            // then the JVM exits.
            public void windowClosed(WindowEvent e) {
                // shutdown ServiceStarter
                ServiceLocator.getInstance().lookup("ServiceStarter", false).shutdown();
                System.exit(0);
            }
        });
    }

}
