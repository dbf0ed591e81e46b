/*
 * Stand-in for the application server's per-call support object: it records the call's exception
 * and turns a failure that no interface declares into what the caller's view expects.
 */
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Records the exception of one bean call.
 */
public class EJSDeployedSupport
{
	private Throwable exception;

	public void setCheckedException(Exception ex)
	{
		exception = ex;
	}

	/**
	 * Records the failure and throws it to the local caller as EJBException.
	 */
	public void setUncheckedLocalException(Throwable ex) throws EJBException
	{
		exception = ex;
		throw new EJBException(ex instanceof Exception ? (Exception) ex : new Exception(ex));
	}

	/**
	 * Records the failure and throws it to the remote caller as RemoteException.
	 */
	public void setUncheckedException(Throwable ex) throws RemoteException
	{
		exception = ex;
		throw new RemoteException("bean method raised unchecked exception", ex);
	}
}
