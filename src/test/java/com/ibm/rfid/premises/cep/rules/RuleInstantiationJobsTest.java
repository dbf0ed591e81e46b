/*
 * Runs the five jobs and their error paths through the example's deployment: the local home's
 * create(), the local wrapper and the bean. Each test gets a new in-memory H2 database loaded from
 * schema.sql. A dynamic proxy stands in as the event engine and records every document it receives
 * in sent. Tests compare rows() for what was stored with sent for what reached the engine. The
 * tests expect the script's DockDoorReads type to store count=3 when only reader is given. Types
 * with an initiator are inserted per test through addRuleType.
 */
package com.ibm.rfid.premises.cep.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.las.rules.inittermif.IRuleInitiatorTerminator;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

import org.junit.Before;
import org.junit.Test;

/**
 * The five jobs and their error paths, through the example's deployment as the host joins the
 * parts: local home create(), local wrapper, bean, H2 in memory, and a recording engine.
 */
public class RuleInstantiationJobsTest
{
	/**
	 * Gives each test a new database name (jobs0, jobs1, ...). DB_CLOSE_DELAY=-1 keeps an
	 * in-memory database alive after its last connection closes, so a reused name would carry rows
	 * over.
	 */
	private static int database;

	/**
	 * Every document passed to the engine, in arrival order.
	 */
	private List sent = new ArrayList();
	/**
	 * When set, the engine throws RemoteException for any document containing "remove".
	 */
	private boolean refuseRemove;
	private EJSLocalStatelessRuleInstantiationHome_709b1bde home;
	private RuleInstantiationLocal rules;

	/**
	 * Initiator of the test type "Sited": adds the parameter site=s1 and records what initiate got.
	 */
	public static class SiteInitiator implements IRuleInitiatorTerminator
	{
		/**
		 * Static, so it keeps its value across tests; each initiate overwrites it with the rule
		 * name followed by its parameter names in list order.
		 */
		static String initiated;

		/**
		 * Ignores the attributes; the result is wrapped in an ArrayList so the list is resizable,
		 * which Arrays.asList alone is not.
		 */
		public List prepare(HashMap attributes)
		{
			return new ArrayList(Arrays.asList(new RuleParameter("site", "s1")));
		}

		public void initiate(Rule rule)
		{
			initiated = rule.getName();
			for (int i = 0; i < rule.getParameters().size(); i++)
			{
				initiated += " " + ((RuleParameter) rule.getParameters().get(i)).getName();
			}
		}

		public void terminate(Rule rule)
		{
		}
	}

	/**
	 * Initiator of the test type "Failing", whose initiate fails.
	 */
	public static class FailingInitiator extends SiteInitiator
	{
		/**
		 * Inherits prepare, so site=s1 is still produced before initiate throws.
		 */
		public void initiate(Rule rule)
		{
			throw new IllegalStateException("reader offline");
		}
	}

	/**
	 * Initiator of the test type "Stuck", whose terminate fails.
	 */
	public static class FailingTerminator extends SiteInitiator
	{
		/**
		 * Initiate still works here; only terminate throws.
		 */
		public void terminate(Rule rule)
		{
			throw new IllegalStateException("reader offline");
		}
	}

	@Before
	public void deploy() throws Exception
	{
		// DBRules reads this property on every connection, so setting it before deploy points the
		// bean at this test's database.
		System.setProperty("premises.db.url", "jdbc:h2:mem:jobs" + database++ + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:com/ibm/rfid/premises/db/rules/schema.sql'");
		// The proxy implements both the home and component interfaces, so create() can return the
		// proxy itself as the RuleDefinition.
		RuleDefinitionHome engine = (RuleDefinitionHome) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {RuleDefinitionHome.class, RuleDefinition.class},
			(proxy, method, args) ->
			{
				if (method.getName().equals("create"))
				{
					return proxy;
				}
				// The refusal is checked before recording, so a refused document never appears in
				// sent.
				if (refuseRemove && args[0].toString().contains("remove"))
				{
					throw new RemoteException("refused");
				}
				sent.add(args[0]);
				return null;
			});
		home = RuleInstantiationExample.deploy(engine);
		rules = home.create();
	}

	private static HashMap attributes(String reader)
	{
		HashMap attributes = new HashMap();
		attributes.put("reader", reader);
		return attributes;
	}

	/**
	 * The sample type's document for that rule, with the engine action on each definition.
	 */
	private static String document(String action, String rule, String reader)
	{
		// Attributes are listed alphabetically, as in the serialized output; the template at
		// addRuleType lists site before reader, while the expected document in the initiator test
		// lists reader first.
		return "<definitions><event name=\"" + rule + ".read\" reader=\"" + reader + "\" updateDefinition=\"" + action + "\"/><situation count=\"3\" event=\""
			+ rule + ".read\" name=\"" + rule + "\" updateDefinition=\"" + action + "\"/></definitions>";
	}

	/**
	 * Each stored parameter as "rule status name=value", in rule and parameter name order.
	 */
	private static String rows() throws Exception
	{
		List rows = new ArrayList();
		try (Connection con = DriverManager.getConnection(System.getProperty("premises.db.url")))
		{
			// LEFT JOIN keeps a rule with no parameters as "name status null=null"; ORDER BY makes
			// the comparison string deterministic.
			ResultSet rs = con.createStatement().executeQuery("SELECT R.NAME, R.STATUS, P.NAME, P.\"VALUE\" FROM RULES R LEFT JOIN RULE_PARAMETERS P ON P.RULE_ID = R.ID ORDER BY R.NAME, P.NAME");
			while (rs.next())
			{
				rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + "=" + rs.getString(4));
			}
		}
		// List.toString gives "[]" when nothing is stored.
		return rows.toString();
	}

	private void addRuleType(int id, String name, Class initiator) throws Exception
	{
		try (Connection con = DriverManager.getConnection(System.getProperty("premises.db.url")))
		{
			// The descriptor declares only the required parameter reader; site in the template is
			// filled from the initiator's prepare. The initiator is stored by Class.getName, so a
			// nested class appears as RuleInstantiationJobsTest$SiteInitiator.
			con.createStatement().executeUpdate("INSERT INTO RULE_TYPES VALUES (" + id + ", '" + name + "', 'reader', '<d><e name=\"${ruleName}\" site=\"${site}\" reader=\"${reader}\"/></d>', '" + initiator.getName() + "')");
		}
	}

	@Test
	public void createActiveStoresStatusAAndSendsTheAddDocument() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), true);
		assertEquals("[dock1 A count=3, dock1 A reader=r1]", rows());
		assertEquals(Arrays.asList(document("add", "dock1", "r1")), sent);
	}

	@Test
	public void createInactiveStoresStatusIAndSendsNothing() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), false);
		assertEquals("[dock1 I count=3, dock1 I reader=r1]", rows());
		// An empty Arrays.asList equals an empty ArrayList under List.equals.
		assertEquals(Arrays.asList(), sent);
	}

	@Test
	public void deployAddsTheDefinitionAndMarksTheRuleActive() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), false);
		rules.deployRuleInstance("DockDoorReads", "dock1");
		assertEquals("[dock1 A count=3, dock1 A reader=r1]", rows());
		assertEquals(Arrays.asList(document("add", "dock1", "r1")), sent);
	}

	@Test
	public void undeployRemovesTheDefinitionAndMarksTheRuleInactive() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), true);
		rules.undeployRuleInstance("DockDoorReads", "dock1");
		assertEquals("[dock1 I count=3, dock1 I reader=r1]", rows());
		// The remove document matches the add one except for its updateDefinition value.
		assertEquals(Arrays.asList(document("add", "dock1", "r1"), document("remove", "dock1", "r1")), sent);
	}

	@Test
	public void updateReplacesTheRule() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), true);
		rules.updateRuleInstance("DockDoorReads", "dock1", "South", attributes("r2"), true);
		assertEquals("[dock1 A count=3, dock1 A reader=r2]", rows());
		// The old rule's remove document comes before the new one's add document.
		assertEquals(Arrays.asList(document("add", "dock1", "r1"), document("remove", "dock1", "r1"), document("add", "dock1", "r2")), sent);
		addRuleType(2, "Stuck", FailingTerminator.class);
		rules.createRuleInstance("Stuck", "gate1", "Gate", attributes("r1"), false);
		try
		{
			rules.updateRuleInstance("Stuck", "gate1", "Gate", attributes("r3"), false);
			fail("a failing terminate went unreported");
		}
		catch (RuleActivationException expected)
		{
		}
		// Although update threw, gate1 already holds reader=r3, and site=s1 from prepare is kept.
		assertEquals("[dock1 A count=3, dock1 A reader=r2, gate1 I reader=r3, gate1 I site=s1]", rows());
	}

	@Test
	public void deleteRemovesTheRowsAndTheDefinition() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), true);
		rules.createRuleInstance("DockDoorReads", "dock2", "South", attributes("r2"), false);
		rules.deleteRuleInstance("DockDoorReads", "dock1");
		assertEquals("[dock2 I count=3, dock2 I reader=r2]", rows());
		// dock2 was stored inactive, so nothing about it was ever sent.
		assertEquals(Arrays.asList(document("add", "dock1", "r1"), document("remove", "dock1", "r1")), sent);
	}

	@Test
	public void unknownRuleTypeStoresAndSendsNothing() throws Exception
	{
		try
		{
			rules.createRuleInstance("NoSuchType", "dock1", "North", attributes("r1"), true);
			fail("created a rule of an unknown type");
		}
		catch (InvalidRuleTypeException expected)
		{
		}
		assertEquals("[]", rows());
		assertEquals(Arrays.asList(), sent);
	}

	@Test
	public void unknownRuleIsNotFoundByDeployUndeployUpdateOrDelete() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), false);
		// Each call must throw RuleNotFoundException. fail raises an AssertionError, which the
		// catch does not take, so a call that returns normally fails the test. Call 3 pairs an
		// unknown type with a known rule name.
		for (int call = 0; call < 4; call++)
		{
			try
			{
				switch (call)
				{
					case 0: rules.deployRuleInstance("DockDoorReads", "dock2"); break;
					case 1: rules.undeployRuleInstance("DockDoorReads", "dock2"); break;
					case 2: rules.updateRuleInstance("DockDoorReads", "dock2", "South", attributes("r2"), false); break;
					default: rules.deleteRuleInstance("NoSuchType", "dock1");
				}
				fail("call " + call + " found an unknown rule");
			}
			catch (RuleNotFoundException expected)
			{
			}
		}
		// None of the four calls changed the stored rule.
		assertEquals("[dock1 I count=3, dock1 I reader=r1]", rows());
	}

	@Test
	public void initiatorParametersComeFirstAndAFailingInitiateIsAnActivationFailure() throws Exception
	{
		addRuleType(2, "Sited", SiteInitiator.class);
		addRuleType(3, "Failing", FailingInitiator.class);
		rules.createRuleInstance("Sited", "gate1", "Gate", attributes("r1"), true);
		// The initiator's site parameter precedes the descriptor's reader in the list that
		// initiate receives.
		assertEquals("gate1 site reader", SiteInitiator.initiated);
		assertEquals("[gate1 A reader=r1, gate1 A site=s1]", rows());
		assertEquals(Arrays.asList("<d><e name=\"gate1\" reader=\"r1\" site=\"s1\" updateDefinition=\"add\"/></d>"), sent);
		try
		{
			rules.createRuleInstance("Failing", "gate2", "Gate", attributes("r2"), true);
			fail("a failing initiate went unreported");
		}
		catch (RuleActivationException expected)
		{
		}
		// Nothing of gate2 is stored after its initiate failed.
		assertEquals("[gate1 A reader=r1, gate1 A site=s1]", rows());
	}

	@Test
	public void refusedRemovalOnDeletePutsTheRowsBack() throws Exception
	{
		rules.createRuleInstance("DockDoorReads", "dock1", "North", attributes("r1"), true);
		// Set only after create, so the add document was accepted.
		refuseRemove = true;
		try
		{
			rules.deleteRuleInstance("DockDoorReads", "dock1");
			fail("delete went on after the engine refused the removal");
		}
		catch (RuleDeploymentException expected)
		{
		}
		// The refused delete left both rows and the active status in place.
		assertEquals("[dock1 A count=3, dock1 A reader=r1]", rows());
		refuseRemove = false;
		// With removal allowed again, the same rule deletes normally, showing it was left intact.
		rules.deleteRuleInstance("DockDoorReads", "dock1");
		assertEquals("[]", rows());
	}

	@Test
	public void runtimeFailureIsEJBExceptionLocallyAndRemoteExceptionRemotely() throws Exception
	{
		EJSRemoteStatelessRuleInstantiation_709b1bde remote = new EJSRemoteStatelessRuleInstantiation_709b1bde();
		// Built by hand on the home's container, so it reaches the same bean and database as
		// rules.
		remote.container = home.container;
		try
		{
			// Null attributes fail inside the bean at run time.
			rules.createRuleInstance("DockDoorReads", "dock1", "North", null, true);
			fail("a runtime failure reached the local caller as is");
		}
		catch (EJBException expected)
		{
		}
		try
		{
			remote.createRuleInstance("DockDoorReads", "dock1", "North", null, true);
			fail("a runtime failure reached the remote caller as is");
		}
		catch (RemoteException expected)
		{
		}
		try
		{
			// The failed creates stored nothing, so dock1 is unknown; the rule exception crosses
			// the remote wrapper unchanged.
			remote.deployRuleInstance("DockDoorReads", "dock1");
			fail("deployed an unknown rule remotely");
		}
		catch (RuleNotFoundException expected)
		{
		}
	}
}
