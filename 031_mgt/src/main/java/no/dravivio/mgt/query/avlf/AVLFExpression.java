package no.dravivio.mgt.query.avlf;

public class AVLFExpression implements java.io.Serializable {
}
