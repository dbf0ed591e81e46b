package com.ibm.rfid.premises.exceptions;

/**
 * Thrown when the rule's definition document could not be built or read.
 */
public class RuleInstantiationException extends Exception
{
	/**
	 * Carries no message. The parser or template failure behind it is dropped.
	 */
	private static final long serialVersionUID = 1L;
}
