/*
 * Builds an attribute value from the object id in the MOID and hands it to the String constructor
 * of the class named by the "className" parameter. The "format" parameter is parsed by
 * createArgument into a list of mappers; each mapper appends some of the dot-separated id parts to
 * one shared StringBuilder, and a dot goes between the outputs of consecutive mappers. Reflection
 * failures are logged and give null.
 */
package no.dravivio.mgt.customatt;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;

/**
 * Creates attributes by slicing the MOID into substrings. The substrings are
 * then used to create a new instance
 */
public class ValueGeneratingAttributeGetter extends AbstractCustomImplementation implements CustomAttributeGetter{

  private static final Logger log = Logger.getLogger();
  /**
   * Separator that IndexMapperAll and IndexMapperRange put between the parts they copy.
   */
  private static char dot = '.';


  /**
   * Override from CustomAttributeGetter. Return a new instance of the class given
   * by className, built from parts of the MOID.
   */
  public Object getAttribute(MOID moid, String attName, AttributeList inAtts, MBeanContext context)
  {
    Object rc = null;
    String paramFormat = super.getParemeterValue("format");
    String returnclass = super.getParemeterValue("className");

    // This runs outside the try, so a malformed format or an index beyond the id parts throws out
    // of getAttribute instead of being logged.
    String param = this.createArgument( moid, inAtts, paramFormat );
    
    try
      {
      // Any failure here, such as an unknown class, no one-String constructor or a throwing
      // constructor, ends in the catch below and leaves rc null.
      Class<?> clazz = Class.forName(returnclass);
      Constructor<?> con = clazz.getConstructor(new Class[] {String.class});

      if (con!=null ) {
    	  rc = con.newInstance(new Object[] {param});
      } else {
          log.error("Class do not support constructor with one String argument : " + returnclass);
      }
    }
    catch (Exception e)
      {
        log.error("Failed creating instance of " + returnclass + " with " + param +" as param");
      }

    return rc;
  }

  public String[] getRequiredAttributes()
  {
    return null;
  }

  /**
   * Creates the argument used to instantiate the class defined by className
   */
  private String createArgument( MOID moid, AttributeList inAtts, String paramFormat )
  {
    ArrayList<ArgumentIndexMapper> mapperHolder = new ArrayList<ArgumentIndexMapper>();
    // Drops the first and last character whatever they are, so "(1,*)" gives the tokens "1" and
    // "*".
    paramFormat = paramFormat.substring( 1, paramFormat.length()-1 ); // remove parenthesis
    String[] tokens = paramFormat.split(",");
    for(int i=0;i<tokens.length;i++)
      {
        // '*' copies every part, '=' appends the rest of the token as a literal, and anything else
        // is a 1-based index or a range.
        switch(tokens[i].charAt(0) )
          {
            case '*':
              mapperHolder.add( new IndexMapperAll() );
              break;
            case '=':
              mapperHolder.add( new IndexMapperConstant(tokens[i].substring(1)) );
              break;
            default:
              // A range "a-b" is 1-based and inclusive: "2-3" becomes start 1 and end 3, which
              // copies parts 2 and 3.
              int delim = tokens[i].indexOf("-");
              if(delim == -1)
                mapperHolder.add( new IndexMapperSingle(Integer.parseInt(tokens[i])-1)  );
              else
                {
                int start = Integer.parseInt(tokens[i].substring(0,delim))-1;
                int end = Integer.parseInt(tokens[i].substring(delim+1));
                mapperHolder.add( new IndexMapperRange(start,end) );
                }
              break;
          }
      }

    // get the different parts of the oid
    String oid = moid.getObjectId().toString();
    StringBuilder arg = new StringBuilder();
    // Only the text after the first colon is split; with no colon, indexOf gives -1 and the whole
    // id is used.
    String[] idxparts = oid.substring(oid.indexOf(":")+1).split("\\.");
    for(int i=0;i<mapperHolder.size();i++)
      {
        mapperHolder.get(i).map( idxparts, arg );
        // With format "(2-3,=x)" and id "ns:10.20.30", the range writes "20.30", then a dot, then
        // "x", giving "20.30.x".
        if(i<mapperHolder.size()-1)
          {
            arg.append(  "." );
          }
      }
    return arg.toString();
  }

  
  private interface ArgumentIndexMapper
  {
    void map(String[] input, StringBuilder output);
  }

  private class IndexMapperConstant implements ArgumentIndexMapper
  {
    private String constant;
    public IndexMapperConstant(String c)
    {
      this.constant=c;
    }

    public void map( String[] input, StringBuilder output )
    {
      output.append(this.constant);
    }
  }

  private class IndexMapperSingle implements ArgumentIndexMapper
  {
    private int single;
    public IndexMapperSingle(int idx)
    {
      this.single=idx;
    }

    public void map( String[] input, StringBuilder output )
    {

      // The index is already 0-based here, so token "1" reads input[0].
      output.append(input[this.single]);
    }
  }

  private class IndexMapperAll implements ArgumentIndexMapper
  {
    public void map( String[] input, StringBuilder output )
    {
      for(int i=0;i<input.length;i++)
        {
          output.append(input[i]);
          if(i<input.length-1)
            {
              output.append( dot );
            }

        }
    }
  }

  public class IndexMapperRange implements ArgumentIndexMapper
  {
    private int start;
    private int end;
    public IndexMapperRange(int s,int e)
    {
      this.start=s;
      this.end=e;
    }

    public void map( String[] input, StringBuilder output )
    {
      // End is exclusive, and no dot follows the last copied part.
      for(int i=this.start;i<this.end;i++)
        {
          output.append(input[i]);
          if(i<this.end-1)
            {
              output.append(dot);
            }
        }
    }
  }

}
