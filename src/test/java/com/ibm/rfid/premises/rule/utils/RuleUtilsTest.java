/*
 * Exercises three rule utilities: a descriptor that turns an attribute map into an ordered
 * RuleParameter list, a template that fills ${...} placeholders from a rule's name and parameters,
 * and an instance definition that stamps an action attribute onto each top-level definition. Each
 * success case is checked as one string, and each refusal by the exception the utility throws.
 */
package com.ibm.rfid.premises.rule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The descriptor, template and instance definition rules that every job rests on.
 */
public class RuleUtilsTest
{
	/**
	 * One parameter name per line, with =value giving a default; reader has no default and must be
	 * supplied, and the blank line adds no parameter.
	 */
	private static final String DESCRIPTOR = "reader\n\ncount=3\nzone=dock\n";

	/**
	 * Reads the arguments as key, value, key, value; an odd count would run past the end at
	 * pairs[i + 1].
	 */
	private static HashMap map(String... pairs)
	{
		HashMap map = new HashMap();
		for (int i = 0; i < pairs.length; i += 2)
		{
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static String text(List parameters)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < parameters.size(); i++)
		{
			RuleParameter parameter = (RuleParameter) parameters.get(i);
			text.append(parameter.getName()).append('=').append(parameter.getValue()).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void descriptorGivesValuesAndDefaultsInItsOrder() throws Exception
	{
		HashMap attributes = map("zone", "yard", "reader", "r1");
		// An empty value counts as unset, so count falls back to its default 3. The supplied yard
		// replaces zone's default dock, and the output follows the descriptor's order, not the
		// map's.
		attributes.put("count", "");
		assertEquals("reader=r1 count=3 zone=yard", text(new RuleTypeParameterDescriptor(DESCRIPTOR).createParameterList(attributes)));
		attributes.put("count", Integer.valueOf(5));
		assertEquals("reader=r1 count=5 zone=yard", text(new RuleTypeParameterDescriptor(DESCRIPTOR).createParameterList(attributes)));
	}

	@Test
	public void descriptorRefusesMissingEmptyAndUndeclaredParameters() throws Exception
	{
		// Reader missing, reader empty, and an undeclared speed beside a valid reader must each
		// raise RuleValidationException.
		HashMap[] wrong = {map(), map("reader", ""), map("reader", "r1", "speed", "9")};
		for (int i = 0; i < wrong.length; i++)
		{
			try
			{
				new RuleTypeParameterDescriptor(DESCRIPTOR).createParameterList(wrong[i]);
				fail("accepted " + wrong[i]);
			}
			catch (RuleValidationException expected)
			{
			}
		}
	}

	@Test
	public void templateIsFilledFromNameAndParameters() throws Exception
	{
		Rule rule = new Rule();
		rule.setName("dock1");
		// The value r$1 comes through unchanged, so a dollar sign inside a value is not read as a
		// placeholder.
		rule.setParameters(new ArrayList(Arrays.asList(new RuleParameter("reader", "r$1"), new RuleParameter("count", "3"))));
		RuleTypeTemplate template = new RuleTypeTemplate("<d><e name=\"${ruleName}\" reader=\"${reader}\" count=\"${count}\"/></d>");
		assertEquals("<d><e name=\"dock1\" reader=\"r$1\" count=\"3\"/></d>", template.createInstanceDefinition(rule));
		try
		{
			new RuleTypeTemplate("<d><e name=\"${ruleName}\" zone=\"${zone}\"/></d>").createInstanceDefinition(rule);
			fail("filled a placeholder with no value");
		}
		catch (RuleInstantiationException expected)
		{
		}
	}

	@Test
	public void actionGoesOnEachDefinitionAndNowhereElse() throws Exception
	{
		RuleInstanceDefinition definition = new RuleInstanceDefinition("<definitions><event name=\"a\"><x/></event><situation name=\"b\"/></definitions>");
		assertEquals("<definitions><event name=\"a\" updateDefinition=\"add\"><x/></event><situation name=\"b\" updateDefinition=\"add\"/></definitions>",
			definition.createInstanceDefinitionWithAction("updateDefinition=\"add\""));
		// A second call on the same object yields remove alone, so the first call left the parsed
		// definition unchanged; the nested x element and the root never get the attribute.
		assertEquals("<definitions><event name=\"a\" updateDefinition=\"remove\"><x/></event><situation name=\"b\" updateDefinition=\"remove\"/></definitions>",
			definition.createInstanceDefinitionWithAction("updateDefinition=\"remove\""));
		try
		{
			new RuleInstanceDefinition("<definitions><event name=\"a\"></definitions>");
			fail("parsed a document that is not well-formed");
		}
		catch (RuleInstantiationException expected)
		{
		}
	}
}
