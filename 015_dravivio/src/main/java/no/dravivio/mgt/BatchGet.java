package no.dravivio.mgt;

public class BatchGet implements java.io.Serializable {
}
