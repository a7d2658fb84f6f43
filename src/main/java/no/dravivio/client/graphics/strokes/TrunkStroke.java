package no.dravivio.client.graphics.strokes;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

/**
 * 2D Stroke creator.
 *
 *
 * Title:        TrunkStroke
 * Description:  TrunkStroke.
 */

public class TrunkStroke implements Stroke {

  private BasicStroke basicStroke;
  private static final int FAN_WIDTH = 15;
  private double spread;

  public TrunkStroke( float width ) {
    basicStroke = new BasicStroke( width );
    // Distance of the parallel lines depends on the line width
    spread = 3+width;
  }

  /**
   * Returns a path enclosing the stroke of the path described by s.
   *
   * @param s A geometric path.
   * @return An area describing the space enclosed by the stroke.
   */
  public Shape createStrokedShape( Shape s )
  {
    GeneralPath path = new GeneralPath();
    PathIterator it = s.getPathIterator( null );
    AffineTransform at = new AffineTransform();
    float seg[] = new float[6];
    float prevX = 0, prevY = 0, x, y;
    double angle_arc, len;

    // Iterate, create path & append it to the area
    while( !it.isDone() )
    {
      switch( it.currentSegment( seg ) )
      {
        case PathIterator.SEG_MOVETO:
          prevX = seg[0];
          prevY = seg[1];
          break;

        case PathIterator.SEG_LINETO:
          x = seg[0] - prevX;
          y = seg[1] - prevY;

          // Angle of the segment; the rotation below lines local x up with it.
          angle_arc = Math.PI/2 - Math.atan2( x, y );

          // Create line
          path.append( at.createTransformedShape( new Line2D.Double( prevX, prevY, seg[0], seg[1] ) ), false );

          // Transform graphics (rotate coordinates)
          at.translate( prevX + x/2, prevY + y/2 );
          at.rotate( angle_arc );

          // Segment length; the parallel lines cover half of it minus the fan and a 1-unit gap on
          // each side.
          len = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) );
          // A segment shorter than 2*(FAN_WIDTH+1) gives a negative len, which flips the drawing.
          len = len/2 - FAN_WIDTH - 1;

          // The transform is centred on the segment midpoint, so these shapes sit around the
          // segment itself.
          path.append( at.createTransformedShape( new Line2D.Double( -len , -spread, len, -spread ) ), false );
          path.append( at.createTransformedShape( new Line2D.Double(  -len , spread, len,  spread ) ), false );

          // The two lines meet at the tip, len+FAN_WIDTH on the axis, forming an arrow fan.
          path.append( at.createTransformedShape( new Line2D.Double( len+1, -spread, len+FAN_WIDTH, 0 ) ), false );
          path.append( at.createTransformedShape( new Line2D.Double( len+1, spread, len+FAN_WIDTH, 0 ) ), false );

          // After this step len marks the far end, so the back fan starts at -len.
          len += FAN_WIDTH;

          path.append( at.createTransformedShape( new Line2D.Double( -len, 0, -len+FAN_WIDTH-1, -spread ) ), false );
          path.append( at.createTransformedShape( new Line2D.Double( -len, 0, -len+FAN_WIDTH-1, spread ) ), false );

          // Undo transformation
          at.setToIdentity();

          prevX = seg[0];
          prevY = seg[1];
          break;

        default:
          break;
      }

      it.next();
    }

    // Basic stroke stuff that does the actual rendering
    return basicStroke.createStrokedShape( path );
  } // createStrokedShape
}
