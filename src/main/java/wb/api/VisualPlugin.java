/*
 * Plugin that builds its display into a Swing panel handed to initialize; scrolling support is
 * reported as enabled unless a subclass overrides it.
 */
package wb.api;

import javax.swing.JPanel;

public abstract class VisualPlugin extends Plugin {
	
	public abstract void initialize(JPanel panel);
	
	public boolean supportsScrolling() {
		
		return true;
		
	}
	
}
