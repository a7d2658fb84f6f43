/*
 * Decides whether GUI elements are enabled by asking the management service about features of the
 * equipment whose MOID is stored in Env under "EQUIPMENT.MOID". It also evaluates condition
 * strings against live attribute values. Feature lists are comma separated, and an entry may start
 * with "!" to invert its meaning. hasLicense consults isFeaturePresent before querying the
 * feature. checkCondition reads attributes through MgtUtil, and on any exception it logs the error
 * and returns false.
 */
package no.dravivio.client.gui.configuration;

import java.util.EnumSet;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

/** Common feature, license and condition utilities used by the GUI modules. */
public class ConfigUtils {
	private static Logger log = Logger.getLogger(ConfigUtils.class);

	/**
	 * Enables the component only if the given feature is enabled for the current equipment.
	 */
	public static void processFeature(JComponent component, String featureID) {
		// Stays disabled when no equipment MOID has been stored in Env.
		boolean featureEnabled = false;
		MOID equipmentID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

		if (equipmentID != null) {
			featureEnabled = MgtUtil.getInstance().getMgtService().isEnabled(equipmentID, featureID);
		}
		component.setEnabled(featureEnabled);

	}

	/**
	 * Takes the feature IDs configured in the GUI action and enables or disables the action accordingly.
	 * 
	 * @param action
	 */
	public static void processFeature(AxxAction action) {
		boolean negate = false;
		String featureID = action.getFeatureDependency();
		if (featureID != null) {
			String[] feature = featureID.split(",");// Feature can be added with comma separated
			// once the action is enabled exit the loop, else continue with the next feature.
			boolean isEnabled = false;
			// The update part runs after each pass, so the loop stops once a feature has left the
			// action enabled; with "A,B", B is only checked when A left the action disabled.
			for (int i = 0; i < feature.length && !isEnabled; i++, isEnabled = action.isEnabled()) {
				if (feature[i].startsWith("!")) {
					// Strips the "!" and makes the enable decision use the inverse of the
					// feature's enabled state.
					feature[i] = feature[i].substring(1);
					negate = true;
				}

				MOID equipmentID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				MgtUtil util = MgtUtil.getInstance();

				// Without a MgtUtil instance the action is disabled.
				if (util != null) {
					Feature f = util.getMgtService().getFeature(equipmentID, feature[i]);
					String actionName = action.getName();
					// Authorized feature: the action follows the feature's enabled flag, and when
					// the feature is off its additional text is appended to the action name once,
					// guarded by the contains check.
					if (f.isAuthorized()){
						action.setEnabled(negate ? !f.isEnabled() : f.isEnabled());
						if(!f.isEnabled() && !f.getAdditionalText().isEmpty() && !actionName.contains(f.getAdditionalText())){
							String featureStr = action.getName() + f.getAdditionalText();
							action.setName(featureStr);
						}
					} else if (f.isEnabled() && f.getAdditionalText() != null && actionName.contains(f.getAdditionalText())){
						actionName = actionName.replace(f.getAdditionalText(), "");
						action.setName(actionName);
						action.setEnabled(true);	
					}else if (!f.isAuthorized() && !f.getAdditionalText().isEmpty()){
						action.setEnabled(true);
					}else
						action.setEnabled(negate);
				}else
					action.setEnabled(false);
			}
		}
	}

	public static boolean isFeaturePresent(String feature) {

	      	// Returns false as soon as a listed feature reports the description "Not installed";
	      	// otherwise true, including when MgtUtil is unavailable.
	      	String[] featurePrecense = feature.split(",");
	      	for(int i=0; i<featurePrecense.length; i++){
	      	MOID equipmentID = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
	        MgtUtil util = MgtUtil.getInstance();
	        if(util !=null){
	        
	      	Feature f=util.getMgtService().getFeature(equipmentID, featurePrecense[i]);
	      	 	if(f.getDescription().equals("Not installed"))
	  			return false;
	        	}
	        }
	      	return true;
	}
	
	
	/**
	 * Returns true if any of the comma separated features has a license.
	 * 
	 * @param featureID
	 */
	public static boolean hasAnyLicense(String featureID) {
		// A null ID goes to hasLicense, which returns true for null.
		if(featureID != null){
	        String[] features = featureID.split(",");
		 	for (int i = 0; i < features.length; i++) {
				if(hasLicense(features[i]))
					return true;
			}
	      	return false;
		}else{
			return hasLicense(featureID);
		}
	}	
	
	public static boolean hasLicense(String featureId) {
		boolean negate = false;
		// Starts true, so a null ID, a missing MgtUtil or a feature that is not present all count
		// as licensed.
		boolean lic = true;
		if(featureId != null){
			MOID equipmentID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			MgtUtil util = MgtUtil.getInstance();

			if (util != null) {				
				if(featureId.startsWith("!")){
					featureId = featureId.substring(1);
					negate = true;
					}
		      	//To check whether the feature keys are present or not
		      	if(isFeaturePresent(featureId)){
		      		// A licensed feature counts as unlicensed only when its license is not
		      		// installed; a feature that is neither authorized nor carrying additional text
		      		// counts as unlicensed.
		      		Feature f = util.getMgtService().getFeature(equipmentID, featureId);
		      		if (f.isAuthorized()){
						if (f.isLicensed() && !f.isLicenseInstalled())
							lic = false;						
		        	}
		      		else if (!f.isAuthorized() && !f.getAdditionalText().isEmpty()){
						if (f.isLicensed() && !f.isLicenseInstalled())
							lic = false;		
		        	}
		      		else{
		      		lic = false;
			    }
		      	}
			}	
		}
		// A "!" prefix inverts the result: "!X" is true when X has no license.
		return negate ? !lic : lic;
	}
	
	/**
	 * Returns true if the comma separated system list contains "craft" and the client runs as craft.
	 * 
	 * @param systemList
	 */
	public static boolean checkSystem(String systemList) {
		// Tokens are trimmed and lower-cased, so " Craft " matches; only "craft" is recognised,
		// and only when MgtUtil.isCraft() is true.
		StringTokenizer st = new StringTokenizer(systemList, ",");
		while (st.hasMoreTokens()) {
			String sys = st.nextToken().toLowerCase().trim();

			if ("craft".equals(sys) && MgtUtil.isCraft()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Evaluates the condition using the real value from the MIT.
	 * 
	 * 
	 * @param condition
	 * @param context
	 */
	public static boolean checkCondition(String condition, IContextProvider context) {
		// A null condition evaluates to true.
		boolean evaluatedCondition = true;
		// Matches optional spaces and then two characters that are neither letters nor digits;
		// this locates the two-character operator.
		Pattern opPattern = Pattern.compile(" *([^a-z0-9]{2})", Pattern.CASE_INSENSITIVE);
		

		if (condition != null) {
			condition = CommandManager.resolveContext(condition, context);
			try {
				// Clauses are joined by " AND " in upper case with single spaces; evaluation stops
				// at the first clause that is false.
				String[] conditions = condition.split(" AND ");
				
				for (int i = 0; conditions.length > i && evaluatedCondition; i++) {
					// Only clauses starting with "MOID[" are tested; other clauses leave the
					// result unchanged.
					if (conditions[i].startsWith("MOID[")) {
						int EQUAL = 1;
						int NOT_EQUAL = 2;
						int GREATER_THAN = 3;
						int LESS_THAN = 4;
						int operator = 0;

						// Clause layout is MOID[...].attribute OP value; pos points at "].", so
						// moidStr keeps the closing bracket.
						int pos = conditions[i].indexOf("].");
						String moidStr = conditions[i].substring(0, pos + 1);
						MOID moid = MOID.createMOID(moidStr);

						int op = -1;
						Matcher opMatcher = opPattern.matcher(conditions[i]);
						// Searching from pos + 1 skips "]." itself, which would otherwise match
						// the operator pattern.
						if (opMatcher.find(pos + 1)) {
							op = opMatcher.start(1); // points to the first character in the operator eg == >=
							String theOp = opMatcher.group(1);
							
							if (theOp.equals("==")) {
								operator = EQUAL;
							} else if (theOp.equals("!=")) {
								operator = NOT_EQUAL;
							}else if (theOp.equals(">=")) {
								operator = GREATER_THAN;
							}else if (theOp.equals("<=")) {
								operator = LESS_THAN;
							}
						}else {
							// An unrecognised or missing operator leaves operator at 0, and the
							// clause is skipped.
							operator = 0;
						}

						if (operator > 0) {
							// For "MOID[...].speed >= 10", att is the text between "]." and the
							// operator, "speed", and val is what follows the operator, "10"; both
							// are trimmed.
							String att = conditions[i].substring(pos + 2, op);
							att = att.trim();
							String val = conditions[i].substring(op + 2);
							val = val.trim();
							Object res = MgtUtil.getInstance().getAttribute(moid, att);
							if (res != null) {
								if (res instanceof AxxEnum) {
									AxxEnum e = (AxxEnum) res;
									// Enum attributes compare by label: == needs the label to
									// match, and every other operator, including >= and <=, needs
									// it to differ.
									boolean eq = val.equals(e.getLabel());
									if (operator != EQUAL && eq) {
										evaluatedCondition = false;
									}
									if (operator == EQUAL && !eq) {
										evaluatedCondition = false;
									}
								} else if (res instanceof EnumSet) {
                                                                    EnumSet es = (EnumSet) res;
                                                                    // val may list alternatives separated by "|", as in
                                                                    // "A|B". The clause holds for == if the set contains
                                                                    // any of them, and the result is inverted for other
                                                                    // operators. An empty set gives false. A name that
                                                                    // is not a constant of the enum makes valueOf throw,
                                                                    // which ends in the catch below.
                                                                    if (es.size() > 0) {
                                                                        evaluatedCondition = false;
                                                                       for ( String enumValues : (val.split("\\|")) ) {
                                                                         Enum ev =  Enum.valueOf(((Enum)es.iterator().next()).getClass(),enumValues.trim());
                                                                          if(es.contains(ev)) { //"Disable" and "Enable" either of them can be valid
                                                                              evaluatedCondition = true;
                                                                              break;
                                                                          }
                                                                        }
                                                                        evaluatedCondition = (operator==EQUAL?evaluatedCondition : !evaluatedCondition);
                                                                    } else {
                                                                        evaluatedCondition= false;
                                                                    }
                                                                } else {
									// Other values compare as strings through toString; the
									// ordering operators use checkIsGreaterThan, which compares
									// numbers only for Integer values.
									boolean eq = val.equals(res.toString());
									boolean greaterThan = checkIsGreaterThan(val,res);
									if (operator == NOT_EQUAL && eq) {
										evaluatedCondition = false;
									} else if (operator == EQUAL && !eq) {
										evaluatedCondition = false;
									} 
									else if (operator == GREATER_THAN && !greaterThan) {
										evaluatedCondition = false;
									}
									else if (operator == LESS_THAN && greaterThan && !eq) {
										evaluatedCondition = false;
									}
									
								}
							} else {
								// The attribute read returned null, so the condition is false.
								evaluatedCondition = false;
							}
						}
					}

					// A condition that resolved to exactly "false" is false.
					if (condition.equals("false")) {
						evaluatedCondition = false;
						break;
					}
				}
			} catch (Exception ex) {
				log.error("Unable to resolve condition: " + condition, ex);
				evaluatedCondition = false;
			}
		}
		return evaluatedCondition;
	}

		/**
		 * True only when realVal is an Integer at least as large as conditionVal; a non-numeric
		 * conditionVal throws NumberFormatException, which checkCondition catches.
		 */
		private static boolean checkIsGreaterThan(String conditionVal, Object realVal) {
		if (realVal instanceof Integer){
			int realIntValue = (Integer)realVal;
			int condtionIntValue = new Integer(conditionVal);
			if (realIntValue>=condtionIntValue){
				return true;
			}
		}
		return false;

	}
}
