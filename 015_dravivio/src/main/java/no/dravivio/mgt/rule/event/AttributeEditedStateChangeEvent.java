package no.dravivio.mgt.rule.event;

public class AttributeEditedStateChangeEvent extends java.beans.PropertyChangeEvent {
    public AttributeEditedStateChangeEvent(Object s,String n,Object o,Object v){super(s,n,o,v);}
    public void setUserData(Object o){}
}
