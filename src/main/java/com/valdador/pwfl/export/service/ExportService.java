/*
 * Writes an ExportModel to the caller's stream as CSV or XLSX. Both formats put the column names
 * in the first row and then one row for each index of the value lists, taking each cell from the
 * column at that position.
 */
package com.valdador.pwfl.export.service;

import com.valdador.pwfl.export.extension.ExportExtension;
import com.valdador.pwfl.export.model.ExportColumn;
import com.valdador.pwfl.export.model.ExportModel;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

/**
 * Writes a model as a file of the extension's format: a header row, then a row per record.
 */
@Service
public class ExportService {

    public void export(ExportModel model, ExportExtension extension, OutputStream output) throws IOException {
        List<ExportColumn> columns = model.getColumns();
        // The row count comes from the first column, so every other column needs at least that
        // many values or get throws IndexOutOfBoundsException; no columns gives zero rows.
        int rows = columns.isEmpty() ? 0 : columns.get(0).getValues().size();
        // Any extension other than CSV, currently only XLSX, takes the workbook branch.
        if (extension == ExportExtension.CSV) {
            // A UTF-8 writer over the caller's stream. It is flushed at the end but not closed, so
            // closing output stays with the caller.
            Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8);
            CSVPrinter printer = new CSVPrinter(writer, CSVFormat.DEFAULT);
            printer.printRecord(columns.stream().map(ExportColumn::getName).collect(Collectors.toList()));
            for (int row = 0; row < rows; row++) {
                // Copied into an effectively final local so the lambda can capture the row index.
                int index = row;
                printer.printRecord(columns.stream().map(column -> column.getValues().get(index)).collect(Collectors.toList()));
            }
            printer.flush();
        } else {
            try (XSSFWorkbook workbook = new XSSFWorkbook()) {
                // POI's createSafeSheetName replaces characters Excel forbids in sheet names and
                // cuts the title to Excel's length limit.
                Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(model.getTitle()));
                // Row starts at -1 for the header. At -1, sheet row 0 gets the column names; data
                // row 0 then goes to sheet row 1, and so on.
                for (int row = -1; row < rows; row++) {
                    Row cells = sheet.createRow(row + 1);
                    for (int column = 0; column < columns.size(); column++) {
                        Object value = row < 0 ? columns.get(column).getName() : columns.get(column).getValues().get(row);
                        // Every cell is written as text from toString, and a null value becomes an
                        // empty string.
                        cells.createCell(column).setCellValue(value != null ? value.toString() : "");
                    }
                }
                // Writes the whole workbook at once; try-with-resources then closes the workbook,
                // not output.
                workbook.write(output);
            }
        }
    }
}
