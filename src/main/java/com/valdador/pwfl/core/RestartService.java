package com.valdador.pwfl.core;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

/**
 * Restarts this web application where it runs in Jetty's own web application context, which builds
 * the application anew from its folder when started again: the handler is stopped and started, so
 * the start reads the configuration anew. Subclasses such as the Maven plugin's, which lose the
 * class path they were handed once stopped, and other containers are not restarted.
 */
@Component
public class RestartService implements ServletContextAware {

    private static final Logger log = LoggerFactory.getLogger(RestartService.class);

    private static final String JETTY_WEB_APP_CONTEXT = "org.eclipse.jetty.webapp.WebAppContext";

    private Object contextHandler;

    @Override
    public void setServletContext(ServletContext servletContext) {
        try {
            Object handler = servletContext.getClass().getMethod("getContextHandler").invoke(servletContext);
            contextHandler = JETTY_WEB_APP_CONTEXT.equals(handler.getClass().getName()) ? handler : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            contextHandler = null;
        }
    }

    public boolean isRestartSupported() {
        return contextHandler != null;
    }

    /**
     * Waits a moment so that the current response is sent, then restarts.
     */
    public void restartAsync() {
        Thread restart = new Thread(() -> {
            try {
                Thread.sleep(1000);
                log.info("Restarting the application");
                contextHandler.getClass().getMethod("stop").invoke(contextHandler);
                contextHandler.getClass().getMethod("start").invoke(contextHandler);
            } catch (Exception e) {
                log.error("Restart failed", e);
            }
        }, "application-restart");
        // Started as the container's own threads are, outside the loader of the stopping application.
        restart.setContextClassLoader(contextHandler.getClass().getClassLoader());
        restart.start();
    }
}
