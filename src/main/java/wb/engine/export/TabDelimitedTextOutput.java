package wb.engine.export;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import wb.api.TabularOutput;

/**
 * Writes tabular data to a text file: the cells of a row separated by tabs, a blank line between sheets.
 */
public class TabDelimitedTextOutput implements TabularOutput {

    private PrintWriter out;
    private String sheet;
    private int row = 0;
    private int column = 0;

    /**
     * Open a text file for writing.
     * @param file the file
     * @throws IOException if the file cannot be written
     */
    public TabDelimitedTextOutput(File file) throws IOException {
        out = new PrintWriter(file, "UTF-8");
    }

    public void nextSheet(String name) {
        if (sheet != null) {
            if (column > 0) {
                out.println();
            }
            out.println();
        }
        sheet = name;
        row = 0;
        column = 0;
    }

    public String getSheet() {
        return sheet;
    }

    public void nextRow() {
        out.println();
        row++;
        column = 0;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void writeHeader(String value) {
        writeString(value);
    }

    public void writeString(String value) {
        if (column > 0) {
            out.print('\t');
        }
        out.print(value);
        column++;
    }

    public void writeString(String value, Color color) {
        writeString(value);
    }

    public void writeNumber(double value) {
        writeString(Double.toString(value));
    }

    public void writeNumber(double value, int exponent) {
        writeString(Double.toString(value));
    }

    /**
     * End the last row and close the file.
     * @throws IOException if the file cannot be written
     */
    public void finishWriting() throws IOException {
        if (column > 0) {
            out.println();
        }
        out.close();
        if (out.checkError()) {
            throw new IOException("Could not write the text file.");
        }
    }
}
