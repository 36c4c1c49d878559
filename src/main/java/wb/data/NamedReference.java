package wb.data;

import wb.engine.Export;

/**
 * Base class of the references to a named part of a data object, for example a label of a {@link Labelling}.
 */
public abstract class NamedReference {

    /**
     * The name of the referenced part.
     */
    protected String name;

    /**
     * The export that holds the referenced data object, or null if it is not an export.
     */
    protected Export<?> exportRef;

}
