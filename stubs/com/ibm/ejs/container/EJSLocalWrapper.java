/*
 * Stand-in for the application server's base class of local wrappers: the container field the
 * generated wrappers use, and the plainest bodies of EJBLocalObject's own methods.
 */
package com.ibm.ejs.container;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;

/**
 * Base of the local home and local component wrappers.
 */
public class EJSLocalWrapper
{
	public EJSContainer container;

	/**
	 * This stand-in does not track the home that made a wrapper.
	 */
	public EJBLocalHome getEJBLocalHome()
	{
		return null;
	}

	public Object getPrimaryKey()
	{
		throw new EJBException("a session bean has no primary key");
	}

	/**
	 * A stateless bean has nothing to remove.
	 */
	public void remove()
	{
	}

	public boolean isIdentical(EJBLocalObject other)
	{
		return this == other;
	}
}
