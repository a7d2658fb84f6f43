package no.dravivio.mgt;

public class MappingTransformerEntry implements java.io.Serializable {
}
