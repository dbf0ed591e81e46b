package com.ibm.rfid.premises.db.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.rules.RuleParameter;

/**
 * Writes the RULE_PARAMETERS table, on the same terms as DBRules.
 */
public class DBRuleParameters
{
	public void create(RuleParameter ruleParameter) throws AtlasDBException
	{
		// VALUE is quoted because H2 reserves it as a word. RULE_ID must already exist in RULES.
		DBRules.execute("INSERT INTO RULE_PARAMETERS (RULE_ID, NAME, \"VALUE\") VALUES (?, ?, ?)",
			new Object[] {ruleParameter.getRuleId(), ruleParameter.getName(), ruleParameter.getValue()});
	}
}
