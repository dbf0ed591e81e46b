package com.ibm.rfid.premises.exceptions;

/**
 * Thrown when the rule type's initiator or terminator failed.
 */
public class RuleActivationException extends Exception
{
	/**
	 * Carries no message. A failing initiate on create leaves no rows behind.
	 */
	private static final long serialVersionUID = 1L;
}
