/*
 * Sink for sheet-and-row output: callers open a sheet, advance rows and write header, text,
 * coloured text or numeric cells, while getters report the current sheet, row and column.
 */
package wb.api;

import java.awt.Color;

public interface TabularOutput {
	
	public void nextSheet(String name) throws Exception;
	public String getSheet();
	
	public void nextRow() throws Exception;
	public int getRow();
	public int getColumn();
	
	public void writeHeader(String value) throws Exception;
	public void writeString(String value) throws Exception;
	public void writeString(String value, Color color) throws Exception;
	public void writeNumber(double value) throws Exception;
	public void writeNumber(double value, int exponent) throws Exception;
	
}
