package no.dravivio.mgt.rule.event;

public class AccessibilityStateChangeEvent extends java.beans.PropertyChangeEvent {
    public AccessibilityStateChangeEvent(Object s,String n,Object o,Object v){super(s,n,o,v);}
    public void setUserData(Object o){}
}
