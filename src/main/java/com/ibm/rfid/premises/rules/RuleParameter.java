/*
 * Holds one name/value pair of a rule; the owning rule's id is set separately through setRuleId
 * and stays 0 until then.
 */
package com.ibm.rfid.premises.rules;

/**
 * One named parameter value of a rule instance.
 */
public class RuleParameter
{
	private int ruleId;
	private String name;
	private String value;

	public RuleParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public int getRuleId()
	{
		return ruleId;
	}

	public void setRuleId(int ruleId)
	{
		this.ruleId = ruleId;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
