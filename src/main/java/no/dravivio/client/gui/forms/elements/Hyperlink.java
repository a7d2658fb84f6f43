/*
 * A form element showing a clickable, word-wrapping link configured from node properties; a MOID
 * or AttRef value can supply its text, icon and an object address as its command. When clicked, an
 * event carrying a URL is resolved against the model and passed to the enclosing desktop window's
 * address handler. Otherwise the stored command is executed with the model's script, and any
 * onClick notification is fired afterwards. Hovering shows the resolved command in the status bar,
 * and leaving restores the ready text. The setEnabled and setText overrides apply the AttRef,
 * "authorized" and "rtc" feature rules each time they are called, so getFormComponent should set
 * node, value and feature before they matter.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkEvent.EventType;
import javax.swing.event.HyperlinkListener;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.text.AxxWordwrapHyperlink;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

/**
 * <code>Hyperlink</code>
 */
public class Hyperlink extends AxxWordwrapHyperlink implements IFormElement {


    /**
     * Node id; used as the fallback link text.
     */
    private String id;

    /**
     * Resolves context in commands, URLs and tooltips, and supplies the script and notifications;
     * set by getFormComponent or setModel.
     */
    private AxxFormModel model;

    /**
     * Notification name fired on the model after the command runs.
     */
    private String onClick;

    /**
     * Created on first use with a MOID value and reused to derive the icon and text.
     */
    private GUIMOIDRenderer moidRenderer;

    /**
     * Read by setEnabled: an AttRef without a MOID forces the link disabled.
     */
    private Object value;

    private AxxFormNode node;

    /**
     * When its key is "rtc" and it is disabled, the link is always disabled and its text gets the
     * feature's additional text.
     */
    private Feature feature;
    
    /**
     * No text, left-aligned.
     */
    public Hyperlink() {
        this( null, SwingConstants.LEFT );
      
    }
    
    public Hyperlink(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
       

        addHyperlinkListener( new HyperlinkListener() {
          public void hyperlinkUpdate(HyperlinkEvent e) {
            EventType type = e.getEventType();
            // Read at event time, so later setCommand calls take effect.
            String command = getCommand();
            if(type == EventType.ACTIVATED) {
              URL url = e.getURL();
              // Events carrying a URL go to the address handler; events without one, such as those
              // fired by explore(), run the stored command.
              if(url != null) {
                  String resolvedUrl = CommandManager.resolveContext( url.toString(),  model);
                  DesktopWindow app = DesktopWindow.getDesktopWindow(Hyperlink.this);
                  app.getAddressable().handleAddress( new Address(resolvedUrl) );
              }
              else {
               // Without a model the command runs unresolved and with a null script.
               if(command != null && model!= null)  {
                command = CommandManager.resolveContext( command,  model);
               }
               GUIUtil.execute(FormUtil.getFormContainer(Hyperlink.this).getApplicationContext(), model != null ? model.getScript() : null, command);
              
              if(onClick != null) {
                  // Deferred with invokeLater so the notification fires after the current event
                  // handling finishes.
                  SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                      model.fireNotification(onClick);
                    }
                  } );
                }
              }
            }
            else if(type == EventType.ENTERED) {
              // The hover status shows the command after context resolution.
              String resolvedCommand = CommandManager.resolveContext( command,  model);
              DesktopWindow app = DesktopWindow.getDesktopWindow(Hyperlink.this);
              app.setStatusText( resolvedCommand );
            }
            else if(type == EventType.EXITED) {
              DesktopWindow app = DesktopWindow.getDesktopWindow(Hyperlink.this);
              // Restores the translated "$READY" status text.
              app.setStatusText( TranslationManager.getInstance().getString( "$READY" ) );
            }
            
          }
        } );
    }
    
    
    public Object getConstraints(AxxFormNode node) {
        Rectangle r = FormUtil.getGrid(node);
        // Default weights (1,0) and HORIZONTAL fill let the link stretch across but not down.
        Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST );
        int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);
        return new GridBagConstraints( r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, FormUtil.getInsets( node, null ), 0, 0 );
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        String text      = (String)node.getProperty("text");
        String icon      = (String)node.getProperty("icon");
        String tip       = (String) node.getProperty("tooltip");
        String cmd       = (String) node.getProperty("command");    
        String featureKey = (String) node.getProperty("featureid");
        // Without a "featureid" property the feature field is left unchanged.
        if(featureKey != null){
        	feature = MgtUtil.getInstance().getMgtService().getFeature(node.getMOID(), featureKey);
        }
        
        
        Icon realIcon    = null;
        
        
        this.node        = node;
        this.model       = model;
        this.value       = value;
        this.onClick     = (String)node.getProperty("onClick");
        id = node.getId();
        
        /**
         * IF the value is a MOID (this indicates that this hyperlink is defined on a
         * Reference attribute listed in a form. )
         * 
         * This will be displayed as a normal reference...
         */
        if(value instanceof MOID) {
          MOID moid = (MOID)value;
          if(moidRenderer == null) {
            moidRenderer = new GUIMOIDRenderer();
          }
          moidRenderer.setMOID( moid );
          if( icon == null)
          {
        	  realIcon = moidRenderer.getIcon();
          }
          if(text == null) {
            text = moidRenderer.getText();
          }
          cmd           = "object://" + moid + "?provider=MANAGER,groupBy=MOC,title=" + text;
        }
        /**
         * If value is an AttRef - this is probably a pointer to a tablerow...
         */
        else if(value instanceof AttRef) {
            MOID moid  = ((AttRef)value).getMoid();
           
            // A null MOID or the MOID.NULL instance, compared by identity, disables the link and
            // leaves the command unchanged.
            if( moid != null && moid != MOID.NULL )
            {
                setEnabled(true);
                // Only a plain AttRef, not a TableRef, takes the simple class name as text and the
                // ComplexLink icon; a TableRef falls through to the id and the TableLink icon.
                if(!(value instanceof TableRef))
                {
                	
                	String className = moid.getClassname();
                	if(text == null)
                	{
                		// "a.b.Router" gives "Router"; a name without a dot gives lastIndexOf -1,
                		// so substring(0) keeps the whole name.
                		text = className.substring(className.lastIndexOf('.') + 1);
                	}
                	if(icon == null)
                	{
                	   icon = "sw/ComplexLink.gif";
                	}
                	
                }
                cmd           = "object://" + moid + "?provider=MANAGER,groupBy=MOC,title=" + text;
            }
            else
            {
                setEnabled(false);
            }
           
            if(text == null)
            {
            	text = id;
            }
            if(icon == null)
            {
                icon = "sw/TableLink.gif";
            }
            
            
        }
        
        // The "command" property, unless a MOID or AttRef value replaced it with an object
        // address.
        setCommand(cmd);
        
        // Empty text falls back to the node id, which is then passed through translation like any
        // other key.
        if(text == null || text.length() == 0) {
          text = id;
        }
        // Goes through the setText override, which may append feature text.
        setText(TranslationManager.getInstance().getString( text ));
        
        // An explicit icon path wins over the renderer's icon.
        if(icon != null) {
          setIcon( ResourceService.getInstance().getImage(icon) );
        }
        else if(realIcon != null)
        {
        	setIcon(realIcon);
        }
        
        if(tip != null) {
          // The tooltip is context-resolved first, then translated.
          setToolTipText(TranslationManager.getInstance().getString(CommandManager.resolveContext( tip, model)) );
        }
        
        // A missing property leaves the link enabled.
        Object enabledProperty = node.getProperty("enabled");
        boolean enabled = true;
        if(enabledProperty != null) {
          enabled = FormUtil.getBoolean( enabledProperty );

        }
        // The setEnabled override can still force this to false.
        setEnabled( enabled );
        MgtUtil.setComponentName( node, this );
        return this;
    }
    

    /**
     * Keeps the underline visible at all times.
     */
    protected void addStyles() {
      super.addStyles();
      setUnderlineAlwaysOn( true );
    }
    
    
    public void setModel(AxxFormModel model) {
      this.model = model;
    }
    
  /**
   * Calls the superclass setText directly, so the feature text is never appended here.
   */
  public void setCenterTetxt( String text )
  {
    super.setText( "<html><body align=\"center\">" + text + "</body>" +
                              "</html>" );
  }
    
    /**
     * A null URL sends this through the listener's command branch.
     */
    protected void explore() {
        HyperlinkEvent hle = new HyperlinkEvent(this, EventType.ACTIVATED, null);
        fireHyperlinkUpdate(hle);
    }
    
    protected void exploreInNewWindow() {
      if (getCommand() == null) {
        return;
      }
      // Single quotes are escaped with a backslash to fit inside the quoted address, e.g. a'b
      // becomes Browser.Run(address:'a\'b',onClose:dispose).
      String escapedCommand = getCommand().replaceAll( "'", "\\\\'" );
      String cmd = "Browser.Run(address:'" + escapedCommand + "',onClose:dispose)";
      cmd = CommandManager.resolveContext( cmd, model);
      CommandManager.getInstance().execute( cmd, model);
    }
    
    /**
     * A disabled "rtc" feature forces the link disabled; otherwise "authorized" false or an AttRef
     * without a MOID also forces false, and only then does the requested state apply.
     */
    public void setEnabled(boolean enabled) {
        if(value instanceof AttRef) {
            AttRef ref = (AttRef)value;
            MOID moid  = ref.getMoid();
            if(moid == null || moid == MOID.NULL) {
                enabled = false;
            }
        }
        
        if (feature != null && feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled())
        {
      
        	super.setEnabled(false);
        }
        else
        {	
	        // "authorized" is expected as a Boolean; null means no restriction.
	        Boolean authorized = (Boolean) node.getProperty("authorized");
	        if (authorized != null && !authorized.booleanValue())
	        {
	            enabled = false;
	        }
	        super.setEnabled(enabled);
        }
    }
    
    public void scrollRectToVisible(Rectangle rect) {
        // Intentionally empty: rendering never scrolls to this component.
    }
    
    /**
     * With a disabled "rtc" feature the additional text is appended, inside the closing tag for
     * HTML text, e.g. "<html>Open</html>" becomes "<html>Open" + extra + "</html>".
     */
    public void setText(String text) {
    	if (feature != null && feature.getKey().equalsIgnoreCase("rtc") && !feature.isEnabled()){
    		if(text != null && text.startsWith("<html>"))
    		{
    			String textSub = text.substring(0, text.length()-"</html>".length());
    			text = textSub + feature.getAdditionalText() + "</html>";
    		}
    		else
    		{
    			text = text + feature.getAdditionalText();
    		}
    	}
    	super.setText(text);
    }

}
