/*
 * Updates an existing scheduled task from a POST form and keeps the in-memory scheduler in step
 * with the stored row. The handler refuses slave servers, checks administration rights, loads the
 * task with its parameters and parses the JSON parameter list. It then checks both the received
 * values and the stored entity against the task's resolved method before changing anything. Only
 * after those checks does it copy the form values onto the entity, merge the parameters through
 * setEntityParameter and persist it. Finally it schedules the task or removes it from the
 * scheduler, depending on the active flag.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.database.scheduledTasks.dao.ScheduledTasksTableDAO;
import com.talrarex.util.scheduledTasks.AbstractPeriodicTask;
import com.talrarex.util.scheduledTasks.AbstractTask;
import com.talrarex.util.scheduledTasks.ScheduledTasksManager;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskMethodDto;
import com.valdador.pwfl.administration.scheduledtask.parameter.ScheduledTaskParameterFinder;
import com.valdador.pwfl.administration.scheduledtask.service.PeriodicTaskResolver;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskEntityMethodValidator;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskHelper;
import com.valdador.pwfl.administration.scheduledtask.service.ScheduledTaskMethodFinder;
import com.valdador.pwfl.config.tomcat.ServerMode;
import com.valdador.pwfl.config.tomcat.TomcatService;
import com.valdador.pwfl.web.controller.api.scheduledtasks.dto.ParameterInfo;
import com.valdador.pwfl.web.controller.api.scheduledtasks.exception.ScheduledTaskNotAvailableException;
import com.valdador.pwfl.web.controller.api.scheduledtasks.method.ScheduledTaskReceivedParametersValidator;
import com.valdador.pwfl.web.security.AuthorizationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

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
public class EditScheduledTaskController {
	private static final Logger log = LoggerFactory.getLogger(EditScheduledTaskController.class);

	@Autowired
	private ScheduledTaskHelper scheduledTaskHelper;
	@Autowired
	private ScheduledTaskParameterFinder scheduledTaskParameterFinder;
	@Autowired
	private ScheduledTaskMethodFinder scheduledTaskMethodFinder;
	@Autowired
	private ScheduledTaskParameterBuilder scheduledTaskParameterBuilder;
	@Autowired
	private ScheduledTaskEntityMethodValidator scheduledTaskEntityMethodValidator;
	@Autowired
	private ScheduledTaskReceivedParametersValidator scheduledTaskReceivedParametersValidator;
	@Autowired
	private PeriodicTaskResolver periodicTaskResolver;
	@Autowired
	private AuthorizationHelper authorizationHelper;
	@Autowired
	private TomcatService tomcatService;

	/**
	 * Shared by every request to turn the params JSON into ParameterInfo objects.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();
	/**
	 * The anonymous subclass keeps the generic type LinkedList<ParameterInfo>, so Jackson builds
	 * ParameterInfo elements instead of plain maps.
	 */
	private TypeReference<LinkedList<ParameterInfo>> parameterInfoType = new TypeReference<LinkedList<ParameterInfo>>() {
	};

	/**
	 * Metoda edytująca istniejące zadanie
	 * 
	 * @param id              id edytowanego zadania
	 * @param name            nazwa zadania
	 * @param description     opis zadania
	 * @param params          lista parametrów wykonywanej metody w formacie
	 *                        JSON
	 * @param nextRun         data kolejnego uruchomienia w formacie [rok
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
	@RequestMapping(value = "edit", method = RequestMethod.POST)
	@ResponseBody
	public ResponseEntity<Map<String, Object>> editScheduledTask(@RequestParam Long id, @RequestParam String name,
			@RequestParam String description, @RequestParam String params, @RequestParam String nextRun,
			@RequestParam(required = false) String executeOnce, @RequestParam(required = false) Long periodValue,
			@RequestParam(required = false) String periodUnit, @RequestParam(required = false) String active,
			@RequestParam(required = false) String saveHistory) {

		// A slave instance gets a bare 403 with no body, before any logging, rights check or
		// database access.
		if (tomcatService.getTomcatInstanceParameters().getServerMode() == ServerMode.SLAVE)
			return new ResponseEntity<>(HttpStatus.FORBIDDEN);

		log.info("Edytowanie zadania zaplanowanego...");
		Map<String, Object> result = new HashMap<>(2);
		try {
			// The rights check runs before the task is loaded, so if it throws, the catch block
			// answers success false and nothing is read or changed.
			authorizationHelper.assertFullAdministrationRights(() -> {
			});

			ScheduledTasksTable task = ScheduledTasksTableDAO.getWithParameters(id);

			// Malformed JSON throws here, before the entity is touched.
			List<ParameterInfo> dtoParamList = objectMapper.readValue(params, parameterInfoType);

			// The method is looked up from the stored task rather than from request parameters, so
			// an edit cannot change which method the task runs.
			ScheduledTaskMethodDto methodDto = scheduledTaskMethodFinder
					.findScheduledTaskMethod(task)
					.orElseThrow(() -> new ScheduledTaskNotAvailableException(
							String.format("Could not find method matching entity with id %d", id)));

			// Both validations run before any setter. A failure therefore leaves the loaded entity
			// unmodified and unsaved.
			scheduledTaskReceivedParametersValidator.validateReceivedParametersAgainstMethod(dtoParamList, methodDto,
					false);

			scheduledTaskEntityMethodValidator.validateEntityParametersAgainstMethod(task, methodDto, false);

			// A new formatter is made per request. It parses in the server's default time zone,
			// and text such as "2017-05-25 20:00:00" becomes that local time.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date nextRunDate = dateFormatter.parse(nextRun);

			// Period stays null when either value or unit is missing, or when the unit is not one
			// of the four cases, for example "week". Example: value 2 with "hour" gives 7,200,000
			// ms.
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
					// A month counts as 30 days: value 1 gives 86,400,000 × 30 = 2,592,000,000 ms.
					period = TimeUnit.DAYS.toMillis(periodValue) * 30;
					break;
				}
			}

			// Checkbox fields arrive as "on" only when ticked. StringUtils.equals treats a missing
			// (null) field as false.
			boolean runOnce = StringUtils.equals(executeOnce, "on");
			boolean isActive = StringUtils.equals(active, "on");
			boolean logHistory = StringUtils.equals(saveHistory, "on");

			task.setName(name);
			task.setDescription(description);
			task.setRun_once(runOnce);
			task.setIs_active(isActive);
			task.setPeriod_miliseconds(period);
			task.setSaveHistory(logHistory);
			task.setNext_run(nextRunDate);
			// The builder receives the already updated task, so the built parameter rows can refer
			// to it.
			List<ScheduledTasksParametersTable> taskParametersDto = scheduledTaskParameterBuilder
					.buildTaskParameters(dtoParamList, task);
			for (ScheduledTasksParametersTable taskParameterDto : taskParametersDto) {
				setEntityParameter(task, taskParameterDto);
			}
			// The scheduler is touched only after update returns, so a failed save never reaches
			// it.
			ScheduledTasksTableDAO.update(task);

			// An active task is (re)registered through a periodic wrapper. An inactive one is
			// deleted from the scheduler by id.
			if (task.getIs_active()) {
				AbstractPeriodicTask<? extends AbstractTask> periodicTask = periodicTaskResolver.getInstance(task);
				ScheduledTasksManager.getInstance().getScheduler().schedule(periodicTask);
			} else {
				ScheduledTasksManager.getInstance().getScheduler().delete(task.getId());
			}

			log.info("Zadanie zaplanowane zostało zaktualizowane.");
			result.put("success", true);
			return new ResponseEntity<>(result, HttpStatus.OK);
		} catch (Exception e) {
			// Every failure still returns HTTP 200; callers must read the success flag, not the
			// status code.
			log.error(e.getLocalizedMessage(), e);
			result.put("success", false);
			return new ResponseEntity<>(result, HttpStatus.OK);
		}
	}

	/**
	 * Matches a built parameter against the task's existing parameters. On a match, only the value
	 * is copied and the existing entity is kept. Without a match, the built parameter is appended
	 * to the task's list.
	 */
	private void setEntityParameter(ScheduledTasksTable taskEntity, ScheduledTasksParametersTable taskParameterDto) {
		Optional<ScheduledTasksParametersTable> foundParameterEntity = scheduledTaskParameterFinder.findInEntity(taskEntity).by(taskParameterDto);
		if (foundParameterEntity.isPresent()) {
			ScheduledTasksParametersTable parameterEntity = foundParameterEntity.get();
			parameterEntity.setParameter_value(taskParameterDto.getParameter_value());
		} else {
			taskEntity.getScheduled_tasks_parameters().add(taskParameterDto);
		}
	}

}
