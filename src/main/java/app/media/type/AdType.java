/*
 * Two kinds of played media, ad or content, each with the label Analytics writes into its records.
 */
package app.media.type;

public enum AdType {

    
    AD("Ad"),
    CONTENT("Content");
   
    private String label;

    private AdType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
