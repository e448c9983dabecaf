package com.talrarex.util;

import com.talrarex.database.DBManagement;
import com.talrarex.database.authorization.RightTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Rights held by users and groups. A check answers 0 where the right or one above it is held
 * ("system" is above "system.admin"), 1 where only a right below it is held, -1 where none is.
 * A user also holds the rights of the user "*" (everyone) and, where asked, those of the user's
 * groups.
 */
public class Authorization {

	private static final Logger log = Logger.getLogger(Authorization.class);

	/**
	 * The names of the groups of the user named by the query's parameter.
	 */
	public static final String GROUPS_OF_USER = "select g.name from pm_group g "
			+ "join pm_user_groups ug on ug.group_id = g.id join pm_user u on u.id = ug.user_id where u.user_name = ?";

	public static int checkRight(String right, String name, boolean isGroup, boolean withGroups) throws SQLException {
		Connection connection = DBManagement.ConnectToDB();
		try {
			return check(right, name, isGroup, withGroups, connection);
		} finally {
			DBManagement.CloseConnection(connection);
		}
	}

	public static int CheckRight(String right, String name, boolean isGroup, boolean withGroups) {
		try {
			return checkRight(right, name, isGroup, withGroups);
		} catch (SQLException e) {
			log.error("Right check failed: " + e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * On the caller's connection, counting the groups of a user.
	 */
	public static int CheckRight(String right, String name, boolean isGroup, Connection connection) {
		try {
			return check(right, name, isGroup, !isGroup, connection);
		} catch (SQLException e) {
			log.error("Right check failed: " + e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * The users (or groups) holding exactly this right, each mapped to the right.
	 */
	public static HashMap<String, String> ListRight(String right, boolean isGroup) {
		HashMap<String, String> holders = new HashMap<>();
		try {
			DBManagement.query("select holder from pm_right where right_name = ? and is_group = ?", right.toLowerCase(), isGroup)
					.forEach(row -> holders.put((String) row[0], right));
		} catch (SQLException e) {
			log.error("Right listing failed: " + e.getMessage(), e);
		}
		return holders;
	}

	/**
	 * Grants the right, stored lower-case, unless it is held already.
	 */
	public static void addRight(Session session, String right, String name, boolean isGroup) {
		String rightName = right.toLowerCase();
		boolean held = !session.createQuery("from RightTable where rightName = :right and holder = :holder and isGroup = :isGroup")
				.setParameter("right", rightName).setParameter("holder", name).setParameter("isGroup", isGroup)
				.list().isEmpty();
		if (!held) {
			session.save(new RightTable(rightName, name, isGroup));
		}
	}

	private static int check(String right, String name, boolean isGroup, boolean withGroups, Connection connection)
			throws SQLException {
		StringBuilder sql = new StringBuilder("select right_name from pm_right where (is_group = ? and holder = ?)");
		if (!isGroup) {
			sql.append(" or (is_group = false and holder = '*')");
			if (withGroups) {
				sql.append(" or (is_group = true and holder in (").append(GROUPS_OF_USER).append("))");
			}
		}
		String wanted = right.toLowerCase();
		int result = -1;
		try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
			statement.setBoolean(1, isGroup);
			statement.setString(2, name);
			if (!isGroup && withGroups) {
				statement.setString(3, name);
			}
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					String held = rs.getString(1);
					if (wanted.equals(held) || wanted.startsWith(held + ".")) {
						return 0;
					}
					if (held.startsWith(wanted + ".")) {
						result = 1;
					}
				}
			}
		}
		return result;
	}
}
