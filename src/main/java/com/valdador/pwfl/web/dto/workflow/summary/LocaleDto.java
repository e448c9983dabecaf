/*
 * A mutable pair of a locale key and its display name; the annotated constructor lets
 * deserializers bind both values by property name.
 */
package com.valdador.pwfl.web.dto.workflow.summary;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"localeKey", "name"})))
@NoArgsConstructor
@Getter
@Setter
public class LocaleDto {

    private String localeKey;
    private String name;

}
