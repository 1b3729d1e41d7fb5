/*
 * Names the source of an analytics record; the label, identical to the constant name, is written
 * as each record's first field.
 */
package app.analytics3;

public enum SourceApp {
    
    APP("APP"),
    VIDEO("VIDEO"),
    TIMER("TIMER"),
    SCREENVIEW("SCREENVIEW");
    
    
    private String label;

    private SourceApp(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }


}
