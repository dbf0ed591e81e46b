package com.ibm.rfid.premises.rules;

/**
 * A rule type: its parameter descriptor text, the template of its definition document, and the
 * class name of its optional initiator/terminator (null when it has none).
 */
public class RuleType
{
	private int id;
	private String name;
	/**
	 * Descriptor text for RuleTypeParameterDescriptor. It is not parsed here.
	 */
	private String parameters;
	private String template;
	/**
	 * Stored as Class.getName gives it, so a nested class reads as
	 * RuleInstantiationJobsTest$SiteInitiator.
	 */
	private String inittermClass;

	public RuleType(int id, String name, String parameters, String template, String inittermClass)
	{
		this.id = id;
		this.name = name;
		this.parameters = parameters;
		this.template = template;
		this.inittermClass = inittermClass;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getParameters()
	{
		return parameters;
	}

	public String getTemplate()
	{
		return template;
	}

	public String getInittermClass()
	{
		return inittermClass;
	}
}
