/*
 * Mutable device description built through the Lombok builder, with getters and setters generated
 * for each field.
 */
package com.valdador.pwfl.web.dto.archive;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class DeviceDto {

    private Long id;

    private String deviceName;

    private String devicePath;

    private Long deviceSize;

    private Long deviceFreeSpace;
}
