/*
 * Six player states, each with a capitalised label; Analytics writes the label of the state passed
 * in as a record's status field.
 */
package app.media.type;

public enum PlayerState {
    
    PLAY("Play"),
    PAUSE("Pause"),
    END("End"),
    FORWARD("Forward"),
    REWIND("Rewind"),
    START("Start");
    
    private String label;

    private PlayerState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }


}
