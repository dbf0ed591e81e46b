package com.ibm.rfid.premises.exceptions;

/**
 * Thrown when the named rule type does not exist.
 */
public class InvalidRuleTypeException extends Exception
{
	/**
	 * Carries no message. When create throws it, nothing has been stored or sent.
	 */
	private static final long serialVersionUID = 1L;
}
