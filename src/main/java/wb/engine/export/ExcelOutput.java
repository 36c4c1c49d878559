/*
 * Collects rows of cells into an in-memory Apache POI HSSF workbook and writes it to the file only
 * when finishWriting is called. A cursor made of the current sheet, row index and column moves
 * forward only: nextSheet starts a sheet at row 0, nextRow starts a new row at column 0, and each
 * write fills the next cell. Writing before any sheet exists creates one named "Sheet". Cell
 * styles for colours and for decimal places are made once and cached, and the bold header style is
 * shared.
 */
package wb.engine.export;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

import wb.api.TabularOutput;

/**
 * Writes tabular data to an Excel (.xls) file: one worksheet a sheet, headers in bold, coloured strings in their
 * colour, and numbers given an exponent shown with that many decimals.
 */
public class ExcelOutput implements TabularOutput {

    private File file;
    private HSSFWorkbook workbook = new HSSFWorkbook();
    private Sheet sheet;
    private Row row;
    /**
     * Set to -1 so that the first nextRow creates row 0.
     */
    private int rowIndex = -1;
    private int column = 0;
    private CellStyle headerStyle;
    /**
     * Caches styles under two kinds of key: Color objects for coloured text and Integer exponents
     * for number formats. Keys of different types never match each other.
     */
    private Map<Object, CellStyle> styles = new HashMap<Object, CellStyle>();

    /**
     * Prepare an Excel file; it is written by finishWriting.
     * @param file the file
     */
    public ExcelOutput(File file) {
        this.file = file;
        headerStyle = workbook.createCellStyle();
        Font bold = workbook.createFont();
        bold.setBold(true);
        headerStyle.setFont(bold);
    }

    public void nextSheet(String name) {
        String safe = WorkbookUtil.createSafeSheetName(name);
        // Adds a number until the sheet name is unused, cutting the base name so the name plus its
        // suffix fits Excel's sheet name limit. For example, if "Data" is taken, the next tries
        // are "Data 2", then "Data 3".
        for (int n = 2; workbook.getSheet(safe) != null; n++) {
            String suffix = " " + n;
            safe = WorkbookUtil.createSafeSheetName(name.substring(0, Math.min(name.length(), Workbook.MAX_SENSITIVE_SHEET_NAME_LEN - suffix.length())) + suffix);
        }
        sheet = workbook.createSheet(safe);
        rowIndex = -1;
        nextRow();
    }

    public String getSheet() {
        return sheet == null ? null : sheet.getSheetName();
    }

    public void nextRow() {
        if (sheet == null) {
            // nextSheet already creates row 0, so nothing more is done here.
            nextSheet("Sheet");
            return;
        }
        row = sheet.createRow(++rowIndex);
        column = 0;
    }

    public int getRow() {
        return rowIndex;
    }

    public int getColumn() {
        return column;
    }

    private Cell nextCell() {
        if (sheet == null) {
            // A cell written with no sheet open starts the default sheet, which also makes row 0
            // the current row.
            nextSheet("Sheet");
        }
        return row.createCell(column++);
    }

    public void writeHeader(String value) {
        Cell cell = nextCell();
        cell.setCellValue(value);
        cell.setCellStyle(headerStyle);
    }

    public void writeString(String value) {
        nextCell().setCellValue(value);
    }

    public void writeString(String value, Color color) {
        Cell cell = nextCell();
        cell.setCellValue(value);
        CellStyle style = styles.get(color);
        if (style == null) {
            // HSSF files hold a fixed palette, so the font gets the palette colour nearest to the
            // requested RGB value.
            HSSFColor similar = workbook.getCustomPalette().findSimilarColor(color.getRed(), color.getGreen(), color.getBlue());
            Font font = workbook.createFont();
            font.setColor(similar.getIndex());
            style = workbook.createCellStyle();
            style.setFont(font);
            styles.put(color, style);
        }
        cell.setCellStyle(style);
    }

    public void writeNumber(double value) {
        nextCell().setCellValue(value);
    }

    public void writeNumber(double value, int exponent) {
        Cell cell = nextCell();
        cell.setCellValue(value);
        CellStyle style = styles.get(exponent);
        if (style == null) {
            StringBuilder format = new StringBuilder("0");
            // Builds a format with as many decimals as the exponent. For example, an exponent of 3
            // gives "0.000", and an exponent of 0 or less gives "0".
            for (int i = 0; i < exponent; i++) {
                format.append(i == 0 ? ".0" : "0");
            }
            style = workbook.createCellStyle();
            style.setDataFormat(workbook.createDataFormat().getFormat(format.toString()));
            styles.put(exponent, style);
        }
        cell.setCellStyle(style);
    }

    /**
     * Write the workbook to the file.
     * @throws IOException if the file cannot be written
     */
    public void finishWriting() throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            workbook.write(out);
        } finally {
            // The stream and the workbook are both closed even if the write fails.
            out.close();
            workbook.close();
        }
    }
}
