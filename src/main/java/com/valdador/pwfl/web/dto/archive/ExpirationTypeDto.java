/*
 * Name and value pair describing one ExpirationType constant, with no setters after construction.
 */
package com.valdador.pwfl.web.dto.archive;

import com.valdador.pwfl.archive.ExpirationType;
import com.valdador.pwfl.i18n.MessageHelper;

import java.beans.ConstructorProperties;

public class ExpirationTypeDto {

    private String name;
    private String value;
    
    /**
     * The name is the localized text for the constant's translation key, and the value is the
     * constant's enum name, which can be turned back into the constant with valueOf.
     */
    public static ExpirationTypeDto from(ExpirationType expirationType) {
    	return ExpirationTypeDto.builder()
    			.name(MessageHelper.getMessage(expirationType.getTranslationKey()))
    			.value(expirationType.name())
    			.build();
    }

    @ConstructorProperties({"name", "value"})
    ExpirationTypeDto(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static ExpirationTypeDtoBuilder builder() {
        return new ExpirationTypeDtoBuilder();
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Chained builder, the only public way to create an instance. Fields not set stay null.
     */
    public static class ExpirationTypeDtoBuilder {
        private String name;
        private String value;

        ExpirationTypeDtoBuilder() {
        }

        public ExpirationTypeDtoBuilder name(String name) {
            this.name = name;
            return this;
        }

        public ExpirationTypeDtoBuilder value(String value) {
            this.value = value;
            return this;
        }

        public ExpirationTypeDto build() {
            return new ExpirationTypeDto(name, value);
        }

        public String toString() {
            return "ExpirationTypeDto.ExpirationTypeDtoBuilder(name=" + this.name + ", value=" + this.value + ")";
        }
    }
}
