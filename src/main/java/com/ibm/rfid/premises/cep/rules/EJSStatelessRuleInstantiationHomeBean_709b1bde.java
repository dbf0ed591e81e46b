package com.ibm.rfid.premises.cep.rules;

import com.ibm.ejs.container.EJSContainer;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

/**
 * Home bean of the stateless RuleInstantiationBean, called by the local home wrapper through the
 * container.
 */
public class EJSStatelessRuleInstantiationHomeBean_709b1bde
{
	private EJSContainer container;

	public EJSStatelessRuleInstantiationHomeBean_709b1bde(EJSContainer container)
	{
		this.container = container;
	}

	/**
	 * Hands out a new local wrapper on the same container.
	 */
	public RuleInstantiationLocal create_Local() throws CreateException, RemoteException
	{
		// Each call gets its own wrapper. All of them share this container.
		EJSLocalStatelessRuleInstantiation_709b1bde wrapper = new EJSLocalStatelessRuleInstantiation_709b1bde();
		wrapper.container = container;
		return wrapper;
	}

	/**
	 * A session bean has no primary key, so removal by key is always refused.
	 */
	public void remove(Object primaryKey) throws RemoveException
	{
		throw new RemoveException("a session bean has no primary key");
	}
}
