/*
 * Stand-in for the application server's EJB container, which is not rebuilt here: only the members
 * that the generated wrappers call, plus deploy for the host. It hands each wrapper the bean
 * instance deployed for its class; there is no pooling, no transaction and no authorization.
 */
package com.ibm.ejs.container;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Holds one bean instance for each wrapper class and hands it out on preInvoke.
 */
public class EJSContainer
{
	private HashMap beans = new HashMap();

	/**
	 * Makes the given bean instance the one that wrappers of that class call.
	 */
	public void deploy(Class wrapperClass, Object bean)
	{
		beans.put(wrapperClass, bean);
	}

	public EJSDeployedSupport getEJSDeployedSupport(Object wrapper)
	{
		return new EJSDeployedSupport();
	}

	public void putEJSDeployedSupport(EJSDeployedSupport support)
	{
	}

	/**
	 * No authorization here, so the wrappers never need to build the argument array.
	 */
	public boolean doesJaccNeedsEJBArguments(Object wrapper)
	{
		return false;
	}

	/**
	 * Returns the bean instance deployed for the wrapper's class; RemoteException when none is.
	 */
	public Object preInvoke(Object wrapper, int methodId, EJSDeployedSupport support, Object[] arguments) throws RemoteException
	{
		Object bean = beans.get(wrapper.getClass());
		if (bean == null)
		{
			throw new RemoteException("no bean deployed for " + wrapper.getClass().getName());
		}
		return bean;
	}

	public void postInvoke(Object wrapper, int methodId, EJSDeployedSupport support) throws RemoteException
	{
	}
}
