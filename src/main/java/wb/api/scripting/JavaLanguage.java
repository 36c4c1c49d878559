package wb.api.scripting;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * A {@link ScriptingLanguage} implementation that allows Java scripts to be compiled, 
 * using Ant. 
 *
 */
public class JavaLanguage implements ScriptingLanguage {

	/**
	 * Wraps the script in a generated class, writes it under _script, compiles it with the Ant
	 * build file, then loads it and calls run(). Compile errors and exceptions thrown by the
	 * script go to env.error. Any other failure propagates to the caller.
	 */
	@Override
	public void runScript(String script, ScriptingEnvironment env) throws Exception {
		//clear the output directory
		File tmpDir = new File("_script");
		tmpDir.mkdirs();
		File[] allFiles = tmpDir.listFiles();
		// Only .java sources are cleared, so compiled classes from earlier runs stay in the
		// directory.
		for (File file : allFiles) {
			if (file.getName().endsWith(".java"))
				file.delete();
		}

		// A fresh class name per run keeps this run's source and class apart from those left by
		// earlier runs.
		String className = "Script" + Math.abs(new Random().nextInt());
		StringBuffer s = new StringBuffer();
		// Counts the header lines written before the script body, so that stack trace line numbers
		// can be mapped back to script lines. Any header line added here must also increment this.
		int lines = 0;
		s.append("import wb.data.*;\n");
		lines++;
		s.append("public class " + className + " {\n");
		lines++;
		s.append("public wb.api.scripting.ScriptingEnvironment env;\n");
		lines++;
		s.append("private wb.data.DataObject getImport(String name) { return env.getImport(name); }\n");
		lines++;
		s.append("private void export(wb.data.DataObject object) { env.export(object); }\n");
		lines++;
		s.append("private void output(String text) { env.output(text); }\n");
		lines++;
		s.append("public void run() {\n");
		lines++;
		// The script is inserted as the body of run(), so it must consist of statements valid
		// inside a method.
		s.append(script);
		s.append("}\n");
		s.append("}\n");


		File classFile = new File(tmpDir,className+".java");
		BufferedWriter out = new BufferedWriter(new FileWriter(classFile));
		out.write(s.toString());
		out.close();

		//for Ant compilation of the uploaded Java, we'll use the ant classes

		//instantiate Ant project
		Project antProject = new Project();
		//set the ant config to our xml file
		File buildFile = new File("scriptCompile.xml"); 
		antProject.setUserProperty("ant.file", buildFile.getAbsolutePath());
		antProject.init();
		//get project helper instance and parse the ant config
		ProjectHelper helper = ProjectHelper.getProjectHelper();
		antProject.addReference("ant.projecthelper", helper);
		helper.parse(antProject, buildFile);

		//capture compiler errors and report them through the scripting environment
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// Ant's compiler output is sent to System.err, so it is captured here for the error
		// report. The redirect applies to the whole JVM until the finally block restores it.
		PrintStream originalErr = System.err;
		PrintStream errStream = new PrintStream(outStream);
		System.setErr(errStream);
		//execute default target
		try {
			antProject.executeTarget(antProject.getDefaultTarget());
		} catch (BuildException be) {
			env.error("Error: "+be.getMessage());
			env.error(outStream.toString());

			return;
		} finally {
			System.setErr(originalErr);			
		}

		//load the compiled class and run it in the same thread;
		//exceptions thrown by the script are reported through the environment
		URL[] classpath = new URL[1];
		// The loader is rooted at _script and the class is loaded by its bare name, so the
		// generated class must stay in the default package.
		classpath[0] = tmpDir.toURI().toURL();
		URLClassLoader scriptLoader = new URLClassLoader(classpath);

		Class scriptClass = scriptLoader.loadClass(className);
		Object scriptObject = scriptClass.newInstance();
		// env is declared public in the generated header, which is why getField can find it.
		Field envField = scriptClass.getField("env");
		envField.set(scriptObject, env);
		Method scriptMethod = scriptClass.getMethod("run");
		try
		{
			scriptMethod.invoke(scriptObject);
		}
		catch(InvocationTargetException ex)
		{
			Throwable original = ex.getTargetException();
			env.error("Error: "+original.toString());

			StackTraceElement[] trace = original.getStackTrace();
			for (StackTraceElement element : trace) {
				//only show lines up to the point where we entered our dynamic class
				//don't show anything else
				boolean ourClass = element.getClassName().equals(className);
				if (!ourClass) {
					env.error("\tat "+element.getMethodName()+"("+element.getFileName()+":"+element.getLineNumber()+")");
				} else {
					int line = element.getLineNumber();
					env.error("\tat line "+(line-lines)+" of the script.");
				}
				if (ourClass) 
					break;
			}
			return;
		} 

	}
}
