package wb.data;

import wb.engine.Export;

/**
 * A class which bundles an reference to an annotation and a reference to an {@link Annotations} component.
 *
 */
public class AnnotationReference extends NamedReference {
	
    /**
     * The annotation name itself is held in the inherited name field.
     */
    private Annotations annotations;   
    
    /**
     * exportRef is left unset here.
     */
    public AnnotationReference(String annotation, Annotations annotations) {
        this.name = annotation;
        this.annotations = annotations;
    }
    
    /**
     * Use this form when the reference should also record the export supplying the annotations.
     */
    public AnnotationReference(String annotation, Annotations annotations, Export<? extends Annotations> export) {
    	this.name = annotation;
        this.annotations = annotations;
        this.exportRef = export;
    }
    
    /**
     * Returns the name of the {@link Annotation} set referred to by the {@link AnnotationReference} object.
     * @return The name of the {@link Annotation} set.
     */
    public String getAnnotationName() {
        return name;
    }
    
    /**
     * Returns the {@link Annotations} object referred to by the {@link AnnotationReference} object.
     * @return The referenced {@link Annotations} object.
     */
    public Annotations getAnnotations() {
        return annotations;
    }

    /** 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the annotation name is returned, so it is what appears wherever the reference is
        // displayed.
        return name;
    }
}
