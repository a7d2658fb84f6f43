package no.dravivio.mgt.relation;

public class Role implements java.io.Serializable {
}
