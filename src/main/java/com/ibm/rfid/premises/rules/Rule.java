package com.ibm.rfid.premises.rules;

import java.util.List;

/**
 * A rule instance: a named use of a rule type with its parameter values and the definition
 * document built from the type's template. Status is "A" (active) or "I" (inactive).
 */
public class Rule
{
	private int id;
	private String name;
	private String description;
	/**
	 * Not stored or read by DBRules. Only typeId is persisted.
	 */
	private RuleType type;
	private int typeId;
	private List parameters;
	private String ruleDefinition;
	private int action;
	private String status;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * There is no getter, and findByRuleTypeAndName leaves type unset.
	 */
	public void setType(RuleType type)
	{
		this.type = type;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}

	/**
	 * The rule's parameters, a List of RuleParameter.
	 */
	public List getParameters()
	{
		// Null until set. findByRuleTypeAndName always sets a list, which is empty when the rule
		// has no parameter rows.
		return parameters;
	}

	public void setParameters(List parameters)
	{
		this.parameters = parameters;
	}

	public String getRuleDefinition()
	{
		return ruleDefinition;
	}

	public void setRuleDefinition(String ruleDefinition)
	{
		this.ruleDefinition = ruleDefinition;
	}

	public int getAction()
	{
		return action;
	}

	public void setAction(int action)
	{
		this.action = action;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
