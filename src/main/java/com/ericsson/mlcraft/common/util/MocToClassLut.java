package com.ericsson.mlcraft.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * General purpose class that maps one or more simple strings or regexp
 * pattern to a class name, (a string) and arrays of nested mappings of theese.
 * Typically used for mapping moc sub objects to gui panels.
 * 
 */
public class MocToClassLut
{
    /**
     * One ordered regexp rule. The value is either a class name String or a nested lookup table.
     */
    private class Mapping
    {
        Pattern pattern;
        Object value; 
        
        public Mapping(Pattern pattern, Object value)
        {
            this.pattern = pattern;
            this.value = value;
            
        }
    }
    
    private HashMap<String, Object> mocToClass = new HashMap<String, Object>();
    private ArrayList<Mapping> patterns = new ArrayList<Mapping>();
    
    /**
     * Adds a exact mapping, or terminating if not present, associating the 
     * class name to be found when the string value exactly matches the parameter.
     * @param moc
     * @param className
     */
    public void addRule(String moc, String className)
    {
        mocToClass.put(moc, className);
    }
    
    /**
     * Adds a regexp pattern mapping, or terminating if not present, 
     * associating the class name to be found when the string value 
     * matches the parameter.
     * @param mocPattern
     * @param className
     */
    public void addRule(Pattern mocPattern, String className)
    {
        patterns.add(new Mapping(mocPattern, className)); 
    }
    
    /**
     * Adds a exact mapping, or terminating if not present, associating a nested
     * MocToClassLut to be evaluated when the string value exactly matches 
     * the parameter.
     * @param moc
     * @param matcher
     */
    public void addRule(String moc, MocToClassLut matcher)
    {
        mocToClass.put(moc, matcher);
    }
    
    /**
     * Adds a regexp pattern mapping, or terminating if not present, 
     * associating a nested MocToClassLut to be evaluated when the string value 
     * matches the parameter.
     * @param mocPattern
     * @param matcher
     */
    public void addRule(Pattern mocPattern, MocToClassLut matcher)
    {
        patterns.add(new Mapping(mocPattern, matcher));
    }
    
    /**
     * True when the moc maps to a nested table by an exact rule or by any matching pattern. The
     * exact rule is checked first, and it must be that exact class, not a subclass.
     */
    public boolean hasComplexMapping(String moc)
    {
        if (mocToClass.containsKey(moc))
        {
            Object target = mocToClass.get(moc);
            if(target.getClass().equals(MocToClassLut.class))
                return true;
        }
        MocToClassLut currentMatcher = this;
        Iterator<?> iter = currentMatcher.patterns.iterator();
        while(iter.hasNext())
        {
            Mapping mapping = (Mapping)iter.next();
            if(mapping.pattern.matcher(moc).matches())
            {
                Object target = mapping.value;
                if(target instanceof MocToClassLut)
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Try to trace a Java class name from the path string.
     * @param path - a full moid path as a string array.
     */
    public String findClass(String[] path)
    {
        MocToClassLut currentMatcher = this;
        for(int i = 0; i < path.length; ++i)
        {
            // we search the array from the end backwards 
            int index = path.length - (i + 1);
            Object target = currentMatcher.mocToClass.get(path[index]);
            if(target instanceof String)
                return (String)target;
            if(target instanceof MocToClassLut)
                currentMatcher = (MocToClassLut)target;
            else
            {
                Iterator<?> iter = currentMatcher.patterns.iterator();
                while(iter.hasNext())
                {
                    Mapping mapping = (Mapping)iter.next(); 
                    if(mapping.pattern.matcher(path[index]).matches())
                    {
                        target = mapping.value;
                        if(target instanceof String)
                            return (String)target;
                        else if(target instanceof MocToClassLut)
                        {
                            currentMatcher = (MocToClassLut)target;
                            // The iterator is restarted on the nested table's patterns, so the
                            // same path element is then tested against those patterns too, not
                            // only the next element.
                            iter = currentMatcher.patterns.iterator(); 
                        }
                        else // an object not supported
                            return null;
                    }
                }
            }
        }
        return null;
    }

}
