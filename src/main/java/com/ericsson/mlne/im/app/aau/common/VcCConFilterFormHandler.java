/*
 * Wires the VC cross-connection overview filter controls so that every change re-filters the
 * overview table. For the view_user account it only hides the filter node. Otherwise the ATM
 * interface combo, VPI field and VCI field each call executeFilter. That method fills a
 * VcCConnFilterAction.VcCConnFilterPara, runs the AAU application's VcCConnFilterAction and then
 * refetches the table. The controls are chained: VPI is editable only once a specific interface is
 * chosen, and VCI only once VPI has text.
 */
package com.ericsson.mlne.im.app.aau.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class VcCConFilterFormHandler implements IFormHandler
{
  private static Logger log = Logger.getLogger();
  private static final String EMPTY_STRING = "";
  private static final String ATTR_VISIBLE = "visible";
  private static final String GETUSERNAME_METHOD = "getUserName";
  private static final String VCCCONNFILTERACTION_NAME = "VcCConnFilterAction";
  private static final String ATTR_AAU_VCCROSSCONN_OVERVIEWFILTER = "AAU_VCCrossConn_OverviewFilter";
  private static final String AAU_VCCROSSCONN_OVERVIEWTABLE_NAME = "AAU_VCCrossConn_OverviewTable";
  private AxxFormModel model;

  public void installHandler( final ApplicationContext appContext, AxxFormContainer form )
  {
    final ApplicationContext applicationContext = appContext;
    model = form.getModel();
    MOID moid = model.getMOID();
    MOID neMoid = IMUtil.getInstance().getNe( moid );
    try
    {
      // If the user name cannot be read, the error is only logged and the full filter is wired as
      // for other users.
      String userName = ( String ) MgtUtil.getInstance().getMgtService().invoke( neMoid, GETUSERNAME_METHOD, null,
          null );
      if ( userName.equals( "view_user" ) )
      {
        final AxxFormNode sideAInterfacesNode = model.getNode( ATTR_AAU_VCCROSSCONN_OVERVIEWFILTER );
        sideAInterfacesNode.setProperty( ATTR_VISIBLE, false );
        return;
      }
    }
    catch ( OperationException e2 )
    {
      log.info( "Can't get Username", e2 );
    }
    catch ( MBeanException e2 )
    {
      log.info( "Can't get Username", e2 );
    }
    final AxxFormContainer myForm = form;
    final Attribute atmInterfaceAttribute = ( Attribute ) myForm.getComponent( model
        .getNode( "VCCConnectionATMInterfaceFilter" ) );
    final JComboBox<?> atmInterfaceJCombo = ( JComboBox<?> ) atmInterfaceAttribute.getComponent();
    final Attribute vpiAttribute = ( Attribute ) myForm.getComponent( model
        .getNode( "VCCConnectionVPIFilter" ) );
    final Attribute vciAttribute = ( Attribute ) myForm.getComponent( model
        .getNode( "VCCConnectionVCIFilter" ) );
    final AxxTextField vpiTextField = ( AxxTextField ) vpiAttribute.getComponent();
    final AxxTextField vciTextField = ( AxxTextField ) vciAttribute.getComponent();
    final AxxFormNode vcccOverviewTable = model.getNode( AAU_VCCROSSCONN_OVERVIEWTABLE_NAME );
    atmInterfaceJCombo.addItemListener( new ItemListener()
    {
      public void itemStateChanged( ItemEvent e )
      {
        JComboBox<?> atmInterfaceJCB = ( JComboBox<?> ) e.getSource();
        AxxEnumComboBoxModel atmInterfaceModel = ( AxxEnumComboBoxModel ) atmInterfaceJCB.getModel();
        // enable vpi filter if all is NOT selected
        if ( !atmInterfaceModel.getSelectedItem().toString().startsWith( "All" ) )
        {
          vpiTextField.setEnabled( true );
        }
        else
        {
          // disable vpi and vci filters
          vpiTextField.setText( EMPTY_STRING );
          vciTextField.setText( EMPTY_STRING );
          vciTextField.setEnabled( false );
          vpiTextField.setEnabled( false );
        }
        // Runs on every item event, so one combo change triggers the filter for both its deselect
        // and its select event.
        executeFilter( applicationContext, vcccOverviewTable, atmInterfaceJCombo, vpiTextField, vciTextField );
      }
    } );
    vpiTextField.addKeyListener( new KeyAdapter() {
       public void keyReleased( KeyEvent e ) {
          // Text made only of spaces counts as empty, so " 5 " enables VCI while "  " disables it.
          if(vpiTextField.getText().trim().length() != 0)
            vciTextField.setEnabled( true );
          else
           //disable vci filter
           vciTextField.setEnabled( false );
          // Runs on each key release, so the table is re-filtered and refetched per keystroke.
          executeFilter( applicationContext, vcccOverviewTable, atmInterfaceJCombo, vpiTextField, vciTextField );
       }
      } ); 
    vciTextField.addKeyListener( new KeyAdapter() {
      public void keyReleased( KeyEvent e ) {
        executeFilter( applicationContext, vcccOverviewTable, atmInterfaceJCombo, vpiTextField, vciTextField );
      }
    } );
  }
  /**
   * Reads the current selection and field text, turning null text into an empty string, and passes
   * them with the table's MOID string as the action's parameters. The action must run before
   * fetchValues, because it stores the filter that the table's strategy reads.
   */
  private void executeFilter( final ApplicationContext applicationContext, final AxxFormNode vcccOverviewTable,
      final JComboBox<?> atmInterfaceJCombo, final AxxTextField vpiTextField, final AxxTextField vciTextField )
  {
    String aauMoid = vcccOverviewTable.getMOID().toString();
    String atmInterfaceNameFilter = atmInterfaceJCombo.getSelectedItem().toString();
    String vciFilter = vciTextField.getText() == null ? EMPTY_STRING : vciTextField.getText();
    String vpiFilter = vpiTextField.getText() == null ? EMPTY_STRING : vpiTextField.getText();
    // Looked up by name in the AAU application context on every call, not in the context passed to
    // installHandler.
    AxxAction validateVCCACtion = ApplicationManager.getInstance().getApplicationContext( "AAU" )
        .getAction( VCCCONNFILTERACTION_NAME );
    VcCConnFilterAction.VcCConnFilterPara params = new VcCConnFilterAction.VcCConnFilterPara();
    params.aauMoid = new AxxString( aauMoid );
    params.atmInterfaceNameFilter = new AxxString( atmInterfaceNameFilter );
    params.vciFilter = new AxxString( vciFilter );
    params.vpiFilter = new AxxString( vpiFilter );
    validateVCCACtion.execute( params );
    // Refetches the overview table so it is read again under the filter just stored.
    model.fetchValues( applicationContext, vcccOverviewTable );
  }
  public void uninstallHandler( ApplicationContext appContext, AxxFormContainer form )
  {
  }
}
