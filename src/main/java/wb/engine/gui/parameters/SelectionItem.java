package wb.engine.gui.parameters;

/**
 * An item a user can select in a parameter component: a name in an export, the export's id, and the text shown.
 */
public class SelectionItem {

    private String name;
    private int id;
    private String text;

    /**
     * Create an item.
     * @param name the name of the selected thing, for example a label
     * @param id the id of the export that holds it
     * @param text the text shown to the user
     */
    public SelectionItem(String name, int id, String text) {
        this.name = name;
        this.id = id;
        this.text = text;
    }

    /**
     * Return the name of the selected thing.
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Return the id of the export that holds it.
     * @return the export id
     */
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return text;
    }
}
