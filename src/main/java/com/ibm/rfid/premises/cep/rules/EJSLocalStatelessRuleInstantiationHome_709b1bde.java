/*
 * Forwards the two home calls, create and remove, to the bean that container.preInvoke returns,
 * and wraps each call in container bookkeeping. Each method takes an EJSDeployedSupport from
 * container and passes it, with a fixed method index, to both preInvoke and postInvoke. Any
 * exception is recorded on that object, and putEJSDeployedSupport hands it back in a finally
 * block.
 */
package com.ibm.rfid.premises.cep.rules;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSLocalWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

public class EJSLocalStatelessRuleInstantiationHome_709b1bde extends EJSLocalWrapper implements RuleInstantiationLocalHome {

    public EJSLocalStatelessRuleInstantiationHome_709b1bde() {
    }

    public RuleInstantiationLocal create()
            throws CreateException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        RuleInstantiationLocal result = null;
        try {
            // The argument array is built only when the container asks for it. With no arguments
            // to pass it is an empty array; otherwise jaccParms stays null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                jaccParms = new Object[0];
            }
            // Index 0 names create; the same 0 is passed to postInvoke below so both calls refer
            // to one method.
            EJSStatelessRuleInstantiationHomeBean_709b1bde beanRef = (EJSStatelessRuleInstantiationHomeBean_709b1bde) container.preInvoke(this, 0, support, jaccParms);
            result = beanRef.create_Local();
        } catch (CreateException e) {
            support.setCheckedException(e);
            throw e;
        } catch (RemoteException remoteException) {
            support.setUncheckedLocalException(remoteException);
            return result;
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
            return result;
        } finally {
            // The nested finally returns support to the container even when postInvoke throws.
            try {
                container.postInvoke(this, 0, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public void remove(Object primaryKey)
            throws RemoveException, EJBException {
        EJSDeployedSupport support = container.getEJSDeployedSupport(this);
        Object jaccParms[] = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // primaryKey goes into the argument array and is also handed unchanged to the
                // bean's remove.
                jaccParms = new Object[]{
                    primaryKey
                };
            }
            EJSStatelessRuleInstantiationHomeBean_709b1bde beanRef = (EJSStatelessRuleInstantiationHomeBean_709b1bde) container.preInvoke(this, 1, support, jaccParms);
            beanRef.remove(primaryKey);
        } catch (RemoveException e) {
            support.setCheckedException(e);
            throw e;
        } catch (EJBException ejbException) {
            support.setUncheckedLocalException(ejbException);
        } catch (RemoteException remoteException) {
            support.setUncheckedLocalException(remoteException);
        } catch (Throwable throwable) {
            support.setUncheckedLocalException(throwable);
        } finally {
            try {
                // Index 1 repeats the value given to preInvoke for remove.
                container.postInvoke(this, 1, support);
            } catch (RemoteException postInvokeException) {
                support.setUncheckedLocalException(postInvokeException);
            } finally {
                container.putEJSDeployedSupport(support);
            }
        }
    }
}
