package no.dravivio.mgt;

public class TableUtil implements java.io.Serializable {
}
