package com.valdador.pwfl.archive;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * The types of index values. Values are stored as text: numbers as digits, dates as yyyy-MM-dd,
 * date-times as yyyy-MM-dd HH:mm[:ss].
 */
public enum IndexType {
    STRING,
    INTEGER,
    FLOAT,
    DATE,
    DATETIME;

    /**
     * @return the typed value (String, Long, Double, joda LocalDate or LocalDateTime), null for
     *         an empty text
     */
    public Object parse(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        String text = value.trim();
        switch (this) {
            case INTEGER: return Long.valueOf(text);
            case FLOAT: return Double.valueOf(text.replace(',', '.'));
            case DATE: return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
            case DATETIME: return LocalDateTime.parse(text.replace(' ', 'T'));
            default: return value;
        }
    }

    public static IndexType getType(String type) {
        return valueOf(type.trim().toUpperCase());
    }
}
