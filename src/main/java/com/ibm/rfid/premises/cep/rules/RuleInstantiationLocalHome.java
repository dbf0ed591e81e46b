package com.ibm.rfid.premises.cep.rules;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home of RuleInstantiationBean: hands out its local view.
 */
public interface RuleInstantiationLocalHome extends EJBLocalHome
{
	/**
	 * Returns the local view that the example and the tests call.
	 */
	public RuleInstantiationLocal create() throws CreateException;
}
