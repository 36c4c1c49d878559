/*
 * Contract for parsers that read from a stream or file path, turn lines into objects and then hand
 * back the collected results.
 */
package wb.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public interface Parser {

	public final static int PARSE_ALERT_FREQUENCY = 10000;
	
	public void parse(InputStream inputStream) throws IOException;
	
	public void parse(String filePath) throws IOException;
	
	public Collection<Object> getResults();


	Object parseOneLine(String str);

}
