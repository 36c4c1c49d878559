package wb.api.scripting;

/**
 * An interface for all <i>Workbench</i> compatible scripting implementations.
 *
 */
public interface ScriptingLanguage {
	
	/**
	 * Runs the script passed as an argument.  
	 * @param script	The script to run.
	 * @param env		The {@link ScriptingEnvironment} that will utilize or respond to exported or imported data.
	 * @throws Exception
	 */
	void runScript(String script, ScriptingEnvironment env) throws Exception;
	
}
