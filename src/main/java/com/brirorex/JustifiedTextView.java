/*
 * Draws the view's text itself, line by line, following the line breaks of the TextView's own
 * Layout, and stretches soft-wrapped lines to the view width by adding equal space after each
 * character. onDraw resets the shared fields, then walks the layout lines. Lines ending in a
 * newline are drawn with the spacing left in extraSpacing by an earlier line, so they match it.
 * When the loop reaches the second-to-last line it draws that line and the last one together and
 * returns. Lines beginning with a digit and a dot are drawn as a two-character head followed by
 * the body.
 */
package com.brirorex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.AppLog2;

/**
 * The fields hold per-draw state that the helpers read and write while onDraw runs, so reset must
 * run first on every draw.
 */
@SuppressLint("AppCompatCustomView")
public class JustifiedTextView extends TextView {
    /**
     * Y coordinate of the line being drawn; starts at the text size and grows by lineHeight per
     * line.
     */
    private int baseline;
    private int viewWidth;
    private int lineCount;
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    private float lineWidth;
    private String lineText;
    private String nextLineText;
    private int lineHeight;
    /**
     * Spacing last computed by a justified or spaced line, carried forward so unjustified lines
     * reuse it.
     */
    private float extraSpacing = 0;
    private int lineIndex = 0;
    private int nextIndex = 0;


    /**
     * c-tors
     */
    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor is only available from API 21, as the annotation requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Draw a justified text line
     *
     * @return Spacing between the characters in a justified line
     */
    private float drawJustifiedLine(Canvas canvas, String lineText, float lineWidth, int baseline, float xOffset) {
        // Returns the per-character spacing so callers can keep it in extraSpacing for later
        // lines.
        float space = 0;
        float x = xOffset;

        if (hasLeadingIndent(lineText)) {
            canvas.drawText(StringDecoder.decode(new byte[]{}, 93), x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 210), getPaint());
            // Only lines longer than three characters starting with two spaces get here, so the
            // remaining text is never empty.
            lineText = lineText.substring(2);
        }

        // Gaps is counted on the full remaining text, so the two ideographic spaces below still
        // count toward the divisor.
        int gaps = lineText.length() - 1;
        int i = 0;

        // If you have two full widths sequences at the beginning, since they are glued together
        // do not paint them with extra spaces, because it looks very ugly.
        if (lineText.length() > 2 && lineText.charAt(0) == '\u3000' && lineText.charAt(1) == '\u3000') {
            String leadingSpaces = lineText.substring(0, 2);
            float w = StaticLayout.getDesiredWidth(leadingSpaces, getPaint());
            canvas.drawText(leadingSpaces, x, baseline, getPaint());
            x += w;
            // Starting at index 2 makes the loop skip the two ideographic spaces already drawn
            // without added spacing.
            i = 2;
        }

        // The missing width is shared evenly across the gaps, e.g. viewWidth 300, lineWidth 260
        // and 21 characters give 40 / 20 = 2 px after each character.
        space = (viewWidth - lineWidth) / gaps;
        for (int k = i; k < lineText.length(); k++) {
            // Each character is measured and drawn on its own, so x advances by its own width plus
            // the shared spacing.
            String c = String.valueOf(lineText.charAt(k));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += (cw + space);
        }

        return space;
    }

    /**
     * Measuring how much space should be between the letters
     */
    private float measureSpacing(String nextLineText, float lineWidth, float space) {
        // A null or empty line returns the spacing unchanged.
        if (nextLineText != null && !TextUtils.isEmpty(nextLineText)) {
            // Width of the last character, added to the total before the overflow test.
            float lastRest = StaticLayout.getDesiredWidth(
                    nextLineText.substring(nextLineText.length() - 1),
                    getPaint()
            );

            for (int i = 0; i < nextLineText.length(); i++) {
                String c = String.valueOf(nextLineText.charAt(i));
                // Here lineWidth starts at the caller's x offset and sums each character's width
                // plus spacing, predicting where the line would end.
                lineWidth += (StaticLayout.getDesiredWidth(c, getPaint()) + space);
            }

            if (lineWidth + lastRest >= viewWidth) {
                // If the predicted end reaches the view width, the spacing drops by a third, e.g.
                // 3 px becomes 2 px; it is reduced only once, not until it fits.
                space = space - space / 3.0f;
            }
        }

        return space;
    }

    /**
     * Reset method
     */
    private void reset() {
        baseline = 0;
        extraSpacing = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0;
        lineText = "";
        nextLineText = "";
        lineHeight = 0;
        lineIndex = 0;
        nextIndex = 0;
    }

    /**
     * Draw inset (first characters)
     */
    private void drawLineHead(Canvas canvas, String lineText, float baseline) {
        // Lines shorter than two characters draw nothing.
        if (lineText == null || lineText.isEmpty() || lineText.length() < 2) return;

        String head = lineText.substring(0, 2);
        String body = lineText.substring(2);
        // The head is drawn as one string at x 0. The body starts after the two head characters'
        // widths, measured one at a time.
        canvas.drawText(head, 0, baseline, getPaint());

        float widthOfHead = 0;
        widthOfHead += StaticLayout.getDesiredWidth(head.substring(0, 1), getPaint());
        widthOfHead += StaticLayout.getDesiredWidth(head.substring(1, 2), getPaint());

        // A body without a trailing newline is justified; otherwise it gets the carried spacing.
        // The body is justified against the whole line's lineWidth field, not the body's own
        // width.
        if (isSoftWrapped(body) && lineIndex != lineCount - 1) {
            extraSpacing = drawJustifiedLine(canvas, body, lineWidth, this.baseline, widthOfHead);
        } else {
            drawSpacedText(canvas, body, widthOfHead);
        }
    }

    /**
     * Check if the line is longer than three characters and begins with two spaces
     */
    private boolean hasLeadingIndent(String lineText) {
        // The length check must pass before charAt(1) is read; it also guarantees text remains
        // after the two spaces are dropped.
        return lineText.length() > 3 && lineText.charAt(0) == ' ' && lineText.charAt(1) == ' ';
    }

    /**
     * Draw the line character by character, using the current extra spacing
     */
    private void drawSpacedText(Canvas canvas, String lineText, float xOffset) {
        float space = extraSpacing;
        float x = xOffset;

        // Negative spacing is clamped to 0 and stored before measuring, so extraSpacing never
        // holds a negative value after this call.
        if (space < 0) space = 0;
        extraSpacing = space;
        space = measureSpacing(lineText, x, space);
        // The possibly reduced spacing is stored so the next unjustified line uses it too.
        extraSpacing = space;

        for (int k = 0; k < lineText.length(); k++) {
            String c = String.valueOf(lineText.charAt(k));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += (cw + space);
        }
    }

    /**
     * Check if the line begins with a list number: like 1. 2. etc.
     */
    private boolean startsWithListNumber(String lineText) {
        if (lineText == null) return false;
        // Needs at least three characters, so a bare "1." does not count.
        return !lineText.isEmpty()
                && lineText.length() > 2
                && Character.isDigit(lineText.charAt(0))
                && (lineText.charAt(1) == '.');
    }

    /**
     * Check if line is soft wrapped (soft break)
     */
    private boolean isSoftWrapped(String lineText) {
        // Check end char
        return lineText != null
                && lineText.length() != 0
                && lineText.charAt(lineText.length() - 1) != '\n';
    }

    /**
     * Draws the text line by line, justifying the lines that are soft wrapped
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Clear all parameters
        reset();

        // Draw text
        TextPaint paint = getPaint();
        // The paint takes the colour and drawable state for the view's current state before any
        // character is drawn.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        // Plain string of the text; any styling spans are not used by the drawing below.
        String text = getText().toString();
        // The first baseline is one text size below the top.
        baseline += getTextSize();
        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 72) + text != null ? "" + text.length() : StringDecoder.decode(new byte[]{}, 122));

        Layout textLayout = getLayout();
        // Before the first layout pass there are no line breaks, so nothing is drawn.
        if (textLayout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // E.g. ascent -20 and descent 5.3 give ceil(25.3) = 26; a multiplier of 1.2 and add of 0
        // then give (int) 31.2 = 31.
        lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        lineHeight = (int) (lineHeight * textLayout.getSpacingMultiplier() + textLayout.getSpacingAdd());

        lineCount = textLayout.getLineCount();
        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 159) + lineCount);

        // A single line is drawn as one string, unjustified; with zero lines neither branch runs
        // and nothing is drawn.
        if (lineCount == 1) {
            canvas.drawText(text, 0, baseline, getPaint());
            return;
        } else if (lineCount > 1) {
            boolean TWO_LINES = (lineCount == 2);
            while (!(lineIndex >= lineCount)) {
                nextIndex = lineIndex + 1;
                // This branch handles the last two lines together; with exactly two lines it runs
                // at lineIndex 0.
                if (nextIndex == lineCount - 1) {
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 62));
                    lineStart = textLayout.getLineStart(lineIndex);
                    lineEnd = textLayout.getLineEnd(lineIndex);
                    nextLineStart = textLayout.getLineStart(nextIndex);
                    nextLineEnd = textLayout.getLineEnd(nextIndex);
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 94) + lineStart + StringDecoder.decode(new byte[]{}, 7) + lineEnd);
                    AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 209) + nextLineStart + StringDecoder2.decode(new byte[]{}, 118) + nextLineEnd + StringDecoder.decode(new byte[]{}, 69) + (nextLineEnd - nextLineStart));

                    // HEAL LAST LINE
                    if (nextLineEnd - nextLineStart < 3) {
                        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 0));

                        lineWidth = StaticLayout.getDesiredWidth(
                                text,
                                lineStart,
                                lineEnd - 1, // -1 to not overflow to last char
                                getPaint()
                        );
                        lineText = text.substring(lineStart, lineEnd - 1); // -1 to not overflow to last char
                        nextLineText = text.substring(nextLineStart - 1, nextLineEnd);
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 129) + nextLineText + StringDecoder2.decode(new byte[]{}, 212) + lineText + StringDecoder2.decode(new byte[]{}, 88) + lineWidth);
                    } else {
                        AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 31));

                        lineWidth = StaticLayout.getDesiredWidth(
                                text,
                                lineStart,
                                lineEnd,
                                getPaint()
                        );
                        lineText = text.substring(lineStart, lineEnd);
                        nextLineText = text.substring(nextLineStart, nextLineEnd);
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 40) + nextLineText + StringDecoder.decode(new byte[]{}, 52) + lineText + StringDecoder2.decode(new byte[]{}, 200) + lineWidth);
                    }

                    // Only a two-line text gets the list head on this line; longer texts check for
                    // it at index 0 in the other branch.
                    if (TWO_LINES && startsWithListNumber(lineText)) {
                        // NUMBERED ONE
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 24));
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 237) + lineText + StringDecoder2.decode(new byte[]{}, 61) + lineWidth + StringDecoder2.decode(new byte[]{}, 224) + baseline);
                        drawLineHead(canvas, lineText, baseline);
                    } else {
                        // REGUAR ONE
                        extraSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baseline, 0);
                    }

                    // The last line is drawn with the carried spacing, then onDraw returns, so the
                    // loop never handles the last index itself.
                    baseline += lineHeight;
                    drawSpacedText(canvas, nextLineText, 0f);
                    return;
                } else {
                    // Lines before the second-to-last are measured over their full range,
                    // including any trailing newline.
                    lineStart = textLayout.getLineStart(lineIndex);
                    lineEnd = textLayout.getLineEnd(lineIndex);
                    lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    AppLog2.logDebugWithTrace(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 43) + (lineEnd - lineStart) + StringDecoder2.decode(new byte[]{}, 108) + lineStart + StringDecoder.decode(new byte[]{}, 242) + lineEnd);
                    lineText = text.substring(lineStart, lineEnd);


                    // W TYM MOMENCIE LINIA LINIA NUMEROWANA !!!!

                    if (lineIndex == 0 && startsWithListNumber(lineText)) {
                        // THE FIRST LINE AND HEADED
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 108));
                        AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 136) + lineText + StringDecoder2.decode(new byte[]{}, 160) + lineWidth + StringDecoder2.decode(new byte[]{}, 238) + baseline);
                        // Only the first line gets the numbered-head treatment; later lines that
                        // start with a digit and dot are handled like any other line.
                        drawLineHead(canvas, lineText, baseline);
                    } else {
                        // A line without a trailing newline is justified; a line ending in a
                        // newline is drawn with the carried spacing.
                        if (isSoftWrapped(lineText) && lineIndex != lineCount - 1) {
                            extraSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baseline, 0);
                        } else {
                            drawSpacedText(canvas, lineText, 0f);
                        }
                    }
                    baseline += lineHeight;
                    // The next pass either draws another single line or, once nextIndex reaches
                    // the last line, the final pair.
                    lineIndex++;
                }
            }
            return;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only delegates to TextView; all custom work happens in onDraw.
        super.onLayout(changed, left, top, right, bottom);
    }
}
