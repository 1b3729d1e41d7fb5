/*
 * An image view that shows either a remote avatar loaded with Glide or a drawable that paints the
 * initials of a full name on a black circle or rounded rectangle. The initials drawable also
 * serves as Glide's placeholder. Setting either the URL or the name rebuilds the drawable and
 * reloads the image. onMeasure sets the bounds that onDraw uses to draw a border and clip the
 * image to the chosen shape.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.logging.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

public class AvatarView extends AppCompatImageView {

    Path clipPath;
    RectF bounds;
    String avatarUrl;
    String fullName;
    String initials;
    Drawable avatarDrawable;
    /**
     * 0 draws a circle and 1 draws a rounded rectangle.
     */
    int shape;
    Paint fillPaint;
    TextPaint textPaint;
    private Paint borderPaint;

    private int avatarSize;

    /**
     * Corner radius in pixels, used both for the border and for the initials background.
     */
    int cornerRadius;


    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.AvatarView, 0, 0);

        try {
            // Index 0 is the first attribute of the styleable. A value equal to the rectangle
            // string resource selects 1; any other value, or no value, selects the circle.
            String shapeName = attributes.getString(0);
            if (shapeName == null) {
                shape = 0;
            } else {
                shape = getContext().getString(R.string.rectangle).equals(shapeName) ? 1 : 0;
            }
        } finally {
            // The TypedArray is recycled even if reading it throws.
            attributes.recycle();
        }
    }

    private void createAvatarDrawable() {
        avatarDrawable = new Drawable() {
            @Override
            public void draw(@NonNull Canvas canvas) {
                // Centres the initials. x shifts left by half the text width, and y moves down by
                // 0.4 of the font ascent, which is negative, hence the -0.4. For example, an
                // ascent of -40px gives a 16px offset below the centre.
                int startXAxis = Math.round(canvas.getWidth() * 0.5f);
                int startYAxis = Math.round(canvas.getHeight() * 0.5f);
                // Nothing is drawn until the initials have been set.
                if (initials != null) {
                    float xOffset = textPaint.measureText(initials) * 0.5f;
                    float yOffset = textPaint.getFontMetrics().ascent * -0.4f;
                    if (shape == 1) {//if reactangle view
                        // Uses the view's measured bounds rather than the canvas size.
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
                    } else {
                        // The circle's radius is the larger of half the canvas height and a
                        // quarter of the text width.
                        canvas.drawCircle(startXAxis, startYAxis, Math.max(canvas.getHeight() / 2, xOffset / 2), fillPaint);
                    }
                    canvas.drawText(initials, startXAxis - xOffset, startYAxis + yOffset, textPaint);
                }
            }


            // Alpha and colour filters are ignored, and the opacity is reported as unknown.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
    }

    /**
     * Runs after either setter. The drawable is rebuilt each time so that it uses the current
     * initials. With a URL, Glide shows the drawable until the image loads, then loads the image
     * as an avatarSize square, centre-cropped.
     */
    private void updateAvatar() {
        Logger.debug("LOG_TAG", "setValues()");

        // The background is black on every update; nothing else in this class changes fillPaint's
        // colour.
        fillPaint.setColor(Color.parseColor("#000000"));
        initials = Helper.getInitials(fullName);

        createAvatarDrawable();

        if (avatarUrl != null) {
            RequestBuilder<Drawable> request = Glide.with(getContext())
                    .load(avatarUrl)
                    .placeholder(avatarDrawable)
                     .centerCrop();
            request.override(avatarSize, avatarSize)
                    .into(this);

        } else {
            setImageDrawable(avatarDrawable);
            invalidate();
        }
    }

    protected void initView() {
        // A software layer is used so that canvas.clipPath in onDraw works whether or not hardware
        // acceleration supports it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bounds = new RectF();
        clipPath = new Path();
        avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        cornerRadius = (int) Helper.dpToPx(getContext(), getResources().getDimension(R.dimen.avatar_corner_radius));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 16sp, scaled by the user's font-scale setting.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);

        textPaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.border_color));
        borderPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.border_width));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn first, then the canvas is clipped so the image drawn by super.onDraw
        // stays inside the shape. The circle's border is inset by the stroke width.
        if (shape == 1) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2 - getContext().getResources().getDimension(R.dimen.border_width), borderPaint);
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The bounds take the measure-spec sizes rather than the final measured dimensions; both
        // onDraw and the rectangle background of the initials drawable use them.
        bounds.set(0, 0, width, height);
    }

    /**
     * Passing null shows the initials drawable instead of loading an image.
     */
    public void setUserAvatarUrl(String avatarUrl) {
        Logger.debug("LOG_TAG", "setUserAvatarUrl()");
        this.avatarUrl = avatarUrl;
        updateAvatar();
    }

    /**
     * The initials are derived from this name by Helper.getInitials.
     */
    public void setUserFullName(String fullName) {
        Logger.debug("LOG_TAG", "setUserFullName()");
        this.fullName = fullName;
        updateAvatar();
    }

}
