package com.talrarex.database;

import com.valdador.pwfl.util.SpringContext;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * JDBC access to the program's database. A connection taken inside a running transaction is the
 * transaction's own.
 */
public class DBManagement {

	public static Connection ConnectToDB() {
		return DataSourceUtils.getConnection(SpringContext.getBean(DataSource.class));
	}

	public static void CloseConnection(Connection connection) {
		DataSourceUtils.releaseConnection(connection, SpringContext.getBean(DataSource.class));
	}
}
