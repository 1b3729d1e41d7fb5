package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for FancyButton (com.github.medyo:fancybuttons, not served here): a button whose background,
 * corner radius and border are set from code, with only the members the e-paper screens call.
 */
public class FancyButton extends AppCompatButton {
    private final GradientDrawable shape = new GradientDrawable();
    private int borderWidth;
    private int borderColor;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(shape);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
        setBackground(shape);
    }

    /**
     * Ignored here; FancyButton shows this colour while the button is pressed.
     */
    public void setFocusBackgroundColor(int color) {
    }

    public void setRadius(int radius) {
        shape.setCornerRadius(radius);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        shape.setStroke(borderWidth, borderColor);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        shape.setStroke(borderWidth, borderColor);
    }
}
