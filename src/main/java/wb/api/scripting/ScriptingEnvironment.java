package wb.api.scripting;

import wb.data.DataObject;

/**
 * An interface representing a {@link Plugin} that the script language can be executed in.
 * The {@link Plugin} will provide services that allow it to interact with the {@link WorkspaceComponent}s in the workspace.
 *
 */
public interface ScriptingEnvironment {

	/**
	 * Returns an {@link DataObject} by the specified name.
	 * @param name	The name of the {@link DataObject} to return.
	 * @return	The {@link DataObject}.
	 */
	DataObject getImport(String name);

	/**
	 * Exports an {@link DataObject} to the workspace.  The {@link WorkspaceComponent}s will be able to utilize and display the data.
	 * @param object	The {@link DataObject} to export.
	 */
	void export(DataObject object);
	
	/**
	 * Prints output to the {@link Plugin}'s message window.
	 * @param text	The text to print.
	 */
	void output(String text);
	
	/**
	 * Prints an error message to the {@link Plugin}'s message window.  Usually called just prior to or following a thrown exception.
	 * @param text	The text to print.
	 */
	void error(String text);

	
}
