/*
 * Stand-in for the interface of rule initiator/terminator classes, which no registry serves:
 * the three members that RuleInstantiationBean calls.
 */
package com.ibm.las.rules.inittermif;

import com.ibm.rfid.premises.rules.Rule;

import java.util.HashMap;
import java.util.List;

/**
 * Class that a rule type names to prepare, start and stop its rules outside the event engine.
 */
public interface IRuleInitiatorTerminator
{
	/**
	 * Returns extra RuleParameters that go before the rule's own, or null for none.
	 */
	public List prepare(HashMap attributes) throws Exception;

	public void initiate(Rule rule) throws Exception;

	public void terminate(Rule rule) throws Exception;
}
