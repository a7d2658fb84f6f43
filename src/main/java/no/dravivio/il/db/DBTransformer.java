package no.dravivio.il.db;

import no.dravivio.common.expr.BoolVal;
import no.dravivio.common.expr.Equal;
import no.dravivio.common.expr.Exist;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.ExpressionWriter;
import no.dravivio.common.expr.Not;
import no.dravivio.common.expr.NotEqual;
import no.dravivio.common.expr.Null;
import no.dravivio.common.expr.StringVal;
import no.dravivio.common.expr.Variable;
import no.dravivio.common.javacc.ParseException;

/**
 * Turns a filter expression (the syntax of {@link Expression#create(String)},
 * as used by the notification filters) into the condition of an SQL WHERE
 * clause; toString gives the condition.
 * <p>
 * Strings are written as SQL literals with their quotes doubled, names that
 * are not plain identifiers as quoted identifiers, booleans as 1 and 0,
 * comparisons with NULL as IS [NOT] NULL and EXISTS x as x IS NOT NULL.
 */
public class DBTransformer extends ExpressionWriter
{
   /**
    * @param filter the filter expression
    * @throws IllegalArgumentException if the expression cannot be parsed
    */
   public DBTransformer( String filter )
   {
      Expression expr;
      try
      {
         expr = Expression.create( filter );
      }
      catch( ParseException e )
      {
         IllegalArgumentException iae = new IllegalArgumentException( "Invalid filter '" + filter + "': " + e.getMessage() );
         // The ParseException is kept as the cause, so its position details stay reachable.
         iae.initCause( e );
         throw iae;
      }
      // The visitor writes into sb while it walks the tree, so the condition is complete once
      // accept returns.
      expr.accept( this );
   }

   public void visit( BoolVal elt )
   {
      // Anything but Boolean.TRUE, null included, is written as 0.
      sb.append( Boolean.TRUE.equals( elt.evaluate() ) ? "1" : "0" );
   }

   public void visit( Equal elt )
   {
      // In SQL, = never matches NULL, so a comparison with Null becomes IS NULL, whichever side
      // the Null is on.
      if( elt.getRight() instanceof Null )
      {
         elt.getLeft().accept( this );
         sb.append( " IS NULL" );
      }
      else if( elt.getLeft() instanceof Null )
      {
         elt.getRight().accept( this );
         sb.append( " IS NULL" );
      }
      else
      {
         super.visit( elt );
      }
   }

   public void visit( NotEqual elt )
   {
      if( elt.getRight() instanceof Null )
      {
         elt.getLeft().accept( this );
         sb.append( " IS NOT NULL" );
      }
      else if( elt.getLeft() instanceof Null )
      {
         elt.getRight().accept( this );
         sb.append( " IS NOT NULL" );
      }
      else
      {
         // The operands are written without parentheses around them.
         elt.getLeft().accept( this );
         sb.append( "<>" );
         elt.getRight().accept( this );
      }
   }

   public void visit( Exist elt )
   {
      elt.getArg().accept( this );
      sb.append( " IS NOT NULL" );
   }

   public void visit( Not elt )
   {
      // The parentheses make NOT cover the whole argument, not just its first term.
      sb.append( "NOT (" );
      elt.getArg().accept( this );
      sb.append( ")" );
   }

   public void visit( StringVal elt )
   {
      String val = String.valueOf( elt.evaluate() );
      // Inner quotes are doubled. For example, O'Brien becomes 'O''Brien'.
      sb.append( '\'' ).append( val.replace( "'", "''" ) ).append( '\'' );
   }

   public void visit( Variable elt )
   {
      String name = elt.getName();
      // Plain identifiers go out bare. Any other name, such as my-attr, becomes "my-attr", with
      // inner double quotes doubled.
      if( name.matches( "[A-Za-z_][A-Za-z0-9_]*" ) )
      {
         sb.append( name );
      }
      else
      {
         sb.append( '"' ).append( name.replace( "\"", "\"\"" ) ).append( '"' );
      }
   }
}
