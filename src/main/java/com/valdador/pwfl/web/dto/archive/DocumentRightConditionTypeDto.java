/*
 * Immutable value holding a name, a value and two visibility flags for an index field and a
 * comparison field. It is built through the nested builder, because the constructor is
 * package-private. @ConstructorProperties maps the constructor parameters to property names for
 * bean-aware tools that read the constructor.
 */
package com.valdador.pwfl.web.dto.archive;

import java.beans.ConstructorProperties;

public class DocumentRightConditionTypeDto {

    private String name;
    private String value;
    private boolean indexVisible;
    private boolean comparisonVisible;

    @ConstructorProperties({"name", "value", "indexVisible", "comparisonVisible"})
    DocumentRightConditionTypeDto(String name, String value, boolean indexVisible, boolean comparisonVisible) {
        this.name = name;
        this.value = value;
        this.indexVisible = indexVisible;
        this.comparisonVisible = comparisonVisible;
    }

    public static DocumentRightConditionTypeDtoBuilder builder() {
        return new DocumentRightConditionTypeDtoBuilder();
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isIndexVisible() {
        return this.indexVisible;
    }

    public boolean isComparisonVisible() {
        return this.comparisonVisible;
    }

    /**
     * Collects the four values through chained setters, each returning this. Fields not set keep
     * their defaults: null for the strings and false for the flags.
     */
    public static class DocumentRightConditionTypeDtoBuilder {
        private String name;
        private String value;
        private boolean indexVisible;
        private boolean comparisonVisible;

        DocumentRightConditionTypeDtoBuilder() {
        }

        public DocumentRightConditionTypeDtoBuilder name(String name) {
            this.name = name;
            return this;
        }

        public DocumentRightConditionTypeDtoBuilder value(String value) {
            this.value = value;
            return this;
        }

        public DocumentRightConditionTypeDtoBuilder indexVisible(boolean indexVisible) {
            this.indexVisible = indexVisible;
            return this;
        }

        public DocumentRightConditionTypeDtoBuilder comparisonVisible(boolean comparisonVisible) {
            this.comparisonVisible = comparisonVisible;
            return this;
        }

        /**
         * Each call creates a new instance from the current builder state, so one builder can
         * produce several objects.
         */
        public DocumentRightConditionTypeDto build() {
            return new DocumentRightConditionTypeDto(name, value, indexVisible, comparisonVisible);
        }

        /**
         * Lists the builder's current field values, for logging.
         */
        public String toString() {
            return "DocumentRightConditionTypeDto.DocumentRightConditionTypeDtoBuilder(name=" + this.name + ", value=" + this.value + ", indexVisible=" + this.indexVisible + ", comparisonVisible=" + this.comparisonVisible + ")";
        }
    }
}
