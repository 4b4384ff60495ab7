/*
 * Holds a fixed table of rules keyed on the APP_INSTALLED event. Installed counts of 1, 2 and 4
 * trigger TELL_A_FRIEND, SHOW_RATE_DIALOG and SEE_MORE_APPS. runRules keeps the rules for the
 * given event, removes their event and action entries, and tests what is left against the input
 * data using the operator table in conditions. Each rule that passes is applied through a new
 * Actions instance.
 */
package com.calrerel.rules;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Rules {

	/**
	 * Maps each condition name to its operator and value type; only "=" with "int" is evaluated.
	 */
	private static final Map<String, Map> conditions;
	private static final Map<String, Map> rulesMap;

	static {
		Map<String, Map> cMap = new HashMap<String, Map>();

		Map<String, String> cData = new HashMap<String, String>();
		cData.put("operator", "=");
		cData.put("valueType", "int");
		cMap.put("AppInstalledCount", cData);

		conditions = Collections.unmodifiableMap(cMap);

		Map<String, Map> rMap = new HashMap<String, Map>();

		Map<String, String> dataMap1 = new HashMap<String, String>();
		dataMap1.put("event", Events.Event.APP_INSTALLED.toString());
		dataMap1.put("AppInstalledCount", "1");
		dataMap1.put("action", Actions.Action.TELL_A_FRIEND.toString());

		rMap.put("AppInstalled1", dataMap1);

		Map<String, String> dataMap2 = new HashMap<String, String>();
		dataMap2.put("event", Events.Event.APP_INSTALLED.toString());
		dataMap2.put("AppInstalledCount", "2");
		dataMap2.put("action", Actions.Action.SHOW_RATE_DIALOG.toString());

		rMap.put("AppInstalled2", dataMap2);

		Map<String, String> dataMap3 = new HashMap<String, String>();
		dataMap3.put("event", Events.Event.APP_INSTALLED.toString());
		dataMap3.put("AppInstalledCount", "4");
		dataMap3.put("action", Actions.Action.SEE_MORE_APPS.toString());

		rMap.put("AppInstalled3", dataMap3);

		rulesMap = Collections.unmodifiableMap(rMap);
	}

	static boolean conditionSatisfied(Map<String, String> ruleCondition,
			Map<String, String> inputData) {

		// Conditions missing from either map are skipped, and the first one that compares equal
		// returns true. A rule sharing no known condition with the input never fires. For example,
		// an input count of "2" matches only AppInstalled2.
		for (String conditionName : conditions.keySet()) {

			if (!ruleCondition.containsKey(conditionName)) {
				continue;
			}
			String inputConditionValue = ruleCondition.get(conditionName);

			if (!inputData.containsKey(conditionName)) {
				continue;
			}

			String compareTo = inputData.get(conditionName);

			Map<String, String> conditionData = conditions.get(conditionName);
			String operator = conditionData.get("operator");
			String valueType = conditionData.get("valueType");

			if (operator.equals("=") && valueType.equals("int")) {
				// Non-numeric values throw NumberFormatException, which is not caught here or in
				// runRules.
				int ruleValue = Integer.valueOf(inputConditionValue);
				int dataValue = Integer.valueOf(compareTo);

				if (ruleValue == dataValue) {
					return true;
				}
			}
		}
		return false;

	}
	
	static void runRules(Context context, Events.Event event, Map<String, String> data) {

		// HashMap order is unspecified, but the three counts differ, so at most one rule fires per
		// call.
		for (String key : rulesMap.keySet()) {

			@SuppressWarnings("unchecked")
			HashMap<String, String> ruleDataOrig = (HashMap<String, String>) rulesMap
					.get(key);
			// Works on a clone because unmodifiableMap wraps only the outer map; removing keys
			// from the stored inner map would change the rule for every later call.
			Map<String, String> ruleData = (Map<String, String>) ruleDataOrig
					.clone();

			if (ruleData.get("event").equals(event.toString())) {
				String action = ruleData.get("action");
				ruleData.remove("event");
				ruleData.remove("action");
				if (conditionSatisfied(ruleData, data)) {
					Actions actionObj = new Actions();
					actionObj
							.applyAction(context, Actions.Action.valueOf(action), ruleData);
				}
			}
		}
	}

}
