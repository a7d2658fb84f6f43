/*
 * Sets up the VC cross-connection configuration form. installHandler returns early for view_user
 * or admin status 2. Otherwise it maps the MocMoi of each usable ATM child to its MOID, then
 * queues AddListenerThread on the Swing event thread. That task makes the VPI fields select their
 * text on focus and makes each side's ATM combo show the chosen ATM's linked E1 interfaces and
 * ActiveVpiLimit. It also lets ShowHints toggle those hint nodes. The combo listeners depend on
 * the map filled during installHandler, so they only resolve ATMs that were added there.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class VPCCConfFormHandler implements IFormHandler
{
  private static Logger log = Logger.getLogger();
  private static final String ATTR_VISIBLE = "visible";
  private static final String ATTR_VC_CONF_SIDEB_INTERFACES = "VCConfSideBInterfaces";
  private static final String ATTR_SIDEB_ACTIVE_VPI_LIMIT = "SideBActiveVpiLimit";
  private static final String ATTR_VC_CONF_SIDEA_INTERFACES = "VCConfSideAInterfaces";
  private static final String ATTR_SIDEA_ACTIVE_VPI_LIMIT = "SideAActiveVpiLimit";
  private static final String ATTR_TEXT = "text";
  private static final String GETUSERNAME_METHOD = "getUserName";
  private MOID moid = null;
  private AxxFormModel model;
  /**
   * Filled once in installHandler and read by both side combo listeners to turn the selected text
   * back into an ATM MOID. Only ATMs with a positive MaxActiveVci are added.
   */
  private HashMap<String, MOID> aTMMocMoiMapping = new HashMap<String, MOID>();
  /**
   * Shared by both VPI text fields. Selecting the whole text on focus makes typing replace the old
   * value; it assumes the focused component is an AxxTextField.
   */
  private FocusListener vpiFocusListener = new FocusAdapter()
  {
    @Override
    public void focusGained( FocusEvent e )
    {
      AxxTextField textField = ( AxxTextField ) e.getComponent();
      textField.selectAll();
    }
  };

  public void installHandler( final ApplicationContext appContext, final AxxFormContainer form )
  {
    model = form.getModel();
    final DefaultListModel atmListModel = new DefaultListModel();
    moid = model.getMOID();
    MOID neMoid = IMUtil.getInstance().getNe( moid );
    try
    {
      String userName = ( String ) MgtUtil.getInstance().getMgtService().invoke( neMoid, GETUSERNAME_METHOD, null,
          null );
      // A view_user gets the form with no listeners and no ATM mapping. If the name cannot be
      // read, the failure is only logged and setup goes on as for any other user.
      if ( userName.equals( "view_user" ) )
        return;
    }
    catch ( OperationException e2 )
    {
      log.info( "Can't get Username", e2 );
    }
    catch ( MBeanException e2 )
    {
      log.info( "Can't get Username", e2 );
    }
    final MOIDList atmList = RelationSearchUtil.getChildren( moid, "com.ericsson.mlne.im.common.interfaces.ATM" );
    if ( atmList.size() > 0 )
    {
      try
      {
        AxxEnum adminStatus = ( AxxEnum ) MgtUtil.getInstance().getAttribute( moid, "AdminStatus" );
        // With admin status 2 the method returns before the listener task below is queued, so the
        // form gets no listeners. VCCCConfRule shows only the OutOfService group for the same
        // value.
        if ( adminStatus.value() == 2 )
          return;
        for ( int i = 0; i < atmList.size(); i++ )
        {
          Long vciMaxValue = ( Long ) MgtUtil.getInstance().getAttribute( atmList.get( i ), "MaxActiveVci" );
          // For example, ATMs with MaxActiveVci 0 and 32 leave only the second in the map. An
          // exception on one ATM ends the loop, so later ATMs are not mapped either.
          if ( vciMaxValue > 0 )
          {
            String mocmoi = ( String ) MgtUtil.getInstance().getAttribute( atmList.get( i ), "MocMoi" );
            atmListModel.addElement( mocmoi );
            aTMMocMoiMapping.put( mocmoi, atmList.get( i ) );
          }
        }
      }
      catch ( Exception e )
      {
        log.error( "Can not get E1 interfaces in VPCConfFormHandler", e );
      }
      // Runs later on the Swing event thread, reading the linked E1 names of the first ATM child
      // whether or not it passed the MaxActiveVci check.
      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          getATMInterfaces( atmList.get( 0 ) );
        }
      } );
    }
    // Queued after the task above, so invokeLater runs it second. It is also reached when there
    // are no ATM children.
    SwingUtilities.invokeLater( new AddListenerThread( model, form ) );
  }

  public void uninstallHandler( ApplicationContext appContext, AxxFormContainer form )
  {
    // do nothing
  }

  /**
   * Reads the ATMLinkedE1s list of the given ATM and returns each linked interface's MocMoi. A
   * null list gives an empty result, and an exception part way through returns the names collected
   * before it.
   */
  private ArrayList<String> getATMInterfaces( MOID atmMoid )
  {
    ArrayList<String> result = new ArrayList<String>();
    try
    {
      // Get all connected E1 interfaces
      MOIDList linkedE1List = ( MOIDList ) MgtUtil.getInstance().getAttribute( atmMoid, "ATMLinkedE1s" );
      if ( linkedE1List != null )
      {
        for ( int i = 0; i < linkedE1List.size(); i++ )
          result.add( ( String ) MgtUtil.getInstance().getAttribute( linkedE1List.get( i ), "MocMoi" ) );
      }
    }
    catch ( Exception e )
    {
      log.error( e );
    }

    return result;
  }

  /**
   * A Runnable executed on the Swing event thread through invokeLater, not a separate thread, so
   * the listeners are wired once the form components exist. The side A and side B wiring is
   * identical apart from node names.
   */
  private class AddListenerThread implements Runnable
  {
    AxxFormModel model;
    AxxFormContainer form;

    public AddListenerThread( AxxFormModel model, AxxFormContainer form )
    {
      this.model = model;
      this.form = form;
    }

    public void run()
    {
      // SIDE A
      // Components
      final AxxFormNode sideAInterfacesNode = model.getNode( ATTR_VC_CONF_SIDEA_INTERFACES );
      final AxxFormNode sideAATMNode = model.getNode( "VCConfSideAATM" );
      final AxxFormNode sideAActiveVpiLimit = model.getNode( ATTR_SIDEA_ACTIVE_VPI_LIMIT );
      // listeners
      final AxxFormNode sideAVCConfSideAVPI = model.getNode( "VCConfSideAVPI" );
      final Attribute sideAVCConfSideAVPIAttribute = ( Attribute ) form.getComponent( sideAVCConfSideAVPI );
      // The cast assumes the VPI attribute renders as a text field; the shared focus listener
      // later casts it to AxxTextField.
      JTextField vcConfSideAVPIJtf = ( JTextField ) sideAVCConfSideAVPIAttribute.getComponent();
      vcConfSideAVPIJtf.addFocusListener( vpiFocusListener );
      // listener to update field values, when ATM selection is changed
      final Attribute sideAATMElement = ( Attribute ) form.getComponent( sideAATMNode );
      final JComboBox<?> sideAATMCombobox = ( JComboBox<?> ) sideAATMElement.getComponent();
      // A combo change fires item events for both the deselected and the selected entry, and the
      // state is not checked, so this work repeats. Each run reads the current selection rather
      // than the event's item.
      sideAATMCombobox.addItemListener( new ItemListener()
      {
        public void itemStateChanged( ItemEvent e )
        {
          Object item = sideAATMCombobox.getSelectedItem();
          if ( item != null )
          {
            String moimoc = ( String ) item;
            MOID atmMoid = aTMMocMoiMapping.get( moimoc );
            ArrayList<String> e1List = getATMInterfaces( atmMoid );
            // set side A interfaces for the view
            if ( e1List.size() > 0 )
            {
              StringBuilder builder = new StringBuilder();
              builder.append( "<html><b>E1 Interface(s)</b>" );
              for ( int i = 0; i < e1List.size(); i++ )
                builder.append( "<br>" + e1List.get( i ) );
              builder.append( "</html>" );
              sideAInterfacesNode.setProperty( ATTR_TEXT, builder.toString() );
            }
            // view of ActiveVpiLimit
            sideAATMNode.setMOID( atmMoid );
            try
            {
              sideAActiveVpiLimit.setProperty( ATTR_TEXT, MgtUtil.getInstance().getAttribute( atmMoid,
                  "ActiveVpiLimit" ) );
            }
            catch ( Exception e1 )
            {
              log.error( e1 );
            }
          }
        }
      } );

      // SIDE B
      // Components
      final AxxFormNode sideBInterfacesNode = model.getNode( ATTR_VC_CONF_SIDEB_INTERFACES );
      final AxxFormNode sideBATMNode = model.getNode( "VCConfSideBATM" );
      final AxxFormNode sideBActiveVpiLimit = model.getNode( ATTR_SIDEB_ACTIVE_VPI_LIMIT );
      // listeners
      final AxxFormNode sideBVCConfSideAVPI = model.getNode( "VCConfSideBVPI" );
      final Attribute sideBVCConfSideAVPIAttribute = ( Attribute ) form.getComponent( sideBVCConfSideAVPI );
      JTextField vcConfSideBVPIJtf = ( JTextField ) sideBVCConfSideAVPIAttribute.getComponent();
      vcConfSideBVPIJtf.addFocusListener( vpiFocusListener );
      // listener to update field values, when ATM selection is changed
      final Attribute sideBATMElement = ( Attribute ) form.getComponent( sideBATMNode );
      final JComboBox<?> sideBATMJCB = ( JComboBox<?> ) sideBATMElement.getComponent();
      // Same handling as side A, writing to the side B interface and limit nodes.
      sideBATMJCB.addItemListener( new ItemListener()
      {
        public void itemStateChanged( ItemEvent e )
        {
          Object item = sideBATMJCB.getSelectedItem();
          if ( item != null )
          {
            String moimoc = ( String ) item;
            MOID atmMoid = aTMMocMoiMapping.get( moimoc );
            ArrayList<String> e1List = getATMInterfaces( atmMoid );
            // set side B interfaces for the view
            if ( e1List.size() > 0 )
            {
              StringBuilder builder = new StringBuilder();
              builder.append( "<html><b>E1 Interface(s)</b>" );
              for ( int i = 0; i < e1List.size(); i++ )
                builder.append( "<br>" + e1List.get( i ) );
              builder.append( "</html>" );
              sideBInterfacesNode.setProperty( ATTR_TEXT, builder.toString() );
            }
            // view of ActiveVpiLimit
            sideBATMNode.setMOID( atmMoid );
            try
            {
              sideBActiveVpiLimit.setProperty( ATTR_TEXT, MgtUtil.getInstance().getAttribute( atmMoid,
                  "ActiveVpiLimit" ) );
            }
            catch ( Exception e1 )
            {
              log.error( e1 );
            }
          }
        }
      } );

      final AxxFormNode showHintsNode = model.getNode( "ShowHints" );
      Attribute showHintsElement = ( Attribute ) form.getComponent( showHintsNode );
      JCheckBox showHintsChecBox = ( JCheckBox ) showHintsElement.getComponent();
      showHintsChecBox.addItemListener( new ItemListener()
      {
        public void itemStateChanged( ItemEvent e )
        {
          // Checking the box shows all four hint nodes on both sides together; unchecking hides
          // them.
          boolean flag = e.getStateChange() == ItemEvent.SELECTED;
          sideAInterfacesNode.setProperty( ATTR_VISIBLE, flag );
          sideAActiveVpiLimit.setProperty( ATTR_VISIBLE, flag );
          sideBInterfacesNode.setProperty( ATTR_VISIBLE, flag );
          sideBActiveVpiLimit.setProperty( ATTR_VISIBLE, flag );
        }
      } );
    }
  }
}
