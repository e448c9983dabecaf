/*
 * Holds back requests while an embedded database is present and its first-time setup has not been
 * recorded, forwarding them to /DatabaseConfig.do instead of the chain. The nested controller
 * takes the setup choice: either keep the embedded database, or test and save a standalone
 * connection and then restart when RestartService supports it. Both choices write the same marker
 * key into PropertiesStore. From then on the filter lets requests through, and each endpoint
 * refuses further calls. DatabaseValidation reports the outcome of the standalone choice.
 */
package com.valdador.pwfl.web.filter;

import com.google.common.base.Preconditions;
import com.talrarex.listener.PlusWorkflowListener;
import com.valdador.pwfl.config.Config;
import com.valdador.pwfl.config.database.DatabaseConfig;
import com.valdador.pwfl.config.database.DatabaseProperties;
import com.valdador.pwfl.config.database.strategy.file.FileBasedDatabaseProperties;
import com.valdador.pwfl.config.properties.PropertiesStore;
import com.valdador.pwfl.core.RestartService;
import com.valdador.pwfl.database.support.DatabaseTester;
import com.valdador.pwfl.util.SpringContext;

import java.beans.ConstructorProperties;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import lombok.AllArgsConstructor;
import lombok.Value;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

public class DatabaseSetupFilter implements Filter {

    /**
     * The presence of this key, not its value, marks setup as done; the filter and the controller
     * both test it with contains.
     */
    private static final String SETUP_COMPLETED = "embedded_db_setup_completed";

    private PropertiesStore propertiesStore;

    @Override
    public void doFilter(
            final ServletRequest request,
            final ServletResponse response,
            final FilterChain chain
    ) throws IOException, ServletException {
        // The store is fetched from the Spring context on the first request and then kept in the
        // field for later requests.
        if (this.propertiesStore == null) {
            this.propertiesStore = SpringContext.getBean(PropertiesStore.class);
        }

        // The forward is dispatched within the same request rather than sent as a redirect. With
        // no embedded database, or once the marker exists, the chain continues normally.
        if (PlusWorkflowListener.embeddedDatabase.isPresent()
                && !propertiesStore.contains(SETUP_COMPLETED)) {
            request.getRequestDispatcher("/DatabaseConfig.do").forward(request, response);
        } else {
            chain.doFilter(request, response);
        }
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException { }

    @Override
    public void destroy() { }

    @Controller
    @RequestMapping(value = "init/database", method = RequestMethod.POST)
    @AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"config", "restartService", "propertiesStore"}), @Autowired}))
    public static class InitDatabaseController {

        private final Config config;
        private final RestartService restartService;
        private final PropertiesStore propertiesStore;

        @RequestMapping("embedded")
        @ResponseBody
        public void useEmbedded() {
            // Throws IllegalStateException unless an embedded database is present and setup is
            // still pending, so only one setup call can succeed.
            Preconditions.checkState(PlusWorkflowListener.embeddedDatabase.isPresent());
            Preconditions.checkState(!propertiesStore.contains(SETUP_COMPLETED));

            markSetupCompleted();
        }

        @RequestMapping("standalone")
        @ResponseBody
        public DatabaseValidation useStandalone(@RequestBody DatabaseConfig.Connection connection) {
            Preconditions.checkState(PlusWorkflowListener.embeddedDatabase.isPresent());
            Preconditions.checkState(!propertiesStore.contains(SETUP_COMPLETED));

            // Test standalone connection
            if (!DatabaseTester.testDatabaseConnection(connection)) {
                // A failed connection test returns success=false without touching the config or
                // the marker, so the caller can retry with other settings.
                return DatabaseValidation.invalid();
            }

            // Update config value
            DatabaseProperties properties = this.config.getDatabaseProperties();
            // Only file-based database properties can be rewritten here. Any other kind fails with
            // IllegalStateException before the config or the marker changes.
            Preconditions.checkState(properties instanceof FileBasedDatabaseProperties);
            FileBasedDatabaseProperties fileBasedDatabaseProperties =
                    (FileBasedDatabaseProperties) properties;
            // Inside the lambda, config is the stored database config, not the field, and it is
            // replaced by the result of withConnection with the tested connection.
            fileBasedDatabaseProperties.updateConfig(config -> config.withConnection(connection));

            // Mark as completed
            markSetupCompleted();

            // The marker is already written at this point, so requests after the restart are no
            // longer forwarded to setup. The result tells the client whether a restart was
            // started.
            if (this.restartService.isRestartSupported()) {
                this.restartService.restartAsync();
                return DatabaseValidation.restarting();
            }

            return DatabaseValidation.notRestarting();
        }

        private void markSetupCompleted() {
            this.propertiesStore.set(SETUP_COMPLETED, "true");
        }
    }

    @Value
    @AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"success", "restarting"})))
    public static class DatabaseValidation {

        private final boolean success;
        private final boolean restarting;

        public static DatabaseValidation invalid() {
            return new DatabaseValidation(false, false);
        }

        public static DatabaseValidation restarting() {
            return new DatabaseValidation(true, true);
        }

        public static DatabaseValidation notRestarting() {
            return new DatabaseValidation(true, false);
        }

    }
}
