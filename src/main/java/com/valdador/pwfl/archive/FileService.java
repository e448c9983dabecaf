package com.valdador.pwfl.archive;

import com.valdador.pwfl.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.hibernate.SessionFactory;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class FileService {

    private final SessionFactory sessionFactory;
    private final Config config;

    /**
     * Whether the file exists and may be read: a path relative to the folder templates of the data
     * folder, and within it.
     */
    public boolean validateFileExistsAndHasRightsToIt(String path) {
        Path folder = config.getDataFolder().resolve("templates").toAbsolutePath().normalize();
        Path file = folder.resolve(path).normalize();
        return file.startsWith(folder) && Files.isRegularFile(file) && Files.isReadable(file);
    }

    /**
     * The values given for the indices of the class, each as its index's type: Long, Double,
     * java.util.Date for a date, Timestamp for a date-time, else text. A range (a map with "from"
     * and "to") keeps its form with both bounds converted. Values of other indices are left out.
     */
    public Map<Long, Object> convertIndexTypes(Map<Long, Object> indexes, Long documentClassId) {
        Map<Long, Object> converted = new HashMap<>();
        for (DocumentClassIndex index : sessionFactory.getCurrentSession().get(DocumentClass.class, documentClassId).getIndexes()) {
            Object value = indexes.get(index.getId());
            if (value instanceof Map) {
                LinkedHashMap<String, Object> range = new LinkedHashMap<>();
                range.put("from", convert(((Map<?, ?>) value).get("from"), index.getType()));
                range.put("to", convert(((Map<?, ?>) value).get("to"), index.getType()));
                converted.put(index.getId(), range);
            } else if (value != null) {
                converted.put(index.getId(), convert(value, index.getType()));
            }
        }
        return converted;
    }

    private static Object convert(Object value, IndexType type) {
        Object parsed = value == null ? null : type.parse(value.toString());
        if (parsed instanceof LocalDate) {
            return ((LocalDate) parsed).toDate();
        }
        if (parsed instanceof LocalDateTime) {
            return new Timestamp(((LocalDateTime) parsed).toDate().getTime());
        }
        return parsed;
    }
}
