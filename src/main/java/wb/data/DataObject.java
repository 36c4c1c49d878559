package wb.data;

import wb.api.StreamExportable;

/**
 * A named data object that plugins export to the workbook and that can be written to a stream.
 */
public interface DataObject extends NamedObject, StreamExportable {

    /**
     * Change the name of this object.
     * @param name the new name
     */
    public void setName(String name);

}
