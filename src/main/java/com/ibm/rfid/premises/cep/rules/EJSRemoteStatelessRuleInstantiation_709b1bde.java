/*
 * Exposes the five RuleInstantiation operations to remote callers and forwards each call through
 * the EJB container to a RuleInstantiationBean instance. All five methods follow the same
 * sequence. They borrow an EJSDeployedSupport from the container, package the arguments only when
 * JACC authorization needs them, and call preInvoke to obtain the bean. They then invoke the
 * matching bean method and, in nested finally blocks, call postInvoke and hand the support object
 * back. Declared checked exceptions are recorded on the support object and rethrown unchanged.
 * Throwables not matched by the earlier catch clauses are recorded as unchecked and reach the
 * caller as a RemoteException.
 */
package com.ibm.rfid.premises.cep.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Holds no state of its own; the container reference it relies on is inherited from EJSWrapper and
 * shared by every call.
 */
public class EJSRemoteStatelessRuleInstantiation_709b1bde extends EJSWrapper
implements RuleInstantiation
{
    /**
     * Empty body, so construction does only what the EJSWrapper no-argument constructor does.
     */
    public EJSRemoteStatelessRuleInstantiation_709b1bde()
    throws RemoteException
    {
    }

    /**
     * Forwards rule creation under container control; the five arguments reach
     * RuleInstantiationBean.createRuleInstance unchanged, and nothing is returned, so the only
     * outcomes are normal completion or an exception.
     */
    public void createRuleInstance(String ruleType, String ruleName, String ruleDescription, HashMap ruleAttributes, boolean isActive)
    throws AtlasDBException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException, RemoteException
    {
        // Carries per-call state between preInvoke, the exception setters and postInvoke; it is
        // taken before the try so the finally block can always release it.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the container asks for arguments, so preInvoke usually receives null
        // here.
        Object jParms[] = null;
        try
        {
            // The argument array is built only when the container reports that JACC authorization
            // needs the EJB arguments.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                jParms = new Object[5];
                jParms[0] = ruleType;
                jParms[1] = ruleName;
                jParms[2] = ruleDescription;
                jParms[3] = ruleAttributes;
                // The primitive flag is boxed because the array holds Objects; slots 0 to 4 follow
                // the parameter order.
                jParms[4] = new Boolean(isActive);
            }
            // Method index 0 is passed to preInvoke and again to postInvoke below; the two calls
            // must use the same index.
            RuleInstantiationBean beanRef = (RuleInstantiationBean)container.preInvoke(this, 0, s, jParms);
            beanRef.createRuleInstance(ruleType, ruleName, ruleDescription, ruleAttributes, isActive);
        }
        catch(AtlasDBException ex)
        {
            // Each declared application exception is recorded as checked before being rethrown, so
            // the caller receives the bean's own exception type rather than a wrapper.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(InvalidRuleTypeException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleValidationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleInstantiationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleDeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleActivationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            // Catches anything the earlier clauses did not, such as a RuntimeException or Error
            // raised inside the try, and reports it to the caller as a RemoteException whose cause
            // is the original.
            s.setUncheckedException(ex);
            // The message is fixed, so callers must read the cause to learn what was actually
            // thrown.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // The inner finally makes putEJSDeployedSupport run even when postInvoke itself
            // throws.
            try
            {
                // Runs after success and failure alike and sees whatever exception state the catch
                // clauses stored on s.
                container.postInvoke(this, 0, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Same flow as createRuleInstance, but with index 1 and only the type and name as arguments;
     * RuleNotFoundException joins the rethrown checked exceptions.
     */
    public void deleteRuleInstance(String ruleType, String ruleName)
    throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object jParms[] = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                // Two slots, matching the two parameters in declaration order.
                jParms = new Object[2];
                jParms[0] = ruleType;
                jParms[1] = ruleName;
            }
            // Index 1 here and in the postInvoke call identifies this method to the container.
            RuleInstantiationBean beanRef = (RuleInstantiationBean)container.preInvoke(this, 1, s, jParms);
            beanRef.deleteRuleInstance(ruleType, ruleName);
        }
        catch(AtlasDBException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleNotFoundException ex)
        {
            // RuleNotFoundException, which the create path does not declare, is handled like the
            // other checked exceptions.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(InvalidRuleTypeException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleValidationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleInstantiationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleDeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleActivationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Forwards deployment of an existing rule using index 2; argument packaging and exception
     * handling mirror deleteRuleInstance.
     */
    public void deployRuleInstance(String ruleType, String ruleName)
    throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object jParms[] = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                jParms = new Object[2];
                jParms[0] = ruleType;
                jParms[1] = ruleName;
            }
            // Index 2, matched by the postInvoke call in the finally block.
            RuleInstantiationBean beanRef = (RuleInstantiationBean)container.preInvoke(this, 2, s, jParms);
            beanRef.deployRuleInstance(ruleType, ruleName);
        }
        catch(AtlasDBException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleNotFoundException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(InvalidRuleTypeException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleValidationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleInstantiationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleDeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleActivationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Forwards undeployment using index 3, with the same two-argument pattern as
     * deployRuleInstance.
     */
    public void undeployRuleInstance(String ruleType, String ruleName)
    throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object jParms[] = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                jParms = new Object[2];
                jParms[0] = ruleType;
                jParms[1] = ruleName;
            }
            // Index 3 ties this preInvoke to the postInvoke below.
            RuleInstantiationBean beanRef = (RuleInstantiationBean)container.preInvoke(this, 3, s, jParms);
            beanRef.undeployRuleInstance(ruleType, ruleName);
        }
        catch(AtlasDBException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleNotFoundException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(InvalidRuleTypeException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleValidationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleInstantiationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleDeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleActivationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Forwards an update using index 4. It packages all five arguments like createRuleInstance,
     * and it also declares RuleNotFoundException because the bean's update deletes the existing
     * rule first.
     */
    public void updateRuleInstance(String ruleType, String ruleName, String ruleDescription, HashMap ruleAttributes, boolean isActive)
    throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object jParms[] = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                jParms = new Object[5];
                jParms[0] = ruleType;
                jParms[1] = ruleName;
                jParms[2] = ruleDescription;
                jParms[3] = ruleAttributes;
                // Boxed as in createRuleInstance so that every element of the array is an Object.
                jParms[4] = new Boolean(isActive);
            }
            // Index 4, repeated in the postInvoke call.
            RuleInstantiationBean beanRef = (RuleInstantiationBean)container.preInvoke(this, 4, s, jParms);
            beanRef.updateRuleInstance(ruleType, ruleName, ruleDescription, ruleAttributes, isActive);
        }
        catch(AtlasDBException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleNotFoundException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(InvalidRuleTypeException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleValidationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleInstantiationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleDeploymentException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RuleActivationException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch(Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
