package com.valdador.pwfl.administration.scheduledtask.service;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ScheduledTaskHelper {

    private final ApplicationContext applicationContext;

    /**
     * Whether the class is a component: the program has a bean of it.
     */
    public boolean isComponent(String className) {
        try {
            return applicationContext.getBeanNamesForType(ClassUtils.forName(className, getClass().getClassLoader())).length > 0;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The class name without its package: java.lang.String gives String.
     */
    public static String simpleClassName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
