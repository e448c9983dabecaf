/*
 * Models a parameter value that Jackson reads and writes as either one string with optional file
 * metadata or a list of such entries, chosen by a type tag.
 */
package com.valdador.pwfl.web.controller.api.scheduledtasks.dto;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The JSON property valueType picks the subclass: {"valueType":"single","value":"abc"} becomes a
 * SingleValue, and "array" becomes an ArrayValue.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "valueType")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ParameterValue.SingleValue.class, name = "single"),
        @JsonSubTypes.Type(value = ParameterValue.ArrayValue.class, name = "array")
})
public abstract class ParameterValue {

    @NoArgsConstructor
    @AllArgsConstructor
    @JsonTypeName("single")
    public static class SingleValue extends ParameterValue {

        @Getter
        @Setter
        private String value;

        @Getter
        @Setter
        private FileMetadata metadata;

        @Override
        public boolean isArray() {
            return false;
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @JsonTypeName("array")
    public static class ArrayValue extends ParameterValue {

        @Getter
        @Setter
        private List<SingleValue> value;

        @Override
        public boolean isArray() {
            return true;
        }
    }

    // Lets callers branch on the shape without instanceof checks.
    public abstract boolean isArray();

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class FileMetadata {
        /**
         * Identifies an attached file by id and by name.
         */
        private Long fileId;
        private String fileName;
    }
}
