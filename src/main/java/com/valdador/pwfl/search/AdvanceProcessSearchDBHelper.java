/*
 * Reads the saved search variables of a user search view in a read-only transaction, after first
 * checking that the view exists.
 */
package com.valdador.pwfl.search;

import com.talrarex.database.AdvanceSearchVariableTable;
import com.talrarex.database.UserSearchViewTable;
import com.valdador.pwfl.view.exception.ViewDoesNotExistException;

import java.util.List;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class AdvanceProcessSearchDBHelper {

    private final SessionFactory sessionFactory;

    public List<AdvanceSearchVariableTable> getSearchVariablesForView(Long viewId) {
        // Looking the view up first separates a missing view, which throws
        // ViewDoesNotExistException, from a view with no variables, which returns an empty list.
        if (sessionFactory.getCurrentSession().get(UserSearchViewTable.class, viewId) == null) {
            throw new ViewDoesNotExistException(viewId);
        }
        // Ordered by id, so the result order is stable between calls and repeated names resolve
        // the same way in the mapper.
        return sessionFactory.getCurrentSession()
                .createQuery("from AdvanceSearchVariableTable where viewId = :view order by id", AdvanceSearchVariableTable.class)
                .setParameter("view", viewId).list();
    }
}
