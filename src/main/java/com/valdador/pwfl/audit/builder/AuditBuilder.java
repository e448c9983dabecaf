package com.valdador.pwfl.audit.builder;

import com.valdador.pwfl.audit.AuditLog;
import com.valdador.pwfl.audit.util.AuditTypes;

import java.util.Date;
import java.util.Map;

/**
 * Builds the audit entry of a request: put into the request attribute "audit", it is written
 * with the signed-in user's name once the request ends.
 */
public class AuditBuilder {

    private final ManualAuditBuilder builder = ManualAuditBuilder.getInstance().started(new Date());

    public static AuditBuilder getInstance() {
        return new AuditBuilder();
    }

    public AuditBuilder type(AuditTypes type) {
        builder.type(type);
        return this;
    }

    public AuditBuilder success(boolean success) {
        builder.success(success);
        return this;
    }

    public AuditBuilder params(Map<String, ?> params) {
        builder.params(params);
        return this;
    }

    public AuditLog build() {
        return builder.build();
    }

    public AuditLog buildSuccess() {
        return success(true).build();
    }

    public AuditLog buildFailure() {
        return success(false).build();
    }
}
