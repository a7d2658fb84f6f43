/*
 * Registers the PDH application context, whose `initialize` adds the MLCN alarm and status action.
 */
package no.dravivio.client.appl.pdh;

import no.dravivio.client.gui.ApplicationContext;

public class PDHApplicationContext extends ApplicationContext
{
   public PDHApplicationContext()
   {
      super("PDH", null);
   }

   public void initialize()
   {
      add(new OpenPDHAlarmAndStatusForMLCNAction());
   }
}
