package com.ibm.rfid.premises.db.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.rules.RuleType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the RULE_TYPES table, on the same terms as DBRules.
 */
public class DBRuleTypes
{
	/**
	 * Returns the rule type of that name, or null when there is none.
	 */
	public RuleType findByName(String name) throws AtlasDBException
	{
		// The column names are fixed literals here. Only the value is bound as a parameter.
		return find("NAME", name);
	}

	/**
	 * Returns the rule type of that id, or null when there is none.
	 */
	public RuleType findByID(int id) throws AtlasDBException
	{
		return find("ID", Integer.valueOf(id));
	}

	/**
	 * column is pasted into the SQL, so it must never come from outside this class.
	 */
	private RuleType find(String column, Object value) throws AtlasDBException
	{
		try (Connection con = DBRules.getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT ID, NAME, PARAMETERS, TEMPLATE, INITTERM_CLASS FROM RULE_TYPES WHERE " + column + " = ?"))
		{
			ps.setObject(1, value);
			ResultSet rs = ps.executeQuery();
			// Only the first row is read.
			return rs.next() ? new RuleType(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)) : null;
		}
		catch (SQLException ex)
		{
			// Only the message is kept; the SQLException itself is dropped.
			throw new AtlasDBException(ex.getMessage());
		}
	}
}
