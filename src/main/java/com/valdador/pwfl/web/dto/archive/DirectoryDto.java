/*
 * Mutable directory description that nests its root directory and device DTOs; Lombok generates
 * the builder, getters and setters.
 */
package com.valdador.pwfl.web.dto.archive;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class DirectoryDto {

    private Long id;

    private RootDirectoryDto rootDir;

    private DeviceDto device;

    private String directoryName;

    private Long directorySize;

    private Long directoryThreshold;

    private Long directoryFreeSpace;

    private Long trueDirectoryFreeSpace;
}
