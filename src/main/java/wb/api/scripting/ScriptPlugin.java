/*
 * Provides a Swing panel where the user types Java source and runs it with JavaLanguage, showing
 * results in a read-only monospaced message pane below the editor. The plugin passes itself to
 * JavaLanguage as the ScriptingEnvironment: getImport resolves a named export through
 * EntryRegistry, export republishes an object under its own name, and output and error both append
 * to the message pane. The editor text is the only state this class adds to the saved stream,
 * written after and read after the superclass data.
 */
package wb.api.scripting;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.VisualPlugin;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.DataObject;
import wb.engine.EntryRegistry;
import wb.engine.Export;

@Metadata(name = "Script", categorization = "Scripting", version = "1.0", author="Alex Sample and Jordan Example", wiki="Script Editor",
		description = "Allows a custom plugin to be coded using Java.")
public class ScriptPlugin extends VisualPlugin implements ScriptingEnvironment {

	static Log log = LogFactory.getLog(ScriptPlugin.class);
	
	/**
	 * Returns false; the editor and message panes each sit inside their own JScrollPane, set up in
	 * initialize.
	 */
	@Override
	public boolean supportsScrolling() {
		return false;
	}

	/**
	 * Holds the script source; its text is both what Run compiles and what writeToStream saves.
	 */
	private JTextPane editor = new JTextPane();
	private JTextPane messages = new JTextPane();

	@Override
	public void initialize(JPanel panel) {

		panel.setLayout(new BorderLayout());
		editor.setEditable(true);
		messages.setEditable(false);
		messages.setFont(new Font("Monospaced",Font.PLAIN, 12));
		JPanel editorPanel = new JPanel(new BorderLayout());
		JLabel editorLabel = new JLabel("Script Source");
		editorPanel.add(editorLabel,BorderLayout.NORTH);
		editorPanel.add(new JScrollPane(editor),BorderLayout.CENTER);
		JPanel messagesPanel = new JPanel(new BorderLayout());
		JLabel messagesLabel = new JLabel("Messages");
		messagesPanel.add(messagesLabel,BorderLayout.NORTH);
		messagesPanel.add(new JScrollPane(messages),BorderLayout.CENTER);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorPanel, messagesPanel);
		// A resize weight of 0.75 gives the editor three quarters of any extra height, the message
		// pane the rest.
		splitPane.setResizeWeight(0.75);
		panel.add(splitPane,BorderLayout.CENTER);

		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		JButton runButton = new JButton("Run");
		toolBar.add(runButton);
		panel.add(toolBar,BorderLayout.NORTH);

		// Swing delivers the click on the event dispatch thread, so compiling and running the
		// script happen on that thread too.
		runButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { runScript(); } });

	}

	@Override
	public void setupPlugin(PluginProfile pluginProfile) {
		
	}
	
	@Override
	public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
	}

	public DataObject getImport(String name) {
		EntryRegistry registry = EntryRegistry.getRegistry();
		// The registry is asked on behalf of this plugin; if it returns null for the name, the
		// next line throws a NullPointerException inside the script.
		Export export = registry.getExportByName(name,this);
		return export.getItem();
	}

	private void runScript() {		
		JavaLanguage java = new JavaLanguage();
		// Cleared before each run so the pane shows only messages from this run.
		messages.setText("");
		try {
			java.runScript(editor.getText(), this);
		} catch (Exception e) {
			// Exceptions not handled inside JavaLanguage, such as failures to write, load or
			// instantiate the class, go to standard error and to the message pane.
			e.printStackTrace();
			error("Error: "+e);
		}

	}

	@Override
	public void export(DataObject object) {
		// Uses the inherited two-argument overload, with the object's own name as the export name.
		export(object,object.getName());
	}

	@Override
	public void output(String line) {		
		// Each call rebuilds the whole text, so output and error lines interleave in call order
		// and look alike.
		messages.setText(messages.getText()+line+"\n");
	}

	@Override
	public void error(String line) {
		messages.setText(messages.getText()+line+"\n");
	}

	@Override
	public void writeToStream(DataOutputStream out) throws IOException {
		super.writeToStream(out);
		// writeUTF fails for text over 65535 encoded bytes; readFromStream must read the string
		// after the superclass data, in the same order.
		out.writeUTF(editor.getText());
	}

	@Override
	public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		super.readFromStream(in, versionNumber);
		editor.setText(in.readUTF());
	}
}
