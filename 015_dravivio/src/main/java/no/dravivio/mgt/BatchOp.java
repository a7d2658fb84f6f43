package no.dravivio.mgt;

public class BatchOp implements java.io.Serializable {
}
