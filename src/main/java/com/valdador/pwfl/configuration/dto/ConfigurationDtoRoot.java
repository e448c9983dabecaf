/*
 * Plain mutable beans for a transferable configuration, with getters and setters generated by
 * Lombok. Lists start empty, so code walking a new root meets no null list unless a setter puts
 * one in.
 */
package com.valdador.pwfl.configuration.dto;

import com.valdador.pwfl.configuration.dto.plugins.PluginConfigurationDtoRoot;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A configuration moved between bases: groups, users with their groups, scheduled tasks, and the
 * plugins' configurations.
 */
@Getter
@Setter
public class ConfigurationDtoRoot {

    private List<Group> groups = new ArrayList<>();
    private List<User> users = new ArrayList<>();
    private List<ScheduledTask> scheduledTasks = new ArrayList<>();
    private List<PluginConfigurationDtoRoot> plugins = new ArrayList<>();

    @Getter
    @Setter
    public static class Group {
        private String name;
    }

    @Getter
    @Setter
    public static class User {
        private String userName;
        private String firstName;
        private String lastName;
        private String email;
        private String number;
        /**
         * Primitive flags are false until set.
         */
        private boolean active;
        /**
         * Group names, matched exactly against Group.name by validation and import.
         */
        private List<String> groups = new ArrayList<>();
    }

    /**
     * A task with its method, its next run (yyyy-MM-dd HH:mm:ss) and period in milliseconds.
     */
    @Getter
    @Setter
    public static class ScheduledTask {
        private String name;
        private String description;
        private String category;
        private String className;
        private String methodName;
        private boolean active;
        /**
         * Text rather than a date, so it carries the pattern's local time unchanged.
         */
        private String nextRun;
        /**
         * A wrapper, so a task may have no period.
         */
        private Long period;
        private boolean runOnce;
        private boolean saveHistory;
        private List<Parameter> parameters = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class Parameter {
        private Integer position;
        private String type;
        private String value;
    }
}
