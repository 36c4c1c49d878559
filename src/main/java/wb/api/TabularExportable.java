/*
 * Lets an object write itself as sheets, rows and cells to a TabularOutput.
 */
package wb.api;

public interface TabularExportable {

	public boolean exportTabular(TabularOutput output) throws Exception;

}
