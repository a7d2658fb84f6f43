package no.dravivio.mgt.rmi_iiop;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationType;

/**
 * The remote (RMI-IIOP) interface of the RelationService, served by
 * {@link RelationServiceRMISrv} and used through
 * {@link RelationServiceConnector}. The exceptions of the RelationService
 * travel as the detail of the RemoteException.
 */
public interface RelationServiceRMI extends Remote {

    /**
     * The relation type goes by value, which works because RelationType and RoleType are
     * Serializable.
     */
    public void addRelationType(RelationType obj) throws RemoteException;

    public String createRelation(String theRelId, String theRelTypeName, String roleName1, MOID roleValue1,
                                 String roleName2, MOID roleValue2) throws RemoteException;

    /**
     * The raw Map leaves entry types unchecked; callers cast and expect relation ids mapped to
     * relations, as in RelationService.
     */
    public Map findReferencingRelations(MOID instance, String theRelTypeName, String theRoleName)
            throws RemoteException;

    public RelationResult[] getReferencedMBeans(String relTypeName, String fromRole, MOID fromInstance,
                                                String toRole, String toClass) throws RemoteException;
}
