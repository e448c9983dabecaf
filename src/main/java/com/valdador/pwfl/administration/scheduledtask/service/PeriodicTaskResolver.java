/*
 * Turns a stored scheduled task into a periodic task whose work calls the stored class's method by
 * reflection. getInstance sorts the stored parameters by position and passes their type names and
 * text values to a MethodTask. On each run, MethodTask loads each type name as a class, converts
 * each value to it, finds the method by name and those types, and invokes it on a Spring bean for
 * components or statically otherwise.
 */
package com.valdador.pwfl.administration.scheduledtask.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.util.scheduledTasks.AbstractPeriodicTask;
import com.talrarex.util.scheduledTasks.AbstractTask;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * The periodic run of a scheduled task: its method called with its stored parameter values.
 */
@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class PeriodicTaskResolver {

    private final ApplicationContext applicationContext;
    private final ScheduledTaskHelper helper;

    public AbstractPeriodicTask<? extends AbstractTask> getInstance(ScheduledTasksTable task) {
        // Sorting lines the types and values up with the method's parameter order, whatever order
        // the rows came in; a null position throws during comparison.
        List<ScheduledTasksParametersTable> parameters = task.getScheduled_tasks_parameters().stream()
                .sorted(Comparator.comparing(ScheduledTasksParametersTable::getPosition)).collect(Collectors.toList());
        MethodTask methodTask = new MethodTask(task.getClass_name(), task.getMethod_name(),
                parameters.stream().map(ScheduledTasksParametersTable::getParameter_type).collect(Collectors.toList()),
                parameters.stream().map(ScheduledTasksParametersTable::getParameter_value).collect(Collectors.toList()));
        // The empty body makes an anonymous subclass of AbstractPeriodicTask around the stored
        // task and this method call.
        return new AbstractPeriodicTask<MethodTask>(task, methodTask) {
        };
    }

    /**
     * An inner class, not a static one, so execute can reach the resolver's helper and application
     * context.
     */
    @AllArgsConstructor
    class MethodTask extends AbstractTask {

        private final String className;
        private final String methodName;
        private final List<String> types;
        private final List<String> values;

        @Override
        public Object execute() throws Exception {
            // Classes are loaded on every run, not when the task is built, so a missing class
            // fails the run rather than getInstance.
            Class<?> type = ClassUtils.forName(className, getClass().getClassLoader());
            Class<?>[] parameterTypes = new Class<?>[types.size()];
            Object[] arguments = new Object[types.size()];
            for (int i = 0; i < parameterTypes.length; i++) {
                // Spring's ClassUtils.forName accepts primitive names such as int and array names
                // such as java.lang.Long[], which Class.forName does not.
                parameterTypes[i] = ClassUtils.forName(types.get(i), getClass().getClassLoader());
                arguments[i] = convert(values.get(i), parameterTypes[i]);
            }
            // getMethod finds public methods only, matched exactly on these types, so a stored int
            // needs a method taking int, not Integer.
            Method method = type.getMethod(methodName, parameterTypes);
            // A component runs on the bean of that class from the Spring context. Other methods
            // get a null target, which invoke accepts only for static methods.
            Object target = helper.isComponent(className) ? applicationContext.getBean(type) : null;
            try {
                return method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                // Rethrows the called method's own exception instead of the reflection wrapper. A
                // cause that is an Error, or a missing cause, rethrows the wrapper.
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }

        /**
         * A value kept as text in the parameter's type; an array's values are a JSON list.
         */
        private Object convert(String value, Class<?> type) throws Exception {
            // Null values and non-array types go to Spring's shared conversion service: "42"
            // converted to int gives 42.
            if (value == null || !type.isArray()) {
                return DefaultConversionService.getSharedInstance().convert(value, type);
            }
            // An array value is a JSON list. For java.lang.Long[], [1,2,3] gives items 1, 2 and 3;
            // each item is turned to text and converted to Long, which yields a three-element Long
            // array.
            List<?> items = new ObjectMapper().readValue(value, List.class);
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, DefaultConversionService.getSharedInstance().convert(String.valueOf(items.get(i)), type.getComponentType()));
            }
            return array;
        }
    }
}
