package no.dravivio.client.graphics.strokes;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

/**
 * 2D Stroke creator.
 *
 *
 * Title:        ElectricalStroke
 * Description:  ElectricalStroke.
 */

public class ElectricalStroke implements Stroke {

  private BasicStroke basicStroke;
  /**
   * Diameter of the knot circle, in user-space units.
   */
  private static final int SIZE = 10;

  public ElectricalStroke( float width ) {
    basicStroke = new BasicStroke( width );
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
    float prevX = 0, prevY = 0;
    // pos counts every segment, including moves and closes, so max indexes segments and not just
    // lines.
    int pos = 0, max = 0;

    // Count path segments
    while( !it.isDone() )
    {
      ++max;
      it.next();
    }

    // Re-iterate, create path & append it to the area
    it = s.getPathIterator( null );
    // The knot goes on the middle segment, e.g. 5 segments gives max 2, the third segment.
    max /= 2;

    while( !it.isDone() )
    {
      switch( it.currentSegment( seg ) )
      {
        case PathIterator.SEG_MOVETO:
          prevX = seg[0];
          prevY = seg[1];
          break;

        case PathIterator.SEG_LINETO:
          double x = seg[0] - prevX;
          double y = seg[1] - prevY;

          // Create line
          path.append( at.createTransformedShape( new Line2D.Float( prevX, prevY, seg[0], seg[1] ) ), false );

          // Add knot to existing path
          if( pos == max )
          {
            // Angle of the segment direction measured from the x axis; atan2 takes (x, y) here, so
            // the complement is used.
            double angle_arc = Math.PI/2 - Math.atan2( x, y );
            double knotX = (prevX + x / 2);
            double knotY = (prevY + y / 2);

            // Transform graphics (translate/rotate coordinates)
            at.translate( knotX, knotY );
            // Translating before rotating puts the knot origin at the segment midpoint, with its
            // axis along the segment.
            at.rotate( angle_arc );

            // Create electrical knot
            path.append( at.createTransformedShape( new Ellipse2D.Double(-SIZE/2, (angle_arc < Math.PI/2 ? -SIZE : 0), SIZE, SIZE ) ), false );

            // Undo transformation
            at.rotate( -angle_arc );
            // The undo runs in reverse order so that at is back to identity for the following
            // lines.
            at.translate(-knotX, -knotY );
          }

          prevX = seg[0];
          prevY = seg[1];
          break;

        default:
          break;
      }

      // pos advances for every segment type, matching how max was counted.
      ++pos;
      it.next();
    }

    // Basic stroke stuff that does the actual rendering
    return basicStroke.createStrokedShape( path );
  } // createStrokedShape
}
