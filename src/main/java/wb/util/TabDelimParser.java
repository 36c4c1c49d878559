/*
 * Splits each line at tabs into a String array; trailing empty fields are dropped.
 */
package wb.util;

public class TabDelimParser extends BasicLineParser {

	@Override
	public Object parseOneLine(String line) {
		return line.split("\t");
	}
}
