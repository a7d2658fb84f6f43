package no.dravivio.mgt;

public class BatchInvoke implements java.io.Serializable {
}
