package com.ibm.rfid.premises.db.rules;

import com.ibm.atlas.exception.dataaccess.AtlasDBException;
import com.ibm.rfid.premises.rules.Rule;
import com.ibm.rfid.premises.rules.RuleParameter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the RULES table. Each method opens its own connection to the database named
 * by the system property premises.db.url, runs in auto-commit, and closes it; a SQLException
 * becomes AtlasDBException with its message.
 */
public class DBRules
{
	/**
	 * A file database ./premises in the working directory. H2 runs INIT on every connection, so
	 * the schema script must be safe to run again.
	 */
	static final String DEFAULT_URL = "jdbc:h2:./premises;INIT=RUNSCRIPT FROM 'classpath:com/ibm/rfid/premises/db/rules/schema.sql'";

	static Connection getConnection() throws SQLException
	{
		// The property is read on every call, so a test can switch databases between calls.
		return DriverManager.getConnection(System.getProperty("premises.db.url", DEFAULT_URL));
	}

	/**
	 * Runs one update statement with the given values as its parameters.
	 */
	static void execute(String sql, Object[] values) throws AtlasDBException
	{
		try (Connection con = getConnection(); PreparedStatement ps = con.prepareStatement(sql))
		{
			// Values bind in order to the ? placeholders, starting at 1.
			for (int i = 0; i < values.length; i++)
			{
				ps.setObject(i + 1, values[i]);
			}
			// The row count is ignored, so an update or delete that matches no row passes
			// silently.
			ps.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new AtlasDBException(ex.getMessage());
		}
	}

	/**
	 * Returns the next value of the named sequence.
	 */
	public int generateKey(String sequence) throws AtlasDBException
	{
		// H2's NEXTVAL takes the sequence name as a bound string.
		try (Connection con = getConnection(); PreparedStatement ps = con.prepareStatement("SELECT NEXTVAL(?)"))
		{
			ps.setString(1, sequence);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
		catch (SQLException ex)
		{
			throw new AtlasDBException(ex.getMessage());
		}
	}

	public void create(Rule rule) throws AtlasDBException
	{
		// The id must come from generateKey first. Status is stored as given, "A" or "I".
		execute("INSERT INTO RULES (ID, TYPE_ID, NAME, DESCRIPTION, DEFINITION, ACTION, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?)",
			new Object[] {rule.getId(), rule.getTypeId(), rule.getName(), rule.getDescription(), rule.getRuleDefinition(), rule.getAction(), rule.getStatus()});
	}

	public void update(Rule rule) throws AtlasDBException
	{
		// Every column is rewritten, so the rule must be fully filled in. Rows are matched by ID
		// alone.
		execute("UPDATE RULES SET TYPE_ID = ?, NAME = ?, DESCRIPTION = ?, DEFINITION = ?, ACTION = ?, STATUS = ? WHERE ID = ?",
			new Object[] {rule.getTypeId(), rule.getName(), rule.getDescription(), rule.getRuleDefinition(), rule.getAction(), rule.getStatus(), rule.getId()});
	}

	/**
	 * Deletes the rule row; its parameter rows go with it (ON DELETE CASCADE).
	 */
	public void delete(Rule rule) throws AtlasDBException
	{
		execute("DELETE FROM RULES WHERE ID = ?", new Object[] {rule.getId()});
	}

	/**
	 * Returns the rule of that type and name with its parameters, or null when there is none.
	 */
	public Rule findByRuleTypeAndName(String ruleTypeName, String ruleName) throws AtlasDBException
	{
		// Both statements share one connection. The parameter query runs only once a rule has been
		// found.
		try (Connection con = getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT R.ID, R.TYPE_ID, R.NAME, R.DESCRIPTION, R.DEFINITION, R.ACTION, R.STATUS FROM RULES R JOIN RULE_TYPES T ON R.TYPE_ID = T.ID WHERE T.NAME = ? AND R.NAME = ?");
			PreparedStatement pps = con.prepareStatement("SELECT NAME, \"VALUE\" FROM RULE_PARAMETERS WHERE RULE_ID = ?"))
		{
			ps.setString(1, ruleTypeName);
			ps.setString(2, ruleName);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
			{
				return null;
			}
			Rule rule = new Rule();
			rule.setId(rs.getInt(1));
			rule.setTypeId(rs.getInt(2));
			rule.setName(rs.getString(3));
			rule.setDescription(rs.getString(4));
			rule.setRuleDefinition(rs.getString(5));
			rule.setAction(rs.getInt(6));
			rule.setStatus(rs.getString(7));
			// There is no ORDER BY, so the parameter order is whatever the database returns.
			List parameters = new ArrayList();
			pps.setInt(1, rule.getId());
			ResultSet prs = pps.executeQuery();
			while (prs.next())
			{
				RuleParameter parameter = new RuleParameter(prs.getString(1), prs.getString(2));
				// ruleId is set so the parameter can be written back through DBRuleParameters.
				parameter.setRuleId(rule.getId());
				parameters.add(parameter);
			}
			rule.setParameters(parameters);
			return rule;
		}
		catch (SQLException ex)
		{
			throw new AtlasDBException(ex.getMessage());
		}
	}
}
