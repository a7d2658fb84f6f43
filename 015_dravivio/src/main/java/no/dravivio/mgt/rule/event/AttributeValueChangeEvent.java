package no.dravivio.mgt.rule.event;

public class AttributeValueChangeEvent extends java.beans.PropertyChangeEvent {
    public AttributeValueChangeEvent(Object s,String n,Object o,Object v){super(s,n,o,v);}
    public void setUserData(Object o){}
}
