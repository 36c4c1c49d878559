package wb.api;

/**
 * This plugin has no GUI or visual representation.
 */
public abstract class NonVisualPlugin extends Plugin {

}
