/*
 * Creates, deploys, undeploys, updates and deletes rule instances by pairing database records with
 * definition documents sent to a RuleDefinition bean. ejbCreate must succeed first, because it
 * stores that bean in ruleDefinition for the create, deploy, undeploy and delete paths. Each
 * operation loads a rule type or rule through the DB* helpers and builds or reads the rule's
 * definition document. It then passes the document to updateDefinitions with an add or remove
 * action and runs the type's optional initiator/terminator class, loaded by reflection.
 * updateRuleInstance is a delete followed by a create, and create and delete try to undo one side
 * of their work when the other fails.
 */
package com.ibm.rfid.premises.cep.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.las.rules.inittermif.IRuleInitiatorTerminator;
import com.ibm.rfid.premises.db.rules.DBRuleParameters;
import com.ibm.rfid.premises.db.rules.DBRuleTypes;
import com.ibm.rfid.premises.db.rules.DBRules;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;
import com.ibm.rfid.premises.rule.utils.RuleInstanceDefinition;
import com.ibm.rfid.premises.rule.utils.RuleTypeParameterDescriptor;
import com.ibm.rfid.premises.rule.utils.RuleTypeTemplate;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;
import com.ibm.rfid.premises.rules.RuleType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RuleInstantiationBean implements SessionBean {
    static final String cpr = "Licensed Materials - Property of IBM" + "\r\n\r\n" + "(C) Copyright IBM Corp. 2005, 2007 All Rights Reserved." + "\r\n\r\n" + "US Government Users Restricted Rights - Use, duplication or" + "\r\n" + "disclosure restricted by GSA ADP Schedule Contract with" + "\r\n" + "IBM Corp." + "\r\n";

    private static final long serialVersionUID = 1L;

    /**
     * Set by setSessionContext and only read back through getSessionContext in this class.
     */
    private SessionContext mySessionCtx;

    /**
     * Null until ejbCreate succeeds; every add and remove of definitions goes through this
     * reference.
     */
    private RuleDefinition ruleDefinition = null;

    /**
     * Returns this bean's SessionContext.
     */
    public SessionContext getSessionContext() {
        return mySessionCtx;
    }

    /**
     * Set this bean's session context.
     */
    public void setSessionContext(SessionContext ctx) {
        mySessionCtx = ctx;
    }

    /**
     * Looks up the RuleDefinition bean used to deploy and remove rule definitions.
     */
    public void ejbCreate() throws CreateException {
        try {
            // If the lookup fails, creation fails rather than leaving ruleDefinition null.
            ruleDefinition = lookupRuleDefinition();
        } catch (NamingException namEx) {
            // Only the message is carried over; the NamingException is not attached as a cause.
            throw new CreateException(namEx.getMessage());
        } catch (RemoteException remEx) {
            throw new CreateException(remEx.getMessage());
        }
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void ejbRemove() {
    }

    /**
     * Persistence is the last step, after any deployment, so that a database failure can trigger
     * removal of a definition that was already added.
     */
    public void createRuleInstance(String ruleTypeName, String ruleName, String ruleDescription, HashMap ruleAttributes, boolean isActive) 
    		throws AtlasDBException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException
	{
		System.out.println("RuleInstantiationBean.createRuleInstance(): Entering ....");
		
		// find rule type definition from the database
		DBRuleTypes dbRuleTypes = new DBRuleTypes();
		// A null result means the type name is unknown, which leads to InvalidRuleTypeException in
		// the else branch with nothing yet prepared, deployed or stored.
		RuleType ruleType = dbRuleTypes.findByName(ruleTypeName);
		
		Rule rule = null;
		IRuleInitiatorTerminator ruleInitiatorTerminator = null;
		List additionalAttributeList = null; 
		
		// rule type must exist
		if (ruleType != null)
		{
			// The initiator/terminator class is optional; without one, no extra attributes are
			// prepared and no initiate call is made.
			if (ruleType.getInittermClass() != null)
			{
				try
				{
					// A missing class, a failing constructor or a class that does not implement
					// IRuleInitiatorTerminator all end in the catch below as
					// RuleActivationException.
					ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName(ruleType.getInittermClass()).newInstance();
					
					// Extra parameters returned here are placed ahead of the ones built from
					// ruleAttributes by the private createRuleInstance.
					additionalAttributeList = ruleInitiatorTerminator.prepare(ruleAttributes);
					
				}
				catch (Exception ex) 
				{
					ex.printStackTrace(System.out);
					throw new RuleActivationException();
				}
			}
			
			DBRules dbRules = new DBRules();
			// The id comes from the RULES_SEQID key generator and is set on the rule before its
			// definition document is rendered.
			rule = createRuleInstance(ruleType, dbRules.generateKey("RULES_SEQID"), ruleName, ruleDescription, ruleAttributes, additionalAttributeList, isActive);
			
			System.out.println("RuleInstantiationBean.createRuleInstance(): " + rule.getRuleDefinition());
			
			RuleInstanceDefinition ruleInstanceDefinition = null;
			// Inactive rules skip deployment and initiation and are only stored, with status I.
			if (isActive)
			{
				// build the instance definition from the rule definition document
				ruleInstanceDefinition = new RuleInstanceDefinition(rule.getRuleDefinition());
				
				try
				{
					// deploy rule instances described in the document
					ruleDefinition.updateDefinitions(ruleInstanceDefinition.createInstanceDefinitionWithAction("updateDefinition=\"add\""));
				}
				catch(Exception ex) 
				{
					ex.printStackTrace(System.out);
					throw new RuleDeploymentException();
				}
				
				// Initiation happens only after updateDefinitions has accepted the definition.
				if (ruleInitiatorTerminator != null)
				{
					try
					{
						// initiate rule instance
						ruleInitiatorTerminator.initiate(rule); 
					}
					catch (Exception ex) { throw new RuleActivationException(); }
				}
			}	
			
			try
			{
				// The rule row is written first, and each parameter receives the rule id before
				// its own row is created so it refers to the new rule.
				dbRules.create(rule);
				DBRuleParameters dbRuleParameters = new DBRuleParameters();
				for (int pi = rule.getParameters().size(), i = 0; i < pi; i++)
				{
					RuleParameter ruleParameter = (RuleParameter) rule.getParameters().get(i);
					ruleParameter.setRuleId(rule.getId());
					dbRuleParameters.create(ruleParameter);
				}	
			}
			catch (AtlasDBException dbEx)
			{
				try
				{ 
					// Tries to remove the definition just added. For an inactive rule
					// ruleInstanceDefinition is still null, so this attempt throws and the empty
					// catch swallows it; in both cases the original database exception is
					// rethrown.
					ruleDefinition.updateDefinitions(ruleInstanceDefinition.createInstanceDefinitionWithAction("updateDefinition=\"remove\"")); 
				} catch (Exception ex2) {}
				throw dbEx;
			}
			
			System.out.println("RuleInstantiationBean.createRuleInstance(): Leaving ....");			
		}
		else
		{
			throw new InvalidRuleTypeException();
		}
	}

	public void deployRuleInstance(String ruleTypeName, String ruleName) 
			throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException
	{
		// find and load rule instance from the database
		DBRules dbRules = new DBRules();
		Rule rule = dbRules.findByRuleTypeAndName(ruleTypeName, ruleName);
		// rule must exist
		if (rule != null)
		{
			// generate rule instance definition from the database record
			RuleInstanceDefinition ruleInstanceDefinition = new RuleInstanceDefinition(rule.getRuleDefinition());
			try 
			{
				// deploy rule instance definition
				ruleDefinition.updateDefinitions(ruleInstanceDefinition.createInstanceDefinitionWithAction("updateDefinition=\"add\""));
			}
			catch(Exception ex)
			{
				throw new RuleDeploymentException();
			}
			
			// change rule record in the database: status = A
			rule.setStatus("A");
			// The status is saved before the type lookup and initiation, so a missing type or a
			// failed initiate leaves the record at A with the definition added.
			dbRules.update(rule);
			
			DBRuleTypes dbRuleTypes = new DBRuleTypes();
			RuleType ruleType = dbRuleTypes.findByID(rule.getTypeId());
			// rule type must exist
			if (ruleType != null)
			{
				if (ruleType.getInittermClass() != null)
				{
					try
					{
						IRuleInitiatorTerminator ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName(ruleType.getInittermClass()).newInstance();
						ruleInitiatorTerminator.initiate(rule);
					}
					catch (Exception ex) { throw new RuleActivationException(); }
				}
			}	
			else
			{
				throw new InvalidRuleTypeException();
			}	
		}
		else
		{
			throw new RuleNotFoundException();
		}
	}

	public void undeployRuleInstance(String ruleTypeName, String ruleName) 
			throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException
	{
		// find and load rule instance from the database
		DBRules dbRules = new DBRules();
		Rule rule = dbRules.findByRuleTypeAndName(ruleTypeName, ruleName);
		// rule must exist
		if (rule != null)
		{
			// generate rule instance definition from the database record
			RuleInstanceDefinition ruleInstanceDefinition = new RuleInstanceDefinition(rule.getRuleDefinition());
			try 
			{
				// undeploy rule instance definition
				ruleDefinition.updateDefinitions(ruleInstanceDefinition.createInstanceDefinitionWithAction("updateDefinition=\"remove\""));
			}
			catch(Exception ex)
			{
				throw new RuleDeploymentException();
			}
			
			// change rule record in the database: status = I
			rule.setStatus("I");
			dbRules.update(rule);
			
			DBRuleTypes dbRuleTypes = new DBRuleTypes();
			RuleType ruleType = dbRuleTypes.findByID(rule.getTypeId());
			// rule type must exist
			if (ruleType != null)
			{
				if (ruleType.getInittermClass() != null)
				{
					try
					{
						IRuleInitiatorTerminator ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName(ruleType.getInittermClass()).newInstance();
						ruleInitiatorTerminator.terminate(rule);
					}
					catch (Exception ex) { throw new RuleActivationException(); }
				}
			}	
			else
			{
				throw new InvalidRuleTypeException();
			}	
		}
		else
		{
			throw new RuleNotFoundException();
		}
	}

	/**
	 * An update is a delete followed by a create. If the rule does not exist,
	 * RuleNotFoundException is thrown and nothing is created. If the create fails, the old rule
	 * stays deleted. A terminator failure in the delete is reported only after the create.
	 */
	public void updateRuleInstance(String ruleTypeName, String ruleName, String ruleDescription, HashMap ruleAttributes, boolean isActive)
			throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException
	{
		// Holds a terminate failure so the create still runs. Any other exception from
		// deleteRuleInstance propagates at once, and the create is skipped.
		RuleActivationException terminateFailure = null;
		try
		{
			deleteRuleInstance(ruleTypeName, ruleName);
		}
		catch (RuleActivationException ex) { terminateFailure = ex; }
		// If this create throws, its exception propagates and the held terminate failure is
		// dropped.
		createRuleInstance(ruleTypeName, ruleName, ruleDescription, ruleAttributes, isActive);
		if (terminateFailure != null)
		{
			throw terminateFailure;
		}
	}

	/**
	 * Deletes the record first, then terminates and removes the definition. If removal fails, the
	 * record is restored and RuleDeploymentException is thrown; a terminate failure is reported
	 * only after all other steps succeed.
	 */
	public void deleteRuleInstance(String ruleTypeName, String ruleName) 
			throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException
	{
		boolean throwBack = false;
		
		// find and load rule instance from the database
		DBRules dbRules = new DBRules();
		Rule rule = dbRules.findByRuleTypeAndName(ruleTypeName, ruleName);

		// rule must exist
		if (rule != null)
		{
			// delete rule record in the database
			dbRules.delete(rule);
			
			// The record is already gone here, so a missing type ends in InvalidRuleTypeException
			// without any terminate or definition removal.
			DBRuleTypes dbRuleTypes = new DBRuleTypes();
			RuleType ruleType = dbRuleTypes.findByID(rule.getTypeId());
			// rule type must exist: strict requirement
			if (ruleType != null)
			{
				if (ruleType.getInittermClass() != null)
				{
					try
					{
						// A failure here only sets throwBack, so definition removal is still
						// attempted.
						IRuleInitiatorTerminator ruleInitiatorTerminator = (IRuleInitiatorTerminator) Class.forName(ruleType.getInittermClass()).newInstance();
						ruleInitiatorTerminator.terminate(rule);
					}
					catch (Exception ex) { throwBack = true; }
				}
				
				try
				{
					// generate rule instance definition and delete it
					RuleInstanceDefinition ruleInstanceDefinition = new RuleInstanceDefinition(rule.getRuleDefinition());
					// Prints the remove document, which is then built a second time for the actual
					// call.
					System.out.println(ruleInstanceDefinition.createInstanceDefinitionWithAction("updateDefinition=\"remove\""));
					ruleDefinition.updateDefinitions(ruleInstanceDefinition.createInstanceDefinitionWithAction("updateDefinition=\"remove\""));
				}
				catch(Exception ex) 
				{ 
					// restore the deleted rule record and its parameters
					try
					{ 
						// Re-creates the rule and its parameters with the ids of the loaded Rule;
						// errors during this restore are ignored.
						dbRules.create(rule); 
						DBRuleParameters dbRuleParameters = new DBRuleParameters();
						for (int pi = rule.getParameters().size(), i = 0; i < pi; i++)
						{
							RuleParameter ruleParameter = (RuleParameter) rule.getParameters().get(i);
							ruleParameter.setRuleId(rule.getId());
							dbRuleParameters.create(ruleParameter);
						}	
					} 
					catch (Exception ex2) {}
					// Thrown before the throwBack check, so a terminate failure in the same call
					// goes unreported.
					throw new RuleDeploymentException();
				}
			}	
			else
			{
				throw new InvalidRuleTypeException();
			}	
		}
		else
		{
			throw new RuleNotFoundException();
		}
		
		if (throwBack)
		{
			throw new RuleActivationException();
		}	
	}

	/**
	 * Builds an unsaved Rule from the type and caller data; it does no database or deployment
	 * work.
	 */
	private Rule createRuleInstance(RuleType ruleType, int ruleId, String ruleName, String ruleDescription, HashMap ruleAttributes, List ruleAdditionalAttributes, boolean isActive)
		throws RuleValidationException, RuleInstantiationException
	{
		// create and fill out new rule instance
		Rule rule = new Rule();
		rule.setId(ruleId);
		rule.setName(ruleName);
		rule.setDescription(ruleDescription);
		rule.setType(ruleType);
		rule.setTypeId(ruleType.getId());

		// fill out rule instance parameter list from the given map
		RuleTypeParameterDescriptor rtpd = new RuleTypeParameterDescriptor(ruleType.getParameters());
		rule.setParameters(rtpd.createParameterList(ruleAttributes));

		if (ruleAdditionalAttributes != null)
		{
			// Appends the map-derived parameters to the list from prepare and adopts that list,
			// modifying it in place. If prepare returned [X] and the map yielded [A, B], the rule
			// ends with [X, A, B].
			ruleAdditionalAttributes.addAll(rule.getParameters());
			rule.setParameters(ruleAdditionalAttributes);
		}

		// fill out the rule instance definition document
		RuleTypeTemplate rtt = new RuleTypeTemplate(ruleType.getTemplate());
		// Rendered after the id, type and final parameter list are set, because the template is
		// given the whole rule.
		rule.setRuleDefinition(rtt.createInstanceDefinition(rule));

		rule.setAction(1);
		
		rule.setStatus(isActive ? "A" : "I");

		return rule;
	}

	/**
	 * Resolves the home bound at ejb/RuleDefinition in the component environment, narrows it and
	 * creates a RuleDefinition reference from it.
	 */
	private RuleDefinition lookupRuleDefinition() throws NamingException, CreateException, RemoteException
	{
		System.out.println("RuleInstantiationBean.lookupRuleDefinition(): Entering ....");
		RuleDefinition ruleDefinition = null;
		InitialContext initCtx = new InitialContext();
		Object obj = initCtx.lookup("java:comp/env/ejb/RuleDefinition");
		// A remote home obtained from JNDI is narrowed with PortableRemoteObject rather than a
		// plain cast, as RMI-IIOP references require.
		RuleDefinitionHome ruleDefinitionHome = (RuleDefinitionHome) PortableRemoteObject.narrow(obj, RuleDefinitionHome.class);
		ruleDefinition = ruleDefinitionHome.create();
		System.out.println("RuleInstantiationBean.lookupRuleDefinition(): Leaving ....");
		return ruleDefinition;
	}	
}
