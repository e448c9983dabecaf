/*
 * Reads saved search views in read-only transactions and returns them as ViewDto with id, name and
 * owning user name.
 */
package com.valdador.pwfl.view;

import com.talrarex.database.UserSearchViewTable;
import com.valdador.pwfl.view.dto.ViewDto;
import com.valdador.pwfl.view.exception.ViewDoesNotExistException;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ViewService {

    private final SessionFactory sessionFactory;

    /**
     * Returns every stored view, mapped one by one to ViewDto.
     */
    public List<ViewDto> getViews(ViewFetchType fetchType) {
        return sessionFactory.getCurrentSession().createQuery("from UserSearchViewTable", UserSearchViewTable.class).list()
                .stream().map(ViewService::toDto).collect(Collectors.toList());
    }

    public ViewDto getUserSearchView(String viewId) {
        // Long.valueOf throws NumberFormatException for an id that is not a number; a missing view
        // becomes ViewDoesNotExistException, which answers 404.
        return Optional.ofNullable(sessionFactory.getCurrentSession().get(UserSearchViewTable.class, Long.valueOf(viewId)))
                .map(ViewService::toDto).orElseThrow(() -> new ViewDoesNotExistException(viewId));
    }

    /**
     * Copies only the id, name and user name.
     */
    private static ViewDto toDto(UserSearchViewTable view) {
        return new ViewDto(view.getId(), view.getName(), view.getUserName());
    }
}
