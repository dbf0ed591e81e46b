package com.ibm.rfid.premises.rule.utils;

import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule type's template: the rule definition document with ${ruleName} and ${parameter}
 * placeholders.
 */
public class RuleTypeTemplate
{
	/**
	 * Captures the text between the braces, which may be empty. Braces do not nest.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

	private String template;

	public RuleTypeTemplate(String template)
	{
		this.template = template;
	}

	/**
	 * Fills the template from the rule's name and parameter list. A placeholder with no value
	 * throws RuleInstantiationException.
	 */
	public String createInstanceDefinition(Rule rule) throws RuleInstantiationException
	{
		// Matcher.appendReplacement needs a StringBuffer before Java 9.
		StringBuffer document = new StringBuffer();
		Matcher matcher = PLACEHOLDER.matcher(template);
		while (matcher.find())
		{
			// ruleName wins over a parameter of that name. Otherwise the first parameter with a
			// matching name is used.
			String value = "ruleName".equals(matcher.group(1)) ? rule.getName() : null;
			List parameters = rule.getParameters();
			for (int i = 0; value == null && i < parameters.size(); i++)
			{
				RuleParameter parameter = (RuleParameter) parameters.get(i);
				if (parameter.getName().equals(matcher.group(1)))
				{
					value = parameter.getValue();
				}
			}
			if (value == null)
			{
				throw new RuleInstantiationException();
			}
			// quoteReplacement makes $ and \ in a value literal text.
			matcher.appendReplacement(document, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(document);
		return document.toString();
	}
}
