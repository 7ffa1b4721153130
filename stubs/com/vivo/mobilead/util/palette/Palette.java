package com.vivo.mobilead.util.palette;

/** Stand-in for the relocated copy of androidx Palette: the Swatch and Filter that ColorQuantizer uses. */
public final class Palette {
    private Palette() {
    }

    /** A color found in the image and how many pixels have it. */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorUtil.colorToHsl(rgb, hsl);
            }
            return hsl;
        }
    }

    /** Decides whether a color may be part of the palette. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }
}
