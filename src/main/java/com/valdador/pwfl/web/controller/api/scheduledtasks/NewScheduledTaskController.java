/*
 * Serves two scheduled-task endpoints: "available" lists the methods a task may run, and "new"
 * creates a task. Saving resolves the method name (a component always uses "execute"), parses the
 * JSON parameters and sorts them by position to form the signature used to find the method. The
 * received values are then validated against that method. The handler parses the first-run date,
 * converts the period to milliseconds and resolves or creates the category. It builds the entity
 * and its parameter rows, fills every method parameter the request left out with an empty row, and
 * passes the task to the service.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrarex.database.scheduledTasks.ScheduledTaskCategory;
import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.database.scheduledTasks.dao.ScheduledTaskCategoryDAO;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskMethodDto;
import com.valdador.pwfl.administration.scheduledtask.parameter.ScheduledTaskParameterFinder;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskHelper;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskMethodFinder;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskMethodParameter;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskService;
import com.valdador.pwfl.config.tomcat.ServerMode;
import com.valdador.pwfl.config.tomcat.TomcatService;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.web.controller.api.scheduledtasks.dto.ParameterInfo;
import com.valdador.pwfl.web.controller.api.scheduledtasks.exception.ScheduledTaskNotAvailableException;
import com.valdador.pwfl.web.controller.api.scheduledtasks.method.ScheduledTaskReceivedParametersValidator;
import com.valdador.pwfl.web.security.AuthorizationHelper;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("scheduledtasks")
public class NewScheduledTaskController {
	private static final Logger log = LoggerFactory.getLogger(NewScheduledTaskController.class);

	@Autowired
	private ScheduledTaskService scheduledTaskService;
	@Autowired
	private ScheduledTaskHelper scheduledTaskHelper;
	@Autowired
	private ScheduledTaskParameterFinder scheduledTaskParameterFinder;
	@Autowired
	private ScheduledTaskMethodFinder scheduledTaskMethodFinder;
	@Autowired
	private ScheduledTaskParameterBuilder scheduledTaskParameterBuilder;
	@Autowired
	private ScheduledTaskReceivedParametersValidator scheduledTaskReceivedParametersValidator;
	@Autowired
	private AuthorizationHelper authorizationHelper;
	@Autowired
	private TomcatService tomcatService;

	/**
	 * Reused for each request to read the params JSON as a typed LinkedList<ParameterInfo>.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();
	private TypeReference<LinkedList<ParameterInfo>> parameterInfoType = new TypeReference<LinkedList<ParameterInfo>>() {
	};

	/**
	 * Metoda zwracająca listę metod dostępnych dla zadań zaplanowanych,
	 * opcjonalnie ograniczoną do podanej klasy.
	 * 
	 * @param className opcjonalna nazwa klasy
	 * @return lista dostępnych metod wraz z ich liczbą
	 */
	@RequestMapping(value = "available", method = RequestMethod.GET)
	@ResponseBody
	public ResponseEntity<CountedResult<ScheduledTaskMethodDto>> findScheduledTasks(
			@RequestParam(required = false) String className) {
		// Slave instances refuse both endpoints with a bare 403.
		if (tomcatService.getTomcatInstanceParameters().getServerMode() == ServerMode.SLAVE)
			return new ResponseEntity<>(HttpStatus.FORBIDDEN);
		try {
			authorizationHelper.assertFullAdministrationRights(() -> {
			});

			List<ScheduledTaskMethodDto> methodsInfo;

			// A blank or missing className lists methods across all classes. Otherwise only the
			// named class is searched.
			if (StringUtils.isNotBlank(className)) {
				methodsInfo = scheduledTaskMethodFinder.findScheduledTaskMethods(className);
			} else {
				methodsInfo = scheduledTaskMethodFinder.findScheduledTaskMethods();
			}

			CountedResult<ScheduledTaskMethodDto> result = new CountedResult<>();
			result.setData(methodsInfo);
			// The total is just the list size; the whole list is returned in one response.
			result.setTotal(methodsInfo.size());
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (ClassNotFoundException e) {
			// An unknown class name is treated as a client error (400) instead of a server error.
			log.info("Nie znaleziono szukanej klasy");
			return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
		} catch (Exception e) {
			// Any other failure, including a failed rights check, yields a bare 500.
			log.error(e.getLocalizedMessage(), e);
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Metoda tworzaca nowe zadanie
	 * 
	 * @param name            nazwa zadania
	 * @param description     opis zadania
	 * @param method          wybrana metoda; dla komponentu zastępowana
	 *                        metodą "execute"
	 * @param className       nazwa klasy wykonywanej metody lub komponentu
	 * @param params          lista parametrów wykonywanej metody w formacie
	 *                        JSON
	 * @param categoryName    opcjonalna nazwa kategorii zadań zaplanowanych,
	 *                        tworzonej jeżeli nie istnieje
	 * @param categoryId      opcjonalne id kategorii zadań zaplanowanych
	 * @param firstRun        data pierwszego uruchomienia w formacie [rok
	 *                        2017]-[miesiąc 05]-[dzień 25] [godzina 20]:[minuta
	 *                        00]:[sekunda 00] np. 2017-05-25 20:00:00
	 * @param executeOnce     wartość "on" jeżeli zadanie ma zostać
	 *                        wykonane tylko raz
	 * @param periodValue     wartość okresu czasu po którym zadanie będzie
	 *                        ponownie uruchomione.
	 * @param periodUnit      jednostka okresu czasu po którym zadanie będzie
	 *                        ponownie uruchomione: minute, hour, day, month
	 *                        (miesiąc liczony jako 30 dni)
	 * @param active          wartość "on" jeżeli zadanie ma być aktywne
	 * @param saveHistory     wartość "on" jeżeli ma być zapisywana
	 *                        historia uruchomień zadania
	 * @return mapa z kluczem "success" (true/false)
	 */
	@RequestMapping(value = "new", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<Map<String, Object>> saveNewScheduledTask(@RequestParam String name,
			@RequestParam String description, @RequestParam(required = false) String method,
			@RequestParam String className, @RequestParam String params,
			@RequestParam(required = false) String categoryName, @RequestParam(required = false) Long categoryId,
			@RequestParam String firstRun, @RequestParam(required = false) String executeOnce,
			@RequestParam(required = false) Long periodValue, @RequestParam(required = false) String periodUnit,
			@RequestParam(required = false) String active, @RequestParam(required = false) String saveHistory) {

		if (tomcatService.getTomcatInstanceParameters().getServerMode() == ServerMode.SLAVE)
			return new ResponseEntity<>(HttpStatus.FORBIDDEN);

		log.info("Dodawanie nowego zadania zaplanowanego...");
		Map<String, Object> result = new HashMap<>(2);
		try {
			authorizationHelper.assertFullAdministrationRights(() -> {
			});
			// For a component class the submitted method name is ignored and replaced before the
			// lookup.
			if (scheduledTaskHelper.isComponent(className)) {
				method = "execute";
			}

			List<ParameterInfo> dtoParamList = objectMapper.readValue(params, parameterInfoType);

			// The finder receives positions and types ordered by position. For example, entries
			// with positions 2, 0, 1 produce a query in the order 0, 1, 2, whatever order the JSON
			// listed them in.
			final List<ScheduledTaskMethodParameter> queryMethodParameters = dtoParamList.stream()
					.sorted(Comparator.comparing(ParameterInfo::getPosition))
					.map(parameterInfo -> new ScheduledTaskMethodParameter(parameterInfo.getPosition(),
							parameterInfo.getType()))
					.collect(Collectors.toList());

			// No matching class, method and parameter signature throws, ending in success false.
			ScheduledTaskMethodDto methodDto = scheduledTaskMethodFinder
					.findScheduledTaskMethod(className, method, queryMethodParameters)
					.orElseThrow(() -> new ScheduledTaskNotAvailableException("Could not find method"));

			// Unlike the edit endpoint, this call passes true as the last argument to the
			// validator.
			scheduledTaskReceivedParametersValidator.validateReceivedParametersAgainstMethod(dtoParamList, methodDto,
					true);

			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The date is read in the server's default time zone. Unparsable text throws a
			// ParseException, which is caught below.
			Date firstRunDate = dateFormatter.parse(firstRun);

			// Same conversion as the edit endpoint: for example, 3 with "minute" gives 180,000 ms.
			// A month counts as 30 days, and an unknown or incomplete unit leaves the period null.
			Long period = null;
			if (periodValue != null && periodUnit != null) {
				switch (periodUnit) {
				case "minute":
					period = TimeUnit.MINUTES.toMillis(periodValue);
					break;
				case "hour":
					period = TimeUnit.HOURS.toMillis(periodValue);
					break;
				case "day":
					period = TimeUnit.DAYS.toMillis(periodValue);
					break;
				case "month":
					period = TimeUnit.DAYS.toMillis(periodValue) * 30;
					break;
				}
			}

			// An id takes precedence over a name. When neither is given, the task has no category.
			ScheduledTaskCategory taskCategory = null;
			if (categoryId != null) {
				taskCategory = ScheduledTaskCategoryDAO.get(categoryId);
			} else if (StringUtils.isNotBlank(categoryName)) {
				taskCategory = ScheduledTaskCategoryDAO.getByName(categoryName);
				// A missing named category is saved immediately, so it stays stored even if a
				// later step fails and the task is never added.
				if (taskCategory == null) {
					taskCategory = new ScheduledTaskCategory(categoryName);
					ScheduledTaskCategoryDAO.save(taskCategory);
				}
			}

			// Only the literal "on" counts as ticked; absent fields become false.
			boolean runOnce = StringUtils.equals(executeOnce, "on");
			boolean isActive = StringUtils.equals(active, "on");
			boolean logHistory = StringUtils.equals(saveHistory, "on");

			// The same firstRunDate object is passed in two constructor positions.
			ScheduledTasksTable task = new ScheduledTasksTable(name, description, isActive, className, method,
					firstRunDate, firstRunDate, null, runOnce, period, logHistory, taskCategory);

			// The list set here is the one appendRemainingParameters reads and extends, so this
			// line must come first.
			task.setScheduled_tasks_parameters(scheduledTaskParameterBuilder.buildTaskParameters(dtoParamList, task));

			// This must follow the previous line, because it searches the list built there and
			// appends to it.
			appendRemainingParameters(task, methodDto);

			scheduledTaskService.addScheduledTask(task);

			log.info("Zadanie zaplanowane zostało dodane.");
			result.put("success", true);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (Exception e) {
			// As in the edit endpoint, failures answer HTTP 200 with success false.
			log.error(e.getLocalizedMessage(), e);
			result.put("success", false);
			return new ResponseEntity<>(result, HttpStatus.OK);
		}
	}
	
	/**
	 * Adds a row for each method parameter the request did not supply. The row has the parameter's
	 * type and position and a null value. Example: for a three-parameter method where the request
	 * sent positions 0 and 2, a null-valued row for position 1 is appended. Rows that already
	 * exist are left untouched.
	 */
	private void appendRemainingParameters(ScheduledTasksTable newEntity, ScheduledTaskMethodDto methodDto) {
		List<ScheduledTasksParametersTable> newParameterEntities = newEntity.getScheduled_tasks_parameters();
		for (ScheduledTaskMethodDto.Parameter parameterDto : methodDto.getParameters()) {
			Optional<ScheduledTasksParametersTable> newParameterEntityOpt = scheduledTaskParameterFinder
					.findInEntity(newParameterEntities)
					.by(parameterDto);
			if (!newParameterEntityOpt.isPresent()) {
				ScheduledTasksParametersTable newParameterEntity = new ScheduledTasksParametersTable(
						newEntity, parameterDto.getType(), null, parameterDto.getPosition());
				newParameterEntities.add(newParameterEntity);
			}
		}
	}

}
