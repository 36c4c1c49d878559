/*
 * Parser whose input is handled one text line at a time.
 */
package wb.util;

public interface LineParser extends Parser {

	public Object parseOneLine(String line);
}
