/*
 * Local view of the five rule jobs, without RemoteException. The jobs test shows a runtime failure
 * inside the bean reaching a local caller as EJBException.
 */
package com.ibm.rfid.premises.cep.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;

import java.util.HashMap;

import javax.ejb.EJBLocalObject;

/**
 * Local component interface of RuleInstantiationBean.
 */
public interface RuleInstantiationLocal extends EJBLocalObject
{
	/**
	 * An unknown type gives InvalidRuleTypeException, with nothing stored or sent. A failing
	 * initiate gives RuleActivationException and leaves no rows. Null attributes end in
	 * EJBException.
	 */
	public void createRuleInstance(String ruleType, String ruleName, String ruleDescription, HashMap ruleAttributes, boolean isActive)
		throws AtlasDBException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException;

	/**
	 * An unknown rule type here gives RuleNotFoundException rather than InvalidRuleTypeException.
	 */
	public void deleteRuleInstance(String ruleType, String ruleName)
		throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException;

	/**
	 * RuleNotFoundException when no rule of that type and name is stored.
	 */
	public void deployRuleInstance(String ruleType, String ruleName)
		throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException;

	/**
	 * RuleNotFoundException when no rule of that type and name is stored.
	 */
	public void undeployRuleInstance(String ruleType, String ruleName)
		throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException;

	/**
	 * A failing terminate gives RuleActivationException, yet the new attribute values are already
	 * stored by then.
	 */
	public void updateRuleInstance(String ruleType, String ruleName, String ruleDescription, HashMap ruleAttributes, boolean isActive)
		throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException;
}
