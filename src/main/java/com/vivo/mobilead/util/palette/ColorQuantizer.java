/*
 * Reduces an image's pixels to a small palette of swatches by median cut over 15-bit colors. The
 * constructor builds a histogram with 5 bits per channel, drops colors the filters reject, and
 * lists the remaining distinct colors in colors; if they fit within maxColors, each becomes a
 * swatch directly. Otherwise ColorBox ranges over colors sit in a priority queue ordered by
 * volume. The largest box is cut again and again at its population median along its widest
 * channel. Each final box is averaged into a swatch and filtered again. ColorBox reads and
 * reorders the outer colors and histogram arrays in place.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import strings.decode.StringDecoder2;

public final class ColorQuantizer {

    // Axis identifiers returned by getLongestAxis()
    private static final int COMPONENT_RED = -3;
    private static final int COMPONENT_GREEN = -2;
    private static final int COMPONENT_BLUE = -1;

    /**
     * Orders larger volumes first, so the queue head is the box spanning the widest color range;
     * volumes are at most 32768, so the subtraction cannot overflow.
     */
    private static final Comparator<ColorBox> VOLUME_COMPARATOR = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    /**
     * Quantized colors
     */
    public final int[] colors;
    /**
     * A histogram of all the input colors
     */
    public final int[] histogram;

    /**
     * List of quantized colors
     */
    public final List<Palette.Swatch> swatches;

    public final Palette.Filter[] filters;

    /**
     * Scratch HSL buffer overwritten by every isIndexRejected call.
     */
    private final float[] hsl = new float[3];

    public ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;

        // 32768 buckets, one per combination of 5-bit red, green and blue; the caller's pixels
        // array is overwritten with each pixel's bucket index.
        int[] hist = histogram = new int[1 << (5 * 3)];
        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = packColor(pixels[i]);
            pixels[i] = quantizedColor;
            hist[quantizedColor]++;
        }

        int distinctColorCount = 0;
        for(int color = 0; color < hist.length; color++) {
            // Rejected colors are zeroed before counting, so they neither appear in colors nor add
            // population to any box.
            if(hist[color] > 0 && isIndexRejected(color)) {
                hist[color] = 0;
            }

            if(hist[color] > 0){
                distinctColorCount ++;
            }
        }

        int[] colors = this.colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < hist.length; color++) {
            if(hist[color] > 0){
                colors[distinctColorIndex++] = color;
            }
        }

        // With few enough distinct colors no quantizing is needed; these swatches skip the second
        // filter pass that collectSwatches applies.
        if(distinctColorCount <= maxColors){
            swatches = new ArrayList<>();
            for (int color : colors) {
                swatches.add(new Palette.Swatch(indexToRgb(color), hist[color]));
            }
        }else {
            swatches = quantizeToSwatches(maxColors);
        }
    }

    /**
     * Keeps the top 5 bits of each channel and packs them as red, green, blue; for 0xFF8040, r=31,
     * g=16 and b=8 give 31<<10 | 16<<5 | 8 = 32264.
     */
    private static int packColor(int color){
        int r =  scaleBits(Color.red(color), 8, 5);
        int g =  scaleBits(Color.green(color), 8, 5);
        int b = scaleBits(Color.blue(color), 8, 5);
        return r << (2*5) | (g << 5) | b;

    }

    private List<Palette.Swatch> quantizeToSwatches(int maxColorCount){
        // PriorityQueue rejects an initial capacity below 1, so a maxColorCount of 0 throws here.
        PriorityQueue<ColorBox> colorList = new PriorityQueue<>(maxColorCount, VOLUME_COMPARATOR);
        colorList.offer(new ColorBox(0, colors.length - 1));
        splitBoxes(colorList, maxColorCount);
        return collectSwatches(colorList);
    }

    private boolean isIndexRejected(int index) {
        final int rgb = indexToRgb(index);
        ColorUtil.colorToHsl(rgb, hsl);
        return isRejected(rgb, hsl);
    }

    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    private void splitBoxes(PriorityQueue<ColorBox> colorBoxes, int maxSize) {
        // Each pass takes the box with the largest volume, cuts it in two and offers both halves
        // back, growing the queue by one; the loop stops once maxSize boxes exist or the head
        // cannot be split.
        while(colorBoxes.size() < maxSize){
            ColorBox boxToSplit = colorBoxes.poll();
            if(boxToSplit != null && boxToSplit.canSplit()){
                colorBoxes.offer(boxToSplit.splitBox());
                // The split box was polled before its bounds changed, so offering it again lets
                // the queue place it by its new, smaller volume.
                colorBoxes.offer(boxToSplit);
            }else {
                return;
            }
        }
    }

    private List<Palette.Swatch> collectSwatches(Collection<ColorBox> boxList) {
        List<Palette.Swatch> swatches = new ArrayList<>(boxList.size());
        // The queue is iterated in heap order, so the swatches come out unsorted.
        for (ColorBox box : boxList){
            Palette.Swatch swatch = box.toSwatch();
            // Filters run again on the averaged color, since a box's mean can be rejected even
            // when every member color passed.
            if(!isSwatchRejected(swatch)){
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Rearranges packed values so the chosen channel sits in the top 5 bits, which makes a plain
     * numeric sort order by that channel first. Each case is its own inverse (blue swaps red and
     * blue, green swaps red and green), so a second call restores the packing; red needs no case
     * because it is already on top.
     */
    public static void swapChannels(int[] colors, int channel, int first, int last) {
        switch (channel) {
            case COMPONENT_BLUE:
                for (int i = first; i <= last; i++) {
                    int value = colors[i];
                    colors[i] = (extractBlue(value) << (2*5)) | (extractGreen(value) << 5) | extractRed(value);
                }
                break;

            case COMPONENT_GREEN:
                for (int i = first; i <= last; i++) {
                    int value = colors[i];
                    colors[i] = (extractGreen(value) << (2*5)) | (extractRed(value) << 5) | extractBlue(value);
                }
                break;
        }
    }

    private boolean isSwatchRejected(Palette.Swatch swatch){
        return isRejected(swatch.getRgb(), swatch.getHsl());
    }

    private boolean isRejected(int rgb, float[] hsl) {
        // A color is rejected as soon as any filter disallows it; with no filters nothing is
        // rejected.
        if(filters != null && filters.length > 0){
            for(int i = 0, count = filters.length; i < count; i++){
                if(!filters[i].isAllowed(rgb, hsl)){
                    return true;
                }
            }
        }
        return false;
    }

    private static int indexToRgb(int colorIndex){
        final int r = extractRed(colorIndex);
        final int g = extractGreen(colorIndex);
        final int b = extractBlue(colorIndex);

        return composeRgb(r, g, b);
    }


    public static int composeRgb(int r, int g, int b) {
        return Color.rgb(scaleBits(r, 5, 8),
                scaleBits(g, 5, 8),
                scaleBits(b, 5, 8)
        );
    }

    /**
     * Shifts a component between bit widths and masks it to the target width; widening pads with
     * zeros, so scaleBits(31, 5, 8) is 248, not 255, and scaleBits(200, 8, 5) is 25.
     */
    public static int scaleBits(int value, int component, int target){
        int result;
        if (target > component){
            result = value << (target - component);
        } else {
            result = value >> (component - target);
        }
        return result & ((1 << target) - 1);
    }

    public static int extractBlue(int composite){
        return composite & 0x1f;
    }

    public static int extractGreen(int composite){
        return (composite >> 5) & 0x1f;
    }

    public static int extractRed(int composite){
        return (composite >> (2 * 5)) & 0x1f;
    }

    /**
     * Covers the inclusive range lowerIndex..upperIndex of the outer colors array and caches
     * per-channel bounds plus the total pixel count from the histogram.
     */
    public class ColorBox {
        private int lowerIndex;
        private int upperIndex;
        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;
        private int population;

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            updateBounds();
        }

        /**
         * Must run again whenever the index range changes, because getVolume, getLongestAxis and
         * findCutIndex read the cached bounds and population.
         */
        public final void updateBounds() {
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;

            final int[] hist = histogram;
            final int[] colors = ColorQuantizer.this.colors;
            population = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                population += hist[color];

                final int r = ColorQuantizer.extractRed(color);
                final int g = ColorQuantizer.extractGreen(color);
                final int b = ColorQuantizer.extractBlue(color);

                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }
        }

        public final int getVolume() {
            // Each side counts both ends, so a box holding one color has volume 1.
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        public final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        public final int getLongestAxis(){
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if(redLength >= greenLength && redLength >= blueLength){
                return COMPONENT_RED;
            }else if(greenLength >= redLength && greenLength >= blueLength){
                return COMPONENT_GREEN;
            }else {
                return COMPONENT_BLUE;
            }
        }

        public final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecoder2.decodeString(new byte[]{}, 13));
            }

            final int splitPoint = findCutIndex();
            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);
            // This box keeps the part up to splitPoint and the new box takes the rest; both are
            // non-empty because findCutIndex returns at most upperIndex - 1.
            upperIndex = splitPoint;
            updateBounds();

            return newBox;
        }

        public final int findCutIndex() {
            final int longestAxis = getLongestAxis();

            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            // Sorting the rearranged values orders the range by the longest axis first; the second
            // swap restores normal packing and leaves colors reordered within this range.
            swapChannels(colors, longestAxis, lowerIndex, upperIndex);

            Arrays.sort(colors, lowerIndex, upperIndex + 1);

            swapChannels(colors, longestAxis, lowerIndex, upperIndex);

            // Stops at the first color where the running count reaches half the population, capped
            // at upperIndex - 1 so the upper box is never empty. With counts 1, 1, 10 (population
            // 12, midpoint 6), the count first reaches 6 at the last color, so the cut falls one
            // color earlier and the heavy color gets its own box.
            final int midpoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++){
                count += hist[colors[i]];
                if (count >= midpoint) {
                    return Math.min(upperIndex - 1, i);
                }
            }

            return lowerIndex;
        }

        public final Palette.Swatch toSwatch(){
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * ColorQuantizer.extractRed(color);
                greenSum += colorPopulation * ColorQuantizer.extractGreen(color);
                blueSum += colorPopulation * ColorQuantizer.extractBlue(color);
            }

            // Population-weighted means of the 5-bit channels, rounded and then widened to 8 bits
            // by composeRgb; totalPopulation is positive because every listed color has a nonzero
            // histogram count.
            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);

            return new Palette.Swatch(ColorQuantizer.composeRgb(redMean,greenMean, blueMean), totalPopulation);
        }
    }
}
