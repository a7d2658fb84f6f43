package no.dravivio.mgt.rule.event;

public class AttributeStateChangeEvent extends java.beans.PropertyChangeEvent {
    public AttributeStateChangeEvent(Object s,String n,Object o,Object v){super(s,n,o,v);}
    public void setUserData(Object o){}
}
