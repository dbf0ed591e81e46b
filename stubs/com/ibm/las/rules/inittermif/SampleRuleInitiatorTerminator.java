/*
 * Stand-in for a rule type's initiator/terminator class, which would start and stop a rule outside
 * the event engine: it adds no parameters and prints which rule it starts or stops. A rule type
 * names it in RULE_TYPES.INITTERM_CLASS.
 */
package com.ibm.las.rules.inittermif;

import com.ibm.rfid.premises.rules.Rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Initiator/terminator that only reports what it is asked to do.
 */
public class SampleRuleInitiatorTerminator implements IRuleInitiatorTerminator
{
	public List prepare(HashMap attributes)
	{
		return new ArrayList();
	}

	public void initiate(Rule rule)
	{
		System.out.println("SampleRuleInitiatorTerminator: initiate rule " + rule.getName());
	}

	public void terminate(Rule rule)
	{
		System.out.println("SampleRuleInitiatorTerminator: terminate rule " + rule.getName());
	}
}
