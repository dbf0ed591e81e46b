/*
 * Each test runs the rules beans against a new in-memory H2 database built from schema.sql. Rules
 * are stored through a helper that also writes two parameters for each rule. The tests then check
 * what DBRules finds by rule type name and rule name after an update or a delete, flattening each
 * result to one string so a single assertion covers the rule and its parameters in stored order.
 */
package com.ibm.rfid.premises.db.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Rules and their parameters in the database, as the bean stores, finds and deletes them.
 */
public class DBRulesTest
{
	/**
	 * Counts up across tests, so each test gets its own database name (dbrules0, dbrules1 and so
	 * on) and no rows carry over.
	 */
	private static int database;

	@Before
	public void newDatabase()
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so rows outlive each bean call within the test.
		System.setProperty("premises.db.url", "jdbc:h2:mem:dbrules" + database++ + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:com/ibm/rfid/premises/db/rules/schema.sql'");
	}

	private Rule store(DBRules dbRules, String name) throws Exception
	{
		Rule rule = new Rule();
		rule.setId(dbRules.generateKey("RULES_SEQID"));
		rule.setName(name);
		rule.setDescription("North door");
		rule.setTypeId(new DBRuleTypes().findByName("DockDoorReads").getId());
		rule.setRuleDefinition("<definitions/>");
		rule.setAction(1);
		rule.setStatus("A");
		dbRules.create(rule);
		String[] names = {"reader", "count"};
		for (int i = 0; i < names.length; i++)
		{
			// Values are prefixed with the rule name, so rule dock2 gets reader=dock2.reader and
			// count=dock2.count, which the assertions can tell apart from dock1's.
			RuleParameter parameter = new RuleParameter(names[i], name + "." + names[i]);
			parameter.setRuleId(rule.getId());
			new DBRuleParameters().create(parameter);
		}
		return rule;
	}

	private static String text(Rule rule)
	{
		StringBuffer text = new StringBuffer(rule.getId() + " " + rule.getName() + " " + rule.getDescription() + " " + rule.getStatus() + " " + rule.getRuleDefinition());
		List parameters = rule.getParameters();
		for (int i = 0; i < parameters.size(); i++)
		{
			RuleParameter parameter = (RuleParameter) parameters.get(i);
			text.append(' ').append(parameter.getRuleId()).append(':').append(parameter.getName()).append('=').append(parameter.getValue());
		}
		return text.toString();
	}

	@Test
	public void storedRuleIsFoundByTypeNameAndRuleName() throws Exception
	{
		DBRules dbRules = new DBRules();
		store(dbRules, "dock1");
		Rule rule = store(dbRules, "dock2");
		rule.setStatus("I");
		dbRules.update(rule);
		assertEquals(rule.getId() + " dock2 North door I <definitions/> " + rule.getId() + ":reader=dock2.reader " + rule.getId() + ":count=dock2.count",
			text(dbRules.findByRuleTypeAndName("DockDoorReads", "dock2")));
		assertNull(dbRules.findByRuleTypeAndName("NoSuchType", "dock2"));
		assertNull(dbRules.findByRuleTypeAndName("DockDoorReads", "dock3"));
	}

	@Test
	public void deleteTakesTheParametersToo() throws Exception
	{
		DBRules dbRules = new DBRules();
		Rule rule = store(dbRules, "dock1");
		dbRules.delete(rule);
		assertNull(dbRules.findByRuleTypeAndName("DockDoorReads", "dock1"));
		rule.setParameters(new ArrayList());
		dbRules.create(rule);
		// The deleted rule's id is reused with an empty parameter list, and the found rule shows
		// no parameters, so delete removed the old reader and count rows as well.
		assertEquals(rule.getId() + " dock1 North door A <definitions/>", text(dbRules.findByRuleTypeAndName("DockDoorReads", "dock1")));
	}
}
