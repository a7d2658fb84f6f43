package no.dravivio.mgt;

public interface QueryExp extends java.io.Serializable {
}
