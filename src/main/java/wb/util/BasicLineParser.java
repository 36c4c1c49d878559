package wb.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A {@link LineParser} that reads its input line by line and collects what parseOneLine makes of each line.
 */
public abstract class BasicLineParser implements LineParser {

    static Log log = LogFactory.getLog(BasicLineParser.class);

    private Collection<Object> results = new ArrayList<Object>();

    /**
     * Parse every line of a stream; the stream is closed at the end.
     * @param inputStream the stream
     * @throws IOException if the stream cannot be read
     */
    public void parse(InputStream inputStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            int count = 0;
            while ((line = in.readLine()) != null) {
                results.add(parseOneLine(line));
                if (++count % PARSE_ALERT_FREQUENCY == 0) {
                    log.debug(count + " lines parsed.");
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Parse every line of a file.
     * @param filePath the path of the file
     * @throws IOException if the file cannot be read
     */
    public void parse(String filePath) throws IOException {
        parse(new FileInputStream(filePath));
    }

    /**
     * Return the results of parseOneLine for the lines parsed so far, in order.
     * @return the results
     */
    public Collection<Object> getResults() {
        return results;
    }
}
