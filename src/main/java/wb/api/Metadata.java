package wb.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to provide metadata for plugins.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Metadata {

    /**
     * Separator when using concatenated categorizations, for example, {@value}.
     */
    public static final String SEPARATOR = "|";

    /**
     * A few specific plugin categories as constants.
     */
    public static final String CATEGORY_NORMALIZATION = "Normalization";
    /**
     * Standard values for categorization(); several can be joined with SEPARATOR, e.g.
     * "Filtering|Analysis".
     */
    public static final String CATEGORY_FILTERING = "Filtering";
    public static final String CATEGORY_FILE_LOADER = "File Loading";
    public static final String CATEGORY_VISUALIZATION = "Visualization";
    public static final String CATEGORY_LABELLER = "Labelling";
    public static final String CATEGORY_CLASSIFIER = "Classification";
    public static final String CATEGORY_ANALYSIS = "Analysis";
    public static final String CATEGORY_PROCESSING = "Processing";
    public static final String CATEGORY_SCRIPT = "Scripting";
    public static final String CATEGORY_IMPUTATION = "Imputation";

    /**
     * Names for kinds of data, kept apart from the category constants.
     */
    public static final String DATANAME_MICROARRAY = "Microarray";
    public static final String DATANAME_SEQUENCE = "Sequence";

    /**
     * Name of this plugin, to be used in the UI and elsewhere.
     */
    String name();

    /**
     * The plugin categorization, for example, 'Filtering'.
     */
    String categorization();

    /**
     * The version number of the plugin, for example, '1.2'.
     */
    String version();

    /**
     * The author of the plugin.
     */
    String author();

    /**
     * Where to find more info about the plugin, or help with the plugin.
     */
    String wiki() default "";

    /**
     * Describes what this plugin does in a few sentences.
     */
    String description() default "";

    /**
     * An indicator of plugin 'maturity'. Set this to true for development and
     * experimental plugins that are not ready for wider use.
     */
    boolean beta() default false;

}
