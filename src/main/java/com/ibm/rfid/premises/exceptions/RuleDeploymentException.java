package com.ibm.rfid.premises.exceptions;

/**
 * Thrown when the event engine refused to add or remove the rule's definitions.
 */
public class RuleDeploymentException extends Exception
{
	/**
	 * Carries no message. When a delete throws it, the rows are kept.
	 */
	private static final long serialVersionUID = 1L;
}
