package wb.data;

/**
 * A reference to a {@link Scoring} by its export id (-1 when it is not an export).
 */
public class ScoringReference {

    private int id;
    private Scoring scoring;

    /**
     * Create a reference to a scoring.
     * @param id the export id of the scoring, -1 if it is not exported
     * @param scoring the scoring
     */
    public ScoringReference(int id, Scoring scoring) {
        this.id = id;
        this.scoring = scoring;
    }

}
