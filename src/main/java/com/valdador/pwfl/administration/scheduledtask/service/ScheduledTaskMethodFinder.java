/*
 * Lists the methods a scheduled task may call and finds the one a stored task names, all by
 * reflection over loaded classes. The no-argument findScheduledTaskMethods walks every bean
 * definition and, for each bean type with a public method named execute, lists that class's
 * methods through the one-class overload. That overload asks the helper whether the class has a
 * bean. For a component it keeps methods named execute; for any other class it keeps public static
 * methods. In both cases every parameter must be a supported type or an array of one. The lookups
 * filter that list by method name and by each requested position and type, and take the first
 * match.
 */
package com.valdador.pwfl.administration.scheduledtask.service;

import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskMethodDto;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * The methods scheduled tasks may run: the public static methods of a class, and the execute
 * methods of a component; each with parameters of the types a task keeps as text.
 */
@Component
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class ScheduledTaskMethodFinder {

    /**
     * Types whose values a task can hold as text. isSupported also accepts a one-dimensional array
     * of any of them: int[] passes, but String[][] does not, because its component type is
     * String[].
     */
    private static final Set<Class<?>> TYPES = Set.of(String.class, Integer.class, int.class, Long.class, long.class,
            Boolean.class, boolean.class, Double.class, double.class);

    private final ApplicationContext applicationContext;
    private final ScheduledTaskHelper helper;

    /**
     * The execute methods of the program's components.
     */
    @SneakyThrows
    public List<ScheduledTaskMethodDto> findScheduledTaskMethods() {
        List<ScheduledTaskMethodDto> methods = new ArrayList<>();
        for (String bean : applicationContext.getBeanDefinitionNames()) {
            // getType can return null when the bean's type cannot be worked out, and such beans
            // are skipped.
            Class<?> type = applicationContext.getType(bean);
            if (type != null && Arrays.stream(type.getMethods()).anyMatch(method -> method.getName().equals("execute"))) {
                // getUserClass maps a CGLIB-generated subclass back to its declared class, so a
                // proxied bean is listed under its own class name. Two beans of the same class add
                // that class's methods twice.
                methods.addAll(findScheduledTaskMethods(ClassUtils.getUserClass(type).getName()));
            }
        }
        return methods;
    }

    public List<ScheduledTaskMethodDto> findScheduledTaskMethods(String className) throws ClassNotFoundException {
        // An unknown name throws ClassNotFoundException; in the no-argument overload, SneakyThrows
        // passes it on unchecked.
        Class<?> type = ClassUtils.forName(className, getClass().getClassLoader());
        // For a component, methods named execute are kept whether static or not. For any other
        // class, every public static method is kept, inherited ones included.
        boolean component = helper.isComponent(className);
        return Arrays.stream(type.getMethods())
                .filter(method -> component ? method.getName().equals("execute") : Modifier.isStatic(method.getModifiers()))
                .filter(method -> Arrays.stream(method.getParameterTypes()).allMatch(ScheduledTaskMethodFinder::isSupported))
                .map(method -> toDto(className, method, component))
                .collect(Collectors.toList());
    }

    /**
     * The method of that name whose parameters at the given positions are of the given types.
     */
    public Optional<ScheduledTaskMethodDto> findScheduledTaskMethod(String className, String methodName,
            List<ScheduledTaskMethodParameter> parameters) throws ClassNotFoundException {
        // An empty parameter list matches every method of that name. Method parameters not named
        // in the list do not block a match. So among overloads, the first in getMethods order
        // wins, and the JDK does not fix that order.
        return findScheduledTaskMethods(className).stream()
                .filter(method -> method.getMethodName().equals(methodName))
                .filter(method -> parameters.stream().allMatch(parameter -> method.getParameters().stream().anyMatch(
                        candidate -> candidate.getPosition().equals(parameter.getPosition()) && candidate.getType().equals(parameter.getType()))))
                .findFirst();
    }

    public Optional<ScheduledTaskMethodDto> findScheduledTaskMethod(ScheduledTasksTable task) throws ClassNotFoundException {
        // Stored parameters become position and type-name pairs. They only match the DTO
        // parameters when stored in the getTypeName form, such as "java.lang.Integer" or "int[]".
        return findScheduledTaskMethod(task.getClass_name(), task.getMethod_name(), task.getScheduled_tasks_parameters().stream()
                .map(parameter -> new ScheduledTaskMethodParameter(parameter.getPosition(), parameter.getParameter_type()))
                .collect(Collectors.toList()));
    }

    private static boolean isSupported(Class<?> type) {
        // An array is judged by its component type, so long[] passes because long is in TYPES.
        return TYPES.contains(type.isArray() ? type.getComponentType() : type);
    }

    private static ScheduledTaskMethodDto toDto(String className, Method method, boolean component) {
        List<ScheduledTaskMethodDto.Parameter> parameters = new ArrayList<>();
        // Positions start at 0 in declaration order: a method (int a, String b) gives (0, "int")
        // and (1, "java.lang.String").
        for (int position = 0; position < method.getParameterCount(); position++) {
            parameters.add(new ScheduledTaskMethodDto.Parameter(position, method.getParameterTypes()[position].getTypeName()));
        }
        return new ScheduledTaskMethodDto(className, method.getName(), component, parameters);
    }
}
