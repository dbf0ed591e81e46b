package com.ibm.rfid.premises.cep.rules;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the event engine's definition bean, looked up at java:comp/env/ejb/RuleDefinition.
 */
public interface RuleDefinitionHome extends EJBHome
{
	/**
	 * Returns the definition bean that receives the documents.
	 */
	public RuleDefinition create() throws CreateException, RemoteException;
}
