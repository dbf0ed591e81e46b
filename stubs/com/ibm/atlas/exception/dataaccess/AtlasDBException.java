/*
 * Stand-in for the data-access framework's checked exception, which no registry serves: it only
 * carries the message of the database failure.
 */
package com.ibm.atlas.exception.dataaccess;

/**
 * A failure in reading or writing the database.
 */
public class AtlasDBException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AtlasDBException(String message)
	{
		super(message);
	}
}
