/*
 * Records, in a write transaction, that a user read a system message, stamped with the current
 * time.
 */
package com.valdador.pwfl.administration.systemMessage;

import java.util.Date;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class SystemMessageReadHistoryService {

    private final SessionFactory sessionFactory;

    /**
     * Each call adds a new row, so reading a message twice gives two rows. An unsaved message has
     * no id and gives a null messageId.
     */
    public void markAsRead(SystemMessage message, String userName) {
        SystemMessageReadHistory read = new SystemMessageReadHistory();
        read.setMessageId(message.getId());
        read.setUserName(userName);
        read.setReadDate(new Date());
        sessionFactory.getCurrentSession().save(read);
    }
}
