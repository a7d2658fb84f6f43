package no.dravivio.mgt.query.avlf;

public class AVLFOperator implements java.io.Serializable {
}
