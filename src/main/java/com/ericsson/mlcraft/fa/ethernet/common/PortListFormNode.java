/*
 * A form node with no backing data: fetch and commit both do nothing and return false, and it
 * offers only the icon, text and antialias properties.
 */
package com.ericsson.mlcraft.fa.ethernet.common;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;

public class PortListFormNode extends AxxFormNode {

   /*
    * (non-Javadoc)
    *
    * @see no.dravivio.client.gui.forms.AxxFormNode#fetch(no.dravivio.client.gui.forms.AxxFormModel)
    */
   public boolean fetch( AxxFormModel model ) throws Exception {
      return false; // Nothing to fetch
   }


   /*
    * (non-Javadoc)
    *
    * @see no.dravivio.client.gui.forms.AxxFormNode#commit(no.dravivio.client.gui.forms.AxxFormModel)
    */
   public boolean commit( AxxFormModel model ) throws Exception {
      return false;
   }


   /**
    * A new array is built on each call, so a caller may change it without affecting later calls.
    */
   public String[] getAvailableProperties() {
      return new String[] { "icon", "text", "antialias" };
   }
}
