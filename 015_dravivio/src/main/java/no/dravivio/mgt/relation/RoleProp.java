package no.dravivio.mgt.relation;

public class RoleProp implements java.io.Serializable {
}
