package com.ericsson.mlcraft.common.util;

import java.util.ArrayList;

import no.dravivio.common.msg.Msg;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.cb.AttributeHolder;
import no.dravivio.mgt.cb.MgtActions;
import no.dravivio.mgt.cb.NoAction;
import no.dravivio.mgt.cb.SetAttributesAction;

/**
 * Class containing some static methods for generating an alert dialog to the user.
 */
public class Dialog
{

  private Dialog()
  {
  }


  /**
   * Show an alert dialog with message 'text' to the MlCraft user. If 'saveAttsOnOK'
   * is true the attributes in 'atts' will be persisted in the MIB at the time of
   * user confirmation.
   *
   * @param moid The MOID of the Mo instance on which action shall be performed
   * @param atts The list of attributes to be persisted in the MIB.
   * @param saveAttsOnOK Whether the attributes shall be persisted when the user confirms.
   * @param text The text to be used as message in the confirmation dialog.
   */
  public static void showDialog( MOID moid, AttributeList atts, boolean saveAttsOnOK, String text )
  {
    // Stays null when nothing is to be saved, so the dialog only offers the plain NoAction.
    SetAttributesAction saa = null;
    
    if( saveAttsOnOK )
    {
      // Wraps the attributes for a single MO so they are written when the user confirms.
      AttributeHolder holder = new AttributeHolder( moid, atts, false );
      ArrayList<AttributeHolder> holderList = new ArrayList<AttributeHolder>();
      holderList.add( holder );
      saa = new SetAttributesAction();
      saa.setAttributes( holderList );
    }
    
    MgtActions actions = new MgtActions( new Msg( 4, 1, text ) );
    
    if( saa != null )
        actions.addActions( saa );

    // The NoAction is always added after the save action.
    actions.addActions( new NoAction() );
    
    // Hands the actions to the default user context's callback, which shows the dialog.
    DefaultUserContext.getDefaultUserContext().getCallback().callback( actions );
  }
  
  /**
   * Show an alert dialog with message 'text' to the MlCraft user. 
   * @param text The text to be used as message in the confirmation dialog.
   */
  public static void showDialog( String text )
  {  
    MgtActions actions = new MgtActions( new Msg( 4, 1, text ) );
    // Single action labelled "OK"; confirming it does nothing more.
    actions.addActions( new NoAction( new Msg( 4, 0, "OK" ) ) );
    DefaultUserContext.getDefaultUserContext().getCallback().callback( actions );
  }
}
