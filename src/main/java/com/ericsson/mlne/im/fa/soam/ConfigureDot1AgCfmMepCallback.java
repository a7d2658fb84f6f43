/*
 * Before a form is saved, preSave checks every attribute list passed in. For each EthBnConfigTable
 * row whose IfIndex reads "Not selected(0)" (case ignored), it removes Enable from that list in
 * place.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class ConfigureDot1AgCfmMepCallback extends FormSaveCallback {

     private static Logger log = Logger.getLogger();
     private static final String NO_SELECTED_ATTRIBUTE = "IfIndex";
     private static final String ENABLE_ATTRIBUTE = "Enable";
     private static final String NO_SELECTED_VALUE = "Not selected(0)";

     public ConfigureDot1AgCfmMepCallback() {
     }

     /*
     * Drops the Enable attribute when no interface is selected.
     */
     @Override
     public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {
          for (MoAttributeList mo : moList) {
              MOID moid = mo.getMOID();
              if (moid.getClassname().equals("com.ericsson.mlne.im.fa.soam.EthBnConfigTable")) {
                  AttributeList l = mo.getAttributeList();
                  // The null test must come first, because toString would fail on a missing
                  // IfIndex. Rows of other classes, or with any other IfIndex text, are left
                  // unchanged.
                  if ((l.getValue(NO_SELECTED_ATTRIBUTE) != null) &&
                                                                    NO_SELECTED_VALUE.equalsIgnoreCase((l.getValue(NO_SELECTED_ATTRIBUTE)).toString())) {
                       l.removeAttribute(ENABLE_ATTRIBUTE);
                  }
              }
          }
     }
}
