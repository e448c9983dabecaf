/*
 * Receives the input for a new system message. toEntity turns it into a SystemMessage entity, and
 * getAuditParams exposes the same fields as audit parameters. The two methods read the fields
 * separately, so they can differ when the start date is missing.
 */
package com.valdador.pwfl.web.dto.administration.systemMessages;

import com.valdador.pwfl.administration.systemMessage.SystemMessage;

import java.beans.ConstructorProperties;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"message", "startDate", "finishDate", "groupId", "enabled", "afterLogin"})))
public class AddSystemMessageDto {
    private String message;
    private Date startDate;
    private Date finishDate;
    private String groupId;
    private boolean enabled;
    private boolean afterLogin;

    public SystemMessage toEntity(){
        // A missing start date becomes the current time in the entity, while the audit map still
        // records it as an empty string.
        return SystemMessage.builder()
                .message(this.message)
                .startDate(this.startDate != null ? this.startDate : new Date())
                .finishDate(this.finishDate)
                .groupId(this.groupId)
                .enabled(this.enabled)
                .afterLogin(this.afterLogin)
                .build();
    }

    public Map<String, Object> getAuditParams() {
        // A new formatter is made on each call, so no instance is shared; SimpleDateFormat is not
        // thread-safe, and it formats in the default time zone.
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> params = new LinkedHashMap<>();
        // Null text and date values become empty strings, while the two flags go in as Booleans;
        // LinkedHashMap keeps the keys in insertion order.
        params.put("SYSTEM_MESSAGE", Objects.toString(message, ""));
        params.put("SYSTEM_MESSAGE_START_DATE", this.startDate != null ? dateTimeFormatter.format(startDate) : "");
        params.put("SYSTEM_MESSAGE_FINISH_DATE", this.finishDate != null ? dateTimeFormatter.format(finishDate) : "");
        params.put("SYSTEM_MESSAGE_GROUP", Objects.toString(groupId, ""));
        params.put("SYSTEM_MESSAGE_ENABLED", this.enabled);
        params.put("SYSTEM_MESSAGE_AFTER_LOGIN", this.afterLogin);
        return params;
    }

}
