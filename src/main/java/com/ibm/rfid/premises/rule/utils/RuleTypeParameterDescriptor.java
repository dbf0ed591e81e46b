package com.ibm.rfid.premises.rule.utils;

import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A rule type's parameter descriptor: one parameter a line, "name" for a required one and
 * "name=default" for an optional one; blank lines are ignored.
 */
public class RuleTypeParameterDescriptor
{
	private String descriptor;

	public RuleTypeParameterDescriptor(String descriptor)
	{
		this.descriptor = descriptor;
	}

	/**
	 * Returns a new List of RuleParameter in the descriptor's order, each with the map's value (as
	 * text) or, where that is missing or empty, the default. A required parameter that is missing
	 * or empty, or a map key that the descriptor does not declare, throws RuleValidationException.
	 */
	public List createParameterList(HashMap attributes) throws RuleValidationException
	{
		List parameters = new ArrayList();
		List declared = new ArrayList();
		// Lines split on LF or CRLF.
		String[] lines = descriptor.split("\r?\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i].trim();
			if (line.length() == 0)
			{
				continue;
			}
			int eq = line.indexOf('=');
			// "count=3" declares count with default 3. "reader" declares a required reader.
			String name = eq < 0 ? line : line.substring(0, eq).trim();
			declared.add(name);
			// Values are taken through toString, so any object works. A null map throws
			// NullPointerException.
			String value = attributes.get(name) == null ? "" : attributes.get(name).toString();
			if (value.length() == 0)
			{
				if (eq < 0)
				{
					throw new RuleValidationException();
				}
				// "count=" gives an empty value, not an error.
				value = line.substring(eq + 1).trim();
			}
			parameters.add(new RuleParameter(name, value));
		}
		// Checked after the loop, so an unknown key fails even when every declared parameter is
		// present.
		for (Iterator it = attributes.keySet().iterator(); it.hasNext();)
		{
			if (!declared.contains(it.next()))
			{
				throw new RuleValidationException();
			}
		}
		return parameters;
	}
}
