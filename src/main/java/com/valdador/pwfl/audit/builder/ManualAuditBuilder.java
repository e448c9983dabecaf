/*
 * Fills one AuditLog through chained setters and hands it out from build(). build() supplies
 * missing start and stop times and serializes the params map to JSON text with Jackson. Each
 * builder holds a single entry, so every build() call returns that same object.
 */
package com.valdador.pwfl.audit.builder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.audit.AuditLog;
import com.valdador.pwfl.audit.util.AuditTypes;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Builds an audit entry that the caller writes itself with {@code build().log()}. Times not given
 * are those of the build.
 */
public class ManualAuditBuilder {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Every setter writes into this entry, and build() returns it rather than a copy, so setter
     * calls after build change an entry already handed out.
     */
    private final AuditLog audit = new AuditLog();
    /**
     * Serialized as {} when params() is never called.
     */
    private Map<String, ?> params = Collections.emptyMap();

    public static ManualAuditBuilder getInstance() {
        return new ManualAuditBuilder();
    }

    public ManualAuditBuilder type(AuditTypes type) {
        return type(type.name());
    }

    public ManualAuditBuilder type(String type) {
        audit.setType(type);
        return this;
    }

    public ManualAuditBuilder username(String username) {
        audit.setUsername(username);
        return this;
    }

    public ManualAuditBuilder params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public ManualAuditBuilder success(boolean success) {
        audit.setSuccess(success);
        return this;
    }

    public ManualAuditBuilder started(Date started) {
        audit.setStarted(started);
        return this;
    }

    public ManualAuditBuilder stopped(Date stopped) {
        audit.setStopped(stopped);
        return this;
    }

    @SneakyThrows
    public AuditLog build() {
        // One shared instant, so an entry given neither time gets a start equal to its stop, a
        // zero duration.
        Date now = new Date();
        if (audit.getStarted() == null) {
            audit.setStarted(now);
        }
        if (audit.getStopped() == null) {
            audit.setStopped(now);
        }
        // A map Jackson cannot serialize throws here, rethrown unchecked by @SneakyThrows.
        audit.setParams(MAPPER.writeValueAsString(params));
        return audit;
    }
}
