/*
 * Keeps a Swing component positioned over a map rectangle. Every change to the element's bounds,
 * and every repaint, reshapes the component to the element's zoomed position in the view. The
 * component is added to the view when the proxy gets a view or rejoins a graph, and removed when
 * it leaves one. Mouse presses, releases, clicks and drags on it are reposted to the view in view
 * coordinates. Fill and line color requests go to the component's background and foreground
 * instead of to the element.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxAncestorEvent;
import com.loox.jloox.LxAncestorListener;
import com.loox.jloox.LxContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Map element that places a Swing component on the map view
 */
public class LxSwingProxy extends MapRectangle implements LxAncestorListener {

	private JComponent swing;
	private LxAbstractView view;
    /**
     * Set while updateSwing runs, so a call made during an update does nothing instead of
     * recursing.
     */
    private boolean update = false;

    // grab mouse events on the swing component and its children, translate them
    // to the container's coordinates and post them as events on the container.
    class TransmitEvent implements MouseListener, MouseMotionListener {
        Container cont;
        Component comp;
        /**
         * Registers on c and, recursively, on every child it has now; children added later get no
         * listeners.
         */
        public void addListeners(Component c) {
            c.addMouseListener(this);
            c.addMouseMotionListener(this);
            if (c instanceof Container) {
                Container p = (Container)c;
                Component[] s = p.getComponents();
                for (int ic = 0; ic<s.length; ic++) addListeners(s[ic]);
            }
        }
        TransmitEvent(Container contIn, Component compIn){
            cont=contIn;
            comp=compIn;
            addListeners(comp);
        }
        public void postEvent(MouseEvent e) {
	          // Offset starts at this element's position plus group offsets, scaled by zoom, then adds each parent's
	          // offset up to the proxied component; for example x 10 at zoom 2 with a child at 5
	          // gives 25 plus the event x.
	          double z = getViewZoom();
	          int dx = (int) ((getX()+getOrigin().getX())*z);
	          int dy = (int) ((getY()+getOrigin().getY())*z);
	          for (Component c = (Component) e.getSource(); c!=null && c!= comp; c = c.getParent()) {
		           dx += c.getX();
		           dy += c.getY();
	          }
	          MouseEvent ev = new MouseEvent(cont, e.getID(), e.getWhen(),
	                                         e.getModifiers(), dx+e.getX(),dy+e.getY(), e.getClickCount(), e.isPopupTrigger());
	          Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ev);
        }
        public void mouseClicked(MouseEvent e) {postEvent(e);}
        public void mouseDragged(MouseEvent e) {postEvent(e);}
        /**
         * Enter, exit and plain move events are not forwarded.
         */
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mouseMoved(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {postEvent(e);}
        public void mouseReleased(MouseEvent e) {postEvent(e);}
    };
    
    public LxSwingProxy(LxContainer container, JComponent swingIn, Rectangle bounds) {
        super(container, bounds);
        swing = swingIn;
        // Without a container no view is set, so updateSwing does nothing until setView is called.
        if (container != null) {
            setView(((AxxMap)container).getView());
        }
        addAncestorListener(this);
        updateSwing();
        setOpaque(true);
        // Calls the base setPaint directly, because the override below only recolors the Swing
        // component; this gives the element itself a half-transparent red fill.
        super.setPaint(new Color(255, 0, 0, 128));
    }
    
    public void setView(LxAbstractView view) {
        this.view = view;
        view.add(swing);
        // The TransmitEvent constructor registers the listeners itself, so no reference to the
        // instance is kept.
        new TransmitEvent(view, swing);
    }
    
    public void ancestorAdded(LxAncestorEvent e) {
    	// The proxy has been reattached to a graph, so its component goes back on the view.
    	if (getGraph()!=null)
    		view.add(swing);
    }
    public void ancestorRemoved(LxAncestorEvent e) {
    	if (getGraph()==null)
    		view.remove(swing);
    }
    public void ancestorMoved(LxAncestorEvent e) { }

    public JComponent getProxy() {
        return swing;
    }
    
    public double getViewZoom() {
    	double z = 1.0;
    	try {
    		// Before a view is set, view is null, and the caught exception falls back to a zoom of
    		// 1.
    		z=view.getZoomFactor();
    	} catch (NullPointerException e) {
    		z=1.0;
    	}
    	return z;
    }
    
    /**
     * Updates the swing component's size and location from this element's
     * bounds, with the view zoom applied
     */
    public void updateSwing() {
        if (!update && view!=null) {
            update = true;
            double z = getViewZoom();
            if (swing != null) {
            	// the swing component is disabled in edit mode 2
            	boolean enabled = view.getEditMode()!=2;
            	swing.setEnabled(enabled);
            	// Width and height get one extra pixel so that truncation never leaves the
            	// component smaller than the zoomed element; for example, a width of 10.6 at zoom
            	// 1 gives 11.
            	swing.reshape((int)((getX()+getOrigin().getX())*z), (int)((getY()+getOrigin().getY())*z),
                              (int)(getWidth()*z)+1, (int)(getHeight()*z)+1);
            }
            update = false;
        }
    }

    Point2D getOrigin() {
        Point2D p = new Point2D.Double(0.0, 0.0);
        // Adds up the positions of the enclosing groups and stops at the first parent that is not
        // a group; groups at (5, 0) and (20, 10) give (25, 10).
        for( LxContainer o = getParent(); o instanceof LxAbstractGroup;) {
            LxAbstractGroup g = (LxAbstractGroup) o;
            p.setLocation(p.getX() + g.getX(), p.getY() + g.getY());
            o = g.getParent();
        }
        return p;
    }
    
    public void setBounds(double x, double y, double width, double height) {
        super.setBounds(x, y, width, height);
        updateSwing();
    }
    
    public void setLocation(double x, double y) {
        super.setLocation(x, y);
        updateSwing();
    }
    
    public void setLocation(Point2D p) {
        super.setLocation(p);
        updateSwing();
    }

    protected void postpaint(Graphics2D g2) {
        super.postpaint(g2);
        // Syncing after every paint lets the component follow zoom changes and group moves that do
        // not pass through this element's setters.
        updateSwing();
    }
    
    boolean isUpdating() {
        return update;
    }

    public void setSize(double width, double height) {
        super.setSize(width, height);
        updateSwing();
    }

    public void setCenter(double x, double y) {
        super.setCenter(x, y);
        updateSwing();
    }
    
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!selected) {
            // The graph's first view is repainted only when the element is deselected.
            getGraph().getView(0).repaint();
        }
    }
    
    public void setPaint(Paint paint) {
        // Only Color paints are applied; gradients and other Paint types are ignored.
        if (paint instanceof Color)
    		swing.setBackground((Color)paint);
    }

    public void setLineColor(Color color) {
    	swing.setForeground(color);
    }
}
