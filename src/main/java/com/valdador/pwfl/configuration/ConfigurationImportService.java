/*
 * Writes a ConfigurationDtoRoot into the database without changing what is already there, and
 * trims a root to the elements the database lacks. importConfiguration first adds groups and users
 * in one Hibernate transaction. Then, for each scheduled task, it checks the name in a transaction
 * of its own and hands a missing task to ScheduledTaskService. Existence is judged only by name,
 * so an existing user or task is skipped, not updated.
 */
package com.valdador.pwfl.configuration;

import com.talrarex.database.scheduledTasks.ScheduledTaskCategory;
import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.database.scheduledTasks.dao.ScheduledTaskCategoryDAO;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskService;
import com.valdador.pwfl.administration.user.PasswordHash;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.configuration.dto.ConfigurationDtoRoot;
import com.valdador.pwfl.transaction.support.TransactionWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ConfigurationImportService {

    private final SessionFactory sessionFactory;
    private final ScheduledTaskService scheduledTaskService;

    /**
     * Adds the groups, the users (with the password defaultPassword, in their groups and in
     * defaultGroup) and the scheduled tasks (inactive where deactivateScheduledTasks) the base does
     * not hold yet; a group a user is in is made where missing.
     */
    public void importConfiguration(ConfigurationDtoRoot root, String defaultPassword, String defaultGroup, Boolean deactivateScheduledTasks) {
        TransactionWrapper.get().doInHibernateTransaction(status -> {
            Session session = sessionFactory.getCurrentSession();
            // toMap throws IllegalStateException if two stored groups share a name.
            Map<String, UserGroup> groups = session.createQuery("from UserGroup", UserGroup.class).list().stream()
                    .collect(Collectors.toMap(UserGroup::getName, Function.identity()));
            // Shared by listed groups, user memberships and the default group, so each missing
            // name is saved once and later lookups reuse that entity.
            Function<String, UserGroup> group = name -> groups.computeIfAbsent(name, missing -> {
                UserGroup created = new UserGroup();
                created.setName(missing);
                session.save(created);
                return created;
            });
            // Listed groups are created first, including ones no user is in.
            root.getGroups().forEach(dto -> group.apply(dto.getName()));
            for (ConfigurationDtoRoot.User dto : root.getUsers()) {
                // Matched by exact userName; an existing user keeps its own data and groups.
                if (exists(session, "select count(*) from User where userName = :name", dto.getUserName())) {
                    continue;
                }
                User user = new User();
                user.setUserName(dto.getUserName());
                user.setFirstName(dto.getFirstName());
                user.setLastName(dto.getLastName());
                user.setEmail(dto.getEmail());
                user.setNumber(dto.getNumber());
                user.setActive(dto.isActive());
                // A null defaultPassword leaves the user with no password hash.
                user.setPassword(defaultPassword != null ? PasswordHash.hash(defaultPassword) : null);
                // Groups a user names that the root omits are created on the spot.
                dto.getGroups().forEach(name -> user.getGroups().add(group.apply(name)));
                // A blank or null defaultGroup adds no extra group.
                if (StringUtils.isNotBlank(defaultGroup)) {
                    user.getGroups().add(group.apply(defaultGroup));
                }
                session.save(user);
            }
        });
        for (ConfigurationDtoRoot.ScheduledTask dto : root.getScheduledTasks()) {
            // Each check runs in its own transaction and addScheduledTask runs outside it, so a
            // task that fails to add leaves groups, users and earlier tasks saved.
            if (!TransactionWrapper.get().doInHibernateTransaction(status -> {
                return exists(sessionFactory.getCurrentSession(), "select count(*) from ScheduledTasksTable where name = :name", dto.getName());
            })) {
                // Only an explicit false keeps the tasks' exported state; with null or true, a
                // task active in the root is saved inactive.
                scheduledTaskService.addScheduledTask(task(dto, !Boolean.FALSE.equals(deactivateScheduledTasks)));
            }
        }
    }

    /**
     * Drops from the configuration the groups, users and scheduled tasks whose names the base
     * already holds.
     */
    public void removeUnnecessaryElements(ConfigurationDtoRoot root) {
        TransactionWrapper.get().doInHibernateTransaction(status -> {
            Session session = sessionFactory.getCurrentSession();
            // Each removeIf runs one count query per element, all in one transaction.
            root.getGroups().removeIf(dto -> exists(session, "select count(*) from UserGroup where name = :name", dto.getName()));
            root.getUsers().removeIf(dto -> exists(session, "select count(*) from User where userName = :name", dto.getUserName()));
            root.getScheduledTasks().removeIf(dto -> exists(session, "select count(*) from ScheduledTasksTable where name = :name", dto.getName()));
        });
    }

    private static boolean exists(Session session, String query, String name) {
        return session.createQuery(query, Long.class).setParameter("name", name).uniqueResult() > 0;
    }

    @SneakyThrows
    private static ScheduledTasksTable task(ConfigurationDtoRoot.ScheduledTask dto, boolean deactivate) {
        // Parsed in the JVM's default time zone with the export's pattern; text in another form
        // throws ParseException, rethrown unchecked.
        Date nextRun = dto.getNextRun() != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dto.getNextRun()) : null;
        ScheduledTaskCategory category = null;
        if (StringUtils.isNotBlank(dto.getCategory())) {
            // A named category is looked up and created if missing; a blank name leaves the task
            // without a category.
            category = ScheduledTaskCategoryDAO.getByName(dto.getCategory());
            if (category == null) {
                category = new ScheduledTaskCategory(dto.getCategory());
                ScheduledTaskCategoryDAO.save(category);
            }
        }
        // nextRun is passed twice, and active is cleared when deactivate is set.
        ScheduledTasksTable task = new ScheduledTasksTable(dto.getName(), dto.getDescription(), dto.isActive() && !deactivate,
                dto.getClassName(), dto.getMethodName(), nextRun, nextRun, null, dto.isRunOnce(), dto.getPeriod(), dto.isSaveHistory(), category);
        // Each parameter is built with a reference to its task and added to the task's list.
        dto.getParameters().forEach(parameter -> task.getScheduled_tasks_parameters().add(
                new ScheduledTasksParametersTable(task, parameter.getType(), parameter.getValue(), parameter.getPosition())));
        return task;
    }
}
