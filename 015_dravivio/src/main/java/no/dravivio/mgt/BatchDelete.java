package no.dravivio.mgt;

public class BatchDelete implements java.io.Serializable {
}
