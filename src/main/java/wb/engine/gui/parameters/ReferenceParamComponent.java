package wb.engine.gui.parameters;

import java.util.Set;

import wb.engine.gui.ParamDialog;

/**
 * A parameter component whose value refers to exports.
 */
public abstract class ReferenceParamComponent extends ParamComponent {

    protected ReferenceParamComponent(ParamDialog parent) {
        super(parent);
    }

    /**
     * Return the ids of the exports the current value refers to.
     * @return the export ids
     */
    public abstract Set<Integer> getExportReferences();

}
