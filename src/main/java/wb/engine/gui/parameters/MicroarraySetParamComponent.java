/*
 * Builds the form for choosing a microarray set reference: a combo box of microarray set exports,
 * and scrolling lists of array labels, marker labels and, when asked for, scorings and
 * annotations. fillLists fills the lists from the registry's exports. It runs first with the
 * selections of the last reference, then again with nothing selected each time the chosen set
 * changes. getValue turns the current choices into a MicroarraySetViewReference.
 * getExportReferences lists the ids of the exports that reference depends on. Exports made by the
 * current entry's plugin are left out of the lists; the set choices come from the caller.
 */
package wb.engine.gui.parameters;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wb.api.parameters.MicroarraySetViewReference;
import wb.data.Annotations;
import wb.data.AnnotationsManager;
import wb.data.Labelling;
import wb.data.MarkerLabelling;
import wb.data.MarkerScoring;
import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;
import wb.engine.Entry;
import wb.engine.EntryRegistry;
import wb.engine.Export;
import wb.engine.gui.FormBuilderFactory;
import wb.engine.gui.ParamDialog;

/**
 * A component to choose a microarray set export and, of the exports of other entries, the microarray and marker labels
 * that restrict it, and the scorings and annotations that come with it.
 */
public class MicroarraySetParamComponent extends ReferenceParamComponent {

	private JComboBox setBox;
	private JList microarrayLabels = new JList();
	private JList markerLabels = new JList();
	private JList scorings = new JList();
	private JList annotations = new JList();
	private JPanel panel;
	/**
	 * May be null, in which case isOwn treats no export as the entry's own.
	 */
	private Entry currentEntry;

	/**
	 * Create the component.
	 * @param parent the dialog
	 * @param values the microarray set exports to choose from
	 * @param defaultValue the export chosen first, if there is no last reference
	 * @param includeScorings whether scorings can be chosen
	 * @param includeAnnotations whether annotations can be chosen
	 * @param currentEntry the entry whose parameter this is; its own exports are not offered
	 * @param lastReference the reference chosen before, or null
	 * @param paramName the label, or null for "Microarray Set"
	 */
	public MicroarraySetParamComponent(ParamDialog parent, List<SelectionItem> values, SelectionItem defaultValue,
			boolean includeScorings, boolean includeAnnotations, Entry currentEntry,
			MicroarraySetViewReference lastReference, String paramName) {
		super(parent);
		this.currentEntry = currentEntry;
		setBox = new JComboBox(values.toArray());
		for (SelectionItem item : values) {
			// With a last reference, the item whose id matches its set id is selected; without
			// one, only the identical defaultValue object is. If nothing matches, the combo box
			// keeps its model's default selection, which is the first item when there is one.
			if (lastReference != null ? item.getId() == lastReference.getMicroarraySetID() : item == defaultValue) {
				setBox.setSelectedItem(item);
			}
		}
		PanelBuilder builder = new PanelBuilder(FormBuilderFactory.getStandard1ColumnBuilder());
		CellConstraints cc = new CellConstraints();
		// Row numbers follow the rows appended so far. The set is in row 1, and each list adds a
		// 3dlu gap and a pref row. So array labels land in row 3, marker labels in 5, scorings in
		// 7, and annotations in 9, or in 7 when scorings are left out.
		int row = 0;
		builder.appendRow("pref");
		builder.add(new JLabel((paramName == null ? "Microarray Set" : paramName) + ":"), cc.xy(1, ++row));
		builder.add(setBox, cc.xy(3, row));
		row = addList(builder, row, "Array Labels", microarrayLabels);
		row = addList(builder, row, "Marker Labels", markerLabels);
		if (includeScorings) {
			row = addList(builder, row, "Scorings", scorings);
		}
		if (includeAnnotations) {
			// The returned row is not kept because annotations are always the last row.
			addList(builder, row, "Annotations", annotations);
		}
		panel = builder.getPanel();
		// The listener is added after the initial selection, so that selection does not fire
		// fillLists(null). The call below then applies the last reference's selections once, and
		// later set changes refill the lists with nothing selected.
		setBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillLists(null);
			}
		});
		fillLists(lastReference);
	}

	/**
	 * Appends a gap row and a row for the list, puts the label at the top right of column 1 and
	 * the three-row list in column 3, and returns the new row, from which the next call starts.
	 */
	private static int addList(PanelBuilder builder, int row, String name, JList list) {
		CellConstraints cc = new CellConstraints();
		list.setVisibleRowCount(3);
		builder.appendRow("3dlu");
		builder.appendRow("pref");
		row += 2;
		builder.add(new JLabel(name + ":"), cc.xy(1, row, "right, top"));
		builder.add(new JScrollPane(list), cc.xy(3, row));
		return row;
	}

	private void fillLists(MicroarraySetViewReference reference) {
		EntryRegistry registry = EntryRegistry.getRegistry();
		SelectionItem set = (SelectionItem) setBox.getSelectedItem();
		Export<MicroarraySet> setExport = set == null ? null : registry.<MicroarraySet>getExport(set.getId());
		// With no set chosen the identifier is null. Since equals(null) is false, no labelling
		// then matches, and both label lists come out empty.
		String identifier = setExport == null ? null : setExport.getItem().getIdentifier();
		List<SelectionItem> arrayItems = new ArrayList<SelectionItem>();
		List<SelectionItem> markerItems = new ArrayList<SelectionItem>();
		List<SelectionItem> scoringItems = new ArrayList<SelectionItem>();
		List<SelectionItem> annotationItems = new ArrayList<SelectionItem>();
		for (Export export : registry.getExports(Labelling.class)) {
			Labelling labelling = (Labelling) export.getItem();
			// Only labellings whose data source is the chosen set's identifier are offered. Each
			// label becomes an item carrying the export's id, so all labels of one export share an
			// id. Labellings that are neither microarray nor marker labellings add nothing.
			if (!isOwn(export) && labelling.getDataSource().equals(identifier)) {
				for (int i = 0; i < labelling.getNumberOfLabels(); i++) {
					SelectionItem item = new SelectionItem(labelling.getLabel(i), export.getId(),
							export.getName() + ": " + labelling.getLabel(i));
					if (labelling instanceof MicroarrayLabelling) {
						arrayItems.add(item);
					} else if (labelling instanceof MarkerLabelling) {
						markerItems.add(item);
					}
				}
			}
		}
		// Scorings are offered from every export not owned by this entry; they are not filtered by
		// the chosen set.
		for (Export export : registry.getExports(MarkerScoring.class)) {
			if (!isOwn(export)) {
				scoringItems.add(new SelectionItem(export.getName(), export.getId(), export.getName()));
			}
		}
		for (Export export : registry.getExports(Annotations.class)) {
			Annotations exported = (Annotations) export.getItem();
			// The ownership check is part of the loop condition, so an Annotations export of this
			// entry adds no items.
			for (int i = 0; !isOwn(export) && i < exported.getNumberOfAnnotations(); i++) {
				annotationItems.add(new SelectionItem(exported.getAnnotation(i), export.getId(),
						export.getName() + ": " + exported.getAnnotation(i)));
			}
		}
		for (String field : AnnotationsManager.FIELDS) {
			// Built-in fields are always added, with id -1 because they come from no export;
			// getExportReferences skips that id.
			annotationItems.add(new SelectionItem(field, -1, "Built-in: " + field));
		}
		fill(microarrayLabels, arrayItems, reference == null ? null : reference.getMicroarrayLabels());
		fill(markerLabels, markerItems, reference == null ? null : reference.getMarkerLabels());
		fill(scorings, scoringItems, reference == null ? null : reference.getMarkerScorings());
		fill(annotations, annotationItems, reference == null ? null : reference.getAnnotations());
	}

	private boolean isOwn(Export export) {
		return currentEntry != null && export.getPlugin() == currentEntry.getPlugin();
	}

	/**
	 * setListData replaces the items and clears the selection. An item is then selected when some
	 * ref has its id and either no name or the item's name. The name is what tells apart labels or
	 * annotations of one export, since they share its id. Example: a ref with id 7 and name
	 * treated selects only that label among the labels of export 7.
	 */
	private static void fill(JList list, List<SelectionItem> items, List<? extends MicroarraySetViewReference.Ref> selected) {
		list.setListData(items.toArray());
		for (int i = 0; selected != null && i < items.size(); i++) {
			for (MicroarraySetViewReference.Ref ref : selected) {
				int id = ref instanceof MicroarraySetViewReference.ScoringRef ? ((MicroarraySetViewReference.ScoringRef) ref).id : ref.id;
				if (id == items.get(i).getId() && (ref.name == null || ref.name.equals(items.get(i).getName()))) {
					list.addSelectionInterval(i, i);
				}
			}
		}
	}

	/**
	 * Returns null when no set is chosen, which applyValues accepts for a reference parameter.
	 * Scorings are referred to by export id alone, while labels and annotations carry both id and
	 * name. An empty list fills the reference's third position.
	 */
	@Override
	public Object getValue() {
		SelectionItem set = (SelectionItem) setBox.getSelectedItem();
		if (set == null) {
			return null;
		}
		List<MicroarraySetViewReference.ScoringRef> scoringRefs = new ArrayList<MicroarraySetViewReference.ScoringRef>();
		for (Object item : scorings.getSelectedValues()) {
			scoringRefs.add(new MicroarraySetViewReference.ScoringRef(((SelectionItem) item).getId()));
		}
		List<MicroarraySetViewReference.AnnotationRef> annotationRefs = new ArrayList<MicroarraySetViewReference.AnnotationRef>();
		for (Object item : annotations.getSelectedValues()) {
			annotationRefs.add(new MicroarraySetViewReference.AnnotationRef(((SelectionItem) item).getId(), ((SelectionItem) item).getName()));
		}
		return new MicroarraySetViewReference(labelRefs(microarrayLabels), labelRefs(markerLabels), new ArrayList<MicroarraySetViewReference.ScoringRef>(),
				scoringRefs, annotationRefs, set.getId());
	}

	private static List<MicroarraySetViewReference.LabelRef> labelRefs(JList list) {
		List<MicroarraySetViewReference.LabelRef> refs = new ArrayList<MicroarraySetViewReference.LabelRef>();
		for (Object item : list.getSelectedValues()) {
			refs.add(new MicroarraySetViewReference.LabelRef(((SelectionItem) item).getId(), ((SelectionItem) item).getName()));
		}
		return refs;
	}

	/**
	 * Collects the id of every export the current value depends on. The set drops duplicates, such
	 * as several labels from one export, and the id -1 of built-in annotations is skipped.
	 * Example: set 3, two labels of export 7 and a built-in annotation give {3, 7}.
	 */
	@Override
	public Set<Integer> getExportReferences() {
		MicroarraySetViewReference reference = (MicroarraySetViewReference) getValue();
		Set<Integer> ids = new HashSet<Integer>();
		if (reference != null) {
			ids.add(reference.getMicroarraySetID());
			for (MicroarraySetViewReference.Ref ref : reference.getMicroarrayLabels()) ids.add(ref.id);
			for (MicroarraySetViewReference.Ref ref : reference.getMarkerLabels()) ids.add(ref.id);
			for (MicroarraySetViewReference.ScoringRef ref : reference.getMarkerScorings()) ids.add(ref.id);
			for (MicroarraySetViewReference.Ref ref : reference.getAnnotations()) if (ref.id != -1) ids.add(ref.id);
		}
		return ids;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
