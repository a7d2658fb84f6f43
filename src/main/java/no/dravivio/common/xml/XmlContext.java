/*
 * Per-parse store that handlers share, keyed by id and holding either plain values or stacks of
 * values. The set and get methods work on plain entries, while push, peek and pop work on a stack
 * kept under the id. The map is created on the first write.
 */
package no.dravivio.common.xml;

import java.util.Collection;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.ArrayStack;

public class XmlContext
{
  private DefaultXmlParser parser;
  private Map<String, Object> data;

  public void set(String id, Object value)
  {
    if (data == null)
    {
      data = new HashMap<String, Object>();
    }

    data.put(id, value);
  }

  public void push(String id, Object value)
  {
    push(id, value, null);
  }

  public void push(String id, Object value, Object defaultIfNull)
  {
    if (data == null)
    {
      data = new HashMap<String, Object>();
    }
    Object old = data.get(id);
    ContextStack stack;
    // Exact class test: a plain value already stored under the id is replaced by a new stack, so
    // set("x", "a") followed by push("x", "b") leaves only "b".
    if (old != null && old.getClass() == ContextStack.class)
    {
      stack = (ContextStack) old;
    }
    else
    {
      stack = new ContextStack();
      data.put(id, stack);
    }

    if (value == null)
    {
      // The default may itself be null, in which case null is pushed.
      value = defaultIfNull;
    }

    stack.push(value);
  }

  public void createStack(String id)
  {
      if (data == null)
      {
          data = new HashMap<String, Object>();
      }
      data.put(id, new ContextStack());
  }

  public Object peek(String id)
  {
    Object result = null;
    ContextStack stack = (ContextStack) get(id);
    if (stack != null)
    {
        result = stack.peek();
    }
    else
    {
        // An id that was never pushed or created has no stack, so peek and pop fail here instead
        // of returning null; an id holding a plain value fails on the cast.
        throw new EmptyStackException();
    }

    return result;
  }

  public boolean isEmpty(String id)
  {
    ContextStack stack = (ContextStack) get(id);
    if (stack != null)
    {
        return stack.isEmpty();
    }
    else
    {
        return true;
    }
  }

  public String peekString(String id)
  {
      return (String) peek(id);
  }
  
  public Object pop(String id)
  {
    ContextStack stack = (ContextStack) get(id);
    if (stack != null)
    {
        return stack.pop();
    }
    else
    {
        throw new EmptyStackException();
    }
  }

  public String popString(String id)
  {
      return (String) pop(id);
  }

  public Object get(String id)
  {
    Object result = null;

    if (data != null)
    {
      result = data.get(id);
    }

    return result;
  }

  public String getString(String id)
  {
      return (String) get(id);
  }
  
  public Collection getCollection(String id)
  {
      Collection c = null;
      Object o = get(id);
      if (o instanceof Collection)
      {
          // Stacks count too, since the stack type is a list.
          c = (Collection) o;
      }
      return c;
  }

  void setParser(DefaultXmlParser parser)
  {
    this.parser = parser;
  }

  public DefaultXmlParser getParser()
  {
    return parser;
  }

  static final class ContextStack extends ArrayStack {}
}
