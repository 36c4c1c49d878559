/*
 * Manages a variable-length list of MicroarraySetParamComponent editors under one titled
 * separator, each editor yielding one MicroarraySetViewReference. The constructor creates one
 * editor per entry in defaultValues, pre-filling each from the matching entry of the earlier
 * reference list when there is one. buildParamPanel rebuilds the whole panel from the components
 * list. The Add and Remove buttons change that list, rebuild the panel, then repack the dialog.
 * getValue and getExportReferences walk the components in list order, so the returned values
 * follow the on-screen order.
 */
package wb.engine.gui.parameters;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import wb.api.parameters.MicroarraySetViewReference;
import wb.engine.Entry;
import wb.engine.gui.ParamDialog;

public class MultiMicroarraySetParamComponent extends ReferenceParamComponent{

	/**
	 * Its order sets both the display order and the order of the values returned by getValue.
	 */
	private ArrayList<MicroarraySetParamComponent> components;
	private List<MicroarraySetViewReference> viewRefs;
	private JPanel panel;
	/**
	 * Remove buttons appear only while the count exceeds this minimum, so removing sets never
	 * takes the count below it.
	 */
	private int minNumArrays;
	private String paramName;
	private List<SelectionItem> selectionValues;
	private SelectionItem defaultValue;
	private boolean includeScorings;
	private boolean includeAnnotations;
	private Entry currentEntry;
	private ParamDialog parent;

	public MultiMicroarraySetParamComponent(ParamDialog parent,
			List<SelectionItem> values, List<SelectionItem> defaultValues, SelectionItem defaultvalue, 
			boolean includeScorings, boolean includeAnnotations,
			Entry currentEntry, Object lastParams, String paramName, int minNumArrays) {
		super(parent);
		this.minNumArrays = minNumArrays;
		this.paramName = paramName;
		this.selectionValues = values;
		this.defaultValue = defaultvalue;
		this.includeScorings = includeScorings;
		this.includeAnnotations = includeAnnotations;
		this.currentEntry = currentEntry;
		this.parent = parent;
		
		// Unchecked cast of the earlier parameter value to a list of references; null means there
		// are no earlier values to restore.
		viewRefs = (List<MicroarraySetViewReference>)lastParams;
		
		if (viewRefs == null) {
			viewRefs = new ArrayList<MicroarraySetViewReference>();
		}
		

		int n = defaultValues.size();
		components = new ArrayList<MicroarraySetParamComponent>( n );
		panel = new JPanel();
		// Example: with 3 defaults and 2 earlier references, editors 0 and 1 receive those
		// references and editor 2 receives null.
		for(int i=0 ; i<n ; i++) {
			MicroarraySetViewReference ref = null;
			if (i < viewRefs.size()) {
				ref = viewRefs.get(i);
			}
			MicroarraySetParamComponent component = new MicroarraySetParamComponent(parent,
					values, defaultValues.get(i), includeScorings, includeAnnotations,
					currentEntry, ref, null);
			components.add(component);
		}
		buildParamPanel();
	}

	private void buildParamPanel()
	{
		// Clears every child before rebuilding, so each call shows exactly the current list. This
		// runs at construction and after every add or remove.
		panel.removeAll();
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

		int n = components.size();

		/*---- Title ----*/
		FormLayout layout = new FormLayout(
				"right:60dlu, 3dlu, 80dlu, 3dlu, 80dlu, 3dlu, 80dlu, 3dlu, 80dlu", "");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.appendRow("pref");
		builder.addSeparator(paramName);
		panel.add(builder.getPanel());
		
		/*---- Set Components ----*/
		for ( int i = 0; i < n; i++ ) {
			final MicroarraySetParamComponent component = components.get(i);
			panel.add(component.getComponent());
			
			FormLayout layout1 = new FormLayout("right:60dlu, 3dlu, left:pref, pref", "");
			PanelBuilder builder1 = new PanelBuilder(layout1);
			CellConstraints cc = new CellConstraints();
			builder1.appendRow("pref");
			// Example: with minNumArrays 2 and three sets, each set gets a Remove button. After
			// one removal the panel is rebuilt with two sets, and none of them gets a button.
			if ( n > minNumArrays ) {
				JButton removeButton = new JButton("Remove");
				removeButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// The listener captured its own editor, so this removes that editor even
						// if others were removed earlier.
						components.remove(component);
						buildParamPanel();
						repack();
					}
				});
				builder1.add(removeButton, cc.xy(3, 1) );
			}
			builder1.add(Box.createHorizontalGlue(), cc.xy(4, 1));
			
			JPanel buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.add( builder1.getPanel(), BorderLayout.CENTER );
			panel.add(buttonPanel);
		}
		FormLayout layout1 = new FormLayout("pref", "");
		PanelBuilder builder1 = new PanelBuilder(layout1);
		CellConstraints cc = new CellConstraints();
		builder1.appendRow("pref");
		JButton addButton = new JButton("Add Set...");
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// New sets use the single defaultValue and no earlier reference, unlike the
				// constructor's per-index defaults.
				MicroarraySetParamComponent component = new MicroarraySetParamComponent( parent , 
						selectionValues, defaultValue, includeScorings, includeAnnotations, 
						currentEntry, null, null);
				components.add(component);
				buildParamPanel();
				repack();
			}
		});
		builder1.add(addButton, cc.xy(1, 1));
		panel.add(builder1.getPanel());

		// The children changed, possibly while the panel is on screen, so the layout and painting
		// must be refreshed.
		panel.revalidate();
		panel.repaint();
	}
	
	@Override
	public Set<Integer> getExportReferences()
	{
		// Union over all editors: a reference shared by several editors appears once, and editors
		// returning null are skipped.
		HashSet<Integer> all = new HashSet<Integer>();
		
		for ( MicroarraySetParamComponent component : components) {
			Set<Integer> set = component.getExportReferences();
			if (set != null) {
				all.addAll(set);
			}
		}
		return all;
	}

	@Override
	public Object getValue() {

		ArrayList<MicroarraySetViewReference> refs = new ArrayList<MicroarraySetViewReference>();
		for ( MicroarraySetParamComponent component : components ) {		
			// Each editor's value is cast to a MicroarraySetViewReference and added in list order.
			refs.add( (MicroarraySetViewReference) component.getValue() );
		}
		return refs;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}


}
