package no.dravivio.mgt;

public class BatchSet implements java.io.Serializable {
}
