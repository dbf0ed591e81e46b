package com.ibm.rfid.premises.cep.rules;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The event engine's definition bean: adds or removes the definitions of a rule definition
 * document, each child element of its root carrying updateDefinition="add" or "remove".
 */
public interface RuleDefinition extends EJBObject
{
	/**
	 * Takes the whole document in one call. A refusal surfaces as RemoteException.
	 */
	public void updateDefinitions(String definitions) throws RemoteException;
}
