/*
 * Builds the root Spring context. A component scan of both base packages leaves out controllers
 * and the web configuration, and the context adds a data source, a Hibernate session factory with
 * its transaction manager, and the message bundle. The data source feeds the session factory,
 * which feeds the transaction manager, so Spring creates them in that order.
 * @EnableTransactionManagement lets @Transactional services run on that manager.
 */
package com.valdador.pwfl.config;

import com.talrarex.listener.PlusWorkflowListener;
import com.valdador.pwfl.config.database.DatabaseConfig;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The root Spring context: every component but the REST controllers, the database and Hibernate.
 */
@Configuration
@EnableTransactionManagement
@ComponentScan(basePackages = {"com.talrarex", "com.valdador"},
        excludeFilters = {@ComponentScan.Filter(Controller.class),
                @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = WebConfiguration.class)})
public class ApplicationConfiguration {

    /**
     * The embedded database chosen at the start, else the standalone connection of the connection
     * file.
     */
    @Bean
    public DataSource dataSource(Config config) {
        // The embedded connection, an Optional, wins, and the connection file is read only when no
        // embedded connection is present.
        DatabaseConfig.Connection connection = PlusWorkflowListener.embeddedDatabase
                .orElseGet(() -> config.getDatabaseProperties().getConfig().getConnection());
        // DriverManagerDataSource opens a fresh JDBC connection on each getConnection call.
        return new DriverManagerDataSource(connection.getUrl(), connection.getUsername(), connection.getPassword());
    }

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setPackagesToScan("com.talrarex", "com.valdador", "org.enhydra.shark");
        // Maps camel-case entity and field names to underscored table and column names, for
        // example userName to user_name.
        factory.setPhysicalNamingStrategy(new CamelCaseToUnderscoresNamingStrategy());
        Properties properties = new Properties();
        // Hibernate adds missing tables and columns to the schema at start-up but does not drop
        // any.
        properties.setProperty("hibernate.hbm2ddl.auto", "update");
        factory.setHibernateProperties(properties);
        return factory;
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
        return new HibernateTransactionManager(sessionFactory);
    }

    @Bean
    public MessageSource messageSource() {
        ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
        messageSource.setBasename("messages");
        messageSource.setDefaultEncoding("UTF-8");
        // Without the system locale fallback, a locale with no bundle of its own resolves to the
        // base messages bundle.
        messageSource.setFallbackToSystemLocale(false);
        return messageSource;
    }
}
