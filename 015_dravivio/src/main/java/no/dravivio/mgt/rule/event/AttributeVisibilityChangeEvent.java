package no.dravivio.mgt.rule.event;

public class AttributeVisibilityChangeEvent extends java.beans.PropertyChangeEvent {
    public AttributeVisibilityChangeEvent(Object s,String n,Object o,Object v){super(s,n,o,v);}
    public void setUserData(Object o){}
}
