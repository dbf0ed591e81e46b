/*
 * Runs one rule job named on the command line against a freshly wired container and prints its
 * outcome. deploy binds the given engine home in an in-memory JNDI tree, then registers one bean
 * instance under the local and remote wrapper classes and a home bean under the local home wrapper
 * class, all on one container. main checks the arguments, takes a local view from the returned
 * home's create(), calls the matching job, and exits with 2 on bad usage, 1 when the job throws,
 * and normally on success.
 */
package com.ibm.rfid.premises.cep.rules;

import com.ibm.ejs.container.EJSContainer;

import java.util.HashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;

/**
 * Does the host's part for RuleInstantiationBean: binds the event engine's home, deploys the bean
 * and its home bean on the container stand-in, and runs the one call its arguments name.
 */
public class RuleInstantiationExample
{
	/**
	 * Arguments after the fifth in create and update must each be name=value.
	 */
	private static final String USAGE = "usage: create|update <ruleType> <ruleName> <description> <true|false> [name=value ...]\n"
		+ "       deploy|undeploy|delete <ruleType> <ruleName>";

	/**
	 * Binds the given engine home at java:comp/env/ejb/RuleDefinition, creates the bean and
	 * deploys it for the local and remote wrappers and the home bean for the local home wrapper,
	 * and returns that local home wrapper.
	 */
	public static EJSLocalStatelessRuleInstantiationHome_709b1bde deploy(RuleDefinitionHome engine) throws Exception
	{
		// The shared flag makes other InitialContext instances in this JVM see the same in-memory
		// bindings.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		InitialContext context = new InitialContext();
		// Each parent is created before its child; an already bound name is skipped, so deploy can
		// run again in the same JVM, as each test does.
		String[] names = {"java:comp", "java:comp/env", "java:comp/env/ejb"};
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				context.createSubcontext(names[i]);
			}
			catch (NameAlreadyBoundException bound)
			{
			}
		}
		// rebind rather than bind, so a later deploy replaces the earlier engine instead of
		// failing.
		context.rebind("java:comp/env/ejb/RuleDefinition", engine);

		EJSContainer container = new EJSContainer();
		RuleInstantiationBean bean = new RuleInstantiationBean();
		bean.ejbCreate();
		// The same bean instance backs both the local and remote wrappers.
		container.deploy(EJSLocalStatelessRuleInstantiation_709b1bde.class, bean);
		container.deploy(EJSRemoteStatelessRuleInstantiation_709b1bde.class, bean);
		container.deploy(EJSLocalStatelessRuleInstantiationHome_709b1bde.class, new EJSStatelessRuleInstantiationHomeBean_709b1bde(container));
		EJSLocalStatelessRuleInstantiationHome_709b1bde home = new EJSLocalStatelessRuleInstantiationHome_709b1bde();
		home.container = container;
		return home;
	}

	public static void main(String[] args) throws Exception
	{
		String call = args.length > 0 ? args[0] : "";
		// For example, "create DockDoorReads dock1 North true reader=r1" passes: six arguments,
		// with args[4] exactly "true".
		boolean withAttributes = (call.equals("create") || call.equals("update")) && args.length >= 5 && args[4].matches("true|false");
		boolean byName = call.matches("deploy|undeploy|delete") && args.length == 3;
		HashMap attributes = new HashMap();
		// Stops at the first argument whose '=' is missing or first, such as "=r1", and leaves
		// withAttributes false; a repeated name keeps its last value.
		for (int i = 5; withAttributes && i < args.length; i++)
		{
			int eq = args[i].indexOf('=');
			withAttributes = eq > 0;
			if (withAttributes)
			{
				attributes.put(args[i].substring(0, eq), args[i].substring(eq + 1));
			}
		}
		// An empty argument list lands here too, since "" names no job; both accepted forms
		// guarantee args[1] and args[2] exist.
		if (!withAttributes && !byName)
		{
			System.out.println(USAGE);
			System.exit(2);
		}

		RuleInstantiationLocal rules = deploy(new RuleDefinitionEngine()).create();
		String outcome = call + " " + args[1] + " " + args[2];
		try
		{
			if (call.equals("create"))
			{
				// parseBoolean cannot misread here, since args[4] already matched true|false.
				rules.createRuleInstance(args[1], args[2], args[3], attributes, Boolean.parseBoolean(args[4]));
			}
			else if (call.equals("update"))
			{
				rules.updateRuleInstance(args[1], args[2], args[3], attributes, Boolean.parseBoolean(args[4]));
			}
			else if (call.equals("deploy"))
			{
				rules.deployRuleInstance(args[1], args[2]);
			}
			else if (call.equals("undeploy"))
			{
				rules.undeployRuleInstance(args[1], args[2]);
			}
			else
			{
				// Only delete reaches this branch, because byName admits only deploy, undeploy and
				// delete.
				rules.deleteRuleInstance(args[1], args[2]);
			}
		}
		catch (Exception ex)
		{
			// Only the exception's class name is printed, not its message.
			System.out.println(outcome + ": failed, " + ex.getClass().getName());
			System.exit(1);
		}
		System.out.println(outcome + ": done");
	}
}
