package wb.engine.gui.parameters;

import javax.swing.JComponent;

import wb.engine.gui.ParamDialog;

/**
 * A component for adding parameter to a {@link ParamDialog}.
 * The type corresponds to the type of values of this parameter.
 */
public abstract class ParamComponent<T> {
	/**
	 * The owning dialog. repack forwards to it, so it must be non-null before repack is called.
	 */
	private ParamDialog parent;
	
	protected ParamComponent(ParamDialog parent) {
		this.parent = parent;
	}
	
	/** Returns the current value of this parameter */
	public abstract T getValue();

	/** Returns the component for the parameter */
	public abstract JComponent getComponent();

	/** Take focus */
	public void takeFocus() { getComponent().grabFocus(); }

	/** Trigger a repack of the parameter dialog */
	public final void repack() {
		// Subclasses call this after changing their component's contents, so the dialog resizes to
		// fit.
		parent.repack();
	}

}
