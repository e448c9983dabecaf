/*
 * Builds an API view of one scheduled-task run from its history entity and result files, turning
 * dates into text and files into nested DTOs sorted by creation date.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import com.talrarex.database.scheduledTasks.ScheduledTaskHistory;
import com.valdador.pwfl.administration.scheduledtask.file.ScheduledTaskResultFile;
import com.valdador.pwfl.customfile.dao.CustomFileEntity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ScheduledTaskHistoryDto {
    private Long id;
    private String startDate;
    private String finishDate;
    private Boolean success;
    private String result;
    private List<HistoryFileDto> resultFiles;

    public ScheduledTaskHistoryDto(ScheduledTaskHistory historyEntity, List<ScheduledTaskResultFile> resultFiles) {
        this.id = historyEntity.getId();
        // SimpleDateFormat is not thread-safe, so each construction makes its own; it uses the
        // JVM's default time zone and a 24-hour clock.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.startDate = dateFormatter.format(historyEntity.getStartDate());
        Date finishDate = historyEntity.getFinishDate();
        // A run with no finish date keeps finishDate null, and since this class sets no NON_NULL
        // rule, it is still written to JSON as null.
        this.finishDate = finishDate != null ? dateFormatter.format(finishDate) : null;
        this.success = historyEntity.isSuccess();
        this.result = historyEntity.getResult();
        // Each result file is reduced to its CustomFileEntity and sorted oldest first by creation
        // date before wrapping, so the list order does not depend on the input order.
        this.resultFiles = resultFiles.stream()
                .map(ScheduledTaskResultFile::getFile)
                .sorted(Comparator.comparing(CustomFileEntity::getCreationDate))
                .map(HistoryFileDto::new)
                .collect(Collectors.toList());
    }
}
