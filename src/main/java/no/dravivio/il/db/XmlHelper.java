package no.dravivio.il.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import no.dravivio.common.ValParser;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.Role;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * XML support of the db layer: the relation format and the parsing of
 * attribute values.
 * <p>
 * Relations are stored as
 * <pre>
 * &lt;relations&gt;
 *   &lt;relation id="..." type="..."&gt;
 *     &lt;role name="..." value="MOID"/&gt;
 *     ...
 *   &lt;/relation&gt;
 * &lt;/relations&gt;
 * </pre>
 * Parsed with the tag handlers below, the relations read are found under
 * "relations" in the parser's data.
 */
public class XmlHelper
{
   public static final String RELATIONS = "relations";
   public static final String RELATION  = "relation";
   public static final String ROLE      = "role";

   /**
    * Context keys for the relation being parsed. The "relation." prefix keeps them apart from
    * RELATIONS.
    */
   private static final String CURRENT_ROLES = "relation.roles";
   private static final String CURRENT_ID    = "relation.id";
   private static final String CURRENT_TYPE  = "relation.type";

   private XmlHelper()
   {
   }

   /**
    * Writes the relations as a relations element.
    * 
    * @param rels the relations
    * @param doc the document to create the element in, null for a new one
    * @return the relations element, the document element of a new document
    */
   public static Element relationCollectionToDOM( Collection rels, Document doc ) throws ParserConfigurationException
   {
      // A given document is only used to create the element. The element is not attached to it, so
      // the caller must append it.
      boolean newDoc = doc == null;
      if( newDoc )
      {
         doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      }
      Element top = doc.createElement( RELATIONS );
      if( newDoc )
      {
         doc.appendChild( top );
      }
      // A null collection gives an empty relations element.
      if( rels != null )
      {
         for( Iterator iter = rels.iterator(); iter.hasNext(); )
         {
            Relation rel = (Relation)iter.next();
            Element relElt = doc.createElement( RELATION );
            relElt.setAttribute( "id", rel.getId() );
            relElt.setAttribute( "type", rel.getRelationTypeName() );
            Role[] roles = rel.getRole();
            // A null roles array gives a relation element with no role children.
            for( int i = 0; roles != null && i < roles.length; i++ )
            {
               Element roleElt = doc.createElement( ROLE );
               roleElt.setAttribute( "name", roles[i].getName() );
               // RoleTag reads this string back with new MOID(value).
               roleElt.setAttribute( "value", String.valueOf( roles[i].getRoleValue() ) );
               relElt.appendChild( roleElt );
            }
            top.appendChild( relElt );
         }
      }
      return top;
   }

   /**
    * The relations element; starts the collection of relations read.
    */
   public static class RelationsTopTag extends XmlTagHandler
   {
      public RelationsTopTag( XmlTagMapper mapper )
      {
         super( RELATIONS, mapper );
      }

      public void startElement( Attributes atts, XmlContext context )
      {
         // A new list is made for each relations element, so a second one in the same parse
         // replaces the first list.
         context.set( RELATIONS, new ArrayList() );
      }
   }

   /**
    * A relation element; adds the relation to the collection when it ends.
    */
   public static class RelationTag extends XmlTagHandler
   {
      public RelationTag( XmlTagMapper mapper )
      {
         super( RELATION, mapper );
      }

      public void startElement( Attributes atts, XmlContext context )
      {
         context.set( CURRENT_ID, atts.getValue( "id" ) );
         context.set( CURRENT_TYPE, atts.getValue( "type" ) );
         // A new role list for each relation, so roles never carry over from the previous
         // relation.
         context.set( CURRENT_ROLES, new ArrayList() );
      }

      public void endElement( XmlContext context )
      {
         Collection roles = context.getCollection( CURRENT_ROLES );
         // Roles keep their document order in the array.
         Role[] roleArray = (Role[])roles.toArray( new Role[roles.size()] );
         Relation rel = new Relation( context.getString( CURRENT_ID ), context.getString( CURRENT_TYPE ), roleArray );
         // Needs the list set by RelationsTopTag, so relation elements are only read inside a
         // relations element.
         context.getCollection( RELATIONS ).add( rel );
         // Cleared after use, so later elements do not reach the finished relation's roles.
         context.set( CURRENT_ROLES, null );
      }
   }

   /**
    * A role element of a relation.
    */
   public static class RoleTag extends XmlTagHandler
   {
      public RoleTag()
      {
         super( ROLE );
      }

      public void startElement( Attributes atts, XmlContext context )
      {
         // The value attribute must be a string that MOID's constructor accepts.
         Role role = new Role( atts.getValue( "name" ), new MOID( atts.getValue( "value" ) ) );
         context.getCollection( CURRENT_ROLES ).add( role );
      }
   }

   /**
    * Parsing of the attribute values of MBeans stored as XML.
    */
   public static class XmlMBeanParser
   {
      /**
       * Makes a value object from its string form.
       */
      public static interface ValueFactory
      {
         public Object createValue( String strval );
      }

      private XmlMBeanParser()
      {
      }

      /**
       * Registers the factory for values of the class with the value parser
       * ({@link ValParser}), so stored strings are read back as such objects.
       */
      public static void addValueFactory( Class clazz, final ValueFactory factory )
      {
         // Wraps the factory in the ValParser interface. It applies to every later parse of values
         // of that class.
         ValParser.registerFactory( clazz, new ValParser.ValueFactory()
         {
            public Object parseValue( String strval )
            {
               return factory.createValue( strval );
            }
         } );
      }
   }
}
