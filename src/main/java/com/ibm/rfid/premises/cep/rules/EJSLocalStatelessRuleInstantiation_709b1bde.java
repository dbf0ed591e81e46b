/*
 * Exposes five rule-instance operations (create, delete, deploy, undeploy, update) by forwarding
 * each to the RuleInstantiationBean that container.preInvoke returns. Every method takes an
 * EJSDeployedSupport and builds an argument array only if the container asks for one. It then
 * calls preInvoke with the method's index, delegates, and in a finally block calls postInvoke with
 * the same index before returning the support object. The indices run 0 to 4 in declaration order.
 * Declared checked exceptions are recorded and rethrown, while anything else is recorded on
 * support and not rethrown from the catch.
 */
package com.ibm.rfid.premises.cep.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;
import com.ibm.rfid.premises.exceptions.InvalidRuleTypeException;
import com.ibm.rfid.premises.exceptions.RuleActivationException;
import com.ibm.rfid.premises.exceptions.RuleDeploymentException;
import com.ibm.rfid.premises.exceptions.RuleInstantiationException;
import com.ibm.rfid.premises.exceptions.RuleNotFoundException;
import com.ibm.rfid.premises.exceptions.RuleValidationException;

import java.rmi.RemoteException;
import java.util.HashMap;

public class EJSLocalStatelessRuleInstantiation_709b1bde
        extends EJSLocalWrapper
        implements RuleInstantiationLocal {

    public EJSLocalStatelessRuleInstantiation_709b1bde() {
    }

    /**
     * Uses index 0 and forwards all five parameters unchanged, including a possibly null
     * attributes map, which this wrapper never inspects.
     */
    public void createRuleInstance(String type, String name, String description, HashMap attributes, boolean deploy)
            throws AtlasDBException, InvalidRuleTypeException, RuleValidationException, RuleInstantiationException, RuleDeploymentException, RuleActivationException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        try {
            // When the container needs the call's arguments, all five are packed in declaration
            // order; otherwise preInvoke receives null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The primitive deploy flag is boxed with new Boolean because the array holds only
                // Objects.
                jaccParms = new Object[]{
                    type, name, description, attributes, new Boolean(deploy)
                };
            }
            // Index 0 identifies createRuleInstance and is passed again to postInvoke in the
            // finally block.
            RuleInstantiationBean beanRef = (RuleInstantiationBean) container.preInvoke(this, 0, support, jaccParms);
            beanRef.createRuleInstance(type, name, description, attributes, deploy);
        } catch (AtlasDBException e) {
            support.setCheckedException(e);
            throw e;
        } catch (InvalidRuleTypeException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleValidationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleInstantiationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleDeploymentException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleActivationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RemoteException remoteException) {
            support.setUncheckedLocalException(remoteException);
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
        } finally {
            // postInvoke runs on success and failure alike. A RemoteException it throws is
            // recorded on the same support object, and the inner finally still returns support.
            try {
                container.postInvoke(this, 0, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    /**
     * Uses index 1 and passes only type and name. Besides the exceptions create declares, it also
     * rethrows RuleNotFoundException.
     */
    public void deleteRuleInstance(String type, String name)
            throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException,
            RuleInstantiationException, RuleDeploymentException, RuleActivationException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        try {
            // Only the two identifying arguments are placed in the array, in the order type then
            // name.
            if (container.doesJaccNeedsEJBArguments(this)) {
                jaccParms = new Object[]{
                    type, name
                };
            }
            // Index 1 here must be the value repeated in the postInvoke call at the end of this
            // method.
            RuleInstantiationBean beanRef = (RuleInstantiationBean) container.preInvoke(this, 1, support, jaccParms);
            beanRef.deleteRuleInstance(type, name);
        } catch (AtlasDBException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleNotFoundException e) {
            support.setCheckedException(e);
            throw e;
        } catch (InvalidRuleTypeException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleValidationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleInstantiationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleDeploymentException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleActivationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RemoteException remoteException) {
            support.setUncheckedLocalException(remoteException);
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
        } finally {
            try {
                // The same index 1 closes the invocation that preInvoke opened.
                container.postInvoke(this, 1, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    /**
     * Uses index 2, with the same arguments and exception handling as deleteRuleInstance; only the
     * bean method called differs.
     */
    public void deployRuleInstance(String type, String name)
            throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException,
            RuleInstantiationException, RuleDeploymentException, RuleActivationException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                jaccParms = new Object[]{
                    type, name
                };
            }
            // Index 2 selects deployRuleInstance for both preInvoke and postInvoke.
            RuleInstantiationBean beanRef = (RuleInstantiationBean) container.preInvoke(this, 2, support, jaccParms);
            beanRef.deployRuleInstance(type, name);
        } catch (AtlasDBException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleNotFoundException e) {
            support.setCheckedException(e);
            throw e;
        } catch (InvalidRuleTypeException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleValidationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleInstantiationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleDeploymentException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleActivationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RemoteException remoteException) {
            support.setUncheckedLocalException(remoteException);
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
        } finally {
            try {
                container.postInvoke(this, 2, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                // The inner finally guarantees the support object goes back to the container even
                // if postInvoke fails.
                container.putEJSDeployedSupport(support);
            }
        }
    }

    /**
     * Uses index 3 and follows the deleteRuleInstance pattern, passing type and name to the bean's
     * undeployRuleInstance.
     */
    public void undeployRuleInstance(String type, String name)
            throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException,
            RuleInstantiationException, RuleDeploymentException, RuleActivationException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                jaccParms = new Object[]{
                    type, name
                };
            }
            // Index 3 is paired with the postInvoke call in this method's finally block.
            RuleInstantiationBean beanRef = (RuleInstantiationBean) container.preInvoke(this, 3, support, jaccParms);
            beanRef.undeployRuleInstance(type, name);
        } catch (AtlasDBException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleNotFoundException e) {
            support.setCheckedException(e);
            throw e;
        } catch (InvalidRuleTypeException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleValidationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleInstantiationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleDeploymentException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleActivationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RemoteException remoteException) {
            support.setUncheckedLocalException(remoteException);
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
        } finally {
            try {
                // The same index 3 closes the invocation.
                container.postInvoke(this, 3, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    /**
     * Uses index 4. It takes the same five arguments as createRuleInstance and adds
     * RuleNotFoundException to the checked exceptions it rethrows.
     */
    public void updateRuleInstance(String type, String name, String description, HashMap attributes, boolean deploy)
            throws AtlasDBException, RuleNotFoundException, InvalidRuleTypeException, RuleValidationException,
            RuleInstantiationException, RuleDeploymentException, RuleActivationException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Argument order and the boxing of deploy match createRuleInstance, so the
                // container sees the same layout for both methods.
                jaccParms = new Object[]{
                    type, name, description, attributes, new Boolean(deploy)
                };
            }
            // Index 4 identifies updateRuleInstance and reappears in the postInvoke call below.
            RuleInstantiationBean beanRef = (RuleInstantiationBean) container.preInvoke(this, 4, support, jaccParms);
            beanRef.updateRuleInstance(type, name, description, attributes, deploy);
        } catch (AtlasDBException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleNotFoundException e) {
            support.setCheckedException(e);
            throw e;
        } catch (InvalidRuleTypeException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleValidationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleInstantiationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleDeploymentException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RuleActivationException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RemoteException remoteException) {
            // As in the other methods, RemoteException and other throwables are recorded on
            // support and not rethrown from this catch.
            support.setUncheckedLocalException(remoteException);
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
        } finally {
            try {
                container.postInvoke(this, 4, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                // putEJSDeployedSupport is the last step on every path, returning the object
                // obtained at the start of the method.
                container.putEJSDeployedSupport(support);
            }
        }
    }
}
