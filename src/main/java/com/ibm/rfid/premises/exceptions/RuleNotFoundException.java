package com.ibm.rfid.premises.exceptions;

/**
 * Thrown when no rule of that type and name is stored.
 */
public class RuleNotFoundException extends Exception
{
	/**
	 * Carries no message. Also thrown for an unknown type name.
	 */
	private static final long serialVersionUID = 1L;
}
