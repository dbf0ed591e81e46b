package com.ibm.rfid.premises.exceptions;

/**
 * Thrown when the attributes do not match the rule type's parameter descriptor.
 */
public class RuleValidationException extends Exception
{
	/**
	 * Carries no message. Which parameter failed is not recorded.
	 */
	private static final long serialVersionUID = 1L;
}
