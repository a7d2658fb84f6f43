package com.ericsson.mlcraft.fa.ethernet.common;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormCheckBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.im.common.ByteArray;

/**
 * Generic class for attributes of type PortList.
 *
 *
 */
public class PortList extends Attribute implements IFormElement {

   private static final long serialVersionUID = -5010944014134905956L;

   private AxxFormNode node;
   // Components to support different view

   /** The JPanel used as editor, containing a checkbox for each port. */
   private PortListCheckboxRenderer checkboxRenderer;

   /** The JLabel used as renderer, showing the current port list as text. */
   private PortListStringRenderer stringRenderer;

   /** The current port list */
   private ByteArray bytes;

   /** The @see AxxFormModel to which this PortList is attached */
   private AxxFormModel model;

   /** StringBuffer used for constructing the textual representation */
   private StringBuffer buffer = new StringBuffer();

   /** All the JCheckBoxes that are selectable */
   private ArrayList<AxxFormCheckBox> checkBoxes = new ArrayList<AxxFormCheckBox>();


   private class PortListCheckboxRenderer extends JPanel implements IFormRenderer {

      private static final long serialVersionUID = -161273995803684766L;


      public PortListCheckboxRenderer( FlowLayout flow ) {
         super( flow );
      }


      public JComponent getFormComponent( Component container, AxxFormModel model, AxxFormNode node, Object value ) {
         return this;
      }

   }

   private class PortListStringRenderer extends JLabel implements IFormRenderer {

      private static final long serialVersionUID = 6053390483220960356L;


      public JComponent getFormComponent( Component container, AxxFormModel model, AxxFormNode node, Object value ) {
         return this;
      }

   }


   @Override
   public JComponent getFormComponent( Component parent, AxxFormModel model, AxxFormNode node, Object value ) {
      this.node = node;
      this.model = model;
      JComponent comp = super.getFormComponent( parent, model, node, value );
      if ( value != null && checkboxRenderer != null ) { // set the checkboxes to reflect the current port list
         // Compared by reference: the boxes are repopulated only when a different ByteArray object
         // arrives, not when the same one holds new bits.
         if ( bytes != value ) { // only change if value is different
            populateCheckBoxes( (ByteArray)value );
         }
         bytes = (ByteArray)value;
      } else if ( value != null && stringRenderer != null ) { // set the text representation of the port list
         stringRenderer.setText( getLabel( (ByteArray)value ) );
      }
      return comp;
   }


   protected JComponent createEditorFor( AxxFormModel model, AxxFormNode node, PropertyConstraint pc ) throws Exception {
      GridBagConstraints c = new GridBagConstraints( 0, GridBagConstraints.RELATIVE, 1, 1, 0, 0, FormUtil.getAnchor( node, GridBagConstraints.EAST ),
            GridBagConstraints.NONE, new Insets( 0, -6, 5, 10 ), 0, 0 );
      // -2 means no "y" property was given, so the RELATIVE row is kept.
      int y = FormUtil.getInt( (String)node.getProperty( "y" ), -2 );
      if ( y != -2 ) {
         c.gridy = y;
      }
      // layout of the checkbox panel
      FlowLayout flow = new FlowLayout();
      flow.setAlignment( FlowLayout.LEFT );
      flow.setHgap( 1 );
      flow.setVgap( 0 );

      checkboxRenderer = new PortListCheckboxRenderer( flow );
      checkboxRenderer.setLayout( flow );
      checkboxRenderer.setOpaque( false );
      // checkboxRenderer is created just before this because createCheckboxComponent adds the
      // checkbox grid to it.
      add( createCheckboxComponent(), BorderLayout.WEST );
      renderer = checkboxRenderer;
      return checkboxRenderer;
   }


   protected JComponent createRendererFor( AxxFormModel model, AxxFormNode node, PropertyConstraint pc ) throws Exception {
      stringRenderer = new PortListStringRenderer();
      renderer = stringRenderer;
      return stringRenderer;
   }


   /**
    * Creates the component for all checkboxes
    *
    * @return the panel holding the checkboxes
    */
   protected JComponent createCheckboxComponent() {
      int noBits = 0;
      String bitsString = (String)node.getProperties().get( "bits" );
      bitsString = CommandManager.resolveContext( bitsString, model );
      noBits = new Integer( bitsString );
      // Zero rows means as many rows as needed, ten checkboxes per row; e.g. 24 ports give 3 rows.
      GridLayout gridGroup = new GridLayout( 0, 10 );
      gridGroup.setHgap( 5 );
      JPanel checkBoxeGroup = new JPanel( gridGroup );
      checkBoxeGroup.setOpaque( false );
      // Add checkbox to group
      for ( int i = 0; i < noBits; i++ ) {
         AxxFormCheckBox box = createJCheckbox( String.valueOf( i + 1 ) );
         checkBoxeGroup.add( box );
         checkBoxes.add( box );
      }
      checkboxRenderer.add( checkBoxeGroup );
      return checkboxRenderer;
   }


   /**
    * Creates a JCheckbox of the specified label and adds an ActionListener. <br>
    * When the checkbox is selected or de-selected, the corresponding bit in the port list is changed to 1 or 0 accordingly.
    */
   private AxxFormCheckBox createJCheckbox( String text ) {
      AxxFormCheckBox box = new AxxFormCheckBox( text );
      box.setBorderPaintedFlat( false );
      box.setBorder( BorderFactory.createEmptyBorder() );
      box.setOpaque( false );
      box.setHorizontalTextPosition( SwingConstants.LEADING );
      box.setFont( DesktopWindow.getFont().deriveFont( Font.PLAIN ) );
      box.addActionListener( new ActionListener() {

         @Override
         public void actionPerformed( ActionEvent e ) {
            // Every box is written back on each click, not just the clicked one, so the bits
            // always match the full checkbox state. bytes must already be set by getFormComponent
            // or this throws.
            node.setEdited( true );
            for ( JCheckBox box : checkBoxes ) {
               int index = checkBoxes.indexOf( box );
               BitsWrap.setBitValue( bytes.byteValue(), index, box.isSelected() );
            }
            // The same ByteArray object is passed back after being changed in place.
            node.setValue( bytes );
         }
      } );
      return box;
   }


   /**
    * Changes the selected state of all the checkboxes according to the specified port list
    *
    * @param portList
    *           the port list
    */
   private void populateCheckBoxes( ByteArray portList ) {

      byte[] portArray = portList.byteValue();
      // Bit i sets checkbox i; bits past the number of checkboxes are ignored.
      for ( int i = 0; i < checkBoxes.size(); i++ ) {
         if ( BitsWrap.getBitValue( portArray, i ) ) {
            checkBoxes.get( i ).setSelected( true );
         } else {
            checkBoxes.get( i ).setSelected( false );
         }
      }
   }


   /**
    * Returns the current port as a textual representation
    *
    * @param portList
    *           the current port list
    */
   private String getLabel( ByteArray portList ) {
      int noBits = 0;
      String bitsString = (String)node.getProperties().get( "bits" );
      bitsString = CommandManager.resolveContext( bitsString, model );
      noBits = new Integer( bitsString );
      buffer.setLength( 0 );
      buffer.append( "[" );
      byte[] portArray = portList.byteValue();
      for ( int i = 0; i < noBits; i++ ) {
         if ( BitsWrap.getBitValue( portArray, i ) ) {
            // add "," to separate from the previous port number
            if ( buffer.length() > 1 ) {
               buffer.append( "," );
            }
            buffer.append( i + 1 );
         }
      }
      buffer.append( "]" );
      return buffer.toString();
   }


   @Override
   public void setForeground( Color fg ) {
      super.setForeground( fg );
      // checkBoxes can still be null here when Swing calls this during the superclass constructor,
      // before field initializers run.
      if ( checkBoxes != null ) {
         for ( JCheckBox box : checkBoxes ) {
            box.setForeground( fg );
         }
      }
   }


   @Override
   public void setEnabled( boolean enabled ) {
      super.setEnabled( enabled );
      if ( checkBoxes != null ) {
         for ( JCheckBox box : checkBoxes ) {
            box.setEnabled( enabled );
         }
      }
   }
}
