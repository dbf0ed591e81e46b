/*
 * Stand-in for the application server's base class of remote wrappers: the container field the
 * generated wrappers use, and the plainest bodies of EJBObject's own methods. The wrapper is
 * called in the same process; nothing is exported over RMI.
 */
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

/**
 * Base of the remote component wrappers.
 */
public class EJSWrapper
{
	public EJSContainer container;

	/**
	 * This stand-in does not track the home that made a wrapper.
	 */
	public EJBHome getEJBHome()
	{
		return null;
	}

	public Object getPrimaryKey() throws RemoteException
	{
		throw new RemoteException("a session bean has no primary key");
	}

	/**
	 * A stateless bean has nothing to remove.
	 */
	public void remove()
	{
	}

	/**
	 * No handles: the wrapper lives only in this process.
	 */
	public Handle getHandle()
	{
		return null;
	}

	public boolean isIdentical(EJBObject other)
	{
		return this == other;
	}
}
