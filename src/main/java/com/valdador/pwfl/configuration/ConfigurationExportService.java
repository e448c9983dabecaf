/*
 * Reads the groups, users and scheduled tasks from the database into a ConfigurationDtoRoot for
 * transfer, and deduplicates and checks such a root before it is used. Every public method runs in
 * a read-only transaction, so getCurrentSession has a session and lazy collections load while the
 * entities are walked. Groups, users and tasks are each ordered by name, so exports of the same
 * data come out in the same order.
 */
package com.valdador.pwfl.configuration;

import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.configuration.dto.ConfigurationDtoRoot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ConfigurationExportService {

    private final SessionFactory sessionFactory;

    /**
     * The groups, the users with their groups and the scheduled tasks of this base.
     */
    public ConfigurationDtoRoot getBaseConfiguration() {
        Session session = sessionFactory.getCurrentSession();
        ConfigurationDtoRoot root = new ConfigurationDtoRoot();
        for (UserGroup group : session.createQuery("from UserGroup order by name", UserGroup.class).list()) {
            ConfigurationDtoRoot.Group dto = new ConfigurationDtoRoot.Group();
            dto.setName(group.getName());
            root.getGroups().add(dto);
        }
        // distinct with the fetch join loads each user's groups in the same query; without
        // distinct, a user in three groups would appear three times.
        for (User user : session.createQuery("select distinct u from User u left join fetch u.groups order by u.userName", User.class).list()) {
            ConfigurationDtoRoot.User dto = new ConfigurationDtoRoot.User();
            dto.setUserName(user.getUserName());
            dto.setFirstName(user.getFirstName());
            dto.setLastName(user.getLastName());
            dto.setEmail(user.getEmail());
            dto.setNumber(user.getNumber());
            dto.setActive(user.isActive());
            // Group names are sorted so the list does not depend on the order of the user's
            // groups.
            dto.setGroups(user.getGroups().stream().map(UserGroup::getName).sorted().collect(Collectors.toList()));
            root.getUsers().add(dto);
        }
        for (ScheduledTasksTable task : session.createQuery("from ScheduledTasksTable order by name", ScheduledTasksTable.class).list()) {
            ConfigurationDtoRoot.ScheduledTask dto = new ConfigurationDtoRoot.ScheduledTask();
            dto.setName(task.getName());
            dto.setDescription(task.getDescription());
            // A task without a category exports a null category name.
            dto.setCategory(task.getCategory() != null ? task.getCategory().getName() : null);
            dto.setClassName(task.getClass_name());
            dto.setMethodName(task.getMethod_name());
            // Boolean.TRUE.equals turns null flags into false.
            dto.setActive(Boolean.TRUE.equals(task.getIs_active()));
            // Formatted in the JVM's default time zone with the pattern the import parses back.
            dto.setNextRun(task.getNext_run() != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(task.getNext_run()) : null);
            dto.setPeriod(task.getPeriod_miliseconds());
            dto.setRunOnce(Boolean.TRUE.equals(task.getRun_once()));
            dto.setSaveHistory(Boolean.TRUE.equals(task.getSaveHistory()));
            // Parameters load lazily here, inside the same transaction.
            task.getScheduled_tasks_parameters().forEach(parameter -> {
                ConfigurationDtoRoot.Parameter parameterDto = new ConfigurationDtoRoot.Parameter();
                parameterDto.setPosition(parameter.getPosition());
                parameterDto.setType(parameter.getParameter_type());
                parameterDto.setValue(parameter.getParameter_value());
                dto.getParameters().add(parameterDto);
            });
            root.getScheduledTasks().add(dto);
        }
        return root;
    }

    /**
     * Keeps the first of the groups, users and tasks of one name, and refuses a configuration
     * where one has no name, a user is in a group it does not hold, or a task names no method.
     */
    public void cleanAndValidConfig(ConfigurationDtoRoot root) {
        // Names are compared exactly, so Admins and admins both stay; a blank name throws before
        // any check below.
        root.setGroups(firstOfEach(root.getGroups(), ConfigurationDtoRoot.Group::getName));
        root.setUsers(firstOfEach(root.getUsers(), ConfigurationDtoRoot.User::getUserName));
        root.setScheduledTasks(firstOfEach(root.getScheduledTasks(), ConfigurationDtoRoot.ScheduledTask::getName));
        // Built after deduplication, so with groups [a], a user in [a, b] throws for b, while an
        // empty group list passes.
        Set<String> groups = root.getGroups().stream().map(ConfigurationDtoRoot.Group::getName).collect(Collectors.toSet());
        for (ConfigurationDtoRoot.User user : root.getUsers()) {
            if (!groups.containsAll(user.getGroups())) {
                throw new IllegalArgumentException("The user " + user.getUserName() + " is in a group the configuration does not hold");
            }
        }
        for (ConfigurationDtoRoot.ScheduledTask task : root.getScheduledTasks()) {
            // isAnyBlank fails on a null, empty or whitespace-only class or method name.
            if (StringUtils.isAnyBlank(task.getClassName(), task.getMethodName())) {
                throw new IllegalArgumentException("The scheduled task " + task.getName() + " names no method");
            }
        }
    }

    /**
     * Keeps the first element of each name in input order, so names a, b, a keep the first a and
     * b; a blank or null name throws IllegalArgumentException.
     */
    private static <T> List<T> firstOfEach(List<T> elements, Function<T, String> name) {
        Set<String> seen = new HashSet<>();
        List<T> first = new ArrayList<>();
        for (T element : elements) {
            if (StringUtils.isBlank(name.apply(element))) {
                throw new IllegalArgumentException("An element of the configuration has no name");
            }
            // Set.add returns false for a name already seen, which drops later duplicates.
            if (seen.add(name.apply(element))) {
                first.add(element);
            }
        }
        return first;
    }
}
