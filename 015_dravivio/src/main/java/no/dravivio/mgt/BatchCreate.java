package no.dravivio.mgt;

public class BatchCreate implements java.io.Serializable {
}
