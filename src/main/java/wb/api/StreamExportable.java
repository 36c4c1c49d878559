/*
 * Contract for objects the stream helpers save and load: a version number, a body writer, and a
 * body reader that is told the stored version.
 */
package wb.api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public interface StreamExportable extends Serializable {
	
	public int getVersionNumber();
	public void writeToStream(DataOutputStream out) throws IOException;
	public void readFromStream(DataInputStream in, int versionId) throws IOException;
	
}
