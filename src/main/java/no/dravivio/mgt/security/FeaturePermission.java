package no.dravivio.mgt.security;

/**
 * Permission to use a feature, named by the feature key. Actions are
 * optional.
 */
public class FeaturePermission extends NegatablePermission
{
    static final long serialVersionUID = 4890153647202287930L;

    /**
     * A feature key starting with "!" gives a negated permission.
     */
    public FeaturePermission(String featureKey, String actions) {
        super(featureKey, actions);
    }

}// FeaturePermission
