package wb.util;

public class TabDelimParser extends BasicLineParser {

	@Override
	public Object parseOneLine(String line) {
		String fields[] = line.split("\t");
		return fields;
	}
}
