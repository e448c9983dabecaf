package com.valdador.pwfl.audit;

import com.valdador.pwfl.util.SpringContext;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * One entry of the audit log; its parameters are kept as JSON.
 */
@Entity
@Table(name = "pm_audit_log")
@Getter
@Setter
public class AuditLog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String type;
    private String username;
    private boolean success;
    private Date started;
    private Date stopped;

    @Column(length = 100000)
    private String params;

    /**
     * Writes the entry at once, in a transaction of its own.
     */
    public void log() {
        try (Session session = SpringContext.getBean(SessionFactory.class).openSession()) {
            Transaction transaction = session.beginTransaction();
            session.save(this);
            transaction.commit();
        }
    }
}
